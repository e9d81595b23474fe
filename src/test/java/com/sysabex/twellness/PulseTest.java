/*
 * Measures a pulse from synthetic camera preview frames and checks the reading on screen, in
 * today's stored sport record, in the backend's sports data and on the activity summary graph.
 * startMeasuring opens the pulse screen and presses Start, then reaches into the screen for its
 * camera. feed pushes frames into that camera's preview callback while advancing the shared clock
 * one frame at a time, so the screen sees a timed signal. measure feeds 11 seconds of frames and
 * reads the shown value. The last test builds a day's pulse graph directly through AndroidPlotAPI
 * and checks its background series.
 */
package com.sysabex.twellness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.sysabex.twellness.model.Date;
import com.sysabex.twellness.util.DbHelper;
import com.sysabex.twellness.views.PulseFragment;
import com.sysabex.twellness.views.activitysummary.ActivitySummaryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The camera's preview frames give a pulse that is stored, sent and shown on the pulse page. */
@RunWith(RobolectricTestRunner.class)
public class PulseTest {

    /**
     * 33 ms between frames, about 30 frames a second.
     */
    private static final long FRAME_MILLIS = 33;

    /** Dashboard menu, Measure pulse (unless on it already), Start: the camera the screen opened. */
    private static Camera startMeasuring(BaseActivity activity) throws Exception {
        if (!(AppTestSupport.currentScreen(activity) instanceof PulseFragment)) {
            AppTestSupport.openRightIconMenu(activity, R.id.linMeasurePulse);
        }
        PulseFragment screen = (PulseFragment) AppTestSupport.currentScreen(activity);
        AppTestSupport.tap(activity.findViewById(R.id.btnStartPulse));
        java.lang.reflect.Field camera = PulseFragment.class.getDeclaredField("camera");
        camera.setAccessible(true);
        // The camera field is private, so reflection is used; the frames must go to this same
        // Camera instance for the screen's callback to see them.
        return (Camera) camera.get(screen);
    }

    /**
     * Feeds frames for the given time: a fingertip's red level (about 195..225, with up to +/-noise
     * levels of camera noise) rising and falling bpm times a minute, or, with bpm 0, the dark frames
     * of an uncovered lens.
     */
    private static void feed(Camera camera, int bpm, int noise, long millis) {
        // Frames are timed by the shared clock: animations still running on earlier tests' screens
        // must not move it (an unpaused Choreographer advances the clock a frame at a time).
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        Camera.Size size = camera.getParameters().getPreviewSize();
        int frameSize = size.width * size.height;
        // A fixed seed makes the noise, and so the measured pulse, the same on every run.
        java.util.Random random = new java.util.Random(9);
        for (long t = 0; t < millis; t += FRAME_MILLIS) {
            // nextInt(2 * noise + 1) - noise gives an integer in [-noise, noise], and 0 when noise
            // is 0. One sine period lasts 60000 / bpm ms, so at 72 bpm a beat spans about 833 ms,
            // roughly 25 frames.
            double red = bpm == 0 ? 40 : 210 + 15 * Math.sin(2 * Math.PI * bpm * t / 60000.0) + random.nextInt(2 * noise + 1) - noise;
            // Frame layout is frameSize luma bytes followed by half as many chroma bytes, hence
            // 3/2.
            byte[] frame = new byte[frameSize * 3 / 2];
            // Inverts R = 1.164 * (Y - 16) with neutral chroma; for example, red 210 gives Y = 16
            // + 180.4, rounded to 196. The byte cast keeps the low 8 bits of values above 127.
            java.util.Arrays.fill(frame, 0, frameSize, (byte) Math.round(16 + red / 1.164));
            // 128 is the neutral chroma value, so the red level depends on luma alone.
            java.util.Arrays.fill(frame, frameSize, frame.length, (byte) 128);
            shadowOf(camera).invokePreviewCallback(frame);
            // Advances the clock by one frame so consecutive frames are 33 ms apart in the
            // screen's timing.
            AppTestSupport.idleFor(FRAME_MILLIS);
        }
    }

    private static String todaysHeartDetail(BaseActivity activity) {
        Date d = new Date();
        // Today's record is looked up by day/month/year joined with slashes and the "phone"
        // source; its heart detail begins with the latest pulse.
        return DbHelper.getInstance(activity).getSport(d.getDay() + "/" + d.getMonth() + "/" + d.getYear(), "phone").getHeartDetailString();
    }

