/*
 * A full-screen image pager: start packs the URL list and starting index into the intent, and
 * onCreate reads them back, builds a PhotoPagerAdapter and moves the pager to the starting page,
 * while the adapter's page-selected callback keeps the n/total label current.
 */
package com.teltedor.zqbang.refactor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.refactor.view.photoview.PhotoPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen zoomable preview of a list of picture URLs, opened at one of them, with "n/total".
 */
public class ImagePreviewActivity extends AppCompatActivity {

    public static void start(Context context, List<String> urls, int position) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        // putStringArrayListExtra requires an ArrayList, so any List is copied into one first; a
        // null urls list throws a NullPointerException here.
        intent.putStringArrayListExtra("urls", new ArrayList<>(urls));
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        ViewPager pager = findViewById(R.id.image_preview_pager);
        TextView indexView = findViewById(R.id.image_preview_index);
        List<String> urls = getIntent().getStringArrayListExtra("urls");
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(this, urls);
        // The label is one-based: selecting page 0 of 5 shows "1/5".
        adapter.setPageSelectedListener(position -> indexView.setText((position + 1) + "/" + urls.size()));
        pager.setAdapter(adapter);
        // Falls back to the first page when no position extra was given, and runs after setAdapter
        // so the pager has pages to move to.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
