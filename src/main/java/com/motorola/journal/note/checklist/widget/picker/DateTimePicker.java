/*
 * Compound view of four wheels (day, hour, minute and AM/PM) that edits one lazily created
 * Calendar and reports edits to a listener. The static update methods take the picker as their
 * first argument, change the Calendar and the cached hour, minute and AM/PM fields, then call
 * notifyDateChanged, which copies those fields into the attached DateTimePickerDialog's calendar.
 * setDateTime works the other way: it loads a time into the Calendar and moves each wheel to
 * match, without notifying. The day wheel shows a seven-day window around the selected date,
 * rebuilt by updateDayPicker.
 */
package com.motorola.journal.note.checklist.widget.picker;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.activity.d_2;

import com.motorola.journal.R;

import handler.PickerHandler;

import app.di.util.AccountUtils;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.Lazy;

import datepicker.ValueChangedListener;
import app.datepicker.OnDateTimeChangedListener;
import app.datepicker.DateTimePickerDialog;
import datepicker.PickerFormatter;
import app.datepicker.CalendarFactory;
import kotlin.LazyKt;

public final class DateTimePicker extends FrameLayout {
    /**
     * Filled with the localised AM and PM strings by updateAmPmPicker; index 0 is AM and 1 is PM,
     * matching Calendar.AM_PM.
     */
    public final String[] amPmLabels = new String[2];
    /**
     * 0 for AM and 1 for PM, as in Calendar.AM_PM; the constructor, setDateTime and updateHour
     * update it only in 12-hour mode.
     */
    public int amPm;
    /**
     * Labels for the seven day-wheel slots; updateDayPicker rewrites all seven on each call.
     */
    public final String[] dayLabels = new String[7];
    /**
     * Only used when non-null; notifyDateChanged casts it to DateTimePickerDialog, so the listener
     * set here must be one.
     */
    public OnDateTimeChangedListener dateTimeListener;
    public final NumberPicker dayPicker;
    /**
     * Backing Calendar for getMDate; created on first access and then shared by every method here.
     */
    public final Lazy mDateLazy$delegate = LazyKt.lazy(CalendarFactory.INSTANCE);
    /**
     * In 24-hour mode this is 0–23. In 12-hour mode the constructor and setDateTime leave it at
     * 1–12, while updateHour turns it back into 0–23 before writing the Calendar.
     */
    public int hourOfDay;
    public final NumberPicker amPmPicker;
    public final NumberPicker hourPicker;
    /**
     * Read once from the system setting at construction; the hour range, the hour formatter and
     * the AM/PM wheel's visibility depend on it.
     */
    public final boolean is24Hour;
    public final NumberPicker minutePicker;
    public int minuteOfHour;
    /**
     * Posted on handler by updateDay, after any pending copy has been removed.
     */
    public final d_2 updateRunnable = new d_2(22, this);
    public final PickerHandler handler;

