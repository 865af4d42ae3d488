/*
 * Lets the user edit an existing construction diary passed in the launching intent. It shows the
 * diary's text and stored pictures, and loads the site's build stages from the server so the
 * diary's stage can be preselected. On send it uploads newly picked photos before posting the
 * edited diary. Photos live in photoList, whose entries are tagged "net" for stored pictures,
 * "file" for newly picked local images, and "null" for a trailing add-slot placeholder that is
 * left out once nine photos fill the grid. uploadedPhotoList holds the picture paths the save
 * request will carry, and saveDiary runs only after the last upload succeeds.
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
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.base.model.BaseModel;
import com.teltedor.zqbang.base.view.BaseActivity;
import com.teltedor.zqbang.api.service.ApiService;
import com.teltedor.zqbang.branch.model.sub.ItemDiary;
import com.teltedor.zqbang.branch.request.ConstructionEditDiaryRequest;
import com.teltedor.zqbang.branch.request.sub.BuildDiaryPicList;
import com.teltedor.zqbang.branch.request.sub.BuildStageList;
import com.teltedor.zqbang.branch.request.sub.Sections;
import com.teltedor.zqbang.rx.HttpObserver;
import com.teltedor.zqbang.rx.LoadingApiObserver;
import com.teltedor.zqbang.rx.SchedulerTransformers;
import com.teltedor.zqbang.refactor.adapter.StageAdapter;
import com.teltedor.zqbang.refactor.adapter.SectionTagAdapterAlt;
import com.teltedor.zqbang.refactor.adapter.PhotoAdapter;
import com.teltedor.zqbang.refactor.picker.PickerHelper;
import com.teltedor.zqbang.refactor.picker.ImageCompressor;
import com.teltedor.zqbang.refactor.entity.MyPhotoBean;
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
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑日志
 */

