/*
 * Builds title-bar widgets in code and restyles views whose backgrounds are GradientDrawables.
 * Each add method creates an ImageView or TextView and gives it a fixed id. It sizes the view to
 * the bar's full height, adds it to the supplied root with a RelativeLayout rule pinning it to the
 * left or right edge, and returns it so callers can adjust it further. The text variants read
 * size, color and padding from shared resources, and the Res variants resolve a string id and
 * delegate. The background setters cast the view's current background and change it in place, with
 * stroke widths scaled by the shared strokeScale.
 */
package com.brasavik.common.framework;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.brasavik.common.R;
import com.brasavik.common.utils.DensityUtils;

public class TitleBarViews {
    /**
     * Direction codes for setCompoundDrawableAt; any other value only sets the drawable padding
     * and leaves the compound drawables unchanged.
     */
    public static final int DRAWABLE_LEFT = 0;
    public static final int DRAWABLE_RIGHT = 1;
    public static final int DRAWABLE_TOP = 2;
    public static final int DRAWABLE_BOTTOM = 3;

    /**
     * The listener is optional: with null the image is added without a click handler. The
     * alignment rule only takes effect when rootView is a RelativeLayout.
     */
    public static final ImageView addTopLeftImage(Context activity, ViewGroup rootView, int resId,
                                                  View.OnClickListener
            l) {
        ImageView btnImgView = new ImageView(activity);
        btnImgView.setImageResource(resId);
        btnImgView.setScaleType(ImageView.ScaleType.CENTER);
        // The fixed id lets callers find the button later with findViewById; adding two left
        // images to one root gives both the same id.
        btnImgView.setId(R.id.btn_topl_img);
        if (l != null) {
            btnImgView.setOnClickListener(l);
        }
        // Width comes from the lefttop_btn_size dimension while height fills the parent, so the
        // unscaled icon is centered in a fixed-width area as tall as the bar.
        int size = activity.getResources().getDimensionPixelOffset(R.dimen.lefttop_btn_size);
        LayoutParams lp = new LayoutParams(size, LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rootView.addView(btnImgView, lp);
        return btnImgView;
    }

    public static final ImageView addTopRightImage(Context activity, ViewGroup rootView, int resId,
                                                   View.OnClickListener l) {
        ImageView rightview = new ImageView(activity);
        rightview.setImageResource(resId);
        rightview.setScaleType(ImageView.ScaleType.CENTER);
        rightview.setId(R.id.btn_topr_img);
        if (l != null) {
            rightview.setOnClickListener(l);
        }
        int size = activity.getResources().getDimensionPixelSize(R.dimen.lefttop_btn_size);
        LayoutParams lp = new LayoutParams(size, LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Unlike the left image, this one is held 20dp in from the right edge, converted to pixels
        // for the margin.
        lp.rightMargin = DensityUtils.dp2px(20f);
        rootView.addView(rightview, lp);
        return rightview;
    }

    /**
     * No click listener is attached here; callers set one on the returned view.
     */
    public static final View addTopRightText(Context activity, ViewGroup rootView, String text) {
        Resources resources = activity.getResources();
        int generalTxtSize = resources.getDimensionPixelOffset(R.dimen.TextViewGeneralSize);
        TextView rightText = new TextView(activity);
        rightText.setId(R.id.btn_topr_txt);
        rightText.setText(text);
        // The dimension is already in pixels, so COMPLEX_UNIT_PX stops setTextSize from scaling it
        // again as sp.
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, generalTxtSize);
        rightText.setGravity(Gravity.CENTER);
        rightText.setTextColor(resources.getColor(R.color.txt_in_title));
        int txtpadding = resources.getDimensionPixelOffset(R.dimen.gen_title_txtpadding);
        rightText.setPadding(txtpadding, txtpadding, txtpadding, txtpadding);
        // Width wraps the text plus padding, and height spans the bar so Gravity.CENTER also
        // centers the text vertically.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rootView.addView(rightText, lp);
        return rightText;
    }

    /**
     * Resolves the string id with getString and delegates, so the view matches one built by
     * addTopLeftText.
     */
    public static final View addTopLeftTextRes(Context activity, ViewGroup rootView, int resId) {
        return addTopLeftText(activity, rootView, activity.getString(resId));
    }

    public static final View addTopLeftText(Context activity, ViewGroup rootView, String text) {
        Resources resources = activity.getResources();
        int generalTxtSize = resources.getDimensionPixelOffset(R.dimen.TextViewGeneralSize);
        TextView leftText = new TextView(activity);
        leftText.setId(R.id.btn_topl_txt);
        leftText.setText(text);
        leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, generalTxtSize);
        leftText.setGravity(Gravity.CENTER);
        leftText.setTextColor(resources.getColor(R.color.txt_in_title));
        int txtpadding = resources.getDimensionPixelOffset(R.dimen.gen_title_txtpadding);
        leftText.setPadding(txtpadding, txtpadding, txtpadding, txtpadding);
        LayoutParams lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rootView.addView(leftText, lp1);
        return leftText;
    }

