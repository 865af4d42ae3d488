/*
 * Hosts one fragment page per activity. The intent's short extra under EXTRA_KEY selects a page
 * type, createPage builds the fragment, and the fragment is added to a full-screen FrameLayout
 * created in code. A HostedPage fragment is kept as page and, when this activity is a PageHost,
 * linked to it as listener. On destroy the page is released and unlinked, and Back is allowed only
 * if the page allows it.
 */
package com.brasavik.common.framework;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.brasavik.common.R;
import com.brasavik.common.page.HostedPage;
import com.brasavik.common.page.PageHost;

/**
 * 使用一个Activity管理所有的Fragment
 */
public abstract class FragmentContainerActivity extends PageActivity {

    public static final String EXTRA_KEY = "KEY";
    static final short DEFAULT_PAGE_TYPE = 0;
    protected short pageType;

    protected HostedPage page;

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout container = new FrameLayout(this);
        // The container id lets the add transaction in showPage find this view.
        container.setId(R.id.gpContainer);
        setContentView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        //清除FragmentManager中残留的Fragment
        // getFragments() answers a copy, so each one is removed by a transaction; these run later,
        // so the copy keeps every index until the loop ends.
        if (pageType == DEFAULT_PAGE_TYPE && getSupportFragmentManager().getFragments() != null) {
            for (int i = 0; i < getSupportFragmentManager().getFragments().size(); i++) {
                getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().getFragments().get(i)).commit();
            }
        }

        // This is read after the clean-up above, so that check saw the field value, which is zero
        // unless a subclass assigned it; a missing extra gives DEFAULT_PAGE_TYPE.
        pageType = getIntent().getShortExtra(EXTRA_KEY, DEFAULT_PAGE_TYPE);
        showPage();
    }

    private final void showPage() {
        Fragment fragment = createPage(pageType);
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.gpContainer, fragment);
            transaction.commit();

            if (fragment instanceof HostedPage) {
                this.page = (HostedPage) fragment;
                if (this instanceof PageHost) {
                    this.page.setListener((PageHost) this);
                }
            }
        } else {
            // A null fragment means there is no page for this type, so the activity closes at
            // once.
            finish();
        }
    }

    protected abstract Fragment createPage(short pageType);


    @Override
    protected final void onDestroy() {
        super.onDestroy();
        if (page != null) {
            page.releasePage();
            page.setListener(null);
            page = null;
        }
        // onDestroy is final, so afterDestroy is the subclass hook; it runs after the page has
        // been released.
        afterDestroy();
    }

    @Override
    protected boolean isBackAllowed() {
        if (page != null) {
            return page.allowBack();
        }
        return super.isBackAllowed();
    }
}
