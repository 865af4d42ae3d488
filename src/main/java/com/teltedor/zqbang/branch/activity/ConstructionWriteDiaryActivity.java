/*
 * Lets the user write a construction diary entry for the build site whose id arrives in the
 * "buildSiteId" intent extra. The site's stages load into a horizontal list. Picking one puts its
 * planned start date into the date field and shows its sections as checkable tags. Picked photos
 * fill a grid of at most nine, with a placeholder tile at the end while there is room. On send,
 * the input is checked and each photo is rotated, compressed and saved as a temporary file. The
 * files are uploaded one at a time, and the diary is then posted with the returned picture URLs;
 * the temporary files are deleted on success or when the screen is destroyed.
 */
package com.teltedor.zqbang.branch.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.api.service.ApiService;
import com.teltedor.zqbang.base.view.BaseActivity;
import com.teltedor.zqbang.base.model.BaseModel;
import com.teltedor.zqbang.branch.request.ConstructionDiaryRequest;
import com.teltedor.zqbang.branch.request.sub.BuildDiaryPicList;
import com.teltedor.zqbang.branch.request.sub.BuildStageList;
import com.teltedor.zqbang.branch.request.sub.Sections;
import com.teltedor.zqbang.refactor.adapter.PhotoAdapter;
import com.teltedor.zqbang.refactor.adapter.SectionTagAdapter;
import com.teltedor.zqbang.refactor.adapter.StageAdapter;
import com.teltedor.zqbang.refactor.entity.MyPhotoBean;
import com.teltedor.zqbang.refactor.picker.ImageCompressor;
import com.teltedor.zqbang.refactor.picker.PickerHelper;
import com.teltedor.zqbang.rx.HttpObserver;
import com.teltedor.zqbang.rx.LoadingApiObserver;
import com.teltedor.zqbang.rx.SchedulerTransformers;
import com.teltedor.zqbang.util.AppUtil;
import com.teltedor.zqbang.util.DateUtil;
import com.teltedor.zqbang.util.FileUtil;
import com.teltedor.zqbang.util.ImageUtil;
import com.teltedor.zqbang.util.JsonBodyUtil;
import com.teltedor.zqbang.util.JsonUtil;
import com.teltedor.zqbang.util.ToastUtil;
import com.brasavik.common.http.HttpClientFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 写日志
 */
