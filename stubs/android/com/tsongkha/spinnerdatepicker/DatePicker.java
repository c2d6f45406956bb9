// Stand-in for SpinnerDatePicker's DatePicker: day, month and year spinners (platform NumberPickers
// styled by the spinner theme, in the locale's order) kept within a minimum and maximum date.
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;

public class DatePicker extends FrameLayout {
    private final NumberPicker daySpinner;
    private final NumberPicker monthSpinner;
    private final NumberPicker yearSpinner;
    private final String[] monthNames = Arrays.copyOf(new DateFormatSymbols().getShortMonths(), 12);
    private final Calendar current = Calendar.getInstance();
    private final Calendar minDate = Calendar.getInstance();
    private final Calendar maxDate = Calendar.getInstance();
    private OnDateChangedListener onDateChangedListener;

    DatePicker(Context context, int numberPickerStyle) {
        super(context);
        Context themed = numberPickerStyle != 0 ? new ContextThemeWrapper(context, numberPickerStyle) : context;
        daySpinner = new NumberPicker(themed);
        monthSpinner = new NumberPicker(themed);
        yearSpinner = new NumberPicker(themed);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (char field : android.text.format.DateFormat.getDateFormatOrder(context)) {
            NumberPicker spinner = field == 'd' ? daySpinner : field == 'M' ? monthSpinner : yearSpinner;
            spinner.setWrapSelectorWheel(false);
            spinner.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            row.addView(spinner, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        NumberPicker.OnValueChangeListener changed = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                int year = current.get(Calendar.YEAR);
                int month = current.get(Calendar.MONTH);
                int day = current.get(Calendar.DAY_OF_MONTH);
                if (picker == daySpinner) {
                    day = newVal;
                } else if (picker == monthSpinner) {
                    month = newVal;
                } else {
                    year = newVal;
                }
                setDate(year, month, day);
                if (onDateChangedListener != null) {
                    onDateChangedListener.onDateChanged(DatePicker.this, getYear(), getMonth(), getDayOfMonth());
                }
            }
        };
        daySpinner.setOnValueChangedListener(changed);
        monthSpinner.setOnValueChangedListener(changed);
        yearSpinner.setOnValueChangedListener(changed);
    }

    void init(Calendar date, Calendar min, Calendar max, boolean isDayShown, OnDateChangedListener listener) {
        minDate.setTimeInMillis(min.getTimeInMillis());
        maxDate.setTimeInMillis(max.getTimeInMillis());
        daySpinner.setVisibility(isDayShown ? VISIBLE : GONE);
        onDateChangedListener = listener;
        setDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    /** Sets the date (a day past the month's end becomes its last day), keeps it within the limits. */
    private void setDate(int year, int month, int day) {
        current.clear();
        current.set(year, month, 1);
        current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (current.before(minDate)) {
            current.setTimeInMillis(minDate.getTimeInMillis());
        } else if (current.after(maxDate)) {
            current.setTimeInMillis(maxDate.getTimeInMillis());
        }
        boolean minYear = current.get(Calendar.YEAR) == minDate.get(Calendar.YEAR);
        boolean maxYear = current.get(Calendar.YEAR) == maxDate.get(Calendar.YEAR);
        int firstMonth = minYear ? minDate.get(Calendar.MONTH) : 0;
        int lastMonth = maxYear ? maxDate.get(Calendar.MONTH) : 11;
        boolean minMonth = minYear && current.get(Calendar.MONTH) == minDate.get(Calendar.MONTH);
        boolean maxMonth = maxYear && current.get(Calendar.MONTH) == maxDate.get(Calendar.MONTH);
        setRange(yearSpinner, minDate.get(Calendar.YEAR), maxDate.get(Calendar.YEAR), null, current.get(Calendar.YEAR));
        setRange(monthSpinner, firstMonth, lastMonth, Arrays.copyOfRange(monthNames, firstMonth, lastMonth + 1), current.get(Calendar.MONTH));
        setRange(daySpinner, minMonth ? minDate.get(Calendar.DAY_OF_MONTH) : 1,
                maxMonth ? maxDate.get(Calendar.DAY_OF_MONTH) : current.getActualMaximum(Calendar.DAY_OF_MONTH),
                null, current.get(Calendar.DAY_OF_MONTH));
    }

    private static void setRange(NumberPicker spinner, int min, int max, String[] labels, int value) {
        spinner.setDisplayedValues(null);
        spinner.setMinValue(min);
        spinner.setMaxValue(max);
        spinner.setDisplayedValues(labels);
        spinner.setValue(value);
    }

    public void updateDate(int year, int month, int dayOfMonth) {
        setDate(year, month, dayOfMonth);
    }

    public int getYear() {
        return current.get(Calendar.YEAR);
    }

    public int getMonth() {
        return current.get(Calendar.MONTH);
    }

    public int getDayOfMonth() {
        return current.get(Calendar.DAY_OF_MONTH);
    }

    public interface OnDateChangedListener {
        void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }
}
