package com.teltedor.zqbang.branch.form;

import com.teltedor.zqbang.base.model.BaseModel;
import com.teltedor.zqbang.base.presenter.BasePresenter;
import com.teltedor.zqbang.callback.StringCallback;

import okhttp3.RequestBody;

/**
 * Groups the view and presenter roles for the photo step; the view can show a message or loading.
 */
public interface PhotoContract {

    interface View2 extends StringCallback{

        void showMessage(String message);

        void initBase();

        void showLoading();
    }

    abstract class Presenter extends BasePresenter<View2,BaseModel>{
        public abstract void selectPhoto(String rsp);
        public abstract void submitForm(RequestBody body);
        /**
         * The flag decides whether an extra upload runs alongside this submission.
         */
        public abstract void submitFormSilently(RequestBody body,boolean extraUpload);
    }
}
