/*
 * Base for hosted fragment pages: it inflates the subclass layout when getLayoutId is non-zero and
 * calls initPage once the activity is created. It reports page start and end to the analytics
 * agent on resume and pause, using the class simple name. Closing goes through ActivityStack for
 * the hosting activity.
 */
package com.brasavik.common.framework;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brasavik.common.page.HostedPage;
import com.brasavik.common.utils.ActivityStack;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment implements HostedPage {


    /**
     * Stays null when getLayoutId returns 0, so onCreateView then returns no view.
     */
    protected View rootView;


    /**
     * 返回此fragment对应的布局资源id
     *
     * @return 布局文件id
     */
    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        if (layoutId != 0)
            rootView = inflater.inflate(layoutId, container, false);
        return rootView;
    }


    /**
     * Final, so subclasses put their setup in initPage, which then runs after rootView exists.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPage();
    }


    /**
     * 结束所在的Activity.
     */
    protected void finishActivity() {
        if (getActivity() != null)
            ActivityStack.finishActivity(getActivity());
    }

    /**
     * {@link #finishActivity()}方法的简单封装.
     */
    protected final void finish() {
        finishActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null)
            MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    /**
     * 是否允许返回事件上传到父类继续执行,页面需要禁止返回事件时 覆写此方法返回false
     */
    @Override
    public boolean allowBack() {
        return true;
    }

}
