/*
 * Detail screen for an existing team member, a designer or a project manager, chosen by the intent
 * extra "team_detail_type". initData asks the presenter to load the record named by the "id"
 * extra, and onUserLoaded fills the fields, keeps the record's own id and shows its portrait. A
 * new portrait goes through the same camera/gallery sheet and upload path as the add screen. The
 * finish button validates the fields and sends a TeamEditRequest through presenter.saveDraft, and
 * onDone closes the screen. The toolbar delete icon calls presenter.deleteUser, and onDeleted
 * closes the screen with a toast.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.base.model.BaseModel;
import com.teltedor.zqbang.base.view.BaseActivity;
import com.teltedor.zqbang.branch.form.TeamMemberContract;
import com.teltedor.zqbang.branch.impl.UserPresenter;
import com.teltedor.zqbang.branch.request.TeamEditRequest;
import com.teltedor.zqbang.entity.ListEntity;
import com.teltedor.zqbang.util.AppUtil;
import com.teltedor.zqbang.util.ImageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class MyTeamDetailActivity extends BaseActivity<UserPresenter, BaseModel> implements View.OnClickListener, TeamMemberContract.View {
    /**
     * Editable fields; name, phone and description are held as TextViews.
     */
    private EditText positionEdit, experienceEdit, teamNumberEdit;
    private TextView nameView, phoneView, styleView, changeLabel, descriptionView, finishView;
    private ImageView portraitView;
    private File imageFile;
    private ArrayList<ListEntity> styleList;
    private Dialog pickDialog;
    /**
     * MediaStore destination created by openCamera and queried when the camera returns no intent
     * data.
     */
    private Uri imageUri;
    /**
     * Starts as the via URL of the loaded record and is replaced by onResult; buildEditRequest
     * sends it.
     */
    private String portraitUrl;
    /**
     * teamId is the intent id used for loading and deleting, and recordId is the id field of the
     * loaded JSON, sent back when saving. teamType is 1 for a designer and 2 for a project
     * manager.
     */
    private int teamId, recordId, teamType;

    @Override
    public int getLayoutId() { return R.layout.activity_my_team_detail; }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onPresenterReady() {
        presenter.attach(this, model);
    }

    @Override
    public void initListeners() {
        toolbar = (Toolbar) findViewById(R.id.team_detail_toolbar);
        initBackButton();

        teamType = getIntent().getIntExtra("team_detail_type",-1);
        // Any type other than 1 gets the project-manager title, including the -1 default.
        if (teamType == 1) {
            setToolbarTitle("设计师详情");
        } else {
            setToolbarTitle("项目经理详情");
        }

        // Gives -1 when the extra is absent; this value is passed to deleteUser.
        teamId = getIntent().getIntExtra("id", -1);
        ImageView rightImage = addRightImageButton(R.mipmap.ic_delete);

        nameView = (TextView) findViewById(R.id.team_detail_tv_name);
        phoneView = (TextView) findViewById(R.id.team_detail_telephone);
        positionEdit = (EditText) findViewById(R.id.team_detail_tv_position);
        experienceEdit = (EditText) findViewById(R.id.team_detail_tv_experience);
        styleView = (TextView) findViewById(R.id.team_detail_tv_style);
        changeLabel = (TextView) findViewById(R.id.my_team_detail_tv_change);
        descriptionView = (TextView) findViewById(R.id.team_detail_tv_Description);
        teamNumberEdit = (EditText) findViewById(R.id.team_detail_et_team);
        portraitView = (ImageView) findViewById(R.id.team_detail_iv_portrait);
        finishView = (TextView) findViewById(R.id.team_detail_tv_finish);
        finishView.setOnClickListener(this);

        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete icon calls deleteUser with the member id; onDeleted reports success
                // afterwards.
                presenter.deleteUser(teamId);
            }
        });

        portraitView.setOnClickListener(this);
        styleView.setOnClickListener(this);
    }

    /**
     * Prepares the style list and the photo sheet, then loads the record. The id becomes a string
     * by concatenation, so 42 gives "42" and a missing extra gives "-1".
     */
    @Override
    public void initData() {
        styleList = new ArrayList<>();

        initPopupDialog();
        // Loads the record by id; the result arrives in onUserLoaded.
        presenter.loadUser(""+getIntent().getIntExtra("id",-1));
    }

    @Override
    public void onUserLoaded(JSONObject data) {
        // optInt gives 0 when "id" is missing or not numeric; this value, not teamId, goes into
        // the edit request.
        recordId = data.optInt("id");

        // optString returns an empty string for a missing key, so absent fields show blank instead
        // of failing.
        nameView.setText(data.optString("name"));
        phoneView.setText(data.optString("mobilephone"));
        // The phone number is shown but cannot be edited.
        phoneView.setEnabled(false);
        positionEdit.setText(data.optString("positionname"));
        experienceEdit.setText(data.optString("worktime"));
        portraitUrl = data.optString("via");

        // Designers see the style field and project managers the team-size field; for any other
        // type the layout defaults stay.
        if (teamType == 1) {
            styleView.setVisibility(View.VISIBLE);
            teamNumberEdit.setVisibility(View.GONE);
            changeLabel.setText("擅长风格");
            styleView.setText(data.optString("goodStyle"));
        } else if (teamType == 2) {
            styleView.setVisibility(View.GONE);
            teamNumberEdit.setVisibility(View.VISIBLE);
            changeLabel.setText("团队人数");
            teamNumberEdit.setText(data.optString("teamNumber"));
        }

        descriptionView.setText(data.optString("description"));

        // The portrait comes from the record's via URL until an upload replaces it.
        Glide.with(this)
                .load(portraitUrl)
                .into(portraitView);
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(Activity.RESULT_OK != resultCode) return;

        // 103 is the style list; gallery code 3 and camera code 30 are below 100 and are treated
        // as images.
        if(requestCode >= 100) {
            switch (requestCode) {
                case 103:
                    // Replaces the style text only when the list returned something.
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
            // The camera writes to imageUri via EXTRA_OUTPUT and may return no intent, so the path
            // is then read from the MediaStore DATA column of that row. Gallery picks resolve
            // their Uri through ImageUtil.
            if (data == null) {
                try {
                    Cursor cursor = null;
                    String[] proj = {MediaStore.Images.Media.DATA};
                    if (null != imageUri)
                        cursor = getContentResolver().query(imageUri, proj, null, null, null);
                    if (null != cursor) {
                        cursor.moveToFirst();
                        imagePath = cursor.getString(cursor.getColumnIndex(proj[0]));
                        cursor.close();
                    }
                } catch (Exception e) {
                    // A failure here leaves imagePath null, which skips the upload.
                    e.printStackTrace();
                }
            } else {
                imagePath = ImageUtil.getPathFromUri(this, data.getData());
            }

            if (null != imagePath) {
                // Decodes, rotates by EXIF and compresses, then writes to a file named after the
                // request code, 3.jpeg or 30.jpeg, replacing any earlier one.
                imageFile = saveImage(ImageUtil.compressBitmapForUpload(ImageUtil.decodeScaledFile(imagePath),
                        ImageUtil.readExifRotation(imagePath)), requestCode);

                // Uploads the file just saved; when no path was found nothing is uploaded.
                presenter.submitForm(model.createFileBody(imageFile, "_file", "designer"));
            }
        }
    }

    @Override
    public void onDone() {
        // Closes the screen when the presenter calls this callback.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the portrait opens the photo-source sheet.
            case R.id.team_detail_iv_portrait:
                pickDialog.show();
                break;

            case R.id.team_detail_tv_style:
                // Current styles are split on commas to preselect entries, so "A,B" gives
                // ["A","B"]; the choice returns with request code 103.
                ListActivity.start(MyTeamDetailActivity.this, "设计风格", TextUtils.split(styleView.getText().toString().trim(), ","), 103);
                break;

            case R.id.team_detail_tv_finish:
                // Designers must have a style and all other types a team size; position,
                // experience and description are required for both. Name and phone are not checked
                // because they come from the loaded record.
                if (teamType == 1) {
                    if (AppUtil.hasEmptyTextView(positionEdit, experienceEdit, styleView, descriptionView)) {
                        showToast("信息填写不完善");
                        return;
                    }
                } else {
                    if (AppUtil.hasEmptyTextView(positionEdit, experienceEdit, teamNumberEdit, descriptionView)) {
                        showToast("信息填写不完善");
                        return;
                    }
                }

                // Sends the edited record, built from the current field values.
                presenter.saveDraft(model.toRequestBody(buildEditRequest()));
                break;

            default:
                break;
        }
    }

    @Override
    public void onDeleted() {
        // Shows a "deleted successfully" toast and closes the screen.
        showToast("删除成功");
        finish();
    }

    @Override
    public void onResult(String url) {
        // The next save sends this URL as via.
        portraitUrl = url;

        Glide.with(this)
                .load(url)
                .into(portraitView);
    }

    /**
     * Copies the record back into a TeamEditRequest, with recordId as the id and name and phone as
     * loaded. Team size and style are set only when their text is non-empty.
     */
    private TeamEditRequest buildEditRequest() {
        TeamEditRequest teamEditRequest = new TeamEditRequest();
        teamEditRequest.setId(recordId);
        teamEditRequest.setName(nameView.getText().toString());
        teamEditRequest.setMobilephone(phoneView.getText().toString());
        teamEditRequest.setVia(portraitUrl);
        teamEditRequest.setPositionname(positionEdit.getText().toString());
        teamEditRequest.setWorktime(experienceEdit.getText().toString());
        teamEditRequest.setDescription(descriptionView.getText().toString());

        if (!teamNumberEdit.getText().toString().equals(""))
            teamEditRequest.setTeamNumber(teamNumberEdit.getText().toString());

        if (!styleView.getText().toString().equals(""))
            teamEditRequest.setGoodStyle(styleView.getText().toString());
        teamEditRequest.setSort("1");

        return teamEditRequest;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each granted entry opens the camera; a denied one shows the permission explanation
        // dialog.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                AppUtil.showPermissionDialog(this);
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void openCamera() {
        // The date-time string becomes the title of the new MediaStore image.
        DateFormat format = SimpleDateFormat.getDateTimeInstance();
        String name = format.format(new Date());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.TITLE, name);
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Kept so onActivityResult can find the photo's path when the camera returns no intent.
        imageUri = getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Every member type uses code 30 here, which is below 100 and so handled as an image
        // result.
        startActivityForResult(camera, 30);
    }

    private File saveImage(byte[] bytes, int requestCode) {
        // The path is concatenated, so the app directory string must end with a separator; the
        // request code names the file.
        File file = new File(ImageUtil.getAppDirectory() + requestCode + ".jpeg");
        FileOutputStream fos;
        // On IOException the trace is printed and the File is returned anyway.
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
        // Built once from initData; each portrait tap shows the same sheet.
        pickDialog = new Dialog(this);

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.layout_bottom_popup_dialog, null);
        Button photoBtn = (Button) view.findViewById(R.id.bottom_pop_dialog_bt_photo);
        Button cameraBtn = (Button) view.findViewById(R.id.bottom_pop_dialog_bt_camera);
        Button cancelBtn = (Button) view.findViewById(R.id.bottom_pop_dialog_bt_cancel);

        // Has to come before setContentView for the title to be removed.
        pickDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pickDialog.setContentView(view);
        pickDialog.setCanceledOnTouchOutside(true);

        // Bottom-aligned, full width and wrap-content height, with the prepayment_pop animation.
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
                // Before Android 6.0 CAMERA is granted at install, so only M and later ask at
                // runtime.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(MyTeamDetailActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // The outcome is handled in onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(MyTeamDetailActivity.this, new String[]{Manifest.permission.CAMERA}, 3);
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
                // Gallery pick from external images with request code 3.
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
