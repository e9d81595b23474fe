/*
 * Shows one year of a user's activity history as a month-by-month chart, one category at a time
 * (step, distance, calorie, pulse or weight), and lets the user share that chart as an image on
 * Facebook. onStartFragment either redraws data already held in lstSportsData or calls
 * getGraphYearlyData. That method fetches the year's records from the service, converts them to
 * SportsData and hands them to getYearlyGraphWithAverageValue, which folds them into twelve
 * monthly buckets of average, minimum and maximum. After each draw onAfterDraw records the screen
 * x of every line point, and onTouch maps a finger position to the nearest month, highlights it,
 * slides down the activity's shared data panel and runs MyMarkerAnimation to fill that panel. The
 * arrow buttons move clStartDate one year back or forward and reload.
 */
package com.sysabex.twellness.views.activitysummary;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.util.Pair;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.androidplot.Plot;
import com.androidplot.PlotListener;
import com.androidplot.util.ValPixConverter;
import com.androidplot.xy.LineAndPointRenderer;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;
import com.loopj.android.http.RequestHandle;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Photo;
import com.sromku.simple.fb.entities.Privacy;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnPublishListener;
import com.sysabex.twellness.BaseActivity;
import com.sysabex.twellness.FragmentBase;
import com.sysabex.twellness.R;
import com.sysabex.twellness.customviews.DropArrowView;
import com.sysabex.twellness.model.SportsData;
import com.sysabex.twellness.model.User;
import com.sysabex.twellness.model.graph.DailyGraphPulseBarFormatter;
import com.sysabex.twellness.model.graph.DailyGraphWeightBarFormatter;
import com.sysabex.twellness.model.graph.GraphBackgroundBarFormatter;
import com.sysabex.twellness.model.graph.GraphBackgroundBarRenderer;
import com.sysabex.twellness.model.graph.GraphBarFormatter;
import com.sysabex.twellness.model.graph.YearLinePointGraphFormatter;
import com.sysabex.twellness.servicemodel.SportsByDateRequest;
import com.sysabex.twellness.servicemodel.SportsByDateResponse;
import com.sysabex.twellness.servicemodel.TFitServiceCallback;
import com.sysabex.twellness.util.AndroidPlotAPI;
import com.sysabex.twellness.util.Constants;
import com.sysabex.twellness.util.CustomProgressBar;
import com.sysabex.twellness.util.StringUtils;
import com.sysabex.twellness.util.TFitServiceAPI;
import com.sysabex.widget.SysabexButton;
import com.sysabex.widget.SysabexClearableEditText;
import com.sysabex.widget.SysabexTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own touch listener for the plot, as the plot's draw listener so point positions are
 * refreshed after each draw, and as the click listener for the two year arrows.
 */
public class HistoryPeriodYearlyFragment extends FragmentBase implements View.OnTouchListener, PlotListener, View.OnClickListener {

    @InjectView(R.id.btnShare)
    SysabexButton btnShare;
    AnimationSet animSet;
    /**
     * Points at 1 January of the displayed year once initDates has run; the year arrows shift it
     * by whole years, and the drop panel, share image and service request all read its year.
     */
    Calendar clStartDate = Calendar.getInstance(new Locale("tr", "TR"));

    @InjectView(R.id.plotMonthGraph)
    XYPlot plotMonthGraph;
    /**
     * PlotListener:
     * XYSeries to found x value to given MotionEvent.X
     */
    private XYSeries mSeriesToWorkLinePoint;
    /**
     * Screen x of every point of the line series, in the order the renderer reports its drawn
     * points; rebuilt in onAfterDraw and searched with Arrays.binarySearch, which needs the values
     * in ascending order.
     */
    private float[] mXCoordinatsOfSeries;

    /**
     * Pair of selected XYLinePoint info (Linepoint index in serie and XYSeries which caontains linepoint)
     */
    private Pair<Integer, XYSeries> selectionLinePoint;
    /**
     * The running marker animation, checked so that a new one starts only when none is running.
     */
    private MyMarkerAnimation mAnim;

    @InjectView(R.id.imgDateLeftArrow)
    ImageView imgDateLeftArrow;
    @InjectView(R.id.txtDate)
    TextView txtDate;
    @InjectView(R.id.imgDateRightArrow)
    ImageView imgDateRightArrow;
    @InjectView(R.id.prgBarLoadingHistory)
    ProgressBar prgBarLoadingHistory;
    /**
     * Index of the line point now selected: -1 before any touch and -5 after
     * resetMarkerWithoutRedraw, both outside any valid index, so the next touch always counts as a
     * new selection.
     */
    int lastSelectedIndex = -1;
    /**
     * True while the data panel is slid down; onTouch closes the panel on release only when this
     * is set.
     */
    private boolean isOpenDropView = false;
    /**
     * The data panel belongs to the hosting activity and is shared, so this fragment only resizes
     * it and fills its text views.
     */
    private LinearLayout mDataLayout;
    private ValueAnimator mAnimator;
    /**
     * The arrow and text views of the shared data panel, looked up in onStartFragment and filled
     * by MyMarkerAnimation.
     */
    private DropArrowView mDrop;
    private TextView txtDropViewText;
    private TextView txtDropViewDate;
    private TextView txtDropViewDataType;
    private TextView txtDropAboveInfo;
    private TextView txtDropBelowInfo;
    /**
     * Common Graph Variable
     */
    private int graphType;
    /**
     * Category constants come from HistoryCategoriesPagerAdapter and choose the value read from
     * each record, the axes, the formatter class and the panel texts; graphType chooses the period
     * words in the share texts.
     */
    private int graphCategory;
    /**
     * Twelve slots, one per Calendar.MONTH value from 0 (January) to 11 (December); every month
     * array below is sized by it.
     */
    int BAR_BACKGROUND_DATA_COUNT = 12;
    /**
     * The six lists grow together in getYearlyGraphWithAverageValue, one entry per month that has
     * a non-zero average, so index i names the same month in each. The ...X list holds the monthly
     * average and the ...Y list the x position month * 10, so June (month 5) sits at 50.
     */
    ArrayList<Number> randomDataMaxLineX = new ArrayList();
    ArrayList<Number> randomDataMaxLineY = new ArrayList();
    ArrayList<Double> dataThresholds = new ArrayList();
    ArrayList<Number> randomDataAvarageMax = new ArrayList();
    ArrayList<Number> randomDataAvarageMin = new ArrayList();
    ArrayList<Number> randomDataCountPerMonth = new ArrayList();

    /**
     * Per-month working arrays indexed 0 to 11: running sums that become averages, the highest and
     * lowest daily value, goals summed then averaged, and the count of days with a positive value.
     */
    Number[] randomDataMaxLine = new Number[BAR_BACKGROUND_DATA_COUNT];
    Number[] randomDataMax = new Number[BAR_BACKGROUND_DATA_COUNT];
    Number[] randomDataMin = new Number[BAR_BACKGROUND_DATA_COUNT];
    Number[] randomDate = new Number[BAR_BACKGROUND_DATA_COUNT];
    Number[] dataDomainValues = new Number[BAR_BACKGROUND_DATA_COUNT];

    Number[] randomDataMaxForAverage = new Number[BAR_BACKGROUND_DATA_COUNT];
    Number[] randomDataMinForAverage = new Number[BAR_BACKGROUND_DATA_COUNT];
    double[] randomThresholdValues = new double[BAR_BACKGROUND_DATA_COUNT];

    private double[] dataCountPerMonth = new double[BAR_BACKGROUND_DATA_COUNT];


    //******* WEIGHT **************************
    private double THRESHOLD_MAX_WEIGHT;
    private double THRESHOLD_MIN_WEIGHT;
    private double RANGE_MAX_WEIGHT;
    private double RANGE_MIN_WEIGHT;
    private float currentWeightGoal;
    /**
     * Formatters whose selected index highlights one bar or point; resetMarkerWithoutRedraw sets
     * each non-null one to -5 to clear it.
     */
    private GraphBackgroundBarFormatter mLineFormatterForBackground;
    private GraphBarFormatter mLineFormatterForBar;

    /**
     * Only the one matching graphCategory is assigned, in prepareSeriesSearchArray, and
     * onPlotClickedLinePoint updates that same one.
     */
    private YearLinePointGraphFormatter mLineFormatterForSleepLinePoint;
    private DailyGraphWeightBarFormatter mLineFormatterForWeight;
    private DailyGraphPulseBarFormatter mlineFormatterForPulse;

    /**
     * Sum of the chosen category's values over all records fetched for the year (pulse adds
     * nothing); zeroed by the year arrows and used in the share texts.
     */
    double totalValue = 0;
    List<Integer> allMonthHeartDetailInt;
    List<SportsData> lstSportsData;
    List<Integer> heartDataNoneZero = new ArrayList<>();

    /**
     * Taken from the hosting activity in onStartFragment; every login and publish call goes
     * through it.
     */
    public SimpleFacebook mSimpleFacebook;
    /**
     * Handle of the last service call, kept so that a new load or onDestroy can cancel it.
     */
    RequestHandle requestHandle;

    @Override
    protected int setResourceId() {
        return R.layout.history_period_fragment;
    }

