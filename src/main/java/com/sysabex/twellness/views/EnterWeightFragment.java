/*
 * Lets the user pick a body weight in kilograms and tenths, with the pickers seeded from the
 * current user's stored weight. A button click saves the value to the user object and to the local
 * sports database, merged with the phone's record for the day, and then starts UploadTask. That
 * task shows a progress dialog and pushes weight data in the background unless the user is asleep.
 * Afterwards it sends the weight and any cropped photo to the profile service and opens the weight
 * history screen. The picked value reaches the task through the lastWeight field.
 */
package com.sysabex.twellness.views;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.NumberPicker;

import butterknife.InjectView;

import com.loopj.android.http.RequestParams;
import com.sysabex.twellness.BaseActivity;
import com.sysabex.twellness.FragmentBase;
import com.sysabex.twellness.R;
import com.sysabex.twellness.model.Date;
import com.sysabex.twellness.model.SportsWithDetails;
import com.sysabex.twellness.model.User;
import com.sysabex.twellness.servicemodel.SetProfileInfoRequest;
import com.sysabex.twellness.servicemodel.SetProfileInfoResponse;
import com.sysabex.twellness.servicemodel.TFitServiceCallback;
import com.sysabex.twellness.util.BaseAsyncTask;
import com.sysabex.twellness.util.Constants;
import com.sysabex.twellness.util.CustomProgressBar;
import com.sysabex.twellness.util.DbHelper;
import com.sysabex.twellness.util.LogHelper;
import com.sysabex.twellness.util.SportsHelper;
import com.sysabex.twellness.util.StringUtils;
import com.sysabex.twellness.views.activitysummary.ActivitySummaryFragment;
import com.sysabex.twellness.views.dashboard.DashboardFragment;
import com.sysabex.widget.SysabexButton;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;

public class EnterWeightFragment extends FragmentBase{

    @InjectView(R.id.kgNumberPicker)
    NumberPicker kgNumberPicker;

    @InjectView(R.id.grNumberPicker)
    NumberPicker grNumberPicker;

    @InjectView(R.id.enterWeightButton)
    SysabexButton btnEnterWeight;

    /**
     * These hold the picker indices from the latest click; lastWeight is built from them and read
     * again by UploadTask once its background step is done.
     */
    private int kgWeight;
    private int grWeight;
    private float lastWeight;

    @Override
    protected int setResourceId() {
        return R.layout.enter_weight_fragment;
    }

