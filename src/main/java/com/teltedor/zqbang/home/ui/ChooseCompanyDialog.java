/*
 * Shows a list of companies and reports the one tapped. newInstance stores the list in the
 * arguments under "datas", onCreate reads it back, and onCreateDialog inflates the layout and adds
 * one 40dp text row per company. The cancel text and any row tap both close the dialog, but only a
 * row tap calls the listener.
 */
package com.teltedor.zqbang.home.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.entity.ListEntity;
import com.teltedor.zqbang.util.AppUtil;

import java.util.ArrayList;

public class ChooseCompanyDialog extends DialogFragment {
    private LinearLayout containerLayout;
    private TextView cancelView;
    private View dialogView;
    /**
     * Set through setOnCompanySelectedListener; it is not kept in the arguments, so a dialog
     * rebuilt from them has no listener until one is set again.
     */
    private OnCompanySelectedListener companyListener;
    private ArrayList<ListEntity> companies;

    public static ChooseCompanyDialog newInstance(Context context, ArrayList<ListEntity> list) {
        ChooseCompanyDialog fragment = new ChooseCompanyDialog();
        Bundle args = new Bundle();
        args.putSerializable("datas", list);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, companies stays null and the dialog shows no rows.
        if (getArguments() != null) {
            companies = (ArrayList<ListEntity>) getArguments().getSerializable("datas");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialogView = getActivity().getLayoutInflater().inflate(R.layout.fragment_choose_company, null);
        initViews();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private void initViews() {
        containerLayout = (LinearLayout) dialogView.findViewById(R.id.ll_company_container);
        cancelView = (TextView) dialogView.findViewById(R.id.tv_choose_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // A null or empty list leaves the container as inflated, with only the cancel text
        // working.
        if (companies != null && companies.size() > 0) {
            addCompanyItems(companies);
        }
    }

    private void addCompanyItems(ArrayList<ListEntity> list) {
        // Clearing first keeps rows from doubling if the views are built again.
        containerLayout.removeAllViews();
        for (final ListEntity entity : list) {
            TextView textView = (TextView) LayoutInflater.from(containerLayout.getContext()).inflate(R.layout.item_textview, null);
            textView.setText(entity.getText());
            textView.setHeight(AppUtil.dpToPx(40.0F));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener the tap only closes the dialog; otherwise the listener gets
                    // the entity's id and text before the dialog closes.
                    if (companyListener != null)
                        companyListener.onCompanySelected(entity.getId(), entity.getText());
                    dismiss();
                }
            });
            containerLayout.addView(textView);
        }
    }

    public void setOnCompanySelectedListener(OnCompanySelectedListener companyListener) {
        this.companyListener = companyListener;
    }

    public interface OnCompanySelectedListener {
        void onCompanySelected(int id, String company);
    }
}
