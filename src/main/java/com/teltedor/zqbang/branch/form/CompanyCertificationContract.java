package com.teltedor.zqbang.branch.form;

import com.teltedor.zqbang.base.model.BaseModel;
import com.teltedor.zqbang.base.presenter.BasePresenter;
import com.teltedor.zqbang.callback.StringCallback;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Groups the view and presenter roles for the company certification screen; the presenter is
 * bound to a View and a BaseModel through BasePresenter.
 */
public interface CompanyCertificationContract {

    interface View extends StringCallback {

        /**
         * onDataLoaded receives raw JSON text and onUploaded an org.json object, so the view does
         * its own parsing.
         */
        void onDataLoaded(String json);

        /**
         * The id handed back here is an int, the same type submitAudit takes as companyId.
         */
        void onSaved(int id);

        void onUploaded(JSONObject data);

        void onSuccess();
    }

    /**
     * Each subclass supplies the certification actions, including asking for the audit of a saved
     * certification.
     */
    abstract class Presenter extends BasePresenter<View,BaseModel>{

        public abstract void reload();

        public abstract void saveDraft(RequestBody body);
        public abstract void submitForm(RequestBody body);
        public abstract void submitAudit(String state, int companyId);
    }
}
