/*
 * Shows a themed dialog with a title and a vertical list whose adapter is built from the int
 * passed under SELECT_KEY, and reports the tapped row's position to the host activity.
 * setArguments copies the int and the title into fields, and onAttach keeps the activity as
 * listener when it implements OnSingleSelectListener. onCreateDialog builds the list from those
 * fields, and onItemClick closes the dialog before forwarding the position.
 */
package com.brasavik.common.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brasavik.common.R;
import com.brasavik.common.callback.OnSingleSelectListener;
import com.brasavik.common.view.SingleSelectAdapter;
import com.brasavik.common.view.BaseRecyclerAdapter.OnItemClickListener;

public class SingleSelectDialog extends DialogFragment implements OnItemClickListener<String> {
    public static final String SELECT_KEY = "select";
    public static final String TITLE_KEY = "title";
    private String title;
    /**
     * Stays 0 when SELECT_KEY is absent, because Bundle.getInt then returns 0.
     */
    private int selectedIndex;
    /**
     * Set in onCreateDialog so onItemClick can cancel the same Dialog; null before that.
     */
    private Dialog dialog;

    /**
     * Null when the activity does not implement OnSingleSelectListener; a tap then only closes the
     * dialog.
     */
    private OnSingleSelectListener listener;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);

        // Null clears the arguments, as Fragment allows, and leaves the fields as they are.
        if (args == null) return;
        selectedIndex = args.getInt(SELECT_KEY);
        title = args.getString(TITLE_KEY);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnSingleSelectListener) {
            listener = (OnSingleSelectListener) activity;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fm_dialog_single_select, null, false);
        ((TextView) view.findViewById(R.id.tv_dialog_title)).setText(title);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_dialog);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_drawable));
        recyclerView.addItemDecoration(dividerItemDecoration);

        // The int under SELECT_KEY is the string-array resource whose items the dialog lists.
        SingleSelectAdapter adapter = new SingleSelectAdapter(getActivity(), selectedIndex);
        // The dialog itself takes row clicks, so each tap ends in onItemClick below.
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    @Override
    public void onItemClick(View view, int pos, String data) {
        if (null != dialog && dialog.isShowing()) {
            dialog.cancel();
        }
        if (null != listener) {
            // Only the position is forwarded; the row's String data is dropped.
            listener.acceptInt(pos);
        }
    }
}
