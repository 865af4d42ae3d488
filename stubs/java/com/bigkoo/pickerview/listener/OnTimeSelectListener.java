// Stands in for Android-PickerView 4.x (com.bigkoo.pickerview.listener.OnTimeSelectListener), which Maven Central does not serve.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
