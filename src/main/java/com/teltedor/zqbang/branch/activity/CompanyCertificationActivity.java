/*
 * Runs the company certification form: text fields, a yes/no choice between one three-in-one
 * certificate and three separate certificates, a company size choice, and four certificate
 * pictures. initData asks the presenter to reload, and onDataLoaded fills the form and sets which
 * buttons show from the record's flag. A picture tap records the slot in picType and opens a
 * camera/gallery dialog; onActivityResult compresses the photo, saves it to a file and uploads it,
 * and onUploaded stores the returned URL in certModel. Save sends buildRequest's draft and onSaved
 * keeps the returned id; commit validates, saves again with committing set, and onSaved then asks
 * for the audit, whose success closes the screen through onSuccess.
 */
package com.teltedor.zqbang.branch.activity;

import android.Manifest;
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

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bumptech.glide.Glide;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.base.view.BaseActivity;
import com.teltedor.zqbang.base.model.BaseModel;
import com.teltedor.zqbang.branch.form.CompanyCertificationContract;
import com.teltedor.zqbang.branch.impl.CompanyPresenter;
import com.teltedor.zqbang.branch.model.CompanyCertificationModel;
import com.teltedor.zqbang.branch.request.CompanyCerRequest;
import com.teltedor.zqbang.util.AppUtil;
import com.teltedor.zqbang.util.ImageUtil;
import com.teltedor.zqbang.util.ZqbPreferences;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * 公司认证
 */

public class CompanyCertificationActivity extends BaseActivity<CompanyPresenter,BaseModel> implements View.OnClickListener,CompanyCertificationContract.View {
    private LinearLayout threeInOneLayout;
    private LinearLayout separateCertLayout;
    private LinearLayout stateLayout;
    private EditText companyNameInput;
    private EditText organizeCodeInput;
    private EditText commercialCodeInput;
    private EditText taxCodeInput;
    private EditText socialCodeInput;
    private EditText legalNameInput;
    private EditText regMoneyInput;
    private EditText businessInput;
    private EditText regAddressInput;
    private TextView threeInOneText;
    private TextView companySizeText;
    private TextView commitText;
    private TextView saveText;
    private TextView stateText;
    private ImageView organizeCodePicView;
    private ImageView registerNoPicView;
    private ImageView certificatePicView;
    private ImageView threeInOnePicView;
    private Dialog pickDialog;
    /**
     * Shared by every showOptionsPicker call: it is cleared and refilled each time, and the select
     * listener reads the chosen text from it by index.
     */
    private ArrayList<String> pickerOptions = new ArrayList<>();
    private com.bigkoo.pickerview.view.OptionsPickerView optionsPicker;
    /**
     * Set by openCamera and read when the capture result (request code 27) arrives, to find where
     * the photo was written.
     */
    private Uri cameraUri;
    /**
     * Last compressed picture written to disk by saveImageFile, the one sent in the upload.
     */
    private File imageFile;
    // which certificate image (1-4) the picked picture belongs to
    private int picType;
    /**
     * Becomes true only in onSaved; until then commit stops with a "save first" toast.
     */
    private boolean saved = false;
    // set by commit, so that the answer to its save asks for the audit
    private boolean committing;
    /**
     * Id returned by the latest successful save, used as the target of submitAudit.
     */
    private int companyId;
    /**
     * Holds the loaded record and the picture URLs from uploads; buildRequest and the commit
     * checks read the URLs from here rather than from the image views.
     */
    private CompanyCertificationModel certModel = null;

    @Override
    public void onPresenterReady() {
        // Hands the presenter this view and the model; the presenter's answers come back through
        // the contract methods below (onUploaded, onSaved, onDataLoaded, onSuccess).
        presenter.attach(this,model);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_company_certification;
    }

