/*
 * Shows a monthly pie chart and a tabbed graph pager for the selected metric. The chart sorts each
 * day's steps, distance and calories, or each heart-rate reading, into under, in range or over
 * goal. onStartFragment binds the views and wires the tabs. It then starts setDailyDataTask, which
 * loads today's detail from the local store into sData, and asks the service for the month's
 * records through getPieChartData. The page field is shared by the tab listener, the pie drawing
 * and the service callback, and it picks which slot of underValue, inRangeValue and overValue is
 * drawn. calculateSleepTask derives the sleep figures from sData and, when present, sBeforeData,
 * and the adapter then receives the day data.
 */
package com.sysabex.twellness.views.activitysummary;

import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.androidplot.pie.PieChart;
import com.androidplot.pie.PieRenderer;
import com.androidplot.pie.Segment;
import com.loopj.android.http.RequestHandle;
import com.sysabex.twellness.BaseActivity;
import com.sysabex.twellness.FragmentBase;
import com.sysabex.twellness.R;
import com.sysabex.twellness.model.Date;
import com.sysabex.twellness.model.SportsData;
import com.sysabex.twellness.model.SportsWithDetails;
import com.sysabex.twellness.model.graph.PieSegment;
import com.sysabex.twellness.model.graph.PieSegmentFormatter;
import com.sysabex.twellness.servicemodel.SportsByDateRequest;
import com.sysabex.twellness.servicemodel.SportsByDateResponse;
import com.sysabex.twellness.servicemodel.TFitServiceCallback;
import com.sysabex.twellness.util.BaseAsyncTask;
import com.sysabex.twellness.util.CustomProgressBar;
import com.sysabex.twellness.util.SportsHelper;
import com.sysabex.twellness.util.StringUtils;
import com.sysabex.twellness.util.TFitServiceAPI;
import com.sysabex.widget.SysabexTextView;
import com.viewpagerindicator.TabPageIndicator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ActivitySummaryAverageFragment extends FragmentBase {

	/**
	 * Andorid plot pie cart object for draw graphic
	 */
	@InjectView(R.id.plotPieChart)
	PieChart pie;

	/**
	 * Shows the current date
	 */
	@InjectView(R.id.txtDate)
	SysabexTextView txtDate;

	/**
	 * Tab indicator for step, calorie, distance and pulse data
	 * */
	@InjectView(R.id.tabIndicatorGraphPager)
	TabPageIndicator tabIndicatorGraphPager;

	/**
	 * ViewPager for step, calorie, distance and pulse data
	 * */
	@InjectView(R.id.pagerGraph)
	ViewPager pagerGraph;

	/**
	 * Container of PieChart
	 */
	@InjectView(R.id.relPieChartContainer)
	RelativeLayout relPieChartContainer;

	/**
	 * The pie segments
	 * For display under value, in range value and over value
	 * */
	private PieSegment s1;
	private PieSegment s2;
	private PieSegment s3;

	/**
	 * The last selected pie segment
	 * */
	private PieSegment pSeg;

	/**
	 * Handle of the request issued by getDailyData; onDestroy cancels it when it is not null.
	 */
	private RequestHandle requestHandle;

	/**
	 * Chart average text
	 * */
	@InjectView(R.id.txtAvarageText)
	TextView txtAvarageText;

	/**
	 * Chart average explanation text for labeled level in chart
	 * */
	@InjectView(R.id.txtAvarageExpText)
	TextView txtAvarageExpText;

	/**
	 * Text for Low level of pulse data
	 */
	@InjectView(R.id.txtLowLevel)
	SysabexTextView txtPulseFarFitLevel;

	/**
	 * Text for Normal level of pulse data
	 */
	@InjectView(R.id.txtNormalLevel)
	SysabexTextView txtPulseCloseFitLevel;

	/**
	 * Text for High level of pulse data
	 */
	@InjectView(R.id.txtHighLevel)
	SysabexTextView txtPulseFitLevel;

	// 0-> Steps, 1-> Distance, 2-> Calorie, 3->Pulse count for under value
	private int[] underValue = new int[4];
	// 0-> Steps, 1-> Distance, 2-> Calorie, 3->Pulse count for in range value
	private int[] inRangeValue = new int[4];
	// 0-> Steps, 1-> Distance, 2-> Calorie, 3->Pulse count for over value
	private int[] overValue = new int[4];
	/**
	 * Index of the selected tab, 0 to 3, which also indexes the four-slot counter arrays. It is
	 * reapplied to the tab indicator after each load, and values of 4 or more skip the pie
	 * drawing.
	 */
	private int page = 0;

	private List<List<Double>> lstSleepGraphData;

	// getting sport calculatedValues from database
	private SportsWithDetails sportsWithDetail;

	// Bakılacak gün verileri
	SportsData sData;
	// Bir önceki gün verileri
	SportsData sBeforeData;

	/**
	 * Adapter for the graph tabs; it receives sData, and the previous-day data when there is any,
	 * each time a load finishes.
	 */
	ActivitySummaryGraphPagerAdapter adapter;

	// Sleep Quality Current text
	String sleepQualityText = "% 0";
	/**
	 * Placeholder kept until calculateSleepTask formats the real duration with the same literal
	 * pattern.
	 */
	String sleepTimeText = "00saat 00dakika";

	/**
	 * Layout the base fragment inflates; every injected id must exist in it.
	 */
	@Override
	protected int setResourceId() {

		return R.layout.activitysummary_average_fragment;
	}

	@Override
	protected void onStartFragment() {
		super.onStartFragment();
		// Views must be bound before anything else here, since the date text, the pager and the
		// pie calls below all use the injected fields.
		ButterKnife.inject(this, getView());
		fragmentLevel = FRAGMENT_LEVEL.ROOT;

		// Built from three separate Turkish-locale Calendar instances: day of month, full month
		// name, then year, joined by spaces.
		txtDate.setText(Calendar.getInstance(new Locale("tr", "TR"))
				.get(Calendar.DAY_OF_MONTH)
				+ " "
				+ Calendar.getInstance(new Locale("tr", "TR")).getDisplayName(
						Calendar.MONTH, Calendar.LONG, new Locale("tr", "TR"))
				+ " "
				+ Calendar.getInstance(new Locale("tr", "TR")).get(
						Calendar.YEAR));

		// The pages are held by this fragment's child fragment manager, so they follow this
		// fragment's lifecycle.
		adapter = new ActivitySummaryGraphPagerAdapter(
				getChildFragmentManager());

		pagerGraph.setAdapter(adapter);
		// The indicator is attached to the pager first, and the listener is then set on the
		// indicator, which reports page changes.
		tabIndicatorGraphPager.setViewPager(pagerGraph);
		tabIndicatorGraphPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						// Store the tab first, because setStepCalorieAndDistanceView and any
						// pending service callback both read page to pick the counter slot.
						page = position;
						// change the chart values when page changed
						setStepCalorieAndDistanceView();

						// Tabs 0 to 2 use the low, normal and high texts, and tab 3 uses the pulse
						// fitness texts. If a segment was tapped before, its explanation is
						// reworded for the new tab by its colour label.
						if (page < 3) {
							if (pSeg != null) {

								// RED, ORANGE and GREEN are the labels getPieChart gives s1, s2
								// and s3.
								if (pSeg.getSegmentLabel().equals("RED")) {
									txtAvarageExpText.setText(BaseActivity
											.getActivity().getString(
													R.string.low_text));
								} else if (pSeg.getSegmentLabel().equals(
										"ORANGE")) {
									txtAvarageExpText.setText(BaseActivity
											.getActivity().getString(
													R.string.normal_text));
								} else if (pSeg.getSegmentLabel().equals(
										"GREEN")) {
									txtAvarageExpText.setText(BaseActivity
											.getActivity().getString(
													R.string.high_text));
								}
							}
							// The three legend texts are reset for the tab's family even when no
							// segment has been tapped.
							txtPulseFarFitLevel
									.setText(BaseActivity.getActivity()
											.getString(R.string.low_text));
							txtPulseCloseFitLevel
									.setText(BaseActivity.getActivity()
											.getString(R.string.normal_text));
							txtPulseFitLevel.setText(BaseActivity.getActivity()
									.getString(R.string.high_text));
						} else if (page >= 3) {
							if (pSeg != null) {

								if (pSeg.getSegmentLabel().equals("RED")) {
									txtAvarageExpText.setText(BaseActivity
											.getActivity().getString(
													R.string.txtPulseValueFarFit));
								} else if (pSeg.getSegmentLabel().equals(
										"ORANGE")) {
									txtAvarageExpText.setText(BaseActivity
											.getActivity().getString(
													R.string.txtPulseValueCloseFit));
								} else if (pSeg.getSegmentLabel().equals(
										"GREEN")) {
									txtAvarageExpText.setText(BaseActivity
											.getActivity().getString(
													R.string.txtPulseValueFit));
								}
							}
							// Pulse tab legends use the pulse fitness strings in the same red,
							// orange, green order.
							txtPulseFarFitLevel
									.setText(BaseActivity.getActivity()
											.getString(
													R.string.txtPulseValueFarFit));
							txtPulseCloseFitLevel
									.setText(BaseActivity.getActivity()
											.getString(
													R.string.txtPulseValueCloseFit));
							txtPulseFitLevel.setText(BaseActivity.getActivity()
									.getString(R.string.txtPulseValueFit));

						}
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}
				});

		// Set all informations from db when the window opened
		new setDailyDataTask().execute();

		// Draw the pie chart for the current page
		setStepCalorieAndDistanceView();

		// Disable right icon from titlebar
		BaseActivity.getActivity().disableRightIcon();
	}

	/**
	 * Set data for graphic view in summary page
	 * */
	private void setStepCalorieAndDistanceView() {

		// set pie chart data for average graphic
		getPieChartData();
		// Show graphic
		this.relPieChartContainer.setVisibility(View.VISIBLE);
		// getPieChartData only starts an asynchronous request after drawing zeros, so this draw
		// uses the counters left by the previous response, all zero before the first one. The
		// service callback redraws once the month's counts arrive. The page < 4 guard keeps the
		// index inside the four-slot arrays.
		if (page < 4) {
			getPieChart(underValue[page], inRangeValue[page], overValue[page]);
		}

	}

	/**
	 * Creat pie chart for given datas
	 * */

	private void getPieChart(double underValue, double inRangeValue,
			double overValue) {
		// Remove the previous series before adding new ones, so repeated calls do not stack
		// segments.
		pie.clear();
		// The headline is the over share of all counted items: under 2, in range 3 and over 5 give
		// 5 / 10 * 100 = 50. With all three at zero the ratio is NaN, and the int cast yields 0.
		int percent = (int) ((overValue / (underValue + inRangeValue + overValue)) * 100);

		// The spans below shrink the leading percent sign, character 0, to 0.3 of the text size
		// and grey it.
		SpannableString spnAvarageText = new SpannableString("%" + percent);
		spnAvarageText.setSpan(new RelativeSizeSpan(0.3f), 0, 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // set size
		spnAvarageText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.DarkGrey)), 0, 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// set color
		txtAvarageText.setText(spnAvarageText);
		// Every redraw resets the explanation to the high text, whatever the tab, until a segment
		// is tapped.
		txtAvarageExpText.setText(BaseActivity.getActivity().getString(
				R.string.high_text));

		Number uValue = underValue;
		Number iValue = inRangeValue;
		Number oValue = overValue;

		float strength = 1;
		float[] direction = { strength, strength, strength };
		float ambient = 0.4f;
		float specular = 10f;
		float blurRadius = 8.2f;
		EmbossMaskFilter emf = new EmbossMaskFilter(direction, ambient,
				specular, blurRadius);

		// Red marks under, orange in range and green over; the formatter's remaining three
		// arguments are all 0.
		PieSegmentFormatter sf1 = new PieSegmentFormatter(Color.RED, 0, 0, 0);
		PieSegmentFormatter sf2 = new PieSegmentFormatter(
				Color.parseColor("#f97a07"), 0, 0, 0);
		PieSegmentFormatter sf3 = new PieSegmentFormatter(
				Color.parseColor("#6ad64d"), 0, 0, 0);

		// Segments get empty titles, and the colour label set next is what the tab listener and
		// onSegmentSelected compare. s1 to s3 are kept in fields so that unSelectPieChart and
		// calculateValueOfSegment reach the latest segments.
		s1 = new PieSegment("", uValue, sf1);
		s1.setSegmentLabel("RED");
		s2 = new PieSegment("", iValue, sf2);
		s2.setSegmentLabel("ORANGE");
		s3 = new PieSegment("", oValue, sf3);
		s3.setSegmentLabel("GREEN");

		// Series are added green, orange, red, which fixes their order around the ring.
		pie.addSeries(s3, sf3);
		pie.addSeries(s2, sf2);
		pie.addSeries(s1, sf1);

		// The inner hole takes 70 percent, so the pie is drawn as a ring.
		pie.getRenderer(PieRenderer.class).setDonutSize(0.7f,
				PieRenderer.DonutMode.PERCENT);
		// Border and background paints get colour 0, fully transparent, so the container shows
		// through.
		pie.getBorderPaint().setColor(0);
		pie.getBackgroundPaint().setColor(0);

		// Each redraw installs a new listener in place of the old one. It reaches the segments
		// through the fields, so it always acts on the current set.
		pie.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				PieChart mPieChart = (PieChart) v;

				PointF click = new PointF(event.getX(), event.getY());

				// Only touches inside the pie widget's bounds are hit-tested; getContainingSegment
				// can still return null there, which onSegmentSelected ignores.
				if (mPieChart.getPieWidget().containsPoint(click)) {

					Segment segment = mPieChart.getRenderer(PieRenderer.class)
							.getContainingSegment(click);

					onSegmentSelected(segment);
					// Remembered so that a later tab change can reword the explanation for this
					// segment.
					pSeg = getSegmentForTextUpdate(segment);
				}
				// Returning false leaves the touch event unconsumed.
				return false;
			}
		});
		pie.getLayoutManager().remove(pie.getTitleWidget());
		pie.setPlotPadding(0, 0, 0, 0);
		pie.setPlotMargins(0, 0, 0, 0);

		pie.redraw();
	}

	/**
	 * When user select the part of pie chart, this method set the texts to txtAvarageText and txtAvarageExpText 
	 * */
	private void onSegmentSelected(Segment pSegment) {
		// Null means the touch fell outside every segment, and then the texts and the selection
		// stay as they were.
		if (pSegment != null) {
			// All three highlights are cleared before the tapped one is marked, so at most one
			// segment is selected.
			unSelectPieChart();
			// For counts 2, 3 and 5, a tap on the green segment gives 50.
			int percent = calculateValueOfSegment(pSegment);

			((PieSegment) pSegment).getFormatter().setSelected(true);

			SpannableString spnAvarageText = new SpannableString("%" + percent);
			spnAvarageText.setSpan(new RelativeSizeSpan(0.3f), 0, 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // set size
			spnAvarageText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.DarkGrey)),
					0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// set color
			txtAvarageText.setText(spnAvarageText);

			// Same label-to-text mapping as the tab listener, keyed on the current page.
			if (page < 3) {
				if (((PieSegment) pSegment).getSegmentLabel().equals("RED")) {
					txtAvarageExpText.setText(BaseActivity.getActivity()
							.getString(R.string.low_text));
				} else if (((PieSegment) pSegment).getSegmentLabel().equals(
						"ORANGE")) {
					txtAvarageExpText.setText(BaseActivity.getActivity()
							.getString(R.string.normal_text));
				} else if (((PieSegment) pSegment).getSegmentLabel().equals(
						"GREEN")) {
					txtAvarageExpText.setText(BaseActivity.getActivity()
							.getString(R.string.high_text));
				}
				txtPulseFarFitLevel.setText(BaseActivity.getActivity()
						.getString(R.string.low_text));
				txtPulseCloseFitLevel.setText(BaseActivity.getActivity()
						.getString(R.string.normal_text));
				txtPulseFitLevel.setText(BaseActivity.getActivity().getString(
						R.string.high_text));
			} else if (page >= 3) {
				if (((PieSegment) pSegment).getSegmentLabel().equals("RED")) {
					txtAvarageExpText.setText(BaseActivity.getActivity()
							.getString(R.string.txtPulseValueFarFit));
				} else if (((PieSegment) pSegment).getSegmentLabel().equals(
						"ORANGE")) {
					txtAvarageExpText.setText(BaseActivity.getActivity()
							.getString(R.string.txtPulseValueCloseFit));
				} else if (((PieSegment) pSegment).getSegmentLabel().equals(
						"GREEN")) {
					txtAvarageExpText.setText(BaseActivity.getActivity()
							.getString(R.string.txtPulseValueFit));
				}
				txtPulseFarFitLevel.setText(BaseActivity.getActivity()
						.getString(R.string.txtPulseValueFarFit));
				txtPulseCloseFitLevel.setText(BaseActivity.getActivity()
						.getString(R.string.txtPulseValueCloseFit));
				txtPulseFitLevel.setText(BaseActivity.getActivity().getString(
						R.string.txtPulseValueFit));
			}

			// Redraw so the changed selection state of the formatter shows.
			pie.redraw();
		}
	}

	protected PieSegment getSegmentForTextUpdate(Segment sSegment) {
		// The cast holds because getPieChart only adds PieSegment series.
		return (PieSegment) sSegment;
	}

	/**
	 * Remove selected mod from all segments
	 * */
	protected void unSelectPieChart() {

		// Needs getPieChart to have run first, since s1 to s3 are created there.
		s1.getFormatter().setSelected(false);
		s2.getFormatter().setSelected(false);
		s3.getFormatter().setSelected(false);
	}

	/**
	 * Calculate the value of the selected segment.
	 * */
	private int calculateValueOfSegment(Segment pSegment) {

		// Stays 100 when red alone or green alone is non-zero; otherwise it is the tapped value
		// over the sum of all three, with counts read as int. Counts 1, 1 and 2 with a tap on red
		// give 1 / 4 = 25. With all three at zero, 0 / 0 is NaN and the cast gives 0.
		int percent = 100;

		if (!(s2.getValue().intValue() == 0 && s3.getValue().intValue() == 0 && s1
				.getValue().intValue() != 0)
				&& !(s1.getValue().intValue() == 0
						&& s2.getValue().intValue() == 0 && s3.getValue()
						.intValue() != 0)) {
			float total = s1.getValue().intValue() + s2.getValue().intValue()
					+ s3.getValue().intValue();
			float per = (pSegment.getValue().intValue() / (float) total);
			percent = (int) (per * 100);
		}
		return percent;
	}

	/**
	 * Get pie chart data for the current month and year. <br/>
	 * Find the under, in range and over values for pie chart.
	 */
	public void getPieChartData() {

		// Draw an empty chart at once so the previous tab's counts are not shown while the request
		// runs.
		getPieChart(0.0, 0.0, 0.0);

		// Month and year come from a Turkish-locale Calendar; Calendar.MONTH is zero-based, so
		// January is sent as 0.
		SportsByDateRequest request = new SportsByDateRequest(String.valueOf(Calendar.getInstance(new Locale("tr","TR")).get(Calendar.MONTH)), String.valueOf(Calendar.getInstance(new Locale("tr","TR")).get(Calendar.YEAR)));
		
		serviceApi.makeRequest(request,SportsByDateResponse.class, TFitServiceAPI.MethodTypeEnum.GET);
		
		// The callback owns the recount: it replaces the three arrays, fills them from the
		// response and redraws for the page that is current when it arrives.
		request.setTFitResponseCallback(new TFitServiceCallback() {
			
			@Override
			public void onSuccess(Object response) {
				// every page change asks again; each answer counts the month afresh
				underValue = new int[4];
				inRangeValue = new int[4];
				overValue = new int[4];
				if (response != null) {
					SportsByDateResponse res = ((SportsByDateResponse) response);
					// A missing or empty data array leaves all counters at zero, and the redraw
					// below still runs and shows an empty chart.
					if(res.getModel()!=null && res.getModel().getData()!=null && res.getModel().getData().length > 0){
						List<SportsByDateResponse.Data> lstDatas = Arrays.asList(res.getModel().getData());
						for (int i = 0; i < lstDatas.size(); i++) {
	
							// Missing fields stay 0.0, and a goal of 0 makes any positive amount
							// count as over.
							double step = 0.0,stepGoal = 0.0, calorie = 0.0, calorieGoal = 0.0, distance = 0.0, distanceGoal = 0.0;
	
							//Steps
							if(lstDatas.get(i).getStep_count()!=null)
								step = Double.parseDouble(lstDatas.get(i).getStep_count());
							if(lstDatas.get(i).getStep_goal()!=null)	
								stepGoal = Double.parseDouble(lstDatas.get(i).getStep_goal());
	
							//Calorie
							if(lstDatas.get(i).getCalorie()!=null)
								calorie = Double.parseDouble(lstDatas.get(i).getCalorie());
							if(lstDatas.get(i).getCalorie_goal()!=null)
								calorieGoal = Double.parseDouble(lstDatas.get(i).getCalorie_goal());
	
							//Distance
							if(lstDatas.get(i).getDistance()!=null)
								distance = Double.parseDouble(lstDatas.get(i).getDistance());
							if(lstDatas.get(i).getDistance_goal()!=null)
								distanceGoal = Double.parseDouble(lstDatas.get(i).getDistance_goal());
	
							// start for step
							if (step > 0) {
								// Days with no steps are skipped. Otherwise a value at or above
								// the goal is over, at least 60 % of the goal is in range, and the
								// rest is under. With a goal of 10000, 7000 steps is in range
								// because 7000 >= 6000.
								if (step >= stepGoal) {
									// over value
									overValue[0]++;
								} else if (step >= stepGoal * 0.6) {
									// in range
									inRangeValue[0]++;
								} else {
									underValue[0]++;
								}
							}
	
							// start for distance
							if (distance > 0) {
								// Distance follows the same rule in slot 1.
								if (distance >= distanceGoal) {
									// over value
									overValue[1]++;
								} else if (distance >= distanceGoal * 0.6) {
									// in range
									inRangeValue[1]++;
								} else {
									underValue[1]++;
								}
							}
	
							// start for calorie
							if (calorie > 0) {
								// Calorie follows the same rule in slot 2.
								if (calorie >= calorieGoal) {
									// over value
									overValue[2]++;
	
								} else if (calorie >= calorieGoal * 0.6) {
									// in range
									inRangeValue[2]++;
								} else {
									underValue[2]++;
								}
							}
	
							// for pulse data convert all data to array
							List<Integer> lstPulse = getPulseDetailsArray(lstDatas.get(i).getHeart_detail());
							// Each non-zero heart reading of each day lands in exactly one slot-3
							// bucket: 51 to 84 is over, 41 to 50 and 85 to 99 are in range, and 40
							// or below or 100 or above is under. For example, 72 is over, 45 in
							// range and 110 under.
							for (int j = 0; j < lstPulse.size(); j++) {
								// start for pulse data
								if (lstPulse.get(j) < 85 && lstPulse.get(j) > 50) {
									// over value
									overValue[3]++;
								}
	
								if (lstPulse.get(j) <= 40 || lstPulse.get(j) >= 100) {
									underValue[3]++;
								}
	
								if (lstPulse.get(j) > 40 && lstPulse.get(j) <= 50 || lstPulse.get(j) < 100 && lstPulse.get(j) >= 85) {
									// in range
									inRangeValue[3]++;
								}
							}
						
					}
					}
					else{
						Log.e("Pie chart monthly data service", getResources().getString(R.string.no_data_message));
					}
				}
				else{
					Log.e("Pie chart monthly data service", getResources().getString(R.string.no_data_message));
				}
				
				// This guard keeps page inside the four-slot arrays.
				if (page < 4) {
					getPieChart(underValue[page], inRangeValue[page], overValue[page]);
				}
				
			}

			@Override
			public void onFailure(String json) {
				// Failure is only logged, and the zero chart drawn before the request stays on
				// screen.
				Log.e("Pie chart monthly data service", json != null && !json.isEmpty() ? json.toString() : "NULL");
			}
		});
		
	}
	
	/**
	 * Convert the pulse string to integer array
	 */
	public List<Integer> getPulseDetailsArray(String pulseDetailString) {

		// Null input returns an empty list. Otherwise the string is split by StringUtils.explode
		// with a comma delimiter and each part is parsed as an int, which throws on a part that is
		// not a number. Zeros are dropped, so "0,72,0,90" yields [72, 90].
		List<Integer> lstPulseDetailInt = new ArrayList<Integer>();
		if (pulseDetailString != null) {
			String lstPulseDetail[] = StringUtils.explode(",", pulseDetailString);
			for (int i = 0; i < lstPulseDetail.length; i++) {

				int pulse = Integer.parseInt(lstPulseDetail[i]);
				if (pulse != 0) // exclude zero values
					lstPulseDetailInt.add(pulse);
			}

		}
		return lstPulseDetailInt;
	}
	
	private void getSleepDailyBeforeData(String day, String month, String year) {

		// sBeforeData is replaced with an empty object first, because beforeDataSucceededJob fills
		// this instance in place.
		sBeforeData = new SportsData();
		
		SportsByDateRequest request = new SportsByDateRequest(day, month, year);
		
		serviceApi.makeRequest(request,SportsByDateResponse.class, TFitServiceAPI.MethodTypeEnum.GET);
		
		request.setTFitResponseCallback(new TFitServiceCallback() {
			
			@Override
			public void onSuccess(Object response) {
				if (response != null) {
					// Parsing runs on the thread pool, and that task then starts the sleep
					// calculation and updates the adapter.
					new beforeResponseDataSucceededTask((SportsByDateResponse) response).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else{
					// A null response ends the chain with today's data only: sBeforeData is
					// cleared and the adapter gets sData.
					calculateSleepQuality();
					sBeforeData = null;
					// Set data to adapter
					adapter.setData(sData);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(String json) {
				Log.e("SportsByDate Service Error: ", json != null && !json.isEmpty() ? json.toString() : "NULL");
				
				// Failure ends the chain the same way as a null response.
				calculateSleepQuality();
				sBeforeData = null;
				// Set data to adapter
				adapter.setData(sData);
				adapter.notifyDataSetChanged();
			}
		});

	}
	
	/**
	 * This method set one day before sleep data
	 * */
	private void setBeforeData() {

		// Builds the previous-day holder from the stored record that setDailyData loaded into
		// sportsWithDetail, so it must run after setDailyData.
		sBeforeData = new SportsData();

		// set date
		Calendar clSportDate = Calendar.getInstance(new Locale("tr","TR"));
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss",
				new Locale("tr", "TR"));
		try {

			// Current date, hour and minute plus ":00" are joined to match the dd/MM/yyyy HH:mm:ss
			// pattern. On a parse error the stack trace is printed and the Calendar keeps the
			// current time.
			clSportDate.setTime(format.parse(sportsWithDetail.getCurrentDate()
					+ " "
					+ sportsWithDetail.getHour()
					+ ":"
					+ String.valueOf(sportsWithDetail.getMinute()) + ":00"));

		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Each sleep entry is parsed as a double, and a non-numeric entry makes parseDouble throw.
		String[] sleepDetail = sportsWithDetail.getSleepDetail();
		
		// convert to double list array
		List<Double> lstSleepDetailMinutely = new ArrayList<Double>();

		for (int i = 0; i < sleepDetail.length; i++) {
			lstSleepDetailMinutely.add(Double
					.parseDouble(sleepDetail[i]));
		}

		sBeforeData.setSportDate(clSportDate);
		sBeforeData.setSleepDetailMinutely(lstSleepDetailMinutely);

	}
	
	/**
	 * Runs on a background thread. It fills the sBeforeData instance created by
	 * getSleepDailyBeforeData with the first record's date and minute sleep values, and it returns
	 * true only when the response held at least one record.
	 */
	private boolean beforeDataSucceededJob(SportsByDateResponse response){
		
		if (response.getModel() != null
				&& response.getModel().getData() != null
				&& response.getModel().getData().length > 0) {
			
			List<SportsByDateResponse.Data> lstDatas = Arrays.asList(response.getModel().getData());

			// set date
			Calendar clSportDate = Calendar.getInstance(new Locale("tr","TR"));
			SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss",
					new Locale("tr", "TR"));
			try {

				// Only the first record is used, and an unparsable date leaves the Calendar at the
				// current time.
				clSportDate.setTime(format.parse(lstDatas.get(0).getSport_date()));

			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			// get detail string format
			String sleepDetail[];
			if(lstDatas.get(0).getSleep_detail().isEmpty())
				sleepDetail = null;
			else
				sleepDetail = lstDatas.get(0).getSleep_detail().split(",");

			// split data and convert to double list array
			List<Double> lstSleepDetailMinutely = new ArrayList<Double>();

			for (int i = 0; i < sleepDetail.length; i++) {
				lstSleepDetailMinutely
						.add(Double.parseDouble(sleepDetail[i].toString()));
			}

			sBeforeData.setSportDate(clSportDate);
			sBeforeData.setSleepDetailMinutely(lstSleepDetailMinutely);

			return true;
			
		} else
		{
			Log.e("Sleep Before Day Service", BaseActivity.getActivity().getResources().getString(R.string.no_data_message));
		}
		
		return false;
	}
	
	private void getDailyData(String day, String month, String year) {

		// The dialog is dismissed on the null and failure paths below, or by calculateSleepTask
		// once the chain finishes.
		CustomProgressBar.showDialog();
		
		// sData is replaced first because sleepResponseSucceededJob writes into this instance.
		sData = new SportsData();
		
		SportsByDateRequest request = new SportsByDateRequest(day, month, year);
		
		serviceApi.makeRequest(request,SportsByDateResponse.class, TFitServiceAPI.MethodTypeEnum.GET);
		
		// Stored so that onDestroy can cancel the request while it is in flight.
		requestHandle = serviceApi.getRequestHandle();
		
		request.setTFitResponseCallback(new TFitServiceCallback() {
			
			@Override
			public void onSuccess(Object response) {
				if (response != null) {
					// Parsing moves off the main thread, and that task then requests the day
					// before or finishes the chain.
					new sleepResponseSucceededTask((SportsByDateResponse) response).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else{
					// On a null response or a failure, the tab is reapplied and the dialog closed
					// without touching the adapter.
					tabIndicatorGraphPager.setCurrentItem(page);
					CustomProgressBar.dismissDialog();
					Log.e("Sleep Before Day Service", getResources().getString(R.string.no_data_message));
				}
			}

			@Override
			public void onFailure(String json) {
				
				tabIndicatorGraphPager.setCurrentItem(page);
				CustomProgressBar.dismissDialog();
				Log.e("SportsByDate Service Error: ", json != null && !json.isEmpty() ? json.toString() : "NULL");
			}
		});
	}
	
	/**
	 * Runs in setDailyDataTask's background step and reads today's stored record for the "phone"
	 * source. It turns each detail array into minute lists and hourly sums, then copies the totals
	 * and goals. It returns true when the first minute sleep value is above -1, so it needs at
	 * least one sleep entry.
	 */
	private boolean setDailyData() {

		// getting sport calculatedValues from database
		sportsWithDetail = SportsHelper.getInstance(
				BaseActivity.getActivity()).getSport(
				new Date(), "phone");

		// get detail string format
		String calorieDetail[] = sportsWithDetail.getCalorieDetail();
		String distanceDetail[] = sportsWithDetail.getDistanceDetail();
		String stepDetail[] = sportsWithDetail.getStepDetail();
		String sleepDetail[] = sportsWithDetail.getSleepDetail();
		String heartDetail[] = sportsWithDetail.getHeartDetail();

		// convert to double list array
		List<Double> lstCalorieDetailMinutely = new ArrayList<Double>();
		List<Double> lstDistanceDetailMinutely = new ArrayList<Double>();
		List<Double> lstStepDetailMinutely = new ArrayList<Double>();
		List<Double> lstSleepDetailMinutely = new ArrayList<Double>();
		List<Double> lstCalorieDetailHourly = new ArrayList<Double>();
		List<Double> lstDistanceDetailHourly = new ArrayList<Double>();
		List<Double> lstStepDetailHourly = new ArrayList<Double>();
		List<Double> lstSleepDetailHourly = new ArrayList<Double>();
		List<Integer> lstHeartDetail = new ArrayList<Integer>();

		// sums of the values per hour
		double calorieHourData = 0;
		double distanceHourData = 0;
		double stepHourData = 0;
		double sleepHourData = 0;

		// Every 12 values are summed into one hourly entry: the running sum is pushed before index
		// 12, 24 and so on, and the last partial group is pushed after the loop. Thirty values
		// give hourly entries of 12, 12 and 6 values, and an empty array still gives one hourly
		// entry of 0.
		for (int i = 0; i < calorieDetail.length; i++) {
			if (i % 12 == 0 && i != 0) {
				lstCalorieDetailHourly.add(calorieHourData);
				calorieHourData = 0;
			}
			calorieHourData += Double
					.parseDouble(calorieDetail[i]);

			lstCalorieDetailMinutely.add(Double
					.parseDouble(calorieDetail[i]));
		}
		lstCalorieDetailHourly.add(calorieHourData);

		for (int i = 0; i < distanceDetail.length; i++) {
			if (i % 12 == 0 && i != 0) {
				lstDistanceDetailHourly.add(distanceHourData);
				distanceHourData = 0;
			}
			distanceHourData += Double
					.parseDouble(distanceDetail[i]);

			lstDistanceDetailMinutely.add(Double
					.parseDouble(distanceDetail[i]));
		}
		lstDistanceDetailHourly.add(distanceHourData);

		for (int i = 0; i < stepDetail.length; i++) {
			if (i % 12 == 0 && i != 0) {
				lstStepDetailHourly.add(stepHourData);
				stepHourData = 0;
			}
			stepHourData += Double
					.parseDouble(stepDetail[i]);

			lstStepDetailMinutely.add(Double
					.parseDouble(stepDetail[i]));
		}
		lstStepDetailHourly.add(stepHourData);

		// Sleep values are grouped by 6 per hourly entry instead of 12.
		for (int i = 0; i < sleepDetail.length; i++) {
			if (i % 6 == 0 && i != 0) {
				lstSleepDetailHourly.add(sleepHourData);
				sleepHourData = 0;
			}
			sleepHourData += Double
					.parseDouble(sleepDetail[i]);

			lstSleepDetailMinutely.add(Double
					.parseDouble(sleepDetail[i]));
		}
		lstSleepDetailHourly.add(sleepHourData);
		
		// Set to model
		sData = new SportsData();
		sData.setCalorieDetilMinutely(lstCalorieDetailMinutely);
		sData.setCalorieDetailHourly(lstCalorieDetailHourly);
		sData.setDistanceDetailMintely(lstDistanceDetailMinutely);
		sData.setDistanceDetailHourly(lstDistanceDetailHourly);
		sData.setStepDetailMinutely(lstStepDetailMinutely);
		sData.setStepDetailHourly(lstStepDetailHourly);
		sData.setSleepDetailMinutely(lstSleepDetailMinutely);
		sData.setSleepDetailHourly(lstSleepDetailHourly);

		// Totals come from the helper's calculate methods, while goals are parsed from strings, so
		// a non-numeric goal throws.
		sData.setDistance(sportsWithDetail.calculateTotalDistance());
		sData.setStep(sportsWithDetail.calculateTotalStep());
		sData.setSleep(sportsWithDetail.calculateTotalSleep());
		sData.setCalorie(sportsWithDetail.calculateTotalCalorie());
		sData.setDistanceGoal(Double
				.parseDouble(sportsWithDetail.getDistanceGoal()));
		sData.setStepGoal(Double.parseDouble(sportsWithDetail
				.getStepGoal()));
		sData.setSleepGoal(Double.parseDouble(sportsWithDetail
				.getSleepGoal()));
		sData.setCalorieGoal(Double.parseDouble(sportsWithDetail
				.getCalorieGoal()));

		// Heart readings are kept as ints with zeros included, unlike in getPulseDetailsArray.
		for (int i = 0; i < heartDetail.length; i++) {
			lstHeartDetail
					.add(Integer.parseInt(heartDetail[i]));
		}

		sData.setHeartDetail(lstHeartDetail);
		
		// set date
		Calendar clSportDate = Calendar.getInstance(new Locale("tr","TR"));
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss",
				new Locale("tr", "TR"));
		try {

			// The date string is assembled the same way as in setBeforeData, and a parse error
			// leaves the current time.
			clSportDate.setTime(format.parse(sportsWithDetail.getCurrentDate()
					+ " "
					+ sportsWithDetail.getHour()
					+ ":"
					+ String.valueOf(sportsWithDetail.getMinute()) + ":00"));

		} catch (ParseException e) {
			e.printStackTrace();
		}

		sData.setSportDate(clSportDate);

		// Check sleep data is exist or not
		double firstSleepValue = sData.getSleepDetailMinutely().get(0);
		
		// A first value of -1 or less marks the day as having no sleep data.
		if (firstSleepValue > -1)
			return true;

		return false;
	}

	/**
	 * Background counterpart of setDailyData for a service response. It reads the first record and
	 * splits each comma-separated detail string. It then writes the same minute lists, hourly
	 * sums, totals and goals into the sData created by getDailyData, and returns true only when
	 * the first minute sleep value is above -1.
	 */
	private boolean sleepResponseSucceededJob(SportsByDateResponse response){
		if (response.getModel() != null
				&& response.getModel().getData() != null
				&& response.getModel().getData().length > 0) {
			
			List<SportsByDateResponse.Data> lstDatas = Arrays.asList(response.getModel().getData());

			// set date
			Calendar clSportDate = Calendar.getInstance(new Locale("tr","TR"));
			SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss",
					new Locale("tr", "TR"));
			try {

				clSportDate.setTime(format.parse(lstDatas.get(0).getSport_date()));

			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			// get detail string format
			String calorieDetail[];
			if(lstDatas.get(0).getCalorie_detail().isEmpty())
				calorieDetail = null;
			else
				calorieDetail = lstDatas.get(0).getCalorie_detail().split(",");
			
			String distanceDetail[];
			if(lstDatas.get(0).getDistance_detail().isEmpty())
				distanceDetail = null;
			else
				distanceDetail = lstDatas.get(0).getDistance_detail().split(",");
			
			String stepDetail[];
			if(lstDatas.get(0).getStep_detail().isEmpty())
				stepDetail = null;
			else
				stepDetail = lstDatas.get(0).getStep_detail().split(",");
			
			String sleepDetail[];
			if(lstDatas.get(0).getSleep_detail().isEmpty())
				sleepDetail = null;
			else
				sleepDetail = lstDatas.get(0).getSleep_detail().split(",");
			
			String heartDetail[];
			if(lstDatas.get(0).getHeart_detail().isEmpty())
				heartDetail = null;
			else
				heartDetail = lstDatas.get(0).getHeart_detail().split(",");

			// split data and convert to double list array
			List<Double> lstCalorieDetailMinutely = new ArrayList<Double>();
			List<Double> lstDistanceDetailMinutely = new ArrayList<Double>();
			List<Double> lstStepDetailMinutely = new ArrayList<Double>();
			List<Double> lstSleepDetailMinutely = new ArrayList<Double>();
			List<Double> lstCalorieDetailHourly = new ArrayList<Double>();
			List<Double> lstDistanceDetailHourly = new ArrayList<Double>();
			List<Double> lstStepDetailHourly = new ArrayList<Double>();
			List<Double> lstSleepDetailHourly = new ArrayList<Double>();
			List<Integer> lstHeartDetail = new ArrayList<Integer>();

			// sums of the values per hour
			double calorieHourData = 0;
			double distanceHourData = 0;
			double stepHourData = 0;
			double sleepHourData = 0;

			// Same grouping as setDailyData: 12 values per hourly entry for calorie, distance and
			// step, and 6 for sleep.
			for (int i = 0; i < calorieDetail.length; i++) {
				if (i % 12 == 0 && i != 0) {
					lstCalorieDetailHourly.add(calorieHourData);
					calorieHourData = 0;
				}
				calorieHourData += Double
						.parseDouble(calorieDetail[i]);

				lstCalorieDetailMinutely.add(Double
						.parseDouble(calorieDetail[i]));
			}
			lstCalorieDetailHourly.add(calorieHourData);

			for (int i = 0; i < distanceDetail.length; i++) {
				if (i % 12 == 0 && i != 0) {
					lstDistanceDetailHourly.add(distanceHourData);
					distanceHourData = 0;
				}
				distanceHourData += Double
						.parseDouble(distanceDetail[i]);

				lstDistanceDetailMinutely.add(Double
						.parseDouble(distanceDetail[i]));
			}
			lstDistanceDetailHourly.add(distanceHourData);

			for (int i = 0; i < stepDetail.length; i++) {
				if (i % 12 == 0 && i != 0) {
					lstStepDetailHourly.add(stepHourData);
					stepHourData = 0;
				}
				stepHourData += Double
						.parseDouble(stepDetail[i]);

				lstStepDetailMinutely.add(Double
						.parseDouble(stepDetail[i]));
			}
			lstStepDetailHourly.add(stepHourData);

			for (int i = 0; i < sleepDetail.length; i++) {
				if (i % 6 == 0 && i != 0) {
					lstSleepDetailHourly.add(sleepHourData);
					sleepHourData = 0;
				}
				sleepHourData += Double
						.parseDouble(sleepDetail[i]);

				lstSleepDetailMinutely.add(Double
						.parseDouble(sleepDetail[i]));
			}
			lstSleepDetailHourly.add(sleepHourData);

			
			sData.setCalorieDetilMinutely(lstCalorieDetailMinutely);
			sData.setCalorieDetailHourly(lstCalorieDetailHourly);
			sData.setDistanceDetailMintely(lstDistanceDetailMinutely);
			sData.setDistanceDetailHourly(lstDistanceDetailHourly);
			sData.setStepDetailMinutely(lstStepDetailMinutely);
			sData.setStepDetailHourly(lstStepDetailHourly);
			sData.setSleepDetailMinutely(lstSleepDetailMinutely);
			sData.setSleepDetailHourly(lstSleepDetailHourly);
			
			// Empty total and goal strings become 0 instead of being parsed, and the calorie goal
			// is also checked for null.
			sData.setDistance(lstDatas.get(0).getDistance().isEmpty() ? 0 : Double
					.parseDouble(lstDatas.get(0).getDistance()));
			sData.setStep(lstDatas.get(0).getStep_count().isEmpty() ? 0 : Double.parseDouble(lstDatas
					.get(0).getStep_count()));
			sData.setSleep(lstDatas.get(0).getSleep().isEmpty() ? 0 : Double.parseDouble(lstDatas.get(0)
					.getSleep()));
			sData.setCalorie(lstDatas.get(0).getCalorie().isEmpty() ? 0 : Double.parseDouble(lstDatas
					.get(0).getCalorie()));
			sData.setDistanceGoal(lstDatas.get(0).getDistance().isEmpty() ? 0 : Double
					.parseDouble(lstDatas.get(0).getDistance_goal()));
			sData.setStepGoal(lstDatas.get(0).getStep_goal().isEmpty() ? 0 : Double.parseDouble(lstDatas
					.get(0).getStep_goal()));
			sData.setSleepGoal(lstDatas.get(0).getSleep_goal().isEmpty() ? 0 : Double.parseDouble(lstDatas
					.get(0).getSleep_goal()));
			sData.setCalorieGoal(lstDatas.get(0).getCalorie_goal() == null || lstDatas.get(0).getCalorie_goal().isEmpty() ? 0 : Double.parseDouble(lstDatas
					.get(0).getCalorie_goal()));

			for (int i = 0; i < heartDetail.length; i++) {
				lstHeartDetail
						.add(Integer.parseInt(heartDetail[i]));
			}

			sData.setHeartDetail(lstHeartDetail);
			sData.setSportDate(clSportDate);
	

			double firstSleepValue = sData.getSleepDetailMinutely().get(0);
			
			// check the sleep data exists
			if (firstSleepValue > -1)
				return true;

		} else{
			// The log is posted to the host activity's UI thread because this method runs in the
			// background.
			getActivity().runOnUiThread(new Runnable(){

				@Override
				public void run() {
					Log.e("Sleep Before Day Service", BaseActivity.getActivity().getString(R.string.no_data_message));
					
				}
			
			});
			
		}

		// Reached when there is no record, or when the first sleep value is -1 or less.
		return false;
	}
	
	/**
	 * Processes the daily sleep response in background,
	 * then loads the previous day's data or updates the adapter.
	 */
	class sleepResponseSucceededTask extends BaseAsyncTask<Void, Void, Boolean>{

		SportsByDateResponse response;
		
		public sleepResponseSucceededTask(SportsByDateResponse response) {
			this.response = response;
		}
		
		@Override
		protected Boolean doInBackgroundThread(Void... params) {
			
			return sleepResponseSucceededJob(response);
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			
			// When sleep data exists, the day before sData's date is requested. Calendar.add rolls
			// over the month and year, so the 1st of a month asks for the last day of the previous
			// month, and the month is sent zero-based.
			if(result){
				Calendar clBefore = Calendar.getInstance(new Locale("tr", "TR"));
				clBefore.setTime(sData.getSportDate().getTime());
				clBefore.add(Calendar.DATE, -1);

				getSleepDailyBeforeData(String.valueOf(clBefore.get(Calendar.DAY_OF_MONTH)), String.valueOf(clBefore.get(Calendar.MONTH)),
						String.valueOf(clBefore.get(Calendar.YEAR)));
			}
			else{
				// Without sleep data the chain ends here with today's data only.
				calculateSleepQuality();
				sBeforeData = null;
				// Set data to adapter
				adapter.setData(sData);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Finishes the sleep chain on the main thread. It starts the sleep calculation and hands sData
	 * to the adapter. It adds sBeforeData only when that response held a record, then refreshes
	 * the pager.
	 */
	class beforeResponseDataSucceededTask extends BaseAsyncTask<Void, Void, Boolean>{

		SportsByDateResponse response;
		
		public beforeResponseDataSucceededTask(SportsByDateResponse response) {
			this.response = response;
		}
		
		@Override
		protected Boolean doInBackgroundThread(Void... params) {
			
			return beforeDataSucceededJob(response);
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			calculateSleepQuality();
			
			// Set data to adapter
			adapter.setData(sData);
			
			if(result){
				adapter.setSleepBeforeDayData(sBeforeData);
				
			}
			adapter.notifyDataSetChanged();
			
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Startup load from the local store: it shows the progress dialog, builds sData in the
	 * background and, when today has sleep data, the previous-day holder too. It then feeds the
	 * adapter and reapplies the tab on the main thread.
	 */
	private class setDailyDataTask extends AsyncTask<Void, Void, Void>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CustomProgressBar.showDialog();
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			// The result says whether today's first sleep value exists, and only then is the
			// previous day rebuilt from the same stored record.
			boolean isExistBeforeData = setDailyData();
			if(isExistBeforeData){
				setBeforeData();
			}
			else
				sBeforeData = null;
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			// sBeforeData is cleared before the calculation starts and the adapter is fed, so
			// after this load the adapter gets null as previous-day data.
			sBeforeData = null;
			
			calculateSleepQuality();
			
			adapter.setData(sData);
			adapter.setSleepBeforeDayData(sBeforeData);
			
			adapter.notifyDataSetChanged();
			
			// Reapply the current tab so that a page preset through setPage is the one shown.
			tabIndicatorGraphPager.setCurrentItem(page);
			
			CustomProgressBar.dismissDialog();
		}
	}
	
	/**
	 * Counts sleep entries in the background and formats the quality and duration texts on the
	 * main thread. Entries equal to 0 count toward quality, and the share is quality / total *
	 * 100.
	 */
	class calculateSleepTask extends BaseAsyncTask<Void, Void, Void>{
		int sleepTotalCount = 0;
		int sleepQualityCount = 0;
		
		@Override
		protected Void doInBackgroundThread(Void... params) {
			
			if (sBeforeData != null && sBeforeData.getSleepDetailMinutely() != null
					&& !sBeforeData.getSleepDetailMinutely().isEmpty()) {
				
				// The previous day is scanned backwards from its last entry and stops at the first
				// negative value, so only its trailing run of valid entries counts.
				for (int i = sBeforeData.getSleepDetailMinutely().size() - 1; i >= 0; i--) {
					
					if (sBeforeData.getSleepDetailMinutely().get(i) < 0)
						break;
					
					sleepTotalCount++;
					
					if(sBeforeData.getSleepDetailMinutely().get(i) == 0)
					{
						sleepQualityCount++;
					}
				}
			}
			
			if (sData != null && sData.getSleepDetailMinutely() != null
					&& !sData.getSleepDetailMinutely().isEmpty()) {
				
				// For today, the whole list is scanned: every entry above -1 adds to the total,
				// and entries of 0 also add to quality.
				for (int i = 0; i < sData.getSleepDetailMinutely().size(); i++) {
					
					if (sData.getSleepDetailMinutely().get(i) > -1)
						sleepTotalCount++;
					
					if(sData.getSleepDetailMinutely().get(i) == 0)
					{
						sleepQualityCount++;
					}
				}
			}
			
			return null;
		}
		
		/**
		 * With 200 counted entries, 50 of them 0, the text becomes "% 25". With nothing counted, 0
		 * / 0 is NaN and the cast makes the text "% 0".
		 */
		@Override
		protected void onPostExecute(Void result) {
			// Calculate percentage of sleep quality
			sleepQualityText = "% "
					+ ((int) ((double) sleepQualityCount / (double) sleepTotalCount * 100));

			SpannableString spnSleepQuality = new SpannableString(sleepQualityText);
			spnSleepQuality.setSpan(new RelativeSizeSpan(0.3f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // set size
			spnSleepQuality.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.DarkGrey)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			// Calculate sleep time
			if(sData != null){
				// getSleep() is treated as minutes: 450 gives 7 hours and 30 minutes, which a
				// Calendar set to those fields formats as "07saat30dakika".
				int hours = (int)(sData.getSleep() / 60);
				int minutes = (int)(sData.getSleep() % 60);
				
				Calendar sleepTime = Calendar.getInstance(new Locale("tr", "TR"));
				sleepTime.set(Calendar.HOUR_OF_DAY, hours);
				sleepTime.set(Calendar.MINUTE, minutes);
			
				sleepTimeText = new SimpleDateFormat("HH'saat'mm'dakika'", new Locale("tr","TR")).format(sleepTime.getTime()).toString();
			}
			
			// The spans shrink and grey characters 2 to 5 and 8 to the end, which in the formatted
			// pattern are the two literal word parts, leaving the digits at full size.
			SpannableString spnSleepTime = new SpannableString(sleepTimeText);
			spnSleepTime.setSpan(new RelativeSizeSpan(0.3f), 2, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // set size
			spnSleepTime.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.DarkGrey)), 2, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spnSleepTime.setSpan(new RelativeSizeSpan(0.3f), 8, sleepTimeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // set size
			spnSleepTime.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.DarkGrey)), 8, sleepTimeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			// Closes the dialog opened by setDailyDataTask or getDailyData after reapplying the
			// tab.
			tabIndicatorGraphPager.setCurrentItem(page);
			CustomProgressBar.dismissDialog();
		}
	}
	
	

	public void calculateSleepQuality() {
		// Runs on the thread pool, so it can overlap other tasks, and it reads sData and
		// sBeforeData as they are when its background step runs.
		new calculateSleepTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	@Override
	public void onDestroy() {
	    
		// Cancellation runs on a new thread, so onDestroy returns without waiting. cancel(true)
		// may interrupt the running request, and any exception is only logged.
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				try{
					
					if(requestHandle!=null){
						if(requestHandle.cancel(true))
						Log.e("Request Cancel Success", "");
					else
						Log.e("Request Cancel Failure", "");
					}
				}
				catch(Exception ex){
					Log.e("Request Cancel Exception", ex != null && ex.getMessage() != null ? ex.getMessage() : "NULL");
				}
			}
		});
		thread.start();
		super.onDestroy();
	}

	public void setPage(int pageNumber){
		// Sets the tab to show. The pie drawing reads it, and loads reapply it to the indicator;
		// setting it does not redraw anything by itself.
		this.page = pageNumber;
	}
}
