/*
 * Edits a construction site record that arrives as the "buildSite" intent extra. initData fills
 * the form from it, and the user changes fields through text inputs, option pickers, a
 * province/city picker, a PM selection screen and a cover photo from the camera or gallery. Picker
 * and result callbacks write into the views and into pmId, provinceName and cityName, and the save
 * button copies all of these back into buildSite before handing it to the presenter. A new cover
 * is compressed, written to a file and uploaded on its own, and onUploaded stores the returned URL
 * in buildSite so the next save carries it. initData reads the views that initListeners looks up,
 * so initListeners has to run first.
 */
package com.teltedor.zqbang.branch.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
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
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.base.model.BaseModel;
import com.teltedor.zqbang.base.view.BaseActivity;
import com.teltedor.zqbang.branch.form.BuildSiteContract;
import com.teltedor.zqbang.branch.impl.BuildSitePresenter;
import com.teltedor.zqbang.branch.model.sub.BuildSite;
import com.teltedor.zqbang.entity.ProvinceCityAreaBean;
import com.teltedor.zqbang.util.AppUtil;
import com.teltedor.zqbang.util.ImageUtil;
import com.teltedor.zqbang.util.JsonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * @brief   施工信息设置页
 */

public class ConstructionSettingActivity extends BaseActivity<BuildSitePresenter, BaseModel> implements View.OnClickListener, BuildSiteContract.View {
    /**
     * Shared by every picker: each showOptionPicker or showCityPicker call builds a new picker and
     * overwrites this field.
     */
    private OptionsPickerView pickerView;
    /**
     * Built once by initPhotoDialog at the end of initData and shown again on each click of the
     * cover image.
     */
    private Dialog popupDialog = null;
    //存储省市选择的内容
    private String provinceName;
    /**
     * cityName and provinceName start as the loaded site's values and are overwritten only by the
     * city picker. The save button sends these fields, not the combined text shown in
     * cityTextView.
     */
    private String cityName;
    private String districtName;
    private ImageView coverImageView;
    /**
     * Set by openCamera before the camera starts, and read in onActivityResult when the camera
     * returns no result Intent.
     */
    private Uri photoUri;//存储相机拍摄的图片

    /**
     * This default object is replaced by the intent's "buildSite" extra in initListeners whenever
     * getIntent() is non-null.
     */
    private BuildSite buildSite = new BuildSite();

    private EditText ownerNameEdit;//业主姓名
    private EditText phoneEdit;//业主电话
    private EditText detailAddressEdit;//详细地址
    private EditText buildNameEdit;//楼盘名
    private EditText villageEdit;//村
    private EditText areaEdit;//面积
    private TextView pmTextView;//项目经理
    private TextView cityTextView;//城市
    private TextView decorationTypeTextView;//装修类型
    private TextView decorationLevelTextView;//装修档次
    private TextView decorationStyleTextView;//装修风格
    private EditText houseTypeEdit;//户型
    private EditText priceEdit;//造价
    private TextView saveTextView;//保存按钮
    private ImageView deleteImageView;

    /**
     * Holds the compressed cover most recently written by saveBytesToFile. It is always the same
     * path, because onActivityResult passes idx 10.
     */
    private File photoFile;

    /**
     * Loaded from buildSite in initData and replaced by the PMSelectActivity result. It is -1 if
     * that result has no "pmId" extra.
     */
    private int pmId; // PM id


    @Override
    public int getLayoutId() {
        return R.layout.activity_construction_setting;
    }

    @Override
    public void onPresenterReady() {
        presenter.attach(this, model);
    }

