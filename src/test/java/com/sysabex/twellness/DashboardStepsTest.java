/*
 * Tests how step-sensor readings travel through the step counter service into the dashboard, the
 * local database and the fake backend, and how stored records are merged, cleaned and uploaded.
 * The helpers feed cumulative counter values to registered sensor listeners, fire the repeating
 * save alarm and run the services it starts, and read today's phone row back through DbHelper.
 * Order matters: the sensor must be added before sign-in, and started services must run before
 * walking, so that a listener exists when events are sent. The later tests build rows directly
 * through DbHelper or SportsHelper and check totals, sleep carry-over, boot and shutdown handling.
 * Most of them begin with AppTestSupport.resetAppState and set the predefined key before touching
 * prefs.
 */
package com.sysabex.twellness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import com.sysabex.twellness.model.Date;
import com.sysabex.twellness.model.LocalSport;
import com.sysabex.twellness.model.SportsWithDetails;
import com.sysabex.twellness.stepcounter.FiveMinutePeriodAlarmReceiver;
import com.sysabex.twellness.stepcounter.StepCounterService;
import com.sysabex.twellness.views.dashboard.DashboardFragment;
import com.sysabex.twellness.util.DbHelper;
import com.sysabex.twellness.util.SharedPrefsHelper;
import com.sysabex.twellness.util.SportsHelper;
import com.sysabex.twellness.util.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSensor;

import java.time.LocalDate;
import java.util.Collections;
import java.util.Map;

/** The dashboard fed by the phone's step sensor; background saving of those steps. */
@RunWith(RobolectricTestRunner.class)
public class DashboardStepsTest {

