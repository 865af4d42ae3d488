package com.teltedor.zqbang.refactor.picker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.b.a_2;
import com.bigkoo.pickerview.b.b_2;
import com.bigkoo.pickerview.d.e;
import com.teltedor.zqbang.R;

import java.util.Calendar;
import java.util.List;

public class PickerHelper {

    /**
     * Restricts the date range to 2014-01-01 through 2050-12-31 and starts on the current date;
     * the builder passed in is configured and returned for chaining.
     */
    public static b_2 configTimePicker(b_2 pickerBuilder, Context context, final View.OnClickListener confirmListener, final View.OnClickListener cancelListener) {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(2014, Calendar.JANUARY, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2050, Calendar.DECEMBER, 31);
        pickerBuilder
                .f(Color.BLACK)
                .j(Color.LTGRAY)
                .a(2f)
                .a(selectedDate)
                .a(startDate, endDate)
                .a(R.layout.layout_picker_view_custom_date, v -> {
                    // The custom layout must contain tv_finish and iv_cancel as TextViews, or the
                    // cast or listener call fails.
                    TextView finishView = (TextView) v.findViewById(R.id.tv_finish);
                    TextView cancelView = (TextView) v.findViewById(R.id.iv_cancel);
                    finishView.setOnClickListener(confirmListener);
                    cancelView.setOnClickListener(cancelListener);
                })
                .i(18)
                .a(new boolean[]{true, true, true, false, false, false})
                .a("年", "月", "日", "时", "分", "秒")
                .a(1.2f)
                .a(0, 0, 0, 40, 0, -40)
                .e(false)
                .j(context.getResources().getColor(R.color.colorTextBlackLight));
        return pickerBuilder;
    }

    /**
     * The pickerView argument is not used; a fresh options builder is created from the context and
     * listener instead.
     */
    public static void showOptionsPicker(com.bigkoo.pickerview.f.b_2<String> pickerView, List<String> options, Context context, e onOptionsSelectListener) {
        new a_2(context, onOptionsSelectListener)
                .j(Color.BLACK)
                .k(Color.BLACK)
                .i(20)
                .a()
                .a(options);
    }

}
