/*
 * Runs the activity network calls (types, detail, add, edit) and reports results to a
 * MyActivityView. Each call builds an ApiService, does its work on an IO thread, switches back to
 * the main thread, and maps success or failure onto view callbacks. addActivity and editActivity
 * subscribe with LoadingApiObserver on the shared disposables, which dispose() clears.
 * loadActivityTypes and loadDetail each pass a new CompositeDisposable of their own instead.
 */
package com.teltedor.zqbang.refactor.biz.myactivity;

import android.app.Activity;
import android.content.Context;

import com.teltedor.zqbang.api.service.ApiService;
import com.teltedor.zqbang.refactor.entity.ActivityType;
import com.teltedor.zqbang.refactor.entity.MyActivityAddBean;
import com.teltedor.zqbang.refactor.entity.MyActivityDetail;
import com.teltedor.zqbang.refactor.entity.MyActivityEditBean;
import com.teltedor.zqbang.rx.HttpObserver;
import com.teltedor.zqbang.rx.LoadingApiObserver;
import com.teltedor.zqbang.rx.SchedulerTransformers;
import com.teltedor.zqbang.util.JsonUtil;
import com.brasavik.common.http.HttpClientFactory;
import com.brasavik.common.view.dialog.LoadingDialog;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class MyActivityPresenter {

    private MyActivityView view;

    private Context context;

    /**
     * disposables is created here even though its field is declared at the end of the class; it
     * must exist before addActivity or editActivity subscribe.
     */
    public MyActivityPresenter(Context context, MyActivityView view) {
        this.context = context;
        this.view = view;
        disposables = new CompositeDisposable();
    }

    /**
     * Only a non-empty list reaches showActivityTypes, so an empty or unparseable body makes no
     * view call. A failed request goes to showTypesError.
     */
    public void loadActivityTypes() {
        HttpClientFactory.createService(context, "https://biz.example", ApiService.class)
                .getActivityTypes()
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new HttpObserver(context, new CompositeDisposable()) {
                    @Override
                    public void onSuccess(String response) {
                        List<ActivityType> models = JsonUtil.listFromJson(response, ActivityType.class);
                        if (models != null && !models.isEmpty()) {
                            view.showActivityTypes(models);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String msg) {
                        view.showTypesError(msg);
                    }
                });
    }

    /**
     * context must be an Activity, because onStart casts it to get the FragmentManager for the
     * loading dialog. The dialog is dismissed in onComplete on success and in onFailure on error.
     * A parsed detail is passed to showEditDetail first, then to showDetail.
     */
    public void loadDetail(String activityId, LoadingDialog loadingDialog) {
        HttpClientFactory.createService(context, "https://biz.example", ApiService.class)
                .getActivityDetail(activityId)
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new HttpObserver(context, new CompositeDisposable()) {

                    @Override
                    protected void onStart() {
                        super.onStart();
                        loadingDialog.show(((Activity)context).getFragmentManager(), "LoadingDialog");
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(String response) {
                        MyActivityDetail detail = JsonUtil.fromJson(response, MyActivityDetail.class);
                        if (detail != null) {
                            view.showEditDetail(detail);
                            view.showDetail(detail);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String msg) {
                        loadingDialog.dismiss();
                        view.onResult(msg);
                    }
                });
    }

    /**
     * On failure the fixed prefix is joined to the server message before it reaches onResult. The
     * observer is registered on disposables, so dispose() can cancel a pending add.
     */
    public void addActivity(MyActivityAddBean addBean) {
        HttpClientFactory.createService(context, "https://biz.example", ApiService.class)
                .addActivity(addBean)
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new LoadingApiObserver<String>(context, disposables) {
                    @Override
                    public void onSuccess(String response) {
                        view.showSuccess("添加成功");
                    }

                    @Override
                    public void onFailure(Throwable e, String msg) {
                        view.onResult("添加失败：" + msg);
                    }
                });
    }

    /**
     * Same flow as addActivity, but sends an edit bean and uses the save messages.
     */
    public void editActivity(MyActivityEditBean editBean) {
        HttpClientFactory.createService(context, "https://biz.example", ApiService.class)
                .editActivity(editBean)
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new LoadingApiObserver<String>(context, disposables) {
                    @Override
                    public void onSuccess(String response) {
                        view.showSuccess("保存成功");
                    }

                    @Override
                    public void onFailure(Throwable e, String msg) {
                        view.onResult("保存失败：" + msg);
                    }
                });
    }

    /**
     * Holds only the addActivity and editActivity subscriptions.
     */
    public CompositeDisposable disposables;

    /**
     * clear() disposes the current subscriptions but keeps the container usable, so the presenter
     * can still make calls afterwards.
     */
    public void dispose() {
        disposables.clear();
    }
}
