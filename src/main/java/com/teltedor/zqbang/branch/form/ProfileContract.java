package com.teltedor.zqbang.branch.form;

import com.teltedor.zqbang.base.model.BaseModel;
import com.teltedor.zqbang.base.presenter.BasePresenter;
import com.teltedor.zqbang.callback.StringCallback;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Groups the view and presenter roles for the profile form, which tracks a name and a current step
 * index.
 */
public interface ProfileContract {

    interface View2 extends StringCallback{

        void showMessage(String message);

        void initBase();

        void showDetail(JSONObject o);

        void hideLoading();

        void showDone();
    }

    abstract class Presenter extends BasePresenter<View2,BaseModel>{
        public abstract void saveDraft(RequestBody body);
        public abstract void submitForm(RequestBody body);
        /**
         * The index selects which part of the profile this body is submitted for.
         */
        public abstract void submitFormAt(RequestBody body,int index);
        public abstract void setName(String name);
        public abstract void setStepIndex(int position);
    }
}
