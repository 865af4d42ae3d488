/*
 * Collects the details of a new building site on one form and hands them to a stage-plan screen.
 * Text is typed into EditTexts, while decoration type, level, style and province/city come from
 * wheel pickers, and the project manager comes back from PMSelectActivity. The cover image comes
 * from the camera or the gallery and arrives in onActivityResult. There it is scaled, rotated,
 * compressed, written to a file and submitted through the presenter; onUploaded then stores its
 * URL and sets the flag that the save button checks. Saving builds a BuildSite from the current
 * field values and starts ConstructionStagePlanActivity with it.
 */
package com.teltedor.zqbang.branch.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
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
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.base.view.BaseActivity;
import com.teltedor.zqbang.base.model.BaseModel;
import com.teltedor.zqbang.branch.form.BuildSiteContract;
import com.teltedor.zqbang.branch.impl.BuildSitePresenter;
import com.teltedor.zqbang.branch.request.sub.BuildSite;
import com.teltedor.zqbang.entity.ProvinceCityAreaBean;
import com.teltedor.zqbang.util.AppUtil;
import com.teltedor.zqbang.util.DateUtil;
import com.teltedor.zqbang.util.ImageUtil;
import com.teltedor.zqbang.util.JsonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Of the contract view callbacks, onSuccess, onDeleted and onResult have empty bodies, so
 * onUploaded is the only one that changes the screen.
 */
