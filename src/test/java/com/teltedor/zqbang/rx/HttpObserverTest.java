/*
 * Checks how HttpObserver and GenericApiObserver turn failed or unparsable responses into
 * messages, by subscribing them to Observables that emit a body or an error. onFailure stores its
 * message in error, so each assertion reads the most recent failure. A 401 does not fail; it shows
 * a dialog whose confirm button opens LoginActivity. The last test covers that flow with the
 * application context, where ActivityStack's top screen shows the dialog.
 */
package com.teltedor.zqbang.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.brasavik.common.framework.App;
import com.brasavik.common.utils.ActivityStack;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.teltedor.zqbang.refactor.biz.login.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class HttpObserverTest {

    private final AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
    private String error;

    private void answer(Observable<ResponseBody> response) {
        answer(activity, response);
    }

    private void answer(Context context, Observable<ResponseBody> response) {
        // Each subscription gets its own CompositeDisposable, so no two requests share
        // cancellation.
        response.subscribe(new HttpObserver(context, new CompositeDisposable()) {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailure(Throwable e, String message) {
                error = message;
            }
        });
    }

    /** The same answer through a GenericApiObserver. */
    private void answerGeneric(Context context, Observable<ResponseBody> response) {
        response.subscribe(new GenericApiObserver<String>(context, new CompositeDisposable()) {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailure(Throwable e, String message) {
                error = message;
            }
        });
    }

    private static Observable<ResponseBody> status(int code) {
        // Builds a Retrofit error response with the given status and a "{}" body, wrapped in the
        // HttpException that the observers receive.
        return Observable.error(new HttpException(Response.error(code, ResponseBody.create(MediaType.parse("application/json"), "{}"))));
    }

    @Test
    public void httpErrorsBecomeChineseTexts() {
        answer(status(503));
        // The status code appears in brackets inside the message.
        assertEquals("服务器处理请求出错[503]", error);
        answer(Observable.error(new java.net.SocketTimeoutException()));
        assertEquals("请求网络超时", error);
    }

    @Test
    public void expiredLoginAsksToLogInAgainAndOpensLoginInANewTask() {
        answer(status(401));
        // Runs pending main-looper work before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        // An expired login never reaches onFailure, so error stays null.
        assertNull(error);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // The flags must be exactly these two, so login starts in a new task that replaces the
        // back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
    }

    @Test
    public void aBodyThatIsNotJsonEndsAsAFailure() {
        // An HTML body fails JSON parsing and must give the parse-error text.
        answer(Observable.just(ResponseBody.create(MediaType.parse("text/html"), "<html>502</html>")));
        assertEquals("数据解析错误", error);
        // Resets error so the next assertion shows that the generic observer set it too.
        error = null;
        answerGeneric(activity, Observable.just(ResponseBody.create(MediaType.parse("text/html"), "<html>502</html>")));
        assertEquals("数据解析错误", error);
    }

    private void confirmOpensLogin() {
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With the application context, the start is recorded on the application's shadow, not the
        // activity's.
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void expiredLoginSeenThroughTheAppContextAsksOnTheTopScreenAndOpensLogin() {
        // The activity is pushed so an application context has a top screen for the dialog. The
        // finally block removes it again.
        ActivityStack.push(activity);
        try {
            answer(activity.getApplicationContext(), status(401));
            confirmOpensLogin();
            answerGeneric(activity.getApplicationContext(), status(401));
            confirmOpensLogin();
        } finally {
            ActivityStack.finishActivity(activity);
        }
    }
}
