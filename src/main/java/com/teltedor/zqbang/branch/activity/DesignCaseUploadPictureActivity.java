/*
 * Shows the layout activity_design_case_upload_picture with no behaviour added beyond setting the
 * content view.
 */
package com.teltedor.zqbang.branch.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.teltedor.zqbang.R;

public class DesignCaseUploadPictureActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_case_upload_picture);
    }
}
