/*
 * Title-bar fragment template: onCreateView is final and builds fm_gen_tilte. It inflates a title
 * bar into gp_title_body and the subclass layout from getLayoutId into gp_body. The title helpers
 * then work on titleView through TitleBarViews.
 */
package com.brasavik.common.framework;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasavik.common.R;

/**
 * 这里总结页面的布局 标题栏+内容
 */
public abstract class TitleFragment extends BaseFragment {

    protected ViewGroup titleView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fm_gen_tilte, container, false);
        //设置标题栏
        int titleLayoutId = getTitleLayoutId();
        // A title layout of 0 selects the shared gp_title_shadow bar, inflated with the activity
        // as context.
        LayoutInflater.from(getActivity()).inflate(titleLayoutId == 0 ? R.layout.gp_title_shadow : titleLayoutId, (ViewGroup)rootView.findViewById(R.id.gp_title_body));
        titleView = (ViewGroup)rootView.findViewById(R.id.gp_titleview);
        //页面内容
        int layoutId = getLayoutId();
        // A layout of 0 gives a title bar with an empty body.
        if (layoutId != 0)
            inflater.inflate(layoutId, (ViewGroup) rootView.findViewById(R.id.gp_body));
        return rootView;
    }

    protected ImageView addLeftIcon(int iconRes, View.OnClickListener clickListener) {
        return TitleBarViews.addTopLeftImage(getActivity(), titleView, iconRes, clickListener);
    }

    /**
     * Sets the title from a string; createTitleLabel does the same from a string resource.
     */
    protected TextView createTitleText(String title) {
        return TitleBarViews.setTitle(titleView, title);
    }

    protected TextView createTitleLabel(int actTitleRes) {
        return TitleBarViews.setTitleRes(getContext(), titleView, actTitleRes);
    }

    protected int getTitleLayoutId() {
        return 0;
    }
}
