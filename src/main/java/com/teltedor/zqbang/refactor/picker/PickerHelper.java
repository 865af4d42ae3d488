/*
 * Applies shared styling to third-party date and option pickers. configTimePicker configures the
 * caller's TimePickerBuilder and returns that same builder, leaving build to the caller.
 * showOptionsPicker builds a new options picker itself.
 */
package com.teltedor.zqbang.refactor.picker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.teltedor.zqbang.R;

import java.util.Calendar;
import java.util.List;

public class PickerHelper {

    public static TimePickerBuilder configTimePicker(TimePickerBuilder pickerBuilder, Context context, final View.OnClickListener confirmListener, final View.OnClickListener cancelListener) {
        // The picker opens on the current date, within 1 January 2014 to 31 December 2050. The
        // bounds keep the current time of day because only the date fields are set.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(2014, Calendar.JANUARY, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2050, Calendar.DECEMBER, 31);
        pickerBuilder
                .setTitleColor(Color.BLACK)
                .setDividerColor(Color.LTGRAY)
                .setLineSpacingMultiplier(2f)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.layout_picker_view_custom_date, v -> {
                    TextView finishView = v.findViewById(R.id.tv_finish);
                    TextView cancelView = v.findViewById(R.id.iv_cancel);
                    finishView.setOnClickListener(confirmListener);
                    cancelView.setOnClickListener(cancelListener);
                })
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false)
                .setDividerColor(context.getResources().getColor(R.color.colorTextBlackLight));
        return pickerBuilder;
    }

    public static void showOptionsPicker(com.bigkoo.pickerview.view.OptionsPickerView<String> pickerView, List<String> options, Context context, OnOptionsSelectListener onOptionsSelectListener) {
        // Builds a new picker and loads options into it; the pickerView argument is not read, and
        // the built picker is not returned.
        new OptionsPickerBuilder(context, onOptionsSelectListener)
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build()
                .setPicker(options);
    }

}
