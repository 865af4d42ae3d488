/*
 * Edits the company profile. On start the presenter reloads the saved profile, and onDataLoaded
 * fills the form and then fetches the districts of the chosen city so the stored district ids show
 * as names. The logo, corporate picture and QR code are each captured by camera or picked from the
 * gallery, compressed into a file and uploaded through the presenter; onUploaded stores the
 * returned URL in profileModel, in the slot that imageType names. Pickers return through
 * onActivityResult by request code. Save requires every text view and all three image URLs, then
 * copies the form into profileModel and sends it with saveDraft.
 */
package com.teltedor.zqbang.branch.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.base.model.BaseModel;
import com.teltedor.zqbang.base.view.BaseActivity;
import com.teltedor.zqbang.branch.activity.area.ProvinceActivity;
import com.teltedor.zqbang.branch.form.CompanyProfileContract;
import com.teltedor.zqbang.branch.impl.CompanyDataPresenter;
import com.teltedor.zqbang.branch.model.CompanyProfileModel;
import com.teltedor.zqbang.api.service.ApiService;
import com.teltedor.zqbang.common.ui.WebViewActivity;
import com.teltedor.zqbang.entity.Area;
import com.teltedor.zqbang.refactor.entity.CompanyProfileAreaIds;
import com.teltedor.zqbang.rx.HttpObserver;
import com.teltedor.zqbang.rx.SchedulerTransformers;
import com.teltedor.zqbang.util.AppUtil;
import com.teltedor.zqbang.util.ImageUtil;
import com.teltedor.zqbang.util.JsonUtil;
import com.teltedor.zqbang.util.ToastUtil;
import com.teltedor.zqbang.util.ZqbPreferences;
import com.google.gson.Gson;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class CompanyProfileActivity extends BaseActivity<CompanyDataPresenter, BaseModel> implements View.OnClickListener, CompanyProfileContract.View {

    private TextView serveAreaView;
    private TextView houseTypeView;
    private TextView priceView;
    private ImageView wxQrCodeImageView;
    private EditText companyAddressEdit;
    private TextView styleView;
    private EditText companyDescEdit;
    private EditText companyNameEdit;
    private TextView previewView;
    private ImageView logoImageView;
    private ImageView corporateImageView;
    private TextView saveView;
    /**
     * provinceId and cityId are 0 until the loaded profile or the area picker sets them. A picker
     * result without the extra sets -1.
     */
    private int provinceId;
    private int cityId;
    private Dialog imageSourceDialog;
    /**
     * Set by openCamera to the MediaStore row the camera writes into. onActivityResult reads it
     * back for camera request codes.
     */
    private Uri imageUri;
    private Button takePhotoButton;
    private Button pickPhotoButton;
    private Button cancelButton;
    /**
     * Holds the last compressed image written by saveImageFile, which is the file handed to the
     * upload.
     */
    private File imageFile;
    /**
     * Set just before the image source dialog opens. onUploaded reads it when the upload URL
     * arrives, so a second pick started before the first upload returns will redirect that earlier
     * URL.
     */
    private int imageType;
    /**
     * Comma-separated district ids. It starts empty so the TextUtils.split in loadDistrictNames
     * yields an empty list, which matches no area, instead of throwing.
     */
    private String districtIds = "";
    private LinearLayout corporateImageLayout;
    private LinearLayout companyLogoLayout;
    private LinearLayout wxQrCodeLayout;
    /**
     * Carries the three image URLs between uploads and the save, because the image views keep no
     * URL. onDataLoaded replaces it with the parsed server copy.
     */
    private CompanyProfileModel profileModel = new CompanyProfileModel();

    @Override
    public void onPresenterReady() {
        // Connects this activity, as the contract's view, and the model to the presenter that runs
        // reload, uploads and saving.
        presenter.attach(this, model);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_company_profile;
    }

    @Override
    public void initListeners() {
        toolbar = (Toolbar) findViewById(R.id.company_profile_toolbar);
        initBackButton();
        setToolbarTitle("公司资料");
        // The returned label acts as the save button for the lambda below.
        saveView = addRightTextButton("保存");

        corporateImageLayout = (LinearLayout) findViewById(R.id.company_profile_ll_corporate_image);
        companyLogoLayout = (LinearLayout) findViewById(R.id.company_profile_ll_company_logo);
        wxQrCodeLayout = (LinearLayout) findViewById(R.id.company_profile_ll_wx_qrcode);

        houseTypeView = (TextView) findViewById(R.id.company_profile_tv_decoration_style);
        priceView = (TextView) findViewById(R.id.company_profile_tv_price);
        serveAreaView = (TextView) findViewById(R.id.company_profile_tv_serve_area);
        styleView = (TextView) findViewById(R.id.company_profile_tv_style);

        corporateImageView = (ImageView) findViewById(R.id.company_profile_iv_corporate_image);
        logoImageView = (ImageView) findViewById(R.id.company_profile_iv_company_logo);
        wxQrCodeImageView = (ImageView) findViewById(R.id.company_profile_iv_wx_qrcode);

        companyDescEdit = (EditText) findViewById(R.id.company_profile_et_company_introduction);
        companyNameEdit = (EditText) findViewById(R.id.company_profile_et_company_name);
        companyAddressEdit = (EditText) findViewById(R.id.company_profile_et_company_address);
        previewView = (TextView) findViewById(R.id.company_profile_tv_preview_page);

        previewView.setOnClickListener(this);
        corporateImageLayout.setOnClickListener(this);
        companyLogoLayout.setOnClickListener(this);
        wxQrCodeLayout.setOnClickListener(this);
        houseTypeView.setOnClickListener(this);
        priceView.setOnClickListener(this);
        serveAreaView.setOnClickListener(this);
        styleView.setOnClickListener(this);

        saveView.setOnClickListener((view) -> {
            // If AppUtil.hasEmptyTextView reports any of these views as empty, the save stops here
            // with a toast.
            TextView[] editTexts = new TextView[]{companyNameEdit, companyAddressEdit, companyDescEdit,
                    serveAreaView, houseTypeView, priceView, serveAreaView, previewView};
            if (AppUtil.hasEmptyTextView(editTexts)) {
                showToast("信息填写不完善");
            } else {
                // The image checks read profileModel, not the image views. A URL counts only once
                // it has come from the loaded profile or from onUploaded, so an image that is
                // still uploading blocks the save.
                if (TextUtils.isEmpty(profileModel.getCompanyLogo())
                        || TextUtils.isEmpty(profileModel.getCompanyPic())
                        || TextUtils.isEmpty(profileModel.getWxQrCode())) {
                    showToast("请上传图片");
                } else {
                    // buildProfile first copies the current form state into profileModel. The
                    // model then turns it into the request body.
                    presenter.saveDraft(model.toRequestBody(buildProfile()));
                }
            }
        });
    }

    @Override
    public void initData() {
        // reload answers through onDataLoaded, which fills the form and then resolves the district
        // names.
        presenter.reload();
        // The dialog is built once here. showImageSourceDialog re-binds its buttons on each show,
        // so they use the imageType current at that moment.
        createImageDialog();
    }

    // Loads the districts of the selected city and shows the names of the chosen ones
    private void loadDistrictNames() {
        // For example, districtIds "12,15" gives ["12","15"]. Matching below is by exact string,
        // so an id written as " 15" with a space would not match area 15.
        final List<String> districtIdList = Arrays.asList(TextUtils.split(districtIds, ","));
        // Asks for the areas under cityId, with both arguments passed as strings. When no city was
        // loaded, cityId is 0.
        com.brasavik.common.http.HttpClientFactory.createService(this, "https://biz.example", ApiService.class)
                .getAreas(cityId + "", "3")
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new HttpObserver(this, new CompositeDisposable()) {
                    @Override
                    public void onSuccess(String response) {
                        List<Area> areaList = JsonUtil.listFromJson(response, Area.class);

                        StringBuilder sb = new StringBuilder();
                        int count = 0;
                        for (Area area : areaList) {
                            // The numeric area id is turned into a string so it can match the
                            // split id strings.
                            if (districtIdList.contains(area.getAreaId() + "")) {
                                sb.append(area.getAreaName());
                                sb.append(",");
                                count++;
                            }
                        }
                        // Drops the trailing comma. Matches A and B build "A,B," and end as "A,B".
                        // With no match, count stays 0 and the label is set to empty text.
                        if (count > 0) {
                            sb.deleteCharAt(sb.length() - 1);
                        }
                        serveAreaView.setText(sb);
                    }

                    @Override
                    public void onFailure(Throwable e, String resultMsg) {
                        // On failure the serve-area label keeps whatever text it had before.
                        ToastUtil.showToast(context, resultMsg);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // imageType 0 is the logo, 1 the corporate picture and 2 the QR code. The same number is
        // used as the camera request code, and plus 40 as the gallery code, and onUploaded
        // switches on it.
        switch (view.getId()) {
            case R.id.company_profile_ll_corporate_image:
                imageType = 1;
                showImageSourceDialog();
                break;
            case R.id.company_profile_ll_company_logo:
                imageType = 0;
                showImageSourceDialog();
                break;
            case R.id.company_profile_ll_wx_qrcode:
                imageType = 2;
                showImageSourceDialog();
                break;
            case R.id.company_profile_tv_decoration_style:
                // The label's current comma-separated text goes to ListActivity as an array. The
                // choice comes back in onActivityResult under request code 100, and likewise 102
                // for price and 103 for style.
                String[] houseTypeArray = TextUtils.split(houseTypeView.getText().toString().trim(), ",");
                ListActivity.start(this, "户型", houseTypeArray, 100);
                break;
            case R.id.company_profile_tv_preview_page:
                // The companyId read from ZqbPreferences is appended as the query value. It is -1
                // when none is stored.
                WebViewActivity.start(this, "公司主页", "http://biz.example/bcard/#/home?cId=" + ZqbPreferences.getInt(this, "companyId", -1));
                break;
            case R.id.company_profile_tv_price:
                String[] priceArray = TextUtils.split(priceView.getText().toString().trim(), ",");
                ListActivity.start(this, "价格", priceArray, 102);
                break;
            case R.id.company_profile_tv_serve_area:
                // Passes the current province, city and district ids to the area picker. Its
                // result comes back under request code 200.
                CompanyProfileAreaIds companyProfileAreaIds = new CompanyProfileAreaIds();
                companyProfileAreaIds.setProvinceId(provinceId);
                companyProfileAreaIds.setCityId(cityId);
                companyProfileAreaIds.setDistrictIds(districtIds);
                ProvinceActivity.start(this, companyProfileAreaIds, 200);
                break;
            case R.id.company_profile_tv_style:
                String[] styleArray = TextUtils.split(styleView.getText().toString().trim(), ",");
                ListActivity.start(this, "设计风格", styleArray, 103);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResult(String response) {

    }

    @Override
    public void onUploaded(String url) {
        // The URL goes into the slot chosen by the imageType at the moment this callback runs,
        // then Glide shows it in the matching view.
        switch (imageType) {
            case 0:
                profileModel.setCompanyLogo(url);
                Glide.with(this).load(url).into(logoImageView);
                break;
            case 1:
                profileModel.setCompanyPic(url);
                Glide.with(this).load(url).into(corporateImageView);
                break;
            case 2:
                profileModel.setWxQrCode(url);
                Glide.with(this).load(url).into(wxQrCodeImageView);
                break;
            default:
                break;
        }

    }

    @Override
    public void onSaved(JSONObject jsonObject) {
        // optString gives an empty string when the key is absent, so the stored preferences are
        // never null.
        ZqbPreferences.putString(this, "mobilephone", jsonObject.optString("companyTel"));
        ZqbPreferences.putString(this, "companyName", jsonObject.optString("companyName"));
        showToast("保存成功");
    }

    @Override
    public void onDataLoaded(String response) {
        // Gson yields null for an empty response. buildProfile recreates the object in that case.
        profileModel = new Gson().fromJson(response, CompanyProfileModel.class);

        companyNameEdit.setText(profileModel.getCompanyName());
        Glide.with(this).load(profileModel.getCompanyLogo()).into(logoImageView);
        Glide.with(this).load(profileModel.getCompanyPic()).into(corporateImageView);
        Glide.with(this).load(profileModel.getWxQrCode()).into(wxQrCodeImageView);

        houseTypeView.setText(profileModel.getHouseType());
        priceView.setText(profileModel.getPrice());
        styleView.setText(profileModel.getStyle());

        companyAddressEdit.setText(profileModel.getCompanyAddress());
        companyDescEdit.setText(profileModel.getCompanyDesc());

        if (profileModel.getServiceProvince() != null) {
            // The ids arrive as strings. parseInt throws on non-numeric text, and a null id leaves
            // the previous value, 0 at first.
            provinceId = Integer.parseInt(profileModel.getServiceProvince());
        }
        if (profileModel.getServiceCity() != null) {
            cityId = Integer.parseInt(profileModel.getServiceCity());
        }
        if (profileModel.getServiceDistrict() != null) {
            districtIds = profileModel.getServiceDistrict();
        }
        // This must come after cityId and districtIds are set, because loadDistrictNames reads
        // both.
        loadDistrictNames();
    }

    private CompanyProfileModel buildProfile() {
        // Guards the null that Gson can return in onDataLoaded.
        if (profileModel == null) {
            profileModel = new CompanyProfileModel();
        }
        profileModel.setCompanyName(companyNameEdit.getText().toString());
        // The image URLs are kept as they already are in profileModel. Only the text and area
        // fields come from the views.
        profileModel.setCompanyLogo(profileModel.getCompanyLogo());
        profileModel.setCompanyPic(profileModel.getCompanyPic());
        profileModel.setWxQrCode(profileModel.getWxQrCode());
        // The ids are sent as decimal strings, so an unset city becomes "0" and a picker default
        // becomes "-1".
        profileModel.setServiceProvince(provinceId + "");
        profileModel.setServiceCity(cityId + "");
        profileModel.setServiceDistrict(districtIds);
        profileModel.setHouseType(houseTypeView.getText().toString());
        profileModel.setPrice(priceView.getText().toString());
        profileModel.setStyle(styleView.getText().toString());
        profileModel.setCompanyAddress(companyAddressEdit.getText().toString());
        profileModel.setCompanyDesc(companyDescEdit.getText().toString());
        return profileModel;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or camera leaves every view and field unchanged.
        if (RESULT_OK == resultCode) {
            // Codes 100, 102 and 103 come from ListActivity, and 200 comes from the area picker.
            // Every lower code is an image source.
            if (requestCode >= 100) {
                switch (requestCode) {
                    case 100:
                        // Empty returned content leaves the label as it was.
                        String content = data.getStringExtra("RESULT_CONTENT");
                        if (!TextUtils.isEmpty(content)) {
                            houseTypeView.setText(content);
                        }
                        break;
                    case 102:
                        String content2 = data.getStringExtra("RESULT_CONTENT");
                        if (!TextUtils.isEmpty(content2)) {
                            priceView.setText(content2);
                        }
                        break;
                    case 103:
                        String content3 = data.getStringExtra("RESULT_CONTENT");
                        if (!TextUtils.isEmpty(content3)) {
                            styleView.setText(content3);
                        }
                        break;
                    case 200:
                        // All three area values are overwritten together. The returned district
                        // name text is shown directly, so no district lookup is needed.
                        provinceId = data.getIntExtra("provinceId", -1);
                        cityId = data.getIntExtra("cityId", -1);
                        districtIds = data.getStringExtra("districtId");
                        String districtName = data.getStringExtra("districtName");
                        serveAreaView.setText(districtName);
                        break;
                    default:
                        break;
                }
            } else {
                // Request codes below 100 come from the camera (0-2) or the gallery (40-42)
                String path = null;
                // A camera capture (request codes below 40) is written to EXTRA_OUTPUT, whether
                // or not data comes back, so its file path is looked up from the MediaStore row
                // that openCamera inserted.
                if (requestCode < 40) {
                    try {
                        String[] projection = new String[]{MediaStore.Images.ImageColumns.DATA};
                        Cursor cursor = imageUri != null ?
                                getContentResolver().query(imageUri, projection, null, null, null) : null;
                        if (cursor != null) {
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(projection[0]);
                            path = cursor.getString(columnIndex);
                            cursor.close();
                        }
                    } catch (Exception e) {
                        // Any failure in the lookup leaves path null, so the upload below is
                        // skipped.
                        e.printStackTrace();
                    }
                } else {
                    // A gallery result carries the chosen image's content URI in data.getData(),
                    // and ImageUtil resolves it to a file path.
                    path = ImageUtil.getPathFromUri(this, data.getData());
                }
                // The image is decoded scaled, corrected for its EXIF rotation and compressed
                // before being written out. If no path is found, nothing is uploaded.
                if (path != null) {
                    // The file name is the request code, so a camera logo writes 0.jpeg and a
                    // gallery logo writes 40.jpeg. Each new pick of the same kind reuses that
                    // file.
                    imageFile = saveImageFile(ImageUtil.compressBitmapForUpload(ImageUtil.decodeScaledFile(path),
                            ImageUtil.readExifRotation(path)), requestCode);
                    presenter.submitForm(model.createFileBody(imageFile, "_file", "case"));
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only CAMERA is requested, from showImageSourceDialog, so each result is for it. A grant
        // opens the camera with the current imageType; a denial shows the permission dialog.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED)
                openCamera();
            else
                AppUtil.showPermissionDialog(this);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void showImageSourceDialog() {
        // Listeners are set again on every show, so each lambda uses the imageType set by the
        // click that opened the dialog.
        takePhotoButton.setOnClickListener(v -> {
            imageSourceDialog.dismiss();
            // Runtime permission checks apply only from API 23; older versions open the camera
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int permissionCheck = ContextCompat.checkSelfPermission(
                    CompanyProfileActivity.this, Manifest.permission.CAMERA);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    // imageType is used as the permission request code. openCamera reads the field
                    // itself, not this code.
                    ActivityCompat.requestPermissions(CompanyProfileActivity.this,
                        new String[] {Manifest.permission.CAMERA}, imageType);
                } else {
                    openCamera();
                }
            } else {
                openCamera();
            }
        });
        pickPhotoButton.setOnClickListener(v -> {
            imageSourceDialog.dismiss();
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // The gallery codes are 40, 41 and 42, which keeps them at or above 40 and apart from
            // the camera codes 0 to 2.
            startActivityForResult(intent, imageType + 40);
        });
        cancelButton.setOnClickListener(v -> {
            imageSourceDialog.dismiss();
        });
        imageSourceDialog.show();
    }

    private void openCamera() {
        // The row title is the current date and time in the device's default format.
        String filename = SimpleDateFormat.getDateTimeInstance().format(new Date());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, filename);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A MediaStore row is inserted first so the camera writes into it. imageUri is kept for
        // the path lookup when the result comes back.
        imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Camera request codes stay 0 to 2, below the 40 threshold that onActivityResult uses to
        // tell the camera from the gallery.
        startActivityForResult(intent, imageType);
    }

    /**
     * Writes the compressed bytes to the app directory. The File is returned whether or not the
     * write succeeded.
     */
    private File saveImageFile(byte[] data, int requestCode) {
        File imageFile = new File(ImageUtil.getAppDirectory() + requestCode + ".jpeg");
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
            fileOutputStream.write(data);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageFile;
    }

    private void createImageDialog() {
        // Builds a title-less dialog that slides up from the bottom and spans the full screen
        // width.
        imageSourceDialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_bottom_popup_dialog, null);
        pickPhotoButton = (Button) view.findViewById(R.id.bottom_pop_dialog_bt_photo);
        takePhotoButton = (Button) view.findViewById(R.id.bottom_pop_dialog_bt_camera);
        cancelButton = (Button) view.findViewById(R.id.bottom_pop_dialog_bt_cancel);

        imageSourceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        imageSourceDialog.setContentView(view);
        imageSourceDialog.setCanceledOnTouchOutside(true);

        Window window = imageSourceDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.prepayment_pop);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The width is set to the display width in pixels, and the height wraps the button
            // layout.
            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
    }
}
