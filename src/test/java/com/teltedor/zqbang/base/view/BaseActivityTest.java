/*
 * Checks how long presenter work lives under BaseActivity. A subscription added to the presenter's
 * disposables must survive a pause, stop, restart cycle and be disposed when the screen is
 * destroyed. Screen attaches the presenter when it is ready and otherwise does nothing.
 */
package com.teltedor.zqbang.base.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brasavik.common.framework.App;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.base.model.MvpModel;
import com.teltedor.zqbang.base.presenter.BasePresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class BaseActivityTest {

    public static class Presenter extends BasePresenter<Object, MvpModel> {
    }

    public static class Screen extends BaseActivity<Presenter, MvpModel> {
        @Override
        public void onPresenterReady() {
            // Attaching here is what ties the presenter to this screen, so the test's lifecycle
            // steps reach it.
            presenter.attach(this, model);
        }

        @Override
        public int getLayoutId() {
            return R.layout.activity_web_view;
        }

        @Override
        public void initListeners() {
        }

        @Override
        public void initData() {
        }
    }

    @Test
    public void presenterWorkOutlivesAStopAndEndsWithTheScreen() {
        ActivityController<Screen> screen = Robolectric.buildActivity(Screen.class).setup();
        // Observable.never() never completes, so only an explicit dispose can end this
        // subscription.
        Disposable work = Observable.never().subscribe();
        screen.get().presenter.disposables.add(work);
        // A full trip to the background and back must leave the work running.
        screen.pause().stop().restart().start().resume();
        assertFalse(work.isDisposed());
        screen.pause().stop().destroy();
        // Only destroy disposes the work; stopping alone did not.
        assertTrue(work.isDisposed());
    }
}
