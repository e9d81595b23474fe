/*
 * Puts the times into the query as wakeup_at, alarm_at, sleep_at, so alarm, the third parameter,
 * comes second.
 */
package com.sysabex.twellness.servicemodel;

public class SetSleepSettingsRequest extends BaseRequest {
    public SetSleepSettingsRequest(String wakeup, String sleep, String alarm) {
        setAppServiceUrl(String.format("setting?wakeup_at=%s&alarm_at=%s&sleep_at=%s",wakeup,alarm,sleep));
    }
}