public class ConstructionWriteDiaryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code handed to ImageSelector and matched again in onActivityResult to recognise its
     * result.
     */
    private static final int REQUEST_PICK_PHOTO = 2;
    /**
     * Upper bound on grid entries; once this many photos are held, no placeholder is added and no
     * more can be picked.
     */
    private static final int MAX_PHOTO_COUNT = 9;
    private TextView dateText, sendText;
    private EditText introEdit;
    private RecyclerView stageRecycler, pictureRecycler, sectionRecycler;
    private TimePickerView timePicker;


    private StageAdapter stageAdapter;
    private SectionTagAdapter sectionAdapter;
    private PhotoAdapter photoAdapter;

    /**
     * Stage list given to StageAdapter and read by position through selectedStageIndex when
     * validating and submitting.
     */
    private List<BuildStageList> stages;
    /**
     * URLs returned by the uploads, collected in upload order and sent as the diary's picture
     * list.
     */
    private List<BuildDiaryPicList> diaryPictures;

    /**
     * Index of the stage in use; it starts at 0, so the first loaded stage is used until another
     * is tapped.
     */
    private int selectedStageIndex;
    /**
     * Stays null when the activity has no intent, and is -1 when the intent lacks the extra;
     * validateInput rejects both.
     */
    private Integer buildSiteId;

    /**
     * 待上传的临时文件列表，提交成功或页面销毁时清理
     */
    private List<File> pendingFiles;
    /**
     * Grid entries: photos tagged "file" followed by one placeholder tagged "null". The
     * placeholder is dropped only when the grid holds MAX_PHOTO_COUNT photos, so a placeholder can
     * only be the last entry.
     */
    private List<MyPhotoBean> photos = new ArrayList<>();
    private BaseQuickAdapter.OnItemChildClickListener photoClickListener = (adapter, view, position) -> onPhotoItemAction(view, position);


    @Override
    public void initListeners() {
        toolbar = (Toolbar) findViewById(R.id.construction_write_diary_toolbar);
        initBackButton();
        setToolbarTitle("写日志");
        dateText = (TextView) findViewById(R.id.construction_write_diary_tv_build_date);
        sendText = (TextView) findViewById(R.id.construction_write_diary_tv_send);
        introEdit = (EditText) findViewById(R.id.construction_write_diary_et_company_introduction);
        stageRecycler = (RecyclerView) findViewById(R.id.construction_write_diary_recycler_stage);
        pictureRecycler = (RecyclerView) findViewById(R.id.construction_write_diary_recycler_picture);
        sectionRecycler = (RecyclerView) findViewById(R.id.construction_write_diary_recycler_stage_section);
        sendText.setOnClickListener(this);
        dateText.setOnClickListener(this);
        // Stages scroll horizontally, pictures sit in a four-column grid and sections are stacked
        // vertically.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        stageRecycler.setLayoutManager(layoutManager);
        stageRecycler.setNestedScrollingEnabled(false);
        pictureRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        sectionRecycler.setLayoutManager(new LinearLayoutManager(this));
        sectionRecycler.setNestedScrollingEnabled(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_construction_write_diary;
    }

    @Override
    public void initData() {
        stages = new ArrayList<>();
        diaryPictures = new ArrayList<>();
        stageAdapter = new StageAdapter(stages);
        photoAdapter = new PhotoAdapter(photos);
        sectionAdapter = new SectionTagAdapter();
        stageRecycler.setAdapter(stageAdapter);
        pictureRecycler.setAdapter(photoAdapter);
        sectionRecycler.setAdapter(sectionAdapter);

        // Tapping a stage moves the selection and replaces the date and section list with that
        // stage's values, discarding any date the user chose.
        stageAdapter.setOnItemClickListener((adapter, view, position) -> {
            selectedStageIndex = position;
            stageAdapter.setSelectedIndex(position);
            dateText.setText(stages.get(position).getPlanStartDate());
            setSections(stages.get(position).getSections());
        });

        photoAdapter.setOnItemChildClickListener(photoClickListener);
        selectedStageIndex = 0;
        if (getIntent() != null) {
            buildSiteId = getIntent().getIntExtra("buildSiteId", -1);
        }
        loadBuildStages(buildSiteId);
        initTimePicker();
        // The grid starts with just the placeholder, so the first tap on it allows picking
        // MAX_PHOTO_COUNT - 0 = 9 images.
        photos.add(createPlaceholderPhoto());
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Handles taps on a grid tile's delete and image views; position is the tile's index in
     * photos.
     */
    private void onPhotoItemAction(View v, int position) {
        switch (v.getId()) {
            case R.id.select_delete_image:
                // 删除图片
                if (photos == null || photos.isEmpty()) {
                    return;
                }
                // The last tile is either the placeholder or, when the grid is full, a real photo.
                // Deleting that photo restores the placeholder, so 9 photos become 8 plus a
                // placeholder.
                if (position == photos.size() - 1) {
                    if (isPlaceholder(photos.get(position))) {
                        // 点击了占位图片，拍照或从本地选取
                        pickPhotos(MAX_PHOTO_COUNT - position);
                    } else {
                        photos.remove(position);
                        photoAdapter.notifyDataSetChanged();
                        photos.add(createPlaceholderPhoto());
                    }
                } else {
                    // Removing a photo from inside the list; if the grid had been full there is no
                    // placeholder at the end yet, so one is added back.
                    photos.remove(position);
                    if (!isPlaceholder(photos.get(photos.size() - 1))) {
                        photos.add(createPlaceholderPhoto());
                    }
                    photoAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.select_image:
                if (photos == null || photos.isEmpty()) {
                    return;
                }
                if (isPlaceholder(photos.get(position))) {
                    // 点击了占位图片，拍照或从本地选取
                    pickPhotos(MAX_PHOTO_COUNT - position);
                } else {
                    // The placeholder only ever sits at the end, so the tapped position is also
                    // the photo's index in photoPaths; it is passed as the page to open.
                    Intent intent = new Intent(ConstructionWriteDiaryActivity.this, ShowPhotosOfNetActivity.class);
                    intent.putExtra("type", position);
                    List<String> photoPaths = new ArrayList<>();
                    for (MyPhotoBean photo : photos) {
                        if (isPlaceholder(photo)) {
                            continue;
                        }
                        photoPaths.add(photo.getPath());
                    }
                    intent.putExtra("allpage", photoPaths.size());
                    intent.putStringArrayListExtra("picture_list", (ArrayList<String>) photoPaths);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 是否是占位图片
     *
     * @return true is placeholder，otherwise false
     */
    private boolean isPlaceholder(MyPhotoBean photoBean) {
        // Placeholders are recognised by the literal tag "null" set in createPlaceholderPhoto;
        // real photos carry "file".
        return photoBean == null || photoBean.getTag().equals("null");
    }

    public void pickPhotos(int count) {
        // Opens the image selector for at most count images; the result comes back through
        // onActivityResult with REQUEST_PICK_PHOTO.
        com.scrat.app.selectorlibrary.ImageSelector.show(this, REQUEST_PICK_PHOTO, count);
    }

    private MyPhotoBean createPlaceholderPhoto() {
        MyPhotoBean bean = new MyPhotoBean();
        bean.setTag("null");
        return bean;
    }

    /**
     * 加载施工阶段
     */
    private void loadBuildStages(int buildSiteId) {
        // Fetches the stages of the given site and, on success, shows the selected stage's date
        // and sections. On failure only a toast is shown and the stage list stays empty, which
        // blocks sending.
        ApiService apiService = HttpClientFactory.createService(this, "https://api.example", ApiService.class);
        apiService
                .getFullStages(buildSiteId)
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new HttpObserver(this, new CompositeDisposable()) {
                    @Override
                    public void onSuccess(String result) {
                        List<BuildStageList> buildStageLists = JsonUtil.listFromJson(result, BuildStageList.class);
                        // An empty or unparseable reply leaves the lists untouched.
                        if (buildStageLists != null && !buildStageLists.isEmpty()) {
                            stageAdapter.addData(buildStageLists);
                            dateText.setText(stages.get(selectedStageIndex).getPlanStartDate());
                            setSections(stages.get(selectedStageIndex).getSections());
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String message) {
                        ToastUtil.showToast(context, message);
                    }
                });
    }

    /**
     * 子阶段
     */
    List<Sections> sections;

    /**
     * Replaces the checkbox sections shown for the current stage; a stage without sections gives
     * null, which is shown and kept as an empty list.
     */
    private void setSections(List<Sections> sectionsFromServer) {
        if (sectionsFromServer == null) {
            sectionsFromServer = new ArrayList<>();
        }
        sections = sectionsFromServer;
        sectionAdapter.setNewData(sections);
    }

    /**
     * Hides the keyboard first so the time picker or toasts are not covered.
     */
    @Override
    public void onClick(View view) {
        AppUtil.hideKeyboardIfOpen(ConstructionWriteDiaryActivity.this);
        switch (view.getId()) {
            case R.id.construction_write_diary_tv_build_date:
                String datetime = dateText.getText().toString().trim();
                // Presets the picker to the date already shown; with an empty field the picker
                // keeps its own default date.
                if (!TextUtils.isEmpty(datetime)) {
                    Date date = DateUtil.parseDate(datetime);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    timePicker.setDate(calendar);
                }
                timePicker.show();
                break;
            case R.id.construction_write_diary_tv_send:
                // Sending starts only when every field check passes; the photo count is checked
                // afterwards in preparePhotoFiles.
                if (validateInput()) {
                    preparePhotoFiles();
                }
                break;
        }
    }

    /**
     * Checks site id, stage name, date and description in that order and toasts the first failure;
     * it returns true only when all pass.
     */
    private boolean validateInput() {

        if (buildSiteId == null || buildSiteId == -1) {
            ToastUtil.showToast(this, "该工地不存在");
            return false;
        }

        // Stages that failed to load or came back empty leave no stage to pick.
        if (stages.isEmpty() || TextUtils.isEmpty(stages.get(selectedStageIndex).getName())) {
            ToastUtil.showToast(this, "请填写施工阶段");
            return false;
        }
        if (TextUtils.isEmpty(dateText.getText().toString())) {
            ToastUtil.showToast(this, "请填写施工时间");
            return false;
        }
        if (AppUtil.hasEmptyTextView(new TextView[]{introEdit})) {
            showToast("请添加备注");
            return false;
        }
        return true;
    }

    /**
     * 准备上传图片
     */
    private void preparePhotoFiles() {
        pendingFiles = new ArrayList<>();
        // The links of an earlier send are dropped too, as every photo is uploaded again.
        diaryPictures.clear();
        // Only entries tagged "file" are real photos; the placeholder is skipped when counting and
        // compressing.
        if (photos != null && !photos.isEmpty()) {
            List<MyPhotoBean> temp = new ArrayList<>();
            for (MyPhotoBean photoBean : photos) {
                if (photoBean != null && photoBean.getTag().equals("file")) {
                    temp.add(photoBean);
                }
            }
            // At least three photos are required. With fewer, nothing is uploaded, and
            // pendingFiles stays the empty list created above.
            if (temp.size() < 3) {
                ToastUtil.showToast(this, "请添加至少3张图片");
                return;
            }

            for (int i = 0; i < temp.size(); i++) {
                MyPhotoBean item = temp.get(i);
                if (item != null && item.getTag().equals("file")) {
                    // Each photo is decoded, turned upright using its EXIF rotation and written
                    // out as a compressed temporary file. Its index is passed to saveToFile, and
                    // the files are kept in the same order as the photos.
                    Bitmap original = ImageUtil.decodeScaledFile(temp.get(i).getPath());
                    int degree = ImageUtil.readExifRotation(item.getPath());
                    Bitmap adjusted = ImageUtil.rotateBitmap(original, degree);
                    File compressedFile = ImageCompressor.saveToFile(adjusted, "" + i);
                    pendingFiles.add(compressedFile);
                }
            }
        }
        // The empty check in uploadOrSubmit is reached with files whenever the photo count check
        // passed.
        uploadOrSubmit();
    }

    /**
     * 如果有图片先上传图片，否则直接提交日志内容
     */
    private void uploadOrSubmit() {
        // With no files, the diary is posted straight away with an empty picture list. Otherwise
        // the upload chain starts from the first file.
        boolean noFiles = pendingFiles == null || pendingFiles.isEmpty();
        if (noFiles) {
            submitDiary();
        } else {
            uploadIndex = 0;
            uploadNextPhoto();
        }
    }

    /**
     * Index in pendingFiles of the file being uploaded; it is advanced only after a successful
     * upload.
     */
    int uploadIndex = 0;

    /**
     * 迭代上传图片
     */
    private void uploadNextPhoto() {
        // Uploads pendingFiles[uploadIndex] as a multipart file. Each success stores the returned
        // data.url and then either uploads the next file or, after the last one, submits the
        // diary. With 3 files, the third success makes uploadIndex 3, which equals the size, so
        // submitDiary runs.
        RequestBody requestBody = new BaseModel().createFileBody(pendingFiles.get(uploadIndex), "_file", "case");
        ApiService apiService = HttpClientFactory.createService(this, "https://api.example", ApiService.class);
        apiService
                .postToUrl("/api/common/uploadfile", requestBody)
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new LoadingApiObserver<String>(this, new CompositeDisposable()) {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject resultObj = new JSONObject(result);
                            JSONObject dataObj = resultObj.optJSONObject("data");
                            String picUrl = dataObj.optString("url");
                            BuildDiaryPicList bean = new BuildDiaryPicList();
                            bean.setBuildPic(picUrl);
                            diaryPictures.add(bean);
                            uploadIndex++;
                            if (uploadIndex == pendingFiles.size()) {
                                // 上传完成
                                uploadIndex = 0;
                                submitDiary();
                            } else {
                                // 迭代上传
                                uploadNextPhoto();
                            }
                        } catch (JSONException e) {
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String message) {
                        // A failed upload ends the chain. URLs already collected stay in
                        // diaryPictures until the next send clears them.
                        showToast(message);
                    }
                });
    }

    /**
     * 上传日志内容
     */
    private void submitDiary() {
        // Builds the request from the selected stage, the description, the date text and the
        // uploaded picture URLs. The stage id is turned into an Integer through its string form,
        // so it must read as a whole number.
        ConstructionDiaryRequest diary = new ConstructionDiaryRequest();
        diary.setBizBuildSiteId(buildSiteId);
        diary.setBuildProgress(stages.get(selectedStageIndex).getName());
        diary.setStageId(Integer.valueOf(stages.get(selectedStageIndex).getId() + ""));
        diary.setBuildDesc(introEdit.getText().toString());
        diary.setBuildTime(dateText.getText().toString());
        diary.setBuildDiaryPicList(diaryPictures);
        // Each checked section name is appended with a comma after it, so checking A and C gives
        // "A,C,", and no checked sections give "".
        StringBuilder sb = new StringBuilder();
        for (Sections section : sections) {
            if (section.isCheck()) {
                sb.append(section.getName());
                sb.append(",");
            }
        }
        diary.setBuildDetailProgress(sb.substring(0, sb.length()));
        ApiService apiService = HttpClientFactory.createService(this, "https://api.example", ApiService.class);
        apiService
                .postToUrl("/api/app/builddiary/add", JsonBodyUtil.toRequestBody(diary))
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new LoadingApiObserver<String>(this, new CompositeDisposable()) {
                    @Override
                    public void onSuccess(String result) {
                        onSubmitSuccess();
                    }

                    @Override
                    public void onFailure(Throwable e, String message) {
                        showToast(message);
                    }
                });
    }

    /**
     * Deletes the temporary upload files, then returns RESULT_OK and closes the screen one second
     * later, so the success toast is visible first.
     */
    private void onSubmitSuccess() {
        showToast("添加成功");
        if (pendingFiles != null) {
            for (File file : pendingFiles) {
                FileUtil.deleteFile(file);
            }
        }
        new Handler().postDelayed(() -> {
            setResult(RESULT_OK);
            finish();
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        // Also removes the temporary files when the screen closes without a successful send.
        if (pendingFiles != null) {
            for (File file : pendingFiles) {
                FileUtil.deleteFile(file);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onPresenterReady() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and cancelled picks go to the superclass.
        if (RESULT_OK == resultCode && requestCode == REQUEST_PICK_PHOTO) {
            handlePickedPhotos(data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Replaces the trailing placeholder with the picked photos and adds a placeholder back unless
     * the grid is now full. For example, 2 photos and a placeholder with 7 picked give 2 + 7 = 9,
     * so no placeholder is added. Picks are limited to the free slots, which keeps the grid at
     * nine or fewer.
     */
    private void handlePickedPhotos(Intent data) {
        List<String> selectedPaths = com.scrat.app.selectorlibrary.ImageSelector.getImagePaths(data);
        if (selectedPaths == null || selectedPaths.isEmpty()) {
            return;
        }
        // Removes the last entry, which is the placeholder because photos can only be picked by
        // tapping it.
        photos.remove(photos.size() - 1);
        for (int i = 0; i < selectedPaths.size(); i++) {
            MyPhotoBean bean = new MyPhotoBean();
            bean.setTag("file");
            bean.setPath(selectedPaths.get(i));
            // A data URI that resolves gives the photo's path; the "file" tag stays, so the photo
            // is counted and uploaded.
            if (ImageUtil.getPathFromUri(ConstructionWriteDiaryActivity.this, data.getData()) != null) {
                bean.setPath(ImageUtil.getPathFromUri(ConstructionWriteDiaryActivity.this, data.getData()));
            }
            photos.add(bean);
        }
        if (photos.size() != MAX_PHOTO_COUNT) {
            photos.add(createPlaceholderPhoto());
        }
        photoAdapter.notifyDataSetChanged();
    }

    private void initTimePicker() {
        // Runs when a date is confirmed and writes it into the date field in DateUtil.DATE_FORMAT,
        // the form validateInput and submitDiary read back.
        com.bigkoo.pickerview.builder.TimePickerBuilder builder = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, (date, v) -> {
            String formatted = DateUtil.format(DateUtil.DATE_FORMAT, date);
            dateText.setText(formatted);
        });
        // The confirm button calls returnData, which passes the chosen date to the callback above,
        // and then closes the picker; the cancel button only closes it.
        builder = PickerHelper.configTimePicker(builder, this, v -> {
            timePicker.returnData();
            timePicker.dismiss();
        }, v -> timePicker.dismiss());
        timePicker = builder.build();
    }
}