    @Override
    public void initListeners() {
        toolbar = (Toolbar) findViewById(R.id.construction_new_toolbar);
        setToolbarTitle("工程设置");
        initBackButton();
        // The returned ImageView is kept so that the delete click listener can be attached to it.
        deleteImageView = addRightImageButton(R.mipmap.ic_delete);

        deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar delete button passes the site id as a string. A successful result
                // comes back through onDeleted, which shows the delete toast and returns to the
                // case list.
                presenter.deleteSite(buildSite.getId() + "");
            }
        });

        // Every later read of the form's starting values and every save goes through this replaced
        // object.
        if(getIntent() != null) {
            buildSite = (BuildSite) getIntent().getSerializableExtra("buildSite");
        }

        //业主姓名
        ownerNameEdit = (EditText) findViewById(R.id.build_et_owner_name);
        //业主电话
        phoneEdit = (EditText) findViewById(R.id.build_et_phone);
        //详细地址
        detailAddressEdit = (EditText) findViewById(R.id.build_et_detail_address);
        //楼盘名
        buildNameEdit = (EditText) findViewById(R.id.build_et_owner_build_name);
        //村
        villageEdit = (EditText) findViewById(R.id.build_et_village);
        //面积
        areaEdit = (EditText) findViewById(R.id.build_et_area);
        //户型
        houseTypeEdit = (EditText) findViewById(R.id.build_et_house_type);
        //造价
        priceEdit = (EditText) findViewById(R.id.build_et_house_price);
        //城市选择
        cityTextView = (TextView) findViewById(R.id.build_et_city);
        //项目经理
        pmTextView = (TextView) findViewById(R.id.construction_setting_tv_pm);
        //装修类型
        decorationTypeTextView = (TextView) findViewById(R.id.build_tv_decoration_type);
        //装修档次
        decorationLevelTextView = (TextView) findViewById(R.id.build_tv_decoration_level);
        //装修风格
        decorationStyleTextView = (TextView) findViewById(R.id.build_tv_decoration_style);
        //保存按钮
        saveTextView = (TextView) findViewById(R.id.construction_setting_tv_save);

        coverImageView = (ImageView) findViewById(R.id.build_iv_add);

        // These six views share this activity's onClick, which dispatches by view id. Save and
        // delete have their own listeners.
        coverImageView.setOnClickListener(this);
        cityTextView.setOnClickListener(this);
        pmTextView.setOnClickListener(this);
        decorationTypeTextView.setOnClickListener(this);
        decorationLevelTextView.setOnClickListener(this);
        decorationStyleTextView.setOnClickListener(this);

        //保存按钮
        saveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //hasEmptyTextView
                if (AppUtil.hasEmptyTextView(new TextView[]{
                        cityTextView, pmTextView, decorationTypeTextView, decorationLevelTextView, decorationStyleTextView
                })) {
                    showToast("请完善信息");
                    return;
                }
                //hasEmptyEditText
                if (AppUtil.hasEmptyTextView(new EditText[]{
                        ownerNameEdit, phoneEdit, detailAddressEdit, buildNameEdit,
                        villageEdit, areaEdit, houseTypeEdit, priceEdit,
                })) {
                    showToast("请完善信息");
                    return;
                }

                // The price is checked only after every field is filled. isPriceValid allows at
                // most two digits after the decimal point.
                if(!isPriceValid()) {
                    showToast("请填写正确的造价，保留2位小数");
                    return;
                }

                // Only the form values are copied here. The cover URL is already in buildSite from
                // onUploaded, and the district is not written.
                buildSite.setDecorationType(decorationTypeTextView.getText().toString());
                buildSite.setDecorationLevel(decorationLevelTextView.getText().toString());
                buildSite.setDecorationStyle(decorationStyleTextView.getText().toString());

                buildSite.setDecorationHouseType(houseTypeEdit.getText().toString());
                buildSite.setDecorationHouseCost(priceEdit.getText().toString());
                buildSite.setDecorationHouseArea(areaEdit.getText().toString());

                buildSite.setOwnerName(ownerNameEdit.getText().toString());
                buildSite.setOwnerTel(phoneEdit.getText().toString());

                // These come from the picker fields, so a site whose city was never picked keeps
                // the province and city loaded in initData.
                buildSite.setProjectCity(cityName);
                buildSite.setProjectProvince(provinceName);
                buildSite.setProjectDetailedAddress(detailAddressEdit.getText().toString());
                buildSite.setProjectVillage(villageEdit.getText().toString());

                buildSite.setPmId(pmId);
                buildSite.setBuildName(buildNameEdit.getText().toString());

                // The whole edited object is sent, including the cover URL stored by onUploaded
                // and pmId. A successful save comes back through onSuccess.
                presenter.saveSite(model.toRequestBody(buildSite), true);
            }
        });
    }

    @Override
    public void initData() {
        // Each view is filled from buildSite, so it must already have been replaced in
        // initListeners.
        if (model != null) {
            ownerNameEdit.setText(buildSite.getOwnerName());
            phoneEdit.setText(buildSite.getOwnerTel());
            // Non-empty parts are joined with no separator. For example, province "A", city "B"
            // and an empty district give "AB".
            StringBuilder addressStr = new StringBuilder();
            if(!TextUtils.isEmpty(buildSite.getProjectProvince()))
                addressStr.append(buildSite.getProjectProvince());
            if(!TextUtils.isEmpty(buildSite.getProjectCity()))
                addressStr.append(buildSite.getProjectCity());
            if(!TextUtils.isEmpty(buildSite.getProjectDistrict()))
                addressStr.append(buildSite.getProjectDistrict());
            cityTextView.setText(addressStr.toString());
            detailAddressEdit.setText(buildSite.getProjectDetailedAddress());
            buildNameEdit.setText(buildSite.getBuildName());
            villageEdit.setText(buildSite.getProjectVillage());
            areaEdit.setText(buildSite.getDecorationHouseArea());
            pmTextView.setText(buildSite.getPmName());
            // Glide loads the stored cover URL into the same ImageView that opens the photo
            // dialog.
            Glide.with(ConstructionSettingActivity.this).load(buildSite.getBuildCover())
                    .into(coverImageView);
            decorationTypeTextView.setText(buildSite.getDecorationType());
            decorationLevelTextView.setText(buildSite.getDecorationLevel());
            decorationStyleTextView.setText(buildSite.getDecorationStyle());

            houseTypeEdit.setText(buildSite.getDecorationHouseType());
            priceEdit.setText(buildSite.getDecorationHouseCost());

            // Keeps the current PM, province and city so that saving without opening their
            // pickers still sends the existing ones.
            pmId = buildSite.getPmId();
            provinceName = buildSite.getProjectProvince();
            cityName = buildSite.getProjectCity();
        }
        // Built after the views are filled. A cover click before this would find popupDialog still
        // null.
        initPhotoDialog();
    }

    //初始化照片弹出框
    private void initPhotoDialog() {
        // A title-less dialog anchored to the bottom of the screen, full width and wrapped to its
        // content height.
        popupDialog = new Dialog(this);
        View popupView = LayoutInflater.from(this).inflate(R.layout.layout_bottom_popup_dialog, null);
        Button photoBtn = (Button) popupView.findViewById(R.id.bottom_pop_dialog_bt_photo);
        Button cameraBtn = (Button) popupView.findViewById(R.id.bottom_pop_dialog_bt_camera);
        Button cancelBtn = (Button) popupView.findViewById(R.id.bottom_pop_dialog_bt_cancel);
        popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupDialog.setContentView(popupView);
        popupDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = popupDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.prepayment_pop);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
        //拍照
        cameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
                // On Android M and later, the camera permission is checked at run time. If it is
                // missing, this click only requests it with request code 3 and does not open the
                // camera.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(ConstructionSettingActivity.this,
                            Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ConstructionSettingActivity.this, new
                                String[]{Manifest.permission.CAMERA}, 3);
                    } else {
                        openCamera();
                    }
                } else {
                    openCamera();
                }
            }
        });
        //相册获取
        photoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
                // Gallery pick uses request code 21. onActivityResult does not test that code: it
                // treats any OK result other than 106 as an image.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 21);
            }
        });
        //取消
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results fall through, so the PM and cover stay unchanged.
        if (Activity.RESULT_OK == resultCode) {
            // Request code 106 matches the PMSelectActivity launch in onClick. Returning here
            // keeps the PM result out of the image handling below.
            if(requestCode == 106) {
                pmId = data.getIntExtra("pmId", -1);
                pmTextView.setText(data.getStringExtra("pmName"));
                return;
            }
            String sourcePath = null;

            // When the camera writes to EXTRA_OUTPUT it can return no Intent, so the file path is
            // read from the DATA column of the row at photoUri. Any exception is printed and
            // sourcePath stays null.
            if (data == null) {
                try {
                    String[] projections = {MediaStore.Images.Media.DATA};
                    Cursor cursor = null;
                    if (photoUri != null) {
                        cursor = getContentResolver().query(photoUri, projections, null, null, null);
                    }
                    if (cursor != null) {
                        cursor.moveToFirst();
                        sourcePath = cursor.getString(cursor.getColumnIndex(projections[0]));
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A gallery pick returns the chosen image's content Uri, which ImageUtil turns
                // into a file path.
                sourcePath = ImageUtil.getPathFromUri(this, data.getData());
            }

            if (sourcePath != null) {
                // compress and save file
                photoFile = saveBytesToFile(ImageUtil.compressBitmapForUpload(ImageUtil.decodeScaledFile(sourcePath), ImageUtil.readExifRotation(sourcePath)), 10);
                // Uploads under the part name "_file" with the value "case". On success the
                // presenter reports the cover URL through onUploaded. A picture whose path can't
                // be found is not uploaded.
                presenter.submitForm(model.createFileBody(photoFile, "_file", "case"));
            }
        }
    }

    //显示城市选择框
    private void showCityPicker() {
        // cityNames.get(i) and areaNames.get(i) are built in the same order as provinces.get(i),
        // so one picker index selects matching entries in each list.
        final ArrayList<ArrayList<String>> cityNames = new ArrayList<>();
        final ArrayList<ArrayList<ArrayList<String>>> areaNames = new ArrayList<>();

        // The asset is read and parsed again each time the picker opens. Nothing is cached between
        // calls.
        String provinceAreaCityJson = JsonUtil.readAssetText(this, "area.json");
        final ArrayList<ProvinceCityAreaBean> provinces = JsonUtil.parseProvinceCityAreas(provinceAreaCityJson);

        for (int i = 0; i < provinces.size(); i++) {
            ArrayList<String> items = new ArrayList<>();
            ArrayList<ArrayList<String>> subItems = new ArrayList<>();
            for (int j = 0; j < provinces.get(i).getCity().size(); j++) {
                items.add(provinces.get(i).getCity().get(j).getName());

                ArrayList<String> temp = new ArrayList<>();
                // A city with a null or empty area list gets a single empty string, so its slot in
                // areaNames is never an empty list.
                if (provinces.get(i).getCity().get(j).getArea() == null || provinces.get(i).getCity().get(j).getArea().size() == 0) {
                    temp.add("");//避免空指针
                } else {
                    for (int z = 0; z < temp.size(); z++) {
                        temp.add(provinces.get(i).getCity().get(j).getArea().get(z).getName());
                    }
                }
                subItems.add(temp);
            }

            cityNames.add(items);
            areaNames.add(subItems);
        }

        // options1 indexes provinces and options2 indexes that province's entry in cityNames. For
        // example, (0, 2) gives the third city of the first province, and the text view shows the
        // province name directly followed by the city name.
        pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                provinceName = provinces.get(options1).getPickerViewText();
                cityName = cityNames.get(options1).get(options2);
                cityTextView.setText(provinceName + cityName);
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();

        // Only the province and city levels are passed, so the picker shows two columns and
        // options3 is not used.
        pickerView.setPicker(provinces, cityNames);
        pickerView.show();
    }

    /**
     * 选项选择
     *
     * @param which 0-装修类型 1-装修档次 2-城市 3-装修风格
     */
    private void showOptionPicker(int which) {
        // which selects the list: 0 fills decoration type, 1 fills decoration level, 2 opens the
        // city picker and 3 fills decoration style.
        switch (which) {
            case 0: {
                final List<String> options = Arrays.asList("家装", "工装");
                // index1 indexes the list above. The selection only changes the TextView, and it
                // reaches buildSite when the save button copies it.
                pickerView = new OptionsPickerBuilder(this, (index1, index2, index3, v) -> {
                    String tx = options.get(index1);
                    decorationTypeTextView.setText(tx);
                }).setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK).setContentTextSize(20).build();

                pickerView.setPicker(options);
                pickerView.show();
                break;
            }
            case 1: {
                final List<String> options = Arrays.asList("全包", "半包", "清包");
                pickerView = new OptionsPickerBuilder(this, (index1, index2, index3, v) -> {
                    String tx = options.get(index1);
                    decorationLevelTextView.setText(tx);
                }).setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK).setContentTextSize(20).build();

                pickerView.setPicker(options);
                pickerView.show();
                break;
            }
            case 2:
                showCityPicker();
                break;
            case 3: {
                final List<String> options = Arrays.asList("简约", "现代", "中式", "欧式", "美式", "田园", "新古典",
                        "混搭", "地中海", "东南亚", "日式", "宜家", "北欧", "简欧");
                pickerView = new OptionsPickerBuilder(this, (index1, index2, index3, v) -> {
                    String tx = options.get(index1);
                    decorationStyleTextView.setText(tx);
                }).setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK).setContentTextSize(20).build();

                pickerView.setPicker(options);
                pickerView.show();
                break;
            }
        }

    }

    /*******************
     * 打开相机
     *********************************/
    private void openCamera() {
        // The current date-time formatted by the default locale becomes the title of a new
        // MediaStore image row.
        String title = SimpleDateFormat.getDateTimeInstance().format(new Date());//照片名称
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title);//这里的title是照片的title
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes into this newly inserted row. onActivityResult later reads its DATA
        // column through photoUri.
        photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);//选择是内置还是外置
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);//存储路径
        startActivityForResult(intent, 0);//传入相机的返回值
    }

    private File saveBytesToFile(byte[] bytes, int idx) {
        // The path is the string from getAppDirectory() followed directly by idx and ".jpeg". With
        // idx 10 every upload writes over the same file.
        File file = new File(ImageUtil.getAppDirectory() + idx + ".jpeg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(bytes);
            fos.flush();

            // close streams
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return file;
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before any dialog, picker or screen opens on top of the form.
        AppUtil.hideKeyboardIfOpen(this);
        switch (v.getId()) {
            case R.id.build_iv_add:
                popupDialog.show();
                break;
            case R.id.build_et_city:
                showOptionPicker(2);
                break;
            case R.id.build_tv_decoration_type:
                showOptionPicker(0);
                break;
            case R.id.build_tv_decoration_level:
                showOptionPicker(1);
                break;
            case R.id.build_tv_decoration_style:
                showOptionPicker(3);
                break;
            case R.id.construction_setting_tv_pm:
                // The PM list opens for a result with request code 106. onActivityResult reads
                // "pmId" and "pmName" from it.
                startActivityForResult(new Intent(this, PMSelectActivity.class), 106);
                break;
        }
    }

    @Override
    public void onUploaded(String message) {
        // message is treated as the uploaded cover URL. It is stored for the next save and shown
        // at once.
        buildSite.setBuildCover(message);
        Glide.with(ConstructionSettingActivity.this).load(message)
                .into(coverImageView);
    }

    @Override
    public void onResult(String msg) {

    }

    @Override
    public void onSuccess() {
        showToast("保存成功");
        // Tells the caller the site was saved.
        setResult(RESULT_OK, new Intent(this, ConstructionCaseDetailActivity.class));
        finish();
    }

    @Override
    public void onDeleted() {
        // After a delete, the case list is started and this screen finishes, rather than returning
        // a result to the caller.
        showToast("删除成功");
        startActivity(new Intent(this, ConstructionCaseActivity.class));
        finish();
    }

    /**
     * The value must parse as a double and have at most two characters after the first '.'. For
     * example, "12.34" gives 5 − 2 = 3, which passes, while "12.345" gives 6 − 2 = 4, which fails.
     * Values without a dot pass once they parse.
     */
    private boolean isPriceValid() {
        String price = priceEdit.getText().toString().trim();
        if(TextUtils.isEmpty(price))
            return false;
        try {
            Double.parseDouble(price);
            if(price.contains("."))
                return price.length() - price.indexOf(".") <= 3;
            else return true;
        } catch (Exception e) {
            return false;
        }
    }
}
