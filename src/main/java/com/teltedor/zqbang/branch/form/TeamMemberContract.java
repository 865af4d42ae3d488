package com.teltedor.zqbang.branch.form;

import com.teltedor.zqbang.base.model.BaseModel;
import com.teltedor.zqbang.base.presenter.BasePresenter;
import com.teltedor.zqbang.callback.StringCallback;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Groups the view and presenter roles for the team member screens: add, load, edit and delete a
 * member.
 */
public interface TeamMemberContract {

    /**
     * Reports the outcome of add, load, edit and delete. showMessage carries the text to show the
     * user.
     */
    interface View extends StringCallback{

        void showMessage(String message);

        void onSuccess();

        void onUserLoaded(JSONObject o);

        void onDone();

        void onDeleted();
    }

    abstract class Presenter extends BasePresenter<View,BaseModel>{
        public abstract void saveDraft(RequestBody body);
        public abstract void submitForm(RequestBody body);
        /**
         * The type picks the kind of member added: 1 designer, 2 project manager.
         */
        public abstract void addUser(RequestBody body,int type);
        public abstract void loadUser(String id);
        /**
         * Deletes by numeric id, while loadUser takes the id as a string.
         */
        public abstract void deleteUser(int id);
    }
}