    @Override
    public void initListeners() {
        // The inherited toolbar field is set first, ahead of the base helpers that set up the back
        // button and title.
        toolbar = (Toolbar) findViewById(R.id.company_certification_toolbar);
        initBackButton();
        setToolbarTitle("公司认证");
        // The right-hand toolbar button is kept so onDataLoaded can hide it for approved or
        // pending records.
        saveText = addRightTextButton("保存");
        // This layout holds the three separate certificates; it is shown when the three-in-one
        // choice is "否".
        separateCertLayout = (LinearLayout) findViewById(R.id.company_certification_include321);
        // This layout holds the single three-in-one certificate; it is shown when the choice is
        // "是".
        threeInOneLayout = (LinearLayout) findViewById(R.id.company_certification_include1);
        stateLayout = (LinearLayout) findViewById(R.id.company_certification_ll_state);
        companyNameInput = (EditText) findViewById(R.id.company_certification_et_company_name);
        organizeCodeInput = (EditText) findViewById(R.id.company_certification_et_organize_code);
        commercialCodeInput = (EditText) findViewById(R.id.company_certification_et_commercial_code);
        taxCodeInput = (EditText) findViewById(R.id.company_certification_et_tax_code);
        socialCodeInput = (EditText) findViewById(R.id.company_certification_et_social_code);
        legalNameInput = (EditText) findViewById(R.id.company_certification_et_legal_name);
        regMoneyInput = (EditText) findViewById(R.id.company_certification_et_reg_money);
        businessInput = (EditText) findViewById(R.id.company_certification_et_business);
        regAddressInput = (EditText) findViewById(R.id.company_certification_et_reg_address);
        threeInOneText = (TextView) findViewById(R.id.company_certification_tv_is321);
        companySizeText = (TextView) findViewById(R.id.company_certification_tv_company_size);
        commitText = (TextView) findViewById(R.id.company_certification_tv_commit);
        stateText = (TextView) findViewById(R.id.company_certification_tv_state);
        organizeCodePicView = (ImageView) findViewById(R.id.company_certification_fl_cer1);
        registerNoPicView = (ImageView) findViewById(R.id.company_certification_fl_cer2);
        certificatePicView = (ImageView) findViewById(R.id.company_certification_fl_cer3);
        threeInOnePicView = (ImageView) findViewById(R.id.company_certification_fl_cer4);

        threeInOneText.setOnClickListener(this);
        companySizeText.setOnClickListener(this);
        commitText.setOnClickListener(this);
        organizeCodePicView.setOnClickListener(this);
        registerNoPicView.setOnClickListener(this);
        certificatePicView.setOnClickListener(this);
        threeInOnePicView.setOnClickListener(this);
        // Save sends whatever is on screen without any checks, and clears committing so that
        // onSaved does not go on to ask for an audit.
        saveText.setOnClickListener(v -> {
                committing = false;
                CompanyCerRequest companyCerRequest = buildRequest();
                presenter.saveDraft(model.toRequestBody(companyCerRequest));
        });
    }

    @Override
    public void initData() {
        // An empty model lets buildRequest and onUploaded work before the reload answers; it stays
        // empty when the server has no record.
        certModel = new CompanyCertificationModel();
        // One dialog is built here and reused by all four picture slots.
        initPickDialog();
        // The answer arrives in onDataLoaded.
        presenter.reload();
    }

    /**
     * Stores the uploaded URL in the slot chosen by picType (1 organizing code, 2 register number,
     * 3 certificate number, 4 three-in-one) and shows it; any other picType is ignored. optString
     * gives "" when "url" is missing, and the commit checks count "" as no picture.
     */
    @Override
    public void onUploaded(JSONObject body) {
        String url = body.optString("url");
        switch (picType){
            case 1:
                certModel.setOrganizingInstitutionBarCodePic(url);
                Glide.with(this).load(url).into(organizeCodePicView);
                break;
            case 2:
                certModel.setRegisterNoPic(url);
                Glide.with(this).load(url).into(registerNoPicView);
                break;
            case 3:
                certModel.setCertificateNumberPic(url);
                Glide.with(this).load(url).into(certificatePicView);
                break;
            case 4:
                certModel.setThreeInOnePic(url);
                Glide.with(this).load(url).into(threeInOnePicView);
                break;
        }
    }

    @Override
    public void onSaved(int id) {
        showToast("保存成功");
        saved = true;
        this.companyId = id;
        if (committing) {
            presenter.submitAudit("audit", companyId);
        }
    }

    @Override
    public void onResult(String data) {

    }

