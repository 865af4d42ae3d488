/*
 * Shows the withdraw-record layout; it has no data loading or listeners of its own.
 */
package com.teltedor.zqbang.branch.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.teltedor.zqbang.R;

public class WithDrawRecordActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_draw_record);
    }
}
