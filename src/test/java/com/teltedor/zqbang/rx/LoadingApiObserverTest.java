/*
 * Tests LoadingApiObserver's loading spinner, a DialogFragment tagged "LoadingDialog" in the
 * activity's framework fragment manager. The spinner shows while a request is pending and goes
 * away once the answer completes. Cancelling it disposes every request that shares the same
 * CompositeDisposable. PublishSubjects let the test decide when, or whether, an answer arrives.
 */
package com.teltedor.zqbang.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.brasavik.common.framework.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class LoadingApiObserverTest {

    private final AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
    private String result;

    private LoadingApiObserver<String> observer(CompositeDisposable requests) {
        return new LoadingApiObserver<String>(activity, requests) {
            @Override
            public void onSuccess(String response) {
                result = response;
            }

            @Override
            public void onFailure(Throwable e, String message) {
            }
        };
    }

    /**
     * Fragment transactions run on the main looper, so it is idled first. The lookup returns null
     * once the spinner has been removed.
     */
    private DialogFragment spinner() {
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("LoadingDialog");
    }

    @Test
    public void spinnerShowsWhileWaitingAndGoesWithTheAnswer() {
        PublishSubject<ResponseBody> answer = PublishSubject.create();
        answer.subscribe(observer(new CompositeDisposable()));
        assertTrue(spinner().getDialog().isShowing());

        // onSuccess must receive this JSON string unchanged.
        String json = "{\"code\":10000,\"msg\":\"成功\",\"data\":1}";
        answer.onNext(ResponseBody.create(MediaType.parse("application/json"), json));
        answer.onComplete();
        assertNull(spinner());
        assertEquals(json, result);
    }

    @Test
    public void backOnTheSpinnerCancelsEveryRequestOfTheScreen() {
        CompositeDisposable requests = new CompositeDisposable();
        PublishSubject<ResponseBody> first = PublishSubject.create();
        PublishSubject<ResponseBody> second = PublishSubject.create();
        // The first observer is kept so its disposal can be checked.
        LoadingApiObserver<String> waiting = observer(requests);
        first.subscribe(waiting);
        // Both observers share one CompositeDisposable, and the spinner found by tag is cancelled
        // only once.
        second.subscribe(observer(requests));

        // Cancelling the dialog must dispose the whole composite, so both subjects lose their
        // observers, not just the first.
        spinner().getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(waiting.isDisposed());
        assertFalse(first.hasObservers());
        assertFalse(second.hasObservers());
    }
}
