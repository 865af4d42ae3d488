/*
 * Lets a user view and edit their personal profile and portrait, then save it as a draft through
 * the presenter. initData calls presenter.reload. The loaded JSON arrives in onDataLoaded, which
 * fills the fields and snapshots the original values. The portrait comes from the gallery or the
 * camera; onActivityResult resolves the image path, shrinks and rotates the image, writes it to a
 * file and hands it to the presenter for upload, and onUploaded records the returned URL. Saving
 * requires every field to be filled and a portrait present, and it sends a User holding only the
 * fields that differ from the snapshot. onSaved caches the name and any new portrait URL in
 * preferences.
 */
package com.teltedor.zqbang.branch.activity;

import android.Manifest;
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.base.model.BaseModel;
import com.teltedor.zqbang.base.view.BaseActivity;
import com.teltedor.zqbang.branch.form.PersonalProfileContract;
import com.teltedor.zqbang.branch.impl.UserDetailPresenter;
import com.teltedor.zqbang.branch.model.PersonalProfileModel;
import com.teltedor.zqbang.branch.model.sub.User;
import com.teltedor.zqbang.common.ui.WebViewActivity;
import com.teltedor.zqbang.util.AppUtil;
import com.teltedor.zqbang.util.ImageUtil;
import com.teltedor.zqbang.util.ZqbPreferences;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class PersonalProfileActivity extends BaseActivity<UserDetailPresenter, BaseModel>
        implements View.OnClickListener, PersonalProfileContract.View {

    private EditText nameEt, positionEt, yearsEt, companyEt, introEt, phoneEt;
    private TextView genderTv, styleTv, previewTv, saveTv;
    private ImageView portraitIv;
    /**
     * MediaStore entry created by openCamera; the camera writes its photo there, and
     * onActivityResult queries it for the file path.
     */
    private Uri photoUri;
    private Dialog photoDialog;
    private com.bigkoo.pickerview.view.OptionsPickerView pickerView;
    /**
     * True once the loaded profile has a non-empty portrait or an upload finishes; the save button
     * refuses to save while it is false.
     */
    private boolean portraitUploaded = false;
    /**
     * Null until onDataLoaded runs.
     */
    private PersonalProfileModel profileModel = null;
    /**
     * One instance reused for every save; buildUser only overwrites changed fields, so values set
     * by an earlier save stay on it.
     */
    private User user = new User();
    private File photoFile;
    /**
     * Snapshot taken in onDataLoaded for buildUser's comparison; while null, every field counts as
     * changed. avatarUrl stays null until an upload succeeds.
     */
    private String originalName, originalSex, originalPosition, originalWorkTime, originalGoodStyle, originalDescription, avatarUrl;

    @Override
    public void onPresenterReady() {
        // Binds the presenter to this view and model so it can call back into onDataLoaded,
        // onUploaded and onSaved.
        this.presenter.attach(this, this.model);
    }

    @Override
    public void initListeners() {
        this.toolbar = (Toolbar) this.findViewById(R.id.personal_profile_toolbar);
        this.initBackButton();
        this.setToolbarTitle("个人资料");
        this.saveTv = this.addRightTextButton("保存");
        nameEt = (EditText) this.findViewById(R.id.personal_profile_et_personal_name);
        phoneEt = (EditText) this.findViewById(R.id.personal_profile_et_phone);
        positionEt = (EditText) this.findViewById(R.id.personal_profile_et_company_position);
        yearsEt = (EditText) this.findViewById(R.id.personal_profile_et_years);
        introEt = (EditText) this.findViewById(R.id.personal_profile_et_personal_introduction);
        companyEt = (EditText) this.findViewById(R.id.personal_profile_tv_company_name);
        genderTv = (TextView) this.findViewById(R.id.personal_profile_tv_gender);
        styleTv = (TextView) this.findViewById(R.id.personal_profile_tv_decoration_style);
        previewTv = (TextView) this.findViewById(R.id.personal_profile_tv_preview_page);
        portraitIv = (ImageView) this.findViewById(R.id.personal_profile_iv_personal_portrait);
        this.findViewById(R.id.personal_profile_ll_personal_portrait).setOnClickListener(this);
        genderTv.setOnClickListener(this);
        styleTv.setOnClickListener(this);
        previewTv.setOnClickListener(this);

        this.saveTv.setOnClickListener(v -> {
            // Checks run in order: blank fields first, then the portrait. Only when both pass is
            // the draft sent.
            if (AppUtil.hasEmptyTextView(nameEt, phoneEt, positionEt, yearsEt, introEt, companyEt, genderTv, styleTv)) {
                this.showToast("信息填写不完善");
            } else if (!this.portraitUploaded) {
                this.showToast("请上传头像");
            } else {
                // buildUser returns the diffed User, and the model turns it into the request body.
                presenter.saveDraft(model.toRequestBody(buildUser()));
            }
        });

    }

    @Override
    public void initData() {
        // Turning off horizontal scrolling lets the introduction wrap across lines.
        introEt.setHorizontallyScrolling(false);
        this.initPicker();
        this.initPhotoDialog();
        // The loaded profile comes back through onDataLoaded.
        presenter.reload();
    }

    @Override
    public void onResult(String Result) {
    }

    @Override
    public void onUploaded(String url) {
        // A finished upload satisfies the save button's portrait check.
        portraitUploaded = true;
        // Also kept here so onSaved can cache the new portrait URL.
        avatarUrl = url;
        user.setVia(url);//设置头像url,用于提交草稿;
        Glide.with(this).load(url).into(portraitIv);
    }

    @Override
    public void onSaved(JSONObject result) {
        this.showToast("保存成功");
        // A portrait left unchanged in this session keeps the stored one.
        if (avatarUrl != null) {
            // Otherwise the cached cover stays as it was.
            ZqbPreferences.putString(this, "cover", avatarUrl);
        }
        ZqbPreferences.putString(this, "name", nameEt.getText().toString());
    }

    @Override
    public void onDataLoaded(String basicInfo) {
        profileModel = new Gson().fromJson(basicInfo, PersonalProfileModel.class);
        // A null or empty portrait leaves the flag false, so the user must upload one before
        // saving.
        if (profileModel.getUser().getVia() != null && !"".equals(profileModel.getUser().getVia())) {
            portraitUploaded = true;
        }
        companyEt.setText(profileModel.getCompany().getCompanyName());
        // Company and phone are shown read-only, and buildUser never copies them into the draft.
        companyEt.setEnabled(false);
        phoneEt.setText(profileModel.getUser().getMobilephone());
        phoneEt.setEnabled(false);
        nameEt.setText(profileModel.getUser().getName());
        Glide.with(this).load(profileModel.getUser().getVia()).into(portraitIv);
        genderTv.setText(profileModel.getUser().getSex());
        positionEt.setText(profileModel.getUser().getPositionname());
        yearsEt.setText(profileModel.getUser().getWorktime());
        styleTv.setText(profileModel.getUser().getGoodStyle());
        introEt.setText(profileModel.getUser().getDescription());
        // These copies are what buildUser compares against the edited text.
        this.originalName = profileModel.getUser().getName();
        this.originalSex = profileModel.getUser().getSex();
        this.originalPosition = profileModel.getUser().getPositionname();
        this.originalWorkTime = profileModel.getUser().getWorktime();
        this.originalGoodStyle = profileModel.getUser().getGoodStyle();
        this.originalDescription = profileModel.getUser().getDescription();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_profile;
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard first, so it does not cover the dialog or picker that opens next.
        AppUtil.hideKeyboardIfOpen(this);
        switch (v.getId()) {
            case R.id.personal_profile_ll_personal_portrait://头像
                photoDialog.show();
                break;
            case R.id.personal_profile_tv_gender://性别
                this.pickerView.show();
                break;
            case R.id.personal_profile_tv_decoration_style:
                // Passes the current styles as a comma-split array, for example "A,B" gives
                // ["A","B"] and an empty text gives an empty array. Request code 103 routes the
                // answer to the list branch of onActivityResult.
                ListActivity.start(
                        this,
                        "设计风格",
                        TextUtils.split(this.styleTv.getText().toString().trim(), ","),
                        103
                );
                break;
            case R.id.personal_profile_tv_preview_page:
                // Only roles containing ROLE_DESIGNER get the card preview. The page address is
                // built from the stored companyId and bizUserId, each falling back to -1 when
                // missing.
                if (ZqbPreferences.getString(this, "role", "").contains("ROLE_DESIGNER")) {
                    WebViewActivity.startWithType(this, "我的名片",
                            "http://biz.company.example/bcard/#/designerDetail?cId=" + ZqbPreferences.getInt(this, "companyId", -1) + "&id=" + ZqbPreferences.getInt(this, "bizUserId", -1) + "&hf=0"
                            , 1);
                } else {
                    this.showToast("您不是设计师");
                }
                break;
        }
    }

    private User buildUser() {
        // Each field follows the same rule: copy it when there is no original or the text differs.
        // An original of "Li" with text "Li" is skipped, while text "Wang" is copied.
        if (this.originalName == null || !this.originalName.equals(nameEt.getText().toString())) {
            user.setName(nameEt.getText().toString());
        }
        if (this.originalSex == null || !this.originalSex.equals(genderTv.getText().toString())) {
            user.setSex(genderTv.getText().toString());
        }
        if (this.originalPosition == null || !this.originalPosition.equals(positionEt.getText().toString())) {
            user.setPositionname(positionEt.getText().toString());
        }
        if (this.originalWorkTime == null || !this.originalWorkTime.equals(yearsEt.getText().toString())) {
            user.setWorktime(yearsEt.getText().toString());
        }
        if (this.originalGoodStyle == null || !this.originalGoodStyle.equals(styleTv.getText().toString())) {
            user.setGoodStyle(styleTv.getText().toString());
        }
        if (this.originalDescription == null || !this.originalDescription.equals(introEt.getText().toString())) {
            user.setDescription(introEt.getText().toString());
        }
        // Until onDataLoaded has run, profileModel is null and the draft goes without an id.
        if (profileModel != null) {
            user.setId(profileModel.getUser().getId());
        }
        return user;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The request code is not checked. Each granted entry opens the camera, and each denied
        // entry shows the permission dialog.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                this.openCamera();
            } else {
                AppUtil.showPermissionDialog(this);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            // Codes of 100 and up come from list screens (103 for styles). Lower codes are photo
            // results: 25 from the camera and 44 from the gallery.
            if (requestCode >= 100) {
                switch (requestCode) {
                    case 103:
                        // An empty selection leaves the current style text unchanged.
                        final String decorationStyles = data.getStringExtra("RESULT_CONTENT");
                        if (!TextUtils.isEmpty(decorationStyles)) {
                            this.styleTv.setText(decorationStyles);
                        }
                        break;
                    default:
                        break;
                }
            } else {
                String filePathFinal = null;
                // The camera was given EXTRA_OUTPUT, so its result intent carries no data. The
                // path is therefore read from the DATA column of the row at photoUri.
                if (data == null) {//调用相机
                    Cursor cursor = null;
                    try {
                        String[] proj = {MediaStore.Images.Media.DATA};
                        if (photoUri != null) {
                            cursor = this.getContentResolver().query(photoUri, proj, null, null, null);
                        }
                        if (cursor != null) {
                            cursor.moveToFirst();
                            int column_index = cursor.getColumnIndex(proj[0]);
                            filePathFinal = cursor.getString(column_index);
                            cursor.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {//调用相册
                    // The gallery returns a content URI, which ImageUtil turns into a file path.
                    filePathFinal = ImageUtil.getPathFromUri(this, data.getData());
                }

                if (filePathFinal != null) {
                    // Decodes a scaled bitmap, reads its EXIF rotation, and compresses the result
                    // with that rotation applied for upload.
                    Bitmap bitmap = ImageUtil.decodeScaledFile(filePathFinal);
                    final int rotation = ImageUtil.readExifRotation(filePathFinal);
                    byte[] bytes = ImageUtil.compressBitmapForUpload(bitmap, rotation);
                    // The file is sent as the "_file" part with "designer". The presenter reports
                    // the URL back through onUploaded.
                    photoFile = this.saveBytesToFile(bytes, 43);
                    presenter.submitForm(model.createFileBody(photoFile, "_file", "designer"));
                }
            }
        }
    }

    private void openCamera() {
        // The current date and time become the title of the new media entry.
        final DateFormat format = SimpleDateFormat.getDateTimeInstance();
        final String currentDate = format.format(new Date());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, currentDate);
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Inserting creates an empty image entry whose URI the camera fills.
        photoUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // Code 25 is below 100, so the result takes the photo branch.
        startActivityForResult(intent, 25);
    }

    private File saveBytesToFile(byte[] bytes, int i) {
        int f = 200;
        // The parts are joined as strings: the app directory plus "43", "200" and ".jpeg" gives a
        // name ending in "43200.jpeg". Every upload therefore reuses the same file.
        final File file = new File(ImageUtil.getAppDirectory() + i + f + ".jpeg");
        try {
            final FileOutputStream stream = new FileOutputStream(file);
            stream.write(bytes);
            stream.flush();
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    private void initPicker() {
        final List<String> options1Items = new ArrayList<>();
        options1Items.add("男");
        options1Items.add("女");
        //返回的分别是三个级别的选中位置
        pickerView = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            String tx = options1Items.get(options1);
            genderTv.setText(tx);
        }).setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK).setContentTextSize(20).build();

        pickerView.setPicker(options1Items);
    }

    private void initPhotoDialog() {
        photoDialog = new Dialog(this);
        // Inflated with no parent and then set as the dialog content.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_bottom_popup_dialog, null);
        Button photoButton = (Button) view.findViewById(R.id.bottom_pop_dialog_bt_photo);
        Button cameraButton = (Button) view.findViewById(R.id.bottom_pop_dialog_bt_camera);
        Button cancelButton = (Button) view.findViewById(R.id.bottom_pop_dialog_bt_cancel);
        photoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        photoDialog.setContentView(view);
        photoDialog.setCanceledOnTouchOutside(true);

        final Window window = photoDialog.getWindow();
        if (window != null) {
            // The dialog is anchored to the bottom of the screen and stretched to full width.
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.prepayment_pop);//添加动画
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoDialog.dismiss();
                // Runtime permission is only needed from Android M on; a request with code 3
                // finishes in onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(PersonalProfileActivity.this,
                            Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(PersonalProfileActivity.this,
                                new String[]{Manifest.permission.CAMERA},
                                3);
                    } else {
                        PersonalProfileActivity.this.openCamera();
                    }
                } else {
                    PersonalProfileActivity.this.openCamera();
                }
            }
        });

        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoDialog.dismiss();
                final Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // Code 44 is below 100, so the picked image takes the photo branch of
                // onActivityResult.
                startActivityForResult(intent, 44);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoDialog.dismiss();
            }
        });
    }

}
