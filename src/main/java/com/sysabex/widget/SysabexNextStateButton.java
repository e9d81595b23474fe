package com.sysabex.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;

import com.sysabex.view.R;

/**
 * Custom widget for the round "Next" button.
 * </br>
 * The button has three different states and transitions between them according to different
 * tasks. These states are Next, Loading and Done.
 *
 */
public class SysabexNextStateButton extends SysabexButton {

    private static final String INSTANCE_STATE = "instanceState";
    private static final String STATE = "STATE";

    /**
     * Next state of the button. It's the initial state, represented by the "next" icon.
     */
    public static final int LEVEL_NEXT = 0;

    /**
     * Loading state of the button. Represented by a rotating "waiting" icon.
     */
    public static final int LEVEL_LOADING = 1;
    
    /**
     * Done state of the button. Represented by a "tick" icon.
     */
    public static final int LEVEL_DONE = 2;

    private RotateAnimation mRotateAnimation;
    private int mCurrentState = LEVEL_NEXT;

    public SysabexNextStateButton(Context pContext) {
        super(pContext);
        init();
    }

    public SysabexNextStateButton(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
        init();
    }

    public SysabexNextStateButton(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
        init();
    }

    /**
     * Runs after SysabexButton's init, so the font and btType background are applied first and
     * then replaced by the next icon.
     */
    private void init() {
        /**
         * The button shows only its icon, so any text set on it is cleared.
         */
        setBackgroundResource(R.drawable.icon_others_next);
        setText("");


        // One full turn about the centre every 600 ms, repeated until cancelled. The overshoot
        // makes each turn swing past and settle back.
        mRotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        mRotateAnimation.setInterpolator(new OvershootInterpolator());
        mRotateAnimation.setDuration(600);
        mRotateAnimation.setFillAfter(false);

    }

    /**
     * Puts the button to the different states of it.
     * @param pState The state of the button.
     */
    public void setState(int pState) {
        // Any value is stored, but only the three LEVEL constants change the icon or the enabled
        // state.
        mCurrentState = pState;

        switch (pState) {
            case LEVEL_NEXT:
                setBackgroundResource(R.drawable.icon_others_next);
                mRotateAnimation.cancel();
                setEnabled(true);
                break;

            case LEVEL_LOADING:
                setBackgroundResource(R.drawable.icon_others_waiting);
                // The spin restarts only if it is not already running, so repeated calls keep the
                // current rotation. The button is disabled only when a spin starts.
                if (mRotateAnimation == null || !mRotateAnimation.hasStarted() || mRotateAnimation.hasEnded()) {
                    mRotateAnimation.reset();
                    startAnimation(mRotateAnimation);

                    setEnabled(false);
                }
                break;

            case LEVEL_DONE:
                // Done does not re-enable the button; only LEVEL_NEXT does.
                if (mRotateAnimation.hasStarted() && !mRotateAnimation.hasEnded()) {
                    mRotateAnimation.cancel();
                    mRotateAnimation.reset();
                }

                setBackgroundResource(R.drawable.icon_others_tick_large);
                break;
        }
    }

    @Override
    protected void onMeasure(int pWidthMeasureSpec, int pHeightMeasureSpec) {
        super.onMeasure(pWidthMeasureSpec, pHeightMeasureSpec);
        // Keeps the button square: 120 x 80 measures as 80 x 80.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    public void setStateToLoading() {
        setState(LEVEL_LOADING);
    }

    public void setStateToNext() {
        setState(LEVEL_NEXT);
    }

    public void setStateToDone() {
        setState(LEVEL_DONE);
    }


    @Override
    public Parcelable onSaveInstanceState() {
        // Wraps the superclass state together with the current level so the level survives
        // recreation.
        Bundle bundle = new Bundle();
        bundle.putParcelable(INSTANCE_STATE, super.onSaveInstanceState());
        bundle.putInt(STATE, mCurrentState);
        return bundle;
    }
    
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // Restoring LEVEL_LOADING restarts the spin and disables the button.
            setState(bundle.getInt(STATE));
            state = bundle.getParcelable(INSTANCE_STATE);
        }
        super.onRestoreInstanceState(state);
    }

    public int getNextButtonState() {
        return mCurrentState;
    }
}
