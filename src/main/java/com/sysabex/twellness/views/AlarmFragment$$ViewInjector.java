/*
 * Binds the three AlarmFragment views to their fields by resource id, and clears them again in
 * reset. Each lookup is a required one, so a layout lacking any of these ids fails during inject.
 */
package com.sysabex.twellness.views;

import android.view.View;
import android.widget.TimePicker;

import butterknife.ButterKnife;

import com.sysabex.twellness.R;
import com.sysabex.widget.SysabexButton;
import com.sysabex.widget.SysabexTextView;

public class AlarmFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final AlarmFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.timePicker, "field 'timePicker'");
        target.timePicker = (TimePicker) view;
        view = finder.findRequiredView(source, R.id.setAlarm, "field 'setAlarm'");
        target.setAlarm = (SysabexButton) view;
        view = finder.findRequiredView(source, R.id.alarmHour, "field 'alarmHour'");
        target.alarmHour = (SysabexTextView) view;
    }

    /**
     * Undoes inject by nulling the same three fields, so the fragment no longer holds its views.
     */
    public static void reset(AlarmFragment target) {
        target.timePicker = null;
        target.setAlarm = null;
        target.alarmHour = null;
    }
}
