/*
 * Shows one day's nonzero heart-rate readings as a line on an XYPlot with threshold and range
 * markers. The user drags across the plot to pick a reading, which is then shown in a sliding data
 * panel that belongs to the hosting activity. onCreateView builds the series and registers the
 * fragment as both touch and plot listener. After every draw, onAfterDraw caches each point's
 * pixel x and the formatters. onTouch maps a touch x to a point index, stores it as the shared
 * selection and starts MyMarkerAnimation, which moves the arrow and fills the panel text on each
 * frame. Lifting the finger clears the selection and collapses the panel.
 */
package com.sysabex.twellness.views.activitysummary;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidplot.Plot;
import com.androidplot.PlotListener;
import com.androidplot.util.ValPixConverter;
import com.androidplot.xy.LineAndPointRenderer;
import com.androidplot.xy.XValueMarker;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;
import com.sysabex.twellness.BaseActivity;
import com.sysabex.twellness.R;
import com.sysabex.twellness.customviews.DropArrowView;
import com.sysabex.twellness.model.SportsData;
import com.sysabex.twellness.model.graph.DailyGraphPulseBarFormatter;
import com.sysabex.twellness.model.graph.GraphBackgroundBarFormatter;
import com.sysabex.twellness.model.graph.GraphBackgroundBarRenderer;
import com.sysabex.twellness.model.graph.GraphBarFormatter;
import com.sysabex.twellness.util.AndroidPlotAPI;
import com.sysabex.twellness.util.Constants;
import com.sysabex.twellness.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivitySummaryGraphPagerItemPulseFragment extends Fragment implements View.OnTouchListener, PlotListener {

    private static final int RANDOM_DATA_COUNT = 7;
    /**
     * Readings at or below THRESHOLD_VALUE_MIN, or at or above THRESHOLD_VALUE_MAX, are coloured
     * red in MyMarkerAnimation. Both values are also passed to the AndroidPlotAPI setup calls.
     */
    public final static int THRESHOLD_VALUE_MAX = 100;
    public final static int THRESHOLD_VALUE_MIN = 40;
    /**
     * Readings strictly between RANGE_MIN and RANGE_MAX are coloured green. These two values are
     * also passed to addRangeMarkerPulseToday.
     */
    public final static int RANGE_MAX = 85;
    public final static int RANGE_MIN = 50;

    private XYPlot plot;
    private GraphBackgroundBarFormatter mLineFormatterForBackground;
    private GraphBarFormatter mLineFormatterForBar;
    private DailyGraphPulseBarFormatter mLineFormatterPulse;

    /**
     * Screen x of each plotted point, in series order, rebuilt after every draw. Because x values
     * fall from 70 downward, these pixels run right to left, which is why the touch search
     * reverses them.
     */
    private float[] mXCoordinatsOfSeries;
    /**
     * Index of the touched point together with its series. It is null when nothing is selected,
     * which stops MyMarkerAnimation from filling the panel and onPlotClickedForBackground from
     * highlighting.
     */
    private Pair<Integer, XYSeries> selection;
    private XYSeries mSeriesToWork;
    /**
     * Holds -5 after a reset, a value no point index can take.
     */
    private int lastSelectedIndex;

    /**
     * True once the panel slide-down has started; lifting the finger collapses the panel only
     * while this is set.
     */
    private boolean isOpenDropView = false;
    private LinearLayout mDataLayout;
    private ValueAnimator mAnimator;
    private DropArrowView mDrop;
    private TextView txtDropViewText, txtDropViewDate, txtDropViewDataType, txtDropAboveInfo, txtDropBelowInfo;
    private XValueMarker marker = null;

    private MyMarkerAnimation mAnim;
    private AnimationSet animSet;
    private SportsData sportsData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.graph_view_pager_item_pulse_frragment_layout, container, false);

        plot = (XYPlot) rootView.findViewById(R.id.dailyPulseXYPlot);

        Number[] randomData = new Number[RANDOM_DATA_COUNT];
        for (int i = 0; i < randomData.length; i++) {
            randomData[i] = i * 10;
        }

        Number[] randomDate = new Number[]{10, 20, 30, 40, 50, 60, 70};

        List<Integer> heartDataNoneZero = new ArrayList<Integer>();

        Bundle bundle = getArguments();

        if (bundle != null && bundle.containsKey(Constants.PULSE_SPORTS_DATA)) {
            sportsData = (SportsData) bundle.getSerializable(Constants.PULSE_SPORTS_DATA);
        }

        Number[] randomDataX;
        Number[] pulseValues;

        // Zero readings are dropped, so a reading's plotted index differs from its position in
        // getHeartDetail whenever zeros come before it.
        if (sportsData != null && sportsData.getHeartDetail() != null) {
            List<Integer> heartData = sportsData.getHeartDetail();
            if (heartData.size() > 0) {

                for (int i = 0; i < heartData.size(); i++) {
                    if (!heartData.get(i).equals(0)) {
                        heartDataNoneZero.add(heartData.get(i));
                    }
                }

                randomDataX = new Number[heartDataNoneZero.size()];
                pulseValues = new Number[heartDataNoneZero.size()];

                // X values step down by 10 from 70: the first reading sits at 70, the second at
                // 60, and so on, so the first reading is at the right end.
                int index = 7;

                for (int i = 0; i < heartDataNoneZero.size(); i++) {

                    randomDataX[i] = index * 10;
                    index--;
                    pulseValues[i] = heartDataNoneZero.get(i);

                }

            } else {
                randomDataX = new Number[0];
                pulseValues = new Number[0];
            }
        } else {
            // With no data both arrays stay empty, so onPlotClickedLinePoint later finds no
            // coordinates and returns.
            randomDataX = new Number[0];
            pulseValues = new Number[0];
        }

        plot = AndroidPlotAPI.prepareGraphPulseToday(plot,
                randomDate, THRESHOLD_VALUE_MAX, new Number[][]{
                        pulseValues
                });

        plot = AndroidPlotAPI.addRangeMarkerPulseToday(plot, RANGE_MIN, RANGE_MAX);

        plot = AndroidPlotAPI.addSeriesForPulseToday(plot, THRESHOLD_VALUE_MAX, THRESHOLD_VALUE_MIN, RANGE_MAX,
                RANGE_MIN, randomDataX, pulseValues);

        // onAfterDraw must run at least once before a touch can select anything, because it fills
        // mXCoordinatsOfSeries.
        plot.setOnTouchListener(this);
        plot.addListener(this);

        // The panel and its text views come from the hosting activity's layout, not from this
        // fragment's view.
        mDataLayout = BaseActivity.getActivity().getDataLayout();
        mDrop = (DropArrowView) mDataLayout.findViewById(R.id.arrow);
        txtDropViewText = (TextView) mDataLayout.findViewById(R.id.textView_value);
        txtDropViewDate = (TextView) mDataLayout.findViewById(R.id.txtDate);
        txtDropViewDataType = (TextView) mDataLayout.findViewById(R.id.txtDataType);
        txtDropAboveInfo = (TextView) mDataLayout.findViewById(R.id.txtAboveInfo);
        txtDropBelowInfo = (TextView) mDataLayout.findViewById(R.id.txtBelowInfo);

        return rootView;

    }

    /**
     * Reverses the array in place and returns that same array, so callers pass a clone to keep the
     * original order.
     */
    public float[] reverse(float[] data) {
        for (int left = 0, right = data.length - 1; left < right; left++, right--) {
            // swap the values at the left and right indices
            float temp = data[left];
            data[left] = data[right];
            data[right] = temp;
        }
        return data;
    }

    private void onPlotClickedLinePoint(MotionEvent event) {
        RectF plotBound = plot.getGraphWidget().getGridRect();
        if (!plotBound.contains(event.getX(), event.getY())) {
            return; // dont allow taps outside chart bound
        }

        if (mXCoordinatsOfSeries == null) {
            return;
        }

        if (mXCoordinatsOfSeries.length <= 0) {
            return;
        }

        // Arrays.binarySearch needs ascending input and the pixel x values descend, so a reversed
        // copy is searched instead.
        float[] mXCoordinatsOfSeriesReversed = reverse(mXCoordinatsOfSeries.clone());
        int mBinarySearchResultReversed = Arrays.binarySearch(mXCoordinatsOfSeriesReversed, event.getX());
        // The two steps combine to n + 1 + r. For a miss with insertion point p (r = -p-1) this is
        // n - p, the original index of the nearest point left of the touch. Example: n=3, reversed
        // [100,200,300], touch at 250 gives r=-3, then -6+3=-3, then 3-2=1, which is the point at
        // pixel 200.
        int mBinarySearchResult = (mXCoordinatsOfSeriesReversed.length + 3) * (-1) - mBinarySearchResultReversed;
        mBinarySearchResult = mBinarySearchResult * (-1) - 2;
        // r == -1 means the touch lies left of every point. The formula would then give n, one
        // past the end, so the leftmost point (last index) is used. A touch right of every point
        // gives p = n and therefore index 0.
        if (mBinarySearchResultReversed == -1) {
            mBinarySearchResult = mXCoordinatsOfSeries.length - 1;
        } else if (mBinarySearchResultReversed >= 0) {
            // An exact hit on reversed[r] is that point itself: original index n-1-r.
            mBinarySearchResult = mXCoordinatsOfSeries.length - 1 - mBinarySearchResultReversed;
        }

        if (mBinarySearchResult != lastSelectedIndex) {
            lastSelectedIndex = mBinarySearchResult;
        }

        selection = new Pair<Integer, XYSeries>(mBinarySearchResult, mSeriesToWork);

        // mLineFormatterPulse is set in the same prepareSeriesSearchArray call that makes
        // mXCoordinatsOfSeries non-empty, so it is non-null here.
        mLineFormatterPulse.setSelectedIndex(mBinarySearchResult);

        if (selection != null && mSeriesToWork != null) {
            // A new marker animation starts only when none is running. Dragging during a 500 ms
            // run therefore just changes the selection, which the running animation reads on its
            // next frame.
            if (mAnim == null || !mAnim.hasStarted() || mAnim.hasEnded()) {
                // open dropView
                if (isOpenDropView) {
                    //dropView is already opened
                } else {
                    slideDownActivityDataView();
                }

                mAnim = new MyMarkerAnimation();
                plot.startAnimation(mAnim);
            }
        }
    }

    private void onPlotClickedForBackground(MotionEvent event) {
        if (selection != null) {
            // Turns the selected point's x value back into a background bar index: x=70 gives 6
            // and x=10 gives 0. It runs after onPlotClickedLinePoint, so lastSelectedIndex is
            // already current.
            mLineFormatterForBackground.setSelectedIndex((selection.second.getX(lastSelectedIndex).intValue() / 10) - 1);
        }
    }

    public void onMarkerReDrawed(float markerPositionAsPixel) {
        // Moves the arrow tip to the marker's pixel x, at y 0.
        mDrop.drowTo(new PointF(markerPositionAsPixel, 0));
    }

    private void slideDownActivityDataView() {

        int[] location = new int[2];
        plot.getLocationInWindow(location);

        Display display = BaseActivity.getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;

        // The animator is built once and reused. Later calls only restart it, and onMarkerReset
        // reverses it to collapse the panel.
        if (mAnimator == null) {
            // Panel height grows from 0 to 35% of the display height, for example 672 px on a
            // display 1920 px tall.
            mAnimator = ValueAnimator.ofInt(0, (int) (height * 0.35));
            mDataLayout.setVisibility(View.VISIBLE);
            final ViewGroup.LayoutParams mLayoutParams = mDataLayout.getLayoutParams();
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame writes the animated height into the panel's layout params and
                    // requests a new layout so the change shows.
                    mLayoutParams.height = (Integer) animation.getAnimatedValue();
                    mDataLayout.requestLayout();
                }
            });

            mAnimator.setDuration(500);
            mAnimator.setInterpolator(new OvershootInterpolator());

            mAnimator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    mDrop.toUp();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    mDrop.toDown();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
        }
        mAnimator.start();
        isOpenDropView = true;
    }

    // <PlotListener>
    @Override
    public void onBeforeDraw(Plot source, Canvas canvas) {
    }

    @Override
    public void onAfterDraw(Plot source, Canvas canvas) {
        // Pixel positions exist only after the renderer has drawn, so the search array is rebuilt
        // after every draw.
        mXCoordinatsOfSeries = prepareSeriesSearchArray(source);

        GraphBackgroundBarRenderer backgroundRenderer = (GraphBackgroundBarRenderer) source.getRenderer(GraphBackgroundBarRenderer.class);
        final List<XYSeries> xySeries = source.getSeriesListForRenderer(GraphBackgroundBarRenderer.class);

        if (xySeries != null && xySeries.size() > 0) {
            mLineFormatterForBackground = backgroundRenderer.getFormatter(xySeries.get(0));
            // The background highlight is cleared after each draw, so onTouch must set it again
            // before every redraw it requests.
            mLineFormatterForBackground.setSelectedIndex(-1);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // Stops parent views from intercepting the rest of the gesture while the finger is on the
        // plot.
        this.getView().getParent().requestDisallowInterceptTouchEvent(true);

        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {

            // Order matters: the line-point step sets selection and lastSelectedIndex, and the
            // background step reads them.
            onPlotClickedLinePoint(event);
            onPlotClickedForBackground(event);
            plot.redraw();

        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {

            // Collapses only when a marker animation exists and the panel is open, so a lift with
            // no earlier selection does nothing.
            if (mAnim != null && isOpenDropView) {
                mAnim.reset();
                resetMarkerWithoutRedraw();
                isOpenDropView = false;
            }
        }
        // Consumes every event so the plot keeps receiving the move and up events of the gesture.
        return true;
    }

    /**
     * Runs for 500 ms with overshoot. All its effect comes from the per-frame work in
     * applyTransformation, which reads the shared selection on every frame.
     */
    private final class MyMarkerAnimation extends Animation {

        public MyMarkerAnimation() {
            setInterpolator(new OvershootInterpolator());
            setDuration(500);
        }

        @Override
        protected void applyTransformation(float interpolatedTime,
                                           Transformation transformation) {
            super.applyTransformation(interpolatedTime, transformation);

            if (selection != null && mSeriesToWork != null) {

                if (mSeriesToWork.getX(selection.first) != null && mSeriesToWork.getY(selection.first) != null) {
                    // Only the x pixel is used; the y value is 0, and the calculated minimum Y is
                    // passed as both range bounds.
                    PointF markerPositionAsPixel = ValPixConverter
                            .valToPix(
                                    mSeriesToWork.getX(selection.first),
                                    0,
                                    plot.getGraphWidget().getGridRect(), plot.getCalculatedMinX(), plot.getCalculatedMaxX(),
                                    plot.getCalculatedMinY(), plot.getCalculatedMinY());
                    onMarkerReDrawed(markerPositionAsPixel.x);

                    // Colour bands by reading: 40 or below, or 100 and above, red; 41–50 and 85–99
                    // orange; 51–84 green. The green bounds are exclusive, so 50 and 85 both end
                    // up orange.
                    int textColor = Color.RED;

                    if (mSeriesToWork.getY(selection.first).intValue() < ActivitySummaryGraphPagerItemPulseFragment.RANGE_MAX
                            && mSeriesToWork.getY(selection.first).intValue()
                            > ActivitySummaryGraphPagerItemPulseFragment.RANGE_MIN) {
                        // green
                        textColor = getResources().getColor(R.color.sysabex_green);
                    }
                    if (mSeriesToWork.getY(selection.first).intValue() <= ActivitySummaryGraphPagerItemPulseFragment.THRESHOLD_VALUE_MIN
                            || mSeriesToWork.getY(selection.first).intValue() >= ActivitySummaryGraphPagerItemPulseFragment.THRESHOLD_VALUE_MAX) {
                        // red
                        textColor = Color.RED;

                    }
                    if ((mSeriesToWork.getY(selection.first).intValue() > ActivitySummaryGraphPagerItemPulseFragment.THRESHOLD_VALUE_MIN
                            && mSeriesToWork.getY(selection.first).intValue()
                            <= ActivitySummaryGraphPagerItemPulseFragment.RANGE_MIN)
                            || (mSeriesToWork.getY(selection.first).intValue() < ActivitySummaryGraphPagerItemPulseFragment.THRESHOLD_VALUE_MAX
                            && mSeriesToWork.getY(selection.first).intValue()
                            >= ActivitySummaryGraphPagerItemPulseFragment.RANGE_MAX)) {
                        // orange
                        textColor = getResources().getColor(R.color.sysabex_orange);
                    }

                    txtDropViewText.setTextColor(textColor);

                    txtDropViewDate.setVisibility(View.VISIBLE);
                    txtDropViewDataType.setVisibility(View.VISIBLE);
                    txtDropViewText.setVisibility(View.VISIBLE);

                    txtDropViewDataType.setText(getResources().getString(R.string.pulse));
                    // Shows the integer value, formatted by StringUtils.getDottedNumber.
                    txtDropViewText.setText(StringUtils.getDottedNumber(mSeriesToWork.getY(selection.first).intValue()));

                    txtDropViewDate.setVisibility(View.VISIBLE);
                    txtDropViewDate.setText(getString(R.string.lastPulseMeasurements));
                }
            }
        }
    }

    /**
     * -5 serves as "no selection" for the formatters and for lastSelectedIndex. The next draw then
     * sets the background formatter to -1.
     */
    protected void resetMarkerWithoutRedraw() {
        selection = null;
        mLineFormatterForBackground.setSelectedIndex(-5);
        if (mLineFormatterForBar != null) {
            mLineFormatterForBar.setSelectedIndex(-5);
        }

        if (mLineFormatterPulse != null) {
            mLineFormatterPulse.setSelectedIndex(-5);
        }

        lastSelectedIndex = -5;
        onMarkerReset();
    }

    private void onMarkerReset() {


        if (mAnimator != null) {
            // Plays the slide-down backwards, shrinking the panel back to height 0.
            mAnimator.reverse();
            System.out.println("animator reverse");
        }

    }

    private float[] prepareSeriesSearchArray(Plot source) {

        float[] xCoordinatsOfSeriesPreparation = null;

        // Reads the plot field rather than source; the fragment registers as listener only on
        // plot.
        final List<XYSeries> mLineSeries = plot.getSeriesListForRenderer(LineAndPointRenderer.class);

        // With no line series yet the array is empty, which makes touches return early.
        if (mLineSeries == null) {
            System.out.println("Series is null");
            xCoordinatsOfSeriesPreparation = new float[0];

        } else {

            // Exactly one line series is required. Any other count throws a RuntimeException from
            // inside the draw callback.
            if (mLineSeries.size() != 1) {
                throw new RuntimeException("1 tane line serisi olmali, ne az ne fazla");

            } else {
                mSeriesToWork = mLineSeries.get(0);
                final LineAndPointRenderer lineAndPointRenderer = (LineAndPointRenderer) plot
                        .getRenderer(LineAndPointRenderer.class);

                mLineFormatterPulse = (DailyGraphPulseBarFormatter) lineAndPointRenderer.getFormatter(mSeriesToWork);

                int counter = 0;
                xCoordinatsOfSeriesPreparation = new float[mSeriesToWork.size()];

                // The renderer's points from its last draw give each point's pixel x. The array is
                // sized by the series length and filled in the renderer's order.
                ArrayList<Pair<PointF, Integer>> pointsList = lineAndPointRenderer.getPoints();

                for (final Pair<PointF, Integer> p : pointsList) {
                    xCoordinatsOfSeriesPreparation[counter++] = p.first.x;
                }
            }

        }
        return xCoordinatsOfSeriesPreparation;
    }

}
