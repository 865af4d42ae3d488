/*
 * Shows one of four shareable posters (company card, design case, activity or build site), chosen
 * by an integer intent extra. Each poster is filled from intent extras, stored preferences or a
 * network response, and carries a QR code for a web page about the item. The static start methods
 * put the type and its payload into the intent. onCreate reads the type, and showLayoutForType
 * inflates the matching layout and runs its init method, which finds views, registers a long press
 * on the root view and fills the fields. A long press opens a bottom dialog whose save action
 * passes the window's decor view to an ImageSaver.
 */
package com.teltedor.zqbang.branch.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cyveto.soulrelay.utils.imageloader.ImageLoader;
import com.bumptech.glide.Glide;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.branch.bean.CompanyWebBean;
import com.teltedor.zqbang.branch.model.sub.BuildSite;
import com.teltedor.zqbang.common.callback.DialogListener;
import com.teltedor.zqbang.common.callback.SaveListener;
import com.teltedor.zqbang.common.media.ImageSaver;
import com.teltedor.zqbang.refactor.entity.DesignDetailWrapper;
import com.teltedor.zqbang.refactor.entity.MyActivityDetail;
import com.teltedor.zqbang.rx.HttpObserver;
import com.teltedor.zqbang.rx.SchedulerTransformers;
import com.teltedor.zqbang.util.BarcodeUtil;
import com.teltedor.zqbang.util.JsonUtil;
import com.teltedor.zqbang.util.ZqbPreferences;
import com.teltedor.zqbang.view.CenterDialogHelper;
import com.brasavik.common.http.HttpClientFactory;
import com.teltedor.zqbang.api.service.ApiService;

