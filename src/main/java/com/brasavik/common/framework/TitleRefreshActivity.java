/*
 * Title-bar version of the list template: it inflates the title bar and a body layout, by default
 * act_refresh_layout, into fm_gen_tilte. It then lets RefreshListActivity find the list views
 * inside that body. In immersive mode, after the first layout, the root gets the status-bar colour
 * and a top padding of the status-bar height.
 */
package com.brasavik.common.framework;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.brasavik.common.R;
import com.brasavik.common.utils.DensityUtils;

/**
 * 带标题栏的页面模版, 默认情况下标题栏是全局统一样式,局部某些界面需要其它样式 使用{@link #getTitleLayoutId()}修改
 */
public abstract class TitleRefreshActivity extends RefreshListActivity {
    protected ViewGroup titleView;

    @Override
    protected final int getLayoutId() {
        return R.layout.fm_gen_tilte;
    }


    @Override
    protected void initViews() {
        //设置标题栏
        int titleId = getTitleLayoutId();
        View.inflate(this, titleId == 0 ? R.layout.gp_title_shadow : titleId, (ViewGroup) findViewById(R.id.gp_title_body));
        titleView = (ViewGroup) findViewById(R.id.gp_titleview);
        //页面内容
        int bodyId = getBodyLayoutId();
        if (bodyId != 0)
            View.inflate(this, bodyId, (ViewGroup) findViewById(R.id.gp_body));
        // This must run after the body is inflated, because the parent's initViews looks up the
        // refresh layout, the list and the empty body by id.
        super.initViews();
        if (!App.immersiveEnabled) return;
        final ViewGroup root = (ViewGroup) findViewById(R.id.gp_root);
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // getStatusBarColor returns a colour value, not a resource id, and its default of
                // 0 is fully transparent.
                root.setBackgroundColor(getStatusBarColor());
                root.setPadding(0, DensityUtils.getStatusBarHeight(TitleRefreshActivity.this), 0, 0);
            }
        });
    }

    protected void addLeftIcon(int iconRes, View.OnClickListener clickListener) {
        TitleBarViews.addTopLeftImage(this, titleView, iconRes, clickListener);
    }

    protected void createTitleLabel(int actTitleRes) {
        TitleBarViews.setTitleRes(this, titleView, actTitleRes);
    }


    protected int getTitleLayoutId() {
        return 0;
    }

    protected int getBodyLayoutId() {
        return R.layout.act_refresh_layout;
    }

    protected int getStatusBarColor() {
        return 0;
    }
}