    private static int measure(BaseActivity activity, int bpm, int noise) throws Exception {
        // 11,000 ms at 33 ms per frame is 334 frames (t = 0 through 10,989).
        feed(startMeasuring(activity), bpm, noise, 11000);
        String shown = ((TextView) activity.findViewById(R.id.txtPulseValue)).getText().toString();
        // Strips the " BPM" suffix; text that is not a number makes parseInt throw.
        int pulse = Integer.parseInt(shown.replace(" BPM", ""));
        // Accepts the reading if it is within 2 of the fed rate, and shows the text on failure.
        assertTrue(shown, Math.abs(pulse - bpm) <= 2);
        return pulse;
    }

    @Test
    public void pulseFromTheCameraIsStoredSentAndShownOnThePulsePage() throws Exception {
        BaseActivity activity = AppTestSupport.signedInOnDashboard();
        measure(activity, 72, 0);
        // noise on the camera's level adds no beats
        int pulse = measure(activity, 110, 3);
        // After two measurements, the stored detail starts with the second pulse.
        assertTrue(todaysHeartDetail(activity).startsWith(pulse + ","));
        java.util.TreeMap<java.time.LocalDate, Map<String, String>> sports = AppTestSupport.backend().sports;
        // The upload runs asynchronously, so this polls until the newest backend entry carries the
        // same pulse.
        AppTestSupport.waitUntil(() -> !sports.isEmpty() && sports.lastEntry().getValue().get("heart_detail").startsWith(pulse + ","));

        AppTestSupport.tap(activity.findViewById(R.id.imgPulseClose));
        activity.findViewById(R.id.imgSteps).performClick();
        AppTestSupport.idle();
        AppTestSupport.waitUntil(() -> AppTestSupport.currentScreen(activity) instanceof ActivitySummaryFragment
                && activity.findViewById(R.id.pagerGraph) != null);
        ((ViewPager) activity.findViewById(R.id.pagerGraph)).setCurrentItem(3);
        AppTestSupport.waitUntil(() -> AppTestSupport.plottedValues(activity.findViewById(R.id.pagerGraph)).stream()
                .anyMatch(v -> v.intValue() == pulse));
    }

    @Test
    public void noReadingWithoutAFingerAndTheCountRestartsWhenItLifts() throws Exception {
        BaseActivity activity = AppTestSupport.signedInOnDashboard();
        Camera camera = startMeasuring(activity);
        TextView text = (TextView) activity.findViewById(R.id.txtPulseValue);
        feed(camera, 0, 0, 11000);
        // Eleven seconds of dark frames produce the cover-camera prompt instead of a value.
        assertEquals(activity.getString(R.string.pulse_cover_camera), text.getText().toString());
        feed(camera, 72, 0, 6000);
        // A 100 ms dark gap (four frames, t = 0, 33, 66, 99) splits 12 seconds of finger into two
        // 6-second runs. The screen still shows measuring and stores only zeros, so lifting the
        // finger restarts the count instead of adding the runs.
        feed(camera, 0, 0, 100);
        feed(camera, 72, 0, 6000);
        assertEquals(activity.getString(R.string.pulse_measuring), text.getText().toString());
        assertEquals("0,0,0,0,0,0,0", todaysHeartDetail(activity));
    }

    @Test
    public void eachSlotOfTheDaysPulseGraphHasItsBackgroundColumn() {
        BaseActivity activity = AppTestSupport.launch();
        com.androidplot.xy.XYPlot plot = new com.androidplot.xy.XYPlot(activity, null);
        Number[] slots = {0, 10, 20, 30, 40, 50, 60, 70};
        com.sysabex.twellness.util.AndroidPlotAPI.prepareGraphPulseToday(plot, slots, 120, new Number[][]{{72, 80}});
        com.androidplot.xy.XYSeries background = plot.getSeriesListForRenderer(
                com.sysabex.twellness.model.graph.GraphBackgroundBarRenderer.class).get(0);
        // One background column per slot, eight here, with the last at x = 70.
        assertEquals(slots.length, background.size());
        assertEquals(70, background.getX(slots.length - 1).intValue());
    }
}
