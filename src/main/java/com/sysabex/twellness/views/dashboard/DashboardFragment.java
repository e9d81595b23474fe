/*
 * Drives the dashboard: a ring and texts for today's steps, calories and distance, a sleep marker
 * and shortcuts to screens. onStartFragment fills static text and wires clicks; onResume starts a
 * five-second timer whose ticks read live totals from the host activity, color them against the
 * user's goals and animate the ring from the last shown step count to the new one. onPause stops
 * the timer and starts a background upload unless the user is asleep. A separate chain fetches a
 * day's sleep record and the day before, parses them in the background into sData and sBeforeData,
 * then counts sleep minutes.
 */
package com.sysabex.twellness.views.dashboard;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.FloatMath;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.sysabex.connected.health.ui.TfitCircularProgressBar;
import com.sysabex.twellness.BaseActivity;
import com.sysabex.twellness.FragmentBase;
import com.sysabex.twellness.R;
import com.sysabex.twellness.model.ActivityResultCallback;
import com.sysabex.twellness.model.Date;
import com.sysabex.twellness.model.SportsData;
import com.sysabex.twellness.model.User;
import com.sysabex.twellness.servicemodel.SportsByDateRequest;
import com.sysabex.twellness.servicemodel.SportsByDateResponse;
import com.sysabex.twellness.servicemodel.TFitServiceCallback;
import com.sysabex.twellness.util.BaseAsyncTask;
import com.sysabex.twellness.util.CommonUtils;
import com.sysabex.twellness.util.Constants;
import com.sysabex.twellness.util.CustomProgressBar;
import com.sysabex.twellness.util.DbHelper;
import com.sysabex.twellness.util.LogHelper;
import com.sysabex.twellness.util.SettingsHelper;
import com.sysabex.twellness.util.SharedPrefsHelper;
import com.sysabex.twellness.util.SportsHelper;
import com.sysabex.twellness.util.StringUtils;
import com.sysabex.twellness.util.TFitServiceAPI;
import com.sysabex.twellness.views.EnterWeightFragment;
import com.sysabex.twellness.views.PulseFragment;
import com.sysabex.twellness.views.activitysummary.ActivitySummaryFragment;
import com.sysabex.widget.SysabexButton;
import com.sysabex.widget.SysabexTextView;

