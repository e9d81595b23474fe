/*
 * Keeps a running daily step total in shared preferences from the hardware step counter sensor.
 * Each sensor event adds the growth of the sensor's reading since the baseline stored under
 * previousStepCountFromSensor to phonestepStatus, recomputes daily distance and calories, and
 * moves the baseline up. The periodic save and the shutdown receiver both read that total. The
 * service is sticky, schedules its own restart when its task is removed, and registers the
 * five-minute receiver for the alarm-receiver action.
 */
package com.sysabex.twellness.stepcounter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.util.Log;

import com.sysabex.twellness.model.User;
import com.sysabex.twellness.util.CommonUtils;
import com.sysabex.twellness.util.SharedPrefsHelper;
import com.sysabex.twellness.util.SportsHelper;

public class StepCounterService extends Service implements SensorEventListener {

    private SensorManager sensorManager;
    private Sensor sensor;
    /**
     * Latest raw sensor reading, truncated to int.
     */
    public int currentStepCountFromSensor = 0;
    /**
     * True from onCreate until the first sensor event, which only sets the baseline.
     */
    private boolean firstStep;
    /**
     * Height and weight are cached on each start for the distance and calorie formulas.
     */
    private int userHeight;
    private float userWeight;
    private FiveMinutePeriodAlarmReceiver fiveMinutePeriodAlarmReceiver;

