package com.teltedor.zqbang.branch.form;

import com.teltedor.zqbang.base.model.BaseModel;
import com.teltedor.zqbang.base.presenter.BasePresenter;
import com.teltedor.zqbang.callback.StringCallback;

import okhttp3.RequestBody;

/**
 * Groups the view and presenter roles for the construction site screens: cover upload, save and
 * delete.
 */
public interface BuildSiteContract {

    /**
     * onUploaded receives the uploaded file's URL. onSuccess and onDeleted carry no data.
     */
    interface View extends StringCallback{

        void onUploaded(String url);

        void onSuccess();

        void onDeleted();
    }

    abstract class Presenter extends BasePresenter<View,BaseModel>{
        /**
         * Sites are addressed by a String id.
         */
        public abstract void deleteSite(String id);
        public abstract void submitForm(RequestBody body);
        /**
         * The flag picks an edit of the stored site (true) or a new site (false).
         */
        public abstract void saveSite(RequestBody body,boolean isEdit);
    }
}
