package com.sysabex.twellness.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.Transformation;

import com.sysabex.twellness.BaseActivity;
import com.sysabex.twellness.R;

public class DropArrowView extends View
{

	private int mWidthSize;

	public DropArrowView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// initialize and setup animation stuff

		this.myAnimation.setInterpolator(new OvershootInterpolator());
		this.myAnimation.setDuration(DURATION);

		mPaintFill = new Paint();
		mPaintFill.setAntiAlias(true);
		mPaintFill.setColor(BaseActivity.getActivity().getResources().getColor(R.color.LightGrey));

		mStrokePaint = new Paint();
		mStrokePaint.setAntiAlias(true);
		mStrokePaint.setStrokeMiter(0f);
		mStrokePaint.setColor(BaseActivity.getActivity().getResources().getColor(R.color.DarkGrey));
		mStrokePaint.setStyle(Paint.Style.STROKE);
		mStrokePaint.setStrokeWidth(5);
		mStrokePaint.setStrokeJoin(Paint.Join.ROUND);

		// Copies the stroke paint's settings, then switches to fill so the notch interior is
		// painted in the lighter colour.
		fillPaintArrow = new Paint(mStrokePaint);
		fillPaintArrow.setStyle(Paint.Style.FILL);
		fillPaintArrow.setColor(BaseActivity.getActivity().getResources().getColor(R.color.LightGrey));
		this.myAnimation.setFillEnabled(true);

		mPath = new Path();

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		mWidthSize = View.MeasureSpec.getSize(widthMeasureSpec);

		int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

		// arrow size is the smaller of the measured width and height
		mSize = Math.min(mWidthSize, heightSize);

		// initial state, relative to mDrawPointX, which drawing adds
		mTriLeft = new Point(0, 0);
		mTriRigth = new Point(mSize, 0);
		// Every measure pass resets the apex to depth 0, so a relayout flattens the notch; for a
		// 300 by 60 view mSize is 60 and the apex sits at x 30.
		mTriDown = new Point(mSize / 2, 0);

		setMeasuredDimension(mWidthSize, heightSize);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		drawStroke(canvas);

	}

	private void drawStroke(Canvas canvas)
	{

		// Both drawing methods lock mPath because they reset and rebuild the same shared path.
		synchronized (mPath)
		{

			// Rebuilt per frame because the animation keeps changing cornerRadius.
			mCornerPathEffect = new CornerPathEffect(cornerRadius);

			mStrokePaint.setPathEffect(mCornerPathEffect);

			mPath.reset();
			mPath.moveTo(0, 0);

			mPath.lineTo(mDrawPointX.x + mTriLeft.x, 0);
			mPath.lineTo(mDrawPointX.x + mTriDown.x, mTriDown.y);
			mPath.lineTo(mDrawPointX.x + mTriRigth.x, 0);
			// Runs on to twice the width so the line reaches past the right edge.
			mPath.lineTo(mWidthSize * 2, 0);

			canvas.drawPath(mPath, mStrokePaint);
			// The fill, drawn after the stroke, treats the open path as closed along y 0, so it
			// paints over the inside of the notch.
			canvas.drawPath(mPath, fillPaintArrow);

		}
	}

	protected void drawFill(Canvas canvas)
	{

		synchronized (mPath)
		{

			mPath.reset();
			mPath.moveTo(mDrawPointX.x + mTriLeft.x, mTriLeft.y);
			mPath.lineTo(mDrawPointX.x + mTriDown.x, mTriDown.y);
			mPath.lineTo(mDrawPointX.x + mTriRigth.x, mTriRigth.y);
			mPath.lineTo(mDrawPointX.x + mTriLeft.x, mTriLeft.y);
			mPath.close();

			CornerPathEffect rotateEffect = new CornerPathEffect(cornerRadius);

			mPaintFill.setPathEffect(rotateEffect);

			canvas.drawPath(mPath, mPaintFill);

		}
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();

	}

	public void toDown()
	{

		// Cancelling first and then calling setTarget makes the new run start from the depth
		// already reached; for a height of 60 the target depth is 40.
		myAnimation.cancel();

		// 2/3 of the height
		myAnimation.setTarget(getHeight() * 2 / 3);

		this.startRadius = cornerRadius;

		this.startAnimation(myAnimation);

	}

	public void toUp()
	{

		myAnimation.cancel();

		myAnimation.setTarget(0);
		this.startRadius = cornerRadius;

		this.startAnimation(myAnimation);

	}

	/**
	 * moves the arrow so that it is centered on the given x position
	 */
	public void drowTo(PointF drawPointX)
	{

		// Changes the caller's PointF in place and keeps it; with mSize 60, x 150 becomes 120, so
		// the notch spans 120 to 180.
		drawPointX.x -= mSize / 2;

		mDrawPointX = drawPointX;
		// A running animation already invalidates every frame, so only a still view is redrawn
		// here.
		if (!myAnimation.hasStarted() || myAnimation.hasEnded())
		{
			invalidate();
		}

	}

	private final class AnimationExtension extends Animation
	{

		private int mStart;
		private int mTarget;
		private int targetRadius;

		

		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t)
		{
			
			// Going from 0 to 40, half time gives 20; the overshoot interpolator passes 1 near the
			// end, so the depth briefly exceeds its target, and a negative result is clamped to 0.
			mTriDown.y = (int) (mStart + ((mTarget - mStart) * interpolatedTime));

			if (mTriDown.y < 0)
				mTriDown.y = 0;

			cornerRadius = startRadius
					+ ((targetRadius - startRadius) * interpolatedTime);

			if (cornerRadius < 0)
				cornerRadius = 0;
			else if (cornerRadius > 90)
				cornerRadius = 90;

			invalidate();
		}

		public void setTarget(int target)
		{
			mStart = mTriDown.y;
			mTarget = target;

			// Rising toward a smaller depth rounds the corners to 90, while sinking sharpens them
			// to 0.
			if (mStart > mTarget)
			{
				targetRadius = 90;
			}
			else
			{

				targetRadius = 0;
			}

		}

	}

	private Paint mPaintFill;
	private Paint mStrokePaint;

	private CornerPathEffect mCornerPathEffect;
	private Path mPath;
	private PointF mDrawPointX = new PointF(0, 0);
	/**
	 * variables for visualized arrow
	 */
	private Point mTriLeft;
	private Point mTriRigth;
	private Point mTriDown;
	private float cornerRadius = 90;

	private static final long DURATION = 1000;

	private AnimationExtension myAnimation = new AnimationExtension();
	private float startRadius;
	private Paint fillPaintArrow;
	private int mSize;
}