    /**
     * Reads the graph type and category from the arguments, then chooses between redrawing
     * lstSportsData when it already holds records, without a new request, and starting a fresh
     * load for the current year.
     */
    @Override
    protected void onStartFragment() {
        super.onStartFragment();

        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(Constants.HISTORY_PERIOD_GRAPH_TYPE)) {
                setGraphType(bundle.getInt(Constants.HISTORY_PERIOD_GRAPH_TYPE));
            }

            if (bundle.containsKey(Constants.HISTORY_PERIOD_GRAPH_CATEGORY)) {
                setGraphCategory(bundle.getInt(Constants.HISTORY_PERIOD_GRAPH_CATEGORY));
            }
        }
        fragmentLevel = FRAGMENT_LEVEL.ROOT;

        // The weight goal is read once here; getYearlyGraphWithAverageValue derives the weight
        // bands from it.
        User user = User.getCurrentUser(BaseActivity.getActivity());
        currentWeightGoal = user.getWeightGoal();
        allMonthHeartDetailInt = new ArrayList<>();

        // The year label comes from clStartDate as it stands, so a redraw keeps the year last
        // shown; the else branch resets clStartDate to the current year first.
        if (lstSportsData != null && !lstSportsData.isEmpty()) {
            prgBarLoadingHistory.setVisibility(View.GONE);
            plotMonthGraph.setVisibility(View.VISIBLE);
            btnShare.setVisibility(View.VISIBLE);
            SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy", new Locale("tr", "TR"));
            txtDate.setText(sdfYear.format(clStartDate.getTime()));
            getYearlyGraphWithAverageValue();
        } else {
            initDates();
            getGraphYearlyData(clStartDate);
        }

        //**** Right Arrow ***********************************
        imgDateRightArrow.setVisibility(clStartDate.get(Calendar.YEAR) < Calendar.getInstance(new Locale("tr", "TR")).get(Calendar.YEAR) ? View.VISIBLE : View.GONE);
        // The right arrow, whose visibility is set just above, shows only for years before the
        // current one; both arrows are handled in onClick.
        imgDateLeftArrow.setOnClickListener(this);
        imgDateRightArrow.setOnClickListener(this);
        //**** Right Arrow ENDS *******************************

        plotMonthGraph.addListener(this);
        // Registering as plot listener makes onAfterDraw run after every draw, and this touch
        // listener makes every touch on the plot reach onTouch.
        plotMonthGraph.setOnTouchListener(this);

        // The panel views are looked up in the activity's data layout, not in this fragment's own
        // view.
        mDataLayout = BaseActivity.getActivity().getDataLayout();
        mDrop = (DropArrowView) mDataLayout.findViewById(R.id.arrow);
        txtDropViewText = (TextView) mDataLayout.findViewById(R.id.textView_value);
        txtDropViewDate = (TextView) mDataLayout.findViewById(R.id.txtDate);
        txtDropViewDataType = (TextView) mDataLayout.findViewById(R.id.txtDataType);
        txtDropAboveInfo = (TextView) mDataLayout.findViewById(R.id.txtAboveInfo);
        txtDropBelowInfo = (TextView) mDataLayout.findViewById(R.id.txtBelowInfo);


        mSimpleFacebook = BaseActivity.getActivity().getmSimpleFacebook();
        // Opens a bottom-anchored dialog without background dimming; its Facebook button closes it
        // and goes to facebookShareWithDialog, which logs in first when needed.
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(BaseActivity.getActivity(), android.R.style.Theme_Black);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                View viewDialog = LayoutInflater.from(BaseActivity.getActivity()).inflate(R.layout.facebook_dialog, null);
                DialogViewHolder mViewHolder = new DialogViewHolder(viewDialog);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setContentView(viewDialog);
                dialog.setCanceledOnTouchOutside(true);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
                dialog.getWindow().getAttributes().flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                dialog.show();
                mViewHolder.btnFacebook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        facebookShareWithDialog();
                    }
                });

            }
        });


    }

    /**
     * Rebuilds the chart from lstSportsData. Each record adds its value to the bucket of its
     * calendar month, but only when the value is positive, and after the pass each sum is divided
     * by that month's count. Example for steps: a month with days of 8000, 10000 and 0 counts 2
     * days, sums 18000 and averages 9000; goals of 10000 and 10000 average 10000, its max is 10000
     * and its min 8000. Months with a non-zero average then go into the parallel lists that feed
     * the line series.
     */
    private void getYearlyGraphWithAverageValue() {
        // New arrays and lists replace the old ones so nothing from an earlier year or load
        // carries over, and clear() removes all series before new ones are added.
        initDataContainers();
        plotMonthGraph.clear();

        Calendar clFirstDayOfMonth = Calendar.getInstance(new Locale("tr", "TR"));
        clFirstDayOfMonth.setTime(clStartDate.getTime());
        //Set the first day of year
        clFirstDayOfMonth.set(Calendar.MONTH, 0);
        clFirstDayOfMonth.set(Calendar.DAY_OF_MONTH, 1);


        // Domain positions are month * 10, so x runs 0, 10, ..., 110; other methods turn an x back
        // into a month with intValue() / 10.
        for (int i = 0; i < randomDate.length; i++) {
            randomDate[i] = i * 10;
        }
        // Line slots start as null so a month with no positive value can be told apart from one
        // that has data.
        for (int i = 0; i < randomDataMax.length; i++) {
            randomDataMaxLine[i] = null;
            randomDataMax[i] = 0;
            randomDataMin[i] = 0;
            randomDataMaxForAverage[i] = 0;
            randomDataMinForAverage[i] = 0;
            dataDomainValues[i] = i * 10;
            randomThresholdValues[i] = 0;
            dataCountPerMonth[i] = 0;
        }

        if (lstSportsData != null && !lstSportsData.isEmpty()) {

            // The first record's month gets its max and min seeded with that record's value for
            // step, distance and calorie; pulse and weight are not seeded.
            SportsData sportsData = lstSportsData.get(0);
            int firstMonth = sportsData.getSportDate().get(Calendar.MONTH);
            if (getGraphCategory() == HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_STEP) {
                randomDataMaxForAverage[firstMonth] = sportsData.getStep();
                randomDataMinForAverage[firstMonth] = sportsData.getStep();
            } else if (getGraphCategory() == HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_DISTANCE) {
                randomDataMaxForAverage[firstMonth] = sportsData.getDistance();
                randomDataMinForAverage[firstMonth] = sportsData.getDistance();
            } else if (getGraphCategory() == HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_CALORIE) {
                randomDataMaxForAverage[firstMonth] = sportsData.getCalorie();
                randomDataMinForAverage[firstMonth] = sportsData.getCalorie();
            }

            for (SportsData data : lstSportsData) {
                double dataMax = 0;
                double thresholdMax = 0;
                if (getGraphCategory() == HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_STEP) {
                    dataMax = data.getStep();
                    thresholdMax = data.getStepGoal();
                } else if (getGraphCategory() == HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_DISTANCE) {
                    dataMax = data.getDistance();
                    thresholdMax = data.getDistanceGoal();
                } else if (getGraphCategory() == HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_CALORIE) {
                    dataMax = data.getCalorie();
                    thresholdMax = data.getCalorieGoal();
                } else if (getGraphCategory() == HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_PULSE) {
                    // Pulse uses the mean of the day's non-zero heart readings in integer
                    // arithmetic: readings 0, 72 and 75 give 147 / 2 = 73. A day with no list or
                    // only zeros leaves dataMax at 0 and is skipped below.
                    if (data.getHeartDetail() != null && data.getHeartDetail().size() != 0) {
                        int sumOfHeartDetail = 0;
                        int heartDetailSize = data.getHeartDetail().size();
                        int count = 0;
                        for (int i = 0; i < heartDetailSize; i++) {
                            if (data.getHeartDetail().get(i) != 0) {
                                sumOfHeartDetail += data.getHeartDetail().get(i);
                                count++;
                            }
                        }
                        if (count > 0) {
                            dataMax = sumOfHeartDetail / count;
                        } else {
                            dataMax = 0;
                        }
                    }
                } else if (getGraphCategory() == HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_WEIGHT) {
                    dataMax = data.getWeight();
                    THRESHOLD_MAX_WEIGHT = currentWeightGoal + 5;
                    THRESHOLD_MIN_WEIGHT = currentWeightGoal - 5;
                    RANGE_MAX_WEIGHT = currentWeightGoal + 2;
                    RANGE_MIN_WEIGHT = currentWeightGoal - 2;
                }

                // Calendar.MONTH is zero-based, so January records land in slot 0 and December
                // records in slot 11.
                int dateIndex = data.getSportDate().get(Calendar.MONTH);
                // Only positive values count toward a month's sum, count, goal and extremes, so
                // missing or zero days do not pull an average down.
                if (dataMax > 0) {
                    dataCountPerMonth[dateIndex] = dataCountPerMonth[dateIndex] + 1;
                    randomDataMaxLine[dateIndex] = (randomDataMaxLine[dateIndex] != null ? randomDataMaxLine[dateIndex].doubleValue() : 0) + dataMax;
                    randomDataMax[dateIndex] = randomDataMax[dateIndex].doubleValue() + dataMax;
                    randomThresholdValues[dateIndex] = randomThresholdValues[dateIndex] + thresholdMax;

                    if (randomDataMaxForAverage[dateIndex].doubleValue() < dataMax) {
                        randomDataMaxForAverage[dateIndex] = dataMax;
                    }
                    // A stored min of 0 means unset, so the first positive value of a month always
                    // replaces it.
                    if (randomDataMinForAverage[dateIndex].doubleValue() > dataMax || randomDataMinForAverage[dateIndex].doubleValue() == 0) {
                        randomDataMinForAverage[dateIndex] = dataMax;
                    }
                }
                clFirstDayOfMonth.add(Calendar.DAY_OF_MONTH, 1);

            }
            // Turns each month's sums into averages by dividing by its day count; months with no
            // counted day are left as they are.
            for (int i = 0; i < randomDataMax.length; i++) {
                if (randomDataMax[i].intValue() > 0 && dataCountPerMonth[i] > 0) {
                    randomDataMax[i] = randomDataMax[i].doubleValue() / dataCountPerMonth[i];
                    randomThresholdValues[i] = randomThresholdValues[i] / dataCountPerMonth[i];
                }

                // The line value gets the same division, with a divisor of 1 when the count is 0.
                if (randomDataMaxLine[i] != null) {
                    randomDataMaxLine[i] = ((randomDataMaxLine[i] != null ? randomDataMaxLine[i].doubleValue() : 0) / (dataCountPerMonth[i] > 0 ? dataCountPerMonth[i] : 1.0));
                }
                // Only months whose average is non-zero as an int reach the lists, and all six
                // lists are appended in the same step, which keeps their indices aligned.
                if (randomDataMaxLine[i] != null && randomDataMaxLine[i].intValue() != 0) {
                    randomDataMaxLineX.add(randomDataMaxLine[i]);
                    randomDataMaxLineY.add(i * 10);
                    dataThresholds.add(randomThresholdValues[i]);
                    randomDataAvarageMax.add(randomDataMaxForAverage[i]);
                    randomDataAvarageMin.add(randomDataMinForAverage[i]);
                    randomDataCountPerMonth.add(dataCountPerMonth[i]);
                }
            }
        }
        // Pulse uses fixed limits (100 and 40 as outer thresholds, 85 and 50 as the good range),
        // weight uses the goal-based bands, and other categories use a plain yearly axis; each
        // call also receives the twelve monthly max and min values.
        if (getGraphCategory() == HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_PULSE) {
            plotMonthGraph = AndroidPlotAPI.prepareYearGraphPulse(plotMonthGraph, randomDate, 100, 40, 85, 50, randomDataMaxForAverage, randomDataMinForAverage);
        } else if (getGraphCategory() == HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_WEIGHT) {
            plotMonthGraph = AndroidPlotAPI.prepareYearGraphWeight(plotMonthGraph, randomDate, THRESHOLD_MAX_WEIGHT, THRESHOLD_MIN_WEIGHT, RANGE_MAX_WEIGHT, RANGE_MIN_WEIGHT, randomDataMaxForAverage, randomDataMinForAverage);
        } else {
            plotMonthGraph = AndroidPlotAPI.prepareYearGraph(plotMonthGraph, randomDate, 0, randomDataMaxForAverage);
        }
        // Adds the min-to-max bars for the months present in the lists, placed at their month * 10
        // positions.
        plotMonthGraph = AndroidPlotAPI.addSeriesForSleepYearBarGraph(plotMonthGraph, randomDataAvarageMax, randomDataAvarageMin, randomDataMaxLineY, 4);

        // With no month holding data the plot keeps its axes and bars, and no line series is
        // added.
        if (!randomDataMaxLineX.isEmpty()) {

            if (getGraphCategory() == HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_PULSE) {
                plotMonthGraph = AndroidPlotAPI.addRangeMarkerPulse(plotMonthGraph, 50, 85);
                plotMonthGraph = AndroidPlotAPI.addSeriesForYearLinePointGraphWithListPulse(plotMonthGraph, 100, 40, 85, 50, randomDataMaxLineY, randomDataMaxLineX);
                plotMonthGraph = AndroidPlotAPI.addThresholdValue(plotMonthGraph, 100, "MAX");
                plotMonthGraph = AndroidPlotAPI.addThresholdValue(plotMonthGraph, 40, "MiN");
            } else if (getGraphCategory() == HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_WEIGHT) {
                plotMonthGraph = AndroidPlotAPI.addRangeMarkerWeight(plotMonthGraph, RANGE_MIN_WEIGHT, RANGE_MAX_WEIGHT);
                plotMonthGraph = AndroidPlotAPI.addSeriesForYearLinePointGraphWithListWeight(plotMonthGraph, THRESHOLD_MAX_WEIGHT, THRESHOLD_MIN_WEIGHT, RANGE_MAX_WEIGHT, RANGE_MIN_WEIGHT, randomDataMaxLineY, randomDataMaxLineX);
                plotMonthGraph = AndroidPlotAPI.addThresholdValue(plotMonthGraph, THRESHOLD_MAX_WEIGHT, "MAX");
                plotMonthGraph = AndroidPlotAPI.addThresholdValue(plotMonthGraph, THRESHOLD_MIN_WEIGHT, "MiN");
            } else {
                // For step, distance and calorie the averaged goal of each month travels with the
                // line, month by month.
                plotMonthGraph = AndroidPlotAPI.addSeriesForYearLinePointGraphWithList(plotMonthGraph, randomDataMaxLineY, randomDataMaxLineX, dataThresholds);
            }

        }
        plotMonthGraph.redraw();
    }

    /**
     * Maps a touch to the nearest line point by x alone, and only for touches inside the grid
     * rectangle. A new index updates the selected index on the formatter that
     * prepareSeriesSearchArray found for the category, opens the data panel if it is closed, and
     * starts a marker animation that fills it.
     */
    private void onPlotClickedLinePoint(MotionEvent motionEvent) {
        if (plotMonthGraph.getGraphWidget().getGridRect().contains(motionEvent.getX(), motionEvent.getY())) {
            if (mXCoordinatsOfSeries == null || mXCoordinatsOfSeries.length <= 0) {
                return;
            }

            // Arrays.binarySearch returns -(insertion point) - 1 when x falls between points, and
            // this recovers the insertion point: with points at 100, 200 and 300 and a touch at
            // 240 the search returns -3, giving 2.
            int mBinarySearchResult = Arrays.binarySearch(mXCoordinatsOfSeries, motionEvent.getX());
            if (mBinarySearchResult < 0) {
                mBinarySearchResult = (-mBinarySearchResult) - 1;
            }
            // A touch right of the last point yields an index equal to the length, which is pulled
            // back onto the last point.
            if (mBinarySearchResult == mXCoordinatsOfSeries.length)
                mBinarySearchResult--;

            // Compares with the left neighbour and keeps the closer one: for 240, 240 - 200 = 40
            // is less than 300 - 240 = 60, so index 1, the point at 200, wins.
            if (mBinarySearchResult != 0)
                if (motionEvent.getX() - mXCoordinatsOfSeries[mBinarySearchResult - 1] < mXCoordinatsOfSeries[mBinarySearchResult] - motionEvent.getX())
                    mBinarySearchResult--;

            // Moving within the same point's zone does nothing, which keeps the animation from
            // restarting on every move event.
            if (mBinarySearchResult != lastSelectedIndex) {
                lastSelectedIndex = mBinarySearchResult;
                selectionLinePoint = new Pair<Integer, XYSeries>(mBinarySearchResult, mSeriesToWorkLinePoint);

                //Update marker formatter config
                if (getGraphCategory() == HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_PULSE) {
                    mlineFormatterForPulse.setSelectedIndex(mBinarySearchResult);
                } else if (getGraphCategory() == HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_WEIGHT) {
                    mLineFormatterForWeight.setSelectedIndex(mBinarySearchResult);
                } else {
                    mLineFormatterForSleepLinePoint.setSelectedIndex(mBinarySearchResult);
                }
                if ((selectionLinePoint != null) && (mSeriesToWorkLinePoint != null)) {
                    // A new marker animation starts only if none has started or the last one has
                    // ended, so rapid moves do not cut a running one short.
                    if ((mAnim == null || !mAnim.hasStarted() || mAnim.hasEnded())) {
                        if (!isOpenDropView) {
                            slideDownActivityDataView();
                        }
                        mAnim = new MyMarkerAnimation();
                        // The animation runs on the plot view, whose frames drive
                        // applyTransformation.
                        plotMonthGraph.startAnimation(mAnim);
                    }
                }
            }
        }
    }

    /**
     * Highlights the background bar under the selected point: the point's x is month * 10, so an x
     * of 50 gives bar 5. It reads lastSelectedIndex, which onPlotClickedLinePoint has just set
     * during the same touch event.
     */
    private void onPlotClickedForBackground(MotionEvent motionEvent) {
        if ((selectionLinePoint != null)) {
            mLineFormatterForBackground.setSelectedIndex((selectionLinePoint.second.getX(lastSelectedIndex)).intValue() / 10);
        }
    }

    /**
     * Finds the single line series, stores it with the formatter for the category, and returns the
     * screen x of each rendered point. A null series list gives an empty array, which makes
     * onPlotClickedLinePoint ignore touches; any count other than one throws a RuntimeException.
     */
    private float[] prepareSeriesSearchArray(Plot source, int graphCategory) {
        List<XYSeries> mLineSeries = plotMonthGraph.getSeriesListForRenderer(LineAndPointRenderer.class);
        float[] resultArray;

        if (mLineSeries == null) {
            System.out.println("Series is null");
            resultArray = new float[0];
        } else if (mLineSeries.size() != 1) {
            throw new RuntimeException("1 tane line serisi olmal\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd,\u00ef\u00bf\u00bd ne az ne fazla");
        } else {
            //step 1:store XYSeries that will process
            mSeriesToWorkLinePoint = mLineSeries.get(0);

            //step 2:Store value and x coordinates to an array to perform search to appropriate point both of above and below
            LineAndPointRenderer lineAndPointRenderer = (LineAndPointRenderer) plotMonthGraph.getRenderer(LineAndPointRenderer.class);

            // The formatter is cast to the class matching the category, so the series must have
            // been added with that formatter type or a ClassCastException follows.
            if (graphCategory == HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_PULSE) {
                mlineFormatterForPulse = (DailyGraphPulseBarFormatter) lineAndPointRenderer.getFormatter(mSeriesToWorkLinePoint);
            } else if (graphCategory == HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_WEIGHT) {
                mLineFormatterForWeight = (DailyGraphWeightBarFormatter) lineAndPointRenderer.getFormatter(mSeriesToWorkLinePoint);
            } else {
                mLineFormatterForSleepLinePoint = (YearLinePointGraphFormatter) lineAndPointRenderer.getFormatter(mSeriesToWorkLinePoint);
            }
            // One slot per series entry, filled in the order the renderer reports its drawn
            // points.
            resultArray = new float[mSeriesToWorkLinePoint.size()];

            ArrayList<Pair<PointF, Integer>> pointsList = lineAndPointRenderer.getPoints();

            int i = 0;
            // The copied x values are screen pixels, not data values, so they change whenever the
            // plot is laid out again.
            for (Pair<PointF, Integer> point : pointsList) {
                resultArray[i++] = point.first.x;
            }
        }
        return resultArray;

    }

    public int getGraphType() {
        return graphType;
    }

    public void setGraphType(int graphType) {
        this.graphType = graphType;
    }

    public int getGraphCategory() {
        return graphCategory;
    }

    public void setGraphCategory(int graphCategory) {
        this.graphCategory = graphCategory;
    }

    /**
     * Sets clStartDate to 1 January of the current year at 23:59 and shows that year; seconds and
     * milliseconds keep the current time's values.
     */
    public void initDates() {
        clStartDate.setTimeInMillis(System.currentTimeMillis());
        clStartDate.set(Calendar.HOUR_OF_DAY, 23);
        clStartDate.set(Calendar.MINUTE, 59);
        clStartDate.set(Calendar.DAY_OF_MONTH, 1);
        clStartDate.set(Calendar.MONTH, 0);

        SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy", new Locale("tr", "TR"));
        txtDate.setText(sdfYear.format(clStartDate.getTime()));
    }

    /**
     * Replaces every month array and list with new, empty ones; the arrays hold nulls until
     * getYearlyGraphWithAverageValue fills them.
     */
    public void initDataContainers() {
        randomDataMaxLineX = new ArrayList<>();
        randomDataMaxLineY = new ArrayList<>();
        dataThresholds = new ArrayList<>();
        randomDataAvarageMax = new ArrayList<>();
        randomDataAvarageMin = new ArrayList<>();
        randomDataCountPerMonth = new ArrayList<>();

        randomDataMaxLine = new Number[BAR_BACKGROUND_DATA_COUNT];
        randomDataMax = new Number[BAR_BACKGROUND_DATA_COUNT];
        randomDataMin = new Number[BAR_BACKGROUND_DATA_COUNT];
        randomDate = new Number[BAR_BACKGROUND_DATA_COUNT];
        dataDomainValues = new Number[BAR_BACKGROUND_DATA_COUNT];

        randomDataMaxForAverage = new Number[BAR_BACKGROUND_DATA_COUNT];
        randomDataMinForAverage = new Number[BAR_BACKGROUND_DATA_COUNT];
        randomThresholdValues = new double[BAR_BACKGROUND_DATA_COUNT];

        dataCountPerMonth = new double[BAR_BACKGROUND_DATA_COUNT];
    }

    /**
     * Moves the panel's arrow to the given screen x, with y fixed at 0.
     */
    public void onMarkerReDrawed(float positionAsPixel) {
        mDrop.drowTo(new PointF(positionAsPixel, 0));
    }

    /**
     * Animated markup * start *
     */
    private final class MyMarkerAnimation extends Animation {

        /**
         * Overshoots over 500 ms; the panel is refreshed on every frame in applyTransformation.
         */
        public MyMarkerAnimation() {
            //Set duration
            setInterpolator(new OvershootInterpolator());
            setDuration(500);
        }

        /**
         * Each frame re-reads the selected point, moves the panel's arrow over it and fills the
         * panel with value, colour, day count, range and month. Nothing happens once
         * resetMarkerWithoutRedraw has cleared selectionLinePoint.
         */
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            if ((selectionLinePoint != null) && (mSeriesToWorkLinePoint != null)
                    && (mSeriesToWorkLinePoint.getX(selectionLinePoint.first) != null) && (mSeriesToWorkLinePoint.getY(selectionLinePoint.first) != null)) {
                // Only x is needed, so 0 is passed for y with the minimum Y given as both y
                // bounds; the returned x is the point's position inside the grid rectangle.
                PointF point = ValPixConverter.valToPix(
                        mSeriesToWorkLinePoint.getX(selectionLinePoint.first),
                        0,
                        plotMonthGraph.getGraphWidget().getGridRect(),
                        plotMonthGraph.getCalculatedMinX(),
                        plotMonthGraph.getCalculatedMaxX(),
                        plotMonthGraph.getCalculatedMinY(),
                        plotMonthGraph.getCalculatedMinY()
                );
                onMarkerReDrawed(point.x);
                // Red is the default; the checks below can replace it, later checks overriding
                // earlier ones.
                int textColor = Color.RED;
                // Weight colours for a goal of 70: strictly between 68 and 72 is green, 65 or
                // below and 75 or above is red, and the bands from 65 to 68 and from 72 to 75 are
                // orange, so 71 shows green, 73.5 orange and 76 red.
                if (getGraphCategory() == HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_WEIGHT) {
                    if ((mSeriesToWorkLinePoint.getY(selectionLinePoint.first).floatValue() < RANGE_MAX_WEIGHT) && (mSeriesToWorkLinePoint.getY(selectionLinePoint.first).floatValue() > RANGE_MIN_WEIGHT))
                        textColor = getResources().getColor(R.color.sysabex_green);
                    if ((mSeriesToWorkLinePoint.getY(selectionLinePoint.first).floatValue() <= THRESHOLD_MIN_WEIGHT) || (mSeriesToWorkLinePoint.getY(selectionLinePoint.first).floatValue() >= THRESHOLD_MAX_WEIGHT))
                        textColor = Color.RED;
                    if ((mSeriesToWorkLinePoint.getY(selectionLinePoint.first).floatValue() > THRESHOLD_MIN_WEIGHT) && (mSeriesToWorkLinePoint.getY(selectionLinePoint.first).floatValue() <= RANGE_MIN_WEIGHT) ||
                            (mSeriesToWorkLinePoint.getY(selectionLinePoint.first).floatValue() < THRESHOLD_MAX_WEIGHT) && (mSeriesToWorkLinePoint.getY(selectionLinePoint.first).floatValue() >= RANGE_MAX_WEIGHT))

                        textColor = getResources().getColor(R.color.sysabex_orange);
                } else if (getGraphCategory() == HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_PULSE) {
                    // Pulse is compared as an int after truncation: 51 to 84 green, 40 or less and
                    // 100 or more red, 41 to 50 and 85 to 99 orange; 84.9 truncates to 84 and
                    // shows green.
                    if (mSeriesToWorkLinePoint.getY(selectionLinePoint.first).intValue() < 85 && mSeriesToWorkLinePoint.getY(selectionLinePoint.first).intValue() > 50)
                        textColor = getResources().getColor(R.color.sysabex_green);
                    if (mSeriesToWorkLinePoint.getY(selectionLinePoint.first).intValue() <= 40 || mSeriesToWorkLinePoint.getY(selectionLinePoint.first).intValue() >= 100)
                        textColor = Color.RED;
                    if (mSeriesToWorkLinePoint.getY(selectionLinePoint.first).intValue() > 40 && mSeriesToWorkLinePoint.getY(selectionLinePoint.first).intValue() <= 50 ||
                            mSeriesToWorkLinePoint.getY(selectionLinePoint.first).intValue() < 100 && mSeriesToWorkLinePoint.getY(selectionLinePoint.first).intValue() >= 85)
                        textColor = getResources().getColor(R.color.sysabex_orange);
                } else {
                    // The series index is used directly on the parallel lists, so the size checks
                    // keep it within them; if any check fails the colour stays red.
                    if (dataThresholds != null && !dataThresholds.isEmpty() && dataThresholds.size() > selectionLinePoint.first && randomDataMaxLineX != null && !randomDataMaxLineX.isEmpty() && randomDataMaxLineX.size() > selectionLinePoint.first) {

                        // At or above the month's average goal is green and at least 60 percent of
                        // it orange, while anything lower stays red: a 9000 average against a
                        // 10000 goal is 90 percent, so orange, and 5000 would be red.
                        if (randomDataMaxLineX.get(selectionLinePoint.first).doubleValue() >= dataThresholds.get(selectionLinePoint.first).doubleValue()) {
                            textColor = getResources().getColor(R.color.sysabex_green);
                        } else {
                            if (randomDataMaxLineX.get(selectionLinePoint.first).doubleValue() >= dataThresholds.get(selectionLinePoint.first).doubleValue() * 0.6)
                                textColor = getResources().getColor(R.color.sysabex_orange);
                        }
                    }
                }

                // Each category but weight shows its value as an int, so averages lose their
                // fraction; weight keeps it through the float formatter.
                if (getGraphCategory() == HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_STEP) {
                    txtDropViewDataType.setText(getResources().getString(R.string.step));
                    txtDropViewText.setText(StringUtils.getDottedNumber(mSeriesToWorkLinePoint.getY(selectionLinePoint.first).intValue()));
                } else if (getGraphCategory() == HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_DISTANCE) {
                    txtDropViewDataType.setText(getResources().getString(R.string.meter));
                    txtDropViewText.setText(StringUtils.getDottedNumber(mSeriesToWorkLinePoint.getY(selectionLinePoint.first).intValue()));
                } else if (getGraphCategory() == HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_CALORIE) {
                    txtDropViewDataType.setText(getResources().getString(R.string.calorie));
                    txtDropViewText.setText(StringUtils.getDottedNumber(mSeriesToWorkLinePoint.getY(selectionLinePoint.first).intValue()));
                } else if (getGraphCategory() == HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_PULSE) {
                    txtDropViewDataType.setText(getResources().getString(R.string.pulse));
                    txtDropViewText.setText(StringUtils.getDottedNumber(mSeriesToWorkLinePoint.getY(selectionLinePoint.first).intValue()));
                } else if (getGraphCategory() == HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_WEIGHT) {
                    txtDropViewDataType.setText(getResources().getString(R.string.weight));
                    txtDropViewText.setText(StringUtils.getDottedNumberFloat(mSeriesToWorkLinePoint.getY(selectionLinePoint.first).floatValue()));
                }




                //***************************************************************************************************//
                if (randomDataCountPerMonth != null && !randomDataCountPerMonth.isEmpty() && randomDataCountPerMonth.size() > selectionLinePoint.first) {
                    txtDropAboveInfo.setVisibility(View.VISIBLE);
                    txtDropAboveInfo.setText(randomDataCountPerMonth.get(selectionLinePoint.first).intValue() + getString(R.string.days_average_text));
                }

                // The range text puts the month's highest daily value first and its lowest second,
                // both truncated to int.
                if (randomDataAvarageMax != null && !randomDataAvarageMax.isEmpty() && randomDataAvarageMax.size() > selectionLinePoint.first && randomDataAvarageMin != null && !randomDataAvarageMin.isEmpty() && randomDataAvarageMin.size() > selectionLinePoint.first) {
                    txtDropBelowInfo.setVisibility(View.VISIBLE);
                    int max = randomDataAvarageMax.get(selectionLinePoint.first).intValue();
                    int min = randomDataAvarageMin.get(selectionLinePoint.first).intValue();
                    txtDropBelowInfo.setText(getString(R.string.range_text) + StringUtils.getDottedNumber(max) + " - " + StringUtils.getDottedNumber(min));
                }
                //***************************************************************************************************//
                txtDropViewText.setTextColor(textColor);

                // Rebuilds the month from the point's x: x / 10 is the Calendar month, so 50 shows
                // June of the displayed year, written as full month name and year in the Turkish
                // locale.
                Calendar clDate = Calendar.getInstance();
                clDate.setTime(clStartDate.getTime());
                clDate.set(Calendar.MONTH, (mSeriesToWorkLinePoint.getX(selectionLinePoint.first)).intValue() / 10);
                SimpleDateFormat sdfMonthYear = new SimpleDateFormat("MMMM yyyy", new Locale("tr", "TR"));
                txtDropViewDate.setText(sdfMonthYear.format(clDate.getTime()));

            }
        }

        /**
         * Formats the given minutes as hours and minutes, with the unit words shrunk and colored.
         */
        private SpannableString getFormattedTimeText(int totalMinute, int textColor) {
            // Builds the time text from the format pattern's unit words; at 60 minutes or more,
            // 135 gives hour 2 and minute 15, formatted with zero padding as "02 saat 15 dakika".
            Calendar sleepTime = Calendar.getInstance(new Locale("tr", "TR"));
            SpannableString spnSleepTime;
            if (totalMinute >= 60) {
                int hour = totalMinute / 60;
                sleepTime.set(Calendar.HOUR_OF_DAY, hour);
                int minute = totalMinute % 60;
                sleepTime.set(Calendar.MINUTE, minute);
                String toShowedTime = new SimpleDateFormat("HH' saat 'mm' dakika'", new Locale("tr", "TR")).format(sleepTime.getTime());
                // The hour word is 4 characters, so the first span runs from its start to start +
                // 4, and the second from the minute word to the end; both are shrunk to 30 percent
                // size and coloured.
                int hourStartIndex = toShowedTime.indexOf("saat");
                int endIndex = hourStartIndex + 4;
                spnSleepTime = new SpannableString(toShowedTime);
                spnSleepTime.setSpan(new RelativeSizeSpan(0.3f), hourStartIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spnSleepTime.setSpan(new ForegroundColorSpan(textColor), hourStartIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                int minuteStartIndex = toShowedTime.indexOf("dakika");
                spnSleepTime.setSpan(new RelativeSizeSpan(0.3f), minuteStartIndex, toShowedTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spnSleepTime.setSpan(new ForegroundColorSpan(textColor), minuteStartIndex, toShowedTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // Below 60 the hour is 0 and only the minutes are formatted, so 45 gives "45
                // dakika" with the span on the unit word.
                sleepTime.set(Calendar.HOUR_OF_DAY, 0);
                int minute = totalMinute % 60;
                sleepTime.set(Calendar.MINUTE, minute);
                String toShowedTime = new SimpleDateFormat("mm' dakika'", new Locale("tr", "TR")).format(sleepTime.getTime());
                spnSleepTime = new SpannableString(toShowedTime);
                int minuteStartIndex = toShowedTime.indexOf("dakika");
                spnSleepTime.setSpan(new RelativeSizeSpan(0.3f), minuteStartIndex, toShowedTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spnSleepTime.setSpan(new ForegroundColorSpan(textColor), minuteStartIndex, toShowedTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return spnSleepTime;
        }

        /**
         * Formats the given minutes as hours and minutes.
         */
        private String getFormattedTimeText(int totalMinute) {
            // Same formatting as the overload above but returns plain text without spans, so 135
            // gives "02 saat 15 dakika" and 45 gives "45 dakika".
            Calendar sleepTime = Calendar.getInstance(new Locale("tr", "TR"));
            String toShowedTime;
            if (totalMinute >= 60) {
                int hour = totalMinute / 60;
                sleepTime.set(Calendar.HOUR_OF_DAY, hour);
                int minute = totalMinute % 60;
                sleepTime.set(Calendar.MINUTE, minute);
                toShowedTime = new SimpleDateFormat("HH' saat 'mm' dakika'", new Locale("tr", "TR")).format(sleepTime.getTime());
            } else {
                sleepTime.set(Calendar.HOUR_OF_DAY, 0);
                int minute = totalMinute % 60;
                sleepTime.set(Calendar.MINUTE, minute);
                toShowedTime = new SimpleDateFormat("mm' dakika'", new Locale("tr", "TR")).format(sleepTime.getTime());
            }
            return toShowedTime;
        }

    }

    /**
     * Runs after every plot draw, so the search array always matches the current layout and
     * series. It also picks up the background bar formatter and resets its selection to -1, so a
     * highlight set by onTouch is used by the draw that follows and cleared after it.
     */
    @Override
    public void onAfterDraw(Plot plot, Canvas arg1) {
        mXCoordinatsOfSeries = prepareSeriesSearchArray(plot, getGraphCategory());

        GraphBackgroundBarRenderer backgroundRenderer = (GraphBackgroundBarRenderer) plot.getRenderer(GraphBackgroundBarRenderer.class);
        List<XYSeries> xySeries = plot.getSeriesListForRenderer(GraphBackgroundBarRenderer.class);


        if (xySeries != null && xySeries.size() > 0) {
            mLineFormatterForBackground = backgroundRenderer.getFormatter(xySeries.get(0));
            mLineFormatterForBackground.setSelectedIndex(-1);
        }

    }

    /**
     * Nothing happens before a draw; all per-draw work is in onAfterDraw.
     */
    @Override
    public void onBeforeDraw(Plot plot, Canvas arg1) {

    }

    /**
     * Stops the parent from intercepting the gesture, so drags across the plot stay with it. Down
     * and move select a point and redraw; up and cancel reset the marker and slide the panel back,
     * but only when a marker animation exists and the panel is open. Returning true consumes each
     * event, so the plot receives the whole gesture.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        getView().getParent().requestDisallowInterceptTouchEvent(true);
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            onPlotClickedLinePoint(motionEvent);
            onPlotClickedForBackground(motionEvent);
            plotMonthGraph.redraw();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            if (mAnim != null && isOpenDropView) {
                mAnim.reset();
                resetMarkerWithoutRedraw();
                isOpenDropView = false;
            }
        }
        return true;
    }

    /**
     * Grows the data panel from 0 to 35 percent of the display height, for example from 0 to 672
     * px on a 1920 px tall screen. The animator is built once and reused, and onMarkerReset plays
     * it backwards to close the panel.
     */
    private void slideDownActivityDataView() {
        int[] location = new int[2];
        plotMonthGraph.getLocationInWindow(location);
        // Initialize a new Display instance
        Display display = BaseActivity.getActivity().getWindowManager().getDefaultDisplay();
        // Initialize a new Point instance
        Point size = new Point();
        // Retrieve the size of the display
        display.getSize(size);
        int height = size.y;
        if (mAnimator == null) {
            mAnimator = ValueAnimator.ofInt(0, (int) (height * 0.35));
            mDataLayout.setVisibility(View.VISIBLE);
            final ViewGroup.LayoutParams mLayoutParams = mDataLayout.getLayoutParams();

            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The same layout params object is changed on every frame, and requestLayout
                    // makes the new height take effect.
                    mLayoutParams.height = (Integer) animation.getAnimatedValue();
                    mDataLayout.requestLayout();
                }
            });
            mAnimator.setDuration(500);
            mAnimator.setInterpolator(new OvershootInterpolator());
            // The arrow turns up as the panel starts opening and down when the animation ends;
            // both callbacks also fire when onMarkerReset plays the animator in reverse.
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
        // start replays the opening from 0 each time, and isOpenDropView records the panel as
        // open.
        mAnimator.start();
        isOpenDropView = true;
    }

    /**
     * Clears the selected line point so that no point is shown
     * and closes the drop down data view.
     */
    protected void resetMarkerWithoutRedraw() {
        // -5 is an index no point or bar has, so each formatter drops its highlight;
        // mLineFormatterForBackground has no null check and needs onAfterDraw to have run once
        // with a background series.
        selectionLinePoint = null;
        mLineFormatterForBackground.setSelectedIndex(-5);
        if (mLineFormatterForBar != null)
            mLineFormatterForBar.setSelectedIndex(-5);
        if (mLineFormatterForSleepLinePoint != null)
            mLineFormatterForSleepLinePoint.setSelectedIndex(-5);
        if (mLineFormatterForWeight != null)
            mLineFormatterForWeight.setSelectedIndex(-5);
        if (mlineFormatterForPulse != null)
            mlineFormatterForPulse.setSelectedIndex(-5);
        // lastSelectedIndex also becomes -5, so the next touch selects even the point that was
        // selected before.
        lastSelectedIndex = -5;
        onMarkerReset();
    }


    /**
     * Low level way to reset and go to initial position.
     * Called by resetMarkerWithoutRedraw
     */
    private void onMarkerReset() {
        // Reversing runs the panel from its current height back to 0; nothing happens if the panel
        // was never opened.
        if (mAnimator != null) {
            mAnimator.reverse();
            System.out.println("animator reverse");
        }

    }


    /**
     * Goto previous or next year graph
     *
     * @param view
     */

    @Override
    public void onClick(View view) {

        // A new year is accepted only if it does not pass the current year, and the right arrow is
        // hidden when the new year is the current one: with current year Y, moving right from Y -
        // 1 reaches Y and hides the arrow, and moving left from Y shows it again. totalValue is
        // zeroed because the load callback adds to it.
        Calendar clNow = Calendar.getInstance(new Locale("tr", "TR"));
        Calendar clDateIterator = Calendar.getInstance(new Locale("tr", "TR"));
        // The plot is cleared before the switch, so its series are removed even for a click that
        // changes no year.
        plotMonthGraph.clear();

        switch (view.getId()) {
            case R.id.imgDateLeftArrow:
                clDateIterator.setTime(clStartDate.getTime());
                clDateIterator.add(Calendar.YEAR, -1);
                if (clDateIterator.get(Calendar.YEAR) <= clNow.get(Calendar.YEAR)) {
                    imgDateRightArrow.setVisibility(clDateIterator.get(Calendar.YEAR) == clNow.get(Calendar.YEAR) ? View.GONE : View.VISIBLE);
                    clStartDate.add(Calendar.YEAR, -1);
                    SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy", new Locale("tr", "TR"));
                    txtDate.setText(sdfYear.format(clStartDate.getTime()));
                    totalValue = 0;
                    getGraphYearlyData(clStartDate);
                }
                break;
            case R.id.imgDateRightArrow:
                clDateIterator.setTime(clStartDate.getTime());
                clDateIterator.add(Calendar.YEAR, 1);
                if (clDateIterator.get(Calendar.YEAR) <= clNow.get(Calendar.YEAR)) {
                    imgDateRightArrow.setVisibility(clDateIterator.get(Calendar.YEAR) == clNow.get(Calendar.YEAR) ? View.GONE : View.VISIBLE);
                    clStartDate.add(Calendar.YEAR, 1);
                    SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy", new Locale("tr", "TR"));
                    txtDate.setText(sdfYear.format(clStartDate.getTime()));
                    totalValue = 0;
                    getGraphYearlyData(clStartDate);
                }
                break;

        }
    }

    /**
     * Hides the chart behind the progress bar, cancels the previous request, empties lstSportsData
     * and draws an empty year before asking the service for the given year. Records dated no later
     * than today go into lstSportsData; on success, empty data, a conversion error or failure
     * alike, the progress bar is hidden and the chart and share button shown again.
     */
    public void getGraphYearlyData(final Calendar clStartDate) {
        prgBarLoadingHistory.setVisibility(View.VISIBLE);
        plotMonthGraph.setVisibility(View.GONE);
        btnShare.setVisibility(View.GONE);
        // Cancel current web service if there is in progress
        try {
            // cancel(true) returns false when the request has already finished or been cancelled;
            // both results are only logged.
            if (requestHandle != null) {
                if (requestHandle.cancel(true)) {
                    Log.e("Request Cancel Success", "");
                } else {
                    Log.e("Request Cancel Failure", "");
                }
            }
        } catch (Exception ex) {
            Log.e("Request Cancel Exception", (ex != null && ex.getMessage() != null ? ex.getMessage() : "NULL"));
        }

        // The callback appends to this new list, so records of a previous year cannot mix in.
        this.lstSportsData = new ArrayList<>();
        getYearlyGraphWithAverageValue();

        SportsByDateRequest request = new SportsByDateRequest(String.valueOf(clStartDate.get(Calendar.YEAR)));
        serviceApi.makeRequest(request, SportsByDateResponse.class, TFitServiceAPI.MethodTypeEnum.GET);
        requestHandle = serviceApi.getRequestHandle();

        request.setTFitResponseCallback(new TFitServiceCallback() {
            @Override
            public void onSuccess(final Object model) {
                // A null model is handled like a response with no data.
                if (model != null) {
                    try {
                        SportsByDateResponse response = (SportsByDateResponse) model;
                        if (response.getModel() != null &&
                                response.getModel().getData() != null && response.getModel().getData().length > 0) {
                            List<SportsByDateResponse.Data> lstDatas = Arrays.asList(response.getModel().getData());

                            for (SportsByDateResponse.Data data : lstDatas) {
                                SportsData sData = new SportsData();
                                // Each numeric field arrives as a string: null or empty becomes 0,
                                // and text that does not parse throws NumberFormatException, which
                                // the outer catch turns into a toast.
                                sData.setCalorie((data.getCalorie() != null && !data.getCalorie().isEmpty()) ? Double.parseDouble(data.getCalorie()) : 0);
                                sData.setCalorieGoal((data.getCalorie_goal() != null && !data.getCalorie_goal().isEmpty()) ? Double.parseDouble(data.getCalorie_goal()) : 0);
                                sData.setDistance((data.getDistance() != null && !data.getDistance().isEmpty()) ? Double.parseDouble(data.getDistance()) : 0);
                                sData.setDistanceGoal((data.getDistance_goal() != null && !data.getDistance_goal().isEmpty()) ? Double.parseDouble(data.getDistance_goal()) : 0);
                                sData.setStep((data.getStep_count() != null && !data.getStep_count().isEmpty()) ? Double.parseDouble(data.getStep_count()) : 0);
                                sData.setStepGoal((data.getStep_goal() != null && !data.getStep_goal().isEmpty()) ? Double.parseDouble(data.getStep_goal()) : 0);
                                sData.setSleep((data.getSleep() != null && !data.getSleep().isEmpty()) ? Double.parseDouble(data.getSleep()) : 0);
                                sData.setSleepGoal((data.getSleep_goal() != null && !data.getSleep_goal().isEmpty()) ? Double.parseDouble(data.getSleep_goal()) : 0);
                                sData.setWeight((data.getWeight() != null && !data.getWeight().isEmpty()) ? Float.parseFloat(data.getWeight()) : 0);
                                sData.setWeightGoal((data.getWeight_goal() != null && !data.getWeight_goal().isEmpty()) ? Float.parseFloat(data.getWeight_goal()) : 0);
                                List<Integer> heartDetailList = new ArrayList<>();
                                // Heart readings come as a comma-separated list of integers, so
                                // "0,72,75" becomes [0, 72, 75]; a record without them keeps
                                // whatever heart list SportsData starts with.
                                if (data.getHeart_detail() != null && !data.getHeart_detail().isEmpty()) {
                                    String[] heartDetail = data.getHeart_detail().split(",");
                                    for (int i = 0; i < heartDetail.length; i++) {
                                        heartDetailList.add(Integer.valueOf(heartDetail[i]));
                                    }
                                    sData.setHeartDetail(heartDetailList);
                                }
                                // Pulse adds nothing here; its share caption uses
                                // getMeanOfMonthlyAverages instead.
                                if (getGraphCategory() == HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_STEP) {
                                    totalValue += sData.getStep();
                                } else if (getGraphCategory() == HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_DISTANCE) {
                                    totalValue += sData.getDistance();
                                } else if (getGraphCategory() == HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_CALORIE) {
                                    totalValue += sData.getCalorie();
                                } else if (getGraphCategory() == HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_WEIGHT) {
                                    totalValue += sData.getWeight();
                                }

                                Calendar clSportDate = Calendar.getInstance(new Locale("tr", "TR"));
                                Calendar clSyncDate = Calendar.getInstance(new Locale("tr", "TR"));
                                try {
                                    if (data.getSport_date() != null && !data.getSport_date().isEmpty()) {
                                        // A date containing a dash is read as yyyy-MM-dd and any
                                        // other as dd/MM/yyyy HH:mm:ss; if parsing fails the
                                        // record keeps the current time as its date.
                                        if (data.getSport_date().contains("-")) {
                                            clSportDate.setTime(new SimpleDateFormat("yyyy-MM-dd", new Locale("tr", "TR")).parse(data.getSport_date()));
                                        } else {
                                            clSportDate.setTime(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", new Locale("tr", "TR")).parse(data.getSport_date()));
                                        }
                                    }
                                    // The timestamp is epoch milliseconds; a non-numeric one
                                    // throws NumberFormatException, which this catch does not
                                    // handle, so it reaches the outer catch.
                                    if (data.getTimestamp() != null && !data.getTimestamp().isEmpty()) {
                                        clSyncDate.setTimeInMillis(Long.parseLong(data.getTimestamp()));
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                sData.setSportDate(clSportDate);
                                sData.setSyncDate(clSyncDate);

                                // Both dates are built the same way from year, month and day only,
                                // so the comparison orders by calendar day and ignores time;
                                // records dated after today are dropped.
                                Calendar calendarCurrent = Calendar.getInstance(new Locale("tr", "TR"));
                                java.util.Date currentDate = new java.util.Date(calendarCurrent.get(Calendar.YEAR), calendarCurrent.get(Calendar.MONTH), calendarCurrent.get(Calendar.DAY_OF_MONTH));
                                java.util.Date serverDate = new java.util.Date(clSportDate.get(Calendar.YEAR), clSportDate.get(Calendar.MONTH), clSportDate.get(Calendar.DAY_OF_MONTH));

                                if (serverDate.compareTo(currentDate) <= 0) {
                                    lstSportsData.add(sData);
                                }
                            }
                        }

                        // The chart is rebuilt only when records were kept; otherwise the empty
                        // year drawn before the request stays.
                        if (!lstSportsData.isEmpty()) {
                            getYearlyGraphWithAverageValue();
                            prgBarLoadingHistory.setVisibility(View.GONE);
                            plotMonthGraph.setVisibility(View.VISIBLE);
                            btnShare.setVisibility(View.VISIBLE);
                        } else {
                            prgBarLoadingHistory.setVisibility(View.GONE);
                            plotMonthGraph.setVisibility(View.VISIBLE);
                            btnShare.setVisibility(View.VISIBLE);
                        }

                    } catch (final Exception ex) {
                        // Any exception ends the whole conversion: records added before it stay in
                        // lstSportsData, but the chart is not redrawn with them.
                        Log.e("Weekly Graph Parse Error", (ex != null && ex.getMessage() != null ? ex.getMessage() : "NULL"));
                        Toast.makeText(getActivity(), getString(R.string.service_data_parse_exception_message), Toast.LENGTH_SHORT).show();
                        prgBarLoadingHistory.setVisibility(View.GONE);
                        plotMonthGraph.setVisibility(View.VISIBLE);
                        btnShare.setVisibility(View.VISIBLE);
                    }
                } else {
                    prgBarLoadingHistory.setVisibility(View.GONE);
                    plotMonthGraph.setVisibility(View.VISIBLE);
                    btnShare.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(final String model) {
                // On failure the empty year drawn before the request stays on screen.
                prgBarLoadingHistory.setVisibility(View.GONE);
                plotMonthGraph.setVisibility(View.VISIBLE);
                btnShare.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Renders the share image: a template view gets a header with the period text and total, a
     * footer naming the week, month or year, and a snapshot of the plot. The plot must already be
     * laid out, since Bitmap.createBitmap throws for a zero width or height.
     */
    public Bitmap getGraphPhoto() {

        // Initialize a new Instance of LayoutInflater service
        LayoutInflater inflater = LayoutInflater.from(BaseActivity.getActivity());

        // Inflate the custom layout/view
        View customView = inflater.inflate(R.layout.facebook_share_template_layout, null);

        FacebookViewHolder viewHolder = new FacebookViewHolder(customView);
        String txtStepCount = "";
        if (getGraphCategory() == HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_STEP) {
            txtStepCount = ((int) totalValue) + getString(R.string.STEP);
        } else if (getGraphCategory() == HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_DISTANCE) {
            txtStepCount = ((int) totalValue) + getString(R.string.METER);
        } else if (getGraphCategory() == HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_CALORIE) {
            txtStepCount = ((int) totalValue) + getString(R.string.CALORIE);
        } else if (getGraphCategory() == HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_PULSE) {
            txtStepCount = ((int) totalValue) + getString(R.string.PULSE);
        } else if (getGraphCategory() == HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_WEIGHT) {
            txtStepCount = ((int) totalValue) + getString(R.string.WEIGHT);
        }

        String exp = "";
        // Graph type 0 is treated as a week, 1 as a month and 2 as a year; only type 2 has pulse
        // and weight variants of the header text.
        if (getGraphType() == 0) {
            exp = getResources().getString(R.string.facebook_this_week);
        } else if (getGraphType() == 1) {
            exp = getResources().getString(R.string.facebook_this_month);
        } else if (getGraphType() == 2) {

            if (getGraphCategory() == HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_PULSE) {
                exp = getResources().getString(R.string.facebook_this_year_pulse);
            } else if (getGraphCategory() == HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_WEIGHT) {
                exp = getResources().getString(R.string.facebook_this_year_weight);

            } else {

                exp = getResources().getString(R.string.facebook_this_year);
            }

        }


        // Pulse adds only its label without a number, and weight shows the mean of the monthly
        // averages.
        if (getGraphCategory() == HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_STEP) {
            exp += String.valueOf((int) totalValue) + getResources().getString(R.string.facebook_step);
        } else if (getGraphCategory() == HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_DISTANCE) {
            exp += String.valueOf(((int) totalValue)) + getResources().getString(R.string.facebook_distance);
        } else if (getGraphCategory() == HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_CALORIE) {
            exp += String.valueOf((int) totalValue) + getResources().getString(R.string.facebook_calorie);
        } else if (getGraphCategory() == HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_PULSE) {
            exp += getResources().getString(R.string.facebook_pulse);
        } else if (getGraphCategory() == HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_WEIGHT) {
            exp += StringUtils.getDottedNumberDouble(getMeanOfMonthlyAverages()) + getResources().getString(R.string.facebook_weight);
        }
        viewHolder.txtHeader.setText(exp);

        String txtFooterHead = "";
        // The footer names the period of clStartDate that matches the header: its week of year,
        // its month and year, or its year.
        if (getGraphType() == 0) {
            txtFooterHead = clStartDate.get(Calendar.WEEK_OF_YEAR) + ". Hafta";
        } else if (getGraphType() == 1) {
            SimpleDateFormat sdfMonthYear = new SimpleDateFormat("MMMM yyyy", new Locale("tr", "TR"));
            txtFooterHead = sdfMonthYear.format(clStartDate.getTime());
        } else if (getGraphType() == 2) {
            txtFooterHead = clStartDate.get(Calendar.YEAR) + "";
        }

        viewHolder.txtFooter.setText(txtFooterHead);

        // The plot is drawn into an ARGB bitmap of its current size, which then goes into the
        // template.
        Bitmap bmp = Bitmap.createBitmap(plotMonthGraph.getWidth(), plotMonthGraph.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        plotMonthGraph.draw(c);

        viewHolder.imgGraph.setImageBitmap(bmp);
        customView.setAlpha(0);
        customView.setDrawingCacheEnabled(true);
        // The template is never attached to a window, so it is measured with unspecified bounds
        // and laid out at its natural size before its drawing cache can be read.
        customView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        customView.layout(0, 0, customView.getMeasuredWidth(), customView.getMeasuredHeight());
        customView.buildDrawingCache(true);
        Bitmap b = Bitmap.createBitmap(customView.getDrawingCache());
        customView.setDrawingCacheEnabled(false); // clear drawing cache
        return b;


    }

    /**
     * Unweighted mean of the monthly averages: months averaging 70 and 72 give 71 whatever their
     * day counts; with no month it returns 0.
     */
    private double getMeanOfMonthlyAverages() {
        if (randomDataMaxLineX.size() == 0)
            return 0;
        double sum = 0;
        for (int i = 0; i < randomDataMaxLineX.size(); i++) {
            sum += randomDataMaxLineX.get(i).doubleValue();
        }
        return (sum / randomDataMaxLineX.size());
    }


    /**
     * Logs in first when needed, and facebookLogin calls back into this method on success. The
     * caption uses String.valueOf on the double total, so 12345 steps read "12345.0"; pulse and
     * weight show the mean of the monthly averages instead.
     */
    public void facebookShareWithDialog() {
        if (!mSimpleFacebook.isLogin()) {
            facebookLogin();
        } else {
            String exp = "";
            if (getGraphType() == 0) {
                exp = getResources().getString(R.string.facebook_this_week);
            } else if (getGraphType() == 1) {
                exp = getResources().getString(R.string.facebook_this_month);
            } else if (getGraphType() == 2) {
                exp = getResources().getString(R.string.facebook_this_year);
            }


            if (getGraphCategory() == HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_STEP) {
                exp += String.valueOf(totalValue) + getResources().getString(R.string.facebook_step);
            } else if (getGraphCategory() == HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_DISTANCE) {
                exp += String.valueOf(totalValue) + getResources().getString(R.string.facebook_distance);
            } else if (getGraphCategory() == HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_CALORIE) {
                exp += String.valueOf(totalValue) + getResources().getString(R.string.facebook_calorie);
            } else if (getGraphCategory() == HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_PULSE) {
                exp += String.valueOf(getMeanOfMonthlyAverages()) + getResources().getString(R.string.facebook_pulse);
            } else if (getGraphCategory() == HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_WEIGHT) {
                exp += String.valueOf(getMeanOfMonthlyAverages()) + getResources().getString(R.string.facebook_weight);
            }

            // The photo is rendered at share time, so it shows the year and category on screen
            // now.
            final Bitmap bmp = getGraphPhoto();

            final Photo photo = new Photo.Builder().setImage(bmp).setName(exp).build();

            OnPublishListener onPublishListener = new OnPublishListener() {
                @Override
                public void onComplete(String photoId) {
                    Log.i("Facebook share", "Published successfully. id = " + (photoId != null ? photoId : "NULL"));
                    CustomProgressBar.dismissDialog();
                    Toast.makeText(getActivity(), getResources().getString(R.string.share_success_message), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onException(Throwable throwable) {
                    Log.i("Facebook share - Exception", "Exception = " + (throwable != null ? throwable.getMessage() : "NULL"));
                    CustomProgressBar.dismissDialog();
                }


                @Override
                public void onFail(String s) {
                    Log.i("Facebook share - Fail", "Reason = " + (s != null ? s : "NULL"));
                    CustomProgressBar.dismissDialog();
                }

                @Override
                public void onThinking() {
                    Log.i("Facebook share progress", "Thinking");
                }

            };
            // The progress dialog opens before publish and closes in onComplete, onException and
            // onFail; onThinking only logs.
            CustomProgressBar.showDialog();
            mSimpleFacebook.publish(photo, true, onPublishListener);

        }

    }

    /**
     * Opens an editable preview: the caption starts as the period and category label without a
     * number, the user can change it, and the share button publishes the image with SELF privacy,
     * named with the edited text.
     */
    public void facebookShare() {
        if (!mSimpleFacebook.isLogin()) {
            facebookLogin();
        } else {
            final Dialog dialogEdit = new Dialog(BaseActivity.getActivity(), android.R.style.Theme_Black);
            dialogEdit.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View viewEdit = LayoutInflater.from(BaseActivity.getActivity()).inflate(R.layout.facebook_edit_dialog, null);
            final FacebookEditDialogViewHolder holderEdit = new FacebookEditDialogViewHolder(viewEdit);
            dialogEdit.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogEdit.setContentView(viewEdit);
            dialogEdit.setCanceledOnTouchOutside(true);
            dialogEdit.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialogEdit.getWindow().getAttributes().gravity = Gravity.BOTTOM;
            dialogEdit.getWindow().getAttributes().flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            dialogEdit.show();

            holderEdit.btnTabBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogEdit.dismiss();
                }
            });

            String exp = "";
            if (getGraphType() == 0) {
                exp = getResources().getString(R.string.facebook_this_week);
            } else if (getGraphType() == 1) {
                exp = getResources().getString(R.string.facebook_this_month);
            } else if (getGraphType() == 2) {
                exp = getResources().getString(R.string.facebook_this_year);
            }

            if (getGraphCategory() == HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_STEP) {
                exp += getResources().getString(R.string.facebook_step);
            } else if (getGraphCategory() == HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_DISTANCE) {
                exp += getResources().getString(R.string.facebook_distance);
            } else if (getGraphCategory() == HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_CALORIE) {
                exp += getResources().getString(R.string.facebook_calorie);
            } else if (getGraphCategory() == HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_PULSE) {
                exp += getResources().getString(R.string.facebook_pulse);
            } else if (getGraphCategory() == HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_WEIGHT) {
                exp += getResources().getString(R.string.facebook_weight);
            }
            holderEdit.txtFacebookExp.setText(exp);

            // The preview and the published photo are the same bitmap, rendered once when the
            // dialog opens.
            final Bitmap bmp = getGraphPhoto();
            holderEdit.imgShare.setImageBitmap(bmp);
            holderEdit.btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogEdit.dismiss();
                    CustomProgressBar.showDialog();
                    Privacy privacy = new Privacy.Builder()
                            .setPrivacySettings(Privacy.PrivacySettings.SELF)
                            .build();

                    final Photo photo = new Photo.Builder()
                            .setPrivacy(privacy)
                            .setImage(bmp)
                            .setName(holderEdit.txtFacebookExp.getText().toString())
                            .build();

                    OnPublishListener onPublishListener = new OnPublishListener() {
                        @Override
                        public void onComplete(String photoId) {
                            Log.i("Facebook share", "Published successfully. id = " + (photoId != null ? photoId : "NULL"));
                            CustomProgressBar.dismissDialog();
                            Toast.makeText(getActivity(), getResources().getString(R.string.share_success_message), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onException(Throwable throwable) {
                            Log.i("Facebook share - Exception", "Exception = " + (throwable != null ? throwable.getMessage() : "NULL"));
                            CustomProgressBar.dismissDialog();
                        }

                        @Override
                        public void onFail(String s) {
                            Log.i("Facebook share - Fail", "Reason = " + (s != null ? s : "NULL"));
                            CustomProgressBar.dismissDialog();
                        }

                        @Override
                        public void onThinking() {
                            Log.i("Facebook share progress", "Thinking");
                        }

                    };

                    // Unlike facebookShareWithDialog, this passes false as the second publish
                    // argument.
                    mSimpleFacebook.publish(photo, false, onPublishListener);
                }
            });
        }


    }

    /**
     * A successful login resumes with facebookShareWithDialog, so a share started while logged out
     * continues after login; the other outcomes only log.
     */
    public void facebookLogin() {
        OnLoginListener onLoginListener = new OnLoginListener() {
            @Override
            public void onLogin() {
                Log.w("Facebook login", "Login success");

                facebookShareWithDialog();
            }

            @Override
            public void onNotAcceptingPermissions(Permission.Type type) {
                Log.w("Facebook login", String.format("You didn't accept %s permissions", type.name()));
            }

            @Override
            public void onThinking() {
                Log.i("Facebook login progress", "Thinking");
            }


            @Override
            public void onException(Throwable throwable) {
                Log.i("Facebook login - Exception", "Exception = " + (throwable != null ? throwable.getMessage() : "NULL"));
            }

            @Override
            public void onFail(String s) {
                Log.i("Facebook login - Fail", "Reason = " + (s != null ? s : "NULL"));
            }
        };
        mSimpleFacebook.login(onLoginListener);
    }

    /**
     * Binds the share template's header, footer and image by id through ButterKnife.
     */
    class FacebookViewHolder {
        @InjectView(R.id.txtHeader)
        SysabexTextView txtHeader;
        @InjectView(R.id.txtFooter)
        SysabexTextView txtFooter;
        @InjectView(R.id.imgGraph)
        ImageView imgGraph;

        public FacebookViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Binds the edit dialog's back and share buttons, its preview image and its caption field.
     */
    class FacebookEditDialogViewHolder {
        @InjectView(R.id.btnTabBack)
        SysabexButton btnTabBack;
        @InjectView(R.id.btnShare)
        SysabexButton btnShare;
        @InjectView(R.id.imgShare)
        ImageView imgShare;
        @InjectView(R.id.txtFacebookExp)
        SysabexClearableEditText txtFacebookExp;

        public FacebookEditDialogViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Binds the Facebook button of the share chooser dialog.
     */
    class DialogViewHolder {
        @InjectView(R.id.btnFacebook)
        SysabexButton btnFacebook;

        public DialogViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * ButterKnife.reset clears the injected view fields. The pending request is cancelled on a
     * separate thread, so onDestroy goes on without waiting for the cancel, and super.onDestroy
     * runs right after the thread starts.
     */
    @Override
    public void onDestroy() {
        ButterKnife.reset(this);
        Thread disconnectThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Cancel current web service if there is in progress
                try {
                    if (requestHandle != null) {
                        if (requestHandle.cancel(true)) {
                            Log.e("Request Cancel Success", "");
                        } else {
                            Log.e("Request Cancel Failure", "");
                        }
                    }
                } catch (Exception ex) {
                    Log.e("Request Cancel Exception", (ex != null && ex.getMessage() != null ? ex.getMessage() : "NULL"));
                }
            }
        });
        disconnectThread.start();
        super.onDestroy();
    }
}
