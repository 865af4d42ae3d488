/*
 * Pairs a view that can show and hide loading with a presenter, tied to that view and a BaseModel,
 * whose subclasses either save a draft request body or submit it.
 */
package com.teltedor.zqbang.branch.form;

import com.teltedor.zqbang.base.model.BaseModel;
import com.teltedor.zqbang.base.presenter.BasePresenter;
import com.teltedor.zqbang.callback.StringCallback;

import okhttp3.RequestBody;

public interface ShareContract {

    interface View extends StringCallback{
        void showLoading();
        void hideLoading();
    }

    abstract class Presenter extends BasePresenter<View,BaseModel>{
        public abstract void saveDraft(RequestBody body);
        public abstract void submitForm(RequestBody body);
    }
}
