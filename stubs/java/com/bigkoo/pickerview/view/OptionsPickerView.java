// Stands in for Android-PickerView 4.x (com.bigkoo.pickerview.view.OptionsPickerView), which Maven Central does not
// serve: one wheel of options, or two linked wheels where the second shows the options of the first's choice.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * Unlike the library, which has up to three linked wheels and hands the listener the clicked view,
 * this stub has at most two, reports 0 for the third and passes null as the view.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final NumberPicker first;
    private final NumberPicker second;
    private List<List<T>> options2Items;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        first = addWheel();
        second = addWheel();
        first.setOnValueChangedListener((picker, oldValue, newValue) -> {
            if (options2Items != null) {
                fill(second, options2Items.get(newValue));
            }
        });
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options2Items = options2Items;
        fill(first, options1Items);
        second.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        if (options2Items != null && !options2Items.isEmpty()) {
            fill(second, options2Items.get(0));
        }
    }

    private void fill(NumberPicker wheel, List<T> items) {
        String[] texts = new String[Math.max(1, items.size())];
        texts[0] = "";
        for (int i = 0; i < items.size(); i++) {
            T item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(0);
    }

    @Override
    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(first.getValue(),
                    options2Items == null ? 0 : second.getValue(), 0, null);
        }
    }
}
