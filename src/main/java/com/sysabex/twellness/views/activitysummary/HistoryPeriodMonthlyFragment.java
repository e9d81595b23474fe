/*
 * Shows one month of activity history for a single category (steps, distance, calories, pulse or
 * weight) as an AndroidPlot chart, lets the user step between months, touch a day to open a
 * drop-down value panel, and share the chart image to Facebook. onStartFragment either redraws the
 * kept lstSportsData or resets clStartDate and calls getGraphMonthlyData, whose service callback
 * fills lstSportsData and calls getMonthlyBarGraph to rebuild the chart. After each draw
 * onAfterDraw captures the renderer formatters that the touch handlers use to mark a selection. A
 * touch picks a point, opens the panel and starts MyMarkerAnimation, which fills the panel from
 * the shared data lists at the selected index.
 */
package com.sysabex.twellness.views.activitysummary;

import static com.sysabex.twellness.views.activitysummary.HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_CALORIE;
import static com.sysabex.twellness.views.activitysummary.HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_DISTANCE;
import static com.sysabex.twellness.views.activitysummary.HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_PULSE;
import static com.sysabex.twellness.views.activitysummary.HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_STEP;
import static com.sysabex.twellness.views.activitysummary.HistoryCategoriesPagerAdapter.HISTORY_CATEGORY_WEIGHT;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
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

import com.androidplot.LineRegion;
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
import com.sromku.simple.fb.entities.Privacy.PrivacySettings;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnPublishListener;
import com.sysabex.twellness.BaseActivity;
import com.sysabex.twellness.FragmentBase;
import com.sysabex.twellness.R;
import com.sysabex.twellness.customviews.DropArrowView;
import com.sysabex.twellness.model.SportsData;
import com.sysabex.twellness.model.User;
import com.sysabex.twellness.model.graph.DailyGraphWeightBarFormatter;
import com.sysabex.twellness.model.graph.GraphBackgroundBarFormatter;
import com.sysabex.twellness.model.graph.GraphBackgroundBarRenderer;
import com.sysabex.twellness.model.graph.GraphBarFormatter;
import com.sysabex.twellness.model.graph.GraphBarRenderer;
import com.sysabex.twellness.model.graph.MultiColorRangeFormatter;
import com.sysabex.twellness.model.graph.MultiColorRangeRenderer;
import com.sysabex.twellness.model.graph.YearLinePointGraphFormatter;
import com.sysabex.twellness.servicemodel.SportsByDateRequest;
import com.sysabex.twellness.servicemodel.SportsByDateResponse;
import com.sysabex.twellness.servicemodel.TFitServiceCallback;
import com.sysabex.twellness.util.AndroidPlotAPI;
import com.sysabex.twellness.util.CommonUtils;
import com.sysabex.twellness.util.Constants;
import com.sysabex.twellness.util.CustomProgressBar;
import com.sysabex.twellness.util.StringUtils;
import com.sysabex.twellness.util.TFitServiceAPI.MethodTypeEnum;
import com.sysabex.widget.SysabexButton;
import com.sysabex.widget.SysabexClearableEditText;
import com.sysabex.widget.SysabexTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

