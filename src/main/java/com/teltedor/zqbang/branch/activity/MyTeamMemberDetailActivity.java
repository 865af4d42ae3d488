/*
 * Activity that only sets the activity_my_team_member_detail layout as its content and adds no
 * behavior of its own.
 */
package com.teltedor.zqbang.branch.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.teltedor.zqbang.R;

public class MyTeamMemberDetailActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team_member_detail);
    }
}
