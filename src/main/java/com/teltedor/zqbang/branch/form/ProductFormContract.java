package com.teltedor.zqbang.branch.form;

import com.teltedor.zqbang.base.model.BaseModel;
import com.teltedor.zqbang.base.presenter.BasePresenter;
import com.teltedor.zqbang.callback.StringCallback;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Groups the view and presenter roles for the product form screen; the presenter is bound to a
 * View2 and a BaseModel through BasePresenter.
 */
public interface ProductFormContract {

    interface View2 extends StringCallback {

        void showMessage(String message);

        void showProgress(int progress);

        void showDetail(JSONObject rsp);

        void initBase();
    }

    /**
     * Each subclass supplies the product form actions, including sending a single field with its
     * filled state.
     */
    abstract class Presenter extends BasePresenter<View2,BaseModel>{

        public abstract void reload();

        public abstract void saveDraft(RequestBody body);
        public abstract void submitForm(RequestBody body);
        public abstract void submitField(String strInputName, int filledState);
    }
}
