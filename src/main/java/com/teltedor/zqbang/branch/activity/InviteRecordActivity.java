/*
 * Only inflates the invite record layout; it extends AppCompatActivity directly, so no
 * BaseActivity hooks apply.
 */
package com.teltedor.zqbang.branch.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.teltedor.zqbang.R;

public class InviteRecordActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_record);
    }
}
