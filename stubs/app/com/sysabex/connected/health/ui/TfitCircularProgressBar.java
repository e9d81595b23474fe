// Stand-in for the maker's ring widget (com.sysabex.connected.health.ui), which cannot be had here.
package com.sysabex.connected.health.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** Ring of progress 0..1 drawn clockwise from the start angle, with a dot at the marker. */
public class TfitCircularProgressBar extends View {
    private float progress;
    private float markerProgress;
    private int startAngle = 270;
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint marker = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();

    public TfitCircularProgressBar(Context context) {
        this(context, null);
    }

    public TfitCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        track.setStyle(Paint.Style.STROKE);
        track.setColor(Color.LTGRAY);
        arc.setStyle(Paint.Style.STROKE);
        arc.setStrokeCap(Paint.Cap.ROUND);
        arc.setColor(Color.GREEN);
        marker.setColor(Color.DKGRAY);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressColor(int color) {
        arc.setColor(color);
        invalidate();
    }

    public void setProgressStartAngle(int angle) {
        startAngle = angle;
        invalidate();
    }

    public void setMarkerProgress(float markerProgress) {
        this.markerProgress = markerProgress;
        invalidate();
    }

    public void animateProgress(float target) {
        ObjectAnimator.ofFloat(this, "progress", progress, target).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        float r = (Math.min(getWidth(), getHeight()) - stroke) / 2f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        track.setStrokeWidth(stroke);
        arc.setStrokeWidth(stroke);
        box.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawCircle(cx, cy, r, track);
        canvas.drawArc(box, startAngle, 360f * progress, false, arc);
        double a = Math.toRadians(startAngle + 360f * markerProgress);
        canvas.drawCircle(cx + r * (float) Math.cos(a), cy + r * (float) Math.sin(a), stroke * 0.7f, marker);
    }
}