    public static final View addTopRightTextRes(Context activity, ViewGroup rootView, int resId) {
        return addTopRightText(activity, rootView, activity.getString(resId));
    }

    /**
     * Precondition: rootView must contain a TextView with id tv_title; otherwise findViewById
     * yields null and setText throws.
     */
    public static final TextView setTitle(ViewGroup rootView, String t) {
        TextView tv = (TextView) rootView.findViewById(R.id.tv_title);
        tv.setText(t);
        return tv;
    }

    public static final TextView setTitleRes(Context activity, ViewGroup rootView, int resId) {
        return setTitle(rootView, activity.getString(resId));
    }

    /**
     * Sets one compound drawable on the side named by direction and clears the other three.
     */
    public static final void setCompoundDrawableAt(Context activity, TextView tview, int direction, int resId) {
        Drawable drawable = activity.getResources().getDrawable(resId);
        // setCompoundDrawables draws nothing useful without bounds, so they are set to the
        // drawable's minimum size, which draws it at its natural size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        if (tview != null) {
            // The gap between text and drawable is 15 raw pixels, not scaled by density.
            tview.setCompoundDrawablePadding(15);
            switch (direction) {
                case DRAWABLE_LEFT:
                    tview.setCompoundDrawables(drawable, null, null, null);
                    break;
                case DRAWABLE_RIGHT:
                    tview.setCompoundDrawables(null, null, drawable, null);
                    break;
                case DRAWABLE_TOP:
                    tview.setCompoundDrawables(null, drawable, null, null);
                    break;
                case DRAWABLE_BOTTOM:
                    tview.setCompoundDrawables(null, null, null, drawable);
                    break;
            }
        }
    }

    /**
     * Global multiplier used by setBackgroundStroke; changing it affects every later stroke call.
     * Example: width 2 with strokeScale 1.5 gives a 3px stroke, and the product is truncated, so
     * 2.5 becomes 2.
     */
    public static float strokeScale = 1.0f;

    public static final void setBackgroundStroke(View view, float width, int color) {
        // Each background setter requires getBackground() to return a GradientDrawable, or the
        // cast throws ClassCastException; the change is made on that existing drawable.
        GradientDrawable gd = (GradientDrawable) view.getBackground();
        gd.setStroke((int) (width * strokeScale), color);
    }

    public static final void setBackgroundFillColor(View view, int color) {
        GradientDrawable gd = (GradientDrawable) view.getBackground();
        gd.setColor(color);
    }

    public static final void setBackgroundCornerRadius(View view, float radius) {
        GradientDrawable gd = (GradientDrawable) view.getBackground();
        gd.setCornerRadius(radius);
    }

    public static final void setBackgroundCornerRadii(View view, float topLeftX, float topLeftY, float topRightX,
                                                      float topRightY, float bottomRightX, float bottomRightY,
                                                      float bottomLeftX, float bottomLeftY) {
        GradientDrawable gd = (GradientDrawable) view.getBackground();
        // GradientDrawable expects eight values, an x and a y radius for each corner in the order
        // top-left, top-right, bottom-right, bottom-left, which matches the parameter order here.
        gd.setCornerRadii(new float[]{topLeftX, topLeftY, topRightX, topRightY, bottomRightX, bottomRightY,
                bottomLeftX, bottomLeftY});
    }
}
