/*
 * Callbacks the presenter calls on the main thread to show activity types, activity detail and
 * success messages. Failure messages go through onResult, inherited from StringCallback.
 */
package com.teltedor.zqbang.refactor.biz.myactivity;

import com.teltedor.zqbang.callback.StringCallback;
import com.teltedor.zqbang.refactor.entity.ActivityType;
import com.teltedor.zqbang.refactor.entity.MyActivityDetail;

import java.util.List;

public interface MyActivityView extends StringCallback {

    public void showActivityTypes(List<ActivityType> models);

    public void showTypesError(String msg);

    public void showDetail(MyActivityDetail detail);

    public void showEditDetail(MyActivityDetail detail);

    public void showSuccess(String msg);

}
