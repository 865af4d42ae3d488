/*
 * Settings screen built on BaseActivity: initListeners finds the views and wires the clicks, and
 * initData fills the version, support number and cache size and prepares the share menu. initData
 * uses views found in initListeners, so it must run after it. onClick dispatches each row by its
 * view id. Logging out clears the stored token and session and starts the login screen in a fresh
 * task.
 */
package com.teltedor.zqbang.branch.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.base.view.BaseActivity;
import com.teltedor.zqbang.refactor.biz.login.activity.LoginActivity;
import com.teltedor.zqbang.refactor.thirdpart.share.ShareMenu;
import com.teltedor.zqbang.util.AppUtil;
import com.teltedor.zqbang.util.CacheUtil;
import com.brasavik.common.storage.SessionHolder;
import com.brasavik.common.storage.TokenStorage;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.umeng.analytics.MobclickAgent;

/**
 * settings interface
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in initData. shareListener and the recommend row both use it, so neither may run
     * before initData.
     */
    private ShareMenu shareDialog;
    private TextView recommendText;
    private TextView versionText;
    private TextView feedbackText;
    private TextView cacheText;
    private TextView kefuText;
    private TextView logOutText;
    private TextView myInfoText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void initListeners() {
        // Assigned to the inherited toolbar field before initBackButton and setToolbarTitle are
        // called.
        toolbar = (Toolbar) findViewById(R.id.settings_toolbar);
        initBackButton();
        setToolbarTitle("设置");
        myInfoText = (TextView) findViewById(R.id.settings_tv_my_info);
        kefuText = (TextView) findViewById(R.id.settings_tv_kefu);
        feedbackText = (TextView) findViewById(R.id.settings_tv_fankui);
        versionText = (TextView) findViewById(R.id.settings_tv_version);
        recommendText = (TextView) findViewById(R.id.settings_tv_recommend);
        cacheText = (TextView) findViewById(R.id.clear_text);
        logOutText = (TextView) findViewById(R.id.settings_tv_log_out);

        logOutText.setOnClickListener(v -> {
            // Credentials are cleared before the login screen starts. NEW_TASK with CLEAR_TASK
            // removes every activity in the task, so Back cannot return to signed-in screens.
            TokenStorage.clear();
            SessionHolder.clear();
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            // Analytics sign-off follows finish(), and the transition override sets the animation
            // for this switch.
            MobclickAgent.onProfileSignOff();
            overridePendingTransition(R.anim.login_activity_open, R.anim.login_activity_close);
        });

        myInfoText.setOnClickListener(this);
        kefuText.setOnClickListener(this);
        feedbackText.setOnClickListener(this);
        versionText.setOnClickListener(this);
        recommendText.setOnClickListener(this);
        findViewById(R.id.clear_ll).setOnClickListener(this);
    }

    @Override
    public void initData() {
        versionText.setText("当前版本:" + AppUtil.getVersionName(this));
        // This text is also the number the support row dials, because onClick reads it back from
        // the view.
        kefuText.setText("021-55550100");
        try {
            // Reading the cache size can throw. The exception is only printed, and the label keeps
            // its layout text.
            cacheText.setText("当前缓存" + CacheUtil.getCacheSize(getBaseContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        shareDialog = new ShareMenu(this);
        shareDialog.setListener(shareListener);
    }


    /**
     * The lambda reads shareDialog only when it runs, which is after initData has set it, even
     * though the field is initialized at construction.
     */
    private ShareMenu.MenuClickListener shareListener = v -> {
        shareDialog.share("http://m.vendor.example/download/",
                R.mipmap.ic_logo, "装企邦APP-装修企业营销获客神器",
                "装企邦APP是一款为装修企业定制的工程管理和营销工具，开发者为国内领先的家居云设计平台服务商——示例科技有限公司。目前，装企邦的注册用户总数近6000家。");
        shareDialog.dismiss();
    };

    @Override
    public void onPresenterReady() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.settings_tv_my_info:
                startActivity(new Intent(this, PersonalProfileActivity.class));
                break;
            case R.id.settings_tv_kefu:
                AppUtil.dialPhone(this, kefuText.getText().toString());
                break;
            case R.id.settings_tv_fankui:
                MQIntentBuilder helper = new MQIntentBuilder(this);
                startActivity(helper.build());
                break;
            case R.id.settings_tv_version:
                AppUtil.openMarket(this, this.getPackageName());
                break;
            case R.id.settings_tv_recommend:
                shareDialog.show();
                break;
            case R.id.clear_ll:
                // The size is re-read after clearing. If that read fails, the label falls back to
                // "0MB".
                CacheUtil.clearCache(getBaseContext());
                String cacheSize = "0MB";
                try {
                    cacheSize = CacheUtil.getCacheSize(getBaseContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cacheText.setText("当前缓存" + cacheSize);
                showToast("缓存清除成功");
                break;
            default:
                break;
        }
    }
}
