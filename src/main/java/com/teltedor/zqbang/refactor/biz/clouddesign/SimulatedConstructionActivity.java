/*
 * Shows the construction schedule for one design, whose number arrives as the "no" extra.
 * loadDetail shows a loading dialog and fetches the detail. On success the header image and name
 * are set at once, and LoadDetailTask decrypts and parses the data field off the main thread.
 * showDetail then splits the tasks into hard and soft sections, sorts each, fills in its day count
 * and date range, and dismisses the dialog. Each section's list can be collapsed by tapping its
 * header, and a task's detail button opens a dialog listing that task's models.
 */
package com.teltedor.zqbang.refactor.biz.clouddesign;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.base.view.BaseActivity;
import com.teltedor.zqbang.api.service.ApiService;
import com.teltedor.zqbang.common.callback.DialogListener;
import com.teltedor.zqbang.refactor.adapter.MyDesignDetailAdapter;
import com.teltedor.zqbang.refactor.entity.MyCloudDesignDetailBean;
import com.teltedor.zqbang.refactor.entity.MyCloudDesignDetailWrapperBean;
import com.teltedor.zqbang.rx.HttpObserver;
import com.teltedor.zqbang.rx.SchedulerTransformers;
import com.teltedor.zqbang.util.CryptoUtil;
import com.teltedor.zqbang.util.DateUtil;
import com.teltedor.zqbang.util.JsonUtil;
import com.teltedor.zqbang.view.CenterDialogHelper;
import com.teltedor.zqbang.view.adapter.DesignModelAdapter;
import com.brasavik.common.http.HttpClientFactory;
import com.brasavik.common.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class SimulatedConstructionActivity extends BaseActivity implements View.OnClickListener {

    private View topBg;
    private TextView nameView;
    private TextView areaView;
    private RecyclerView hardList;
    private RecyclerView softList;

    private ImageView hardArrow;
    private ImageView softArrow;

    private TextView hardDays;
    private TextView softDays;

    private TextView hardDuration;
    private TextView softDuration;

    /**
     * Backing lists for hardAdapter and softAdapter. showDetail fills them and then notifies both
     * adapters.
     */
    private List<MyCloudDesignDetailBean.TaskListBean> hardTasks = new ArrayList<>();
    private List<MyCloudDesignDetailBean.TaskListBean> softTasks = new ArrayList<>();

    private MyDesignDetailAdapter hardAdapter;
    private MyDesignDetailAdapter softAdapter;

    private LoadingDialog loadingDialog;
    private CenterDialogHelper modelDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_simulated_construction;
    }

    @Override
    public void onPresenterReady() {

    }

    @Override
    public void initListeners() {
        topBg = findViewById(R.id.top_bg);
        nameView = findViewById(R.id.tv_name);
        areaView = findViewById(R.id.tv_area);

        hardList = findViewById(R.id.rv_hard);
        softList = findViewById(R.id.rv_soft);

        hardArrow = findViewById(R.id.xiala_image_hard);
        softArrow = findViewById(R.id.xiala_image_soft);

        hardDays = findViewById(R.id.tv_days_hard);
        softDays = findViewById(R.id.tv_days_soft);

        hardDuration = findViewById(R.id.tv_duration_hard);
        softDuration = findViewById(R.id.tv_duration_soft);

        // Both sections use the same adapter class and differ only in the task list each is built
        // over.
        hardAdapter = new MyDesignDetailAdapter(hardTasks);
        softAdapter = new MyDesignDetailAdapter(softTasks);

        // Only the tv_detail child opens the model dialog, and other child clicks are ignored. The
        // soft list below uses the same rule.
        hardAdapter.setOnItemChildClickListener((baseAdapter, view, position) -> {
                    if(view.getId() == R.id.tv_detail) {
                        showModels((MyCloudDesignDetailBean.TaskListBean) baseAdapter.getItem(position));
                    }
                });
        softAdapter.setOnItemChildClickListener((baseAdapter, view, position) -> {
            if(view.getId() == R.id.tv_detail) {
                showModels((MyCloudDesignDetailBean.TaskListBean) baseAdapter.getItem(position));
            }
        });
        hardList.setLayoutManager(new LinearLayoutManager(this));
        softList.setLayoutManager(new LinearLayoutManager(this));
        hardList.setAdapter(hardAdapter);
        softList.setAdapter(softAdapter);
    }

    @Override
    public void initData() {
        loadingDialog = new LoadingDialog();
        findViewById(R.id.xiala_view_hard).setOnClickListener(this);
        findViewById(R.id.xiala_view_soft).setOnClickListener(this);
        findViewById(R.id.sc_text).setOnClickListener(this);
        findViewById(R.id.back_rr).setOnClickListener(this);
        // Without a design number nothing is requested and the loading dialog never appears, so
        // both sections stay empty.
        if (getIntent() != null) {
            designNo = getIntent().getStringExtra("no");
            if (!TextUtils.isEmpty(designNo)) {
                loadDetail(designNo);
            }
        }
    }

    /**
     * Kept for the sc_text button, which opens the same design in the web viewer.
     */
    private String designNo;

    private void loadDetail(String no) {
        // The dialog stays up through both the network call and the background parse. It is
        // dismissed either in onFailure or at the start of showDetail.
        loadingDialog.show(getFragmentManager(), "LoadingDialog");
        HttpClientFactory.createService(this, "https://3d.designapp.example", ApiService.class)
                .getDesignDetail(no)
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new HttpObserver(this, new io.reactivex.disposables.CompositeDisposable()) {
                    @Override
                    public void onSuccess(String result) {
                        MyCloudDesignDetailWrapperBean bean = JsonUtil.fromJson(result, MyCloudDesignDetailWrapperBean.class);
                        // The photo becomes the background of topBg through HeaderImageTarget
                        // rather than being loaded into an ImageView.
                        Glide.with(SimulatedConstructionActivity.this).load(bean.getPhoto_url())
                                .into(new HeaderImageTarget(topBg));
                        nameView.setText(bean.getName());

                        // Decryption and JSON parsing run in the AsyncTask so they stay off the
                        // main thread. The result returns through onPostExecute to showDetail.
                        new LoadDetailTask().execute(bean);
                    }

                    @Override
                    public void onFailure(Throwable e, String msg) {
                        loadingDialog.dismiss();
                        showToast(msg);
                    }
                });
    }

    private class LoadDetailTask extends AsyncTask<MyCloudDesignDetailWrapperBean, Integer, MyCloudDesignDetailBean> {

        @Override
        protected MyCloudDesignDetailBean doInBackground(MyCloudDesignDetailWrapperBean... params) {
            return parseDetail(params);
        }

        @Override
        protected void onPostExecute(MyCloudDesignDetailBean myCloudDesignDetailBean) {
            applyDetail(myCloudDesignDetailBean);
        }

        /**
         * Only the first argument is used. The result is null when that wrapper is null or its
         * data field is null or empty, and showDetail treats null as nothing to show.
         */
        protected MyCloudDesignDetailBean parseDetail(MyCloudDesignDetailWrapperBean ...params) {
            MyCloudDesignDetailWrapperBean bean = params[0];
            if (bean != null) {
                String data = bean.getData();
                if (!TextUtils.isEmpty(data)) {
                    // The detail payload arrives encrypted
                    String json = CryptoUtil.decrypt(data, "YOUR_DES_KEY", "YOUR_DES_IV");
                    MyCloudDesignDetailBean detailBean = JsonUtil.fromJson(json, MyCloudDesignDetailBean.class);
                    return detailBean;
                }
            }
            return null;
        }

        /**
         * Called from onPostExecute, so it runs on the main thread and may update views.
         */
        protected void applyDetail(MyCloudDesignDetailBean myCloudDesignDetailBean) {
            showDetail(myCloudDesignDetailBean);
        }

    }



    /**
     * The loading dialog is dismissed first so that it closes even when the result is null or has
     * no task list.
     */
    private void showDetail(MyCloudDesignDetailBean bean) {
        loadingDialog.dismiss();
        if (bean != null && bean.getTaskList() != null) {
            Log.e("tasklist---", bean.getTaskList().size() + "");
            for (MyCloudDesignDetailBean.TaskListBean taskBean : bean.getTaskList()) {
                String type = taskBean.getType();
                // Tasks of type "type_furniture" go to the soft section, and every other type goes
                // to the hard section.
                if (type.equals("type_furniture")) {
                    softTasks.add(taskBean);
                } else {
                    hardTasks.add(taskBean);
                }
            }

            if (!hardTasks.isEmpty()) {
                hardArrow.setImageResource(R.mipmap.icon_xiala);
                // Sorting by start time sets the order in which the hard rows are shown.
                Collections.sort(hardTasks, (o1, o2) -> {
                    return Long.compare(o1.getStartTime(), o2.getStartTime());
                });

                // The range runs from the earliest start to the latest end, and these may belong
                // to different tasks.
                MyCloudDesignDetailBean.TaskListBean start = Collections.min(hardTasks, ((o1, o2) -> {
                    return Long.compare(o1.getStartTime(), o2.getStartTime());
                }));
                MyCloudDesignDetailBean.TaskListBean end = Collections.max(hardTasks, (o1, o2) -> {
                    return Long.compare(o1.getEndTime(), o2.getEndTime());
                });
                // The span is divided by 86,400,000 ms per day and truncated. For example, a start
                // at 0 and an end at 216,000,000 ms (2.5 days) shows 2天.
                int days = (int) ((end.getEndTime() - start.getStartTime()) / (1000 * 60 * 60 * 24));
                hardDays.setText(days + "天");
                String duration = DateUtil.format(DateUtil.DATE_FORMAT, new Date(start.getStartTime())) + " 至 " + DateUtil.format(DateUtil.DATE_FORMAT, new Date(end.getEndTime()));
                hardDuration.setText(duration);
            } else {
                // With no hard tasks, the hard section's divider, toggle and header are hidden.
                hideSection(1);
            }

            if (!softTasks.isEmpty()) {
                softArrow.setImageResource(R.mipmap.icon_xiala);
                Collections.sort(softTasks, (o1, o2) -> {
                    return Long.compare(o1.getStartTime(), o2.getStartTime());
                });

                MyCloudDesignDetailBean.TaskListBean start = Collections.min(softTasks, ((o1, o2) -> {
                    return Long.compare(o1.getStartTime(), o2.getStartTime());
                }));
                MyCloudDesignDetailBean.TaskListBean end = Collections.max(softTasks, (o1, o2) -> {
                    return Long.compare(o1.getEndTime(), o2.getEndTime());
                });

                // Same truncating day count as the hard section, taken from the earliest soft
                // start to the latest soft end.
                int days = (int) ((end.getEndTime() - start.getStartTime()) / (1000 * 60 * 60 * 24));
                softDays.setText(days + "天");
                String duration = DateUtil.format(DateUtil.DATE_FORMAT, new Date(start.getStartTime())) + "至" + DateUtil.format(DateUtil.DATE_FORMAT, new Date(end.getEndTime()));
                softDuration.setText(duration);
            } else {
                // With no soft tasks, the soft section's divider, toggle and header are hidden.
                hideSection(2);
            }

            // Both adapters are notified together after the loop has added the tasks to their
            // backing lists.
            hardAdapter.notifyDataSetChanged();
            softAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_rr:
                finish();
                break;
            case R.id.sc_text:
                // Opens the design in M5DWebActivity by putting designNo into the URL. Unlike the
                // list screen's link, no session id is appended here.
                M5DWebActivity.launch(SimulatedConstructionActivity.this, String.format("http://3d.designapp.example/aim5d/4d/show/?design_no=%s", designNo));
                break;
            case R.id.xiala_view_hard:
                // Tapping a header toggles its list between GONE and VISIBLE and switches the
                // arrow icon to match. The soft header below works the same way.
                if (hardList.getVisibility() == View.GONE) {
                    hardList.setVisibility(View.VISIBLE);
                    hardArrow.setImageResource(R.mipmap.icon_xiala);
                } else {
                    hardList.setVisibility(View.GONE);
                    hardArrow.setImageResource(R.mipmap.icon_shangla);
                }
                break;
            case R.id.xiala_view_soft:
                if (softList.getVisibility() == View.GONE) {
                    softList.setVisibility(View.VISIBLE);
                    softArrow.setImageResource(R.mipmap.icon_xiala);
                } else {
                    softList.setVisibility(View.GONE);
                    softArrow.setImageResource(R.mipmap.icon_shangla);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 1 hides the hard section and 2 hides the soft section. Any other value does nothing.
     */
    private void hideSection(int type) {
        if (type == 1) {
            findViewById(R.id.line_hard).setVisibility(View.GONE);
            findViewById(R.id.xiala_view_hard).setVisibility(View.GONE);
            findViewById(R.id.head_content_hard).setVisibility(View.GONE);
        }

        if (type == 2) {
            findViewById(R.id.line_soft).setVisibility(View.GONE);
            findViewById(R.id.xiala_view_soft).setVisibility(View.GONE);
            findViewById(R.id.head_content_soft).setVisibility(View.GONE);
        }
    }

    public void showModels(MyCloudDesignDetailBean.TaskListBean task) {
        // A task with a null or empty model list opens no dialog at all.
        if (task.getModelList() == null || task.getModelList().isEmpty()) {
            return;
        }
        if (modelDialog == null) {
            modelDialog = new CenterDialogHelper();
        }
        // The dialog helper is created once and reused, but its callback is replaced on every
        // call, so onShow binds the models of the task just tapped.
        modelDialog.setCallback(new DialogListener() {
            @Override
            public void onShow(AlertDialog dialog) {
                RecyclerView list = dialog.getWindow().findViewById(R.id.dialog_item);
                DesignModelAdapter adapter = new DesignModelAdapter(task.getModelList());
                list.setLayoutManager(new LinearLayoutManager(dialog.getContext()));
                list.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                // A tap anywhere on the dialog's decor view closes the dialog.
                dialog.getWindow().getDecorView().setOnClickListener(v -> {
                    modelDialog.dismissDialog();
                });
            }

            @Override
            public void onDismiss(AlertDialog dialog) {

            }
        });
        modelDialog.showDialog(this, R.layout.dialog_my_cloud_design_detail);
    }

    /**
     * Glide target that sets the loaded drawable as a view's background. This suits topBg, which
     * is declared as a plain View rather than an ImageView.
     */
    public class HeaderImageTarget extends SimpleTarget<GlideDrawable> {

        private View targetView;

        public HeaderImageTarget(View targetView) {
            this.targetView = targetView;
        }

        @Override
        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
            Drawable drawable = resource.getCurrent();
            targetView.setBackground(drawable);
        }
    }
}
