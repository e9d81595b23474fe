/*
 * Shows the activity history as a titled pager of categories, and turns a yearly sports-by-date
 * service response into one SportsData entry per day. onStartFragment injects the views and fills
 * the pager at once. getGraphData requests the current year's data; its callback creates
 * lstSportsData and passes the response to ReceivingGraphData, which calls parseData. parseData
 * fills lstSportsData and posts every view change to the UI thread through
 * BaseActivity.getActivity(). When loading ends the inline loading bar is hidden, and the pager is
 * shown on success or hidden when there is no data or the call fails.
 */
package com.sysabex.twellness.views.activitysummary;

import android.graphics.Typeface;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.sysabex.twellness.BaseActivity;
import com.sysabex.twellness.FragmentBase;
import com.sysabex.twellness.R;
import com.sysabex.twellness.model.SportsData;
import com.sysabex.twellness.servicemodel.SportsByDateRequest;
import com.sysabex.twellness.servicemodel.SportsByDateResponse;
import com.sysabex.twellness.servicemodel.TFitServiceCallback;
import com.sysabex.twellness.util.BaseAsyncTask;
import com.sysabex.twellness.util.CustomProgressBar;
import com.sysabex.twellness.util.TFitServiceAPI;
import com.viewpagerindicator.TitlePageIndicator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ActivitySummaryHistoryFragment extends FragmentBase{


	/*
   ***********************************************************************************************
   * VARIABLES
   ***********************************************************************************************
   */
	@InjectView(R.id.titleIndicator)
	TitlePageIndicator titleIndicator;

	@InjectView(R.id.pagerHistory)
	ViewPager pagerHistory;

	@InjectView(R.id.prgBarLoadingHistory)
	ProgressBar prgBarLoadingHistory;

	HistoryCategoriesPagerAdapter adapter;
	List<SportsData> lstSportsData;
	Handler handler;

	/*
	 ***********************************************************************************************
	 * GETTER/SETTER METHODS
	 ***********************************************************************************************
	 */
	private int page;

	public int getPage() {
		return page;
	}

	/**
	 * Index of the category page selected when the pager is first filled. It is read only in
	 * onStartFragment, so it must be set before that runs.
	 */
	public void setPage(int page) {
		this.page = page;
	}

	@Override
	protected int setResourceId() {
		return R.layout.activitysummary_history_fragment;
	}

	@Override
	protected void onStartFragment() {
		super.onStartFragment();

		// Views must be injected before any bound field is used, and a missing required view makes
		// injection fail.
		ButterKnife.inject(this, getView());
		fragmentLevel = FRAGMENT_LEVEL.ROOT;
		adapter = new HistoryCategoriesPagerAdapter(getChildFragmentManager());
		pagerHistory.setAdapter(adapter);
		// setCurrentItem follows setAdapter so the pager knows its page count, and ViewPager
		// clamps an out-of-range index to the nearest valid page.
		pagerHistory.setCurrentItem(page);
		// TitlePageIndicator throws if the pager has no adapter, so this must come after
		// setAdapter.
		titleIndicator.setViewPager(pagerHistory);
		titleIndicator.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Sysabex_Satura_Demi.ttf"));
		adapter.notifyDataSetChanged();
		// Dismisses any dialog left by getGraphData and swaps the inline loading bar for the
		// pager.
		CustomProgressBar.dismissDialog();
		prgBarLoadingHistory.setVisibility(View.GONE);
		pagerHistory.setVisibility(View.VISIBLE);
	}


	/**
	 * Requests the current year's data and routes the result. A non-null response is parsed by
	 * ReceivingGraphData. A null response or a failure dismisses the dialog and hides both the
	 * loading bar and the pager, and the null case also shows a short toast.
	 */
	private void getGraphData(int categoryItemPosition) {
		CustomProgressBar.showDialog();
		// The year field of a Turkish-locale calendar is sent as a plain decimal string.
		SportsByDateRequest sportsByDateRequest =  new SportsByDateRequest(String.valueOf(Calendar.getInstance(new Locale("tr", "TR")).get(Calendar.YEAR)));
		serviceApi.makeRequest(sportsByDateRequest, SportsByDateResponse.class, TFitServiceAPI.MethodTypeEnum.GET);
		sportsByDateRequest.setTFitResponseCallback(new TFitServiceCallback() {
			@Override
			public void onSuccess(Object response) {
				// A fresh list is created for each successful response, and parseData appends to
				// it on the assumption that it is non-null.
				lstSportsData = new ArrayList<SportsData>();
				if(response != null){
					new ReceivingGraphData().execute(response);
				} else {
					CustomProgressBar.dismissDialog();
					Toast.makeText(getActivity(), "Kay\u00ef\u00bf\u00bdtl\u00ef\u00bf\u00bd veri bulunamam\u00ef\u00bf\u00bd\u00ef\u00bf\u00bdt\u00ef\u00bf\u00bdr.", Toast.LENGTH_SHORT).show();
					prgBarLoadingHistory.setVisibility(View.GONE);
					pagerHistory.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(String errorText) {
				CustomProgressBar.dismissDialog();
				// errorText is logged under a fixed tag, and the pager stays hidden until a later
				// load succeeds.
				Log.e("SportsByDate Service Error: ", errorText.toString());
				prgBarLoadingHistory.setVisibility(View.GONE);
				pagerHistory.setVisibility(View.GONE);
			}
		});
	}


	/**
	 * Runs parseData on the response passed as its only parameter. The result is always null, so
	 * all view work happens inside parseData.
	 */
	class ReceivingGraphData extends BaseAsyncTask<Object, Void, String>{

		@Override
		protected String doInBackgroundThread(Object... params) {
			// params[0] must be a SportsByDateResponse or the cast throws.
			parseData((SportsByDateResponse) params[0]);
			return  null;
		}
	}

	/**
	 * Walks 365 days from January 1 of the current year and pairs each day with the next unmatched
	 * service record by comparing dd/MM/yyyy strings. A matched day gets its comma-separated
	 * detail series turned into minute lists, hourly sums and daily totals, and every other day
	 * gets a zero placeholder. Records are consumed strictly in order, so they must be sorted
	 * ascending by date with at most one per day. A record whose date is never reached holds j in
	 * place, and no later record can match.
	 */
	private void parseData(SportsByDateResponse response) {
		if ((response.getModel() != null) && (response.getModel().getData() != null) && (response.getModel().getData().length > 0)){
			List<SportsByDateResponse.Data> lstDatas = Arrays.asList(response.getModel().getData());

			// The compare calendar keeps today's time of day, which is harmless because both sides
			// are formatted without time.
			Calendar clCompareDate = Calendar.getInstance(new Locale("tr", "TR"));
			clCompareDate.set(Calendar.DAY_OF_MONTH, 1);
			clCompareDate.set(Calendar.MONTH, Calendar.JANUARY);
			int j = 0;
			// SportsByDate servisi bir yıllık veriyi dönüyor.
			for(int k= 0; k < 365; k++) {
				// A new calendar defaults to now. Once all records are used it is never read.
				// After a parse failure it keeps today's date, which can only match the compare
				// date on today.
				Calendar clSportDate = Calendar.getInstance(new Locale("tr", "TR"));
				try {
					// Servisden gelen tarih cinsini Calendar'a çeviriyoruz.
					if (j < lstDatas.size()) {
						// Service dates must follow dd/MM/yyyy HH:mm:ss. The time part is dropped
						// again by the date-only comparison below.
						clSportDate.setTime(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", new Locale("tr", "TR")).parse(lstDatas.get(j).getSport_date()));
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}

				// İki veriye ait tarihler karşılaştırılıyor
				String cDate = new SimpleDateFormat("dd/MM/yyyy", new Locale("tr", "TR")).format(clCompareDate.getTime());
				String sportDate = new SimpleDateFormat("dd/MM/yyyy", new Locale("tr", "TR")).format(clSportDate.getTime());
				// Checking j again keeps the index in range once every record has been matched.
				if (j < lstDatas.size() && sportDate.equals(cDate)) {
					//Servisden tarihi eşit olan günü gün içi değerlerini grafik için atıyoruz.

					SportsData sData = new SportsData();
					// An empty detail string yields a null array, which skips its loop below. A
					// non-numeric entry makes parseDouble throw NumberFormatException.
					String[] calorieDetail = lstDatas.get(j).getCalorie_detail().isEmpty() ? null : lstDatas.get(j).getCalorie_detail().split(",");
					String[] distanceDetail = lstDatas.get(j).getDistance_detail().isEmpty() ? null : lstDatas.get(j).getDistance_detail().split(",");
					String[] stepDetail = lstDatas.get(j).getStep_detail().isEmpty() ? null : lstDatas.get(j).getStep_detail().split(",");
					String[] sleepDetail = lstDatas.get(j).getSleep_detail().isEmpty() ? null : lstDatas.get(j).getSleep_detail().split(",");

					List<Double> lstCalorieDetailMinutely = new ArrayList<Double>();
					List<Double> lstDistanceDetailMinutely = new ArrayList<Double>();
					List<Double> lstStepDetailMinutely = new ArrayList<Double>();
					List<Double> lstSleepDetailMinutely = new ArrayList<Double>();

					List<Double> lstCalorieDetailHourly = new ArrayList<Double>();
					List<Double> lstDistanceDetailHourly = new ArrayList<Double>();
					List<Double> lstStepDetailHourly = new ArrayList<Double>();
					List<Double> lstSleepDetailHourly = new ArrayList<Double>();


					double calorieHourData = 0.0;
					double distanceHourData = 0.0;
					double stepHourData = 0.0;
					double sleepHourData =0.0;

					double calorieDailySum = 0.0;
					double distanceDailySum = 0.0;
					double stepDailySum = 0.0;
					double sleepDailySum = 0.0;

					// 12 values per hour are summed into one hourly value
					for(int i=0;calorieDetail != null && i<calorieDetail.length;i++){
						// An hourly sum is closed when the next group of 12 starts, and the last
						// group is added after the loop. For example, 288 values give in-loop adds
						// at i=12 through 276 (23 adds) plus the final add, so 24 sums. 30 values
						// give three sums, the last covering values 24 to 29. A null array gives a
						// single 0.0.
						if(i%12==0 && i!=0){
							lstCalorieDetailHourly.add(calorieHourData);
							calorieHourData=0.0;
						}
						// The same value goes into the hourly sum, the daily total and the minute
						// list, so the minute list keeps every raw value in order.
						calorieHourData += Double.parseDouble(calorieDetail[i]);
						calorieDailySum += Double.parseDouble(calorieDetail[i]);
						lstCalorieDetailMinutely.add(Double.parseDouble(calorieDetail[i]));
					}
					// The final add always runs, so every hourly list has at least one entry even
					// for a null array.
					lstCalorieDetailHourly.add(calorieHourData);
					for(int i=0;distanceDetail != null && i<distanceDetail.length;i++){
						if(i%12==0 && i!=0){
							lstDistanceDetailHourly.add(distanceHourData);
							distanceHourData=0.0;
						}
						distanceHourData += Double.parseDouble(distanceDetail[i]);
						distanceDailySum += Double.parseDouble(distanceDetail[i]);
						lstDistanceDetailMinutely.add(Double.parseDouble(distanceDetail[i]));
					}
					lstDistanceDetailHourly.add(distanceHourData);

					for(int i=0;stepDetail != null && i<stepDetail.length;i++){
						if(i%12==0 && i!=0){
							lstStepDetailHourly.add(stepHourData);
							stepHourData=0.0;
						}
						stepHourData += Double.parseDouble(stepDetail[i]);
						stepDailySum += Double.parseDouble(stepDetail[i]);
						lstStepDetailMinutely.add(Double.parseDouble(stepDetail[i]));
					}
					lstStepDetailHourly.add(stepHourData);
					for(int i=0;sleepDetail != null && i<sleepDetail.length;i++){
						if(i%12==0 && i!=0){
							lstSleepDetailHourly.add(sleepHourData);
							sleepHourData=0.0;
						}
						sleepHourData += Double.parseDouble(sleepDetail[i]);
						sleepDailySum += Double.parseDouble(sleepDetail[i]);
						lstSleepDetailMinutely.add(Double.parseDouble(sleepDetail[i]));
					}
					lstSleepDetailHourly.add(sleepHourData);


					sData.setCalorieDetilMinutely(lstCalorieDetailMinutely);
					sData.setCalorieDetailHourly(lstCalorieDetailHourly);
					sData.setCalorie(calorieDailySum);
					sData.setDistanceDetailMintely(lstDistanceDetailMinutely);
					sData.setDistanceDetailHourly(lstDistanceDetailHourly);
					sData.setDistance(distanceDailySum);
					sData.setStepDetailMinutely(lstStepDetailMinutely);
					sData.setStepDetailHourly(lstStepDetailHourly);
					sData.setStep(stepDailySum);
					sData.setSleepDetailMinutely(lstSleepDetailMinutely);
					sData.setSleepDetailHourly(lstSleepDetailHourly);
					sData.setSleep(sleepDailySum);
					// A matched day takes the parsed service date, including its time, while
					// placeholders take a clone of the compare calendar instead.
					sData.setSportDate(clSportDate);
					lstSportsData.add(sData);
					// Only a matched day advances j, so the next record is compared against the
					// following days.
					j++;
				} else {
					// Eğer verisi olmayan gün olursa ona ait değerleri boş atıyoruz.
					SportsData dData = new SportsData();
					// Days without data get zero totals and hourly lists of 288 null entries, and
					// no minute lists are set for them.
					dData.setCalorie(0.0);
					dData.setDistance(0.0);
					dData.setStep(0.0);
					dData.setSleep(0.0);
					dData.setCalorieDetailHourly(Arrays.asList(new Double[288]));
					dData.setDistanceDetailHourly(Arrays.asList(new Double[288]));
					dData.setSleepDetailHourly(Arrays.asList(new Double[288]));
					dData.setStepDetailHourly(Arrays.asList(new Double[288]));
					// Cloned because clCompareDate keeps advancing through the loop.
					dData.setSportDate((Calendar) clCompareDate.clone());
					lstSportsData.add(dData);
				}
				// Runs after either branch, so the compare date stays in step with k. Adding to
				// DATE rolls across months, e.g. January 31 plus one becomes February 1.
				clCompareDate.add(Calendar.DATE, 1);
			}
		} else {
			// This method runs inside the background task, so the no-data view changes are posted
			// to the UI thread.
			BaseActivity.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						CustomProgressBar.dismissDialog();
						Toast.makeText(getActivity(), "Kay\u00ef\u00bf\u00bdtl\u00ef\u00bf\u00bd veri bulunamam\u00ef\u00bf\u00bd\u00ef\u00bf\u00bdt\u00ef\u00bf\u00bdr.", Toast.LENGTH_SHORT).show();
						prgBarLoadingHistory.setVisibility(View.GONE);
						pagerHistory.setVisibility(View.GONE);
					}
			});
		}
		// With model data present the loop always adds 365 entries, so an empty list here means no
		// model or no records.
		if (!lstSportsData.isEmpty()){
			BaseActivity.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getActivity(), "Ba\u00ef\u00bf\u00bdar\u00ef\u00bf\u00bdl\u00ef\u00bf\u00bd.", Toast.LENGTH_SHORT).show();
					// A new adapter is built and attached so the pager and title indicator rebuild
					// their pages after the load.
					adapter = new HistoryCategoriesPagerAdapter(getChildFragmentManager());
					pagerHistory.setAdapter(adapter);
					titleIndicator.setViewPager(pagerHistory);
					titleIndicator.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Sysabex_Satura_Demi.ttf"));
					adapter.notifyDataSetChanged();
					CustomProgressBar.dismissDialog();
					prgBarLoadingHistory.setVisibility(View.GONE);
					pagerHistory.setVisibility(View.VISIBLE);
				}
			});
		} else {
			BaseActivity.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					CustomProgressBar.dismissDialog();
					Toast.makeText(getActivity(), "Kay\u00ef\u00bf\u00bdtl\u00ef\u00bf\u00bd veri bulunamam\u00ef\u00bf\u00bd\u00ef\u00bf\u00bdt\u00ef\u00bf\u00bdr.", Toast.LENGTH_SHORT).show();
					prgBarLoadingHistory.setVisibility(View.GONE);
					pagerHistory.setVisibility(View.GONE);
				}
			});
		}
	}
}
