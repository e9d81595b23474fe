package com.sysabex.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

import com.sysabex.view.R;

/**
 * A Viewpager that implements sliding in/out animation. It animates children
 * layouts in addition to the page transition animation.
 */
public class MyViewPager extends ViewPager {
    /**
     * MyViewPager slides each page's children in from the side the page is entering from, on top
     * of the normal page transition.
     */
    protected static final int ANIMATED = 0;
    private LayoutAnimationController mController;
    DisplayMetrics metrics;


    private boolean animStarted;
    private Animation mLoadAnimationRightIn;
    private Animation mLoadAnimationLeftIn;

    private int lastPosition = -1;

    /**
     * Flag to prevent any movement on viewpager
     */
    private boolean isPagingEnabled = true;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public MyViewPager(Context context) {
        super(context);
        init();
    }

    TranslateAnimation anim_2;

    private void init() {

        /**
         * Initialize left and right in animations and a layout animation controller for
         * the page children.
         */
        mLoadAnimationRightIn = AnimationUtils.loadAnimation(
                getContext(), R.anim.slide_in_right);
        Interpolator interpolator = new DecelerateInterpolator();
        mLoadAnimationRightIn.setInterpolator(interpolator);

        mLoadAnimationRightIn.setFillAfter(false);
        mLoadAnimationRightIn.setFillBefore(false);
        // With fill enabled and both fills off, the transform applies only while the animation
        // runs. Children waiting out their delay are drawn in place, and none keeps the final
        // offset.
        mLoadAnimationRightIn.setFillEnabled(true);

        mLoadAnimationLeftIn = AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_in_left);
        mLoadAnimationLeftIn.setInterpolator(new AccelerateDecelerateInterpolator());
        mLoadAnimationLeftIn.setFillAfter(false);
        mLoadAnimationLeftIn.setFillBefore(false);
        mLoadAnimationLeftIn.setFillEnabled(true);

        // One controller serves both directions; the page transformer swaps its animation before
        // each run.
        mController = new LayoutAnimationController(mLoadAnimationRightIn);
        // The delay is a fraction of the child animation's duration: with a 400 ms slide, each
        // child starts 120 ms after the one before.
        mController.setDelay(0.3f);
        mController.setOrder(LayoutAnimationController.ORDER_NORMAL);


        /**
         * ViewPager's page transformer allows us to animate Viewpager transitions. We intercept
         * this animation and start the children layouts' animation according to their positions:
         * pages to the right slide in from the right, pages to the left slide in from the left.
         */
        setPageTransformer(true, new PageTransformer() {

            @Override
            public void transformPage(View view, float position) {

                // Every page must be a ViewGroup; any other page view fails this cast.
                final ViewGroup v = (ViewGroup) view;

                // Pages wholly off screen, beyond one page width on either side, are hidden. Those
                // in [-1, 1] are fully opaque.
                if (position < -1) {
                    view.setAlpha(0);
                } else if (position <= 1) {
                    v.setAlpha(1);
                    // The child animation fires once per transition, after the page has moved past
                    // half a page width. animStarted blocks repeats while the drag continues.
                    if (Math.abs(position) > 0.5f) {
                        if (position > 0 && !animStarted) {

                            System.out.println("xXx slide in");
                            mController.setAnimation(mLoadAnimationRightIn);
                            animStarted = true;
                            AnimateGroup(v);
                        } else if (position < 0 && !animStarted) {
                            mController.setAnimation(mLoadAnimationLeftIn);
                            System.out.println("xXx slide out");
                            animStarted = true;
                            AnimateGroup(v);
                        }
                    }

                    // The flag clears only when a page sits exactly at 0, i.e. the pager has
                    // settled.
                    if (position == 0.f)
                        animStarted = false;

                } else {
                    view.setAlpha(0);
                }

            }
        });
    }

    /**
     * Starts layout animation for a view group. Loops through all the children layouts
     * and starts the layout animation on each of them, then on the group itself.
     * @param viewGroup the group to animate
     */
    protected void AnimateGroup(ViewGroup viewGroup) {

        // Every direct child must also be a ViewGroup. Children start before the group, and all
        // share one controller and so its current animation.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            ViewGroup child = (ViewGroup) viewGroup.getChildAt(i);
            child.setLayoutAnimation(mController);
            child.startLayoutAnimation();
        }

        viewGroup.setLayoutAnimation(mController);
        viewGroup.startLayoutAnimation();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When paging is off, touches are neither intercepted nor consumed, so the pager never
        // scrolls by swipe while its children still receive events.
        if (this.isPagingEnabled) {
            return super.onTouchEvent(event);
        }

        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.isPagingEnabled) {
            return super.onInterceptTouchEvent(event);
        }

        return false;
    }

    public void setPagingEnabled(boolean enabled) {
        this.isPagingEnabled = enabled;
    }
}
