/*
 * Base for all activities here. On create it makes the status bar translucent, applies the
 * status-bar mode chosen by getStatusBarMode, pushes itself onto ActivityStack and reports app
 * start to the push agent. Resume and pause are reported to the analytics agent. Closing goes
 * through ActivityStack, both on destroy and when Back finds no fragment back-stack entry to pop.
 */
package com.brasavik.common.framework;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.brasavik.common.R;
import com.brasavik.common.utils.ActivityStack;
import com.brasavik.common.utils.LogUtil;
import com.brasavik.common.utils.StatusBarUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 基础Activity
 */
public abstract class BaseActivity extends android.support.v7.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Also records in App.immersiveEnabled that the title templates must pad their root by the
        // status-bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4 以上支持修改状态栏色值的版本 默认设置成沉浸式状态栏
            App.immersiveEnabled = true;
            if (getStatusBarMode() == STATUS_BAR_DARK) {//深色状态栏模式
                // The primary-dark colour is applied only when applyStatusBarMode returns 0.
                boolean isDarkMode = StatusBarUtils.applyStatusBarMode(this) == 0;
                if (isDarkMode) {
                    StatusBarUtils.setStatusBarColor(this, R.color.color_custom_primary_dark);
                }
            } else {
                StatusBarUtils.applyStatusBarMode(this);
            }
        }

        //添加堆栈管理
        ActivityStack.push(this);
        PushAgent.getInstance(this).onAppStart();
        LogUtil.log("Activity Name -->", getCurrentActivityName());
    }


    /**
     * Reads the class name of the top activity in the first task that getRunningTasks returns; it
     * feeds only the log line in onCreate.
     */
    private String getCurrentActivityName() {
        ActivityManager am = (ActivityManager) this.getSystemService(Activity.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo info = am.getRunningTasks(1).get(0);
        return info.topActivity.getClassName();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.finishActivity(this);
    }

    @Override
    public void onBackPressed() {// FragmentManager未处理返回事件时结束当前Activity
        // popBackStackImmediate returns true when it popped a fragment entry, and only otherwise
        // is the activity finished; super is not called in either case.
        if (!getSupportFragmentManager().popBackStackImmediate()) {
            ActivityStack.finishActivity(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * {@link #getStatusBarMode()}中返回的两个状态栏模式.
     */
    public static final short STATUS_BAR_LIGHT = 1;
    public static final short STATUS_BAR_DARK = 2;


    /**
     * 设置状态栏的模式, 默认为{@link #STATUS_BAR_DARK}.
     */
    public short getStatusBarMode() {
        return STATUS_BAR_DARK;
    }
}
