/*
 * Base for dialog fragments whose content comes from a subclass. onCreateView inflates
 * getLayoutId() without attaching it to the container, stores the root in rootView, and calls
 * initViews with it before returning it. onCreateDialog only defers to the parent.
 */
package com.teltedor.zqbang.refactor.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base dialog fragment that inflates {@link #getLayoutId()} and hands the root view to {@link #initViews(View)}.
 */

public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Set in onCreateView, so it is null before the view is created.
     */
    View rootView;

    @Override
    public
    @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public
    @NonNull
    Dialog onCreateDialog(Bundle bundle) {
        return super.onCreateDialog(bundle);
    }

    protected abstract void initViews(View rootView);

    protected abstract int getLayoutId();

}
