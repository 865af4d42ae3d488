/*
 * Shows a drop-down popup with two company site types and reports the one the user taps. The
 * constructor inflates the layout, binds the two rows and marks the current type. showAt anchors
 * the popup and marks the type again. onClick highlights the tapped row, then calls the
 * SelectionListener half a second later. updateSelection is the shared step that swaps text colors
 * and check icons between the two rows.
 */
package com.teltedor.zqbang.refactor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teltedor.zqbang.R;
import com.brasavik.common.utils.LogUtil;

/**
 * 公司类型弹窗
 */

public class CompanyTypePopupWindow extends PopupWindow implements View.OnClickListener {

    private SelectionListener listener;
    private TextView materialText;
    private TextView enterpriseText;
    private ImageView materialIcon;
    private ImageView enterpriseIcon;

    public CompanyTypePopupWindow(Context context, Activity activity, String current) {
        super(context);

        View popupView = LayoutInflater.from(activity).inflate(R.layout.dialog_select_company_type, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(popupView);
        setFocusable(true);
        // The transparent background, together with outside-touchable, lets a touch outside the
        // popup dismiss it.
        setBackgroundDrawable(activity.getResources().getDrawable(R.color.colorTransparent));
        setOutsideTouchable(true);


        if (Build.VERSION.SDK_INT != 24) {
            LogUtil.info("popup window update");
            update();
        }

        View llItem1 = popupView.findViewById(R.id.ll_1);
        View llItem2 = popupView.findViewById(R.id.ll_2);
        materialText = popupView.findViewById(R.id.tv_1);
        enterpriseText = popupView.findViewById(R.id.tv_2);
        materialIcon = popupView.findViewById(R.id.iv_1);
        enterpriseIcon = popupView.findViewById(R.id.iv_2);

        // This runs after the views are bound, since it writes to all four view fields.
        updateSelection(current);

        llItem1.setOnClickListener(this);
        llItem2.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // A tap with no listener set does nothing, not even the highlight. The highlight shows at
        // once, while the callback waits 500 ms so the change is visible first. The popup is not
        // dismissed here.
        switch (v.getId()) {
            case R.id.ll_1:
                if (listener != null) {
                    String type = "材料商微官网";
                    updateSelection(type);
                    new Handler().postDelayed(() -> listener.onSelect(type), 500);
                }
                break;
            case R.id.ll_2:
                if (listener != null) {
                    String type = "企业微官网";
                    updateSelection(type);
                    new Handler().postDelayed(() -> listener.onSelect(type), 500);
                }
                break;
        }
    }

    /**
     * Any value other than the two known labels, including null, leaves both rows as they were.
     */
    private void updateSelection(String current) {
        if ("材料商微官网".equals(current)) {
            materialText.setTextColor(Color.parseColor("#FF3B77E3"));
            enterpriseText.setTextColor(Color.parseColor("#FF333333"));
            materialIcon.setVisibility(View.VISIBLE);
            enterpriseIcon.setVisibility(View.GONE);
        }
        if ("企业微官网".equals(current)) {
            materialText.setTextColor(Color.parseColor("#FF333333"));
            enterpriseText.setTextColor(Color.parseColor("#FF3B77E3"));
            materialIcon.setVisibility(View.GONE);
            enterpriseIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The selection is marked again on each show, so a popup reused with a new current value
     * reflects that value.
     */
    public void showAt(View anchor, String current) {
        showAsDropDown(anchor);
        updateSelection(current);
    }

    public void setOnSelectListener(SelectionListener listener) {
        this.listener = listener;
    }
}
