/*
 * A base activity whose onCreate sets the subclass layout, finds the toolbar and registers the
 * activity with ActivityStack before it calls initViews, so subclasses can use toolbar and their
 * own views there; onDestroy then passes the activity to ActivityStack.finishActivity.
 */
package com.teltedor.zqbang.refactor.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasavik.common.utils.ActivityStack;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.view.ToolbarUtils;

/**
 * A screen with the app toolbar (R.id.toolBar, title R.id.toolbar_title): the subclass gives its
 * layout and sets up its views in initViews.
 */
public abstract class BaseToolbarActivity extends AppCompatActivity {
    protected Toolbar toolbar;

    public abstract int getLayoutId();

    public abstract void initViews();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // This lookup must come after setContentView; otherwise it finds nothing and toolbar stays
        // null.
        toolbar = findView(R.id.toolBar);
        ActivityStack.push(this);
        initViews();
    }

    /**
     * The generic return type lets callers assign the result to any View subtype without a cast; a
     * wrong type fails with a ClassCastException at the assignment.
     */
    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    public void setToolbarTitle(String title) {
        ((TextView) findView(R.id.toolbar_title)).setText(title);
    }

    public void setupBackButton() {
        // The back action is attached to the menu item that ToolbarUtils returns for this toolbar;
        // the listener finishes the activity and returns true to mark the click as handled.
        ToolbarUtils.getMenuItem(this, toolbar).setOnMenuItemClickListener(item -> {
            finish();
            return true;
        });
    }

    public ImageView getToolbarIcon(int iconResId) {
        return ToolbarUtils.setRightImage(toolbar, iconResId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.finishActivity(this);
    }
}
