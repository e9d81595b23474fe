/*
 * On each broadcast it receives, stores one last database row for the current five-minute slot
 * with today's steps from shared preferences not yet in the database, built with the same slot
 * rounding, distance and calorie formulas as the periodic save. Unlike that save it changes
 * neither the preference counters nor lastInsertDate.
 */
package com.sysabex.twellness.stepcounter;

import android.content.BroadcastReceiver;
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

public class ShutDownReceiver extends BroadcastReceiver {
    /**
     * Set at the start of onReceive and used by the distance and calorie helpers, which read the
     * user's height and weight through it.
     */
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        Date today = new Date();
        // Same unpadded day/month/year key as the periodic save uses, so both read the same day's
        // rows.
        String todayStr = String.valueOf(today.getDay()).concat("/").concat(String.valueOf(today.getMonth())).concat("/").concat(String.valueOf(today.getYear()));

        int dailyTotalStepsFromDb = DbHelper.getInstance(context).getSport(todayStr,"phone").calculateTotalStep();
        String lastInsertDateStr = SharedPrefsHelper.getInstance(context).getString("lastInsertDate");
        // Until the first periodic save of a new day, prefs still hold yesterday's total: that counts
        // as 0 here, as after the periodic save's daily reset.
        int dailyTotalStepsFromShared = lastInsertDateStr.isEmpty() || todayStr.equalsIgnoreCase(lastInsertDateStr)
                ? SharedPrefsHelper.getInstance(context).getInt("phonestepStatus") : 0;

        // Prefs below the saved total store a zero-step row, as the periodic save does.
        LocalSport localSport = createLocalSport(today,Math.max(0, dailyTotalStepsFromShared - dailyTotalStepsFromDb));
        CommonUtils.appendLog("ShutDownRec-onreceive" + "StepToAdd : " + String.valueOf(localSport.getMinuteSteps()));
        Log.d("ShutDownRec-onreceive", "StepToAdd" + String.valueOf(localSport.getMinuteSteps()));
        Calendar cal = Calendar.getInstance();
        // Row timestamp from the slot fields with seconds fixed at 20, as in the periodic save.
        cal.set(localSport.getYear(), localSport.getMonth(), localSport.getDay(),
                localSport.getHour(), localSport.getMinute(), 20);
        SportsHelper.getInstance(context).addLocalSport(localSport, cal.getTimeInMillis());
    }


    /**
     * Builds the row as the periodic save does: minute rounded down to its slot (43 gives 40),
     * timestamp in seconds, calories from the truncated distance.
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
     * Height times 35 over 10000 per step, e.g. height 180 gives 0.63, so 200 steps give 126.
     */
    private int calculateDistance( int stepCount) {

        int userHeight= User.getCurrentUser(this.context).getHeightFromSharedPrefs();
        double stepInterval = userHeight * 35 / 10000.0;
        return (int) (stepCount * stepInterval);
    }

    private  int calculateCalorie(int distance) {
        float userWeight = User.getCurrentUser(this.context).getWeightFromSharedPrefs();
        return (int) (distance * 0.78 * userWeight / 1000.0);
    }

}
