/*
 * Shows a list of pictures as swipeable, zoomable pages that open at a chosen index and keep a
 * one-based page counter up to date. Each picture comes from the launching intent as either a web
 * address or a local file path. onCreate reads the extras, initViews binds the counter and save
 * button, and initData builds one PhotoView per entry. initData also fills bitmapCache by page
 * index, at once for local files or later in loadImage's callback for web pictures. The pager
 * listener keeps currentPosition current, and the save button uses it to pick the cached bitmap
 * that saveBitmap writes as a JPEG to public storage.
 */
package com.teltedor.zqbang.branch.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.view.adapter.BannerPagerAdapter;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowPhotosOfNetActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView currentPageText;
    private TextView totalPageText;
    private TextView titleText;
    private Button saveButton;
    private ViewPager photoPager;
    private ViewPager previewPager;
    private List<ImageView> imageViews = new ArrayList<ImageView>();
    /**
     * Keys are page indexes as decimal strings ("0", "1", ...), matching the order of pictureUrls.
     * A page with no entry, or a null entry, cannot be saved.
     */
    private Map<String, Bitmap> bitmapCache;  //存储viewpager对应位置的Bitmap，以便于保存本地图片时候使用
    private BannerPagerAdapter pagerAdapter;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;
    /**
     * Written by onPageScrolled and read by onClick to choose which cache key to save.
     */
    private int currentPosition = 0; //当前图片的位置
    private int initialPosition; //起始图片的位置
    /**
     * Comes from the "allpage" extra (default 10) and is only shown in the total label; it is not
     * derived from the size of pictureUrls.
     */
    private int allPageCount;
    int maxPages;
    private List<String> pictureUrls = null;
    Gson gson;
    String jsonTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_photos_of_net);
        bitmapCache = new HashMap<>();
        // Memory and disk caching let a repeated load of the same URL be served locally. RGB_565
        // stores 2 bytes per pixel with no alpha, and considerExifParams applies the photo's EXIF
        // orientation.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        Intent intent = getIntent();
        // The "type" extra is the zero-based index of the first page shown; without it the pager
        // opens on the second picture (index 1).
        initialPosition = intent.getIntExtra("type", 1);
        allPageCount = intent.getIntExtra("allpage", 10);
        currentPosition = initialPosition;
        pictureUrls = (List<String>) intent.getSerializableExtra("picture_list");
        Log.i("json_Array", "json_Array------------pictureUrlList" + pictureUrls.toString());
        initViews();
        initData();
    }

    private void initViews() {
        photoPager = (ViewPager) findViewById(R.id.sp_viewpager);
        photoPager.setPageTransformer(true, new ZoomOutPageTransformer());
        currentPageText = (TextView) findViewById(R.id.sp_text1);
        // The counter is one-based, so a start index of 2 shows "3".
        currentPageText.setText(String.valueOf(initialPosition + 1));

        totalPageText = (TextView) findViewById(R.id.sp_text2);
        totalPageText.setText("" + allPageCount);
        Log.i("json_Array", "json_Array------------8");

        saveButton = (Button) findViewById(R.id.button_activity_show_save);
        saveButton.setOnClickListener(this);
    }

    //初始化数据
    private void initData() {
        for(int i=0;i<pictureUrls.size();i++){
            PhotoView photoView = new PhotoView(this);
            photoView.enable();
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Log.e("initData", "onClick: "+pictureUrls.get(i));
            // Any entry that contains "http" anywhere is treated as remote; every other entry is
            // taken as a file path.
            if (pictureUrls.get(i).indexOf("http") != -1) {
                Glide.with(this).load(pictureUrls.get(i)).placeholder(R.mipmap.bg_default_loading).error(R.mipmap.bg_default_loading).into(photoView);
                // Glide fills the view with a placeholder and then the image, while loadImage
                // loads the same URL again through ImageLoader to obtain a Bitmap for bitmapCache.
                // Its completion callback also sets that bitmap on this view.
                loadImage(pictureUrls.get(i), photoView, String.valueOf(i));
            } else {
                File tempImgFile = new File(pictureUrls.get(i));
                if (tempImgFile.exists()) {
                    // The file is decoded twice, so the view and the cache hold separate Bitmap
                    // objects. If decoding fails, decodeFile returns null and the save button does
                    // nothing on that page.
                    photoView.setImageBitmap(BitmapFactory.decodeFile(pictureUrls.get(i)));
                    bitmapCache.put(String.valueOf(i), BitmapFactory.decodeFile(pictureUrls.get(i)));
                } else {
                    // A missing file gets the placeholder and no cache entry, so it cannot be
                    // saved.
                    photoView.setImageResource(R.mipmap.bg_default_loading);
                }
            }
            // A tap anywhere on a picture closes the screen.
            photoView.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                        finish();
                 }
            });
            imageViews.add(photoView);
        }
        // Pages are added in list order, so page i lines up with cache key String.valueOf(i).
        pagerAdapter = new BannerPagerAdapter(imageViews);
        photoPager.setAdapter(pagerAdapter);
        // false jumps straight to the start page without a scroll animation.
        photoPager.setCurrentItem(initialPosition, false);

        photoPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the leftmost visible page. When swiping from page 2 to page 3 the
                // counter stays at "3" until the swipe settles and then shows "4". When swiping
                // back from 3 to 2 it shows "3" as soon as the drag begins.
                currentPosition = position;
                currentPageText.setText(String.valueOf(currentPosition + 1));
            }

            @Override
            public void onPageSelected(int position) {

            }
        });
    }


    /**
     * Fills bitmapCache under the given key once the picture has loaded, so the save button has
     * the bitmap of that page.
     */
    private void loadImage(String url, final ImageView imageView, final String key) {
        // The load runs in the background. The callbacks store the result under key whether or not
        // that page is still visible.
        imageLoader.loadImage(url, displayOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                Log.e("***", "imageLoder下载开始");
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Log.e("***", "imageLoder失败");
                // A failed load only shows a toast and leaves no cache entry for that page.
                Toast.makeText(ShowPhotosOfNetActivity.this, "图片获取失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Log.e("***", "imageLoder下载完成");
                bitmapCache.put(key,loadedImage);
                imageView.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // While the current page has no cached bitmap the press does nothing and shows no message.
        if(bitmapCache.get(String.valueOf(currentPosition)) != null) {
            Log.e("****bitmapMap.size()","**"+bitmapCache.size()+" currenSelectPosition:"+currentPosition);
            // The broadcast inside saveBitmap is sent through the base context, while its toasts
            // use the activity.
            saveBitmap(getBaseContext(), bitmapCache.get(String.valueOf(currentPosition)));
        }
    }

    public void saveBitmap(Context context, Bitmap bitmap) {
        Log.e("****开始下载","*********");
        // mkdir creates only this one folder and its result is not checked. If the folder is still
        // missing, opening the stream throws FileNotFoundException and the failure toast is shown.
        File appDir = Environment.getExternalStoragePublicDirectory("玩芽");
        Log.e("******appDir:",appDir.toString());
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The name is the current time in milliseconds plus ".jpg".
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting, and JPEG keeps no alpha channel.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            Log.e("*****保存异常信息1", "***err:" + e.getMessage());
            Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
            return;
        } catch (IOException e) {
            Log.e("*****保存异常信息2", "***err:" + e.getMessage());
            Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file
                .getPath()))));
        // The media-scan broadcast and this toast are reached only after the write succeeded,
        // because both catch blocks return early.
        Toast.makeText(this, "图片保存成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * position is the page's offset from the centre in page widths: 0 is centred, -1 is one page
     * to the left, and 1 is one page to the right.
     */
    class ZoomOutPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.75f;

        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);

            } else if (position <= 0) { // [-1,0]
                // Use the default slide transition when moving to the left page
                view.setAlpha(1);
                // Translation and scale are reset here because a page that was earlier on the
                // right side may still carry a shrunk, shifted state.
                view.setTranslationX(0);
                view.setScaleX(1);
                view.setScaleY(1);

            } else if (position <= 1) { // (0,1]
                // Fade the page out.
                view.setAlpha(1 - position);
                // Counteract the default slide transition
                view.setTranslationX(pageWidth * -position);
                // Scale the page down (between MIN_SCALE and 1)
                float scaleFactor = MIN_SCALE
                        + (1 - MIN_SCALE) * (1 - Math.abs(position));
                // At position 0.5 the page has alpha 0.5 and translation -0.5 × width, which holds
                // it in place, and its scale is 0.75 + 0.25 × 0.5 = 0.875. At position 1 it is
                // fully transparent at scale 0.75.
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }
}
