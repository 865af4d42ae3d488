// Stands in for Android-PickerView 4.x (com.bigkoo.pickerview.view.TimePickerView), which Maven Central does not serve:
// wheels for the date fields chosen with setType, within the years of setRangDate, starting at setDate.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * Unlike the library, which also clips months, days and smaller fields at the ends of setRangDate
 * and passes the clicked view to onTimeSelect, this stub bounds only the year wheel and passes
 * null.
 */
public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] wheels = new NumberPicker[6];

    public TimePickerView(PickerOptions options) {
        super(options);
        int[][] ranges = {{options.startDate == null ? 1900 : options.startDate.get(Calendar.YEAR),
                options.endDate == null ? 2100 : options.endDate.get(Calendar.YEAR)}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < wheels.length; i++) {
            final String label = options.labels[i];
            wheels[i] = addWheel();
            wheels[i].setMinValue(ranges[i][0]);
            wheels[i].setMaxValue(ranges[i][1]);
            wheels[i].setFormatter(value -> value + label);
            wheels[i].setOnValueChangedListener((picker, oldValue, newValue) -> fitDays());
            wheels[i].setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
        }
        setDate(options.date == null ? Calendar.getInstance() : options.date);
    }

    public void setDate(Calendar date) {
        wheels[2].setMaxValue(31);
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setValue(date.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0));
        }
        fitDays();
    }

    /** Keeps the day wheel within the days of the picked month. */
    private void fitDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1);
        wheels[2].setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            Calendar picked = Calendar.getInstance();
            picked.clear();
            picked.set(wheels[0].getValue(), wheels[1].getValue() - 1, wheels[2].getValue(),
                    wheels[3].getValue(), wheels[4].getValue(), wheels[5].getValue());
            mPickerOptions.timeSelectListener.onTimeSelect(picked.getTime(), null);
        }
    }
}