public class ConstructionEditDiaryActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Site id from the intent; -1 when the extra is missing, which validateInputs rejects.
     */
    private Integer buildSiteId;

    private TextView buildDateText;


    private EditText descEditText;
    private RecyclerView stageRecycler, pictureRecycler,sectionRecycler;

    private StageAdapter stageAdapter;
    private SectionTagAdapterAlt  sectionAdapter;
    private PhotoAdapter photoAdapter;

    /**
     * Backing list handed to StageAdapter; the success handler of loadBuildStages reads stages
     * from here after addData, so it relies on the adapter appending into this same list.
     */
    private List<BuildStageList> stageList;
    private List<BuildDiaryPicList> diaryPicList;
    /**
     * Index into stageList of the stage whose date and sections are shown; starts at 0 and moves
     * to the diary's own stage once stages load.
     */
    private int selectedStageIndex;
    private TimePickerView timePicker;

    private TextView sendButton;

    /**
     * Grid capacity; the add-slot placeholder is appended only while fewer than this many photos
     * are present.
     */
    private static final int MAX_PHOTO_COUNT = 9;
    private static final int REQUEST_CODE_SELECT_PHOTO = 2;

    /**
     * Grid contents: real photos first, then at most one placeholder at the tail, which the click
     * and selection code assume is the last entry.
     */
    private List<MyPhotoBean> photoList = new ArrayList<>();
    /**
     * Paths that saveDiary turns into the picture list: stored "net" pictures still kept, plus
     * server URLs returned by uploadFile.
     */
    private List<MyPhotoBean> uploadedPhotoList = new ArrayList<>();

    private BaseQuickAdapter.OnItemChildClickListener photoClickListener = (adapter, view, position) -> onPhotoChildClick(view, position);
    /**
     * Compressed temporary files made by submitDiary for upload; deleted after a successful save
     * and again in onDestroy.
     */
    private List<File> selectedFiles;
    private ItemDiary itemDiary;
    /**
     * Sections of the shown stage, set by showSections and iterated by saveDiary.
     */
    List<Sections> sections;


    @Override
    public void initListeners() {
        toolbar = (Toolbar) findViewById(R.id.construction_write_diary_toolbar);
        initBackButton();
        setToolbarTitle("编辑日志");

        // The date text is filled either from the selected stage's planned start date or from the
        // time picker, and validateInputs requires it to be non-empty.
        buildDateText = (TextView) findViewById(R.id.construction_write_diary_tv_build_date);
        sendButton = (TextView) findViewById(R.id.construction_write_diary_tv_send);
        descEditText = (EditText) findViewById(R.id.construction_write_diary_et_company_introduction);
        stageRecycler = (RecyclerView) findViewById(R.id.construction_write_diary_recycler_stage);
        pictureRecycler = (RecyclerView) findViewById(R.id.construction_write_diary_recycler_picture);
        sectionRecycler= (RecyclerView) findViewById(R.id.construction_write_diary_recycler_stage_section);

        sendButton.setOnClickListener(this);
        buildDateText.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // A separate horizontal manager is created because a LayoutManager can be attached to only
        // one RecyclerView.
        LinearLayoutManager linear=new LinearLayoutManager(this);
        linear.setOrientation(LinearLayoutManager.HORIZONTAL);
        //工程阶段进度选择
        stageRecycler.setLayoutManager(linearLayoutManager);
        stageRecycler.setNestedScrollingEnabled(false);
        //图片
        pictureRecycler.setLayoutManager(new GridLayoutManager(this,4));
        //细分状态项选择
        sectionRecycler.setLayoutManager(new LinearLayoutManager(this));
        sectionRecycler.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData() {
        selectedStageIndex = 0;
        if (getIntent()!= null) {
            // Missing extra yields -1 rather than null.
            buildSiteId = getIntent().getIntExtra("buildSiteId", -1);
            itemDiary = (ItemDiary) getIntent().getSerializableExtra("itemdiary");
            Log.e("initData", "initData: "+itemDiary.toString() );
        }
        stageList = new ArrayList<>();
        diaryPicList=new ArrayList<>();
        stageAdapter = new StageAdapter(stageList);
        photoAdapter = new PhotoAdapter(photoList);
        sectionAdapter=new SectionTagAdapterAlt();

        stageRecycler.setAdapter(stageAdapter);
        pictureRecycler.setAdapter(photoAdapter);
        sectionRecycler.setAdapter(sectionAdapter);


        stageAdapter.setOnItemClickListener((adapter, view, position) -> {
        });

        photoAdapter.setOnItemChildClickListener(photoClickListener);

        // Stage loading is asynchronous, so loadDiaryDetail below fills the text and photos before
        // the stages arrive.
        loadBuildStages(buildSiteId);
        initTimePicker();
        loadDiaryDetail();

    }


    private void onPhotoChildClick(View view, int position) {
        switch (view.getId()) {
            case R.id.select_delete_image:
                if (photoList==null||photoList.isEmpty()) return;
                // The tapped delete is on the last entry, which is either the placeholder or, when
                // the grid is full, the ninth photo.
                if (position == photoList.size() - 1) {
                    if (isPlaceholder(photoList.get(position))) {
                        // Opens the picker for the free slots: with 3 photos the placeholder sits
                        // at index 3, so 9 - 3 = 6 more may be picked.
                        openImageSelector(MAX_PHOTO_COUNT - position);
                    } else {
                        removeUploadedPhoto(photoList.get(position));
                        photoList.remove(position);
                        photoAdapter.notifyDataSetChanged();
                        // After deleting from a full grid there is room again, so the add slot
                        // returns at the tail.
                        photoList.add(createPlaceholderPhoto());
                    }
                } else {
                    removeUploadedPhoto(photoList.get(position));
                    photoList.remove(position);
                    // Deleting from a full grid leaves a photo at the tail; e.g. 9 photos, delete
                    // index 2, 8 remain and a placeholder is added.
                    if (!isPlaceholder(photoList.get(photoList.size()-1))) {
                        photoList.add(createPlaceholderPhoto());
                    }
                    photoAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.select_image:
                if (photoList==null||photoList.isEmpty()) return;
                if (isPlaceholder(photoList.get(position))) {
                    openImageSelector(MAX_PHOTO_COUNT - position);
                } else {
                    Intent intent = new Intent(this, ShowPhotosOfNetActivity.class);
                    // Because the placeholder is always last, the tapped position is also the
                    // photo's index in the filtered path list.
                    intent.putExtra("type", position);
                    List<String> list = new ArrayList<>();
                    for (MyPhotoBean photoBean : photoList) {
                        if (!isPlaceholder(photoBean)) {
                            list.add(photoBean.getPath());
                        }
                    }
                    intent.putExtra("allpage", list.size());
                    intent.putStringArrayListExtra("picture_list", (ArrayList<String>) list);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 去除已经上传的对象
     *
     * @param photoBean 被移除的图片
     */
    private void removeUploadedPhoto(MyPhotoBean photoBean) {
        Integer index = null;
        for (int i = 0; i < uploadedPhotoList.size(); i++) {
            // Matches by path and removes only the first match; local "file" photos are never in
            // this list, so deleting one removes nothing here.
            if (uploadedPhotoList.get(i).getPath().equals(photoBean.getPath())) {
                index = i;
                break;
            }
        }
        if (index != null) {
            uploadedPhotoList.remove((int) index);
        }
    }

    /**
     * 是否为占位图片
     */
    private boolean isPlaceholder(MyPhotoBean photoBean) {
        // A null entry also counts as a placeholder.
        return photoBean == null || photoBean.getTag().equals("null");
    }

    /**
     * 图片选择
     *
     * @param picSize 最多可选择的图片数
     */
    public void openImageSelector(int picSize) {
        com.scrat.app.selectorlibrary.ImageSelector.show(this, REQUEST_CODE_SELECT_PHOTO, picSize);

    }

    /**
     * 创建占位图片
     */
    private MyPhotoBean createPlaceholderPhoto() {
        MyPhotoBean photoBean = new MyPhotoBean();
        photoBean.setTag("null");
        return photoBean;
    }

    /**
     * 获取数据详情
     */
    private void loadDiaryDetail(){
        // Stored pictures go into both lists so they are kept on save unless the user deletes
        // them.
        descEditText.setText(itemDiary.getBuildDesc());
        if (itemDiary.getBuildDiaryPicList() != null){
            for (BuildDiaryPicList picList : itemDiary.getBuildDiaryPicList()){
                MyPhotoBean photoBean = new MyPhotoBean();
                photoBean.setTag("net");
                photoBean.setPath(picList.getBuildPic());
                photoList.add(photoBean);
                uploadedPhotoList.add(photoBean);
            }
        }
        // A diary that already has nine pictures gets no add slot.
        if (uploadedPhotoList.size() < MAX_PHOTO_COUNT) {
            photoList.add(createPlaceholderPhoto());
        }
        photoAdapter.notifyDataSetChanged();
    }
    /**
     * 加载施工阶段
     */
    private void loadBuildStages(int selectedBuildSiteId) {
        HttpClientFactory.createService(this, "https://biz.example", ApiService.class)
                .getFullStages(selectedBuildSiteId)
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new HttpObserver(this, new io.reactivex.disposables.CompositeDisposable()) {
                    @Override
                    public void onSuccess(String result) {
                        Log.e("onSuccess", "onSuccess: "+result);
                        // An empty or unparseable result leaves the stage list empty, and
                        // validateInputs then blocks sending.
                        List<BuildStageList> stageLists = JsonUtil.listFromJson(result, BuildStageList.class);
                        if (stageLists == null || stageLists.isEmpty()) {
                            return;
                        }else {
                            stageAdapter.addData(stageLists);
                            // The first stage is shown first, so something is displayed even when
                            // no stage matches the diary.
                            buildDateText.setText(stageList.get(selectedStageIndex).getPlanStartDate());
                            showSections(stageList.get(selectedStageIndex).getSections());
                            for (int i = 0; i < stageLists.size(); i++) {
                                // Selects the stage whose name equals the diary's stored progress;
                                // e.g. stages A, B, C with progress "B" select index 1 and show
                                // B's date and sections.
                                if (stageLists.get(i).getName().equals(itemDiary.getBuildProgress())){
                                    selectedStageIndex=i;
                                    stageAdapter.setSelectedIndex(i);
                                    buildDateText.setText(stageList.get(i).getPlanStartDate());
                                    showSections(stageList.get(i).getSections());
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String message) {
                        // A failed load only shows the message, leaving stageList empty.
                        ToastUtil.showToast(context, message);
                    }
                });

    }
    /**
     * 加载细分状态项
     *
     * @param value 细分状态项
     */
    private void showSections(List<Sections> value) {
        // A stage without sections gives null, which is shown and kept as an empty list.
        if (value == null) {
            value = new ArrayList<>();
        }
        // Stored for saveDiary, which loops over this list when building the request.
        sections = value;
        sectionAdapter.setNewData(sections);
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden before any action so the picker or toasts are not covered.
        AppUtil.hideKeyboardIfOpen(this);
        switch (view.getId()) {
            case R.id.construction_write_diary_tv_build_date:
                timePicker.show();
                break;
            case R.id.construction_write_diary_tv_send:
                // Submission starts only when every check passes; each failing check has already
                // shown its own toast.
                if (!validateInputs()) {
                    return;
                }
                submitDiary();
                break;
            default:
                break;

        }
    }

    /**
     * 验证用户输入内容
     */
    private boolean validateInputs() {
        // Covers both a null id and the -1 default from a missing intent extra.
        if (buildSiteId==null||buildSiteId == -1) {
            ToastUtil.showToast(this, "该工地不存在");
            return false;
        }

        // Stages that failed to load or came back empty leave no stage to pick.
        if (stageList.isEmpty() || TextUtils.isEmpty(stageList.get(selectedStageIndex).getName())) {
            ToastUtil.showToast(this, "请填写施工阶段");
            return false;
        }
        if (TextUtils.isEmpty(buildDateText.getText().toString())) {
            ToastUtil.showToast(this, "请填写施工时间");
            return false;
        }

        // The description field must be non-empty, as judged by AppUtil.hasEmptyTextView.
        if (AppUtil.hasEmptyTextView(new TextView[]{descEditText})){
            showToast("请添加备注");
            return false;
        }
        return true;

    }

    /**
     * 发布
     */
    private void submitDiary() {
        // Paths uploaded by an earlier send are dropped, since the photos still in the grid are
        // uploaded again below; only the stored "net" pictures stay.
        for (int i = uploadedPhotoList.size() - 1; i >= 0; i--) {
            if (!"net".equals(uploadedPhotoList.get(i).getTag())) {
                uploadedPhotoList.remove(i);
            }
        }
        // Recreated on every send so files from an earlier attempt are not uploaded twice.
        selectedFiles = new ArrayList<>();
        if (photoList!=null&&!photoList.isEmpty()){
            List<MyPhotoBean> photoBeans=new ArrayList<>();
            for (MyPhotoBean photoBean:photoList){
                // Only newly picked local photos need uploading; stored "net" pictures already
                // have server paths.
                if (photoBean!=null&&photoBean.getTag().equals("file")){
                    photoBeans.add(photoBean);
                }
            }
            // Counts the tail entry as the placeholder, so a grid holding only the placeholder has
            // size 1, 1 - 1 = 0 is below 1, and the send stops with a toast.
            if ((photoList.size()-1)<1){
                ToastUtil.showToast(this,"请添加至少1张图片");
                return;
            }
            for (int i = 0; i < photoBeans.size(); i++) {
                MyPhotoBean photoBean = photoBeans.get(i);
                if (photoBean != null && photoBean.getTag().equals("file")) {
                    // Each photo is decoded scaled down, turned upright per its EXIF rotation, and
                    // saved to a temporary file named by its index before upload.
                    Bitmap scaledBitmap = ImageUtil.decodeScaledFile(photoBeans.get(i).getPath());
                    scaledBitmap = ImageUtil.rotateBitmap(scaledBitmap, ImageUtil.readExifRotation(photoBean.getPath()));
                    File file = ImageCompressor.saveToFile(scaledBitmap, "" + i);
                    selectedFiles.add(file);
                }
            }
        }

        // With no new local photos the diary is saved at once with the kept stored pictures.
        if (selectedFiles.size() > 0) {
            startUploadFiles();
        } else {
            saveDiary();
        }
    }

    /**
     * Index in selectedFiles of the file being uploaded; advanced by each successful upload.
     */
    int uploadIndex = 0;

    private void startUploadFiles() {
        if (selectedFiles == null || selectedFiles.isEmpty()) {
            saveDiary();
        } else {
            uploadIndex = 0;
            uploadFile();
        }
    }

    private void uploadFile() {
        BaseModel model = new BaseModel();
        // Uploads exactly one file per call; the next call is made from the success callback, so
        // uploads run strictly in sequence.
        RequestBody requestBody = model.createFileBody(selectedFiles.get(uploadIndex), "_file", "case");
        HttpClientFactory.createService(this, "https://biz.example", ApiService.class)
                .postToUrl("/api/common/uploadfile", requestBody)
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new LoadingApiObserver<String>(this, new io.reactivex.disposables.CompositeDisposable()) {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Takes the stored file's URL from the response's data object and
                            // records it for the save request.
                            String url = jsonObject.optJSONObject("data").optString("url");
                            MyPhotoBean photoBean = new MyPhotoBean();
                            photoBean.setPath(url);
                            uploadedPhotoList.add(photoBean);
                            uploadIndex++;
                            // Saves only after the last file; e.g. with 3 files the index goes 1,
                            // 2, 3 and at 3 == 3 it resets and calls saveDiary.
                            if (uploadIndex == selectedFiles.size()) {
                                uploadIndex = 0;
                                ConstructionEditDiaryActivity.this.saveDiary();
                            } else {
                                uploadFile();
                            }
                        } catch (JSONException e) {
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String message) {
                        // A failed upload stops the chain; URLs already added are dropped by the
                        // next submitDiary before it uploads again.
                        ConstructionEditDiaryActivity.this.showToast(message);
                    }
                });
    }

    private void saveDiary() {
        Log.e("doSave", "doSave: "+itemDiary.toString());
        ConstructionEditDiaryRequest request = new ConstructionEditDiaryRequest();
        // The id, stage, progress and detail progress are sent as stored in the diary from the
        // intent.
        request.setId(itemDiary.getId());
        request.setBizBuildSiteId(buildSiteId);
        request.setBuildProgress(itemDiary.getBuildProgress());
        // Integer.parseInt throws NumberFormatException if the stored stage id is not a decimal
        // integer.
        request.setStageId(Integer.parseInt(itemDiary.getStageId()));
        request.setBuildDesc(descEditText.getText().toString());
        request.setBuildTime(buildDateText.getText().toString());
        // diaryPicList is filled anew on each save attempt.
        diaryPicList.clear();
        // Picture order is stored pictures first, then new uploads in upload order.
        for (MyPhotoBean photoBean : uploadedPhotoList) {
            BuildDiaryPicList diaryPic = new BuildDiaryPicList();
            diaryPic.setBuildPic(photoBean.getPath());
            diaryPicList.add(diaryPic);
        }
        request.setBuildDiaryPicList(diaryPicList);
        StringBuilder sb=new StringBuilder();

        for (Sections section:sections){
            if (section.isCheck()) {
                sb.append(section.getName()).append(",");
            }
        }
        request.setBuildDetailProgress(itemDiary.getBuildDetailProgress());

        HttpClientFactory.createService(this, "https://biz.example", ApiService.class)
                .postToUrl("/api/app/builddiary/edit", JsonBodyUtil.toRequestBody(request))
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new LoadingApiObserver<String>(this, new io.reactivex.disposables.CompositeDisposable()) {
                    @Override
                    public void onSuccess(String result) {
                        ConstructionEditDiaryActivity.this.onSaveSuccess();
                    }

                    @Override
                    public void onFailure(Throwable t, String message) {
                        ConstructionEditDiaryActivity.this.showToast(message);
                    }
                });
    }

    private void onSaveSuccess() {
        showToast("添加成功");
        // The temporary compressed files are no longer needed once the server has the diary.
        if (selectedFiles != null) {
            for (File file : selectedFiles) {
                FileUtil.deleteFile(file);
            }

        }

        // The one-second delay lets the success toast show before the screen closes and reports
        // RESULT_OK to its caller.
        new Handler().postDelayed(() -> {
            ConstructionEditDiaryActivity.this.setResult(RESULT_OK);
            ConstructionEditDiaryActivity.this.finish();
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        // Removes temporary files left when the screen closes without a successful save.
        if (selectedFiles != null) {
            for (File file : selectedFiles) {
                FileUtil.deleteFile(file);
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the image selector is handled here; everything else goes
        // to the base class.
        if (RESULT_OK == resultCode && requestCode == REQUEST_CODE_SELECT_PHOTO) {
            handleSelectedPhotos(data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void handleSelectedPhotos(Intent data) {
        List<String> mSelectPath = com.scrat.app.selectorlibrary.ImageSelector.getImagePaths(data);
        if (mSelectPath == null || mSelectPath.isEmpty()) {
            return;
        }
        // The selector is opened only from the placeholder, so the last entry removed here is that
        // placeholder.
        photoList.remove(photoList.size() - 1);
        for (int i = 0; i < mSelectPath.size(); i++) {
            MyPhotoBean photoBean = new MyPhotoBean();
            photoBean.setTag("file");
            photoBean.setPath(mSelectPath.get(i));
            // When the intent's data URI resolves to a path, that path is the photo's; the "file"
            // tag stays, so the upload step sends it.
            if (ImageUtil.getPathFromUri(this, data.getData()) != null) {
                photoBean.setPath(ImageUtil.getPathFromUri(this, data.getData()));
            }
            photoList.add(photoBean);
        }
        // The add slot returns unless the grid is exactly full; e.g. 3 photos plus 6 picked gives
        // 9 and no placeholder, while 3 plus 2 gives 5 and a placeholder.
        if (photoList.size() != MAX_PHOTO_COUNT) {
            photoList.add(createPlaceholderPhoto());
        }
        photoAdapter.notifyDataSetChanged();
    }

    private void initTimePicker() {
        timePicker = PickerHelper
                .configTimePicker(new com.bigkoo.pickerview.builder.TimePickerBuilder(this, (date, v) ->
                        buildDateText.setText(DateUtil.format(DateUtil.DATE_FORMAT, date))
                ), this, v -> {
                    // returnData fires the select callback above before the picker is dismissed;
                    // the cancel handler only dismisses.
                    timePicker.returnData();
                    timePicker.dismiss();
                }, v -> timePicker.dismiss()).build();
    }

    @Override
    public void onPresenterReady() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_construction_edit_diary;
    }
}
