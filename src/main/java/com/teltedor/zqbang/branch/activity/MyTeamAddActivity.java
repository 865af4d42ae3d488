/*
 * Form screen for adding a team member, either a designer or a project manager, chosen by the
 * integer intent extra "team_detail_add_type". A bottom sheet lets the user take or pick a
 * portrait. The image is read back in onActivityResult, compressed, written to a file and uploaded
 * through the presenter, whose onResult callback stores the URL it passes. The finish button
 * validates the fields, builds a TeamAddRequest that includes that URL and passes it to
 * presenter.addUser, and onSuccess then closes the screen. initListeners must run before initData,
 * because initData branches on addType.
 */
package com.teltedor.zqbang.branch.activity;

import android.Manifest;
import android.app.Activity;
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
import android.view.ViewGroup;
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
import com.teltedor.zqbang.branch.form.TeamMemberContract;
import com.teltedor.zqbang.branch.impl.UserPresenter;
import com.teltedor.zqbang.branch.request.TeamAddRequest;
import com.teltedor.zqbang.util.AppUtil;
import com.teltedor.zqbang.util.ImageUtil;
import com.teltedor.zqbang.util.PhoneUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class MyTeamAddActivity extends BaseActivity<UserPresenter, BaseModel> implements View.OnClickListener, TeamMemberContract.View {
    private EditText nameEdit, telephoneEdit, descriptionEdit, teamEdit, experienceEdit, positionEdit;
    private TextView styleView, changeLabel, finishView;
    /**
     * Last compressed portrait written by saveImage; it is the file handed to the upload body.
     */
    private File imageFile;
    private LinearLayout portraitLayout;
    private ImageView portraitView;
    private Dialog pickDialog;
    /**
     * Same object as this, kept so the anonymous click listeners in initPopupDialog can pass the
     * activity to the permission calls.
     */
    private Activity activity;
    /**
     * URL received through onResult and sent as the via field of the add request; it stays null
     * when onResult was never called.
     */
    private String portraitUrl;
    /**
     * MediaStore row created by openCamera for the camera to write into; onActivityResult queries
     * it when the camera returns no intent data.
     */
    private Uri cameraUri;
    private boolean hasPortrait;
    /**
     * 1 adds a designer and 2 a project manager. A missing extra gives -1: initData then keeps the
     * default title and labels, and the finish button validates as for a project manager.
     */
    private int addType;

    @Override
    public int getLayoutId() { return R.layout.activity_my_team_add; }

    @Override
    public void onPresenterReady() {
        activity = this;
        // Links the presenter to this view and the model; the presenter calls made later from
        // clicks and results go through this pairing.
        presenter.attach(this, model);
    }

    @Override
    public void initListeners() {
        toolbar = (Toolbar) findViewById(R.id.team_add_toolbar);
        initBackButton();

        // Read here rather than in initData because initData branches on it.
        addType = getIntent().getIntExtra("team_detail_add_type", -1);

        nameEdit = (EditText) findViewById(R.id.team_add_et_name);
        telephoneEdit = (EditText) findViewById(R.id.team_add_telephone);
        positionEdit = (EditText) findViewById(R.id.team_add_tv_position);
        experienceEdit = (EditText) findViewById(R.id.team_add_tv_experience);
        styleView = (TextView) findViewById(R.id.team_add_tv_style);
        descriptionEdit = (EditText) findViewById(R.id.team_add_et_description);
        changeLabel = (TextView) findViewById(R.id.team_detail_tv_change);
        teamEdit = (EditText) findViewById(R.id.team_add_et_team);
        portraitView = (ImageView) findViewById(R.id.team_add_iv_portrait);
        portraitLayout = (LinearLayout) findViewById(R.id.team_add_ll_portrait);
        finishView = (TextView) findViewById(R.id.team_add_tv_finish);
        // The finish button, the style field and the portrait row all route to onClick below.
        finishView.setOnClickListener(this);
        styleView.setOnClickListener(this);
        portraitLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Designers keep the style picker under the label for preferred styles; project managers
        // hide it and show the team-size field under a team-size label.
        if (addType == 1) {
            setToolbarTitle("新增设计师");
            changeLabel.setText("擅长风格");

        } else if (addType == 2) {
            setToolbarTitle("新增项目经理");
            changeLabel.setText("工队人数");
            styleView.setVisibility(View.GONE);
            teamEdit.setVisibility(View.VISIBLE);
        }

        // Builds the photo-source sheet once; onClick only shows it.
        initPopupDialog();
    }

    @Override
    public void onResult(String url) {
        hasPortrait = true;
        portraitUrl = url;
        Glide.with(this)
                .load(url)
                .into(portraitView);
    }

    @Override
    public void onUserLoaded(JSONObject jsonObject) {

    }

    @Override
    public void onDeleted() {

    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void onSuccess() {
        // Shows an "added successfully" toast and closes the form.
        showToast("添加成功");
        finish();
    }

    @Override
    public void onDone() {

    }

    @Override
    public void onClick(View v) {
        // Hides the soft keyboard first so it does not cover the sheet or the style list.
        AppUtil.hideKeyboardIfOpen(this);
        switch (v.getId()) {
            case R.id.team_add_ll_portrait:
                pickDialog.show();
                break;

            case R.id.team_add_tv_style:
                // Opens the style list with the current comma-separated styles preselected, so
                // "A,B" becomes ["A","B"]; the choice comes back under request code 103.
                ListActivity.start(MyTeamAddActivity.this, "设计风格", TextUtils.split(styleView.getText().toString().trim(), ","), 103);

                break;

            case R.id.team_add_tv_finish:
                // Designers must fill the style field and all other types the team-size field. The
                // other five fields are required for both, and any empty one shows an "information
                // incomplete" toast and stops.
                if(addType == 1) {
                    if (AppUtil.hasEmptyTextView(styleView, nameEdit, telephoneEdit, descriptionEdit, experienceEdit, positionEdit)) {
                        showToast("信息填写不完整");
                        return;
                    }
                } else {
                    if (AppUtil.hasEmptyTextView(teamEdit, nameEdit, telephoneEdit, descriptionEdit, experienceEdit, positionEdit)) {
                        showToast("信息填写不完整");
                        return;
                    }
                }

                // The phone number is checked only after all required fields are present.
                if (!PhoneUtils.isMobileNumber(telephoneEdit.getText().toString())) {
                    showToast("手机号格式不正确");
                    return;
                }

                // The type is read again from the intent, so it equals addType; the request body
                // is built from the current field values.
                presenter.addUser(model.toRequestBody(buildRequest()),getIntent().getIntExtra("team_detail_add_type", -1));
                break;

            default:
                break;
        }
    }

    /**
     * Copies the form into a TeamAddRequest. Team size and style are set only when their text is
     * non-empty, so an empty field leaves that property unset.
     */
    private TeamAddRequest buildRequest() {
        TeamAddRequest teamAddRequest = new TeamAddRequest();
        teamAddRequest.setName(nameEdit.getText().toString());
        teamAddRequest.setMobilephone(telephoneEdit.getText().toString());
        teamAddRequest.setVia(portraitUrl);
        teamAddRequest.setPositionname(positionEdit.getText().toString());
        teamAddRequest.setWorktime(experienceEdit.getText().toString());
        teamAddRequest.setDescription(descriptionEdit.getText().toString());

        if (!teamEdit.getText().toString().equals(""))
            teamAddRequest.setTeamNumber(teamEdit.getText().toString());

        if (!styleView.getText().toString().equals(""))
            teamAddRequest.setGoodStyle(styleView.getText().toString());
        teamAddRequest.setSort("1");

        return teamAddRequest;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each entry in the array is handled on its own. With the single CAMERA permission
        // requested in initPopupDialog, that means one openCamera call or one explanation dialog.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                AppUtil.showPermissionDialog(this);
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed pickers change nothing.
        if (Activity.RESULT_OK != resultCode) return;

        // 103 is the style list; the picker codes 3, 17 and 18 all fall below 100.
        if (requestCode >= 100) {
            switch (requestCode) {
                case 103:
                    // An empty result keeps the previous styles.
                    String style = data.getStringExtra("RESULT_CONTENT");
                    if (!TextUtils.isEmpty(style))
                        styleView.setText(style);
                    break;

                default:
                    break;
            }
        } else {
            // Request codes below 100 come from the camera or the gallery
            String imagePath = null;
            // The camera is started with EXTRA_OUTPUT, so it may return no intent; the path is
            // then looked up from cameraUri through the MediaStore DATA column. Gallery picks
            // return a Uri that ImageUtil resolves.
            if (data == null) {
                try {
                    Cursor cursor = null;
                    String[] proj = {MediaStore.Images.Media.DATA};
                    if (null != cameraUri)
                        cursor = getContentResolver().query(cameraUri, proj, null, null, null);
                    if (null != cursor) {
                        cursor.moveToFirst();
                        // Any failure in this lookup is printed and leaves imagePath null, which
                        // skips the upload.
                        imagePath = cursor.getString(cursor.getColumnIndex(proj[0]));
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                imagePath = ImageUtil.getPathFromUri(this, data.getData());
            }

            if (null != imagePath) {
                // Decodes a scaled bitmap, applies the EXIF rotation while compressing, then saves
                // under the request code. A gallery pick becomes 3.jpeg and a designer camera shot
                // 17.jpeg, replacing any earlier file of that name.
                imageFile = saveImage(ImageUtil.compressBitmapForUpload(ImageUtil.decodeScaledFile(imagePath),
                        ImageUtil.readExifRotation(imagePath)), requestCode);

                // Uploads the file just saved; when no path was found nothing is uploaded.
                presenter.submitForm(model.createFileBody(imageFile, "_file", "designer"));
            }
        }
    }

    private void openCamera() {
        // The current date and time, formatted in the default locale, becomes the title of the new
        // MediaStore image.
        DateFormat format = SimpleDateFormat.getDateTimeInstance();
        String name = format.format(new Date());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.TITLE, name);
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The inserted row gives the camera a destination Uri and is kept for the lookup in
        // onActivityResult.
        cameraUri = getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);

        // Designers use request code 17 and other types 18; both are below 100, so
        // onActivityResult treats them as image codes.
        if (addType == 1)
            startActivityForResult(camera, 17);
        else
            startActivityForResult(camera, 18);
    }

    private File saveImage(byte[] bytes, int requestCode) {
        // The path is built by string concatenation, so the app directory string must end with a
        // separator for the file to land inside it.
        File file = new File(ImageUtil.getAppDirectory() + requestCode + ".jpeg");
        FileOutputStream fos;
        // On IOException the stack trace is printed and the File is still returned, pointing at
        // whatever was written.
        try {
            fos = new FileOutputStream(file);
            fos.write(bytes);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    private void initPopupDialog () {
        // The sheet is created once from initData and reused by every portrait tap.
        pickDialog = new Dialog(this);

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.layout_bottom_popup_dialog, null);
        Button photoBtn = (Button) view.findViewById(R.id.bottom_pop_dialog_bt_photo);
        Button cameraBtn = (Button) view.findViewById(R.id.bottom_pop_dialog_bt_camera);
        Button cancelBtn = (Button) view.findViewById(R.id.bottom_pop_dialog_bt_cancel);

        // The title feature has to be requested before setContentView.
        pickDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pickDialog.setContentView(view);
        pickDialog.setCanceledOnTouchOutside(true);

        // Pins the sheet to the bottom, full width and as tall as its buttons, with the
        // prepayment_pop animation.
        Window window = pickDialog.getWindow();
        if (null != window) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.prepayment_pop);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wl);
        }

        cameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDialog.dismiss();
                // Runtime permission checks exist only from Android 6.0 (M); on earlier versions
                // CAMERA is granted at install, so the camera opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // The answer arrives in onRequestPermissionsResult, which opens the camera
                        // when the permission is granted.
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 3);
                    } else {
                        openCamera();
                    }
                } else {
                    openCamera();
                }
            }
        });

        photoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDialog.dismiss();
                // Picks from external MediaStore images with request code 3, which
                // onActivityResult handles as an image code below 100.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 3);
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDialog.dismiss();
            }
        });
    }
}
