/*
 * Shows one week of the user's sports data as a graph for one category: bars against daily goals
 * for steps, distance and calories, and lines with coloured bands for weight and pulse.
 * getGraphWeeklyData fetches the week from the service, turns each record into a SportsData in
 * lstSportsData and calls getWeeklyBarGraph. That method spreads the records over seven day slots
 * and hands them to AndroidPlotAPI. After each draw onAfterDraw captures the formatters and point
 * pixels; touches then pick a bar or point, MyMarkerAnimation opens and fills the activity's
 * shared data panel, and lifting the finger closes it. The arrows page back through weeks up to
 * the current one, and the share button publishes a rendered image of the graph to Facebook.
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
import android.util.Log;
import android.util.Pair;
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
import com.sysabex.twellness.model.graph.DailyGraphPulseBarFormatter;
import com.sysabex.twellness.model.graph.DailyGraphWeightBarFormatter;
import com.sysabex.twellness.model.graph.GraphBackgroundBarFormatter;
import com.sysabex.twellness.model.graph.GraphBackgroundBarRenderer;
import com.sysabex.twellness.model.graph.GraphBarFormatter;
import com.sysabex.twellness.model.graph.GraphBarRenderer;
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
import java.util.List;
import java.util.Locale;

//Weekly graph view: one slot per day, Monday first, each plotted at that day's noon
public class HistoryPeriodWeeklyFragment extends FragmentBase implements OnTouchListener, PlotListener, OnClickListener {
	/**
	 * Every calendar and date format here uses this locale, so month and day names come out in
	 * Turkish.
	 */
	private static final Locale TR = new Locale("tr", "TR");
	/**
	 * The length of every slot array below: index 0 is Monday and 6 is Sunday.
	 */
	private static final int DAYS = 7;

	/**
	 * The number of records in the last reply with a weight above 0. getShareHeader divides
	 * totalValue by it to get the weekly average.
	 */
	int noneZeroWeightCount = 0;

	/**
	 * Views of the share template that getGraphPhoto renders to a bitmap.
	 */
	class FacebookViewHolder {
		@InjectView(R.id.txtFooter)
		SysabexTextView txtFooter;
		@InjectView(R.id.txtHeader)
		SysabexTextView txtHeader;
		@InjectView(R.id.imgGraph)
		ImageView imgGraph;

		public FacebookViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	/**
	 * Views of the caption dialog built by facebookShare.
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
	 * Views of the share chooser opened by the share button.
	 */
	class DialogViewHolder {
		@InjectView(R.id.btnFacebook)
		SysabexButton btnFacebook;

		public DialogViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	// Noon of the Monday of the shown week
	Calendar clStartDate = thisWeek();

	@InjectView(R.id.txtDate)
	TextView txtDate;

	@InjectView(R.id.imgDateLeftArrow)
	ImageView imgDateLeftArrow;

	@InjectView(R.id.imgDateRightArrow)
	ImageView imgDateRightArrow;

	/**
	 * getWeeklyBarGraph reassigns this field with the plot each AndroidPlotAPI call returns, and
	 * every touch handler reads it.
	 */
	@InjectView(R.id.plotMonthGraph)
	XYPlot plotMonthGraph;

	@InjectView(R.id.prgBarLoadingHistory)
	ProgressBar prgBarLoadingHistory;

	@InjectView(R.id.btnShare)
	SysabexButton btnShare;

	/**
	 * The grow animation of the data panel. It is built once in slideDownActivityDataView,
	 * replayed later and reversed by resetMarkerWithoutRedraw.
	 */
	private ValueAnimator mAnimator;
	/**
	 * The last marker animation; startMarkerAnimation starts no other while this one is running.
	 */
	private MyMarkerAnimation mAnim;

	private LinearLayout mDataLayout;
	private DropArrowView mDrop;
	private TextView txtDropViewText;
	private TextView txtDropViewDate;
	private TextView txtDropViewDataType;
	private TextView txtDropAboveInfo;
	private TextView txtDropBelowInfo;

	/**
	 * The point last picked on a line graph. It is set to -5 after a reset, so the next touch at
	 * any index counts as new.
	 */
	int lastSelectedIndex;
	private GraphBarFormatter mLineFormatterForBar;
	private GraphBackgroundBarFormatter mLineFormatterForBackground;
	private DailyGraphWeightBarFormatter mLineFormatterWeight;
	private DailyGraphPulseBarFormatter mLineFormatterPulse;
	public SimpleFacebook mSimpleFacebook;
	/**
	 * The selected point as its index in the series together with the series; null when nothing is
	 * selected.
	 */
	private Pair<Integer, XYSeries> selectionBar;
	/**
	 * The series the selection reads from: series 0 of the bar renderer while a bar is picked, or
	 * the single line series for weight and pulse.
	 */
	private XYSeries mSeriesToWorkBar;
	/**
	 * The pixel x of each line point from the last draw, in the order the renderer reports them.
	 */
	private float[] mXCoordinatsOfSeries;

	/**
	 * True while the data panel is open, so repeated touches do not replay its opening animation.
	 */
	private boolean isOpenDropView = false;
	/**
	 * The current user's weight goal, read in onStartFragment; the weight bands are derived from
	 * it.
	 */
	private float currentWeightGoal;

	private int graphType;
	private int graphCategory;

	/** Moves the drop arrow to the selected day and fills the drop view with its value, colour and date. */
	private final class MyMarkerAnimation extends Animation {

		/**
		 * Runs for half a second with overshoot, and each frame calls applyTransformation.
		 */
		public MyMarkerAnimation() {
			super();
			setInterpolator(new OvershootInterpolator());
			setDuration(500);
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			// Nothing is filled while no point is selected, but the plot is still redrawn below.
			if (selectionBar != null && mSeriesToWorkBar != null) {
				// The selected point's x value, a day's timestamp, becomes a pixel column inside
				// the grid, and onMarkerReDrawed moves the arrow there.
				PointF newXY = ValPixConverter.valToPix(mSeriesToWorkBar.getX(selectionBar.first), 0,
						plotMonthGraph.getGraphWidget().getGridRect(), plotMonthGraph.getCalculatedMinX(),
						plotMonthGraph.getCalculatedMaxX(), plotMonthGraph.getCalculatedMinY(), plotMonthGraph.getCalculatedMinY());

				onMarkerReDrawed(newXY.x);

				if (!isLineGraph()) {
					// The index was picked on series 0; the value is read from series 1.
					mSeriesToWorkBar = plotMonthGraph.getSeriesListForRenderer(GraphBarRenderer.class).get(1);
				}

				txtDropAboveInfo.setVisibility(View.GONE);

				// For pulse the panel also shows the day's lowest and highest reading.
				// dataMinXPulse and dataMaxXPulse are filled in step with the lists the line
				// series is built from, so they share the selected index.
				if (getGraphCategory() != HISTORY_CATEGORY_PULSE) {
					txtDropBelowInfo.setVisibility(View.GONE);
				} else {
					txtDropBelowInfo.setVisibility(View.VISIBLE);
					txtDropBelowInfo.setText(getString(R.string.txtMin)
							+ StringUtils.getDottedNumber(dataMinXPulse.get(selectionBar.first).intValue()) + " - "
							+ getString(R.string.txtMax)
							+ StringUtils.getDottedNumber(dataMaxXPulse.get(selectionBar.first).intValue()));
				}

				// Red stays unless a category rule below picks green or orange.
				int numberViewColor = Color.RED;
				float value = mSeriesToWorkBar.getY(selectionBar.first).floatValue();

				// With a goal of 70 the bands are 68..72 and 65..75, both exclusive. A weight of
				// 73.5 is orange, and 75 is red.
				if (getGraphCategory() == HISTORY_CATEGORY_WEIGHT) {
					// green inside goal ± 2, red at goal ± 5 or beyond, orange between
					if (value < RANGE_MAX_WEIGHT && value > RANGE_MIN_WEIGHT) {
						numberViewColor = getResources().getColor(R.color.sysabex_green);
					} else if (value > THRESHOLD_MIN_WEIGHT && value < THRESHOLD_MAX_WEIGHT) {
						numberViewColor = getResources().getColor(R.color.sysabex_orange);
					}
				} else if (getGraphCategory() == HISTORY_CATEGORY_PULSE) {
					// the bands passed to the graph: green 51..84, red <= 40 or >= 100, else orange
					int pulse = dataAveragePulse.get(selectionBar.first).intValue();
					// A pulse of 70 is green, 90 is orange, and 100 or 40 is red.
					if (pulse < 85 && pulse > 50) {
						numberViewColor = getResources().getColor(R.color.sysabex_green);
					} else if (pulse > 40 && pulse < 100) {
						numberViewColor = getResources().getColor(R.color.sysabex_orange);
					}
				} else if (dataThresholds.size() > selectionBar.first && dataMaxX.size() > selectionBar.first) {
					double goal = dataThresholds.get(selectionBar.first);
					double dayValue = dataMaxX.get(selectionBar.first).doubleValue();
					// With a goal of 10000, a value of 10000 is green and 7000 is orange because
					// it is at least 6000; 5000 is red. A goal of 0 makes every value green.
					if (dayValue >= goal) {
						numberViewColor = getResources().getColor(R.color.sysabex_green);
					} else if (dayValue >= goal * 0.60) {
						numberViewColor = getResources().getColor(R.color.sysabex_orange);
					}
				}

				if (getGraphCategory() == HISTORY_CATEGORY_STEP) {
					txtDropViewDataType.setText(getResources().getString(R.string.step));
				} else if (getGraphCategory() == HISTORY_CATEGORY_DISTANCE) {
					txtDropViewDataType.setText(getResources().getString(R.string.meter));
				} else if (getGraphCategory() == HISTORY_CATEGORY_CALORIE) {
					txtDropViewDataType.setText(getResources().getString(R.string.calorie));
				} else if (getGraphCategory() == HISTORY_CATEGORY_PULSE) {
					txtDropViewDataType.setText(getResources().getString(R.string.pulse));
				} else if (getGraphCategory() == HISTORY_CATEGORY_WEIGHT) {
					txtDropViewDataType.setText(getResources().getString(R.string.weight));
				}
				// Weight keeps its fraction; the other categories are cut to a whole number before
				// formatting.
				txtDropViewText.setText(getGraphCategory() == HISTORY_CATEGORY_WEIGHT ? StringUtils.getDottedNumberFloat(value)
						: StringUtils.getDottedNumber((int) value));
				txtDropViewText.setTextColor(numberViewColor);

				// x is the day's noon timestamp
				txtDropViewDate.setText(new SimpleDateFormat("dd MMMM yyyy EEEE", TR).format(mSeriesToWorkBar.getX(selectionBar.first).longValue()));
			}
			// Runs on every animation frame, including when nothing is selected.
			plotMonthGraph.redraw();
		}
	}

	// Graph data of the week
	ArrayList<Number> dataMaxX = new ArrayList<Number>();
	/**
	 * The pulse lists hold only days with a nonzero average and share one index: each day's
	 * highest reading, lowest reading, average and noon timestamp.
	 */
	ArrayList<Number> dataMaxXPulse = new ArrayList<Number>();
	/**
	 * The other lists hold only days whose value is nonzero and also share one index. dataMinX is
	 * filled from randomDataMin, which getWeeklyBarGraph leaves at 0.
	 */
	ArrayList<Number> dataMinX = new ArrayList<Number>();
	ArrayList<Number> dataMinXPulse = new ArrayList<Number>();
	ArrayList<Number> dataY = new ArrayList<Number>();
	ArrayList<Number> dataAveragePulse = new ArrayList<Number>();
	ArrayList<Number> dataPulseY = new ArrayList<Number>();
	/**
	 * The goal for each kept day; for weight it is always the user's current goal.
	 */
	ArrayList<Double> dataThresholds = new ArrayList<Double>();

	/**
	 * The slot arrays hold one entry per weekday and are rewritten on each getWeeklyBarGraph call;
	 * a slot stays 0 when its day has no record.
	 */
	Number[] randomDataMax = new Number[DAYS];
	Number[] randomDataMin = new Number[DAYS];
	Number[] randomDataAveragePulse = new Number[DAYS];
	/**
	 * Each day's noon timestamp. It is the x value of every series point and the key
	 * onPlotClickedForBackground matches against.
	 */
	Number[] randomDate = new Number[DAYS];
	double[] randomThresholdValues = new double[DAYS];
	Number[] randomDataMaxForAverage = new Number[DAYS];
	Number[] randomDataMinForAverage = new Number[DAYS];

	/**
	 * The sum of the category's values over the fetched records, shown in the share header. It is
	 * reset when the week changes.
	 */
	double totalValue = 0.0;

	/**
	 * The weight bands around the goal: ±5 for the outer thresholds and ±2 for the target range.
	 * They are assigned only while a weight record is processed.
	 */
	private double THRESHOLD_MAX_WEIGHT;
	private double THRESHOLD_MIN_WEIGHT;
	private double RANGE_MAX_WEIGHT;
	private double RANGE_MIN_WEIGHT;

	/**
	 * The handle of the running week request, cancelled before a new request and in onDestroy.
	 */
	private RequestHandle requestHandle;

	/** Sports data for week graphs */
	List<SportsData> lstSportsData = null;

	@Override
	protected int setResourceId() {
		return R.layout.history_period_fragment;
	}

	@Override
	protected void onStartFragment() {
		super.onStartFragment();
		// Graph type and category come from the arguments; without them the category stays 0.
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

		currentWeightGoal = User.getCurrentUser(BaseActivity.getActivity()).getWeightGoal();

		// Records kept from an earlier view are drawn at once without a request; otherwise the
		// current week is fetched.
		if (lstSportsData != null && !lstSportsData.isEmpty()) {
			prgBarLoadingHistory.setVisibility(View.GONE);
			plotMonthGraph.setVisibility(View.VISIBLE);
			btnShare.setVisibility(View.VISIBLE);
			getWeeklyBarGraph();
		} else {
			clStartDate = thisWeek();
			getGraphWeeklyData(clStartDate);
		}
		setDateText();
		// The right arrow shows only for weeks before the current one, the same rule onClick
		// applies.
		imgDateRightArrow.setVisibility(clStartDate.before(thisWeek()) ? View.VISIBLE : View.GONE);
		imgDateLeftArrow.setOnClickListener(this);
		imgDateRightArrow.setOnClickListener(this);
		plotMonthGraph.addListener(this);

		plotMonthGraph.setOnTouchListener(this);
		// The drop views live in the activity's shared data layout, not in this fragment's view,
		// so they are looked up there.
		mDataLayout = BaseActivity.getActivity().getDataLayout();
		mDrop = (DropArrowView) mDataLayout.findViewById(R.id.arrow);
		txtDropViewText = (TextView) mDataLayout.findViewById(R.id.textView_value);
		txtDropViewDate = (TextView) mDataLayout.findViewById(R.id.txtDate);
		txtDropViewDataType = (TextView) mDataLayout.findViewById(R.id.txtDataType);
		txtDropAboveInfo = (TextView) mDataLayout.findViewById(R.id.txtAboveInfo);
		txtDropBelowInfo = (TextView) mDataLayout.findViewById(R.id.txtBelowInfo);

		mSimpleFacebook = BaseActivity.getActivity().getmSimpleFacebook();

		// The share button opens a chooser at the bottom of the screen, and its Facebook button
		// closes the chooser before sharing.
		btnShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(BaseActivity.getActivity(), android.R.style.Theme_Black);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				View view = LayoutInflater.from(BaseActivity.getActivity()).inflate(R.layout.facebook_dialog, null);
				DialogViewHolder holder = new DialogViewHolder(view);
				showBottomDialog(dialog, view);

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

	/**
	 * Shows the dialog at full width, pinned to the bottom with the slide style and without
	 * dimming what lies behind. The window attributes are edited before show().
	 */
	private void showBottomDialog(Dialog dialog, View view) {
		dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
		dialog.getWindow().getAttributes().flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		dialog.show();
	}

	/** Noon of this week's Monday. */
	private static Calendar thisWeek() {
		// The time is fixed at 12:00:00.000, so every call in the same week returns an equal
		// instant. onClick and the arrow checks compare these instants with before and after.
		Calendar c = Calendar.getInstance(TR);
		// With Monday as the first day, setting DAY_OF_WEEK picks the Monday of the same
		// Monday-to-Sunday week, so on a Sunday the result is six days earlier.
		c.setFirstDayOfWeek(Calendar.MONDAY);
		c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		c.set(Calendar.HOUR_OF_DAY, 12);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	private void setDateText() {
		Calendar sunday = (Calendar) clStartDate.clone();
		// Sunday is the Monday plus six days; the label reads "dd MMMM - dd MMMM yyyy" with
		// Turkish month names.
		sunday.add(Calendar.DAY_OF_YEAR, DAYS - 1);
		txtDate.setText(new SimpleDateFormat("dd MMMM", TR).format(clStartDate.getTime()) + " - "
				+ new SimpleDateFormat("dd MMMM yyyy", TR).format(sunday.getTime()));
	}

	private boolean isLineGraph() {
		// Weight and pulse are drawn as lines, every other category as bars.
		return getGraphCategory() == HISTORY_CATEGORY_WEIGHT || getGraphCategory() == HISTORY_CATEGORY_PULSE;
	}

	/** Day slot 0..6 of a date in the shown week, or -1 outside it. */
	private int dayIndex(Calendar date) {
		// Only year and day of year are compared, so a record's hour does not matter and a week
		// that crosses New Year still matches each day.
		for (int i = 0; i < DAYS; i++) {
			Calendar day = (Calendar) clStartDate.clone();
			day.add(Calendar.DAY_OF_YEAR, i);
			if (day.get(Calendar.YEAR) == date.get(Calendar.YEAR) && day.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR)) {
				return i;
			}
		}
		return -1;
	}

	/** In this method getting graph's max min values then drawing them */
	private void getWeeklyBarGraph() {
		// Old series are removed before the new ones are added.
		plotMonthGraph.clear();

		// New lists, so the compacted lists never carry days from a previous week.
		initDataContainers();

		// Every slot starts at zero with its day's noon timestamp; slots without a record stay
		// that way.
		for (int i = 0; i < DAYS; i++) {
			randomDataMax[i] = 0;
			randomDataMin[i] = 0;
			randomDataMaxForAverage[i] = 0;
			randomDataMinForAverage[i] = 0;
			randomDataAveragePulse[i] = 0;
			Calendar day = (Calendar) clStartDate.clone();
			day.add(Calendar.DAY_OF_YEAR, i);
			randomDate[i] = day.getTimeInMillis();
			randomThresholdValues[i] = 0;
		}

		if (lstSportsData != null && !lstSportsData.isEmpty()) {
			// A later record for the same day overwrites an earlier one, and records outside the
			// shown week are skipped.
			for (SportsData data : lstSportsData) {
				int index = dayIndex(data.getSportDate());
				if (index < 0) {
					continue;
				}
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
					if (data.getHeartDetail() == null || data.getHeartDetail().size() == 0) {
						continue;
					}
					// Zero and null readings are dropped first. For 70, 0, 75 and 81 this gives a
					// maximum of 81, a minimum of 70 and 226 / 3, which integer division makes 75.
					List<Integer> lstPulses = CommonUtils.trimZeros(data.getHeartDetail());
					int pulseTotalValue = 0;
					for (int pulse : lstPulses) {
						pulseTotalValue += pulse;
					}
					// A day whose readings are all zero keeps 0 in every pulse slot and is left
					// out later.
					if (lstPulses.size() > 0) {
						randomDataMaxForAverage[index] = Collections.max(lstPulses);
						randomDataMinForAverage[index] = Collections.min(lstPulses);
						randomDataAveragePulse[index] = (double) (pulseTotalValue / lstPulses.size());
					}
				} else if ((getGraphCategory() == HISTORY_CATEGORY_WEIGHT)) {
					randomDataMax[index] = data.getWeight();
					// Every weight day gets the user's current goal, not a goal stored with the
					// day.
					randomThresholdValues[index] = currentWeightGoal;
					THRESHOLD_MAX_WEIGHT = currentWeightGoal + 5;
					THRESHOLD_MIN_WEIGHT = currentWeightGoal - 5;
					RANGE_MAX_WEIGHT = currentWeightGoal + 2;
					RANGE_MIN_WEIGHT = currentWeightGoal - 2;
				}
			}

			// Days whose value truncates to 0 are left out; the lists of each group share one index.
			for (int i = 0; i < DAYS; i++) {
				// For example, with steps only on Tuesday, dataMaxX, dataMinX, dataY and
				// dataThresholds each get one entry, Tuesday's, at index 0.
				if (randomDataMax[i].intValue() != 0) {
					dataMaxX.add(randomDataMax[i]);
					dataMinX.add(randomDataMin[i]);
					dataY.add(randomDate[i]);
					dataThresholds.add(randomThresholdValues[i]);
				}
				// Pulse days are kept by their average, independently of randomDataMax, which
				// pulse never sets.
				if (randomDataAveragePulse[i].intValue() != 0) {
					dataAveragePulse.add(randomDataAveragePulse[i]);
					dataMaxXPulse.add(randomDataMaxForAverage[i]);
					dataMinXPulse.add(randomDataMinForAverage[i]);
					dataPulseY.add(randomDate[i]);
				}
			}
		}

		// Old goal markers are removed before markers for the new data are added.
		plotMonthGraph.removeYMarkers();
		if (getGraphCategory() == HISTORY_CATEGORY_PULSE) {
			// Pulse uses fixed numbers: 100 and 40 as the outer lines and 50..85 as the target
			// range, the same numbers MyMarkerAnimation colours by.
			plotMonthGraph = AndroidPlotAPI.prepareWeekGraphPulse(plotMonthGraph, randomDate, 100, 40, 85, 50, randomDataMaxForAverage,
					randomDataMinForAverage);
			plotMonthGraph = AndroidPlotAPI.addThresholdValue(plotMonthGraph, 100.0, "MAX");
			plotMonthGraph = AndroidPlotAPI.addThresholdValue(plotMonthGraph, 40.0, "MiN");
			plotMonthGraph = AndroidPlotAPI.addRangeMarkerPulse(plotMonthGraph, 50, 85);
			plotMonthGraph = AndroidPlotAPI.addSeriesForPulseWeek(plotMonthGraph, 100, 40, 85, 50, dataPulseY, dataAveragePulse);
		} else if (getGraphCategory() == HISTORY_CATEGORY_WEIGHT) {
			// The frame gets all seven weight slots, while the line series below gets only the
			// kept days.
			plotMonthGraph = AndroidPlotAPI.prepareWeekGraphWeight(plotMonthGraph, randomDate, THRESHOLD_MAX_WEIGHT, THRESHOLD_MIN_WEIGHT,
					RANGE_MAX_WEIGHT, RANGE_MIN_WEIGHT, new Number[][] { randomDataMax });
			plotMonthGraph = AndroidPlotAPI.addRangeMarkerWeight(plotMonthGraph, RANGE_MIN_WEIGHT, RANGE_MAX_WEIGHT);
			plotMonthGraph = AndroidPlotAPI.addSeriesForWeightWeekly(plotMonthGraph, THRESHOLD_MAX_WEIGHT, THRESHOLD_MIN_WEIGHT, RANGE_MAX_WEIGHT,
					RANGE_MIN_WEIGHT, dataY, dataMaxX);
			plotMonthGraph = AndroidPlotAPI.addThresholdValue(plotMonthGraph, THRESHOLD_MAX_WEIGHT, "MAX");
			plotMonthGraph = AndroidPlotAPI.addThresholdValue(plotMonthGraph, THRESHOLD_MIN_WEIGHT, "MiN");
		} else {
			plotMonthGraph = AndroidPlotAPI.prepareWeekGraph(plotMonthGraph, randomDate, 0, new Number[][] { randomDataMax });
			// Bars are built from the compacted lists and their goals and tagged as a week graph.
			plotMonthGraph = AndroidPlotAPI.addSeriesForBarGraph(plotMonthGraph, dataMaxX, dataMinX, dataY, dataThresholds, Constants.WEEK_GRAPH);
		}
		plotMonthGraph.redraw();
	}

	private void startMarkerAnimation() {
		// A new marker animation starts only when none exists, the last has not started or it has
		// ended, so moves during an animation do not restart it.
		if (mAnim == null || !mAnim.hasStarted() || mAnim.hasEnded()) {
			// The panel opens only once per gesture; onTouch clears isOpenDropView when the finger
			// lifts.
			if (!isOpenDropView) {
				slideDownActivityDataView();
			}
			mAnim = new MyMarkerAnimation();
			plotMonthGraph.startAnimation(mAnim);
		}
	}

	/** Steps, distance, calories: the bar nearest the touch by x, then by y. */
	private void onPlotClickedForBar(MotionEvent motionEvent) {
		PointF point = new PointF(motionEvent.getX(), motionEvent.getY());
		// Series 0 of the bar renderer is the one searched. MyMarkerAnimation may have switched
		// mSeriesToWorkBar to series 1, so it is reset on each touch.
		List<XYSeries> mLineSeries = plotMonthGraph.getSeriesListForRenderer(GraphBarRenderer.class);
		if (mLineSeries != null && !mLineSeries.isEmpty()) {
			mSeriesToWorkBar = mLineSeries.get(0);
		}

		// A touch outside the grid or on an empty series clears the bar highlight and keeps the
		// earlier selection.
		if (!plotMonthGraph.getGraphWidget().getGridRect().contains(point.x, point.y) || mSeriesToWorkBar == null
				|| mSeriesToWorkBar.size() == 0) {
			mLineFormatterForBar.setSelectedIndex(-1);
			return;
		}
		// The touch is converted to data values: x as a timestamp and y in the category's unit.
		Number x = plotMonthGraph.getXVal(point);
		Number y = plotMonthGraph.getYVal(point);
		selectionBar = null;
		double minXDistance = 0;
		double minYDistance = 0;
		for (int i = 0; i < mSeriesToWorkBar.size(); i++) {
			Number thisX = mSeriesToWorkBar.getX(i);
			Number thisY = mSeriesToWorkBar.getY(i);
			if (thisX == null || thisY == null) {
				continue;
			}
			double thisXDistance = LineRegion.measure(x, thisX).doubleValue();
			double thisYDistance = LineRegion.measure(y, thisY).doubleValue();
			// The first valid bar is taken, then any bar nearer in x. At equal x distance a bar
			// wins by a nearer y only if its value reaches up to the touch.
			if (selectionBar == null || thisXDistance < minXDistance
					|| (thisXDistance == minXDistance && thisYDistance < minYDistance && thisY.doubleValue() >= y.doubleValue())) {
				selectionBar = new Pair<Integer, XYSeries>(i, mSeriesToWorkBar);
				minXDistance = thisXDistance;
				minYDistance = thisYDistance;
			}
		}
		// Highlights the chosen bar and starts the marker that fills the panel.
		mLineFormatterForBar.setSelectedIndex(selectionBar.first);
		startMarkerAnimation();
	}

	/** Weight and pulse: the line point nearest the touch x, from the pixel columns of the last draw. */
	private void onPlotClickedLinePoint(MotionEvent motionEvent) {
		if ((plotMonthGraph.getGraphWidget().getGridRect().contains(motionEvent.getX(), motionEvent.getY()))
				&& (mXCoordinatsOfSeries != null && mXCoordinatsOfSeries.length > 0)) {
			// Relies on the columns being in ascending order, as binarySearch requires. A miss
			// returns -(insertion point) - 1, which is turned back into the insertion point.
			int j = Arrays.binarySearch(mXCoordinatsOfSeries, motionEvent.getX());
			if (j < 0) {
				j = -j - 1;
			}
			// A touch past the last column takes the last point.
			if (j == mXCoordinatsOfSeries.length) {
				j--;
			}
			// With columns 100, 200 and 300, a touch at 130 gives insertion point 1, and since 30
			// < 70 it moves to 0. A touch at 180 stays at 1, and one at 350 gives 3, then 2.
			if (j != 0 && motionEvent.getX() - mXCoordinatsOfSeries[j - 1] < mXCoordinatsOfSeries[j] - motionEvent.getX()) {
				j--;
			}
			// Moves within the same point change nothing, so ACTION_MOVE does not restart the
			// animation each time.
			if (j != lastSelectedIndex) {
				lastSelectedIndex = j;
				selectionBar = new Pair<Integer, XYSeries>(j, mSeriesToWorkBar);
				// Both formatters are checked, because onAfterDraw sets whichever one matches the
				// drawn series.
				if (mLineFormatterWeight != null) {
					mLineFormatterWeight.setSelectedIndex(j);
				}
				if (mLineFormatterPulse != null) {
					mLineFormatterPulse.setSelectedIndex(j);
				}
				startMarkerAnimation();
			}
		}
	}

	private void onPlotClickedForBackground(MotionEvent motionEvent) {
		// Runs after a bar or point is picked; with no selection the background highlight is left
		// as it is.
		if (selectionBar != null) {
			// background bars cover the seven days, so their index is the day slot of x
			long x = selectionBar.second.getX(selectionBar.first).longValue();
			for (int i = 0; i < DAYS; i++) {
				if (randomDate[i].longValue() == x) {
					mLineFormatterForBackground.setSelectedIndex(i);
				}
			}
		}
	}

	/** In this method collecting the x pixel coordinates of the line series points */
	private float[] prepareSeriesSearchArray(Plot source) {
		List<XYSeries> mLineSeries = plotMonthGraph.getSeriesListForRenderer(LineAndPointRenderer.class);
		// Without a line renderer the result is an empty array, which onPlotClickedLinePoint
		// treats as nothing to pick.
		if (mLineSeries == null) {
			return new float[0];
		} else if (mLineSeries.size() != 1) {
			throw new RuntimeException("1 tane line serisi olmali, ne az ne fazla");
		}
		mSeriesToWorkBar = mLineSeries.get(0);

		LineAndPointRenderer lineAndPointRenderer = (LineAndPointRenderer) plotMonthGraph.getRenderer(LineAndPointRenderer.class);
		// The formatter is kept so touches can move the highlighted point.
		Object formatter = lineAndPointRenderer.getFormatter(mSeriesToWorkBar);
		if (formatter instanceof DailyGraphWeightBarFormatter) {
			mLineFormatterWeight = (DailyGraphWeightBarFormatter) formatter;
		} else if (formatter instanceof DailyGraphPulseBarFormatter) {
			mLineFormatterPulse = (DailyGraphPulseBarFormatter) formatter;
		}

		// These are the point pixels the renderer collected during this draw; only x is needed for
		// the search.
		ArrayList<Pair<PointF, Integer>> pointsList = lineAndPointRenderer.getPoints();
		float[] searchArrayForSeries = new float[pointsList.size()];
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

	public void setGraphCategory(int graphCategory) {
		this.graphCategory = graphCategory;
	}

	public void initDataContainers() {
		// Replaces the lists rather than clearing them, so a list passed on earlier keeps its
		// contents.
		dataMaxX = new ArrayList<Number>();
		dataMinX = new ArrayList<Number>();
		dataY = new ArrayList<Number>();
		dataThresholds = new ArrayList<Double>();
		dataMaxXPulse = new ArrayList<Number>();
		dataMinXPulse = new ArrayList<Number>();
		dataAveragePulse = new ArrayList<Number>();
		dataPulseY = new ArrayList<Number>();
	}

	public void onMarkerReDrawed(float anchorX) {
		// Moves the drop arrow to the given pixel column; y is always 0.
		mDrop.drowTo(new PointF(anchorX, 0));
	}

	private void slideDownActivityDataView() {
		Point size = new Point();
		BaseActivity.getActivity().getWindowManager().getDefaultDisplay().getSize(size);

		// The animator and its listeners are made once; later calls replay it from the start.
		if (mAnimator == null) {
			// grows the data layout to 35% of the screen height; onMarkerReset reverses it
			mAnimator = ValueAnimator.ofInt(0, (int) (size.y * 0.35));
			mDataLayout.setVisibility(View.VISIBLE);
			final LayoutParams mLayoutParams = mDataLayout.getLayoutParams();
			mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					// Each frame sets the panel height and asks for a new layout.
					mLayoutParams.height = (Integer) animation.getAnimatedValue();
					mDataLayout.requestLayout();
				}
			});
			mAnimator.setDuration(500);
			mAnimator.setInterpolator(new OvershootInterpolator());
			mAnimator.addListener(new AnimatorListener() {
				@Override
				public void onAnimationStart(Animator arg0) {
					// The arrow points up while the panel grows and turns down once it has
					// finished.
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
		isOpenDropView = true;
	}

	protected void resetMarkerWithoutRedraw() {
		// Clears the selection in every formatter with -5, an index no point has, and reverses the
		// panel animation without a redraw. The background formatter is used without a null check,
		// so a draw must have run before.
		selectionBar = null;
		mLineFormatterForBackground.setSelectedIndex(-5);
		if (mLineFormatterForBar != null) {
			mLineFormatterForBar.setSelectedIndex(-5);
		}
		if (mLineFormatterWeight != null) {
			mLineFormatterWeight.setSelectedIndex(-5);
		}
		if (mLineFormatterPulse != null) {
			mLineFormatterPulse.setSelectedIndex(-5);
		}
		lastSelectedIndex = -5;
		if (mAnimator != null) {
			mAnimator.reverse();
		}
	}

	/** Runs after every draw; the touch handlers work with the formatters and pixel columns captured here. */
	@Override
	public void onAfterDraw(Plot source, Canvas canvas) {
		if (isLineGraph()) {
			// Pixel columns are recollected after every draw, since size and data may have
			// changed.
			mXCoordinatsOfSeries = prepareSeriesSearchArray(source);
		} else {
			GraphBarRenderer barRenderer = (GraphBarRenderer) source.getRenderer(GraphBarRenderer.class);
			List<XYSeries> mLineSeries = source.getSeriesListForRenderer(GraphBarRenderer.class);
			if (mLineSeries != null && !mLineSeries.isEmpty()) {
				mLineFormatterForBar = barRenderer.getFormatter(mLineSeries.get(0));
				// The bar highlight is cleared after every draw.
				mLineFormatterForBar.setSelectedIndex(-1);
			}
		}

		GraphBackgroundBarRenderer backgroundBarRenderer = (GraphBackgroundBarRenderer) source.getRenderer(GraphBackgroundBarRenderer.class);
		List<XYSeries> mLineSeriesBackground = source.getSeriesListForRenderer(GraphBackgroundBarRenderer.class);
		// Reads the first background series, so the plot must have at least one whenever it is
		// drawn.
		mLineFormatterForBackground = backgroundBarRenderer.getFormatter(mLineSeriesBackground.get(0));
		mLineFormatterForBackground.setSelectedIndex(-1);
	}

	@Override
	public void onBeforeDraw(Plot source, Canvas canvas) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Stops parent views from intercepting the drag while the finger is on the plot.
		getView().getParent().requestDisallowInterceptTouchEvent(true);
		if ((event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_MOVE)) {
			if (isLineGraph()) {
				onPlotClickedLinePoint(event);
			} else {
				onPlotClickedForBar(event);
			}
			// The background highlight follows the picked day for bars and lines alike.
			onPlotClickedForBackground(event);
			// Redraws so the new highlight shows and onAfterDraw refreshes the captured
			// formatters.
			plotMonthGraph.redraw();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// Lifting the finger resets the marker and closes the panel; nothing happens if no
			// marker was started or the panel is already closed.
			if (mAnim != null && isOpenDropView) {
				mAnim.reset();
				resetMarkerWithoutRedraw();
				isOpenDropView = false;
			}
		}
		// The touch is always consumed, so the plot receives the whole gesture.
		return true;
	}

	@Override
	public void onClick(View v) {
		// The left arrow moves one week back, the right arrow one week forward, and any other view
		// 0.
		int step = v.getId() == R.id.imgDateLeftArrow ? -1 : v.getId() == R.id.imgDateRightArrow ? 1 : 0;
		Calendar clCompare = (Calendar) clStartDate.clone();
		clCompare.add(Calendar.WEEK_OF_YEAR, step);
		plotMonthGraph.clear();// remove all series
		// weeks up to the current one; the right arrow hides on reaching it
		if (step != 0 && !clCompare.after(thisWeek())) {
			// On the current week the right arrow gives next Monday, which is after thisWeek() and
			// is ignored; the left arrow gives the previous Monday, which is loaded.
			clStartDate = clCompare;
			imgDateRightArrow.setVisibility(clStartDate.before(thisWeek()) ? View.VISIBLE : View.GONE);
			setDateText();
			// The total is restarted because onSuccess adds to it.
			totalValue = 0.0;
			getGraphWeeklyData(clStartDate);
		}
	}

	private static double num(String value) {
		// Null or empty gives 0; any other text goes to Double.parseDouble, whose
		// NumberFormatException the catch in onSuccess handles.
		return value != null && !value.isEmpty() ? Double.parseDouble(value) : 0;
	}

	public void getGraphWeeklyData(final Calendar clStartDate) {
		// Loading state: the spinner shows while the plot and share button hide until a reply
		// arrives.
		prgBarLoadingHistory.setVisibility(View.VISIBLE);
		plotMonthGraph.setVisibility(View.GONE);
		btnShare.setVisibility(View.GONE);

		try {
			// Cancels the previous week's request; a failure to cancel is only logged.
			if (requestHandle != null) {
				requestHandle.cancel(true);
			}
		} catch (Exception ex) {
			Log.e("Request Cancel Exception", (ex != null && ex.getMessage() != null) ? ex.getMessage() : "NULL");
		}

		// draws an empty week while the request is in flight
		lstSportsData = new ArrayList<SportsData>();
		getWeeklyBarGraph();
		// The request carries the Monday's day of month, week of year, month as Calendar keeps it
		// (0 for January) and year, all as strings.
		SportsByDateRequest request = new SportsByDateRequest(String.valueOf(clStartDate.get(Calendar.DAY_OF_MONTH)),
				String.valueOf(clStartDate.get(Calendar.WEEK_OF_YEAR)), String.valueOf(clStartDate.get(Calendar.MONTH)),
				String.valueOf(clStartDate.get(Calendar.YEAR)));
		serviceApi.makeRequest(request, SportsByDateResponse.class, MethodTypeEnum.GET);
		// The handle is kept so the next page or onDestroy can cancel this request.
		requestHandle = serviceApi.getRequestHandle();
		request.setTFitResponseCallback(new TFitServiceCallback() {

			@Override
			public void onSuccess(Object response) {
				try {
					SportsByDateResponse sportsByDateResponse = (SportsByDateResponse) response;
					// A missing model or data array leaves the list empty.
					if (sportsByDateResponse != null && sportsByDateResponse.getModel() != null && sportsByDateResponse.getModel().getData() != null) {
						// Reset per reply, so only this reply's weighed days count.
						noneZeroWeightCount = 0;
						for (SportsByDateResponse.Data data : sportsByDateResponse.getModel().getData()) {
							SportsData sData = new SportsData();
							sData.setCalorie(num(data.getCalorie()));
							sData.setCalorieGoal(num(data.getCalorie_goal()));
							sData.setDistance(num(data.getDistance()));
							sData.setDistanceGoal(num(data.getDistance_goal()));
							sData.setStep(num(data.getStep_count()));
							sData.setStepGoal(num(data.getStep_goal()));
							sData.setWeight((float) num(data.getWeight()));
							// A list such as "72,0,80" becomes 72, 0, 80; the zeros stay until
							// trimZeros removes them when drawing.
							if (data.getHeart_detail() != null && !data.getHeart_detail().isEmpty()) {
								List<Integer> heartDetailList = new ArrayList<Integer>();
								for (String pulse : data.getHeart_detail().split(",")) {
									heartDetailList.add(Integer.valueOf(pulse));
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

							// Defaults to now, so a missing or unparsable date files the record
							// under today.
							Calendar clSportDate = Calendar.getInstance(TR);
							try {
								if (data.getSport_date() != null && !data.getSport_date().isEmpty()) {
									// A date containing '-' is read as yyyy-MM-dd, any other as
									// dd/MM/yyyy HH:mm:ss.
									clSportDate.setTime(new SimpleDateFormat(data.getSport_date().contains("-") ? "yyyy-MM-dd" : "dd/MM/yyyy HH:mm:ss", TR)
											.parse(data.getSport_date()));
								}
							} catch (ParseException e) {
								e.printStackTrace();
							}
							sData.setSportDate(clSportDate);

							// records dated after today are dropped
							Calendar today = Calendar.getInstance(TR);
							// Year * 400 + day of year orders dates because the day of year never
							// reaches 400: day 366 of one year ranks below day 1 of the next.
							if (clSportDate.get(Calendar.YEAR) * 400 + clSportDate.get(Calendar.DAY_OF_YEAR) <= today.get(Calendar.YEAR) * 400
									+ today.get(Calendar.DAY_OF_YEAR)) {
								lstSportsData.add(sData);
							}
						}
					}
					// With no kept records, the empty week drawn before the request stays on
					// screen.
					if (!lstSportsData.isEmpty()) {
						getWeeklyBarGraph();
					}
				} catch (Exception e) {
					// A bad number or a cast failure ends the loop; the records kept so far stay
					// in the list but are not drawn.
					Log.e("Weekly Graph Parse Error", (e != null && e.getMessage() != null) ? e.getMessage() : "NULL");
					Toast.makeText(getActivity(), getString(R.string.service_data_parse_exception_message), Toast.LENGTH_SHORT).show();
				}
				// Runs after the try, so the plot reappears after success and after a parse error
				// alike.
				prgBarLoadingHistory.setVisibility(View.GONE);
				plotMonthGraph.setVisibility(View.VISIBLE);
				btnShare.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFailure(String json) {
				// On failure only the loading state is undone; the empty week drawn earlier
				// remains.
				Log.e("Weekly Graph Service Error", (json == null) ? "NULL" : json);
				prgBarLoadingHistory.setVisibility(View.GONE);
				plotMonthGraph.setVisibility(View.VISIBLE);
				btnShare.setVisibility(View.VISIBLE);
			}
		});
	}

	/** "Bu hafta" wording plus the category's total (weight: average). */
	private String getShareHeader(boolean withTotal) {
		String header = getResources().getString(R.string.facebook_this_week);
		// Totals are cut to whole numbers, so 12345.6 steps shows as 12345; without the total only
		// the wording is used, as in the editable caption.
		String total = withTotal ? String.valueOf((int) totalValue) : "";
		if (getGraphCategory() == HISTORY_CATEGORY_STEP) {
			header += total + getResources().getString(R.string.facebook_step);
		} else if (getGraphCategory() == HISTORY_CATEGORY_DISTANCE) {
			header += total + getResources().getString(R.string.facebook_distance);
		} else if (getGraphCategory() == HISTORY_CATEGORY_CALORIE) {
			header += total + getResources().getString(R.string.facebook_calorie);
		} else if (getGraphCategory() == HISTORY_CATEGORY_PULSE) {
			header += getResources().getString(R.string.facebook_pulse);
		} else if (getGraphCategory() == HISTORY_CATEGORY_WEIGHT) {
			// Weights of 70 and 72 on two days give 71, and a week without a weighing gives 0.
			header += (!withTotal ? "" : noneZeroWeightCount != 0 ? StringUtils.getDottedNumberDouble(totalValue / noneZeroWeightCount) : "0")
					+ getResources().getString(R.string.facebook_weight);
		}
		return header;
	}

	public Bitmap getGraphPhoto() {
		View view = LayoutInflater.from(BaseActivity.getActivity()).inflate(R.layout.facebook_share_template_layout, null);
		FacebookViewHolder holder = new FacebookViewHolder(view);
		holder.txtHeader.setText(getShareHeader(true));
		// The footer is the Monday's week of the year followed by ". Hafta".
		holder.txtFooter.setText(clStartDate.get(Calendar.WEEK_OF_YEAR) + ". Hafta");

		// the plot must be laid out: a zero size makes createBitmap throw
		Bitmap bmpGraph = Bitmap.createBitmap(plotMonthGraph.getWidth(), plotMonthGraph.getHeight(), Bitmap.Config.ARGB_8888);
		// Draws the plot as it is on screen into the bitmap, at the plot's current size.
		plotMonthGraph.draw(new Canvas(bmpGraph));
		holder.imgGraph.setImageBitmap(bmpGraph);

		// The template is never attached to a window, so it is measured without a size limit and
		// laid out by hand before drawing.
		view.setAlpha(0f);
		view.setDrawingCacheEnabled(true);
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache(true);
		// A copy is taken before the cache is turned off, because turning it off destroys the
		// cached bitmap.
		Bitmap b = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		return b;
	}

	private OnPublishListener newPublishListener() {
		// Every end state dismisses the progress dialog shown before publishing; only success
		// shows a message.
		return new OnPublishListener() {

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
				// Progress is only logged, and the dialog stays open.
				Log.i("Facebook share progress", "Thinking");
			}
		};
	}

	public void facebookShareWithDialog() {
		// Without a session the login flow runs, and its onLogin calls this method again to finish
		// the share.
		if (!mSimpleFacebook.isLogin()) {
			facebookLogin();
		} else {
			// The photo's name is the header with the week's total.
			Photo photo = new Photo.Builder().setImage(getGraphPhoto()).setName(getShareHeader(true)).build();
			CustomProgressBar.showDialog();
			mSimpleFacebook.publish(photo, true, newPublishListener());
		}
	}

	public void facebookShare() {
		if (!mSimpleFacebook.isLogin()) {
			facebookLogin();
		} else {
			final Dialog dialogEdit = new Dialog(BaseActivity.getActivity(), android.R.style.Theme_Black);
			dialogEdit.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View viewEdit = LayoutInflater.from(BaseActivity.getActivity()).inflate(R.layout.facebook_edit_dialog, null);
			final FacebookEditDialogViewHolder holderEdit = new FacebookEditDialogViewHolder(viewEdit);
			showBottomDialog(dialogEdit, viewEdit);

			holderEdit.btnTabBack.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogEdit.dismiss();
				}
			});
			// The caption starts as the header without a number and can be edited before sharing.
			holderEdit.txtFacebookExp.setText(getShareHeader(false));
			// The bitmap is rendered once and used for both the preview and the upload.
			final Bitmap bmp = getGraphPhoto();
			holderEdit.imgShare.setImageBitmap(bmp);
			holderEdit.btnShare.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogEdit.dismiss();
					CustomProgressBar.showDialog();
					// photos shared from the edit dialog are visible only to the user
					Privacy privacy = new Privacy.Builder().setPrivacySettings(PrivacySettings.SELF).build();
					// The caption is read when Share is pressed, so the user's edits are included.
					Photo photo = new Photo.Builder().setPrivacy(privacy).setImage(bmp).setName(holderEdit.txtFacebookExp.getText().toString()).build();
					mSimpleFacebook.publish(photo, false, newPublishListener());
				}
			});
		}
	}

	public void facebookLogin() {
		// Only a successful login continues to the share; refusals, exceptions and failures are
		// just logged.
		mSimpleFacebook.login(new OnLoginListener() {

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
		});
	}

	@Override
	public void onDestroy() {
		// Drops the injected view references before the request is cancelled.
		ButterKnife.reset(this);
		// cancelling runs on its own thread so onDestroy does not wait for it
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					if (requestHandle != null) {
						requestHandle.cancel(true);
					}
				} catch (Exception ex) {
					Log.e("Request Cancel Exception", (ex != null && ex.getMessage() != null) ? ex.getMessage() : "NULL");
				}
			}
		}).start();
		super.onDestroy();
	}
}