@SuppressWarnings("unchecked")
public class PosterActivity extends AppCompatActivity implements View.OnLongClickListener {
    /**
     * Values of the "POSTERTYPE" extra, matched in showLayoutForType.
     */
    public static final int POSTER_OFFICIAL = 1;//公司名片
    public static final int POSTER_DESIGN = 2;//案例分享
    public static final int POSTER_ACTIVITY = 3;//活动分享
    public static final int POSTER_SITE = 4;//工地分享
    /**
     * Set once in onCreate and only used to pick the layout and init method.
     */
    private int posterType;
    private TextView titleText;
    private TextView provinceText, cityText, phoneText, addressText, caseText, siteText;//公司名片
    private ImageView iconImage, ercodeImage;//公司名片
    private ImageView contentImage, caseErcodeImage;//海报
    private TextView caseTitleText, introText, caseAddressText, houseTypeText, areaText, stateText;//案例介绍
    private TextView siteNameText;
    private TextView siteAddressText;
    private ImageView siteErcodeImage;
    private TextView siteTypeText;
    private TextView activityTitleText;
    private TextView activityTimeText;
    private TextView activityIntroText;
    private ImageView activityErcodeImage;
    private TextView useRulesText;
    private ImageView activityBgImage;
    /**
     * Built on the first long press and reused for every later one.
     */
    private CenterDialogHelper posterDialog;
    /**
     * Built on the first save and reused, so its listener is attached once.
     */
    private ImageSaver posterGenerator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields 0, which matches no case in showLayoutForType, so no content view
        // is set and no init method runs.
        posterType = getIntent().getIntExtra("POSTERTYPE", 0);
        showLayoutForType();
    }

    /**
     * 活动二维码启动
     */
    public static void startForActivity(Context context, String id) {
        Intent intent = new Intent(context, PosterActivity.class);
        intent.putExtra("POSTERTYPE", POSTER_ACTIVITY);
        // Only the id travels in the intent; initActivityView reads it back under the same key and
        // fetches the details.
        intent.putExtra("activity_id", id);
        context.startActivity(intent);
    }

    /**
     * 工地分享二维码启动
     */
    public static void startForSite(Context context, BuildSite site) {
        Intent intent = new Intent(context, PosterActivity.class);
        intent.putExtra("POSTERTYPE", POSTER_SITE);
        // Read back with getSerializableExtra under the same key in initSiteView, so the key
        // strings in both places must stay in step.
        intent.putExtra("site_detail", site);
        context.startActivity(intent);
    }

    /**
     * 案例分享二维码启动
     */
    public static void startForDesign(Context context, DesignDetailWrapper detail) {
        Intent intent = new Intent(context, PosterActivity.class);
        intent.putExtra("POSTERTYPE", POSTER_DESIGN);
        // Read back as a DesignDetailWrapper in initCaseView under the same key.
        intent.putExtra("design_detail", detail);
        context.startActivity(intent);
    }


    /**
     * setContentView must come before each init method, because those methods look up views by id
     * in the layout just inflated.
     */
    private void showLayoutForType() {
        switch (posterType) {
            case POSTER_OFFICIAL:
                setContentView(R.layout.official_poster_item);
                initOfficialView();
                break;
            case POSTER_DESIGN:
                setContentView(R.layout.case_poster_item);
                initCaseView();
                break;
            case POSTER_ACTIVITY:
                setContentView(R.layout.activity_poster_item);
                initActivityView();
                break;
            case POSTER_SITE:
                setContentView(R.layout.activity_site_item);
                initSiteView();
                break;
        }
    }

    private void initOfficialView() {
        iconImage = (ImageView) findViewById(R.id.icon_image);
        titleText = (TextView) findViewById(R.id.title_tex);
        provinceText = (TextView) findViewById(R.id.province_text);
        cityText = (TextView) findViewById(R.id.city_text);
        phoneText = (TextView) findViewById(R.id.phone_text);
        addressText = (TextView) findViewById(R.id.address_text);
        caseText = (TextView) findViewById(R.id.case_text);
        siteText = (TextView) findViewById(R.id.site_text);
        ercodeImage = (ImageView) findViewById(R.id.ercode);

        // This long press is the only route to the save dialog, and each init method registers it
        // on the same root id.
        findViewById(R.id.father_view).setOnLongClickListener(this);
        // The card's fields are filled only when the company request succeeds.
        loadCompanyInfo();
    }

    private void initCaseView() {
        contentImage = (ImageView) findViewById(R.id.content_image);
        caseErcodeImage = (ImageView) findViewById(R.id.ercode);
        caseTitleText = (TextView) findViewById(R.id.tite_case_text);
        introText = (TextView) findViewById(R.id.introduce_text);
        caseAddressText = (TextView) findViewById(R.id.address_case_text);
        houseTypeText = (TextView) findViewById(R.id.hosetype_case_text);
        areaText = (TextView) findViewById(R.id.area_case_text);
        stateText = (TextView) findViewById(R.id.state_case_text);
        findViewById(R.id.father_view).setOnLongClickListener(this);
        // A null extra leaves the layout as inflated, with no text and no QR code.
        DesignDetailWrapper designDetail = (DesignDetailWrapper) getIntent().getSerializableExtra("design_detail");
        if (designDetail != null) {
            //加载视图
            ImageLoader.getInstance().loadImage(designDetail.getProductCover(), contentImage);
            caseTitleText.setText(designDetail.getProductName());
            String province = orEmpty(designDetail.getProjectProvince());
            String city = orEmpty(designDetail.getProjectCity());
            String district = orEmpty(designDetail.getProjectDistrict());
            String streetAddress = orEmpty(designDetail.getProjectDetailedAddress());
            // Missing parts become empty, but their separators stay. For example, "A", null, "C",
            // "" gives "A  C ", with a double space and a trailing space.
            String finalAddress = province + " " + city + " " + district + " " + streetAddress;
            caseAddressText.setText(finalAddress);
            houseTypeText.setText(designDetail.getDecorationHouseType());
            areaText.setText(designDetail.getDecorationHouseArea());
            introText.setText(designDetail.getProjectDec());
            // Falls back to a default company label when no name has been stored.
            String companyName = ZqbPreferences.getString(this, "companyName", "本公司");
            stateText.setText(companyName + "版权所有");
            // When no company id is stored, -1 is used, so the link carries cId=-1.
            String companyId = ZqbPreferences.getInt(PosterActivity.this, "companyId", -1) + "";
            String url = String.format("http://biz.vendor.example/bcard/#/caseDetail?id=%s&cId=%s", designDetail.getId(), companyId);
            // An image view reports width and height of zero before layout, so the QR bitmap is
            // built in a global-layout callback, once the view has its measured size.
            caseErcodeImage.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                Bitmap b = BarcodeUtil.createQrCode(url, caseErcodeImage.getWidth(), caseErcodeImage.getHeight());
                caseErcodeImage.setImageBitmap(b);
            });
        }
    }

    /**
     * Turns null and "" into "", so the address join never writes the text "null".
     */
    private String orEmpty(String origin) {
        if (TextUtils.isEmpty(origin)) {
            origin = "";
        }
        return origin;
    }

    private void initSiteView() {
        siteErcodeImage = (ImageView) findViewById(R.id.ercode_image);
        siteNameText = (TextView) findViewById(R.id.name_text);
        siteAddressText = (TextView) findViewById(R.id.intro_text);
        siteTypeText = (TextView) findViewById(R.id.tv_site_style);
        findViewById(R.id.father_view).setOnLongClickListener(this);
        // A null extra leaves the layout unfilled.
        BuildSite buildSite = (BuildSite) getIntent().getSerializableExtra("site_detail");
        if (buildSite != null) {
            siteNameText.setText(buildSite.getBuildName());
            String province = orEmpty(buildSite.getProjectProvince());
            String city = orEmpty(buildSite.getProjectCity());
            String district = orEmpty(buildSite.getProjectDistrict());
            String streetAddress = orEmpty(buildSite.getProjectDetailedAddress());
            // Same join as in the design poster, so missing parts leave extra spaces.
            String finalAddress = province + " " + city + " " + district + " " + streetAddress;
            siteAddressText.setText(finalAddress);
            siteTypeText.setText(buildSite.getDecorationStyle());
            String companyId = ZqbPreferences.getInt(PosterActivity.this, "companyId", -1) + "";
            // The site link has the same shape as the case link, with siteDetail in place of
            // caseDetail.
            String siteUrl = String.format("http://biz.vendor.example/bcard/#/siteDetail?id=%s&cId=%s", buildSite.getId(), companyId);
            siteErcodeImage.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                Bitmap b = BarcodeUtil.createQrCode(siteUrl, siteErcodeImage.getWidth(), siteErcodeImage.getHeight());
                siteErcodeImage.setImageBitmap(b);
            });
        }
    }

    private void initActivityView() {
        activityTitleText = (TextView) findViewById(R.id.tite_text);
        activityTimeText = (TextView) findViewById(R.id.time_text);
        activityIntroText = (TextView) findViewById(R.id.time_intro_text);
        activityErcodeImage = (ImageView) findViewById(R.id.ercode);
        useRulesText = (TextView) findViewById(R.id.usedintro_text);
        activityBgImage = (ImageView) findViewById(R.id.iv_bg_activity);
        findViewById(R.id.father_view).setOnLongClickListener(this);
        String id = getIntent().getStringExtra("activity_id");
        // With no id, nothing is requested and the poster stays as the layout draws it.
        if (!TextUtils.isEmpty(id)) {
            loadActivity(id);
        }
    }

    private void loadActivity(String id) {
        // The observer receives the raw response body as a string, and onSuccess parses it and
        // fills the views.
        HttpClientFactory.createService(this, "https://biz.vendor.example", ApiService.class).getActivityDetail(id).compose(SchedulerTransformers.ioToMain()).subscribe(new HttpObserver(this, new io.reactivex.disposables.CompositeDisposable()) {
            @Override
            public void onSuccess(String content) {
                MyActivityDetail detail = JsonUtil.fromJson(content, MyActivityDetail.class);
                // A null parse result leaves the poster empty.
                if (detail != null) {
                    activityTitleText.setText(detail.getName());
                    // Both ends pass through formatDate and are joined with a double dash, so each
                    // shows only year, month and day.
                    activityTimeText.setText(formatDate(detail.getStartTime()) + "——" + formatDate(detail.getEndTime()));
                    activityIntroText.setText(detail.getDesc());
                    int companyId = ZqbPreferences.getInt(PosterActivity.this, "companyId", -1);
                    // Here companyId stays an int, and %s prints it as digits, -1 when unset, as
                    // in the other posters.
                    String url = String.format("http://biz.vendor.example/bcard/#/activity?id=%s&cId=%s", id, companyId);
                    // As in the design and site posters, the code is drawn once the view has its
                    // laid-out size.
                    activityErcodeImage.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                    Bitmap bitmap = BarcodeUtil.createQrCode(url, activityErcodeImage.getWidth(), activityErcodeImage.getHeight());
                    activityErcodeImage.setImageBitmap(bitmap);
                    });
                    useRulesText.setText(detail.getUseRules());
                    // Only the first banner picture becomes the background. A null or empty list
                    // keeps the layout's own background.
                    if (detail.getActivityBannerPicList() != null && !detail.getActivityBannerPicList().isEmpty()) {
                        MyActivityDetail.ActivityPicsBean activityPicsBean = detail.getActivityBannerPicList().get(0);
                        String picUrl = activityPicsBean.getPicUrl();
                        ImageLoader.getInstance().loadImage(picUrl, activityBgImage);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {

            }
        });

    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" timestamp and re-formats it as year, month and day with
     * Chinese unit characters, dropping the time. How null or malformed input ends up depends on
     * DateTimeUtil.
     */
    private String formatDate(String activityTime) {
        return com.brasavik.common.utils.DateTimeUtil.format(com.brasavik.common.utils.DateTimeUtil.parse(activityTime, "yyyy-MM-dd HH:mm:ss"), "yyyy年MM月dd日");
    }


    @Override
    public boolean onLongClick(View v) {
        Log.e("dev", "onLongClick: ");
        if (posterDialog == null) {
            initPosterDialog();
        }
        // The dialog is shown anchored to the bottom of the screen on each long press.
        posterDialog.showDialogWithGravity(this, R.layout.poster_custom_dialog, Gravity.BOTTOM);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    private void initPosterDialog() {
        posterDialog = new CenterDialogHelper();
        posterDialog.setCallback(new DialogListener() {
            @Override
            public void onShow(AlertDialog dialog) {
                // The save and cancel views belong to the dialog's layout, so their listeners are
                // attached in onShow from the dialog window.
                dialog.getWindow().findViewById(R.id.save_text).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is closed before saving starts.
                        posterDialog.dismissDialog();
                        // Both branches save the same decor view; the first branch also creates
                        // the saver and attaches its toast listener.
                        if (posterGenerator == null) {
                            posterGenerator = new ImageSaver();
                            posterGenerator.setListener(new SaveListener() {
                                @Override
                                public void onStart() {
                                    // Toasts use the application context, so they do not depend on
                                    // this activity's window.
                                    Toast.makeText(getApplicationContext(), "开始生成海报图片", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onSuccess() {
                                    Toast.makeText(getApplicationContext(), "海报图片生成成功", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onFailure() {
                                    Toast.makeText(getApplicationContext(), "海报图片图片错误", Toast.LENGTH_SHORT).show();
                                }
                            });
                            View decorView = getWindow().getDecorView();
                            posterGenerator.saveView(getApplicationContext(), decorView);
                        } else {
                            View decorView = getWindow().getDecorView();
                            posterGenerator.saveView(getApplicationContext(), decorView);
                        }

                    }
                });
                dialog.getWindow().findViewById(R.id.cancel_text).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        posterDialog.dismissDialog();
                    }
                });
            }

            @Override
            public void onDismiss(AlertDialog dialog) {

            }
        });

    }

    /**
     * 加载公司信息
     */
    private void loadCompanyInfo() {

        // Requests the company card, and on success fills the name, region, phone, address,
        // counts, logo and QR code.
        HttpClientFactory.createService(this, "https://biz.vendor.example", ApiService.class)
                .getCompanyCard().compose(SchedulerTransformers.ioToMain()).subscribe(new HttpObserver(this, new io.reactivex.disposables.CompositeDisposable()) {
            @Override
            public void onSuccess(String content) {
                // An empty or "null" body parses to null, and the card then stays as it is.
                CompanyWebBean companyWebBean = JSON.parseObject(content, CompanyWebBean.class);
                if (companyWebBean == null) {
                    return;
                }
                Glide.with(getBaseContext()).load(companyWebBean.getCompanyPic()).error(-1).into(iconImage);
                titleText.setText(companyWebBean.getCompanyName());
                provinceText.setText(companyWebBean.getServiceProvince());
                cityText.setText(companyWebBean.getServiceCity());
                phoneText.setText(companyWebBean.getCompanyTel());
                addressText.setText(companyWebBean.getCompanyAddress());
                // Counts get a unit suffix, so 12 design cases show as "12套" and 3 sites as "3个".
                caseText.setText(companyWebBean.getDesignCaseCount() + "套");
                siteText.setText(companyWebBean.getBuildSiteCount() + "个");
                // The QR content comes from the response itself, whereas the other posters build
                // their URL from a stored company id.
                Bitmap qrScan = BarcodeUtil.createQrCode(companyWebBean.getQrCodeContent(), ercodeImage.getWidth(), ercodeImage.getHeight());
                ercodeImage.setImageBitmap(qrScan);
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {

            }
        });

    }


}
