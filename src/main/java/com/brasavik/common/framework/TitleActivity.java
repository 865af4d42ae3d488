/*
 * Title-bar page template: the fixed fm_gen_tilte layout gets a title bar inflated into
 * gp_title_body and the subclass body inflated into gp_body. The helpers place icons and the title
 * on titleView through TitleBarViews. When immersive mode is on, the root is padded by the
 * status-bar height after the first layout.
 */
package com.brasavik.common.framework;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brasavik.common.R;
import com.brasavik.common.utils.DensityUtils;

/**
 * 带标题栏的页面模版, 默认情况下标题栏是全局统一样式,局部某些界面需要其它样式 使用{@link #getTitleLayoutId()}修改
 */
public abstract class TitleActivity extends TemplateActivity {
    protected ViewGroup titleView;

    @Override
    protected final int getLayoutId() {
        return R.layout.fm_gen_tilte;
    }

    protected abstract int getBodyLayoutId();


    @Override
    protected void initViews() {
        //设置标题栏
        int titleId = getTitleLayoutId();
        // A title layout id of 0 selects the shared gp_title_shadow bar; gp_titleview must exist
        // in whichever layout is inflated.
        View.inflate(this, titleId == 0 ? R.layout.gp_title_shadow : titleId, (ViewGroup) findViewById(R.id.gp_title_body));
        titleView = (ViewGroup) findViewById(R.id.gp_titleview);
            //页面内容
        int bodyId = getBodyLayoutId();
        // A body id of 0 leaves gp_body empty.
        if (bodyId != 0)
            View.inflate(this, bodyId, (ViewGroup) findViewById(R.id.gp_body));

        if (!App.immersiveEnabled) return;
        final ViewGroup root = (ViewGroup) findViewById(R.id.gp_root);
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // The top padding equals the status-bar height, so the title bar sits below the
                // translucent status bar; it is applied once, after layout.
                root.setPadding(0, DensityUtils.getStatusBarHeight(TitleActivity.this), 0, 0);
            }
        });
    }

    /**
     * Call these helpers only after initViews has run, since titleView is assigned there.
     */
    protected ImageView addLeftIcon(int iconRes, View.OnClickListener clickListener) {
        return TitleBarViews.addTopLeftImage(this, titleView, iconRes, clickListener);
    }

    protected TextView createTitleLabel(int actTitleRes) {
        return TitleBarViews.setTitleRes(this, titleView, actTitleRes);
    }

    protected ImageView addRightIcon(int iconRes, View.OnClickListener clickListener) {
        return TitleBarViews.addTopRightImage(this, titleView, iconRes, clickListener);
    }



    protected int getPrimaryColorRes() {
        return R.color.color_primary;
    }


    protected int getTitleLayoutId() {
        return 0;
    }

    protected void showToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }


    @Override
    protected boolean isRefreshRequired() {
        return super.isRefreshRequired();
    }

    @Override
    protected boolean isBackAllowed() {
        return super.isBackAllowed();
    }
}