    @Override
    protected void onStartFragment() {
        float weight = (User.getCurrentUser(BaseActivity.getActivity())).getWeight();
        // The stored weight, rounded to tenths, is split into the two pickers. For example, 72.46
        // gives 725 tenths: integerPart 72 and decimalPart 5; 72.96 gives 73 and 0.
        int integerPart = Math.round(weight * 10) / 10;
        int decimalPart = Math.round(weight * 10) % 10;
        kgNumberPicker.setMinValue(0);
        kgNumberPicker.setMaxValue(200);
        kgNumberPicker.setValue(integerPart);

        // The tenths picker keeps indices 0 to 9 but shows them as grams, so index 5 is displayed
        // as "500". The display array must have one entry for each of those ten indices.
        String[] formattedGrValues = new String[10];
        for(int i=0; i<formattedGrValues.length; i++){
            formattedGrValues[i] = Integer.toString(i * 100);
        }
        grNumberPicker.setMaxValue(formattedGrValues.length -1);
        grNumberPicker.setMinValue(0);
        grNumberPicker.setValue(decimalPart);
        grNumberPicker.setDisplayedValues(formattedGrValues);
        btnEnterWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kgWeight = kgNumberPicker.getValue();
                grWeight = grNumberPicker.getValue();
                // Indices are turned back into kilograms: 72 and 5 give 72 + 0.5 = 72.5. The
                // double sum is then narrowed to float.
                lastWeight = (float) (kgWeight + grWeight*0.1);
                User.getCurrentUser(BaseActivity.getActivity()).setWeight(lastWeight);
                addLocalWeight(lastWeight, System.currentTimeMillis());

                UploadTask upload = new UploadTask();
                // The shared thread pool lets this task run alongside other AsyncTasks instead of
                // queuing behind them on the default serial executor.
                upload.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }
    /**
     * Sends the weight to the profile service with the Android ID as device_id. If the cropped
     * image file exists it goes under photo as jpg; otherwise null is passed for photo. Errors
     * while building the parameters are only printed, and the request is still made. The success
     * and failure handlers are empty, so the outcome never reaches the screen.
     */
    private void setWeightForServer(float weight ){

        SetProfileInfoRequest setProfileInfoRequest = new SetProfileInfoRequest();
        String androidid = Settings.Secure.getString(BaseActivity.getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        RequestParams params = new RequestParams();
        File file = new File(Constants.croppedImage);
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String type = mime.getMimeTypeFromExtension("jpg");

        try {
            params.put("device_id", androidid);
            params.put("weight", String.valueOf(weight));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!file.exists()){
                file = null;
            }
            params.put("photo", file, type);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        serviceApi.makeRequest(setProfileInfoRequest, SetProfileInfoResponse.class, params);
        setProfileInfoRequest.setTFitResponseCallback(new TFitServiceCallback() {
            @Override
            public void onSuccess(Object response) {
            }

            @Override
            public void onFailure(String errorMessage) {
            }
        });
    }
    public void startHistoryWeight(){

        ActivitySummaryFragment activitySummaryFragment = new ActivitySummaryFragment();
        activitySummaryFragment.setWeight(true);
        BaseActivity.getActivity().startFragment(activitySummaryFragment, FragmentBase.FRAGMENT_LEVEL.ROOT);

    }

    /**
     * Swaps a picker's selection divider drawable by reflection. It scans NumberPicker's own
     * declared fields for the one named mSelectionDivider, makes it accessible and sets it,
     * stopping at the first match. If no field has that name, nothing changes; lookup and access
     * errors are only printed.
     */
    private void setDividerColor(NumberPicker picker){
        Field[] numberPickerFields = NumberPicker.class.getDeclaredFields();
        for (Field field : numberPickerFields) {
            if (field.getName().equals("mSelectionDivider")) {
                field.setAccessible(true);
                try {
                    field.set(picker, getResources().getDrawable( R.drawable.ic_line_pulse_black));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Builds a phone-sourced SportsWithDetails record for the current moment that carries the
     * weight and zero calorie, distance and step entries. It merges this with any stored phone
     * record for today, by weight, and inserts the result. Hour and minute come from a fresh Date,
     * while the timestamp comes from the caller.
     */
    public void addLocalWeight(float weight,long timestamp ) {
        Date sportDate = new Date();
        SportsWithDetails totalSport = new SportsWithDetails(BaseActivity.getActivity());

        totalSport.setMinute(sportDate.getMinute());
        totalSport.setHour(sportDate.getHour());
        String dd = String.valueOf(sportDate.getDay());
        String mm = String.valueOf(sportDate.getMonth());
        String yy = String.valueOf(sportDate.getYear());
        // The date key is day/month/year, built from the unpadded numbers joined by slashes in
        // that order.
        String date = dd.concat("/").concat(mm.concat("/").concat(yy));
        totalSport.setCurrentDate(date);
        totalSport.setTimestamp(timestamp);
        totalSport.appendCalorie(sportDate, 0);
        totalSport.appendDistance(sportDate, 0);
        totalSport.appendStep(sportDate, 0);
        totalSport.setWeight(weight);
        // Each detail list is also stored as a comma-joined string. These strings are built after
        // the zero entries above were appended, so those entries are included.
        String stepDetail = StringUtils.implode(",", totalSport.getStepDetail());
        totalSport.setStepDetailString(stepDetail);
        String sleepDetail = StringUtils.implode(",", totalSport.getSleepDetail());
        totalSport.setSleepDetailString(sleepDetail);
        String calorieDetail = StringUtils.implode(",", totalSport.getCalorieDetail());
        totalSport.setCalorieDetailString(calorieDetail);
        String distanceDetail = StringUtils.implode(",", totalSport.getDistanceDetail());
        totalSport.setDistanceDetailString(distanceDetail);
        totalSport.setDeviceType("phone");

        // merge with the phone data already stored for this date
        SportsWithDetails stored = null ;
        SportsHelper helper = SportsHelper.getInstance(BaseActivity.getActivity());
        stored = helper.getSport(sportDate, "phone");
        SportsWithDetails sports = SportsWithDetails.mergeSports(totalSport, stored, SportsWithDetails.TYPE_WEIGHT);

        sports.setDeviceType("phone");
        DbHelper dbHelper = DbHelper.getInstance(BaseActivity.getActivity());
        dbHelper.insert(sports);
    }

    /**
     * Wraps the upload in a progress dialog. The dialog opens before the background step and is
     * closed in onPostExecute, which then sends the profile update and moves to the history
     * screen.
     */
    class UploadTask extends BaseAsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CustomProgressBar.showDialog();
        }

        @Override
        protected Void doInBackgroundThread(Void... params) {
            try {
                // No upload runs while the dashboard reports the user asleep. Any exception is
                // logged, not rethrown, so the post steps still run in both cases.
                boolean sleep = DashboardFragment.isUserInSleep();
                if ( !sleep ){
                    SportsHelper helper = SportsHelper.getInstance(BaseActivity.getActivity());
                    helper.startUploadSportsData(SportsHelper.TYPE_WEIGHT);
                    Log.d("upload","uploading weight");
                }

            } catch(Exception e){
                LogHelper.appendLog("Data sending error");
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            Log.d("finish","finished weight");
            setWeightForServer(lastWeight);
            CustomProgressBar.dismissDialog();
            startHistoryWeight();
        }
    }
}