import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class DashboardFragment extends FragmentBase {

    @InjectView(R.id.progress)
    TfitCircularProgressBar progress;
    @InjectView(R.id.txtStepCountCurrent)
    TextView txtStepCountCurrent;
    @InjectView(R.id.txtStepCountTotal)
    TextView txtStepCountTotal;
    @InjectView(R.id.relLastActivities)
    RelativeLayout relLastActivities;
    @InjectView(R.id.txtLastActivities)
    SysabexButton txtLastActivities;
    @InjectView(R.id.txtCalorie)
    SysabexTextView txtCalorie;
    @InjectView(R.id.txtKilo)
    SysabexTextView txtKilo;
    @InjectView(R.id.txtDistance)
    SysabexTextView txtDistance;
    @InjectView(R.id.txtDate)
    SysabexTextView txtDate;
    @InjectView(R.id.selectedTFit)
    ImageView selectedTFit;
    @InjectView(R.id.sleepStatusImgView)
    ImageView sleepStatusImgView;
    @InjectView(R.id.imgSteps)
    ImageView imgSteps;
    @InjectView(R.id.imgKilo)
    ImageView imgKilo;
    @InjectView(R.id.imgDistance)
    ImageView imgDistance;
    @InjectView(R.id.imgCalorie)
    ImageView imgCalorie;

    /**
     * Hold today's and the previous day's sleep records. Each fetch first replaces its field with
     * a fresh object, and a background job fills it. sBeforeData is set to null when the previous
     * day has no data, which is why calculateSleepTask checks both fields for null.
     */
    SportsData sData;
    SportsData sBeforeData;

    /**
     * The progress value that stands for the whole step goal. Step counts are scaled into the
     * range 0 to this value, and the ring's color bands are taken as fractions of it.
     */
    public static float PROGRESS_TOTAL_VALUE = 0.87f;
    /**
     * Both strings serve as keys for flags read and written through SharedPrefsHelper. The stored
     * values are the strings "true" and "false", not booleans.
     */
    public static String IS_SLEEP_SET = "false";
    public static String IS_AWAKE = "IS_AWAKE";
    /**
     * Holds the dialog most recently opened from the right action icon. The dialog's click
     * handlers dismiss it through this field.
     */
    private Dialog customDialog;

    private ObjectAnimator mProgressBarAnimator;

    /**
     * The step goal used by the ring math. onStartFragment replaces it with the user's own goal,
     * so 10000 only applies before that call.
     */
    private int totalStepCount = 10000;
    private int currentStepStatus = 0;

    int lastStepCount;
    /**
     * The last step count the ring was animated to. Each tick compares the activity's live count
     * with it. onPause resets it to 0, so the first tick after a resume animates up from an empty
     * ring.
     */
    int lastStepCountFromSync;

    /**
     * A new timer is created by each startSync call and cancelled in onPause.
     */
    Timer timer;

    @Override
    protected int setResourceId() {
        return R.layout.dashboard_fragment;
    }

    /**
     * Fills the static parts of the screen and wires every click. Live values come later, from the
     * timer that onResume starts.
     */
    @Override
    protected void onStartFragment() {

        progress.setProgressStartAngle(114);
        // Read first, because getProgressFromStepCount and getStepCountFromProgress both divide by
        // this value.
        totalStepCount = User.getCurrentUser(BaseActivity.getActivity()).getStepGoal();
        // Shows the day of the month, the long month name and the short weekday name, all in the
        // Turkish locale. Each part comes from its own Calendar instance taken at the current
        // time.
        txtDate.setText(String.format("%s %s %s",
                Calendar.getInstance(new Locale("tr", "TR")).get(Calendar.DAY_OF_MONTH),
                Calendar.getInstance(new Locale("tr", "TR")).getDisplayName(Calendar.MONTH, Calendar.LONG, new Locale("tr", "TR")),
                Calendar.getInstance(new Locale("tr", "TR")).getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, new Locale("tr", "TR"))
        ));

        ButterKnife.inject(this, getView());
        BaseActivity.getActivity().setUserNameFromLeftMenuHeader();
        BaseActivity.getActivity().setUserPhotoLeftMenuHeader();
        // The drawable id stored under "current_fit_small" in the preferences picks the image
        // shown here.
        selectedTFit.setImageResource(SharedPrefsHelper.getInstance(BaseActivity.getActivity())
                .getInt("current_fit_small"));

        // isUserInSleep also writes the sleep and awake flags. So opening the dashboard can end a
        // sleep period once the wake-up time has passed.
        sleepStatusImgView.setVisibility(isUserInSleep() ? View.VISIBLE : View.GONE);

        getActivity().getActionBar().setDisplayUseLogoEnabled(true);
        getActivity().getActionBar().setDisplayShowTitleEnabled(false);
        getActivity().getActionBar().setDisplayShowHomeEnabled(true);
        getActivity().getActionBar().setLogo(R.drawable.drawericon);

        // The right action icon opens a full-screen dialog with no title that the user can cancel.
        // It offers shortcuts to weight entry and pulse measurement.
        BaseActivity.getActivity().setRightIcon(R.drawable.ic_arti, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A new dialog is built on every click and stored in customDialog before
                // setRightIconActions runs, so the dismiss handlers act on this instance.
                customDialog = new Dialog(BaseActivity.getActivity());
                customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                View view = LayoutInflater.from(BaseActivity.getActivity()).inflate(
                        R.layout.righticon_action_menu, null);
                CustomDialogViewHolder viewHolder = new CustomDialogViewHolder(view);
                customDialog.setCancelable(true);
                customDialog.show();

                // The window attributes are copied from the shown dialog and widened to fill the
                // screen. The transparent background leaves the inflated layout to draw the whole
                // overlay.
                WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
                Window window = customDialog.getWindow();
                wmlp.copyFrom(window.getAttributes());
                wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                wmlp.height = WindowManager.LayoutParams.MATCH_PARENT;
                wmlp.gravity = Gravity.CENTER;
                window.setAttributes(wmlp);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                customDialog.setContentView(view);
                setRightIconActions(viewHolder);

            }
        });

        DecimalFormatSymbols unusualSymbols = new DecimalFormatSymbols(new Locale("en_US"));
        unusualSymbols.setDecimalSeparator(',');
        unusualSymbols.setGroupingSeparator('.');

        // The goal is formatted with the same getDottedNumber helper the ticks use for live
        // values.
        txtStepCountTotal.setText(StringUtils.getDottedNumber(totalStepCount));
        // Weight is shown with a plain String.valueOf, without the dotted grouping used for step
        // totals.
        txtKilo.setText(String.valueOf(User.getCurrentUser(BaseActivity.getActivity())
                .getWeight()));

        txtLastActivities.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BaseActivity.getActivity().startFragment(new DashboardTimelineFragment(),
                        FragmentBase.FRAGMENT_LEVEL.CHILD);
            }
        });


        // The three shortcuts open the activity summary at pages 0, 1 and 2, for the step,
        // distance and calorie images.
        imgSteps.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startActivitySummaryFragment(0);
            }
        });

        imgDistance.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startActivitySummaryFragment(1);
            }
        });

        imgCalorie.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startActivitySummaryFragment(2);
            }
        });

    }

    /**
     * Runs a tick at once and then every 5000 ms on the Timer's own thread. Each tick only posts
     * its work to the UI thread, because Android views may only be changed there.
     */
    private void startSync() {
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                BaseActivity.getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // A tick posted just before onPause cancelled the timer may run after the
                        // screen has gone.
                        if (!isAdded()) return;
                        // Live totals are rounded up, so 0.2 shows as 1.
                        int currCalorie = (int) FloatMath.ceil((BaseActivity.getActivity().getCurrentCalorie()));
                        int currDistance = (int) FloatMath.ceil((BaseActivity.getActivity().getCurrentDistance()));

                        // Calorie color against the goal: at most 60% of it is red, between 60%
                        // and the goal is orange, and the goal or more is green. With a goal of
                        // 500, a value of 300 is red, 301 is orange and 500 is green.
                        if (currCalorie <= (User.getCurrentUser(BaseActivity.getActivity())
                                .getCalorieGoal() * 0.6)) {
                            txtCalorie.setTextColor(getResources().getColor(R.color.Red));
                        } else if (currCalorie > (User.getCurrentUser(BaseActivity.getActivity())
                                .getCalorieGoal() * 0.6)
                                && currCalorie < (User.getCurrentUser(
                                BaseActivity.getActivity()).getCalorieGoal())) {
                            txtCalorie.setTextColor(getResources().getColor(
                                    R.color.sysabex_orange));
                        } else if (currCalorie >= (User.getCurrentUser(BaseActivity.getActivity())
                                .getCalorieGoal())) {
                            txtCalorie.setTextColor(getResources().getColor(R.color.sysabex_green));
                        }

                        // Distance uses the same three bands, measured against the distance goal.
                        if (currDistance <= (User.getCurrentUser(BaseActivity.getActivity())
                                .getDistanceGoal() * 0.6)) {
                            txtDistance.setTextColor(getResources().getColor(R.color.Red));
                        } else if (currDistance > (User.getCurrentUser(BaseActivity.getActivity())
                                .getDistanceGoal() * 0.6)
                                && currDistance < (User.getCurrentUser(BaseActivity.getActivity())
                                .getDistanceGoal())) {
                            txtDistance.setTextColor(getResources().getColor(
                                    R.color.sysabex_orange));
                        } else if (currDistance >= (User.getCurrentUser(BaseActivity.getActivity())
                                .getDistanceGoal())) {
                            txtDistance.setTextColor(getResources().getColor(
                                    R.color.sysabex_green));
                        }

                        txtCalorie.setText(StringUtils.getDottedNumber(currCalorie));
                        txtDistance.setText(StringUtils.getDottedNumber(currDistance));

                        // With a step goal of 0 the ring cannot be scaled. It is drawn full and
                        // green, and the raw count is shown without any animation.
                        if (User.getCurrentUser(BaseActivity.getActivity()).getStepGoal() == 0) {
                            progress.setProgress(PROGRESS_TOTAL_VALUE);
                            progress.setProgressColor(getResources().getColor(R.color.sysabex_green));
                            lastStepCountFromSync = BaseActivity.getActivity().getCurrentStepStatus();
                            txtStepCountCurrent.setText(String.valueOf(lastStepCountFromSync));
                            txtStepCountCurrent.setTextColor(getResources().getColor(R.color.sysabex_green));
                        } else if (BaseActivity.getActivity().getCurrentStepStatus() == 0) {
                            animate(progress, null, getProgressFromStepCount(lastStepCountFromSync),
                                    getProgressFromStepCount(BaseActivity.getActivity().getCurrentStepStatus()), 1000);
                            lastStepCountFromSync = BaseActivity.getActivity().getCurrentStepStatus();
                        } else if (BaseActivity.getActivity().getCurrentStepStatus() > lastStepCountFromSync) {
                            animate(progress, null, getProgressFromStepCount(lastStepCountFromSync),
                                    getProgressFromStepCount(BaseActivity.getActivity().getCurrentStepStatus()), 1000);
                            // lastStepCountFromSync is updated after animate returns but before
                            // the animation's listeners run on later frames. So onAnimationEnd and
                            // the full-ring case show this new count.
                            lastStepCountFromSync = BaseActivity.getActivity().getCurrentStepStatus();
                        }
                    }
                });
            }
        }, 0, 5000);
    }

    @Override
    public void onResume() {
        super.onResume();
        DbHelper.getInstance(BaseActivity.getActivity());
        BaseActivity.getActivity().switchPhoneAction();
        // Each resume starts a new timer; the matching cancel is in onPause.
        startSync();


    }

    /**
     * Must run after customDialog is assigned, because every handler dismisses the dialog held in
     * that field before it navigates anywhere.
     */
    public void setRightIconActions(CustomDialogViewHolder viewHolder) {

        viewHolder.crossicon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });

        viewHolder.linEnterWeight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                BaseActivity.getActivity().startFragment(new EnterWeightFragment(),
                        FragmentBase.FRAGMENT_LEVEL.CHILD);
            }
        });

        viewHolder.linMeasurePulse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                BaseActivity.getActivity().startFragment(new PulseFragment(),
                        FragmentBase.FRAGMENT_LEVEL.CHILD);
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        (new uploadTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        if (timer != null) {
            // cancel stops any further ticks, and purge removes the cancelled task from the
            // timer's queue.
            timer.cancel();
            timer.purge();
        }
        lastStepCountFromSync = 0;
    }

    /**
     * Only the exact stored string "true" counts as set.
     */
    public static boolean isSleepSet() {
        return SharedPrefsHelper.getInstance(BaseActivity.getActivity()).getString(IS_SLEEP_SET)
                .equals("true");
    }

    public static boolean isAwake() {
        return SharedPrefsHelper.getInstance(BaseActivity.getActivity()).getString(IS_AWAKE)
                .equals("true");
    }

    /**
     * Decides whether the user is asleep right now and updates the flags to match. The wake-up
     * time must split on ':' into at least two parts, each parsed as an integer. For example:
     * sleep is set, endSleepDate is today and the wake-up time is 07:30. At 07:45 the sleep flag
     * is cleared, awake is set and the method returns false. At 07:15 the same day, awake is set
     * to false and it returns true.
     */
    public static boolean isUserInSleep() {
        boolean userInSleep = false;

        String wakeuphourmin[] = SettingsHelper.getInstance(BaseActivity.getActivity())
                .getWakeUpTime().split(":");
        final String hour = wakeuphourmin[0];
        final String min = wakeuphourmin[1];

        Date now = new Date();

        // Sleep ends only when the end date is today and the clock has reached the wake-up hour
        // and minute. On any other day the user stays asleep.
        if (isSleepSet()) {
            if (SharedPrefsHelper.getInstance(BaseActivity.getActivity()).getString("endSleepDate")
                    .equals(SportsHelper.getTodayString())
                    && (now.getHour() > Integer.parseInt(hour) ||
                    (now.getHour() == Integer.parseInt(hour) && now.getMinute() >= Integer
                            .parseInt(min)))) {
                SharedPrefsHelper.getInstance(BaseActivity.getActivity()).putString(IS_SLEEP_SET,
                        "false");
                SharedPrefsHelper.getInstance(BaseActivity.getActivity()).putString(IS_AWAKE,
                        "true");
            } else {
                SharedPrefsHelper.getInstance(BaseActivity.getActivity()).putString(IS_AWAKE,
                        "false");
                userInSleep = true;
            }


        } else {
            // Without a sleep flag the user counts as awake, and false is returned.
            SharedPrefsHelper.getInstance(BaseActivity.getActivity()).putString(IS_AWAKE, "true");
        }
        return userInSleep;
    }

    /**
     * Holds the action dialog's views. The constructor binds them from the inflated layout, so
     * they are ready once it returns.
     */
    class CustomDialogViewHolder {

        @InjectView(R.id.crossicon)
        ImageView crossicon;

        @InjectView(R.id.linMeasurePulse)
        LinearLayout linMeasurePulse;

        @InjectView(R.id.linEnterWeight)
        LinearLayout linEnterWeight;

        public CustomDialogViewHolder(View v) {
            ButterKnife.inject(this, v);
        }

    }

    /**
     * Animates the ring's "progress" property from startPoint to progress over duration
     * milliseconds. ObjectAnimator finds the setter on TfitCircularProgressBar by that property
     * name. Each call builds a new animator and keeps it in mProgressBarAnimator. The optional
     * listener runs in addition to the built-in one.
     */
    private void animate(final TfitCircularProgressBar progressBar,
                         final Animator.AnimatorListener listener, final float startPoint,
                         final float progress, final int duration) {
        mProgressBarAnimator = ObjectAnimator.ofFloat(progressBar, "progress", new float[]{
                startPoint, progress});
        mProgressBarAnimator.setDuration(duration);
        mProgressBarAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(final Animator animation) {
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                // At the end the ring is pinned to the exact target and the stored count is
                // written. A count computed back from the progress value could differ through
                // rounding.
                progressBar.setProgress(progress);
                txtStepCountCurrent.setText(StringUtils.getDottedNumber(lastStepCountFromSync));
            }

            @Override
            public void onAnimationRepeat(final Animator animation) {
            }

            @Override
            public void onAnimationStart(final Animator animation) {
                progressBar.setProgress(startPoint);
            }
        });
        if (listener != null) {
            mProgressBarAnimator.addListener(listener);
        }
        mProgressBarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                try {
                    progressBar.setProgress((Float) animation.getAnimatedValue());
                    // Colors follow the fraction of the full ring: exactly 1 is green, above 0.6
                    // is orange, and anything else is red. On a goal of 10000, 7000 steps give
                    // 0.609 / 0.87 = 0.7, which is orange.
                    if ((Float) animation.getAnimatedValue() / PROGRESS_TOTAL_VALUE == 1) {
                        progressBar.setProgressColor(getResources().getColor(R.color.sysabex_green));
                        txtStepCountCurrent.setTextColor(getResources().getColor(R.color.sysabex_green));
                    } else if (((Float) animation.getAnimatedValue()) / PROGRESS_TOTAL_VALUE > 0.6) {
                        progressBar.setProgressColor(getResources().getColor(R.color.sysabex_orange));
                        txtStepCountCurrent.setTextColor(getResources().getColor(R.color.sysabex_orange));
                    } else {
                        progressBar.setProgressColor(getResources().getColor(R.color.Red));
                        txtStepCountCurrent.setTextColor(getResources().getColor(R.color.Red));
                    }
                    // At or past the full ring the text shows the count animated to. Below that,
                    // the count is computed back from the animated value.
                    if ((Float) animation.getAnimatedValue() >= PROGRESS_TOTAL_VALUE) {
                        // Progress is capped at the full value, so 12000 steps on a 10000 goal
                        // would compute back to only 10000. The stored count keeps the real
                        // figure.
                        txtStepCountCurrent.setText(StringUtils.getDottedNumber(lastStepCountFromSync));
                    } else {
                        // Below the full ring, a value of 0.435 on a 10000 goal shows 10000 *
                        // (0.435 / 0.87) = 5000.
                        txtStepCountCurrent.setText(StringUtils
                                .getDottedNumber(getStepCountFromProgress((Float) animation
                                        .getAnimatedValue())));
                    }
                } catch (Exception ex) {
                }
            }
        });

        // The marker is placed at the target before the animation starts, so it shows where the
        // ring is heading.
        progressBar.setMarkerProgress(progress);
        mProgressBarAnimator.start();
    }

    /**
     * Fetches the given day's record into sBeforeData. A parsed reply, an empty reply and a
     * failure all end in calculateSleepQuality, so the count still runs when the previous day is
     * missing.
     */
    private void getSleepDailyBeforeData(final String day, final String month, final String year) {

        sBeforeData = new SportsData();

        SportsByDateRequest request = new SportsByDateRequest(day, month, year);
        serviceApi.makeRequest(request, SportsByDateResponse.class, TFitServiceAPI.MethodTypeEnum.GET);

        request.setTFitResponseCallback(new TFitServiceCallback() {

            @Override
            public void onSuccess(Object object) {

                if (object != null) {
                    new beforeResponseDataSucceededTask((SportsByDateResponse) object).execute();
                } else {
                    sBeforeData = null;
                    calculateSleepQuality();
                    Log.e("Sleep Before Day Service", getResources().getString(R.string.no_data_message));
                }
            }

            @Override
            public void onFailure(String object) {
                // On failure sBeforeData keeps the fresh object created above. The count skips the
                // previous day whenever that object's minute list is null or empty.
                calculateSleepQuality();

                Log.e("SportsByDate Service Error: ", (object != null && !object.isEmpty()) ? object.toString() : "NULL");
            }

        });

    }

    /**
     * Parses the first entry of the response only. Its sport_date is read as "dd/MM/yyyy HH:mm:ss"
     * in the Turkish locale. Its sleep_detail is split on commas into doubles, so "-1,0,2" becomes
     * [-1.0, 0.0, 2.0].
     */
    private void beforeDataSucceededJob(SportsByDateResponse response) {

        if (response.getModel() != null && response.getModel().getData() != null && response.getModel().getData().length > 0) {
            String sleepDetail[] = null;

            List<SportsByDateResponse.Data> lstDatas = Arrays.asList(response.getModel().getData());
            Calendar clSportDate = Calendar.getInstance(new Locale("tr", "TR"));
            try {
                clSportDate.setTime(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", new Locale("tr", "TR")).parse(lstDatas.get(0).getSport_date()));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // An empty sleep_detail is skipped, which leaves the minute list empty. Splitting ""
            // would give one empty part, and parseDouble rejects an empty string.
            if (!lstDatas.get(0).getSleep_detail().isEmpty()) {
                sleepDetail = lstDatas.get(0).getSleep_detail().split(",");
            }

            List<Double> lstSleepDetailMinutely = new ArrayList<Double>();
            for (int i = 0; sleepDetail != null && i < sleepDetail.length; i++) {
                lstSleepDetailMinutely.add(Double.parseDouble(sleepDetail[i]));
            }
            sBeforeData.setSportDate(clSportDate);
            sBeforeData.setSleepDetailMinutely(lstSleepDetailMinutely);

        } else {
            // With no entries the field is set to null, so the count leaves out the previous day.
            sBeforeData = null;
            CustomProgressBar.dismissDialog();
            Log.e("Sleep Before Day Service", getResources().getString(R.string.no_data_message));
        }
    }

    /**
     * Starts the sleep chain for the given day. A non-null reply is handed to
     * sleepResponseSucceededTask, which then fetches the day before or goes straight to the count.
     * A null reply or a failure is only logged, and the chain stops there.
     */
    private void getSleepDailyData(final String day, final String month, final String year) {

        sData = new SportsData();

        final SportsByDateRequest request = new SportsByDateRequest(day, month, year);
        serviceApi.makeRequest(request, SportsByDateResponse.class, TFitServiceAPI.MethodTypeEnum.GET);

        request.setTFitResponseCallback(new TFitServiceCallback() {

            @Override
            public void onSuccess(Object object) {

                if (object != null) {
                    new sleepResponseSucceededTask((SportsByDateResponse) object).execute();
                } else {
                    Log.e("Sleep Before Day Service", getResources().getString(R.string.no_data_message));
                }

            }

            @Override
            public void onFailure(String object) {
                Log.e("SportsByDate Service Error: ", (object != null && !object.isEmpty()) ? object.toString() : "NULL");
            }

        });

    }

    /**
     * Parses today's record into sData, the same way beforeDataSucceededJob fills sBeforeData. It
     * returns true only when the minute list is non-empty and its first value is above -1. A true
     * result makes onPostExecute fetch the previous day; every other path returns false.
     */
    private boolean sleepResponseSucceededJob(SportsByDateResponse response) {

        if (response.getModel() != null && response.getModel().getData() != null && response.getModel().getData().length > 0) {
            String sleepDetail[] = null;

            List<SportsByDateResponse.Data> lstDatas = Arrays.asList(response.getModel().getData());
            Calendar clSportDate = Calendar.getInstance(new Locale("tr", "TR"));
            try {
                clSportDate.setTime(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", new Locale("tr", "TR")).parse(lstDatas.get(0).getSport_date()));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (!lstDatas.get(0).getSleep_detail().isEmpty()) {
                sleepDetail = lstDatas.get(0).getSleep_detail().split(",");
            }

            List<Double> lstSleepDetailMinutely = new ArrayList<Double>();
            for (int i = 0; sleepDetail != null && i < sleepDetail.length; i++) {
                lstSleepDetailMinutely.add(Double.parseDouble(sleepDetail[i]));
            }
            sData.setSportDate(clSportDate);
            sData.setSleepDetailMinutely(lstSleepDetailMinutely);

            // When the record starts with a value of -1 or below, or has no values, the previous
            // day is not fetched.
            if (!sData.getSleepDetailMinutely().isEmpty() && sData.getSleepDetailMinutely().get(0) > -1) {
                return true;
            } else {
                calculateSleepQuality();
            }

        } else {
            // Posted to the UI thread, since dialogs must be dismissed there.
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    CustomProgressBar.dismissDialog();
                    Log.e("Sleep Before Day Service", getString(R.string.no_data_message));
                }
            });

        }

        return false;
    }

    /**
     * Connects the sleep reply to the next step. The parse runs in doInBackgroundThread;
     * onPostExecute then either fetches the previous day or goes straight to the count.
     */
    class sleepResponseSucceededTask extends BaseAsyncTask<Void, Void, Boolean> {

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
            if (result) {
                // The previous day is derived from the parsed sport date. Calendar.add moves
                // across month and year boundaries, so the first of a month becomes the last day
                // of the month before.
                Calendar clBefore = Calendar.getInstance(new Locale("tr", "TR"));
                clBefore.setTime(sData.getSportDate().getTime());
                clBefore.add(Calendar.DAY_OF_MONTH, -1);

                getSleepDailyBeforeData(String.valueOf(clBefore.get(Calendar.DATE)),
                        String.valueOf(clBefore.get(Calendar.MONTH)),
                        String.valueOf(clBefore.get(Calendar.YEAR)));
            } else {
                calculateSleepQuality();
            }
        }
    }

    class beforeResponseDataSucceededTask extends BaseAsyncTask<Void, Void, Void> {

        SportsByDateResponse response;

        public beforeResponseDataSucceededTask(SportsByDateResponse response) {
            this.response = response;
        }

        @Override
        protected Void doInBackgroundThread(Void... params) {

            beforeDataSucceededJob(response);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // The count starts only after the parse has finished, so it sees sBeforeData either
            // filled or set to null.
            calculateSleepQuality();

            super.onPostExecute(result);
        }

    }

    /**
     * Counts minutes across the two records. sleepTotalCount gets one for each minute taken into
     * account, and sleepQualityCount one for each of those minutes whose value is 0.
     */
    class calculateSleepTask extends BaseAsyncTask<Void, Void, Void> {

        int sleepQualityCount = 0;
        int sleepTotalCount = 0;

        @Override
        protected Void doInBackgroundThread(Void... params) {

            if (sBeforeData != null && sBeforeData.getSleepDetailMinutely() != null
                    && !sBeforeData.getSleepDetailMinutely().isEmpty()) {
                // The previous day is read backwards from its last minute and stops at the first
                // negative value. Only the trailing run of non-negative minutes counts, so [-1, 0,
                // 3, 0] gives a total of 3 and a quality count of 2.
                for (int i = sBeforeData.getSleepDetailMinutely().size() - 1; i >= 0; i--) {
                    if (sBeforeData.getSleepDetailMinutely().get(i) < 0) {
                        break;
                    }
                    sleepTotalCount++;

                    if (sBeforeData.getSleepDetailMinutely().get(i) == 0) {
                        sleepQualityCount++;
                    }
                }
            }

            if (sData != null && sData.getSleepDetailMinutely() != null
                    && !sData.getSleepDetailMinutely().isEmpty()) {
                // Today is read in full with no early stop. Values above -1 add to the total and
                // zeros add to quality, so [0, -1, 2] adds 2 to the total and 1 to quality.
                for (int i = 0; i < sData.getSleepDetailMinutely().size(); i++) {
                    if (sData.getSleepDetailMinutely().get(i) > -1) {
                        sleepTotalCount++;
                    }

                    if (sData.getSleepDetailMinutely().get(i) == 0) {
                        sleepQualityCount++;
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            Log.d("ASYNC", "POSTTTT");

        }
    }

    /**
     * Each call starts a new calculateSleepTask. Every end of the sleep fetch chain that goes on
     * to counting reaches this method.
     */
    public void calculateSleepQuality() {
        new calculateSleepTask().execute();

    }

    /**
     * Inverts getProgressFromStepCount below the cap and truncates toward zero. On a 10000 goal,
     * 0.3 gives 10000 * (0.3 / 0.87) = 3448.
     */
    public int getStepCountFromProgress(float progress) {
        // a progress of PROGRESS_TOTAL_VALUE stands for the whole step goal
        return (int) (totalStepCount * (progress / PROGRESS_TOTAL_VALUE));
    }

    /**
     * Scales steps into the range 0 to PROGRESS_TOTAL_VALUE and caps anything over the goal. On a
     * 10000 goal, 5000 steps give 0.435 and 12000 steps give 0.87.
     */
    public float getProgressFromStepCount(int currentStep) {
        return (currentStep > totalStepCount) ? PROGRESS_TOTAL_VALUE : PROGRESS_TOTAL_VALUE * ((float) currentStep / (float) totalStepCount);
    }

    /**
     * page selects the summary's starting tab. The dashboard passes 0 from the steps image, 1 from
     * the distance image and 2 from the calorie image.
     */
    private void startActivitySummaryFragment(int page) {
        ActivitySummaryFragment frg = new ActivitySummaryFragment();
        frg.setActivitySummaryAvgFrgPage(page);
        BaseActivity.getActivity().startFragment(frg, FRAGMENT_LEVEL.CHILD);
    }

    /**
     * Uploads sports data in the background when the user is not asleep. The isUserInSleep call
     * here also updates the sleep flags. Any exception is caught and written to the upload log, so
     * onPostExecute still logs the finish.
     */
    class uploadTask extends BaseAsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackgroundThread(Void... voids) {
            try {
                if (!isUserInSleep()) {
                    Log.d("upload", "upload start");
                    CommonUtils.appendUploadLog("upload start");
                    SportsHelper.getInstance(BaseActivity.getActivity())
                            .startUploadSportsData(0);
                }

            } catch (Exception e) {
                CommonUtils.appendUploadLog("upload exception : " + e.getMessage());
                LogHelper.appendLog("Data sending error");
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void voids) {
            CommonUtils.appendUploadLog("upload finished");
            Log.d("upload", "uplaod finished");
        }
    }

    /**
     * Request code REQUEST_ENABLE_BT ties the Bluetooth enable prompt to its result callback.
     */
    private void checkBtEnabled() {
        // When Bluetooth is already on, nothing is launched and no callback is registered.
        if (!CommonUtils.isBtEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            BaseActivity.getActivity().startActivityForResult(enableBtIntent, Constants.REQUEST_ENABLE_BT);
            BaseActivity.getActivity().setActivityResultCallback(new ActivityResultCallback() {
                @Override
                public void onActivityResultOccured(int requestCode, int resultCode, Intent data) {
                    if ((requestCode == Constants.REQUEST_ENABLE_BT)) {
                        BaseActivity.getActivity();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }
}