    public StepCounterService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d("StepCounter","onBind");
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        CommonUtils.appendLog("Step Counter, onStartCommand");
        Log.d("Step Counter ", "onStartCommand");
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        registerDetector();
        // Reread on every start, so a changed height or weight applies from the next start on.
        userHeight = User.getCurrentUser(this.getApplicationContext()).getHeightFromSharedPrefs();
        userWeight = User.getCurrentUser(this.getApplicationContext()).getWeightFromSharedPrefs();
        int dailyStepFromShared = SharedPrefsHelper.getInstance(getApplicationContext()).getInt("phonestepStatus");
        Log.d("onStartCommand", "dailyStepFromShared : " + dailyStepFromShared);
        CommonUtils.appendLog("onStartCommand , dailyStepFromShared : " + dailyStepFromShared);
        // The service is restarted repeatedly; register the receiver only once
        if (fiveMinutePeriodAlarmReceiver == null) {
            fiveMinutePeriodAlarmReceiver  = new FiveMinutePeriodAlarmReceiver();
            registerReceiver(fiveMinutePeriodAlarmReceiver, new IntentFilter("alarm-receiver"));
        }
        // Sticky: the system recreates the service after killing it, calling onStartCommand with a
        // null intent.
        return START_STICKY;
    }

    @Override
    public void onCreate() {

        Log.d("Step Counter", "onCreate");
        CommonUtils.appendLog("Step Counter : oncreate");
        super.onCreate();
        firstStep=true;
        // Baseline cleared on creation; the first sensor event replaces it with the current
        // reading, so steps taken while the service was not running are not added.
        SharedPrefsHelper.getInstance(getApplicationContext()).putInt("previousStepCountFromSensor",0);
    }


    private void registerDetector(){
        Log.d("StepCounter","registerDetector");
        CommonUtils.appendLog("StepCounter registerDetector");
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        // The step counter sensor reports a cumulative count, not per-event steps.
        currentStepCountFromSensor = (int)event.values[0];

        int previousStepCount = SharedPrefsHelper.getInstance(getApplicationContext()).getInt("previousStepCountFromSensor");
        Log.d("StepCounter","currentStepCountFromSensor : " + currentStepCountFromSensor + "--- previousStepCount : " + previousStepCount);
        CommonUtils.appendLog("StepCounter currentStepCountFromSensor : " + currentStepCountFromSensor + "--- previousStepCount : " + previousStepCount);
        // First event: baseline becomes the current reading, so the difference below is 0 and
        // nothing is added.
        if (firstStep){
            Log.d("StepCounter","in first step condition");
            CommonUtils.appendLog("StepCounter - in first step condition");
            firstStep=false;
            SharedPrefsHelper.getInstance(getApplicationContext()).putInt("previousStepCountFromSensor",currentStepCountFromSensor);
            previousStepCount = currentStepCountFromSensor;
        }

        int difference = currentStepCountFromSensor - previousStepCount;
        // Example: baseline 5000 and reading 5012 add 12 steps. A reading below the baseline adds
        // nothing and keeps the old baseline.
        if (difference >= 0){
            // getCurrentStep reads the stored baseline, so the new baseline must be written only
            // after this call or the delta would always be 0.
            sensorDetectorAction(getCurrentStep());
            SharedPrefsHelper.getInstance(getApplicationContext()).putInt("previousStepCountFromSensor", currentStepCountFromSensor);
        } else{
            Log.d("StepCounter", "difference is negative : " + difference + " curr: " + currentStepCountFromSensor + "-- prev: " + previousStepCount);
            CommonUtils.appendLog("StepCounter - difference is negative : " + difference + " curr: " + currentStepCountFromSensor + "-- prev: " + previousStepCount);
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onDestroy() {
        Log.d("StepCounter", "onDestroy");
        CommonUtils.appendLog("StepCounter : onDestroy");
        CommonUtils.appendLog("StepCounter onDestroy, unregistering fiveMinuteAlarmReceiver and sensor");
        // Releases the receiver registered in onStartCommand and the sensor listener.
        unregisterReceiver(fiveMinutePeriodAlarmReceiver);
        sensorManager.unregisterListener(this);
        super.onDestroy();

    }


    @Override
    public void onTaskRemoved(Intent rootIntent){
        super.onTaskRemoved(rootIntent);
        Intent restartServiceIntent = new Intent(this, StepCounterService.class);
        // Request code 3 tells this PendingIntent apart from others for this service; the restart
        // fires 500 ms after the task is removed.
        PendingIntent restartServicePendingIntent = PendingIntent.getService(this, 3, restartServiceIntent, 0);
        AlarmManager alarmService = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmService.set(AlarmManager.RTC, System.currentTimeMillis() + 500, restartServicePendingIntent);
    }

    private int getCurrentStep() {
        int previousStepCount = SharedPrefsHelper.getInstance(getApplicationContext()).getInt("previousStepCountFromSensor");
        Log.d("StepCounter", "Difference : current - previous" + currentStepCountFromSensor + "-" + previousStepCount);
        CommonUtils.appendLog("StepCounter Difference : current - previous "  + currentStepCountFromSensor + "-" + previousStepCount);
        // Growth of the cumulative reading since the stored baseline.
        return currentStepCountFromSensor - previousStepCount;
    }

    private void sensorDetectorAction(int stepCountFromSensor){
        // Adds the delta to the daily total, which the periodic save resets to 0 on a new day,
        // then recomputes distance and calories from the whole total.
        int currentDailySteps = SharedPrefsHelper.getInstance(getApplicationContext()).getInt("phonestepStatus");
        currentDailySteps += stepCountFromSensor;
        int currentDailyDistance = calculateDistance(currentDailySteps);
        int currentDailyCalorie = calculateCalorie(currentDailyDistance);
        setSharedPrefsSport(currentDailySteps,currentDailyDistance,currentDailyCalorie);
        // Records the day of the latest counted reading using SportsHelper's date string.
        SharedPrefsHelper.getInstance(getApplicationContext()).putString("lastDateFromSensor",SportsHelper.getTodayString());
        Log.d("current step", String.valueOf(currentDailySteps));
        CommonUtils.appendLog("current step : " + String.valueOf(currentDailySteps));
    }

    private void setSharedPrefsSport(int step, float distance, float calorie) {
        SharedPrefsHelper.getInstance(getApplicationContext()).putInt("phonestepStatus", step);
        SharedPrefsHelper.getInstance(getApplicationContext()).putFloat("phonecurrentDistance",distance);
        SharedPrefsHelper.getInstance(getApplicationContext()).putFloat("phonecurrentCalorie",calorie);
    }

    /**
     * Same formulas as the save services but with the height and weight cached at start: height
     * 160 gives 0.56 per step.
     */
    private int calculateDistance( int stepCount) {
        double stepInterval = userHeight * 35 / 10000.0;
        return (int) (stepCount * stepInterval);
    }

    private  int calculateCalorie(int distance) {
        return (int) (distance * 0.78 * userWeight / 1000.0);
    }


}