//Monthly graph view
public class HistoryPeriodMonthlyFragment extends FragmentBase implements OnTouchListener, PlotListener,
		OnClickListener {
	/**
	 * Count of fetched days whose weight is above zero; it is reset when a non-empty response
	 * arrives and divides totalValue to give the average weight in the share header, with zero
	 * meaning no average is printed.
	 */
	int noneZeroWeightCount = 0;

	/**
	 * Binds the header, footer and chart image of the share template inflated by getGraphPhoto.
	 */
	class FacebookViewHolder {
		@InjectView(R.id.txtFooter)
		SysabexTextView txtFooter;
		@InjectView(R.id.txtHeader)
		SysabexTextView txtHeader;
		@InjectView(R.id.imgGraph)
		ImageView imgGraph;

		/**
		 * ButterKnife fills the annotated fields from the given view, so the view must already
		 * contain those ids.
		 */
		public FacebookViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	/**
	 * Binds the caption field, back and share buttons and preview image of the editable share
	 * dialog built in facebookShare.
	 */
	class FacebookEditDialogViewHolder {
		@InjectView(R.id.txtFacebookExp)
		SysabexClearableEditText txtFacebookExp;
		@InjectView(R.id.btnTabBack)
		SysabexButton btnTabBack;
		@InjectView(R.id.btnShare)
		SysabexButton btnShare;
		@InjectView(R.id.imgShare)
		ImageView imgShare;

		public FacebookEditDialogViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	/**
	 * Binds the single Facebook button of the bottom sheet opened by the share button in
	 * onStartFragment.
	 */
	class DialogViewHolder {
		@InjectView(R.id.btnFacebook)
		SysabexButton btnFacebook;

		public DialogViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	// All dates initializing with today
	Calendar clStartDate = Calendar.getInstance(new Locale("tr", "TR"));

	@InjectView(R.id.txtDate)
	TextView txtDate;

	@InjectView(R.id.imgDateLeftArrow)
	ImageView imgDateLeftArrow;

	@InjectView(R.id.imgDateRightArrow)
	ImageView imgDateRightArrow;

	/**
	 * Reassigned from the return value of every AndroidPlotAPI call in getMonthlyBarGraph, so
	 * other methods always read the field rather than keeping their own reference.
	 */
	@InjectView(R.id.plotMonthGraph)
	XYPlot plotMonthGraph;
	/**
	 * Created lazily on the first slideDownActivityDataView call and reused afterwards;
	 * onMarkerReset plays it in reverse to close the panel.
	 */
	private ValueAnimator mAnimator;
	/**
	 * The marker animation now running; touch handlers start a new one only when none has started
	 * or the last has ended, so a stream of ACTION_MOVE events does not restart it every frame.
	 */
	private MyMarkerAnimation mAnim;

	/**
	 * Panel owned by the activity rather than this fragment's layout; it and the text views below
	 * are looked up in onStartFragment and written by MyMarkerAnimation.
	 */
	private LinearLayout mDataLayout;
	private DropArrowView mDrop;
	private TextView txtDropViewText;
	private TextView txtDropViewDate;
	private TextView txtDropViewDataType;
	private TextView txtDropAboveInfo;
	private TextView txtDropBelowInfo;

	@InjectView(R.id.prgBarLoadingHistory)
	ProgressBar prgBarLoadingHistory;

	@InjectView(R.id.btnShare)
	SysabexButton btnShare;

	AnimationSet animSet;

	/**
	 * Index of the weight point last picked, with -5 meaning none; onPlotClickedLinePoint reacts
	 * only when the nearest point differs from it, and resetMarkerWithoutRedraw restores -5.
	 */
	int lastSelectedIndex = -5;
	/**
	 * Formatters of the bar, pulse, background and weight series; the touch handlers set a
	 * selected index on them, -1 clears it after draws and -5 clears it on reset.
	 */
	private GraphBarFormatter mLineFormatterForBar;
	private MultiColorRangeFormatter mMultiColorFormatter;
	private GraphBackgroundBarFormatter mLineFormatterForBackground;
	private YearLinePointGraphFormatter mLineFormatterForSleepLinePoint;
	private DailyGraphWeightBarFormatter mLineFormatterWeight;
	public SimpleFacebook mSimpleFacebook;
	/**
	 * Index of the picked point within mSeriesToWorkBar, paired with that series; null when
	 * nothing is picked.
	 */
	private Pair<Integer, XYSeries> selectionBar;
	/**
	 * Series the touch handlers search: the first bar or pulse series, or the single weight line
	 * series; MyMarkerAnimation swaps it to the renderer's second series for non-weight
	 * categories.
	 */
	private XYSeries mSeriesToWorkBar;
	/**
	 * Pixel x of each weight point, rebuilt after every draw; Arrays.binarySearch in
	 * onPlotClickedLinePoint relies on these being in ascending order.
	 */
	private float[] mXCoordinatsOfSeries;

	// whether the data drop view is open
	private boolean isOpenDropView = false;
	/**
	 * Read from the current user on start; the weight bands are built around it, two and five
	 * units either side.
	 */
	private float currentWeightGoal;

	private int graphType;
	private int graphCategory;

	/**
	 * Number of days in the month of clStartDate, which sizes every per-day array; at construction
	 * clStartDate is the current time, and getGraphMonthlyData recomputes it before the arrays are
	 * recreated.
	 */
	int RANDOM_DATA_COUNT = clStartDate.getActualMaximum(Calendar.DAY_OF_MONTH);

	/**
	 * Half-second overshoot animation whose per-frame callback keeps the drop arrow under the
	 * selected point and refills the panel's value, unit, colour and date before redrawing the
	 * chart.
	 */
	private final class MyMarkerAnimation extends Animation {

		public MyMarkerAnimation() {
			super();
			setInterpolator(new OvershootInterpolator());
			setDuration(500);
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			// Runs every frame of the animation, so the panel content is rewritten many times for
			// one selection.
			super.applyTransformation(interpolatedTime, t);
			if (selectionBar != null && mSeriesToWorkBar != null) {
				// Only the x pixel of the converted point is read, so the y arguments have no
				// effect on the arrow position.
				PointF newXY = ValPixConverter.valToPix(mSeriesToWorkBar.getX(selectionBar.first),
						0, plotMonthGraph.getGraphWidget().getGridRect(),
						plotMonthGraph.getCalculatedMinX(), plotMonthGraph.getCalculatedMaxX(),
						plotMonthGraph.getCalculatedMinY(), plotMonthGraph.getCalculatedMinY());

				onMarkerReDrawed(newXY.x);
				List<XYSeries> mLineSeries;

				// The index was found in the first series of the renderer; for non-weight
				// categories the value and date below are read from the second series at that same
				// index, so both series must line up point for point.
				if (getGraphCategory() == HISTORY_CATEGORY_PULSE) {
					mLineSeries = plotMonthGraph.getSeriesListForRenderer(MultiColorRangeRenderer.class);
				} else {
					mLineSeries = plotMonthGraph.getSeriesListForRenderer(GraphBarRenderer.class);
				}

				if (getGraphCategory() != HISTORY_CATEGORY_WEIGHT) {
					mSeriesToWorkBar = mLineSeries.get(1);
				}

				txtDropAboveInfo.setVisibility(View.GONE);

				// Pulse adds a min–max line read from the pulse lists at the selected index; these
				// lists hold only days with a nonzero average pulse, in the same order as the
				// pulse series.
				if (getGraphCategory() != HISTORY_CATEGORY_PULSE) {
					txtDropBelowInfo.setVisibility(View.GONE);
				} else {
					txtDropBelowInfo.setVisibility(View.VISIBLE);
					txtDropBelowInfo.setText(getString(R.string.txtMin)
							+ StringUtils.getDottedNumber(dataMinXPulse.get(selectionBar.first).intValue()) + " - "
							+ getString(R.string.txtMax)
							+ StringUtils.getDottedNumber(dataMaxXPulse.get(selectionBar.first).intValue()));
				}

				// Red is the fallback, kept when no rule below matches or when the goal lists are
				// too short for the index.
				int numberViewColor = Color.RED;

				// value inside the goal range is green, near it orange, otherwise red
				if (getGraphCategory() == HISTORY_CATEGORY_WEIGHT) {
					if (mSeriesToWorkBar.getY(selectionBar.first).floatValue() < RANGE_MAX_WEIGHT
							&& mSeriesToWorkBar.getY(selectionBar.first).floatValue() > RANGE_MIN_WEIGHT) {
						numberViewColor = getResources().getColor(R.color.sysabex_green);
					}

					if (mSeriesToWorkBar.getY(selectionBar.first).floatValue() <= THRESHOLD_MIN_WEIGHT
							|| mSeriesToWorkBar.getY(selectionBar.first).floatValue() >= THRESHOLD_MAX_WEIGHT) {
						numberViewColor = Color.RED;
					}

					if ((mSeriesToWorkBar.getY(selectionBar.first).floatValue() > THRESHOLD_MIN_WEIGHT && mSeriesToWorkBar
							.getY(selectionBar.first).floatValue() <= RANGE_MIN_WEIGHT)
							|| (mSeriesToWorkBar.getY(selectionBar.first).floatValue() < THRESHOLD_MAX_WEIGHT && mSeriesToWorkBar
									.getY(selectionBar.first).floatValue() >= RANGE_MAX_WEIGHT)) {
						numberViewColor = getResources().getColor(R.color.sysabex_orange);
					}
				} else if (getGraphCategory() == HISTORY_CATEGORY_PULSE) {
					// Pulse uses fixed limits on the integer average: 51 to 84 is green, 40 or
					// below and 100 or above is red, 41 to 50 and 85 to 99 is orange, so 85 shows
					// orange.
					if (dataAveragePulse.get(selectionBar.first).intValue() < 85
							&& dataAveragePulse.get(selectionBar.first).intValue() > 50) {
						numberViewColor = getResources().getColor(R.color.sysabex_green);
					}

					if (dataAveragePulse.get(selectionBar.first).intValue() <= 40
							|| dataAveragePulse.get(selectionBar.first).intValue() >= 100) {
						numberViewColor = Color.RED;
					}

					if ((dataAveragePulse.get(selectionBar.first).intValue() > 40 && dataAveragePulse.get(
							selectionBar.first).intValue() <= 50)
							|| (dataAveragePulse.get(selectionBar.first).intValue() < 100 && dataAveragePulse.get(
									selectionBar.first).intValue() >= 85)) {
						numberViewColor = getResources().getColor(R.color.sysabex_orange);
					}
				} else if (dataThresholds != null && !dataThresholds.isEmpty() && dataThresholds.size() > selectionBar.first && dataMaxX != null && !dataMaxX.isEmpty()
						&& dataMaxX.size() > selectionBar.first) {

					if (dataMaxX.get(selectionBar.first).doubleValue() >= dataThresholds.get(selectionBar.first).doubleValue()) {

						numberViewColor = getResources().getColor(R.color.sysabex_green);
					} else {
						if (dataMaxX.get(selectionBar.first).doubleValue() >= (dataThresholds.get(selectionBar.first).doubleValue() * 0.60)) {
							numberViewColor = getResources().getColor(R.color.sysabex_orange);
						}
					}
				}

				// Each category picks its unit text; pulse shows the average from dataAveragePulse
				// rather than the series value, and weight keeps decimals through the float
				// formatter.
				if (getGraphCategory() == HISTORY_CATEGORY_STEP) {
					txtDropViewDataType.setText(getResources().getString(R.string.step));
					txtDropViewText.setText(StringUtils.getDottedNumber(mSeriesToWorkBar.getY(selectionBar.first).intValue()));
				} else if (getGraphCategory() == HISTORY_CATEGORY_DISTANCE) {
					txtDropViewDataType.setText(getResources().getString(R.string.meter));
					txtDropViewText.setText(StringUtils.getDottedNumber(mSeriesToWorkBar.getY(selectionBar.first).intValue()));
				} else if (getGraphCategory() == HISTORY_CATEGORY_CALORIE) {
					txtDropViewDataType.setText(getResources().getString(R.string.calorie));
					txtDropViewText.setText(StringUtils.getDottedNumber(mSeriesToWorkBar.getY(selectionBar.first).intValue()));
				} else if (getGraphCategory() == HISTORY_CATEGORY_PULSE) {
					txtDropViewDataType.setText(getResources().getString(R.string.pulse));
					txtDropViewText.setText(StringUtils.getDottedNumber(dataAveragePulse.get(selectionBar.first).intValue()));
				} else if (getGraphCategory() == HISTORY_CATEGORY_WEIGHT) {
					txtDropViewDataType.setText(getResources().getString(R.string.weight));
					txtDropViewText.setText(StringUtils.getDottedNumberFloat(mSeriesToWorkBar.getY(selectionBar.first).floatValue()));
				}

				txtDropViewText.setTextColor(numberViewColor);

				// Copies the shown month so the day can be changed without moving clStartDate.
				Calendar clDate = Calendar.getInstance();
				clDate.setTime(clStartDate.getTime());

				// Day x positions are (day - 1) * 10, so dividing by ten and adding one gives the
				// day; an x of 140 maps to the 15th.
				clDate.set(Calendar.DAY_OF_MONTH, mSeriesToWorkBar.getX(selectionBar.first).intValue() / 10 + 1);

				txtDropViewDate.setText(new SimpleDateFormat("dd MMMM yyyy EEEE", new Locale("tr", "TR")).format(clDate.getTime()));
			}
			// Redraws even with no selection so each animation frame is painted.
			plotMonthGraph.redraw();
		}

		/**
		 * Builds a minutes total as hours and minutes text with each of the two quoted unit words
		 * shrunk to 30 percent and tinted; 135 minutes sets hour 2 and minute 15, while under 60
		 * only the minute part is formatted.
		 */
		private SpannableString getFormattedTimeText(int totalMinute, int numberViewColor) {
			final Calendar sleepTime = Calendar.getInstance(new Locale("tr", "TR"));
			if (totalMinute >= 60) {
				// Set hour value of sleep time as hour value from whole minutes
				sleepTime.set(Calendar.HOUR_OF_DAY, totalMinute / 60);
				// Set minute value of sleep time as rest of minute value from hour value
				sleepTime.set(Calendar.MINUTE, totalMinute % 60);

				String timeText = new SimpleDateFormat("HH' saat 'mm' dakika'", new Locale("tr", "TR")).format(sleepTime.getTime()).toString();
				int hourIndex = timeText.indexOf("saat");
				SpannableString mSpnSleepTime = new SpannableString(timeText);
				// The span covers the four characters found by indexOf, so the pattern literal and
				// the searched word must stay identical or indexOf returns -1 and setSpan fails.
				mSpnSleepTime.setSpan(new RelativeSizeSpan(0.3f), hourIndex, hourIndex + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				mSpnSleepTime.setSpan(new ForegroundColorSpan(numberViewColor), hourIndex, hourIndex + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				int minuteIndex = timeText.indexOf("dakika");
				mSpnSleepTime.setSpan(new RelativeSizeSpan(0.3f), minuteIndex, timeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				mSpnSleepTime.setSpan(new ForegroundColorSpan(numberViewColor), minuteIndex, timeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				return mSpnSleepTime;
			} else {
				sleepTime.set(Calendar.HOUR_OF_DAY, 0);
				// Set minute value of sleep time as rest of minute value from hour value
				sleepTime.set(Calendar.MINUTE, totalMinute % 60);

				String timeText = new SimpleDateFormat("mm' dakika'", new Locale("tr", "TR")).format(sleepTime.getTime()).toString();
				SpannableString mSpnSleepTime = new SpannableString(timeText);
				int minuteIndex = timeText.indexOf("dakika");
				mSpnSleepTime.setSpan(new RelativeSizeSpan(0.3f), minuteIndex, timeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				mSpnSleepTime.setSpan(new ForegroundColorSpan(numberViewColor), minuteIndex, timeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				return mSpnSleepTime;
			}

		}
	}

	// Graph data of activity summary
	ArrayList<Number> dataMaxX = new ArrayList<Number>();
	/**
	 * The four pulse lists run in parallel: entry n of each belongs to the same day, and only days
	 * with a nonzero average pulse are added.
	 */
	ArrayList<Number> dataMaxXPulse = new ArrayList<Number>();
	ArrayList<Number> dataMinX = new ArrayList<Number>();
	ArrayList<Number> dataMinXPulse = new ArrayList<Number>();
	/**
	 * X positions of the days kept in dataMaxX, in parallel with dataMaxX, dataMinX,
	 * dataThresholds and dataSleepEfficiency.
	 */
	ArrayList<Number> dataY = new ArrayList<Number>();
	ArrayList<Number> dataAveragePulse = new ArrayList<Number>();
	ArrayList<Number> dataPulseY = new ArrayList<Number>();
	ArrayList<Double> dataThresholds = new ArrayList<Double>();
	ArrayList<Double> dataSleepEfficiency = new ArrayList<Double>();

	/**
	 * Per-day slots indexed by day of month minus one, zero-filled and then overwritten by fetched
	 * days; randomDate holds each day's x position, ten apart.
	 */
	Number[] randomDataMax = new Number[RANDOM_DATA_COUNT];
	Number[] randomDataMin = new Number[RANDOM_DATA_COUNT];
	Number[] randomDataAveragePulse = new Number[RANDOM_DATA_COUNT];
	Number[] randomDate = new Number[RANDOM_DATA_COUNT];
	double[] randomThresholdValues = new double[RANDOM_DATA_COUNT];
	double[] randomSleepEfficiency = new double[RANDOM_DATA_COUNT];

	Number[] randomDataMaxForAverage = new Number[RANDOM_DATA_COUNT];
	Number[] randomDataMinForAverage = new Number[RANDOM_DATA_COUNT];

	/**
	 * Running sum of the category value over fetched days; the response callback adds to it and
	 * only onClick zeroes it before loading another month.
	 */
	double totalValue = 0.0;

	/**
	 * Weight bands set in getMonthlyBarGraph from currentWeightGoal when a weight day is
	 * processed; until then they stay at zero.
	 */
	private double THRESHOLD_MAX_WEIGHT;
	private double THRESHOLD_MIN_WEIGHT;
	private double RANGE_MAX_WEIGHT;
	private double RANGE_MIN_WEIGHT;

	/**
	 * Handle of the latest month request, cancelled before a new request is made and again on
	 * destroy.
	 */
	private RequestHandle requestHandle;

	/** Sports data for month graphs */
	List<SportsData> lstSportsData = null;

	/**
	 * Layout inflated by FragmentBase for this fragment.
	 */
	@Override
	protected int setResourceId() {
		return R.layout.history_period_fragment;
	}

	/**
	 * Reads graph type and category from the arguments before anything is drawn, since every later
	 * branch depends on the category.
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

		// The goal must be loaded before getMonthlyBarGraph runs, because the weight bands are
		// computed from it.
		currentWeightGoal = User.getCurrentUser(BaseActivity.getActivity()).getWeightGoal();

		// Kept data from an earlier fetch is redrawn without a new request; otherwise the month is
		// reset to the current one and fetched.
		if (lstSportsData != null && !lstSportsData.isEmpty()) {
			prgBarLoadingHistory.setVisibility(View.GONE);
			plotMonthGraph.setVisibility(View.VISIBLE);
			btnShare.setVisibility(View.VISIBLE);
			txtDate.setText((new SimpleDateFormat("MMMM", new Locale("tr", "TR")).format(clStartDate.getTime())));
			getMonthlyBarGraph();
		} else {
			initDates();
			getGraphMonthlyData(clStartDate);
		}

		// A later month to move to exists only while the month shown is before the current one.
		imgDateRightArrow.setVisibility(getMonthIndex(clStartDate) < getMonthIndex(Calendar.getInstance(new Locale("tr", "TR"))) ? View.VISIBLE : View.GONE);
		imgDateLeftArrow.setOnClickListener(this);
		imgDateRightArrow.setOnClickListener(this);
		// Registering as PlotListener makes onAfterDraw run after each draw, which is where the
		// selection formatters are captured.
		plotMonthGraph.addListener(this);

		plotMonthGraph.setOnTouchListener(this);
		mDataLayout = BaseActivity.getActivity().getDataLayout();
		mDrop = (DropArrowView) mDataLayout.findViewById(R.id.arrow);
		txtDropViewText = (TextView) mDataLayout.findViewById(R.id.textView_value);
		txtDropViewDate = (TextView) mDataLayout.findViewById(R.id.txtDate);
		txtDropViewDataType = (TextView) mDataLayout.findViewById(R.id.txtDataType);
		txtDropAboveInfo = (TextView) mDataLayout.findViewById(R.id.txtAboveInfo);
		txtDropBelowInfo = (TextView) mDataLayout.findViewById(R.id.txtBelowInfo);

		mSimpleFacebook = BaseActivity.getActivity().getmSimpleFacebook();

		// Set Listener
		btnShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(BaseActivity.getActivity(), android.R.style.Theme_Black);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				View view = LayoutInflater.from(BaseActivity.getActivity()).inflate(R.layout.facebook_dialog, null);
				DialogViewHolder holder = new DialogViewHolder(view);
				dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				dialog.setContentView(view);
				dialog.setCanceledOnTouchOutside(true);
				dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
				dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
				dialog.getWindow().getAttributes().flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
				dialog.show();

				holder.btnFacebook.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						facebookShareWithDialog();
					}
				});

			}
		});

	}

	/** In this method getting graph's max min values then drawing them */
	private void getMonthlyBarGraph() {
		plotMonthGraph.clear();

		initDataContainers();

		// Freshly created arrays hold nulls, and the compaction loop calls intValue on every slot,
		// so each must be given a zero first.
		for (int i = 0; i < randomDataMax.length; i++) {
			randomDataMax[i] = 0;
			randomDataMin[i] = 0;
			randomDataMaxForAverage[i] = 0;
			randomDataMinForAverage[i] = 0;
			randomDataAveragePulse[i] = 0;
			randomDate[i] = (i * 10);
			randomThresholdValues[i] = 0;
		}

		if (lstSportsData != null && !lstSportsData.isEmpty()) {
			// GET THRESHOLD THEN ADD TO ARRAY
			for (SportsData data : lstSportsData) {
				// The slot comes only from the day of month, so an entry is assumed to belong to
				// the shown month; a later entry for the same day overwrites an earlier one.
				int index = data.getSportDate().get(Calendar.DAY_OF_MONTH) - 1;
				if ((getGraphCategory() == HISTORY_CATEGORY_STEP)) {
					randomDataMax[index] = data.getStep();
					randomThresholdValues[index] = data.getStepGoal();
				} else if (getGraphCategory() == HISTORY_CATEGORY_DISTANCE) {
					randomDataMax[index] = data.getDistance();
					randomThresholdValues[index] = data.getDistanceGoal();
				} else if (getGraphCategory() == HISTORY_CATEGORY_CALORIE) {
					randomDataMax[index] = data.getCalorie();
					randomThresholdValues[index] = data.getCalorieGoal();
				} else if (getGraphCategory() == HISTORY_CATEGORY_PULSE) {
					// Days without heart detail are skipped, leaving their average at zero so they
					// stay out of the pulse lists.
					if (data.getHeartDetail() == null || data.getHeartDetail().size() == 0) {
						continue;
					}
					int pulseMaxValue = 0, pulseMinValue = 0, pulseTotalValue = 0;
					List<Integer> lstPulses = CommonUtils.trimZeros(data.getHeartDetail());

					for (int i = 0; i < lstPulses.size(); i++) {
						pulseTotalValue += lstPulses.get(i);
					}

					if (lstPulses.size() > 0) {
						pulseMaxValue = Collections.max(lstPulses);
						pulseMinValue = Collections.min(lstPulses);
					}

					randomDataMaxForAverage[index] = pulseMaxValue;
					randomDataMinForAverage[index] = pulseMinValue;

					if (lstPulses.size() > 0) {
						// Total and count are both ints, so the average is truncated before
						// widening: readings summing to 250 over 3 give 83.
						double averagePulseValue = pulseTotalValue / lstPulses.size();
						randomDataAveragePulse[index] = averagePulseValue;
					} else {
						randomDataAveragePulse[index] = 0;
					}
				} else if ((getGraphCategory() == HISTORY_CATEGORY_WEIGHT)) {
					// With a goal of 70 this gives red limits 65 and 75 and a green range 68 to
					// 72.
					randomDataMax[index] = data.getWeight();
					randomThresholdValues[index] = currentWeightGoal;
					THRESHOLD_MAX_WEIGHT = currentWeightGoal + 5;
					THRESHOLD_MIN_WEIGHT = currentWeightGoal - 5;

					RANGE_MAX_WEIGHT = currentWeightGoal + 2;
					RANGE_MIN_WEIGHT = currentWeightGoal - 2;
				}
			}

			// Adding values to container finding pulse values
			for (int i = 0; i < RANDOM_DATA_COUNT; i++) {
				if (randomDataMax[i].intValue() != 0) {
					dataMaxX.add(randomDataMax[i]);
					dataMinX.add(randomDataMin[i]);
					dataY.add(randomDate[i]);
					dataThresholds.add(randomThresholdValues[i]);
					dataSleepEfficiency.add(randomSleepEfficiency[i]);
				}

				if (randomDataAveragePulse[i].intValue() != 0) {
					dataAveragePulse.add(randomDataAveragePulse[i]);
					dataMaxXPulse.add(randomDataMaxForAverage[i]);
					dataMinXPulse.add(randomDataMinForAverage[i]);
					dataPulseY.add(randomDate[i]);
				}
			}
		}

		// The pulse chart uses fixed limits 40 and 100 and a 50 to 85 band, the same numbers
		// MyMarkerAnimation uses for colouring.
		if (getGraphCategory() == HISTORY_CATEGORY_PULSE) {
			plotMonthGraph.removeYMarkers();
			plotMonthGraph = AndroidPlotAPI.prepareMultiColorMonthGraph(plotMonthGraph, randomDate, 100, 40, 85, 50, randomDataMaxForAverage,
					randomDataMinForAverage);
			plotMonthGraph = AndroidPlotAPI.addThresholdValue(plotMonthGraph, 100.0, "MAX");
			plotMonthGraph = AndroidPlotAPI.addThresholdValue(plotMonthGraph, 40.0, "MiN");
			plotMonthGraph = AndroidPlotAPI.addRangeMarkerPulse(plotMonthGraph, 50, 85);
			plotMonthGraph = AndroidPlotAPI.addRangeBarsMultiColor(plotMonthGraph, dataMaxXPulse, dataMinXPulse, dataPulseY);
		} else if (getGraphCategory() == HISTORY_CATEGORY_WEIGHT) {
			plotMonthGraph.removeYMarkers();
			plotMonthGraph = AndroidPlotAPI.prepareMonthGraphWeight(plotMonthGraph, randomDate, THRESHOLD_MAX_WEIGHT, THRESHOLD_MIN_WEIGHT,
					RANGE_MAX_WEIGHT, RANGE_MIN_WEIGHT, new Number[][] { randomDataMax });
			plotMonthGraph = AndroidPlotAPI.addRangeMarkerWeight(plotMonthGraph, RANGE_MIN_WEIGHT, RANGE_MAX_WEIGHT);
			plotMonthGraph = AndroidPlotAPI.addSeriesForWeightMonthly(plotMonthGraph, THRESHOLD_MAX_WEIGHT, THRESHOLD_MIN_WEIGHT, RANGE_MAX_WEIGHT,
					RANGE_MIN_WEIGHT, dataY, dataMaxX);

			plotMonthGraph = AndroidPlotAPI.addThresholdValue(plotMonthGraph, THRESHOLD_MAX_WEIGHT, "MAX");
			plotMonthGraph = AndroidPlotAPI.addThresholdValue(plotMonthGraph, THRESHOLD_MIN_WEIGHT, "MiN");
		} else {
			plotMonthGraph = AndroidPlotAPI.prepareMounthGraph(plotMonthGraph, randomDate, 0, new Number[][] { randomDataMax });
			plotMonthGraph = AndroidPlotAPI.addSeriesForBarGraph(plotMonthGraph, dataMaxX, dataMinX, dataY, dataThresholds, 3);
		}
		plotMonthGraph.redraw();

	}

	/**
	 * Picks the point of the first bar or pulse series nearest the touch, marks it on the
	 * formatter and starts the marker animation, opening the panel first if it is closed; touches
	 * outside the grid or on an empty series clear the mark.
	 */
	private void onPlotClickedForBar(MotionEvent motionEvent) {

		PointF point = new PointF(motionEvent.getX(), motionEvent.getY());

		List<XYSeries> mLineSeries;
		if (getGraphCategory() == HISTORY_CATEGORY_PULSE) {
			mLineSeries = plotMonthGraph.getSeriesListForRenderer(MultiColorRangeRenderer.class);
		} else {
			mLineSeries = plotMonthGraph.getSeriesListForRenderer(GraphBarRenderer.class);
		}

		if (mLineSeries != null && !mLineSeries.isEmpty()) {
			// When the renderer has no series the previous mSeriesToWorkBar is kept.
			mSeriesToWorkBar = mLineSeries.get(0);
		}

		if (plotMonthGraph.getGraphWidget().getGridRect().contains(point.x, point.y) && mSeriesToWorkBar != null) {
			if (mSeriesToWorkBar.size() > 0) {
				Number x = plotMonthGraph.getXVal(point);
				Number y = plotMonthGraph.getYVal(point);

				selectionBar = null;

				double minXDistance = 0;
				double minYDistance = 0;

				// find the point of the series closest to the x/y coords:
				for (int i = 0; i < mSeriesToWorkBar.size(); i++) {
					Number thisX = mSeriesToWorkBar.getX(i);
					Number thisY = mSeriesToWorkBar.getY(i);
					if (thisX == null) {
						continue;
					}

					if (thisY == null) {
						continue;
					}

					// LineRegion.measure gives the gap between the touch value and the point value
					// on each axis.
					double thisXDistance = LineRegion.measure(x, thisX).doubleValue();
					double thisYDistance = LineRegion.measure(y, thisY).doubleValue();
					if (selectionBar == null) {
						selectionBar = new Pair(i, mSeriesToWorkBar);

						minXDistance = thisXDistance;
						minYDistance = thisYDistance;
					} else {
						// The smallest x gap wins; on an equal x gap a point replaces the choice
						// only when its y gap is smaller and its value is at or above the touch.
						if (thisXDistance < minXDistance) {
							selectionBar = new Pair(i, mSeriesToWorkBar);

							minXDistance = thisXDistance;
							minYDistance = thisYDistance;
						} else if (thisXDistance == minXDistance) {
							if (thisYDistance < minYDistance && thisY.doubleValue() >= y.doubleValue()) {
								selectionBar = new Pair(i, mSeriesToWorkBar);

								minXDistance = thisXDistance;
								minYDistance = thisYDistance;
							}
						}
					}
				}

				if (getGraphCategory() == HISTORY_CATEGORY_PULSE) {
					// Uses the formatter captured in onAfterDraw, so the chart must have been
					// drawn once before the first touch.
					mMultiColorFormatter.setSelectedIndex(selectionBar.first);
				} else {
					mLineFormatterForBar.setSelectedIndex(selectionBar.first);
				}
				if (selectionBar != null && mSeriesToWorkBar != null) {
					if (mAnim == null || !mAnim.hasStarted() || mAnim.hasEnded()) {
						if (!isOpenDropView) {
							slideDownActivityDataView();
						}
						mAnim = new MyMarkerAnimation();
						plotMonthGraph.startAnimation(mAnim);
					}
				} else {
					resetMarkerWithoutRedraw();
				}
			} else {// series is empty
				if (getGraphCategory() == HISTORY_CATEGORY_PULSE) {
					mMultiColorFormatter.setSelectedIndex(-1);
				} else {
					mLineFormatterForBar.setSelectedIndex(-1);
				}
			}
		} else {// touch out of chart grid
			if (getGraphCategory() == HISTORY_CATEGORY_PULSE) {
				mMultiColorFormatter.setSelectedIndex(-1);
			} else {
				mLineFormatterForBar.setSelectedIndex(-1);
			}
		}
	}

	/**
	 * Snaps a weight-chart touch to the nearest point by pixel x; for points at 100, 200 and 300 a
	 * touch at 240 gives insertion point 2, then 40 is less than 60 so point 1 is chosen; a touch
	 * at 350 clamps to point 2.
	 */
	private void onPlotClickedLinePoint(MotionEvent motionEvent) {

		if ((plotMonthGraph.getGraphWidget().getGridRect().contains(motionEvent.getX(), motionEvent.getY()))
				&& (mXCoordinatsOfSeries != null && mXCoordinatsOfSeries.length > 0)) {

			// set target coordinates according to mouse
			int j = Arrays.binarySearch(mXCoordinatsOfSeries, motionEvent.getX());
			// A negative result encodes -(insertion point) - 1, which this turns back into the
			// insertion point.
			if (j < 0) {
				j = -j - 1;
			}

			if (j == mXCoordinatsOfSeries.length) {
				j--;
			}

			// At index zero there is no left neighbour to compare, so the first point is kept.
			if (j != 0) {
				if (motionEvent.getX() - mXCoordinatsOfSeries[j - 1] < mXCoordinatsOfSeries[j] - motionEvent.getX()) {
					j--;
				}
			}

			// Nothing is restarted while the finger stays nearest the same point.
			if (j != (lastSelectedIndex))// firstly set marker
			{
				lastSelectedIndex = j;

				selectionBar = new Pair<Integer, XYSeries>(j, mSeriesToWorkBar);

				if (getGraphCategory() == HISTORY_CATEGORY_WEIGHT) {
					mLineFormatterWeight.setSelectedIndex(j);
				}
				if (selectionBar != null && mSeriesToWorkBar != null) {
					if (mAnim == null || !mAnim.hasStarted() || mAnim.hasEnded()) {
						if (!isOpenDropView) {
							slideDownActivityDataView();
						}
						mAnim = new MyMarkerAnimation();
						plotMonthGraph.startAnimation(mAnim);
					}
				}
			}
		}
	}

	/**
	 * Marks the background bar for the picked day: x 140 divided by ten gives index 14; it runs
	 * after either selection handler so it sees the fresh selectionBar.
	 */
	private void onPlotClickedForBackground(MotionEvent motionEvent) {
		// Get selection bar values and show the selected one
		if (selectionBar != null) {
			mLineFormatterForBackground.setSelectedIndex(selectionBar.second.getX(selectionBar.first).intValue() / 10);
		}
	}

	/** In this method collecting the x pixel coordinates of the line series points */
	private float[] prepareSeriesSearchArray(Plot source) {
		// Get search array for supporting searching nearest point on Line Series
		List<XYSeries> mLineSeries = plotMonthGraph.getSeriesListForRenderer(LineAndPointRenderer.class);
		if (mLineSeries == null) {
			System.out.println("Series is null");
			return new float[0];
		} else if (mLineSeries.size() != 1) {
			throw new RuntimeException("1 tane line serisi olmali, ne az ne fazla");
		}

		mSeriesToWorkBar = mLineSeries.get(0);

		// The renderer's points are those placed in its last draw, which is why this runs from
		// onAfterDraw.
		LineAndPointRenderer lineAndPointRenderer = (LineAndPointRenderer) plotMonthGraph.getRenderer(LineAndPointRenderer.class);

		mLineFormatterWeight = (DailyGraphWeightBarFormatter) lineAndPointRenderer.getFormatter(mSeriesToWorkBar);

		float[] searchArrayForSeries = new float[mSeriesToWorkBar.size()];

		ArrayList<Pair<PointF, Integer>> pointsList = lineAndPointRenderer.getPoints();

		int i = 0;
		for (Pair<PointF, Integer> pointPair : pointsList) {
			searchArrayForSeries[i++] = pointPair.first.x;
		}

		return searchArrayForSeries;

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

	/**
	 * The category decides the series layout, colouring, units and share text throughout the
	 * class.
	 */
	public void setGraphCategory(int graphCategory) {
		this.graphCategory = graphCategory;
	}

	/**
	 * Moves clStartDate to 23:59 on the first of the current month; the label shows the month name
	 * only.
	 */
	public void initDates() {
		clStartDate.setTimeInMillis(System.currentTimeMillis());
		clStartDate.set(Calendar.HOUR_OF_DAY, 23);
		clStartDate.set(Calendar.MINUTE, 59);
		clStartDate.set(Calendar.DAY_OF_MONTH, 1);
		txtDate.setText((new SimpleDateFormat("MMMM", new Locale("tr", "TR")).format(clStartDate.getTime())));
	}

	/**
	 * Replaces every list and array instead of clearing them, so references taken earlier keep
	 * their old contents; arrays take the current RANDOM_DATA_COUNT, which must be set first.
	 */
	public void initDataContainers() {
		dataMaxX = new ArrayList<Number>();
		dataMinX = new ArrayList<Number>();
		dataY = new ArrayList<Number>();
		dataThresholds = new ArrayList<Double>();
		dataSleepEfficiency = new ArrayList<Double>();

		dataMaxXPulse = new ArrayList<Number>();
		dataMinXPulse = new ArrayList<Number>();
		dataAveragePulse = new ArrayList<Number>();
		dataPulseY = new ArrayList<Number>();

		randomDataMax = new Number[RANDOM_DATA_COUNT];
		randomDataMin = new Number[RANDOM_DATA_COUNT];
		randomDate = new Number[RANDOM_DATA_COUNT];
		randomThresholdValues = new double[RANDOM_DATA_COUNT];
		randomSleepEfficiency = new double[RANDOM_DATA_COUNT];

		randomDataAveragePulse = new Number[RANDOM_DATA_COUNT];

		randomDataMaxForAverage = new Number[RANDOM_DATA_COUNT];
		randomDataMinForAverage = new Number[RANDOM_DATA_COUNT];

	}

	/**
	 * Moves the drop arrow's anchor to the given pixel x at the top edge.
	 */
	public void onMarkerReDrawed(float anchorX) {
		mDrop.drowTo(new PointF(anchorX, 0));
	}

	/**
	 * Opens the value panel by animating its height from zero to 35 percent of the display height,
	 * 672 pixels on a 1920-pixel screen; the arrow turns up when the animation starts and down
	 * when it ends.
	 */
	private void slideDownActivityDataView() {
		int[] location = new int[2];
		plotMonthGraph.getLocationInWindow(location);
		Display display = BaseActivity.getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int height = size.y;

		// The animator and its listeners are built once, so the target height is fixed by the
		// display size at the first opening.
		if (mAnimator == null) {
			mAnimator = ValueAnimator.ofInt(0, (int) (height * 0.35));

			mDataLayout.setVisibility(View.VISIBLE);
			final LayoutParams mLayoutParams = mDataLayout.getLayoutParams();
			mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					mLayoutParams.height = (Integer) animation.getAnimatedValue();
					mDataLayout.requestLayout();
				}
			});
			mAnimator.setDuration(500);
			mAnimator.setInterpolator(new OvershootInterpolator());

			mAnimator.addListener(new AnimatorListener() {
				@Override
				public void onAnimationStart(Animator arg0) {
					mDrop.toUp();
				}

				@Override
				public void onAnimationRepeat(Animator arg0) {
				}

				@Override
				public void onAnimationEnd(Animator arg0) {
					mDrop.toDown();
				}

				@Override
				public void onAnimationCancel(Animator arg0) {
				}
			});
		}
		mAnimator.start();
		// Marked open as soon as the animation starts, so a touch during the slide does not start
		// it again.
		isOpenDropView = true;
	}

	/**
	 * Clears the selection from every formatter that exists with -5, forgets the last weight point
	 * and closes the panel, without redrawing.
	 */
	protected void resetMarkerWithoutRedraw() {
		selectionBar = null;
		mLineFormatterForBackground.setSelectedIndex(-5);
		if (mLineFormatterForBar != null) {
			mLineFormatterForBar.setSelectedIndex(-5);
		}
		if (mLineFormatterForSleepLinePoint != null) {
			mLineFormatterForSleepLinePoint.setSelectedIndex(-5);
		}

		if (mLineFormatterWeight != null) {
			mLineFormatterWeight.setSelectedIndex(-5);
		}

		if (mMultiColorFormatter != null) {
			mMultiColorFormatter.setSelectedIndex(-5);
		}

		lastSelectedIndex = -5;
		onMarkerReset();
	}

	/**
	 * Same reset followed by a redraw so the cleared mark is painted.
	 */
	protected void resetMarker() {
		resetMarkerWithoutRedraw();
		plotMonthGraph.redraw();
	}

	/**
	 * Reversing plays the height back from its current value to zero, closing the panel.
	 */
	private void onMarkerReset() {
		if (mAnimator != null) {
			mAnimator.reverse();
			System.out.println("animator reverse");
		}
	}

	/**
	 * After each draw, re-reads the formatter for the current category's series and sets its
	 * selected index to -1; for weight it rebuilds the pixel search array instead.
	 */
	@Override
	public void onAfterDraw(Plot source, Canvas canvas) {
		if (getGraphCategory() == HISTORY_CATEGORY_WEIGHT) {
			mXCoordinatsOfSeries = prepareSeriesSearchArray(source);
		} else if (getGraphCategory() == HISTORY_CATEGORY_PULSE) {
			MultiColorRangeRenderer barRenderer = (MultiColorRangeRenderer) source.getRenderer(MultiColorRangeRenderer.class);
			List<XYSeries> mLineSeries = source.getSeriesListForRenderer(MultiColorRangeRenderer.class);

			if (mLineSeries != null && !mLineSeries.isEmpty()) {
				mMultiColorFormatter = barRenderer.getFormatter(mLineSeries.get(0));
				mMultiColorFormatter.setSelectedIndex(-1);
			}
		} else {
			GraphBarRenderer barRenderer = (GraphBarRenderer) source.getRenderer(GraphBarRenderer.class);
			List<XYSeries> mLineSeries = source.getSeriesListForRenderer(GraphBarRenderer.class);

			if (mLineSeries != null && !mLineSeries.isEmpty()) {
				mLineFormatterForBar = barRenderer.getFormatter(mLineSeries.get(0));
				mLineFormatterForBar.setSelectedIndex(-1);
			}
		}

		// Find formatter for background bar
		GraphBackgroundBarRenderer backgroundBarRenderer = (GraphBackgroundBarRenderer) source.getRenderer(GraphBackgroundBarRenderer.class);
		List<XYSeries> mLineSeriesBackground = source.getSeriesListForRenderer(GraphBackgroundBarRenderer.class);
		mLineFormatterForBackground = backgroundBarRenderer.getFormatter(mLineSeriesBackground.get(0));
		mLineFormatterForBackground.setSelectedIndex(-1);

	}

	@Override
	public void onBeforeDraw(Plot source, Canvas canvas) {

	}

	/**
	 * Keeps the parent from taking the gesture while the finger moves on the chart; down and move
	 * events select and redraw, and lifting the finger clears the selection and closes an open
	 * panel. Returning true consumes every event.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		getView().getParent().requestDisallowInterceptTouchEvent(true);
		if ((event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_MOVE)) {
			if (getGraphCategory() == HISTORY_CATEGORY_WEIGHT) {
				onPlotClickedLinePoint(event);
			} else {
				onPlotClickedForBar(event);
			}
			onPlotClickedForBackground(event);
			plotMonthGraph.redraw();

		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (mAnim != null && isOpenDropView) {

				mAnim.reset();
				resetMarkerWithoutRedraw();
				isOpenDropView = false;
			}
		}
		return true;
	}

	// Months counted across years, so navigation works over year boundaries
	private int getMonthIndex(Calendar calendar) {
		return calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH);
	}

	@Override
	public void onClick(View v) {
		// Both calendars hold the current time; clCompare is moved to the requested month before
		// comparing.
		Calendar today = Calendar.getInstance(new Locale("tr", "TR"));
		final Calendar clCompare = Calendar.getInstance(new Locale("tr", "TR"));

		// The chart is cleared before the arrow check, so a refused step still leaves an empty
		// plot.
		plotMonthGraph.clear();// remove all series
		switch (v.getId()) {
		// The previous month passes the check whenever the shown month is not later than the
		// current one, and the right arrow reappears because that month is then in the past.
		case R.id.imgDateLeftArrow:
			clCompare.setTime(clStartDate.getTime());
			clCompare.add(Calendar.MONTH, -1); // decrement month by one, and compare to today
			if (getMonthIndex(clCompare) <= getMonthIndex(today)) {
				imgDateRightArrow.setVisibility(getMonthIndex(clCompare) == getMonthIndex(today) ? View.GONE : View.VISIBLE);
				clStartDate.add(Calendar.MONTH, -1);
				txtDate.setText((new SimpleDateFormat("MMMM yyyy", new Locale("tr", "TR")).format(clStartDate.getTime())));
				totalValue = 0.0;
				getGraphMonthlyData(clStartDate);
			}
			break;
		// A later month is allowed only up to the current one, and the right arrow hides once the
		// current month is reached.
		case R.id.imgDateRightArrow:
			clCompare.setTime(clStartDate.getTime());
			clCompare.add(Calendar.MONTH, 1); // increment month by one, and compare to today
			if (getMonthIndex(clCompare) <= getMonthIndex(today)) {
				imgDateRightArrow.setVisibility(getMonthIndex(clCompare) == getMonthIndex(today) ? View.GONE : View.VISIBLE);
				clStartDate.add(Calendar.MONTH, 1);
				txtDate.setText((new SimpleDateFormat("MMMM yyyy", new Locale("tr", "TR")).format(clStartDate.getTime())));
				totalValue = 0.0;
				getGraphMonthlyData(clStartDate);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Starts loading the given month: resizes and recreates the per-day arrays, shows the spinner,
	 * cancels the previous request, draws an empty chart, then requests the month; the parameter
	 * shadows the field of the same name.
	 */
	public void getGraphMonthlyData(final Calendar clStartDate) {
		// Must precede initDataContainers so the arrays match the month length, for example 28
		// slots for February in a common year.
		RANDOM_DATA_COUNT = clStartDate.getActualMaximum(Calendar.DAY_OF_MONTH);
		initDataContainers();

		prgBarLoadingHistory.setVisibility(View.VISIBLE);
		plotMonthGraph.setVisibility(View.GONE);
		btnShare.setVisibility(View.GONE);

		try {
			if (requestHandle != null) {
				if (requestHandle.cancel(true)) {
					Log.e("Request Cancel Success", "");
				} else {
					Log.e("Request Cancel Failure", "");
				}
			}
		} catch (Exception ex) {
			Log.e("Request Cancel Exception", (ex != null && ex.getMessage() != null) ? ex.getMessage() : "NULL");
		}

		lstSportsData = new ArrayList<SportsData>();
		getMonthlyBarGraph();
		// The month is sent as the zero-based Calendar.MONTH value, so January goes out as "0".
		SportsByDateRequest request = new SportsByDateRequest(String.valueOf(clStartDate.get(Calendar.MONTH)), String.valueOf(clStartDate.get(Calendar.YEAR)));
		serviceApi.makeRequest(request, SportsByDateResponse.class, MethodTypeEnum.GET);
		requestHandle = serviceApi.getRequestHandle();
		request.setTFitResponseCallback(new TFitServiceCallback() {

			@Override
			public void onSuccess(Object response) {
				// Parses each returned day into SportsData, adds the category value to totalValue,
				// keeps days up to today and redraws; a null response, a parse exception or a
				// failure just hides the spinner and shows the plot.
				if (response != null) {
					try {
						SportsByDateResponse sportsByDateResponse = (SportsByDateResponse) response;

						if (sportsByDateResponse.getModel() != null && sportsByDateResponse.getModel().getData() != null
								&& sportsByDateResponse.getModel().getData().length > 0) {
							List<SportsByDateResponse.Data> lstDatas = Arrays.asList(sportsByDateResponse.getModel().getData());
							noneZeroWeightCount = 0;

							for (SportsByDateResponse.Data data : lstDatas) {
								SportsData sData = new SportsData();
								// Missing or empty numeric fields become zero; a malformed number
								// throws and is handled by the outer catch with a toast.
								sData.setCalorie((data.getCalorie() != null && !data.getCalorie().isEmpty()) ? Double.parseDouble(data.getCalorie()) : 0);
								sData.setCalorieGoal((data.getCalorie_goal() != null && !data.getCalorie_goal().isEmpty()) ? Double.parseDouble(data
										.getCalorie_goal()) : 0);
								sData.setDistance((data.getDistance() != null && !data.getDistance().isEmpty()) ? Double.parseDouble(data.getDistance())
										: 0);
								sData.setDistanceGoal((data.getDistance_goal() != null && !data.getDistance_goal().isEmpty()) ? Double.parseDouble(data
										.getDistance_goal()) : 0);
								sData.setStep((data.getStep_count() != null && !data.getStep_count().isEmpty()) ? Double.parseDouble(data.getStep_count())
										: 0);
								sData.setStepGoal((data.getStep_goal() != null && !data.getStep_goal().isEmpty()) ? Double
										.parseDouble(data.getStep_goal()) : 0);
								sData.setSleep((data.getSleep() != null && !data.getSleep().isEmpty()) ? Double.parseDouble(data.getSleep()) : 0);
								sData.setSleepGoal((data.getSleep_goal() != null && !data.getSleep_goal().isEmpty()) ? Double.parseDouble(data
										.getSleep_goal()) : 0);
								sData.setSleepEfficiency((data.getSleep_eff() != null && !data.getSleep_eff().isEmpty()) ?
										Double.parseDouble(data.getSleep_eff()) : 0);
								sData.setWeight((data.getWeight() != null && !data.getWeight().isEmpty()) ? Float.parseFloat(data.getWeight()) : 0);
								sData.setWeightGoal((data.getWeight_goal() != null && !data.getWeight_goal().isEmpty()) ? Float.parseFloat(data
										.getWeight_goal()) : 0);
								List<Integer> heartDetailList = new ArrayList<Integer>();
								if (data.getHeart_detail() != null && !data.getHeart_detail().isEmpty()) {
									// Heart detail arrives as a comma-separated list of integers.
									String heartDetail[] = data.getHeart_detail().split(",");
									for (int i = 0; i < heartDetail.length; i++) {
										heartDetailList.add(Integer.valueOf(heartDetail[i]));
									}

									sData.setHeartDetail(heartDetailList);
								}

								if (getGraphCategory() == HISTORY_CATEGORY_STEP) {
									totalValue += sData.getStep();
								} else if (getGraphCategory() == HISTORY_CATEGORY_DISTANCE) {
									totalValue += sData.getDistance();
								} else if (getGraphCategory() == HISTORY_CATEGORY_CALORIE) {
									totalValue += sData.getCalorie();
								} else if (getGraphCategory() == HISTORY_CATEGORY_WEIGHT && sData.getWeight() > 0) {
									totalValue += sData.getWeight();
									noneZeroWeightCount += 1;
								}

								Calendar clSportDate = Calendar.getInstance(new Locale("tr", "TR"));
								Calendar clSyncDate = Calendar.getInstance(new Locale("tr", "TR"));
								try {
									if (data.getSport_date() != null && !data.getSport_date().isEmpty()) {
										// A date containing a dash is read as year-month-day,
										// otherwise as day/month/year with time; with no date the
										// entry keeps the current time.
										if (data.getSport_date().contains("-")) {
											clSportDate.setTime(new SimpleDateFormat("yyyy-MM-dd", new Locale("tr", "TR")).parse(data.getSport_date()));
										} else {
											clSportDate.setTime(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", new Locale("tr", "TR")).parse(data
													.getSport_date()));
										}
									}

									// The timestamp is epoch milliseconds; a non-numeric one
									// throws past this catch, which only handles ParseException.
									if (data.getTimestamp() != null && !data.getTimestamp().isEmpty()) {
										clSyncDate.setTimeInMillis(Long.parseLong(data.getTimestamp()));
									}
								} catch (ParseException e) {
									e.printStackTrace();
								}

								sData.setSportDate(clSportDate);
								sData.setSyncDate(clSyncDate);

								Calendar calendarCurrent = Calendar.getInstance(new Locale("tr", "TR"));
								// Both dates are built from raw year, month and day the same way,
								// so the comparison works at day granularity and drops days later
								// than today.
								Date currentDate = new Date(calendarCurrent.get(Calendar.YEAR), calendarCurrent.get(Calendar.MONTH), calendarCurrent
										.get(Calendar.DAY_OF_MONTH));
								Date serverDate = new Date(clSportDate.get(Calendar.YEAR), clSportDate.get(Calendar.MONTH), clSportDate.get(Calendar.DAY_OF_MONTH));

								if (serverDate.compareTo(currentDate) <= 0) {
									lstSportsData.add(sData);
								}
							}
						}

						if (!lstSportsData.isEmpty()) {
							getMonthlyBarGraph();
							prgBarLoadingHistory.setVisibility(View.GONE);
							plotMonthGraph.setVisibility(View.VISIBLE);
							btnShare.setVisibility(View.VISIBLE);
						} else {
							prgBarLoadingHistory.setVisibility(View.GONE);
							plotMonthGraph.setVisibility(View.VISIBLE);
							btnShare.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						Log.e("Monthly Graph Parse Error", (e != null && e.getMessage() != null) ? e.getMessage() : "NULL");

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
			public void onFailure(String json) {
				Log.e("Monthly Graph Service Error", (json == null) ? "NULL" : json);
				prgBarLoadingHistory.setVisibility(View.GONE);
				plotMonthGraph.setVisibility(View.VISIBLE);
				btnShare.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Renders the chart into a bitmap, places it in the share template with a header and footer
	 * chosen by graph type (0, 1, 2 select the week, month and year texts) and category, then
	 * measures the template unconstrained and copies its drawing cache into the returned bitmap.
	 */
	public Bitmap getGraphPhoto() {
		View view = LayoutInflater.from(BaseActivity.getActivity()).inflate(R.layout.facebook_share_template_layout, null);
		FacebookViewHolder holder = new FacebookViewHolder(view);

		String exp = "";

		if (getGraphCategory() == HISTORY_CATEGORY_STEP) {
			exp = String.valueOf((int) totalValue) + getString(R.string.STEP);
		} else if (getGraphCategory() == HISTORY_CATEGORY_DISTANCE) {
			exp = String.valueOf((int) totalValue) + getString(R.string.METER);
		} else if (getGraphCategory() == HISTORY_CATEGORY_CALORIE) {
			exp = String.valueOf((int) totalValue) + getString(R.string.CALORIE);
		} else if (getGraphCategory() == HISTORY_CATEGORY_PULSE) {
			exp = String.valueOf((int) totalValue) + getString(R.string.PULSE);
		} else if (getGraphCategory() == HISTORY_CATEGORY_WEIGHT) {
			exp = String.valueOf((int) totalValue) + getString(R.string.WEIGHT);
		}
		String header = "";

		if (getGraphType() == 0) {
			header = getResources().getString(R.string.facebook_this_week);
		} else if (getGraphType() == 1) {
			if (getGraphCategory() == HISTORY_CATEGORY_PULSE) {
				header = getResources().getString(R.string.facebook_this_month_pulse);
			} else if (getGraphCategory() == HISTORY_CATEGORY_WEIGHT) {
				header = getResources().getString(R.string.facebook_this_month_weight);
			} else {
				header = getResources().getString(R.string.facebook_this_month);
			}
		} else if (getGraphType() == 2) {
			header = getResources().getString(R.string.facebook_this_year);
		}
		// Goal categories append the truncated total; weight appends the average over weighed
		// days, so three weigh-ins summing 211.5 give 70.5.
		if (getGraphCategory() == HISTORY_CATEGORY_STEP) {
			header += String.valueOf((int) totalValue) + getResources().getString(R.string.facebook_step);
		} else if (getGraphCategory() == HISTORY_CATEGORY_DISTANCE) {
			header += String.valueOf((int) totalValue) + getResources().getString(R.string.facebook_distance);
		} else if (getGraphCategory() == HISTORY_CATEGORY_CALORIE) {
			header += String.valueOf((int) totalValue) + getResources().getString(R.string.facebook_calorie);
		} else if (getGraphCategory() == HISTORY_CATEGORY_PULSE) {
			header += getResources().getString(R.string.facebook_pulse);
		} else if (getGraphCategory() == HISTORY_CATEGORY_WEIGHT) {
			if (noneZeroWeightCount != 0) {
				header += StringUtils.getDottedNumberDouble(totalValue / noneZeroWeightCount) + getResources().getString(R.string.facebook_weight);
			} else {
				header += String.valueOf(0) + getResources().getString(R.string.facebook_weight);
			}
		}

		holder.txtHeader.setText(header);

		String footer = "";
		if (getGraphType() == 0) {
			footer = clStartDate.get(Calendar.WEEK_OF_YEAR) + ". Hafta";
		} else if (getGraphType() == 1) {
			footer = (new SimpleDateFormat("MMMM yyyy", new Locale("tr", "TR")).format(clStartDate.getTime()));
		} else if (getGraphType() == 2) {
			footer = clStartDate.get(Calendar.YEAR) + "";
		}
		holder.txtFooter.setText(footer);

		// The chart is drawn at its current on-screen size, so it must already be laid out or the
		// width and height are zero.
		Bitmap bmpGraph = Bitmap.createBitmap(plotMonthGraph.getWidth(), plotMonthGraph.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvasGraph = new Canvas(bmpGraph);
		plotMonthGraph.draw(canvasGraph);

		holder.imgGraph.setImageBitmap(bmpGraph);

		view.setAlpha(0f);

		view.setDrawingCacheEnabled(true);
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache(true);
		Bitmap b = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);

		return b;
	}

	/**
	 * Publishes the chart image with a caption built from the period and category; when not logged
	 * in it starts the login, whose success calls back here.
	 */
	public void facebookShareWithDialog() {
		if (!mSimpleFacebook.isLogin()) {
			facebookLogin();
		} else {
			String header = "";
			if (getGraphType() == 0) {
				header = getResources().getString(R.string.facebook_this_week);
			} else if (getGraphType() == 1) {
				header = getResources().getString(R.string.facebook_this_month);
			} else if (getGraphType() == 2) {
				header = getResources().getString(R.string.facebook_this_year);
			}

			if (getGraphCategory() == HISTORY_CATEGORY_STEP) {
				// String.valueOf on the double total keeps a decimal part, so 12345 steps appear
				// as "12345.0".
				header += String.valueOf(totalValue) + getResources().getString(R.string.facebook_step);
			} else if (getGraphCategory() == HISTORY_CATEGORY_DISTANCE) {
				header += String.valueOf(totalValue) + getResources().getString(R.string.facebook_distance);
			} else if (getGraphCategory() == HISTORY_CATEGORY_CALORIE) {
				header += String.valueOf(totalValue) + getResources().getString(R.string.facebook_calorie);
			} else if (getGraphCategory() == HISTORY_CATEGORY_PULSE) {
				// Pulse caption averages the daily averages: days at 70 and 80 give 75.0, and an
				// empty list gives 0.
				double pulseSum = 0;
				for (Number pulse : dataAveragePulse) {
					pulseSum += pulse.doubleValue();
				}
				header += String.valueOf(dataAveragePulse.isEmpty() ? 0 : pulseSum / dataAveragePulse.size()) + getResources().getString(R.string.facebook_pulse);
			} else if (getGraphCategory() == HISTORY_CATEGORY_WEIGHT) {
				header += String.valueOf(noneZeroWeightCount != 0 ? totalValue / noneZeroWeightCount : 0) + getResources().getString(R.string.facebook_weight);
			}

			Bitmap bmp = getGraphPhoto();

			// create the photo that you would like to publish on facebook
			Photo photo = new Photo.Builder().setImage(bmp).setName(header).build();

			OnPublishListener onPublishListener = new OnPublishListener() {

				@Override
				public void onComplete(String id) {
					Log.i("Facebook share", "Published successfully. id = " + ((id == null) ? "NULL" : id));
					CustomProgressBar.dismissDialog();
					Toast.makeText(getActivity(), getResources().getString(R.string.share_success_message), Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onException(Throwable throwable) {
					Log.i("Facebook share - Exception", "Exception = " + ((throwable != null) ? throwable.getMessage() : "NULL"));
					CustomProgressBar.dismissDialog();
				}

				@Override
				public void onFail(String reason) {
					Log.i("Facebook share - Fail", "Reason = " + ((reason == null) ? "NULL" : reason));
					CustomProgressBar.dismissDialog();
				}

				@Override
				public void onThinking() {
					Log.i("Facebook share progress", "Thinking");
				}
			};

			// The progress dialog is dismissed in each completion, exception and failure callback.
			CustomProgressBar.showDialog();

			mSimpleFacebook.publish(photo, true, onPublishListener);
		}
	}

	/**
	 * Shows an editable caption over the chart preview and publishes with the text as typed,
	 * restricted to the user through the SELF privacy setting.
	 */
	public void facebookShare() {
		if (!mSimpleFacebook.isLogin()) {
			facebookLogin();
		} else {
			final Dialog dialogEdit = new Dialog(BaseActivity.getActivity(), android.R.style.Theme_Black);
			dialogEdit.requestWindowFeature(Window.FEATURE_NO_TITLE);

			View viewEdit = LayoutInflater.from(BaseActivity.getActivity()).inflate(R.layout.facebook_edit_dialog, null);
			final FacebookEditDialogViewHolder holderEdit = new FacebookEditDialogViewHolder(viewEdit);
			dialogEdit.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			dialogEdit.setContentView(viewEdit);
			dialogEdit.setCanceledOnTouchOutside(true);
			dialogEdit.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
			dialogEdit.getWindow().getAttributes().gravity = Gravity.BOTTOM;
			dialogEdit.getWindow().getAttributes().flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			dialogEdit.show();

			holderEdit.btnTabBack.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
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

			if (getGraphCategory() == HISTORY_CATEGORY_STEP) {
				exp += getResources().getString(R.string.facebook_step);
			} else if (getGraphCategory() == HISTORY_CATEGORY_DISTANCE) {
				exp += getResources().getString(R.string.facebook_distance);
			} else if (getGraphCategory() == HISTORY_CATEGORY_CALORIE) {
				exp += getResources().getString(R.string.facebook_calorie);
			} else if (getGraphCategory() == HISTORY_CATEGORY_PULSE) {
				exp += getResources().getString(R.string.facebook_pulse);
			} else if (getGraphCategory() == HISTORY_CATEGORY_WEIGHT) {
				exp += getResources().getString(R.string.facebook_weight);
			}

			holderEdit.txtFacebookExp.setText(exp);

			// Rendered once when the dialog opens, so the published image is the chart as it was
			// at that moment.
			final Bitmap bmp = getGraphPhoto();

			holderEdit.imgShare.setImageBitmap(bmp);

			// Set btnShare click listener
			holderEdit.btnShare.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogEdit.dismiss();
					CustomProgressBar.showDialog();
					Privacy privacy = new Privacy.Builder().setPrivacySettings(PrivacySettings.SELF).build();
					// create the photo that you would like to publish on facebook
					Photo photo = new Photo.Builder().setPrivacy(privacy).setImage(bmp).setName(holderEdit.txtFacebookExp.getText().toString()).build();

					OnPublishListener onPublishListener = new OnPublishListener() {

						@Override
						public void onComplete(String id) {
							Log.i("Facebook share", "Published successfully. id = " + ((id == null) ? "NULL" : id));
							CustomProgressBar.dismissDialog();
							Toast.makeText(getActivity(), getResources().getString(R.string.share_success_message), Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onException(Throwable throwable) {
							Log.i("Facebook share - Exception", "Exception = " + ((throwable != null) ? throwable.getMessage() : "NULL"));
							CustomProgressBar.dismissDialog();
						}

						@Override
						public void onFail(String reason) {
							Log.i("Facebook share - Fail", "Reason = " + ((reason == null) ? "NULL" : reason));
							CustomProgressBar.dismissDialog();
						}

						@Override
						public void onThinking() {
							Log.i("Facebook share progress", "Thinking");
						}
					};

					mSimpleFacebook.publish(photo, false, onPublishListener);
				}
			});
		}
	}

	/**
	 * Logs in through SimpleFacebook; success retries facebookShareWithDialog, while refused
	 * permissions, exceptions and failures are only logged.
	 */
	public void facebookLogin() {
		// login listener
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
				Log.i("Facebook login - Exception", "Exception = " + ((throwable != null) ? throwable.getMessage() : "NULL"));
			}

			@Override
			public void onFail(String reason) {
				Log.i("Facebook login - Fail", "Reason = " + ((reason == null) ? "NULL" : reason));
			}
		};

		mSimpleFacebook.login(onLoginListener);
	}

	@Override
	public void onDestroy() {
		// Releases the injected views before the request is cancelled.
		ButterKnife.reset(this);

		// Cancels the pending month request on a separate thread so the main thread does not wait
		// for it.
		Thread cancelRequestHandleThread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					if (requestHandle != null) {
						if (requestHandle.cancel(true)) {
							Log.e("Request Cancel Success", "");
						} else {
							Log.e("Request Cancel Failure", "");
						}
					}
				} catch (Exception ex) {
					Log.e("Request Cancel Exception", (ex != null && ex.getMessage() != null) ? ex.getMessage() : "NULL");
				}
			}
		});
		cancelRequestHandleThread.start();

		super.onDestroy();

	}

}