    @Override
    public void onDataLoaded(String certString) {
        if(certString != null){
            Gson gson = new Gson();
            certModel = gson.fromJson(certString,CompanyCertificationModel.class);
            // Flags 0 and 4 hide the status bar and fill every picture and code, leaving the form
            // editable; 1 (approved) and 2 (pending) hide save and commit and show only the layout
            // matching the record; 3 (rejected) shows a message but keeps the buttons. Any other
            // flag fills only the common fields below.
            switch(certModel.getFlag()){
                case 0:
                    stateLayout.setVisibility(View.GONE);
                    Glide.with(this).load(certModel.getOrganizingInstitutionBarCodePic()).into(organizeCodePicView);
                    Glide.with(this).load(certModel.getRegisterNoPic()).into(registerNoPicView);
                    Glide.with(this).load(certModel.getCertificateNumberPic()).into(certificatePicView);
                    Glide.with(this).load(certModel.getThreeInOnePic()).into(threeInOnePicView);
                    socialCodeInput.setText(certModel.getThreeInOne());
                    organizeCodeInput.setText(certModel.getOrganizingInstitutionBarCode());
                    commercialCodeInput.setText(certModel.getRegisterNo());
                    taxCodeInput.setText(certModel.getCertificateNumber());
                    break;
                case 1:
                    stateText.setText("您的认证信息已审核通过");
                    // Only the approved state writes "已认证" to the "companystate" preference.
                    ZqbPreferences.putString(this,"companystate","已认证");
                    saveText.setVisibility(View.GONE);
                    commitText.setVisibility(View.GONE);
                    // An empty three-in-one code means the record uses separate certificates, so
                    // the label is set to "否" and that layout is shown; a non-empty code selects
                    // "是".
                    if(TextUtils.isEmpty(certModel.getThreeInOne())){
                        threeInOneText.setText("否");
                        separateCertLayout.setVisibility(View.VISIBLE);
                        threeInOneLayout.setVisibility(View.GONE);
                        Glide.with(this).load(certModel.getOrganizingInstitutionBarCodePic()).into(organizeCodePicView);
                        Glide.with(this).load(certModel.getRegisterNoPic()).into(registerNoPicView);
                        Glide.with(this).load(certModel.getCertificateNumberPic()).into(certificatePicView);
                        organizeCodeInput.setText(certModel.getOrganizingInstitutionBarCode());
                        commercialCodeInput.setText(certModel.getRegisterNo());
                        taxCodeInput.setText(certModel.getCertificateNumber());
                    }else {
                        threeInOneText.setText("是");
                        separateCertLayout.setVisibility(View.GONE);
                        threeInOneLayout.setVisibility(View.VISIBLE);
                        socialCodeInput.setText(certModel.getThreeInOne());
                        Glide.with(this).load(certModel.getThreeInOnePic()).into(threeInOnePicView);
                    }
                    break;
                case 2:
                    stateText.setText("您的认证信息正在审核中,请耐心等待");
                    commitText.setVisibility(View.GONE);
                    saveText.setVisibility(View.GONE);
                    if(TextUtils.isEmpty(certModel.getThreeInOne())){
                        threeInOneText.setText("否");
                        separateCertLayout.setVisibility(View.VISIBLE);
                        threeInOneLayout.setVisibility(View.GONE);
                        Glide.with(this).load(certModel.getOrganizingInstitutionBarCodePic()).into(organizeCodePicView);
                        Glide.with(this).load(certModel.getRegisterNoPic()).into(registerNoPicView);
                        Glide.with(this).load(certModel.getCertificateNumberPic()).into(certificatePicView);
                        organizeCodeInput.setText(certModel.getOrganizingInstitutionBarCode());
                        commercialCodeInput.setText(certModel.getRegisterNo());
                        taxCodeInput.setText(certModel.getCertificateNumber());
                    }else {
                        threeInOneText.setText("是");
                        separateCertLayout.setVisibility(View.GONE);
                        threeInOneLayout.setVisibility(View.VISIBLE);
                        socialCodeInput.setText(certModel.getThreeInOne());
                        Glide.with(this).load(certModel.getThreeInOnePic()).into(threeInOnePicView);
                    }
                    break;
                case 3:
                    stateText.setText("您的认证信息审核失败,请重新提交");
                    // Unlike states 1 and 2, the three-in-one label and layouts are not set here,
                    // so they keep whatever the screen already shows.
                    Glide.with(this).load(certModel.getOrganizingInstitutionBarCodePic()).into(organizeCodePicView);
                    Glide.with(this).load(certModel.getRegisterNoPic()).into(registerNoPicView);
                    Glide.with(this).load(certModel.getCertificateNumberPic()).into(certificatePicView);
                    Glide.with(this).load(certModel.getThreeInOnePic()).into(threeInOnePicView);
                    socialCodeInput.setText(certModel.getThreeInOne());
                    organizeCodeInput.setText(certModel.getOrganizingInstitutionBarCode());
                    commercialCodeInput.setText(certModel.getRegisterNo());
                    taxCodeInput.setText(certModel.getCertificateNumber());
                    break;
                case 4:
                    stateLayout.setVisibility(View.GONE);
                    Glide.with(this).load(certModel.getOrganizingInstitutionBarCodePic()).into(organizeCodePicView);
                    Glide.with(this).load(certModel.getRegisterNoPic()).into(registerNoPicView);
                    Glide.with(this).load(certModel.getCertificateNumberPic()).into(certificatePicView);
                    Glide.with(this).load(certModel.getThreeInOnePic()).into(threeInOnePicView);
                    socialCodeInput.setText(certModel.getThreeInOne());
                    organizeCodeInput.setText(certModel.getOrganizingInstitutionBarCode());
                    commercialCodeInput.setText(certModel.getRegisterNo());
                    taxCodeInput.setText(certModel.getCertificateNumber());
                    break;
            }
                // These common fields are filled for every non-null record, whatever its flag.
                companyNameInput.setText(certModel.getCompanyFullName());
                legalNameInput.setText(certModel.getLegalRepresentative());
                regMoneyInput.setText(certModel.getRegisteredCapital());
                businessInput.setText(certModel.getBusinessScope());
                companySizeText.setText(certModel.getCompanyScale());
                regAddressInput.setText(certModel.getAddress());
        }else{
            stateLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess() {
        // Called after the audit request succeeds; the screen closes.
        showToast("已提交审核,请耐心等候");
        finish();
    }

    @Override
    public void onClick(View v) {
        // The keyboard is closed before any picker or dialog opens over the form.
        AppUtil.hideKeyboardIfOpen(this);
        switch (v.getId()){
            case R.id.company_certification_tv_is321:
                // Type 0 offers "是"/"否"; the picker writes the choice into the tapped label.
                showOptionsPicker(0,threeInOneText);
                break;
            case R.id.company_certification_tv_company_size:
                // Type 1 offers the company size ranges.
                showOptionsPicker(1,companySizeText);
                break;
            case R.id.company_certification_fl_cer1:
                // The slot is recorded before the dialog opens, so the later upload answer lands
                // in this slot.
                picType = 1;
                AppUtil.hideKeyboardIfOpen(this);
                pickDialog.show();
                break;
            case R.id.company_certification_fl_cer2:
                picType = 2;
                AppUtil.hideKeyboardIfOpen(this);
                pickDialog.show();
                break;
            case R.id.company_certification_fl_cer3:
                picType = 3;
                AppUtil.hideKeyboardIfOpen(this);
                pickDialog.show();
                break;
            case R.id.company_certification_fl_cer4:
                picType = 4;
                AppUtil.hideKeyboardIfOpen(this);
                pickDialog.show();
                break;
            case R.id.company_certification_tv_commit:
                // Commit needs a prior successful save in this session, because companyId only
                // comes from that save. Once the checks pass, the form on screen is saved again and
                // the audit is asked for when that save answers, so later changes are submitted.
                if(!saved){
                    showToast("请先保存");
                }else {
                    // The choice is read back from the label text. If it holds neither "是" nor
                    // "否", for example when nothing was picked and the record did not set it,
                    // neither branch runs and no message is shown.
                    String threeInOne = threeInOneText.getText().toString();
                    if("是".equals(threeInOne)){
                        // The three-in-one path needs the social credit code but not the three
                        // separate codes; a true result from AppUtil.hasEmptyTextView stops the
                        // commit.
                        if(AppUtil.hasEmptyTextView(companyNameInput,socialCodeInput,legalNameInput,regMoneyInput,businessInput,companySizeText,regAddressInput)){
                            showToast("信息填写不完善");
                        }else {
                            // A null or empty URL both mean the picture was never uploaded.
                            if(certModel.getThreeInOnePic() == null || "".equals(certModel.getThreeInOnePic())){
                                showToast("请上传证书图片");
                            }else{
                                committing = true;
                                presenter.saveDraft(model.toRequestBody(buildRequest()));
                            }
                        }
                    }else if("否".equals(threeInOne)){
                        // The separate path needs the organizing, commercial and tax codes in
                        // place of the social credit code.
                        if(AppUtil.hasEmptyTextView(companyNameInput,organizeCodeInput,commercialCodeInput,taxCodeInput,legalNameInput,regMoneyInput,businessInput,companySizeText,regAddressInput)){
                            showToast("信息填写不完善");
                        }else {
                            // All three separate pictures must be present; the three-in-one
                            // picture is not checked on this path.
                            if(certModel.getCertificateNumberPic() == null || "".equals(certModel.getCertificateNumberPic())
                                    || certModel.getRegisterNoPic() == null || "".equals(certModel.getRegisterNoPic())
                                    || certModel.getOrganizingInstitutionBarCodePic() == null || "".equals(certModel.getOrganizingInstitutionBarCodePic())){
                                showToast("请上传证书图片");
                            }else {
                                committing = true;
                                presenter.saveDraft(model.toRequestBody(buildRequest()));
                            }

                        }
                    }
                }
                break;
        }
    }
    /**
     * Builds the draft from the current screen. Both the three-in-one fields and the
     * separate-certificate fields are always included, whichever option is picked. Picture URLs
     * come from certModel, which holds the uploaded URLs set in onUploaded, not from the image
     * views.
     */
    private CompanyCerRequest buildRequest() {
        CompanyCerRequest companyCerRequest = new CompanyCerRequest();
        companyCerRequest.setCompanyFullName(companyNameInput.getText().toString());
        companyCerRequest.setThreeInOne(socialCodeInput.getText().toString());
        companyCerRequest.setThreeInOnePic(certModel.getThreeInOnePic());
        companyCerRequest.setCertificateNumberPic(certModel.getCertificateNumberPic());
        companyCerRequest.setRegisterNoPic(certModel.getRegisterNoPic());
        companyCerRequest.setOrganizingInstitutionBarCodePic(certModel.getOrganizingInstitutionBarCodePic());
        companyCerRequest.setOrganizingInstitutionBarCode(organizeCodeInput.getText().toString());
        companyCerRequest.setRegisterNo(commercialCodeInput.getText().toString());
        companyCerRequest.setCertificateNumber(taxCodeInput.getText().toString());
        companyCerRequest.setLegalRepresentative(legalNameInput.getText().toString());
        companyCerRequest.setRegisteredCapital(regMoneyInput.getText().toString());
        companyCerRequest.setBusinessScope(businessInput.getText().toString());
        companyCerRequest.setAddress(regAddressInput.getText().toString());
        companyCerRequest.setCompanyScale(companySizeText.getText().toString());
        return companyCerRequest;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path;
        // A cancelled or failed pick does nothing, and picType keeps its value for the next
        // attempt.
        if (Activity.RESULT_OK == resultCode) {
            // Request code 27 is a camera capture, whether or not an Intent comes back. openCamera
            // set EXTRA_OUTPUT, so the photo was written into the MediaStore row at cameraUri. Its
            // file path is read back from the DATA column.
            if (requestCode == 27) {
                path = null;
                try {
                    Cursor cursor = null;
                    String[] projection = {MediaStore.Images.Media.DATA};
                    if(cameraUri!=null)
                        cursor = getContentResolver().query(cameraUri, projection, null, null, null);
                    if (cursor != null) {
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(projection[0]);
                        path = cursor.getString(columnIndex);
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The gallery pick (request code 26) returns its image as the Intent's data Uri,
                // which ImageUtil turns into a file path.
                path = ImageUtil.getPathFromUri(this, data.getData());
            }
            // A null path, from a failed query or an unresolved Uri, skips the upload without a
            // message.
            if (path != null) {
                // The file is decoded at reduced size, and its EXIF rotation is passed along to
                // the compression step before upload.
                Bitmap bitmap = ImageUtil.decodeScaledFile(path);
                int rotation = ImageUtil.readExifRotation(path);
                byte[] result = ImageUtil.compressBitmapForUpload(bitmap, rotation);
                // The file name depends on the slot, so each slot keeps its own file.
                imageFile = saveImageFile(result,picType);
                // The upload reply is routed to onUploaded. picType there decides which certificate
                // slot receives the returned URL, so picType must not change between picking and the
                // reply.
                presenter.submitForm(model.createFileBody(imageFile,"_file","case"));
            }
        }
    }

    private File saveImageFile(byte[] result,int type) {
        // The name is (type + 3) appended straight to ImageUtil.getAppDirectory() with no
        // separator added; for example slot 2 gives "5.jpeg". A new picture for the same slot
        // overwrites the earlier file.
        File imageFile = new File(ImageUtil.getAppDirectory() + (type + 3) + ".jpeg");
        try {
            FileOutputStream out = new FileOutputStream(imageFile);
            out.write(result);
            out.flush();
            out.close();
        } catch (IOException ex) {
            // On a write error only the trace is printed and the File is still returned, so the
            // caller uploads it anyway.
            ex.printStackTrace();
        }
        return imageFile;
    }
    private void initPickDialog() {
        // Builds a bottom sheet with camera, gallery and cancel buttons, stretched to full width.
        this.pickDialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_bottom_popup_dialog, null);
        Button layoutDialogCamera = (Button) view.findViewById(R.id.bottom_pop_dialog_bt_camera);
        Button layoutDialogPhoto = (Button) view.findViewById(R.id.bottom_pop_dialog_bt_photo);
        Button layoutDialogCancel = (Button) view.findViewById(R.id.bottom_pop_dialog_bt_cancel);

        // The no-title feature must be requested before setContentView, as Android requires window
        // features to be set before content is added.
        pickDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pickDialog.setContentView(view);
        pickDialog.setCanceledOnTouchOutside(true);

        Window pickWindow = pickDialog.getWindow();
        // getWindow can be null, so the placement and size settings are applied only when it
        // exists.
        if (pickWindow != null) {
            pickWindow.setGravity(Gravity.BOTTOM);
            pickWindow.setWindowAnimations(R.style.prepayment_pop);
            WindowManager.LayoutParams pickDialogLayoutParams = pickWindow.getAttributes();
            pickDialogLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            pickDialogLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            pickWindow.setAttributes(pickDialogLayoutParams);
        }
        // Below API 23 the camera permission is granted at install, so the camera opens at once.
        // Otherwise it opens only if the permission is already granted; if not, it is requested
        // with code 3 and this tap ends there.
        layoutDialogCamera.setOnClickListener(v -> {
            pickDialog.dismiss();
            if (Build.VERSION.SDK_INT < 23) {
                openCamera();
            } else {
                int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 3);
                } else {
                    openCamera();
                }
            }
        });
        layoutDialogPhoto.setOnClickListener(view1 -> {
            pickDialog.dismiss();
            // Gallery pick with request code 26, handled by the non-camera branch of
            // onActivityResult.
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, 26);
        });
        layoutDialogCancel.setOnClickListener(view1 -> pickDialog.dismiss());
    }

