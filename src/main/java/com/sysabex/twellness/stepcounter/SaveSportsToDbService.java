/*
 * Runs on a worker thread each time it is started and stores one database row for the current
 * five-minute slot. The row holds the steps in the shared preferences daily total that today's
 * phone rows do not yet hold. The date of the last save, kept under lastInsertDate, tells when a
 * new day has begun, and the daily counters in preferences are then reset first. Afterwards it
 * restarts the step counter service.
 */
package com.sysabex.twellness.stepcounter;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sysabex.twellness.model.Date;
import com.sysabex.twellness.model.LocalSport;
import com.sysabex.twellness.model.User;
import com.sysabex.twellness.util.CommonUtils;
import com.sysabex.twellness.util.DbHelper;
import com.sysabex.twellness.util.SharedPrefsHelper;
import com.sysabex.twellness.util.SportsHelper;

import java.util.Calendar;

public class SaveSportsToDbService extends IntentService {


    public SaveSportsToDbService(){
        super("SaveSportsToDbService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            Context context = getApplicationContext();
            Date today = new Date();
            // Day, month and year joined with slashes and no padding; the same key format is used
            // to look up today's rows and to store lastInsertDate.
            String todayStr = String.valueOf(today.getDay()).concat("/").concat(String.valueOf(today.getMonth())).concat("/").concat(String.valueOf(today.getYear()));
            String lastInsertDateStr = SharedPrefsHelper.getInstance(context).getString("lastInsertDate");

            // An empty stored date, as before any save, counts as today so no reset happens; a
            // null one stays null and matches nothing, so it is treated as a new day.
            if (lastInsertDateStr != null && lastInsertDateStr.equalsIgnoreCase("")){
                lastInsertDateStr=todayStr;
            }

            if (!todayStr.equalsIgnoreCase(lastInsertDateStr) ){
                Log.d("onHandleIntent", "this is new day, reset daily data");
                CommonUtils.appendLog(getClass().getName()+"onHandleIntent : this is new day, reset daily data");
                CommonUtils.appendLog("onHandleIntent : today : " + todayStr + "   lastInsertedDay : " + lastInsertDateStr);
                // The reset comes before the preference total is read below, so on a new day the
                // delta is computed from 0.
                SharedPrefsHelper.getInstance(context).putInt("phonestepStatus",0);
                SharedPrefsHelper.getInstance(context).putFloat("phonecurrentDistance",0);
                SharedPrefsHelper.getInstance(context).putFloat("phonecurrentCalorie",0);
            }

            int dailyTotalStepsFromDb = DbHelper.getInstance(context).getSport(todayStr,"phone").calculateTotalStep();
            int dailyTotalStepsFromShared = SharedPrefsHelper.getInstance(context).getInt("phonestepStatus");
            // Steps counted but not yet saved today: a preference total of 1200 with 1000 already
            // in today's rows gives a row of 200 steps.
            int periodicDifference = dailyTotalStepsFromShared - dailyTotalStepsFromDb;
            LocalSport localSport;
            // A preference total below the database total, as after the new-day reset, is raised
            // to the database total so later deltas start from there, and a zero-step row is still
            // written.
            if (periodicDifference < 0){
                CommonUtils.appendLog(getClass().getName() + " periodic difference is negative : " + periodicDifference);
                Log.d("onHandleIntent", "periodic difference is negative");
                if (dailyTotalStepsFromDb >= 0) {
                    CommonUtils.appendLog(getClass().getName() + " adding daily db to daily shared : " + dailyTotalStepsFromDb);
                    Log.d("onHandleIntent", "adding daily db to daily shared" + dailyTotalStepsFromDb);
                    SharedPrefsHelper.getInstance(context).putInt("phonestepStatus",dailyTotalStepsFromDb);
                }
                localSport = createLocalSport(today,0);
            }else{
                localSport = createLocalSport(today,periodicDifference);
            }

            Calendar cal = Calendar.getInstance();
            // Timestamp for the row from the slot fields with seconds fixed at 20; milliseconds
            // keep their current value because set() leaves them alone.
            cal.set(localSport.getYear(), localSport.getMonth(), localSport.getDay(),
                    localSport.getHour(), localSport.getMinute(), 20);

            CommonUtils.appendLog(getClass().getName()+ "onHandleIntent : " + String.valueOf(localSport.getDay()) + "/" + String.valueOf(localSport.getMonth()) + "-" + String.valueOf(localSport.getHour()) + ":" + String.valueOf(localSport.getMinute()));
            CommonUtils.appendLog(getClass().getName()+ "StepToAdd : " + String.valueOf(localSport.getMinuteSteps()));
            Log.d("onHandleIntent", String.valueOf(localSport.getDay()) + "/" + String.valueOf(localSport.getMonth()) + "-" + String.valueOf(localSport.getHour()) + ":" + String.valueOf(localSport.getMinute()));
            Log.d("StepToAdd", String.valueOf(localSport.getMinuteSteps()));
            SportsHelper.getInstance(context).addLocalSport(localSport, cal.getTimeInMillis());
            // Reached only if the row was added without an exception, so a failed run leaves the
            // previous date in place.
            SharedPrefsHelper.getInstance(context).putString("lastInsertDate",todayStr);
        } catch (Exception e) {
            Log.d(SaveSportsToDbService.class.getName(), "Save sports to db exception : " + e.getMessage());
            CommonUtils.appendLog("Save sports to db exception : " + e.getMessage());
        }
        // Kept in its own try so the service restart happens whether or not the save failed.
        try {
            Log.d(SaveSportsToDbService.class.getName(), "onHandleIntent : starting step counter service again");
            CommonUtils.appendLog("FiveMinutePeriodAlarmReceiver - onHandleIntent : starting step counter service again");
            Intent newIntent = new Intent(this, StepCounterService.class);
            startService(newIntent);
        }
        catch (Exception e){
            Log.d(SaveSportsToDbService.class.getName(), "Save sports to db start service exception : " + e.getMessage());
            CommonUtils.appendLog("Save sports to db start service exception : " + e.getMessage());
        }

    }

    /**
     * Minute rounded down to its five-minute slot, e.g. 17 gives 15; timestamp in seconds;
     * calories use the distance truncated to an int.
     */
    private LocalSport createLocalSport(Date date,int minuteStep){
        LocalSport ls = new LocalSport();
        ls.setMinute(date.getMinute() - (date.getMinute() % 5));
        ls.setHour(date.getHour());
        ls.setDay(date.getDay());
        ls.setMonth(date.getMonth());
        ls.setYear(date.getYear());
        ls.setFlag(0);
        ls.setTimestamp(System.currentTimeMillis() / 1000);
        ls.setMinuteSteps(minuteStep);
        ls.setMinuteDistance(calculateDistance(minuteStep));
        ls.setMinuteCalorie(calculateCalorie((int)ls.getMinuteDistance()));
        ls.setDeviceType("phone");
        return ls;
    }

    /**
     * Step length is height times 35 over 10000: a height of 170 gives 0.595, so 1000 steps give
     * 595.
     */
    private int calculateDistance( int stepCount) {

        int userHeight= User.getCurrentUser(this.getApplicationContext()).getHeightFromSharedPrefs();
        double stepInterval = userHeight * 35 / 10000.0;
        return (int) (stepCount * stepInterval);
    }

    /**
     * Distance times 0.78 times weight over 1000, truncated: 595 with a weight of 70 gives 32.
     */
    private  int calculateCalorie(int distance) {
        float userWeight = User.getCurrentUser(this.getApplicationContext()).getWeightFromSharedPrefs();
        return (int) (distance * 0.78 * userWeight / 1000.0);
    }


}
