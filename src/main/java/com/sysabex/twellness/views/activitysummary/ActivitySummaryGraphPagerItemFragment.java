/*
 * Shows one day of hourly step, distance or calorie totals as a bar chart and lets the user drag
 * across it to inspect single hours. onCreateView reads the day's SportsData and the page type
 * from the arguments, builds 24 hour slots placed ten units apart on the x axis, picks a color by
 * goal progress and hands everything to AndroidPlotAPI. Touches pick the nearest bar, highlight it
 * and its background slot, slide open a data panel that belongs to the activity, and run
 * MyMarkerAnimation, which moves the arrow and fills the panel's texts. Lifting the finger clears
 * the highlight and collapses the panel by reversing the same animator.
 */
package com.sysabex.twellness.views.activitysummary;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.androidplot.LineRegion;
import com.androidplot.Plot;
import com.androidplot.PlotListener;
import com.androidplot.util.ValPixConverter;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;
import com.sysabex.twellness.BaseActivity;
import com.sysabex.twellness.R;
import com.sysabex.twellness.customviews.DropArrowView;
import com.sysabex.twellness.model.SportsData;
import com.sysabex.twellness.model.graph.DailyGraphBarFormatter;
import com.sysabex.twellness.model.graph.DailyGraphBarRenderer;
import com.sysabex.twellness.model.graph.GraphBackgroundBarFormatter;
import com.sysabex.twellness.model.graph.GraphBackgroundBarRenderer;
import com.sysabex.twellness.util.AndroidPlotAPI;
import com.sysabex.twellness.util.Constants;
import com.sysabex.widget.SysabexTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Acts as both touch listener and plot listener of its own plot; the touch path dereferences the
 * formatters that onAfterDraw stores, so the plot has to draw once before touches are handled.
 */
public class ActivitySummaryGraphPagerItemFragment extends Fragment implements View.OnTouchListener, PlotListener {
    ViewHolder holder;
    /**
     * Taken from the activity rather than inflated here, so the panel's size, visibility and texts
     * live outside this fragment's view.
     */
    private LinearLayout mDataLayout;
    private TextView txtDropAboveInfo, txtDropBelowInfo;
    int lastSelectedIndex;
    Calendar clStartDate = Calendar.getInstance(new Locale("tr", "TR"));
    private MyMarkerAnimation mAnim;
    private ValueAnimator mAnimator;
    private DropArrowView mDrop;
    private SysabexTextView txtInfo;
    /**
     * True from slideDownActivityDataView until the next ACTION_UP; it keeps a drag from starting
     * the slide-down again on every move.
     */
    private boolean isOpenDropView = false;
    /**
     * Shared by the touch path and MyMarkerAnimation: the touch path sets it to the first
     * DailyGraphBarRenderer series and the animation switches it to the second.
     */
    private XYSeries mSeriesToWork;
    private TextView txtDropViewDate, txtDropViewText, txtDropViewDataType;
    private DailyGraphBarFormatter mLineFormatter;
    private GraphBackgroundBarFormatter mLineFormatterForBackground;
    /**
     * Index of the nearest bar plus the series it came from; null after a reset, which stops
     * MyMarkerAnimation and the background highlight from updating.
     */
    private Pair<Integer, XYSeries> selection;
    private SportsData data;
    /**
     * graphType follows the page position argument (0 step, 1 distance, 2 calorie, 3 sleep);
     * graphColor stays red unless a data branch below sets it.
     */
    private int graphType, graphColor = Color.RED;
    private SportsData sleepBeforeDayData;
    private List<List<Double>> lstSleepGraphData;

