/*
 * Popup template: the subclass box view goes into a container over a coloured background. After
 * the first layout the box slides in from its own height while the background fades in. Touching
 * the background or pressing Back runs dismiss, which slides the box out and fades the background;
 * when the fade ends the hosting activity is finished. The animating flag and the null checks on
 * the two animator fields keep a second dismiss from starting.
 */
package com.brasavik.common.framework;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.brasavik.common.R;

/**
 * 弹窗的模版(简单)
 */
public abstract class PopupBoxFragment extends BaseFragment implements Animator.AnimatorListener {

    public final long duration = 300L;

    private boolean animating;
    private LinearLayout boxView;
    protected View backgroundView;


    protected ObjectAnimator fadeAnimator, slideAnimator;

    protected abstract int getBackgroundColorRes();

    protected abstract View createBox();

    @Override
    protected int getLayoutId() {
        return R.layout.act_popup_box;
    }

    @Override
    public void initPage() {
        boxView = (LinearLayout) rootView.findViewById(R.id.ll_bomb_box);
        backgroundView = rootView.findViewById(R.id.view_bg);
        boxView.addView(createBox());
        backgroundView.setBackgroundColor(getResources().getColor(getBackgroundColorRes()));

        // The box height is known only after layout, so setupBox and the slide-in wait for the
        // first global layout; the listener then removes itself so this runs once.
        boxView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                setupBox();
                boxView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        animating = false;
    }

    protected void dismiss() {
        fadeAnimator = ObjectAnimator.ofFloat(backgroundView, "alpha", 1f, 0f);
        // The fade runs 50 ms longer than the slide, so it ends last: with duration 300 the slide
        // takes 300 ms and the fade 350 ms.
        fadeAnimator.setDuration(duration + 50);
        fadeAnimator.addListener(this);

        // Slides from the current offset down by the measured height, moving the box out of its
        // own space.
        slideAnimator = ObjectAnimator.ofFloat(boxView, "translationY", boxView.getTranslationY(), boxView.getMeasuredHeight());
        slideAnimator.setDuration(duration);
        slideAnimator.addListener(this);
        slideAnimator.start();

        fadeAnimator.start();
    }

    protected void showAnimation() {
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(backgroundView, "alpha", 0f, 1f);
        fadeIn.setDuration(duration);

        ObjectAnimator slideIn = ObjectAnimator.ofFloat(boxView, "translationY", boxView.getMeasuredHeight(), 0f);
        slideIn.setDuration(duration);
        slideIn.start();

        fadeIn.start();
    }

    public void setupBox() {
        backgroundView.setFocusable(true);
        backgroundView.setFocusableInTouchMode(true);
        backgroundView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The first touch starts dismiss; later touches during the animation are consumed
                // without effect.
                if (!animating) {
                    dismiss();
                }
                animating = true;
                return true;
            }
        });

        // The empty listener makes the box clickable, so it consumes its own touches.
        boxView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        showAnimation();
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // After an animation ends the background stops taking touches, so no second dismiss can
        // start; the fade, the longer of the two, closes the host page when it ends.
        backgroundView.setOnTouchListener(null);
        animating = false;
        if (animator == fadeAnimator)
            finishActivity();
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void releasePage() {
    }

    @Override
    public boolean allowBack() {
        // Back before any dismiss starts the exit animation and keeps the page; once the animators
        // exist, Back falls through to the default and is allowed.
        if (fadeAnimator == null && slideAnimator == null) {
            dismiss();
            return false;
        }
        return super.allowBack();
    }
}