    /**
     * The Robolectric application context that every helper uses; JUnit builds a new instance of
     * the class for each test, so this field and the sensor are per test.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * One sensor object per test, added to the sensor manager and set on every event, so listeners
     * registered for it receive what walk sends.
     */
    private final Sensor stepSensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);

    /**
     * Each value is a cumulative step counter reading, as TYPE_STEP_COUNTER reports it, not a
     * per-event count; the tests expect the difference from the first reading, e.g. 5000 then 6200
     * gives 1200. Events reach only listeners that are already registered.
     */
    private void walk(int... counterValues) {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        for (int value : counterValues) {
            // One event per value, delivered in the given order.
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(stepSensor).setValues(new float[]{value}).build());
        }
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** The repeating save alarm, as BootReceiver sets it: first in a minute, then every five. */
    private ShadowAlarmManager.ScheduledAlarm saveAlarm() {
        // The save alarm is picked out by the receiver class in the intent saved inside its
        // pending intent, not by its time or interval.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName()
                    .equals(FiveMinutePeriodAlarmReceiver.class.getName())) {
                return alarm;
            }
        }
        // No matching alarm gives null; callers either assert it is not null or hand it to
        // fireAlarm.
        return null;
    }

    /**
     * Builds the day key as day/month/year from the app's own Date model, then fetches that day's
     * row for the device type "phone".
     */
    private static SportsWithDetails todaysPhoneRow() {
        Date d = new Date();
        return DbHelper.getInstance(RuntimeEnvironment.getApplication())
                .getSport(d.getDay() + "/" + d.getMonth() + "/" + d.getYear(), "phone");
    }

    /** The dashboard polls the counts every 5 s of the real clock, which the host does not move: one poll now. */
    private static void pollNow(BaseActivity activity) {
        try {
            // The timer is cancelled first so its real-clock polls cannot run alongside the direct
            // call; startSync is then invoked once through reflection.
            Object dashboard = AppTestSupport.currentScreen(activity);
            java.lang.reflect.Field timer = DashboardFragment.class.getDeclaredField("timer");
            timer.setAccessible(true);
            ((java.util.Timer) timer.get(dashboard)).cancel();
            java.lang.reflect.Method startSync = DashboardFragment.class.getDeclaredMethod("startSync");
            startSync.setAccessible(true);
            startSync.invoke(dashboard);
        } catch (ReflectiveOperationException e) {
            // Any reflection failure, such as a renamed field or method, is turned into a failed
            // assertion rather than a checked exception.
            throw new AssertionError(e);
        }
    }

    /**
     * The alarm is fired, then the looper is idled so its broadcast is delivered, and only then
     * are the services it started run; reversing the last two steps would find no started service.
     */
    private void fireSaveAlarm() {
        alarms().fireAlarm(saveAlarm());
        AppTestSupport.idle();
        AppTestSupport.runStartedServices();
    }

    @Test
    public void sensorStepsShowOnTheDashboardAreSavedAtTheAlarmAndUploadedOnPause() {
        // The sensor has to exist before sign-in so that the step counter service can find it when
        // it starts.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(stepSensor);
        BaseActivity activity = AppTestSupport.signedInOnDashboard();
        // Runs the started step counter service so that it registers its sensor listener before
        // walk sends any event.
        AppTestSupport.runStartedServices();
        // 6200 - 5000 = 1200 steps taken since the first reading.
        walk(5000, 6200);
        pollNow(activity);
        final TextView count = (TextView) activity.findViewById(R.id.txtStepCountCurrent);
        // The count is compared in the app's dotted number format, not as raw digits.
        AppTestSupport.waitUntil(() -> count.getText().toString().equals(StringUtils.getDottedNumber(1200)));
        assertEquals("735", ((TextView) activity.findViewById(R.id.txtDistance)).getText().toString());
        // Progress is a float, so it is compared with a 1e-4 tolerance.
        assertEquals(0.87f * 0.12f, ((com.sysabex.connected.health.ui.TfitCircularProgressBar) activity.findViewById(R.id.progress)).getProgress(), 1e-4);

        fireSaveAlarm();
        // After one save alarm, today's phone row in the database holds the same 1200 steps that
        // the dashboard shows.
        AppTestSupport.waitUntil(() -> todaysPhoneRow().calculateTotalStep() == 1200);

        // While the ring fills to the goal and past it, the count reads the steps taken.
        final java.util.List<String> shown = new java.util.ArrayList<>();
        // From here on, every text the step count view receives is recorded so that a passing "0"
        // can be caught.
        count.addTextChangedListener(new android.text.TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {
            }

            public void onTextChanged(CharSequence s, int a, int b, int c) {
            }

            public void afterTextChanged(android.text.Editable s) {
                shown.add(s.toString());
            }
        });
        // 18200 measured against the first reading of 5000 gives the 13200 expected below.
        walk(18200);
        pollNow(activity);
        AppTestSupport.waitUntil(() -> count.getText().toString().equals(StringUtils.getDottedNumber(13200)));
        // The failure message lists every text shown, so the order of updates is visible when it
        // fails.
        assertTrue(shown.toString(), !shown.contains("0"));

        // Leaving the dashboard uploads the saved phone records (the timer stops with it).
        AppTestSupport.controller.pause();
        // The backend keeps rows in a map sorted by date, so lastEntry is the latest day uploaded.
        java.util.TreeMap<java.time.LocalDate, Map<String, String>> sports = AppTestSupport.backend().sports;
        // Only the alarm save reached the database, so the upload carries 1200 and not the 13200
        // shown on screen.
        AppTestSupport.waitUntil(() -> !sports.isEmpty() && "1200".equals(sports.lastEntry().getValue().get("step_count")));
    }

    /** 288 five-minute sleep slots, asleep ("1") from slot from up to slot to, the rest unrecorded. */
    private static String sleepSlots(int from, int to) {
        // 288 slots of five minutes cover 24 hours (24 * 12); the range runs from from, inclusive,
        // to to, exclusive, and every other slot stays "-1".
        java.util.List<String> slots = new java.util.ArrayList<>(Collections.nCopies(288, "-1"));
        for (int i = from; i < to; i++) slots.set(i, "1");
        return String.join(",", slots);
    }

    /**
     * Inserts a phone row with only its date, hour and minute set; the day key is unpadded
     * day/month/year from the LocalDate.
     */
    private static void storePhoneRecord(LocalDate day, int hour, int minute) {
        SportsWithDetails row = new SportsWithDetails(RuntimeEnvironment.getApplication());
        row.setCurrentDate(day.getDayOfMonth() + "/" + day.getMonthValue() + "/" + day.getYear());
        row.setHour(hour);
        row.setMinute(minute);
        row.setDeviceType("phone");
        DbHelper.getInstance(RuntimeEnvironment.getApplication()).insert(row);
    }

    @Test
    public void anEarlierDaysSleepFromMidnightTakesTheTrailOfTheDayBeforeItOnly() {
        BaseActivity activity = AppTestSupport.signedInOnDashboard();
        // Three days back keeps all three stored days, and the day after them, in the past.
        LocalDate slept = LocalDate.now().minusDays(3), next = slept.plusDays(1);
        // the night before slept ends with half an hour of sleep, which the upload of slept takes over
        AppTestSupport.storeDay(slept.minusDays(1), "sleep", "30", "sleep_detail", sleepSlots(282, 288));
        // One asleep slot at midnight, 5 minutes; the expected 35 below is those 5 plus the 30
        // taken over from the night before.
        AppTestSupport.storeDay(slept, "sleep_detail", sleepSlots(0, 1));
        AppTestSupport.storeDay(next);
        // The phone records give these days rows that are waiting to be uploaded when the activity
        // pauses.
        storePhoneRecord(slept, 7, 30);
        storePhoneRecord(next, 8, 15);
        AppTestSupport.controller.pause();
        java.util.TreeMap<LocalDate, Map<String, String>> sports = AppTestSupport.backend().sports;
        // Waits for the last day's upload, whose date carries the 8:15 of its phone record; only
        // then are all three sleep values checked.
        AppTestSupport.waitUntil(() -> sports.get(next).get("sport_date").endsWith(" 8:15:30"));
        // The night before gives its 30 minutes away and reports 0.
        assertEquals("0", sports.get(slept.minusDays(1)).get("sleep"));
        assertEquals("35", sports.get(slept).get("sleep"));
        assertEquals("0", sports.get(next).get("sleep"));
    }

    @Test
    public void cleaningAnOldPhoneRecordKeepsTheBandRecordOfThatDay() {
        AppTestSupport.resetAppState();
        SharedPrefsHelper.getInstance(app).setPreDefinedKey(AppTestSupport.MSISDN);
        // Ten days back makes both rows old enough for cleanData to consider.
        LocalDate old = LocalDate.now().minusDays(10);
        storePhoneRecord(old, 9, 0);
        SportsWithDetails band = new SportsWithDetails(app);
        band.setCurrentDate(old.getDayOfMonth() + "/" + old.getMonthValue() + "/" + old.getYear());
        band.setDeviceType("tfit");
        DbHelper.getInstance(app).insert(band);
        // Cleaning must remove the phone row, leaving nothing to upload, while the band row of the
        // same day stays as the single row of its device type.
        DbHelper.getInstance(app).cleanData();
        assertTrue(DbHelper.getInstance(app).getNotUploadedSports().isEmpty());
        assertEquals(1, android.database.DatabaseUtils.queryNumEntries(DbHelper.getInstance(app).getReadableDatabase(),
                "turkcellfitdata", "devicetype=?", new String[]{"tfit"}));
    }

    @Test
    public void bootRestartsCountingAndTheAlarmSavesTheGrowthInItsSlot() {
        AppTestSupport.resetAppState();
        SharedPrefsHelper prefs = SharedPrefsHelper.getInstance(app);
        prefs.setPreDefinedKey(AppTestSupport.MSISDN);
        com.sysabex.twellness.model.User.getCurrentUser(app).setHeight(175);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(stepSensor);

        // A boot broadcast is expected to schedule the save alarm and start the step counter
        // service.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppTestSupport.idle();
        ShadowAlarmManager.ScheduledAlarm alarm = saveAlarm();
        assertNotNull(alarm);
        // 300000 ms is the five-minute repeat.
        assertEquals(300000, alarm.interval);
        // The first trigger must fall about 60000 ms ahead of now, with 5000 ms allowed for the
        // time the test itself takes.
        assertTrue(Math.abs(alarm.triggerAtTime - System.currentTimeMillis() - 60000) < 5000);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
        assertEquals(StepCounterService.class.getName(), started.getComponent().getClassName());

        AppTestSupport.runStartedServices();
        // 1500 - 300 = 1200 steps.
        walk(300, 1500);
        // The time is taken before the alarm fires so that the slot index below refers to the same
        // five-minute slot.
        Date now = new Date();
        fireSaveAlarm();
        // lastInsertDate is set by the save, so waiting on it shows that the save ran.
        AppTestSupport.waitUntil(() -> !prefs.getString("lastInsertDate").isEmpty());
        AppTestSupport.waitUntil(() -> todaysPhoneRow().calculateTotalStep() == 1200);
        // The slot is hour * 12 + minute / 5 with integer division; e.g. 14:37 gives 168 + 7 =
        // 175.
        assertEquals("1200", todaysPhoneRow().getStepDetail()[now.getHour() * 12 + now.getMinute() / 5]);
        // After the save, the pref holds the total saved so far.
        assertEquals(1200, prefs.getInt("phonestepStatus"));
    }

    /** A phone record of today's slot at hour:minute, as the savers build it: steps, or with flag 1 a sleep reading. */
    private void store(int hour, int minute, int flag, int value) {
        // Fills today's date from the app's Date model; the value goes into minute steps for both
        // kinds, and only the flag tells them apart.
        Date d = new Date();
        LocalSport ls = new LocalSport();
        ls.setHour(hour);
        ls.setMinute(minute);
        ls.setDay(d.getDay());
        ls.setMonth(d.getMonth());
        ls.setYear(d.getYear());
        ls.setFlag(flag);
        ls.setMinuteSteps(value);
        ls.setDeviceType("phone");
        SportsHelper.getInstance(app).addLocalSport(ls, System.currentTimeMillis());
    }

    @Test
    public void savesIntoTodaysRecordKeepItsSleepAndCountEveryMergedSlotInTheTotals() {
        AppTestSupport.resetAppState();
        SharedPrefsHelper.getInstance(app).setPreDefinedKey(AppTestSupport.MSISDN);
        // Sleep reading 2 at 01:00 goes to slot 1 * 12 + 0 = 12; the step readings at 10:00 and
        // 10:05 go to slots 120 and 121.
        store(1, 0, 1, 2);
        store(10, 0, 0, 100);
        store(10, 5, 0, 50);
        SportsWithDetails row = todaysPhoneRow();
        assertEquals("2", row.getSleepDetail()[12]);
        // One asleep slot counts as 5 minutes of sleep, whatever its reading.
        assertEquals(5, row.getTotalSleep());
        // 100 + 50 = 150, so both merged step slots count in the total.
        assertEquals(150, row.getTotalStep());
    }

    @Test
    public void shutdownBeforeTheDaysFirstSaveOrBelowTheSavedTotalAddsNoSteps() {
        AppTestSupport.resetAppState();
        SharedPrefsHelper prefs = SharedPrefsHelper.getInstance(app);
        prefs.setPreDefinedKey(AppTestSupport.MSISDN);
        com.sysabex.twellness.model.User.getCurrentUser(app).setHeight(175);
        Date yesterday = new Date();
        // A last save yesterday means today has had no save yet.
        yesterday.addDay(-1);
        prefs.putString("lastInsertDate", yesterday.getDay() + "/" + yesterday.getMonth() + "/" + yesterday.getYear());
        prefs.putInt("phonestepStatus", 8000);
        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        AppTestSupport.idle();
        // The 8000 in the pref is not added to today when today has not been saved.
        assertEquals(0, todaysPhoneRow().calculateTotalStep());

        Date now = new Date();
        prefs.putString("lastInsertDate", now.getDay() + "/" + now.getMonth() + "/" + now.getYear());
        // The minute is rounded down to its slot start, e.g. 37 becomes 35.
        store(now.getHour(), now.getMinute() - now.getMinute() % 5, 0, 1200);
        // 200 is below the 1200 already saved today, so the shutdown must add nothing and the
        // total stays 1200.
        prefs.putInt("phonestepStatus", 200);
        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        AppTestSupport.idle();
        assertEquals(1200, todaysPhoneRow().calculateTotalStep());
    }

    @Test
    public void uploadMergeIntoTheServersRecordCountsTheSlotsItTook() {
        AppTestSupport.resetAppState();
        SharedPrefsHelper.getInstance(app).setPreDefinedKey(AppTestSupport.MSISDN);
        Date d = new Date();
        String day = d.getDay() + "/" + d.getMonth() + "/" + d.getYear();
        // Two rows for today: one as the server sent it and one from the phone, each with a step
        // slot and a sleep slot.
        SportsWithDetails server = new SportsWithDetails(app), phone = new SportsWithDetails(app);
        server.setCurrentDate(day);
        server.setHour(9);
        // Slot 100 holds 300 steps on the server, and slot 120 holds 100 steps on the phone.
        server.getStepDetail()[100] = "300";
        server.getSleepDetail()[12] = "2";
        SportsWithDetails.makeDataForDB(server);
        server.setTotalStep(300);
        server.setTotalSleep(5);
        phone.setCurrentDate(day);
        phone.getStepDetail()[120] = "100";
        phone.getSleepDetail()[130] = "1";
        SportsWithDetails.makeDataForDB(phone);
        SportsWithDetails merged = SportsWithDetails.mergeSportsFromServer(phone, server);
        // 300 + 100 = 400: the merge counts the step slots it took, not the totals set on the
        // server row.
        assertEquals(400, merged.getTotalStep());
        // Two asleep slots (12 and 130) at 5 minutes each give 10.
        assertEquals(10, merged.getTotalSleep());
    }
}
