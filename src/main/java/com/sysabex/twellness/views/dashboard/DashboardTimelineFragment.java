/*
 * Loads the past week's activity log from the service and shows it as a timeline list grouped by
 * day. onStartFragment builds yyyyMMdd start and end dates, sends the request, and sets a callback
 * that turns each response item into an ActivityLogData, inserting a day header row before the
 * first entry of each new day. An empty or missing result, or a service failure, hides the list
 * and the vertical line and shows a toast; every branch dismisses the progress dialog.
 */
package com.sysabex.twellness.views.dashboard;

import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.sysabex.twellness.FragmentBase;
import com.sysabex.twellness.R;
import com.sysabex.twellness.model.ActivityLogData;
import com.sysabex.twellness.servicemodel.ActivityLogRequest;
import com.sysabex.twellness.servicemodel.ActivityLogResponse;
import com.sysabex.twellness.servicemodel.RewardData;
import com.sysabex.twellness.servicemodel.TFitServiceCallback;
import com.sysabex.twellness.util.CustomProgressBar;
import com.sysabex.twellness.util.TFitServiceAPI;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DashboardTimelineFragment extends FragmentBase {

    @InjectView(R.id.lstTimeline)
    ListView lstTimeline;

    /**
     * Rebuilt from scratch on each successful response, holding header rows and entry rows in
     * response order.
     */
    List<ActivityLogData> lstActivityLog;
    DashboardTimelineListAdapter lstAdapter;
    /**
     * Last day header added; each new entry is compared with it to decide whether another header
     * is needed.
     */
    ActivityLogData dayMileStoneItem;

    @InjectView(R.id.viewBlueVerticalLine)
    View viewBlueVerticalLine;

    /**
     * Set to true before the callback is attached, so the success handler drops sleep entries.
     */
    private boolean isCurrentDevicePhone;

    @Override
    protected int setResourceId() {
        return R.layout.dashboard_timeline_fragment;
    }

    @Override
    protected void onStartFragment() {
        super.onStartFragment();
        // Fills the list and line fields from this fragment's view before the callback uses them.
        ButterKnife.inject(this, getView());
        getActivity().getActionBar().setLogo(R.drawable.ic_dashboard_logo);
        getActivity().getActionBar().setDisplayUseLogoEnabled(true);
        getActivity().getActionBar().setDisplayShowTitleEnabled(false);

        // Shown before the request; every branch of both callbacks dismisses it.
        CustomProgressBar.showDialog();

        Calendar clEndDate = Calendar.getInstance(new Locale("tr", "TR"));
        // Calendar months are 0-based, so 1 is added; DecimalFormat("00") pads month and day,
        // turning month index 2 into "03" and day 7 into "07", giving a yyyyMMdd string.
        String endDate = clEndDate.get(Calendar.YEAR) + "" + new DecimalFormat("00").format((clEndDate.get(Calendar.MONTH) + 1)) + "" + new DecimalFormat("00").format(clEndDate.get(Calendar.DAY_OF_MONTH));

        Calendar clStartDate = Calendar.getInstance(new Locale("tr", "TR"));
        // Moving back one week makes the requested range run from a week ago to today.
        clStartDate.add(Calendar.WEEK_OF_YEAR, -1);

        String startDate = clStartDate.get(Calendar.YEAR) + "" + new DecimalFormat("00").format((clStartDate.get(Calendar.MONTH) + 1)) + "" + new DecimalFormat("00").format(clStartDate.get(Calendar.DAY_OF_MONTH));

        ActivityLogRequest request = new ActivityLogRequest(startDate, endDate);
        serviceApi.makeRequest(request, ActivityLogResponse.class, TFitServiceAPI.MethodTypeEnum.GET);

        isCurrentDevicePhone = true;
        request.setTFitResponseCallback(new TFitServiceCallback() {
            @Override
            public void onSuccess(Object response) {
                // Reset on every response so a repeated call neither appends to earlier rows nor
                // compares against an old header.
                lstActivityLog = new ArrayList<ActivityLogData>();
                dayMileStoneItem = null;
                if(response != null){
                    ActivityLogResponse activityLogResponse = ((ActivityLogResponse) response);
                    if (activityLogResponse.getModel() != null) {
                        //CREATE CLASS DATA
                        List<ActivityLogResponse.ActivityLogItem> datas = Arrays.asList(activityLogResponse.getModel().getActivitylog());
                        for (ActivityLogResponse.ActivityLogItem activityLogItem : datas) {
                            ActivityLogData data = new ActivityLogData();

                            // sleep entries are skipped on phones
                            if (isCurrentDevicePhone && activityLogItem.getType() != null && activityLogItem.getType().indexOf("sleep") != -1) {
                                Log.d("Sleep : ", activityLogItem.getType() + " / " + activityLogItem.getTime());
                            } else {
                                // Null strings from the response become empty strings so these
                                // fields never hold null.
                                data.setIcon_path(activityLogItem.getIcon_path() == null ? "" : activityLogItem.getIcon_path());
                                data.setItemType(activityLogItem.getType() == null ? "" : activityLogItem.getType());
                                data.setMessage(activityLogItem.getMessage() == null ? "" : activityLogItem.getMessage().toString());

                                // Starts at the current moment; if the time string is null or
                                // fails to parse, the entry keeps this time.
                                Calendar cl = Calendar.getInstance(new Locale("tr", "TR"));


                                if (activityLogItem.getTime() != null) {
                                    try {
                                        // Expects two-digit day and month, a four-digit year and
                                        // 24-hour hours and minutes, separated as in "dd/MM/yyyy
                                        // HH:mm".
                                        cl.setTime(new SimpleDateFormat("dd/MM/yyyy HH:mm", new Locale("tr", "TR")).parse(activityLogItem.getTime()));
                                    } catch (ParseException e) {
                                        Log.e("Activitylog Service - Time:", e.getMessage());
                                        e.printStackTrace();
                                    }
                                }
                                data.setTime(cl);

                                // Rewards are copied only when present; otherwise the entry's
                                // reward list is left unset.
                                if (activityLogItem.getRewards() != null) {
                                    List<RewardData> lstRewardDatas = new ArrayList<RewardData>();
                                    for (ActivityLogResponse.RewardItem rewardData : activityLogItem.getRewards()) {
                                        RewardData rData = new RewardData();
                                        rData.setDescription(rewardData.getDescription() == null ? "" : rewardData.getDescription());
                                        rData.setIcon(rewardData.getIcon() == null ? "" : rewardData.getIcon());

                                        lstRewardDatas.add(rData);
                                    }
                                    data.setLstRewards(lstRewardDatas);
                                }
                                // insert a date header row whenever the day changes
                                if (dayMileStoneItem == null || dayMileStoneItem.getTime().get(Calendar.DATE) != data.getTime().get(Calendar.DATE)) {
                                    dayMileStoneItem = new ActivityLogData();
                                    dayMileStoneItem.setTime(cl);
                                    // Raw type 1 sets this header row apart from entry rows, whose
                                    // raw type is not set here.
                                    dayMileStoneItem.setItemRawType(1);
                                    lstActivityLog.add(dayMileStoneItem);
                                }
                                lstActivityLog.add(data);
                            }
                        }

                        // Skipped sleep entries can leave the list empty even when the response
                        // held items.
                        if (!lstActivityLog.isEmpty()) {
                            viewBlueVerticalLine.setVisibility(View.VISIBLE);
                            lstTimeline.setVisibility(View.VISIBLE);
                            CustomProgressBar.dismissDialog();
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.no_data_message), Toast.LENGTH_SHORT).show();
                            viewBlueVerticalLine.setVisibility(View.GONE);
                            lstTimeline.setVisibility(View.GONE);
                            CustomProgressBar.dismissDialog();
                        }
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.no_data_message), Toast.LENGTH_SHORT).show();
                        viewBlueVerticalLine.setVisibility(View.GONE);
                        lstTimeline.setVisibility(View.GONE);
                        CustomProgressBar.dismissDialog();
                    }
                }else {
                    Toast.makeText(getActivity(), getString(R.string.no_data_message), Toast.LENGTH_SHORT).show();
                    viewBlueVerticalLine.setVisibility(View.GONE);
                    lstTimeline.setVisibility(View.GONE);
                    CustomProgressBar.dismissDialog();
                }

                // Runs on every success path, so the list gets an adapter even when there are no
                // rows; the week's start date is passed along with them.
                lstAdapter = new DashboardTimelineListAdapter(getActivity(), lstActivityLog, clStartDate);
                lstTimeline.setAdapter(lstAdapter);
                lstAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(String json) {
                // The failure text from the service is appended to the toast message and also
                // logged.
                Toast.makeText(getActivity(), getString(R.string.service_failure_message) + json.toString(), Toast.LENGTH_SHORT).show();
                Log.e("Activitylog Service Error: ", json.toString());
                viewBlueVerticalLine.setVisibility(View.GONE);
                lstTimeline.setVisibility(View.GONE);
                CustomProgressBar.dismissDialog();
            }
        });

    }
}
