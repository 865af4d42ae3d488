package com.teltedor.zqbang.branch.form;

import com.teltedor.zqbang.base.model.BaseModel;
import com.teltedor.zqbang.base.presenter.BasePresenter;
import com.teltedor.zqbang.callback.StringCallback;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Groups the view and presenter roles for the contact form screen, with reload, draft and submit
 * actions.
 */
public interface ContactFormContract {

    interface View2 extends StringCallback{

        void showMessage(String message);

        void showDetail(JSONObject o);

        void showHint(String hint);
    }

    /**
     * Each subclass supplies reload, draft saving and final submission for the contact form.
     */
    abstract class Presenter extends BasePresenter<View2,BaseModel>{
        public abstract void reload();

        public abstract void saveDraft(RequestBody body);
        public abstract void submitForm(RequestBody body);
    }
}