    private int graphCategory;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.graph_view_pager_item_fragment_layout, container, false);
        holder = new ViewHolder(view);
        // The arrow, value, date, unit and info texts are all looked up inside the activity's
        // panel, not inside the inflated view.
        mDataLayout = BaseActivity.getActivity().getDataLayout();
        mDrop = (DropArrowView) mDataLayout.findViewById(R.id.arrow);
        txtDropViewText = (TextView) mDataLayout.findViewById(R.id.textView_value);
        txtDropViewDate = (TextView) mDataLayout.findViewById(R.id.txtDate);
        txtDropViewDataType = (TextView) mDataLayout.findViewById(R.id.txtDataType);
        txtInfo = (SysabexTextView) mDataLayout.findViewById(R.id.txtAboveInfo);
        txtDropAboveInfo = (TextView) mDataLayout.findViewById(R.id.txtAboveInfo);
        txtDropBelowInfo = (TextView) mDataLayout.findViewById(R.id.txtBelowInfo);
        // Both info texts start hidden; nothing in this class shows them again.
        txtDropAboveInfo.setVisibility(View.GONE);
        txtDropBelowInfo.setVisibility(View.GONE);

        // One slot per hour of the day; slot i sits at x = i * 10, so hour 13 is drawn at x 130.
        final int RANDOM_DATA_COUNT = 24;


        // These lists hold only hours with a positive value: dataMaxX gets the value, dataMinX 0,
        // dataY the x position i * 10 and dataThresholds 0.
        ArrayList<Number> dataMaxX = new ArrayList<Number>();
        ArrayList<Number> dataMinX = new ArrayList<Number>();
        ArrayList<Number> dataY = new ArrayList<Number>();
        ArrayList<Double> dataThresholds = new ArrayList<Double>();

        // Full 24-slot arrays for the base graph; every slot starts at 0 so hours without data
        // still get a position.
        Number[] randomDataMax = new Number[RANDOM_DATA_COUNT];
        Number[] randomDataMin = new Number[RANDOM_DATA_COUNT];
        Number[] randomDate = new Number[RANDOM_DATA_COUNT];
        double[] randomThresholdValues = new double[RANDOM_DATA_COUNT];

        Bundle bundle = getArguments();

        // Missing arguments leave data null and graphType 0, which draws an all-zero chart with a
        // zero threshold.
        if (bundle != null) {
            if (bundle.containsKey(Constants.SPORTS_DATA))
                data = (SportsData) bundle.getSerializable(Constants.SPORTS_DATA);

            if (bundle.containsKey(Constants.SLEEP_BEFORE_DAY_DATA))
                sleepBeforeDayData = (SportsData) bundle.getSerializable(Constants.SLEEP_BEFORE_DAY_DATA);

            if (bundle.containsKey(Constants.ACTIVITY_SUMMARY_PAGE_POSITION))
                graphType = bundle.getInt(Constants.ACTIVITY_SUMMARY_PAGE_POSITION);
        }


        // Per-hour goal is the daily goal spread evenly over 24 hours, e.g. a 10000 step goal
        // gives about 416.7 per slot; graphType 3 or no data leaves it 0.
        double THRESHOLD_VALUE = 0;
        if (data != null) {
            if (graphType == 0) { //STEP

                THRESHOLD_VALUE = data.getStepGoal() / 24.0;

            } else if (graphType == 1) {                                //DISTANCE

                THRESHOLD_VALUE = data.getDistanceGoal() / 24.0;

            } else if (graphType == 2) {                                //CALORIE

                THRESHOLD_VALUE = data.getCalorieGoal() / 24.0;

            }
        }


        for (int i = 0; i < randomDataMax.length; i++) {
            randomDataMax[i] = 0;
            randomDataMin[i] = 0;
            randomDate[i] = i * 10;
            randomThresholdValues[i] = THRESHOLD_VALUE;

        }


        // Entered only when the hourly list is non-empty; color is green at or above the goal,
        // orange at 60% of it or more, else red, e.g. 7000 steps against 10000 is at least 6000,
        // so orange.
        if (graphType == 0 && data != null && data.getStepDetailHourly() != null && data.getStepDetailHourly().size() > 0) {  //STEP

            if (data.getStep() >= data.getStepGoal()) {
                // green
                graphColor = getResources().getColor(R.color.sysabex_green);
            } else if (data.getStep() >= data.getStepGoal() * 0.6) {
                // orange
                graphColor = getResources().getColor(R.color.sysabex_orange);
            } else {
                // red
                graphColor = getResources().getColor(R.color.Red);
            }


            // Entry i of the hourly list fills slot i, so the list must not hold more than 24
            // entries or the array write throws; zero hours keep their slot but get no bar.
            for (int i = 0; i < data.getStepDetailHourly().size(); i++) {
                randomDataMax[i] = data.getStepDetailHourly().get(i);

                if (data.getStepDetailHourly().get(i) > 0) {
                    dataMaxX.add(data.getStepDetailHourly().get(i));
                    dataMinX.add(0);
                    dataY.add(i * 10);
                    dataThresholds.add(0D);
                }
            }

        } else if (graphType == 1 && data != null && data.getDistanceDetailHourly() != null && data.getDistanceDetailHourly().size() > 0) {   //DISTANCE

            // Same color rule and slot filling as the step branch, applied to distance values.
            if (data.getDistance() >= data.getDistanceGoal()) {
                // green
                graphColor = getResources().getColor(R.color.sysabex_green);
            } else if (data.getDistance() >= data.getDistanceGoal() * 0.6) {
                // orange
                graphColor = getResources().getColor(R.color.sysabex_orange);
            } else {
                // red
                graphColor = getResources().getColor(R.color.Red);
            }

            for (int i = 0; i < data.getDistanceDetailHourly().size(); i++) {
                randomDataMax[i] = data.getDistanceDetailHourly().get(i);

                if (data.getDistanceDetailHourly().get(i) > 0) {
                    dataMaxX.add(data.getDistanceDetailHourly().get(i));
                    dataMinX.add(0);
                    dataY.add(i * 10);
                    dataThresholds.add(0D);
                }
            }

        } else if (graphType == 2 && data != null && data.getCalorieDetailHourly() != null && data.getCalorieDetailHourly().size() > 0) {   //CALORIE
            // Same color rule and slot filling again, applied to calorie values.
            if (data.getCalorie() >= data.getCalorieGoal()) {
                // green
                graphColor = getResources().getColor(R.color.sysabex_green);
            } else if (data.getCalorie() >= data.getCalorieGoal() * 0.6) {
                // orange
                graphColor = getResources().getColor(R.color.sysabex_orange);
            } else {
                // red
                graphColor = getResources().getColor(R.color.Red);
            }

            for (int i = 0; i < data.getCalorieDetailHourly().size(); i++) {
                randomDataMax[i] = data.getCalorieDetailHourly().get(i);

                if (data.getCalorieDetailHourly().get(i) > 0) {
                    dataMaxX.add(data.getCalorieDetailHourly().get(i));
                    dataMinX.add(0);
                    dataY.add(i * 10);
                    dataThresholds.add(0D);
                }
            }

        }

        // The panel's value text takes the bar color here; setDropViewTextColor sets it again
        // while the marker animation runs.
        txtDropViewText.setTextColor(graphColor);
        // The base graph gets all 24 positions and values, while the bar series added next carries
        // only positive hours, so a bar's series index is not its hour.
        holder.plotMonthGraph = AndroidPlotAPI.prepareDailyGraph(holder.plotMonthGraph, randomDate, 0, new Number[][]{randomDataMax});

        holder.plotMonthGraph = AndroidPlotAPI.addSeriesForDailyBarGraph(holder.plotMonthGraph, dataMaxX, dataMinX, dataY, dataThresholds, 3, graphColor);

        // Fixes the y axis lower bound at 0 so bars always grow from zero.
        holder.plotMonthGraph.setRangeLowerBoundary(0, BoundaryMode.FIXED);

        holder.plotMonthGraph.setOnTouchListener(this);

        // Registering as plot listener makes onAfterDraw run on each draw, which fills the
        // formatter fields used by the touch code.
        holder.plotMonthGraph.addListener(this);
        return view;
    }

    /**
     * Re-reads the formatter of the first series of each renderer after every draw and sets its
     * selected index to -1; the touch path sets a new index before the redraw it requests.
     */
    @Override
    public void onAfterDraw(Plot plot, Canvas c) {

        // get a ref to the renderer for the target series:
        GraphBackgroundBarRenderer lineAndPointBackgroundRenderer = (GraphBackgroundBarRenderer) plot.getRenderer(GraphBackgroundBarRenderer.class);

        // get a reference to the formatter for the first series:
        mLineFormatterForBackground = lineAndPointBackgroundRenderer.getFormatter((XYSeries) plot.getSeriesListForRenderer(GraphBackgroundBarRenderer.class).get(0));
        mLineFormatterForBackground.setSelectedIndex(-1);

        // get a ref to the renderer for the target series:
        DailyGraphBarRenderer lineAndPointRenderer = (DailyGraphBarRenderer) plot.getRenderer(DailyGraphBarRenderer.class);

        // get a reference to the formatter for the first series:
        mLineFormatter = lineAndPointRenderer.getFormatter((XYSeries) plot.getSeriesListForRenderer(DailyGraphBarRenderer.class).get(0));
        mLineFormatter.setSelectedIndex(-1);

    }

    @Override
    public void onBeforeDraw(Plot plot, Canvas c) {

    }

    /**
     * Consumes every event by returning true.
     */
    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        // Asks the parent not to intercept, so a drag over the plot moves the marker instead of
        // being taken over by an enclosing view.
        getView().getParent().requestDisallowInterceptTouchEvent(true);
        // Down and move both update the highlight, so a drag sweeps the selection across hours;
        // the bar search runs first because the background highlight reads the selection it leaves
        // behind.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
                || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

            onPlotClickedForBar(motionEvent);

            onPlotClickedForBackground(new PointF(motionEvent.getX(), motionEvent.getY()));

            holder.plotMonthGraph.redraw();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (mAnim != null && isOpenDropView) {
                mAnim.reset();
                resetMarkerWithoutRedraw();

                isOpenDropView = false;
            }
        }

        return true;
    }

    /**
     * Finds the bar nearest to the touch in data units, stores it in selection and starts the
     * panel and marker animations.
     */
    private void onPlotClickedForBar(MotionEvent motionEvent) {
        PointF point = new PointF(motionEvent.getX(), motionEvent.getY());

        mSeriesToWork = holder.plotMonthGraph.getSeriesListForRenderer(DailyGraphBarRenderer.class).get(0);

        // make sure the point of click was actually inside the graph rect:
        if (!holder.plotMonthGraph.getGraphWidget().getGridRect().contains(point.x, point.y) || mSeriesToWork == null || mSeriesToWork.size() <= 0) {
            // Outside the grid or with an empty series only the bar highlight is cleared; the
            // previous selection is kept.
            mLineFormatter.setSelectedIndex(-1);
            return; // if not, we're done.
        }

        // translate the x/y coordinates to the same domain as the series data:
        Number x = holder.plotMonthGraph.getXVal(point);
        Number y = holder.plotMonthGraph.getYVal(point);
        // getXVal and getYVal above turn pixels into data units, so the distances below compare
        // directly with bar x positions and heights.
        selection = null;
        double xDistance = 0;
        double yDistance = 0;

        // find the closest value to the selection:
        for (int i = 0; i < mSeriesToWork.size(); i++) { //this loop you can find press point xIndex in  mSeriesToWork

            Number thisX = mSeriesToWork.getX(i);
            Number thisY = mSeriesToWork.getY(i);

            if (thisX == null || thisY == null) {
                continue;
            }
            // Nearest by x wins; on an x tie the bar with the smaller y distance wins only if its
            // top is at or above the touch, e.g. a touch at x 31 picks the bar at 30 (distance 1)
            // over the one at 40 (distance 9).
            double thisXDistance = LineRegion.measure(x, thisX).doubleValue();
            double thisYDistance = LineRegion.measure(y, thisY).doubleValue();
            if (selection == null) {
                selection = new Pair<Integer, XYSeries>(i, mSeriesToWork);
                xDistance = thisXDistance;
                yDistance = thisYDistance;
            } else if (thisXDistance < xDistance) {
                selection = new Pair<Integer, XYSeries>(i, mSeriesToWork);
                xDistance = thisXDistance;
                yDistance = thisYDistance;
            } else if (thisXDistance == xDistance && thisYDistance < yDistance && thisY.doubleValue() >= y.doubleValue()) {
                selection = new Pair<Integer, XYSeries>(i, mSeriesToWork);
                xDistance = thisXDistance;
                yDistance = thisYDistance;
            }

        }

        // The bar formatter receives the series index, not the hour.
        mLineFormatter.setSelectedIndex(selection.first);
        if (selection != null && mSeriesToWork != null) {
            // A new marker animation starts only when none is running, so during a drag the
            // running one keeps following the changing selection; the panel slides down only if it
            // is closed.
            if (mAnim == null || !mAnim.hasStarted() || mAnim.hasEnded()) {
                if (!isOpenDropView)
                    slideDownActivityDataView();

                mAnim = new MyMarkerAnimation();
                holder.plotMonthGraph.startAnimation(mAnim);
            }


        } else {
            resetMarkerWithoutRedraw();
        }
    }

    /**
     * Expands the activity's data panel; the animator is built once and reused, so later calls
     * replay the same run and onMarkerReset can reverse it.
     */
    private void slideDownActivityDataView() {

        int[] location = new int[2];
        holder.plotMonthGraph.getLocationInWindow(location);

        Display display = BaseActivity.getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;

        if (mAnimator == null) {
            // Target height is 35% of the display height, e.g. a 1920 px high display gives 672
            // px.
            mAnimator = ValueAnimator.ofInt(0, (int) (height * 0.35));

            mDataLayout.setVisibility(View.VISIBLE);
            final android.view.ViewGroup.LayoutParams mLayoutParams = mDataLayout.getLayoutParams();

            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // Each frame writes the animated height into the panel's layout params and
                    // requests a new layout.
                    mLayoutParams.height = (Integer) valueAnimator.getAnimatedValue();
                    mDataLayout.requestLayout();
                }
            });
            mAnimator.setDuration(500);
            mAnimator.setInterpolator(new OvershootInterpolator());

            // The arrow is turned up when the panel starts moving and back down when it finishes.
            mAnimator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animator) {
                    mDrop.toUp();
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    mDrop.toDown();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }


        mAnimator.start();
        isOpenDropView = true;
    }

    protected void resetMarkerWithoutRedraw() {
        selection = null;
        // Both formatters and lastSelectedIndex get -5 and selection becomes null, which also
        // stops MyMarkerAnimation from updating the texts; the panel then collapses through
        // onMarkerReset.
        mLineFormatterForBackground.setSelectedIndex(-5);
        if (mLineFormatter != null) {
            mLineFormatter.setSelectedIndex(-5);
        }
        lastSelectedIndex = -5;
        onMarkerReset();
    }

    private void onMarkerReset() {
        if (mAnimator != null) {
            // Without an animator the panel was never expanded and there is nothing to reverse.
            mAnimator.reverse();
            System.out.println("animator reverse");

        }
    }

    /**
     * Turns the selected bar's x back into an hour slot, e.g. x 130 gives 13, because the
     * background highlight is indexed by hour while the bar index counts only the non-zero hours.
     */
    private void onPlotClickedForBackground(PointF point) {
        if (selection != null) {
            //set selected index for  backGround Bar
            mLineFormatterForBackground.setSelectedIndex(selection.second.getX(selection.first).intValue() / 10);

        }
    }

    /**
     * Runs for 500 ms with overshoot; each frame moves the drop arrow under the selected bar,
     * fills the panel's value, unit, color and hour texts, then redraws the plot.
     */
    private final class MyMarkerAnimation extends Animation {
        public MyMarkerAnimation() {
            setInterpolator(new OvershootInterpolator());
            setDuration(500);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {

            super.applyTransformation(interpolatedTime, transformation);
            if (selection != null && mSeriesToWork != null) {
                // Pixel position of the selected bar inside the grid rect; only its x coordinate
                // is used to place the arrow.
                onMarkerReDrawed(ValPixConverter.valToPix(mSeriesToWork.getX(selection.first), 0, holder.plotMonthGraph.getGraphWidget().getGridRect(), holder.plotMonthGraph.getCalculatedMinX(), holder.plotMonthGraph.getCalculatedMaxX(), holder.plotMonthGraph.getCalculatedMinY(), holder.plotMonthGraph.getCalculatedMinY()).x);
                List<XYSeries> mLineSeries = holder.plotMonthGraph.getSeriesListForRenderer(DailyGraphBarRenderer.class);
                // The value text is read from the second series at the same index; mSeriesToWork
                // stays on that series until the next touch sets it back to the first.
                mSeriesToWork = mLineSeries.get(1);
                txtDropViewText.setText(String.valueOf(mSeriesToWork.getY(selection.first).intValue()));

                if (graphType == 0) { //STEP

                    txtDropViewDataType.setText(getResources().getString(R.string.step));

                    setDropViewTextColor(0);
                } else if (graphType == 1) {                                //DISTANCE
                    txtDropViewDataType.setText(getResources().getString(R.string.meter));

                    setDropViewTextColor(1);

                } else if (graphType == 2) {                                //CALORIE
                    txtDropViewDataType.setText(getResources().getString(R.string.calorie));

                    setDropViewTextColor(2);

                } else if (graphType == 3) {                                //SLEEP
                    txtDropViewDataType.setText("");

                    // Sleep values are minutes and are shown as a time text instead of a count,
                    // with no date text.
                    int totalMinute = mSeriesToWork.getY(selection.first).intValue();
                    txtDropViewText.setText(getFormattedTimeText(totalMinute));
                }
                if (graphType != 3) {
                    // Hour comes from the x position, e.g. x 70 gives 7 and the text 07:00 -
                    // 07:59, while a two-digit hour such as 13 gets no zero padding.
                    int time = mSeriesToWork.getX(selection.first).intValue() / 10;

                    if (time < 10) {
                        txtDropViewDate.setText("0" + time + ":00 - 0" + time + ":59");
                    } else {
                        txtDropViewDate.setText(time + ":00 - " + time + ":59");
                    }
                } else {
                    txtDropViewDate.setText("");
                }
            }

            holder.plotMonthGraph.redraw();
        }


        /**
         * The arrow is drawn at the bar's x pixel with y 0.
         */
        public void onMarkerReDrawed(float markerPositionAsPixel) {
            mDrop.drowTo(new PointF(markerPositionAsPixel, 0));
        }

        /**
         * Splits minutes into hours and minutes, e.g. 450 gives 7 and 30, formatted as 07 saat 30
         * dakika; only the time of day is formatted, so totals of 24 hours or more roll over and
         * show just the remainder.
         */
        private String getFormattedTimeText(int totalMinute) {
            int hour = totalMinute / 60;
            int minute = totalMinute % 60;

            Calendar sleepTime = Calendar.getInstance(new Locale("tr", "TR"));
            sleepTime.set(Calendar.HOUR_OF_DAY, hour);
            sleepTime.set(Calendar.MINUTE, minute);

            return new SimpleDateFormat("HH' saat 'mm' dakika'", new Locale("tr", "TR")).format(sleepTime.getTime());
        }

        //set textView color for data layout
        private void setDropViewTextColor(int graphType) {
            // Uses the same thresholds as onCreateView; the parameter shadows the field, and with
            // a missing or empty hourly list the text keeps its current color.
            if (graphType == 0 && data != null && data.getStepDetailHourly() != null && data.getStepDetailHourly().size() > 0) {  //STEP

                if (data.getStep() >= data.getStepGoal()) {
                    // green
                    txtDropViewText.setTextColor(getResources().getColor(R.color.sysabex_green));
                } else if (data.getStep() >= data.getStepGoal() * 0.6) {
                    // orange
                    txtDropViewText.setTextColor(getResources().getColor(R.color.sysabex_orange));
                } else {
                    // red
                    txtDropViewText.setTextColor(getResources().getColor(R.color.Red));
                }

            } else if (graphType == 1 && data != null && data.getDistanceDetailHourly() != null && data.getDistanceDetailHourly().size() > 0) {  //DISTANCE

                if (data.getDistance() >= data.getDistanceGoal()) {
                    // green
                    txtDropViewText.setTextColor(getResources().getColor(R.color.sysabex_green));
                } else if (data.getDistance() >= data.getDistanceGoal() * 0.6) {
                    // orange
                    txtDropViewText.setTextColor(getResources().getColor(R.color.sysabex_orange));
                } else {
                    // red
                    txtDropViewText.setTextColor(getResources().getColor(R.color.Red));
                }

            } else if (graphType == 2 && data != null && data.getCalorieDetailHourly() != null && data.getCalorieDetailHourly().size() > 0) {  //CALORIE
                if (data.getCalorie() >= data.getCalorieGoal()) {
                    // green
                    txtDropViewText.setTextColor(getResources().getColor(R.color.sysabex_green));
                } else if (data.getCalorie() >= data.getCalorieGoal() * 0.6) {
                    // orange
                    txtDropViewText.setTextColor(getResources().getColor(R.color.sysabex_orange));
                } else {
                    // red
                    txtDropViewText.setTextColor(getResources().getColor(R.color.Red));
                }

            }
        }
    }


    public static class ViewHolder {
        @InjectView(R.id.plotMonthGraph)
        XYPlot plotMonthGraph;

        /**
         * ButterKnife.inject fills plotMonthGraph by its id, so the field is set once the
         * constructor returns.
         */
        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    public List<List<Double>> getLstSleepGraphData() {
        return lstSleepGraphData;
    }

    public void setLstSleepGraphData(List<List<Double>> lstSleepGraphData) {
        this.lstSleepGraphData = lstSleepGraphData;
    }

    public int getGraphCategory() {
        return graphCategory;
    }

    public void setGraphCategory(int graphCategory) {
        this.graphCategory = graphCategory;
    }

}
