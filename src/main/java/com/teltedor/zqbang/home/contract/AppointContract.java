/*
 * Declares the presenter and view pair for client appointments: the presenter loads pages and
 * submits or updates appointments, and the view receives list pages, the end of progress and
 * submit success.
 */
package com.teltedor.zqbang.home.contract;

import com.teltedor.zqbang.base.model.BaseModel;
import com.teltedor.zqbang.base.presenter.BasePresenter;
import com.teltedor.zqbang.callback.StringCallback;
import com.teltedor.zqbang.home.model.sub.ClientAppointListItem;

import java.util.List;

import okhttp3.RequestBody;

public interface AppointContract {
    abstract class AppointPresenter extends BasePresenter<AppointView, BaseModel> {
        public abstract void loadAppoints(int page, int size, int contactStatus, String sort);

        public abstract void submitAppoint(RequestBody bodyParams);

        public abstract void updateAppoint(RequestBody bodyParams);
    }

    interface AppointView extends StringCallback {
        /**
         * isLast marks the final page of results.
         */
        void showAppoints(boolean isLast, List<ClientAppointListItem> appoints);

        void hideProgress();

        void showSubmitSuccess();
    }
}
