package com.teltedor.zqbang.branch.form;

import com.teltedor.zqbang.base.model.BaseModel;
import com.teltedor.zqbang.base.presenter.BasePresenter;
import com.teltedor.zqbang.callback.StringCallback;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Groups the view and presenter roles for the personal profile: reload, draft and submit.
 */
public interface PersonalProfileContract {

    /**
     * Screen callbacks. onDataLoaded gets the profile as a raw JSON string, not a parsed model, so
     * the view does its own parsing.
     */
    interface View extends StringCallback {

        void onUploaded(String url);

        void onSaved(JSONObject o);

        void onDataLoaded(String json);
    }

    /**
     * Each subclass supplies reload, draft saving and final submission for the personal profile.
     */
    abstract class Presenter extends BasePresenter<View,BaseModel>{
        public abstract void reload();

        /**
         * Draft and final submit take the same ready-built request body. Only the presenter's
         * handling of the two differs.
         */
        public abstract void saveDraft(RequestBody body);
        public abstract void submitForm(RequestBody body);
    }
}