    /**
     * Reads the initial hour and minute from the Calendar, inflates the layout, then sets up the
     * day, AM/PM, hour and minute wheels in that order. Each wheel gets a ValueChangedListener
     * tagged 0 to 3.
     */
    public DateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        AccountUtils.checkNotNullParameter(context, "context");
        this.hourOfDay = getMDate().get(Calendar.HOUR_OF_DAY);
        this.minuteOfHour = getMDate().get(Calendar.MINUTE);
        boolean is24HourFormat = DateFormat.is24HourFormat(context);
        this.is24Hour = is24HourFormat;
        inflate(context, R.layout.date_time_picker_layout, this);
        View findViewById = findViewById(R.id.day_picker);
        AccountUtils.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        NumberPicker numberPicker = (NumberPicker) findViewById;
        this.dayPicker = numberPicker;
        // Seven slots, indices 0–6, one per entry of dayLabels.
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(6);
        updateDayPicker();
        numberPicker.setOnValueChangedListener(new ValueChangedListener(this, 0));
        if (!is24HourFormat) {
            // -1 is MATCH_PARENT for the height.
            numberPicker.setLayoutParams(new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.date_time_picker_day_width), -1));
        } else {
            numberPicker.setLayoutParams(new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.date_time_picker_day_width), -1));
        }
        NumberPicker amPmNumberPicker;
        // Chinese locales take a different AM/PM wheel from the layout; both branches assign the
        // final amPmPicker.
        if (Locale.getDefault().getLanguage().equals("zh")) {
            View amPmCnView = findViewById(R.id.minutes_am_pm_cn_picker);
            AccountUtils.checkNotNull(amPmCnView);
            NumberPicker cnPicker = (NumberPicker) amPmCnView;
            this.amPmPicker = cnPicker;
            amPmNumberPicker = cnPicker;
        } else {
            View amPmView = findViewById(R.id.minutes_am_pm_picker);
            AccountUtils.checkNotNull(amPmView);
            NumberPicker defaultPicker = (NumberPicker) amPmView;
            this.amPmPicker = defaultPicker;
            amPmNumberPicker = defaultPicker;
        }
        amPmNumberPicker.setMinValue(0);
        amPmNumberPicker.setMaxValue(1);
        // Runs while hourOfDay still holds the 24-hour value, so hours 12–23 select PM.
        updateAmPmPicker();
        amPmNumberPicker.setOnValueChangedListener(new ValueChangedListener(this, 1));
        if (!is24HourFormat) {
            // 0 is View.VISIBLE; in 24-hour mode the wheel keeps the visibility it has in the
            // layout.
            amPmNumberPicker.setVisibility(0);
        }
        View hourView = findViewById(R.id.hour_picker);
        AccountUtils.checkNotNullExpressionValue(hourView, "findViewById(...)");
        NumberPicker hourNumberPicker = (NumberPicker) hourView;
        this.hourPicker = hourNumberPicker;
        // The range is 0–23 in 24-hour mode and 1–12 in 12-hour mode.
        hourNumberPicker.setMaxValue(is24HourFormat ? 23 : 12);
        hourNumberPicker.setMinValue(is24HourFormat ? 0 : 1);
        if (!is24HourFormat) {
            // Calendar.HOUR gives 0–11, and 0 is shown as 12, so 00:30 shows 12 with AM and 12:30
            // shows 12 with PM.
            int hour12 = getMDate().get(Calendar.HOUR);
            this.hourOfDay = hour12 == 0 ? 12 : hour12;
            this.amPm = getMDate().get(Calendar.AM_PM);
        }
        hourNumberPicker.setValue(this.hourOfDay);
        hourNumberPicker.setOnValueChangedListener(new ValueChangedListener(this, 2));
        if (!is24HourFormat) {
            PickerFormatter pickerFormatter = NumberPicker.TWELVE_HOUR_FORMATTER;
            pickerFormatter.format = "%d";
            hourNumberPicker.setFormatter(pickerFormatter);
        } else {
            PickerFormatter defaultFormatter = NumberPicker.DEFAULT_FORMATTER;
            defaultFormatter.format = null;
            hourNumberPicker.setFormatter(defaultFormatter);
        }
        View minuteView = findViewById(R.id.minute_picker);
        AccountUtils.checkNotNullExpressionValue(minuteView, "findViewById(...)");
        NumberPicker minuteNumberPicker = (NumberPicker) minuteView;
        this.minutePicker = minuteNumberPicker;
        // The minute wheel runs 0–59 and uses the default formatter with its pattern cleared.
        minuteNumberPicker.setMaxValue(59);
        minuteNumberPicker.setMinValue(0);
        minuteNumberPicker.setValue(this.minuteOfHour);
        minuteNumberPicker.setOnValueChangedListener(new ValueChangedListener(this, 3));
        PickerFormatter minuteFormatter = NumberPicker.DEFAULT_FORMATTER;
        minuteFormatter.format = null;
        minuteNumberPicker.setFormatter(minuteFormatter);
        // Created last; updateDay posts updateRunnable through it.
        this.handler = new PickerHandler(context);
    }

    /**
     * Stores the new AM/PM index and writes it into Calendar.AM_PM; any value other than 0 is
     * written as PM.
     */
    public static void updateAmPm(DateTimePicker dateTimePicker, int value) {
        dateTimePicker.amPm = value;
        if (value == 0) {
            dateTimePicker.getMDate().set(Calendar.AM_PM, 0);
        } else {
            dateTimePicker.getMDate().set(Calendar.AM_PM, 1);
        }
        dateTimePicker.notifyDateChanged();
    }

    /**
     * In 12-hour mode with PM, moving from 3 to 4 gives hourOfDay 16. Moving from 11 to 12 flips
     * to AM, and 12 AM becomes 0, so the Calendar gets hour 0. In 24-hour mode newHour is written
     * as it is.
     */
    public static void updateHour(DateTimePicker dateTimePicker, int oldHour, int newHour) {
        dateTimePicker.hourOfDay = newHour;
        if (!dateTimePicker.is24Hour) {
            // Crossing between 11 and 12 flips AM/PM.
            if ((oldHour == 11 && newHour == 12) || (oldHour == 12 && newHour == 11)) {
                int newAmPm = dateTimePicker.amPm == 1 ? 0 : 1;
                dateTimePicker.amPm = newAmPm;
                dateTimePicker.amPmPicker.setValue(newAmPm);
            }
            // Converts the 1–12 wheel value to 0–23: 12 AM becomes 0, and every PM hour except 12
            // gains 12.
            int currentAmPm = dateTimePicker.amPm;
            if (currentAmPm == 0) {
                int hour = dateTimePicker.hourOfDay;
                if (hour == 12) {
                    dateTimePicker.hourOfDay = hour - 12;
                }
            } else {
                int hour = dateTimePicker.hourOfDay;
                if (hour != 12) {
                    dateTimePicker.hourOfDay = hour + 12;
                }
            }
            dateTimePicker.getMDate().set(Calendar.AM_PM, dateTimePicker.amPm);
        }
        dateTimePicker.getMDate().set(Calendar.HOUR_OF_DAY, dateTimePicker.hourOfDay);
        dateTimePicker.notifyDateChanged();
    }

    /**
     * Reads the minute straight from the wheel rather than from a passed-in value.
     */
    public static void updateMinute(DateTimePicker this$0) {
        AccountUtils.checkNotNullParameter(this$0, "this$0");
        this$0.minuteOfHour = this$0.minutePicker.getValue();
        this$0.getMDate().set(Calendar.MINUTE, this$0.minuteOfHour);
        this$0.notifyDateChanged();
    }

    /**
     * Shifts the date by the change in slot index; for example, moving from slot 3 to slot 5 adds
     * two days. Calendar.add rolls the month and year over as needed.
     */
    public static void updateDay(DateTimePicker dateTimePicker, int oldValue, int newValue) {
        dateTimePicker.getMDate().add(Calendar.DAY_OF_MONTH, newValue - oldValue);
        PickerHandler pickerHandler = dateTimePicker.handler;
        AccountUtils.checkNotNull(pickerHandler);
        d_2 updateRunnable = dateTimePicker.updateRunnable;
        // Removing first means repeated calls leave one queued copy of updateRunnable.
        pickerHandler.removeCallbacks(updateRunnable);
        pickerHandler.post(updateRunnable);
        dateTimePicker.notifyDateChanged();
    }

    private final Calendar getMDate() {
        return (Calendar) this.mDateLazy$delegate.getValue();
    }

    /**
     * Copies year, month, day, hour and minute into the dialog's own calendar, zeroes the seconds
     * and passes the resulting millis to updateDateText. Without a listener it does nothing.
     */
    public final void notifyDateChanged() {
        OnDateTimeChangedListener onDateTimeChangedListener = this.dateTimeListener;
        if (onDateTimeChangedListener != null) {
            AccountUtils.checkNotNull(onDateTimeChangedListener);
            int year = getMDate().get(Calendar.YEAR);
            int month = getMDate().get(Calendar.MONTH);
            int dayOfMonth = getMDate().get(Calendar.DAY_OF_MONTH);
            int hour = getMDate().get(Calendar.HOUR_OF_DAY);
            int minute = getMDate().get(Calendar.MINUTE);
            DateTimePickerDialog dateTimePickerDialog = (DateTimePickerDialog) onDateTimeChangedListener;
            Calendar calendar = dateTimePickerDialog.calendar;
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);
            dateTimePickerDialog.updateDateText(calendar.getTimeInMillis());
        }
    }

    public final void setDateTime(long timeMillis) {
        getMDate().setTimeInMillis(timeMillis);
        this.hourOfDay = getMDate().get(Calendar.HOUR_OF_DAY);
        this.minuteOfHour = getMDate().get(Calendar.MINUTE);
        // updateAmPmPicker still sees the 24-hour hour here, so its AM/PM choice is right before
        // the 12-hour conversion below.
        updateDayPicker();
        updateAmPmPicker();
        if (!this.is24Hour) {
            // In 12-hour mode hourOfDay now holds Calendar.HOUR, with 0 shown as 12 on the 1–12
            // wheel.
            int hour12 = getMDate().get(Calendar.HOUR);
            this.hourOfDay = hour12 == 0 ? 12 : hour12;
            int amPmValue = getMDate().get(Calendar.AM_PM);
            this.amPm = amPmValue;
            this.amPmPicker.setValue(amPmValue);
        }
        this.hourPicker.setValue(this.hourOfDay);
        this.minutePicker.setValue(this.minuteOfHour);
    }

    /**
     * Selects AM for hourOfDay 0–11 and PM otherwise, which relies on hourOfDay holding a 24-hour
     * value, as it does at both call sites.
     */
    public final void updateAmPmPicker() {
        String string = getResources().getString(R.string.time_format_am);
        String[] strArr = this.amPmLabels;
        strArr[0] = string;
        strArr[1] = getResources().getString(R.string.time_format_pm);
        this.amPmPicker.setDisplayedValues(strArr);
        this.amPmPicker.setValue(this.hourOfDay <= 11 ? 0 : 1);
        this.amPmPicker.invalidate();
    }

    /**
     * Builds the labels on a copy of the Calendar's time, so the Calendar itself is not moved.
     * Normally the window runs from three days before the date to three days after, with the date
     * in slot 3 and wrapping on.
     */
    public final void updateDayPicker() {
        int selectedIndex;
        Calendar today = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        AccountUtils.checkNotNull(getMDate());
        day.setTimeInMillis(getMDate().getTimeInMillis());
        int year = day.get(Calendar.YEAR);
        int month = day.get(Calendar.MONTH);
        int dayOfMonth = day.get(Calendar.DAY_OF_MONTH);
        // At the ends of the supported range the wheel stops wrapping and the window is pinned.
        if (year == 1970 && month == 0 && dayOfMonth >= 1 && dayOfMonth <= 3) {
            day.set(Calendar.YEAR, 1970);
            day.set(Calendar.MONTH, 0);
            day.set(Calendar.DAY_OF_MONTH, 1);
            // Starts one day early because the loop adds a day before each label, so slots 0–6
            // become 1 to 7 January 1970. Days 1, 2 and 3 select slots 0, 1 and 2.
            day.add(Calendar.DAY_OF_MONTH, -1);
            this.dayPicker.setWrapSelectorWheel(false);
            if (dayOfMonth == 1) {
                selectedIndex = 0;
            } else if (dayOfMonth != 2) {
                selectedIndex = dayOfMonth != 3 ? 3 : 2;
            } else {
                selectedIndex = 1;
            }
        } else if (year != 2300 || month != 11 || dayOfMonth < 29 || dayOfMonth > 31) {
            this.dayPicker.setWrapSelectorWheel(true);
            // Four days back, so after the loop's first add slot 0 is three days before the date
            // and slot 3 is the date itself.
            day.add(Calendar.DAY_OF_YEAR, -4);
            selectedIndex = 3;
        } else {
            day.set(Calendar.YEAR, 2300);
            day.set(Calendar.MONTH, 11);
            day.set(Calendar.DAY_OF_MONTH, 25);
            // The slots become 25 to 31 December 2300; days 29, 30 and 31 select slots 4, 5 and 6.
            day.add(Calendar.DAY_OF_MONTH, -1);
            this.dayPicker.setWrapSelectorWheel(false);
            if (dayOfMonth == 29) {
                selectedIndex = 4;
            } else if (dayOfMonth != 30) {
                selectedIndex = dayOfMonth != 31 ? 3 : 6;
            } else {
                selectedIndex = 5;
            }
        }
        this.dayPicker.setDisplayedValues(null);
        int length = this.dayLabels.length;
        for (int index = 0; index < length; index++) {
            day.add(Calendar.DAY_OF_YEAR, 1);
            // A slot with today's year and day of year shows the "today" string instead of a date.
            if (today.get(Calendar.YEAR) == day.get(Calendar.YEAR) && today.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) {
                this.dayLabels[index] = getResources().getString(R.string.duration_picker_today);
            } else {
                TimeZone timeZone = TimeZone.getDefault();
                Locale locale = Locale.getDefault();
                // ICU arranges weekday, short month and day of month in the order the locale uses.
                android.icu.text.DateFormat skeletonFormat = android.icu.text.DateFormat.getInstanceForSkeleton("EEEMMMd", locale);
                String format = skeletonFormat.format(day.getTime());
                AccountUtils.checkNotNullExpressionValue(format, "format(...)");
                this.dayLabels[index] = format;
            }
        }
        this.dayPicker.setDisplayedValues(this.dayLabels);
        this.dayPicker.setValue(selectedIndex);
        this.dayPicker.invalidate();
    }

    public final void setOnDateTimeChangedListener(OnDateTimeChangedListener onDateTimeChangedListener) {
        this.dateTimeListener = onDateTimeChangedListener;
    }
}
