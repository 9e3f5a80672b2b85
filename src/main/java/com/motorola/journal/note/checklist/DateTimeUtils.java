/*
 * Date helpers. One is a shared fixed GMT+08:00 time zone. The other is a formatter that turns a
 * millisecond timestamp into the device's long date format, a space, and its time format.
 */
package com.motorola.journal.note.checklist;

import android.content.Context;
import android.text.format.DateFormat;

import app.di.util.AccountUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public abstract class DateTimeUtils {
    public static final TimeZone gmt8TimeZone;

    static {
        // Builds a calendar in that zone and then discards it; only the zone assigned below is
        // kept.
        AccountUtils.checkExpression(Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00")), "getInstance(...)");
        gmt8TimeZone = TimeZone.getTimeZone("GMT+08:00");
    }

    public static TimeZone getGMT8TimeZone() {
        return gmt8TimeZone;
    }

    public static String formatDateTime(Context context, long time) {
        AccountUtils.checkParameter(context, "context");
        StringBuilder sb = new StringBuilder();
        // Example: time 0 is the epoch, shown as the long date, a space, then the time in the
        // user's 12-hour or 24-hour setting.
        Date date = new Date(time);
        sb.append(DateFormat.getLongDateFormat(context).format(date));
        sb.append(' ');
        sb.append(DateFormat.getTimeFormat(context).format(date));
        String string = sb.toString();
        AccountUtils.checkExpression(string, "toString(...)");
        return string;
    }
}
