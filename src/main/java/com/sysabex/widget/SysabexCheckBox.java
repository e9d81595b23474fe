/*
 * Gives a checkbox an asset font chosen in XML and a scale that shrinks on press and grows on
 * release. init loads the font only when attributes are present, then always calls initAnimations.
 * onTouchEvent starts an animation and then passes every event on to the superclass. Because
 * initAnimations is protected and called from the constructor, an override runs before any
 * subclass field initialisers.
 */
package com.sysabex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;

import com.sysabex.view.R;

/**
 * CheckBox with the same font lookup as SysabexButton and a press/release scale animation;
 * toggling is not delayed.
 */
public class SysabexCheckBox extends CheckBox {

    private static final int ANIM_DURATION = 150;
    private ScaleAnimation mScaleAnimationSmall;
    private ScaleAnimation mScaleAnimationBig;

    public SysabexCheckBox(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
        init(pAttrs);
    }

    public SysabexCheckBox(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
        init(pAttrs);
    }

    public SysabexCheckBox(Context pContext) {
        super(pContext);
        init(null);
    }

    private void init(AttributeSet pAttrs) {
        if (pAttrs != null) {

            TypedArray attributes = getContext().obtainStyledAttributes(pAttrs, R.styleable.SysabexCheckBox);
            // Null when the attribute is absent, which selects the default asset font.
            String fontName = attributes.getString(R.styleable.SysabexCheckBox_ckFontName);

            Typeface myTypeface;
            if (fontName != null) {
                myTypeface = Typeface.createFromAsset(getContext().getAssets(), fontName);
            } else {
                myTypeface = Typeface.createFromAsset(getContext().getAssets(), "Sysabex_Satura_Demi.ttf");
            }
            this.setTypeface(myTypeface);

            attributes.recycle();
        }

        // Runs even without attributes, so the code-only constructor also gets working animations.
        initAnimations();
    }

    protected void initAnimations() {
        mScaleAnimationSmall = new ScaleAnimation(1.f, 0.9f, 1.f, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mScaleAnimationSmall.setDuration(ANIM_DURATION);
        mScaleAnimationSmall.setFillEnabled(false);
        // fillAfter keeps each animation's end scale, 0.9 after a press and 1.0 after release,
        // until the next one starts.
        mScaleAnimationSmall.setFillAfter(true);
        // OvershootInterpolator goes slightly past the target before settling, so a press briefly
        // dips below 0.9.
        mScaleAnimationSmall.setInterpolator(new OvershootInterpolator());

        mScaleAnimationBig = new ScaleAnimation(0.9f, 1.f, 0.9f, 1.f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mScaleAnimationBig.setDuration(ANIM_DURATION);
        mScaleAnimationBig.setFillEnabled(false);
        mScaleAnimationBig.setFillAfter(true);
        mScaleAnimationBig.setInterpolator(new OvershootInterpolator());
    }

    @Override
    public boolean onTouchEvent(MotionEvent pEvent) {
        System.out.println(getText() + " event : " + pEvent.getAction());

        // Unlike SysabexButton, animations start here whether or not the view is enabled.
        switch (pEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startAnimation(mScaleAnimationSmall);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startAnimation(mScaleAnimationBig);
                break;
        }

        // Returning the superclass result keeps its toggle and event consumption rules unchanged.
        return super.onTouchEvent(pEvent);
    }
}