    private void openCamera(){
        // The current time, in the default locale's date-time format, becomes the new MediaStore
        // row's title.
        String timeStamp = SimpleDateFormat.getDateTimeInstance().format(new Date());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, timeStamp);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A MediaStore row is created first so the camera writes the full-size photo into it. Its
        // Uri is kept for onActivityResult, which reads the photo's path from it.
        cameraUri = getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, 27);
    }

    /**
     * A new picker is built on every call. The chosen index options1 picks the text from
     * pickerOptions, and the layouts are then set from the three-in-one label whichever picker was
     * used. For example, picking a company size while that label is still empty shows the
     * separate-certificate layout, since the text is not "是".
     */
    private void showOptionsPicker(int type,final TextView target) {
        pickerOptions.clear();
        if(type == 0){
            pickerOptions.add("是");
            pickerOptions.add("否");
        }else{
            pickerOptions.add("<10人");
            pickerOptions.add("10-20人");
            pickerOptions.add("20-50人");
            pickerOptions.add("50-150人");
            pickerOptions.add("150-500人");
            pickerOptions.add("500人以上");
        }
        optionsPicker = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3,View v) {
                String tx = pickerOptions.get(options1);
                target.setText(tx);
                if(threeInOneText.getText().toString().equals("是")){
                    threeInOneLayout.setVisibility(View.VISIBLE);
                    separateCertLayout.setVisibility(View.GONE);
                }else {
                    threeInOneLayout.setVisibility(View.GONE);
                    separateCertLayout.setVisibility(View.VISIBLE);
                }

            }
        })
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        // The picker shows the list just filled above, and its index matches what the select
        // listener reads.
        optionsPicker.setPicker(pickerOptions);
        optionsPicker.show();
    }
}