public class ConstructionNewActivity extends BaseActivity<BuildSitePresenter, BaseModel>
    implements View.OnClickListener, BuildSiteContract.View {

  private ImageView coverIv;
  private EditText ownerNameEt, ownerTelEt, ownerAddressEt, buildNameEt,
      houseNameEt, houseAreaEt, houseTypeEt, housePriceEt;
  private TextView ownerCityTv, pmTv, startDateTv, endDateTv, decorationTypeTv, decorationLevelTv,
      decorationStyleTv, saveTv;

  private OptionsPickerView optionsPicker;
  private TimePickerView timePicker;
  private Dialog photoDialog;

  private File imageFile;  // 要上传的图片文件
  /**
   * Set by openCamera and read back when the camera result arrives without an Intent.
   */
  private Uri cameraUri;   // 拍照uri

  private String coverUrl;  // 上传之后的图片网络地址
  /**
   * province and city are set by the city picker's selection callback and copied into the
   * BuildSite by createBuildSite.
   */
  private String province, city, district;
  private String pickerDateType;  // 时间选择器内容（开始日期、结束日期）
  /**
   * Starts false and becomes true only in onUploaded; until then the save button stops at the
   * cover check.
   */
  private boolean coverUploaded;
  /**
   * Project manager id returned from PMSelectActivity: 0 until a manager is picked, and -1 if the
   * returned Intent lacks the pmId extra.
   */
  private int pmId;

  @Override
  public int getLayoutId() {
    return R.layout.activity_new_construction;
  }

  @Override
  public void onSuccess() {

  }

  @Override
  public void initListeners() {
    toolbar = (Toolbar) findViewById(R.id.construction_new_toolbar);
    initBackButton();
    setToolbarTitle("新建工地");

    ownerNameEt = (EditText) findViewById(R.id.add_build_et_owner_name);
    ownerTelEt = (EditText) findViewById(R.id.add_build_et_owner_tel);
    ownerAddressEt = (EditText) findViewById(R.id.add_build_et_owner_address);
    buildNameEt = (EditText) findViewById(R.id.add_build_et_build_name);
    houseNameEt = (EditText) findViewById(R.id.add_build_et_house_name);
    houseAreaEt = (EditText) findViewById(R.id.add_build_et_house_area);
    houseTypeEt = (EditText) findViewById(R.id.add_build_et_house_type);
    housePriceEt = (EditText) findViewById(R.id.add_build_et_house_price);
    ownerCityTv = (TextView) findViewById(R.id.add_build_tv_owner_city);
    pmTv = (TextView) findViewById(R.id.add_build_tv_pm);
    decorationTypeTv = (TextView) findViewById(R.id.add_build_tv_decoration_type);
    decorationLevelTv = (TextView) findViewById(R.id.add_build_tv_decoration_level);
    decorationStyleTv = (TextView) findViewById(R.id.add_build_tv_decoration_style);
    // Only the selector rows and the cover and save controls get click listeners; the EditTexts
    // are simply typed into.
    ownerCityTv.setOnClickListener(this);
    pmTv.setOnClickListener(this);
    decorationTypeTv.setOnClickListener(this);
    decorationLevelTv.setOnClickListener(this);
    decorationStyleTv.setOnClickListener(this);

    coverIv = (ImageView) findViewById(R.id.add_build_iv_cover_pic);
    coverIv.setOnClickListener(this);
    saveTv = (TextView) findViewById(R.id.add_build_tv_save);
    saveTv.setOnClickListener(this);
  }

  @Override
  public void onPresenterReady() {
    presenter.attach(this, model);
  }

  @Override
  public void initData() {
    // Builds photoDialog here; onClick shows it when the cover is tapped, so the dialog has to
    // exist before that tap.
    showImageChooser();
  }

  @Override
  public void onDeleted() {

  }

  @Override
  public void onClick(View view) {
    // Hides the keyboard before every branch, so a picker, dialog or new screen does not open with
    // it still showing.
    AppUtil.hideKeyboardIfOpen(this);
    // The integer passed to showOptionPicker selects its list: 0 is type, 1 level, 2 province/city
    // and 3 style.
    switch (view.getId()) {
      case R.id.add_build_iv_cover_pic:
        photoDialog.show();
        break;

      case R.id.add_build_tv_decoration_level:  // 装修级别
        showOptionPicker(1);
        break;

      case R.id.add_build_tv_decoration_style:  // 装修风格
        showOptionPicker(3);
        break;

      case R.id.add_build_tv_decoration_type:  // 装修类型
        showOptionPicker(0);
        break;

      case R.id.add_build_tv_owner_city:  // 房主地址
        showOptionPicker(2);
        break;

      case R.id.add_build_tv_pm:  // 工地经理
        Intent intent = new Intent(this, PMSelectActivity.class);
        // Request code 106 is matched in onActivityResult, which reads pmId and pmName from the
        // returned Intent.
        startActivityForResult(intent, 106);
        break;

      case R.id.add_build_tv_save:
        // Checks run in order: any blank field, then a missing cover upload, then the price
        // format; only the first failing check shows a toast.
        if (AppUtil.hasEmptyTextView(ownerNameEt, ownerTelEt, pmTv, ownerCityTv, ownerAddressEt,
            buildNameEt, houseNameEt, houseAreaEt,
            decorationTypeTv, decorationLevelTv, decorationStyleTv, houseTypeEt, housePriceEt)) {
          showToast("信息填写不完善");
        } else if (!coverUploaded) {
          showToast("请上传封面图");
        } else if (!isPriceValid()) {
          showToast("请填写正确的造价，保留2位小数");
        } else {
          Intent intent1 = new Intent(this, ConstructionStagePlanActivity.class);
          // putExtra accepts the BuildSite object directly, so BuildSite is passed as a
          // Serializable or Parcelable extra.
          intent1.putExtra("buildSite", createBuildSite());
          startActivity(intent1);
        }
        break;
    }
  }

  @Override
  public void onResult(String param) {

  }

  @Override
  public void onUploaded(String url) {
    // Receives the uploaded image's network address; it both unlocks saving and loads the remote
    // image into the cover view.
    coverUrl = url;
    coverUploaded = true;
    Glide.with(this).load(url).into(coverIv);
  }

  /**
   * 创建工地
   */
  private BuildSite createBuildSite() {
    // Reads every value at call time, so onClick calls it only after validation passes; province
    // and city come from fields set by the city picker, not from ownerCityTv's text.
    BuildSite buildSite = new BuildSite();
    buildSite.setDecorationType(decorationTypeTv.getText().toString());
    buildSite.setDecorationLevel(decorationLevelTv.getText().toString());
    buildSite.setDecorationStyle(decorationStyleTv.getText().toString());
    buildSite.setDecorationHouseType(houseTypeEt.getText().toString());
    buildSite.setDecorationHouseCost(housePriceEt.getText().toString());
    buildSite.setDecorationHouseArea(houseAreaEt.getText().toString());
    buildSite.setOwnerName(ownerNameEt.getText().toString());
    buildSite.setOwnerTel(ownerTelEt.getText().toString());
    buildSite.setProjectCity(city);
    buildSite.setProjectProvince(province);
    buildSite.setProjectDetailedAddress(ownerAddressEt.getText().toString());
    buildSite.setProjectVillage(houseNameEt.getText().toString());
    buildSite.setPmId(pmId);
    buildSite.setBuildCover(coverUrl);
    buildSite.setBuildName(buildNameEt.getText().toString());

    return buildSite;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled results are ignored entirely.
    if (Activity.RESULT_OK == resultCode) {
      // The manager result returns early, so it never reaches the image handling and upload below.
      if (requestCode == 106) {
        pmId = data.getIntExtra("pmId", -1);
        pmTv.setText(data.getStringExtra("pmName"));
        return;
      }

      String realPath = null;
      // openCamera passes EXTRA_OUTPUT, so the camera result comes back without an Intent and the
      // image is found through cameraUri; the gallery returns an Intent whose data is the picked
      // image.
      if (data == null) {  // 启动相机
        String[] columnName = {MediaStore.Images.Media.DATA};
        try {
          Cursor cursor = null;
          if (cameraUri != null) {
            cursor = this.getContentResolver().query(cameraUri, columnName, null, null, null);
          }

          if (cursor != null) {
            // Reads the file path from the single row that openCamera's MediaStore insert created.
            cursor.moveToFirst();
            int column = cursor.getColumnIndex(columnName[0]);
            realPath = cursor.getString(column);
            cursor.close();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else {  // 启动相册
        realPath = ImageUtil.getPathFromUri(this, data.getData());
      }

      if (realPath != null) {  // 压缩图片，旋转角度
        // Scales the file, reads its EXIF rotation and compresses with that angle. The bytes are
        // written to a file named after requestCode, e.g. 11.jpeg for the camera and 23.jpeg for
        // the gallery.
        Bitmap bitmap = ImageUtil.decodeScaledFile(realPath);
        int rotationAngle = ImageUtil.readExifRotation(realPath);
        byte[] bitmapPro = ImageUtil.compressBitmapForUpload(bitmap, rotationAngle);
        imageFile = saveImageFile(bitmapPro, requestCode);
      }

      // The upload result comes back through onUploaded, which sets coverUrl and coverUploaded.
      RequestBody postData = model.createFileBody(imageFile, "_file", "case");
      presenter.submitForm(postData);
    }
  }

  /**
   * 省市县选择器
   */
  private void initCityPicker() {
    // Builds index-aligned lists from assets/area.json: provinces, city names per province and
    // area names per city, so picker positions map straight back to names.
    final List<ProvinceCityAreaBean> provinces;
    final ArrayList<ArrayList<String>> citiesByProvince = new ArrayList<>();
    final ArrayList<ArrayList<ArrayList<String>>> areasByProvince = new ArrayList<>();
    provinces = JsonUtil.parseProvinceCityAreas(JsonUtil.readAssetText(this, "area.json"));
    for (int i = 0; i < provinces.size(); i++) {
      ArrayList<String> cities = new ArrayList<>();
      ArrayList<ArrayList<String>> AreasForCities = new ArrayList<>();
      for (int j = 0; j < provinces.get(i).getCity().size(); j++) {
        cities.add(provinces.get(i).getCity().get(j).getName());

        ArrayList<String> areas = new ArrayList<>();
        if (provinces.get(i).getCity().get(j).getArea() == null
            || provinces.get(i).getCity().get(j).getArea().size() == 0) {
          // A city whose area list is null or empty gets one empty-string entry, so every city has
          // at least one area entry.
          areas.add("");
        } else {
          for (int k = 0; k < areas.size(); k++) {
            areas.add(provinces.get(i).getCity().get(j).getArea().get(k).getName());
          }
        }
        AreasForCities.add(areas);
      }
      citiesByProvince.add(cities);
      areasByProvince.add(AreasForCities);
    }

    // options1 indexes both provinces and citiesByProvince, and option2 a city within that
    // province. The label joins the two names with no separator, e.g. indices 0 and 2 show the
    // first province followed by its third city.
    optionsPicker = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
      province = provinces.get(options1).getPickerViewText();
      city = citiesByProvince.get(options1).get(option2);
      ownerCityTv.setText(province + city);
    }).setTitleText("城市选择")
    .setDividerColor(Color.BLACK)
    .setTextColorCenter(Color.BLACK)
    .setContentTextSize(20)
    .build();
    // Only two levels are given to the picker, so it shows a province column and a city column.
    optionsPicker.setPicker(provinces, citiesByProvince);
    // Each tap on the city row re-reads area.json, rebuilds the picker and replaces optionsPicker.
    optionsPicker.show();
  }

  /**
   * 条件选择栏
   */
  private void showOptionPicker(int type) {
    // Each case builds a fresh picker that replaces optionsPicker; its callback writes the chosen
    // string into the matching TextView.
    List<String> options;
    switch (type) {
      case 0:  // 装修类型
        options = Arrays.asList("家装", "工装");
        optionsPicker = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
          // options1 is the index of the selected row in this case's list.
          String decorationType = options.get(options1);
          decorationTypeTv.setText(decorationType);
        }).setDividerColor(Color.BLACK)
            .setTextColorCenter(Color.BLACK)
            .setContentTextSize(20)
            .build();
        optionsPicker.setPicker(options);
        optionsPicker.show();
        break;

      case 1:  // 装修级别
        options = Arrays.asList("全包", "半包", "清包");
        optionsPicker = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
          String decorationLevel = options.get(options1);
          decorationLevelTv.setText(decorationLevel);
        }).setDividerColor(Color.BLACK)
            .setTextColorCenter(Color.BLACK)
            .setContentTextSize(20)
            .build();
        optionsPicker.setPicker(options);
        optionsPicker.show();
        break;

      case 2:
        initCityPicker();
        break;

      case 3:  // 装修风格
        options = Arrays.asList("简约", "现代", "中式", "欧式", "美式", "田园", "新古典",
            "混搭", "地中海", "东南亚", "日式", "宜家", "北欧", "简欧");
        optionsPicker = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
          String decorationStyle = options.get(options1);
          decorationStyleTv.setText(decorationStyle);
        }).setDividerColor(Color.BLACK)
            .setTextColorCenter(Color.BLACK)
            .setContentTextSize(20)
            .build();
        optionsPicker.setPicker(options);
        optionsPicker.show();
        break;
    }
  }

  private void showDatePicker() {
    Calendar selectedDate = Calendar.getInstance();
    Calendar startDate = Calendar.getInstance();
    startDate.set(2014, 1, 1);
    Calendar endDate = Calendar.getInstance();
    endDate.set(2050, 12, 31);
    //时间选择器 ，自定义布局
    timePicker = new TimePickerBuilder(this, (date, v) -> {//选中事件回调
      // pickerDateType must be set before the picker is used, or this call throws
      // NullPointerException. startDateTv and endDateTv are not looked up in initListeners.
      if (pickerDateType.equals("开始日期")) {
        startDateTv.setText(DateUtil.format(DateUtil.DATE_FORMAT, date));
      } else {
        endDateTv.setText(DateUtil.format(DateUtil.DATE_FORMAT, date));
      }
    }).setTitleText(pickerDateType)
        .setTitleColor(Color.BLACK)
        .setDividerColor(Color.LTGRAY)
        .setLineSpacingMultiplier(2.0F)
        .setDate(selectedDate)
        .setRangDate(startDate, endDate)
        .setLayoutRes(R.layout.layout_picker_view_custom_date, v -> {  // 自定义布局
          TextView finish = (TextView) v.findViewById(R.id.tv_finish);
          TextView cancel = (TextView) v.findViewById(R.id.iv_cancel);
          finish.setOnClickListener(view -> {
            timePicker.returnData();
            timePicker.dismiss();
          });
          cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              timePicker.dismiss();
            }
          });
        })
        .setContentTextSize(18)
        .setType(new boolean[]{true, true, true, false, false, false})
        .setLabel("年", "月", "日", "时", "分", "秒")
        .setLineSpacingMultiplier(1.2F)
        .setTextXOffset(0, 0, 0, 40, 0, -40)
        .isCenterLabel(false)
        .setDividerColor(getResources().getColor(R.color.colorTextBlackLight))
        .build();
  }

  private void openCamera() {
    // The new MediaStore row's title is the current date and time in the locale's default format.
    DateFormat dateFormat = SimpleDateFormat.getDateTimeInstance();
    String title = dateFormat.format(new Date());
    ContentValues contentValues = new ContentValues();
    contentValues.put(MediaStore.Images.Media.TITLE, title);

    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

    // Inserts a MediaStore image row first so that its URI can serve as the camera's output
    // target; cameraUri is kept for onActivityResult.
    cameraUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        contentValues);
    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
    // Request code 11 falls through to the image branch of onActivityResult, where a null Intent
    // marks the camera case.
    startActivityForResult(intent, 11);
  }

  /**
   * 保存照片，作为文件上传
   */
  private File saveImageFile(byte[] bitmapPro, int requestCode) {
    // The request code and ".jpeg" are appended directly to the string from
    // ImageUtil.getAppDirectory, so each source reuses and overwrites one file.
    File file = new File(ImageUtil.getAppDirectory()
        + requestCode + ".jpeg");
    FileOutputStream fos;
    // On IOException the stack trace is printed and the File is still returned.
    try {
      fos = new FileOutputStream(file);
      fos.write(bitmapPro);
      fos.flush();
      fos.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return file;
  }

  private void showImageChooser() {
    // A bottom sheet with gallery, camera and cancel buttons; each button dismisses it first.
    photoDialog = new Dialog(this);
    View view = LayoutInflater.from(this).inflate(R.layout.layout_bottom_popup_dialog, null);

    Button photoBt = (Button) view.findViewById(R.id.bottom_pop_dialog_bt_photo);
    Button cameraBt = (Button) view.findViewById(R.id.bottom_pop_dialog_bt_camera);
    Button cancelBt = (Button) view.findViewById(R.id.bottom_pop_dialog_bt_cancel);

    photoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    photoDialog.setContentView(view);
    photoDialog.setCanceledOnTouchOutside(true);

    Window window = photoDialog.getWindow();
    if (window != null) {
      window.setGravity(Gravity.BOTTOM);
      window.setWindowAnimations(R.style.prepayment_pop);
      WindowManager.LayoutParams lp = window.getAttributes();
      // Sets the width to the full screen width and the height to wrap its content, with the
      // window anchored at the bottom.
      lp.width = getResources().getDisplayMetrics().widthPixels;
      lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
      window.setAttributes(lp);
    }

    cameraBt.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        photoDialog.dismiss();
        // Runtime camera permission is checked only from Android M (API 23) onward; on earlier
        // versions the camera opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          int camera = ContextCompat.checkSelfPermission(ConstructionNewActivity.this,
              android.Manifest.permission.CAMERA);
          if (camera != PackageManager.PERMISSION_GRANTED) {
            // Request code 3 is used for the permission request; when permission is missing, this
            // tap does not open the camera.
            ActivityCompat.requestPermissions(ConstructionNewActivity.this,
                new String[]{android.Manifest.permission.CAMERA},
                3);
          } else {
            openCamera();
          }
        } else {
          openCamera();
        }
      }
    });

    photoBt.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        photoDialog.dismiss();
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, null);
        photoPickerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Request code 23 reaches the branch of onActivityResult that reads the path from the
        // returned Intent's data URI.
        startActivityForResult(photoPickerIntent, 23);
      }
    });

    cancelBt.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        photoDialog.dismiss();
      }
    });
  }

  private boolean isPriceValid() {
    // Trimmed before checking, so padded input like " 12.5 " is judged as "12.5".
    String priceRaw = housePriceEt.getText().toString().trim();
    if (TextUtils.isEmpty(priceRaw)) {
      return false;
    }

    try {
      // 无法转为Double则非法
      double price = Double.parseDouble(priceRaw);

      if (priceRaw.contains(".")) {
        // 小数点之后的数字长度大于2则非法
        if (priceRaw.length() - priceRaw.indexOf(".") <= 3) {
          return true;
        } else {
          return false;
        }
      } else {
        // Input with no dot, such as "1200", passes once it parses.
        return true;
      }

    } catch (Exception e) {
      return false;
    }
  }

}
