/*
 * Drives a form for creating a new activity, or editing an existing one when launched with an "id"
 * extra. It has two photo grids, banner and ordinary pictures, of up to five photos each. Each
 * grid has a display list that backs its adapter and ends in a placeholder cell while there is
 * room, plus a second list of photo URLs that will be submitted. On save, validateInput runs
 * first, then uploadFiles compresses locally picked photos into temporary files. startUpload then
 * uploads them one at a time, banners before pictures, and appends each returned URL.
 * submitActivity finally calls the presenter's add or edit depending on whether activityId was
 * set. The presenter reports back through the MyActivityView callbacks (type list, detail,
 * success), and the shared uploadIndex counter walks both upload chains in turn.
 */
package com.teltedor.zqbang.refactor.biz.myactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.base.model.BaseModel;
import com.teltedor.zqbang.api.service.ApiService;
import com.teltedor.zqbang.branch.activity.ShowPhotosOfNetActivity;
import com.teltedor.zqbang.refactor.adapter.PhotoAdapter;
import com.teltedor.zqbang.refactor.base.BaseToolbarActivity;
import com.teltedor.zqbang.refactor.picker.ImageCompressor;
import com.teltedor.zqbang.refactor.picker.PickerHelper;
import com.teltedor.zqbang.refactor.entity.ActivityType;
import com.teltedor.zqbang.refactor.entity.MyActivityAddBean;
import com.teltedor.zqbang.refactor.entity.MyActivityDetail;
import com.teltedor.zqbang.refactor.entity.MyActivityEditBean;
import com.teltedor.zqbang.refactor.entity.MyPhotoBean;
import com.teltedor.zqbang.rx.LoadingApiObserver;
import com.teltedor.zqbang.rx.SchedulerTransformers;
import com.teltedor.zqbang.util.AppUtil;
import com.teltedor.zqbang.util.DateUtil;
import com.teltedor.zqbang.util.FileUtil;
import com.teltedor.zqbang.util.ImageUtil;
import com.teltedor.zqbang.util.ToastUtil;
import com.brasavik.common.http.HttpClientFactory;
import com.scrat.app.selectorlibrary.ImageSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑或者新建进入activity
 */

public class ActivityDetailActivity extends BaseToolbarActivity implements View.OnClickListener, MyActivityView {

    /**
     * Per-grid limit: a grid shows at most this many photos, and its placeholder cell is dropped
     * once the limit is reached.
     */
    private static final int MAX_PHOTO_COUNT = 5;
    /**
     * Request codes passed to ImageSelector; onActivityResult uses them to tell which grid the
     * picked images belong to.
     */
    private static final int REQUEST_BANNER_PICK = 1;
    private static final int REQUEST_PIC_PICK = 2;

    private MyActivityPresenter presenter;

    /******-- Metadata ---*********/
    private String intentId  = "null";
    /**
     * Stays null until a type is picked in showTypePicker or loaded by showEditDetail;
     * validateInput rejects the form while it is null.
     */
    private Integer activityTypeId;
    /**
     * Filled by showActivityTypes; showTypePicker indexes it with the same position as the
     * displayed names, so both lists must keep the same order.
     */
    private List<ActivityType> activityTypes;
    /**
     * Set after the type request finishes, with or without success, so later clicks reuse
     * activityTypes instead of requesting again.
     */
    private boolean typesLoaded;


    /******-- View containers ---*********/
    private RecyclerView bannerRecycler;
    private RecyclerView picRecycler;
    private TextView activityTypeView;
    private EditText titleEdit;
    private EditText contentEdit;
    private EditText ruleEdit;
    private TextView startTimeView;
    private TextView endTimeView;
    private TextView saveView;
    private com.bigkoo.pickerview.view.TimePickerView startTimePicker;
    private com.bigkoo.pickerview.view.TimePickerView endTimePicker;
    private PhotoAdapter bannerAdapter;
    private PhotoAdapter picAdapter;

    /******-- Loadings ---*********/
    private com.brasavik.common.view.dialog.LoadingDialog loadingDialog;

    /******-- Image cache for upload ---*********/
    private List<File> bannerFiles;
    /**
     * Compressed temporary files from the most recent save, in upload order. The upload chains
     * index them with uploadIndex, and onDestroy deletes them.
     */
    private List<File> picFiles;

    /******-- Photo containers ---*********/
    private List<MyPhotoBean> bannerPhotos = new ArrayList<>();
    private List<MyPhotoBean> picPhotos = new ArrayList<>();
    /**
     * Display lists handed to the PhotoAdapters. Entries are tagged "net" (server photo), "file"
     * (local pick) or "null" (the add-photo placeholder, kept as the last entry while the grid
     * holds fewer than five photos). They are changed in place and then redrawn with refreshData.
     */
    private List<MyPhotoBean> bannerList = new ArrayList<>();
    private List<MyPhotoBean> picList = new ArrayList<>();

    /**
     * Set only by showEditDetail, so an empty value means a new activity; submitActivity and
     * showSuccess branch on it.
     */
    private String activityId;

    /**
     * Clicks on child views of a grid cell (image or delete icon) are sent on with the cell
     * position, one listener per grid.
     */
    private BaseQuickAdapter.OnItemChildClickListener bannerClickListener = (adapter, view, position) -> onBannerItemClick(view, position);

    private BaseQuickAdapter.OnItemChildClickListener picClickListener = (adapter, view, position) -> onPicItemClick(view, position);

    /**
     * 打开Activity，新建活动
     */
    public static void start(Context context) {
        // Without an "id" extra, initViews leaves intentId at its "null" sentinel and the screen
        // opens an empty form.
        Intent intent = new Intent(context, ActivityDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * 打开Activity， 编辑活动 带上指定id
     */
    public static void startWithId(Context context, String id) {
        // initViews reads this extra back under the same "id" key and uses it to load the detail
        // for editing.
        Intent intent = new Intent(context, ActivityDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_activity_detail;
    }

    @Override
    public void initViews() {
        // The presenter is created first because every later step, including the detail load
        // below, goes through it.
        presenter = new MyActivityPresenter(this, this);

        // The literal string "null" in intentId means no id; a missing or empty extra keeps that
        // sentinel.
        Intent intent = getIntent();
        if (intent != null) {
            String id = intent.getStringExtra("id");
            if (!TextUtils.isEmpty(id)) {
                intentId = id;
            }
        }

        setupBackButton();
        setToolbarTitle("活动发布");

        activityTypeView = findView(R.id.tv_activity_type);
        titleEdit = findView(R.id.et_activity_title);
        contentEdit = findView(R.id.et_activity_content);
        ruleEdit = findView(R.id.tv_activity_rule);
        startTimeView = findView(R.id.tv_start_time);
        endTimeView = findView(R.id.tv_end_time);
        saveView = findView(R.id.tv_activity_save);

        bannerRecycler = findView(R.id.rv_upload_pic_banner);
        picRecycler = findView(R.id.rv_upload_pic);
        // initPickers writes default dates into startTimeView and endTimeView, so it has to run
        // after those views have been found.
        initPickers();
        bannerRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        picRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        // The adapters hold these same list objects, so later add and remove calls on bannerList
        // and picList show up after refreshData without handing the adapters new lists.
        bannerAdapter = new PhotoAdapter(bannerList);
        picAdapter = new PhotoAdapter(picList);
        bannerRecycler.setAdapter(bannerAdapter);
        picRecycler.setAdapter(picAdapter);

        activityTypeView.setOnClickListener(this);
        activityTypeView.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        saveView.setOnClickListener(this);


        typesLoaded = false;



        // In edit mode the placeholders are added later, by showDetail, after the server photos
        // are in the lists. A new form gets them at once, so each grid starts with a single add
        // cell.
        if (!"null".equals(intentId)) {
            //有ID，加载活动详情；
            loadingDialog = new com.brasavik.common.view.dialog.LoadingDialog();
            presenter.loadDetail(intentId, loadingDialog);
        }else {
            //没有ID，直接添加照片按钮；
            addPlaceholders();
        }


        bannerAdapter.setOnItemChildClickListener(bannerClickListener);
        picAdapter.setOnItemChildClickListener(picClickListener);

    }

    /**
     * The image icon opens the selector on the placeholder or the photo viewer on a photo. The
     * delete icon removes a photo while keeping exactly one trailing placeholder whenever the grid
     * has room.
     */
    private void onBannerItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.select_image:
                if(bannerList == null || bannerList.isEmpty()){
                    return;
                }
                // Only the last cell can be the placeholder, so its position equals the number of
                // photos. At position 2 the selector allows 5 - 2 = 3 more images.
                if (isPlaceholder(bannerList.get(position))) {
                    //打开图片选择页面；
                    openBannerSelector(MAX_PHOTO_COUNT - position);

                } else {
                    //点击打开图片；
                    Intent intent = new Intent(this, ShowPhotosOfNetActivity.class);
                    // Because the placeholder is last, a photo's grid position is also its index
                    // in the URL list built below.
                    intent.putExtra("type", position);
                    List<String> urls = new ArrayList<>();
                    for (MyPhotoBean item:bannerList) {
                        if(!isPlaceholder(item)){
                            urls.add(item.getPath());
                        }
                    }
                    intent.putExtra("allpage", urls.size());
                    intent.putStringArrayListExtra("picture_list", (ArrayList<String>) urls);
                    startActivity(intent);
                }
                break;
            case R.id.select_delete_image:
                if(bannerList == null || bannerList.isEmpty()){
                    return;
                }
                // The last cell is either the placeholder or, when the grid is full, the fifth
                // photo. Tapping delete on the placeholder acts as an add.
                if (position == bannerList.size() - 1) {
                    if (isPlaceholder(bannerList.get(position))) {
                        openBannerSelector(MAX_PHOTO_COUNT - position);
                    } else {
                        // This branch runs only with five photos and no placeholder. Removing one
                        // frees room, so a placeholder is appended to keep the add cell.
                        removeBannerPhoto(bannerList.get(position));
                        bannerList.remove(position);
                        bannerAdapter.refreshData();
                        bannerList.add(newPlaceholderPhoto());
                    }
                } else {
                    // Removing a middle photo: if the grid was full (last entry is a photo), a
                    // placeholder is appended. Example: five photos, delete position 1, four
                    // remain, then a placeholder makes five cells.
                    removeBannerPhoto(bannerList.get(position));
                    bannerList.remove(position);
                    if (!isPlaceholder(bannerList.get(bannerList.size() - 1))) {
                        bannerList.add(newPlaceholderPhoto());
                    }
                    bannerAdapter.refreshData();
                }
                break;
        }

    }

    private void onPicItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.select_image:
                if(picList == null || picList.isEmpty()){
                    return;
                }
                if (isPlaceholder(picList.get(position))) {
                    //打开图片选择页面；
                    openPicSelector(MAX_PHOTO_COUNT - position);

                } else {
                    //点击打开图片；
                    Intent intent = new Intent(this, ShowPhotosOfNetActivity.class);
                    intent.putExtra("type", position);
                    List<String> urls = new ArrayList<>();
                    for (MyPhotoBean item:picList) {
                        if(!isPlaceholder(item)){
                            urls.add(item.getPath());
                        }
                    }
                    intent.putExtra("allpage", urls.size());
                    intent.putStringArrayListExtra("picture_list", (ArrayList<String>) urls);
                    startActivity(intent);
                }
                break;
            case R.id.select_delete_image:
                if(picList == null || picList.isEmpty()){
                    return;
                }
                if (position == picList.size() - 1) {
                    if (isPlaceholder(picList.get(position))) {
                        openPicSelector(MAX_PHOTO_COUNT - position);
                    } else {
                        removePicPhoto(picList.get(position));
                        picList.remove(position);
                        picAdapter.refreshData();
                        picList.add(newPlaceholderPhoto());
                    }
                } else {
                    removePicPhoto(picList.get(position));
                    picList.remove(position);
                    if (!isPlaceholder(picList.get(picList.size() - 1))) {
                        picList.add(newPlaceholderPhoto());
                    }
                    picAdapter.refreshData();
                }
                break;
        }

    }

    /**
     * A null entry also counts as a placeholder. The tag is compared with the literal string
     * "null", not with a null reference.
     */
    private boolean isPlaceholder(MyPhotoBean photoBean) {
        return photoBean == null || photoBean.getTag().equals("null");
    }

    private void removeBannerPhoto(MyPhotoBean photoBean) {
        // Keeps the submitted URL list in step with a deletion from the grid. Only the first
        // matching entry is removed, and an entry not found in bannerPhotos leaves it unchanged.
        Integer removedIndex = null;
        for (int i = 0; i < bannerPhotos.size(); ++i) {
            MyPhotoBean item = bannerPhotos.get(i);
            // A match needs both id and path. A bean without an id (uploaded here, or a server photo
            // sent without one) matches another without an id on its path alone.
            if ((item.getId() == null ? photoBean.getId() == null : item.getId().equals(photoBean.getId())) && item.getPath().equals(photoBean.getPath())) {
                removedIndex = i;
                break;
            }
        }
        if (removedIndex != null) {
            // Calling intValue makes this List.remove(int) by position. Passing the Integer itself
            // would select remove(Object) and search for an equal element instead.
            bannerPhotos.remove(removedIndex.intValue());
        }
    }

    private void removePicPhoto(MyPhotoBean photoBean) {
        Integer removedIndex = null;
        for (int i = 0; i < picPhotos.size(); ++i) {
            MyPhotoBean item = picPhotos.get(i);
            if ((item.getId() == null ? photoBean.getId() == null : item.getId().equals(photoBean.getId())) && item.getPath().equals(photoBean.getPath())) {
                removedIndex = i;
                break;
            }
        }
        if (removedIndex != null) {
            picPhotos.remove(removedIndex.intValue());
        }
    }

    /**
     * 打开banner选择器；
     */
    public void openBannerSelector(int maxCount) {
        // maxCount is the free room left in the grid, so the images picked plus the photos already
        // there never exceed MAX_PHOTO_COUNT.
        ImageSelector.show(this, REQUEST_BANNER_PICK, maxCount);
    }

    /**
     * 打开图片选择器；
     */
    public void openPicSelector(int maxCount) {
        ImageSelector.show(this, REQUEST_PIC_PICK, maxCount);
    }

    /**
     * Reset to an empty list before the request; if the request fails, this empty list is what
     * showTypePicker later shows.
     */
    private void loadActivityTypes() {
        activityTypes = new ArrayList<>();
        presenter.loadActivityTypes();
    }

    @Override
    public void showActivityTypes(List<ActivityType> activityTypes) {
        // Replaces the list with the server's; showTypePicker indexes it with the picker position.
        this.activityTypes = activityTypes;
        typesLoaded = true;
        // 加载类型成功后直接打开选择器
        showTypePicker();
    }

    @Override
    public void showTypesError(String message) {
        // Marked as loaded even on failure, so the next click opens the picker with the list
        // currently held rather than requesting again.
        typesLoaded = true;
        ToastUtil.showToast(this, message);
    }

    @Override
    public void showSuccess(String succTip) {
        ToastUtil.showToast(this, succTip);
        // Waits 1000 ms so the toast can be seen. After an edit, when activityId is set, it opens
        // the web view with the current title and content; in both cases the screen then finishes.
        new Handler().postDelayed(() -> {
           if (!TextUtils.isEmpty(activityId)) {
               MyActivityWebViewActivity.start(ActivityDetailActivity.this, activityId, titleEdit.getText().toString().trim(), contentEdit.getText().toString().trim());
           }
            finish();

        }, 1000);
    }

    @Override
    public void showDetail(MyActivityDetail detail) {
        // Only the first ten characters of the server start and end times are shown, matching the
        // length of the values written by the pickers.
        activityTypeView.setText(detail.getActivityType().getName());
        titleEdit.setText(detail.getName());
        contentEdit.setText(detail.getDesc());
        ruleEdit.setText(detail.getUseRules());
        if (!TextUtils.isEmpty(detail.getStartTime())) {
            startTimeView.setText(detail.getStartTime().substring(0, 10));
        }
        if (!TextUtils.isEmpty(detail.getEndTime())) {
            endTimeView.setText(detail.getEndTime().substring(0, 10));
        }
        addPlaceholders();
    }

    /**
     * Appends one placeholder per grid while the submitted list has fewer than five photos. When
     * called after showEditDetail, the placeholder lands after the server photos, which the click
     * handlers rely on.
     */
    private void addPlaceholders() {
        if (bannerPhotos.size() < MAX_PHOTO_COUNT) {
            bannerList.add(newPlaceholderPhoto());
        }
        bannerAdapter.refreshData();

        if (picPhotos.size() < MAX_PHOTO_COUNT) {
            picList.add(newPlaceholderPhoto());
        }
        picAdapter.refreshData();
    }

    @Override
    public void showEditDetail(MyActivityDetail detail) {
        // Setting activityId here switches submitActivity to edit mode. Concatenating with ""
        // turns the id into a string.
        activityId = detail.getId() + "";
        activityTypeId = detail.getActivityTypeId();
        if (detail.getActivityBannerPicList() != null && !detail.getActivityBannerPicList().isEmpty()) {
            for (MyActivityDetail.ActivityPicsBean picBean : detail.getActivityBannerPicList()) {
                MyPhotoBean photoBean = new MyPhotoBean();
                // The same bean object goes into both the display list and the submitted list.
                // That is how uploadFiles' retainAll keeps server photos still shown, and how a
                // deletion finds its match by id and path.
                photoBean.setTag("net");
                photoBean.setPath(picBean.getPicUrl());
                photoBean.setId(picBean.getId());
                bannerList.add(photoBean);
                bannerPhotos.add(photoBean);
            }
        }
        if (detail.getActivityPics() != null && !detail.getActivityPics().isEmpty()) {
            for (MyActivityDetail.ActivityPicsBean picBean : detail.getActivityPics()) {
                MyPhotoBean photoBean = new MyPhotoBean();
                photoBean.setTag("net");
                photoBean.setPath(picBean.getPicUrl());
                photoBean.setId(picBean.getId());
                picList.add(photoBean);
                picPhotos.add(photoBean);
            }
        }
    }

    /**
     * Checks run in a fixed order, and only the first failing one shows its toast. The type is
     * checked before the date order, and the date strings are passed with the end date first.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
            ToastUtil.showToast(this, "请填写活动标题");
            return false;
        }
        if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            ToastUtil.showToast(this, "请填写活动内容");
            return false;
        }
        if (TextUtils.isEmpty(startTimeView.getText().toString().trim())) {
            ToastUtil.showToast(this, "请填写开始时间");
            return false;
        }
        if (TextUtils.isEmpty(endTimeView.getText().toString().trim())) {
            ToastUtil.showToast(this, "请填写结束时间");
            return false;
        }
        if (TextUtils.isEmpty(ruleEdit.getText().toString().trim())) {
            ToastUtil.showToast(this, "请填写使用规则");
            return false;
        }
        if (activityTypeId == null) {
            ToastUtil.showToast(this, "请填写活动类型");
            return false;
        }
        if (DateUtil.isEndBeforeStart(endTimeView.getText().toString(), startTimeView.getText().toString())) {
            ToastUtil.showToast(this, "结束时间不能在开始时间之前");
            return false;
        }

        return true;
    }

    /**
     * 提交表单数据，内含检验是否有必传数据；表单存在性检验；
     */
    private void uploadFiles() {

        // New lists on every save, so a retried save rebuilds its compressed files from scratch.
        bannerFiles = new ArrayList<>();
        picFiles = new ArrayList<>();
        // URLs uploaded by an earlier save that failed are dropped; their files are uploaded again
        // below.
        bannerPhotos.retainAll(bannerList);
        picPhotos.retainAll(picList);

        // Collects only entries tagged "file" (local picks); "net" entries are already on the
        // server and placeholders hold no image.
        if(bannerList != null && !bannerList.isEmpty()){
            List<MyPhotoBean> photoFileList = new ArrayList<>();
            //遍历所有待上传的文件
            for (MyPhotoBean bean : bannerList) {
                if (bean != null && bean.getTag().equals("file")) {
                    photoFileList.add(bean);
                }
            }

            // A new activity needs at least one local banner. An edit counts display entries minus
            // one for the placeholder. Example: [net, placeholder] gives 2 - 1 = 1 and passes,
            // [placeholder] gives 0 and fails. A full grid of five photos gives 4.
            if(TextUtils.isEmpty(activityId)){
                if(photoFileList.size()<1){
                    ToastUtil.showToast(this, "请添加至少1张图片");
                    return;
                }
            }else {
                if(bannerList.size()-1 < 1){
                    ToastUtil.showToast(this, "请添加至少1张图片");
                    return;
                }
            }
            //图片压缩；
            for (int i = 0; i < photoFileList.size(); i++) {
                // Repeats the tag check already applied when photoFileList was built.
                MyPhotoBean photoBean = photoFileList.get(i);
                if(photoBean == null || !photoBean.getTag().equals("file")){
                    continue;
                }

                //压缩图片；
                Bitmap bitmap = ImageUtil.decodeScaledFile(photoBean.getPath());
                // Decodes a scaled bitmap, rotates it by the angle read from the file's EXIF data,
                // then saves it under a name based on the loop index. Index i keeps file names
                // distinct within one save.
                bitmap = ImageUtil.rotateBitmap(bitmap, ImageUtil.readExifRotation(photoBean.getPath()));
                File newFile = ImageCompressor.saveToFile(bitmap, "banner_temp_"+i);
                bannerFiles.add(newFile);

            }
        }

        // The ordinary pictures go through the same compression as banners but have no
        // minimum-count check, so zero pictures is allowed.
        if(picList != null && !picList.isEmpty()){
            List<MyPhotoBean> photoFileList = new ArrayList<>();
            //遍历所有待上传的文件
            for (MyPhotoBean bean : picList) {
                if (bean != null && bean.getTag().equals("file")) {
                    photoFileList.add(bean);
                }
            }

            for (int i = 0; i < photoFileList.size(); i++) {
                MyPhotoBean photoBean = photoFileList.get(i);
                if(photoBean == null || !photoBean.getTag().equals("file")){
                    continue;
                }

                //压缩非封面图片；
                Bitmap bitmap = ImageUtil.decodeScaledFile(photoBean.getPath());
                bitmap = ImageUtil.rotateBitmap(bitmap, ImageUtil.readExifRotation(photoBean.getPath()));
                File newFile = ImageCompressor.saveToFile(bitmap, "no_banner_temp_"+i);

                picFiles.add(newFile);


            }

        }

        // With nothing to upload, the form is submitted directly using the URLs already in
        // bannerPhotos and picPhotos.
        if(bannerFiles.size() + picFiles.size() > 0){
            startUpload();
        }else {
            submitActivity();
        }



    }

    /**
     * Builds the edit request from the form fields and the submitted URL lists. The grids' own
     * order and placeholders do not matter here.
     */
    private void editActivity() {
        if (TextUtils.isEmpty(activityId)) {
            ToastUtil.showToast(this, "id不存在，无法编辑");
            return;
        }
        MyActivityEditBean bean = new MyActivityEditBean();
        // The id comes from intentId, the value given at launch, while the guard above checks
        // activityId from the loaded detail.
        bean.setId(intentId);
        bean.setName(titleEdit.getText().toString().trim());
        bean.setDesc(contentEdit.getText().toString().trim());
        bean.setStartTime(startTimeView.getText().toString().trim());
        bean.setEndTime(endTimeView.getText().toString().trim());
        bean.setUseRules(ruleEdit.getText().toString().trim());
        List<MyActivityEditBean.ActivityPicVoListBean> bannerPicList = new ArrayList<>();
        for (MyPhotoBean photoBean : bannerPhotos) {
            MyActivityEditBean.ActivityPicVoListBean picBean = new MyActivityEditBean.ActivityPicVoListBean();
            // Photos uploaded during this save have no id and are sent with -1. Server photos keep
            // their ids, and server photos that were deleted are no longer in the list.
            picBean.setId(photoBean.getId() == null ? -1:photoBean.getId());
            picBean.setPicUrl(photoBean.getPath());
            bannerPicList.add(picBean);
        }
        bean.setActivityBannerPicList(bannerPicList);
        List<MyActivityEditBean.ActivityPicVoListBean> picList = new ArrayList<>();
        for (MyPhotoBean photoBean : picPhotos) {
            MyActivityEditBean.ActivityPicVoListBean picBean = new MyActivityEditBean.ActivityPicVoListBean();
            picBean.setId(photoBean.getId() == null ? -1:photoBean.getId());
            picBean.setPicUrl(photoBean.getPath());
            picList.add(picBean);
        }
        bean.setActivityPicVoList(picList);
        bean.setActivityTypeId(activityTypeId);

        presenter.editActivity(bean);
    }

    /**
     * Same form fields as editActivity, but with no activity id and only URLs for each photo.
     */
    private void addActivity() {
        MyActivityAddBean bean = new MyActivityAddBean();
        bean.setName(titleEdit.getText().toString().trim());
        bean.setDesc(contentEdit.getText().toString().trim());
        bean.setStartTime(startTimeView.getText().toString().trim());
        bean.setEndTime(endTimeView.getText().toString().trim());
        bean.setUseRules(ruleEdit.getText().toString().trim());
        List<MyActivityAddBean.ActivityPicVoListBean> bannerPicList = new ArrayList<>();
        for (MyPhotoBean photoBean : bannerPhotos) {
            MyActivityAddBean.ActivityPicVoListBean picBean = new MyActivityAddBean.ActivityPicVoListBean();
            picBean.setPicUrl(photoBean.getPath());
            bannerPicList.add(picBean);
        }
        List<MyActivityAddBean.ActivityPicVoListBean> picList = new ArrayList<>();
        for (MyPhotoBean photoBean : picPhotos) {
            MyActivityAddBean.ActivityPicVoListBean picBean = new MyActivityAddBean.ActivityPicVoListBean();
            picBean.setPicUrl(photoBean.getPath());
            picList.add(picBean);
        }
        bean.setActivityBannerPicList(bannerPicList);
        bean.setActivityPicVoList(picList);
        bean.setActivityTypeId(activityTypeId);
        presenter.addActivity(bean);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before any branch, so pickers and toasts open over a closed
        // keyboard.
        AppUtil.hideKeyboardIfOpen(this);
        switch (v.getId()) {
            case R.id.tv_start_time:
                startTimePicker.show();
                break;
            case R.id.tv_end_time:
                endTimePicker.show();
                break;
            case R.id.tv_activity_save:
                // Upload and submit begin only once every required field has passed validation.
                if (validateInput()) {
                    uploadFiles();
                }
                break;
            case R.id.tv_activity_type:
                onActivityTypeClick();
                break;
            default:
                break;
        }
    }

    /**
     * Defaults start to today and end to one day later. Calendar.add rolls over month and year, so
     * the last day of a month moves to the first of the next.
     */
    private void initPickers() {
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(new Date());
        startTimeView.setText(DateUtil.format(DateUtil.DATE_FORMAT, startCal.getTime()));
        startCal.add(Calendar.DAY_OF_MONTH, 1);
        endTimeView.setText(DateUtil.format(DateUtil.DATE_FORMAT, startCal.getTime()));
        // The builder callbacks write the chosen date back into the text views in
        // DateUtil.DATE_FORMAT, and validateInput and the request beans later read those texts.
        com.bigkoo.pickerview.builder.TimePickerBuilder startBuilder = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, (date, v) -> {
            startTimeView.setText(DateUtil.format(DateUtil.DATE_FORMAT, date));
        });
        com.bigkoo.pickerview.builder.TimePickerBuilder endBuilder = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, (date, v) -> {
            endTimeView.setText(DateUtil.format(DateUtil.DATE_FORMAT, date));
        });
        startTimePicker = PickerHelper.configTimePicker(startBuilder, this, v -> {
            // The confirm button calls returnData, which fires the builder callback above before
            // dismissing the picker. Cancel only dismisses, leaving the text unchanged.
            startTimePicker.returnData();
            startTimePicker.dismiss();
        }, v -> startTimePicker.dismiss()).build();


        endTimePicker = PickerHelper.configTimePicker(endBuilder, this, v -> {
            endTimePicker.returnData();
            endTimePicker.dismiss();
        }, v -> endTimePicker.dismiss()).build();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results with one of the two request codes are handled here. Anything
        // else goes to the superclass.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == REQUEST_BANNER_PICK) {
                handleBannerResult(data);
                return;
            } else if (requestCode == REQUEST_PIC_PICK) {
                handlePicResult(data);
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Removes the trailing entry first, since the selector opens only from the placeholder, then
     * appends the picked images and adds a placeholder again unless the grid now has exactly five
     * entries.
     */
    private void handleBannerResult(Intent data){
        List<String> photos = ImageSelector.getImagePaths(data);
        if (photos == null || photos.isEmpty()) {
            return;
        }

        //占位图已经点击了，所以占用位置必小于等于5；
        bannerList.remove(bannerList.size() - 1);

        // Example: two photos and a placeholder, three images picked. Dropping the placeholder and
        // appending gives five entries, so no placeholder is added.
        for (int i = 0; i < photos.size(); i++) {
            MyPhotoBean bean = new MyPhotoBean();
            bean.setTag("file");
            bean.setPath(photos.get(i));
            if(ImageUtil.getPathFromUri(this, data.getData()) !=null){
                bean.setTag(ImageUtil.getPathFromUri(this, data.getData()));
            }
            bannerList.add(bean);
        }

        if(bannerList.size() != MAX_PHOTO_COUNT){
            //如果没有满5个，直接添加一个占位图；
            bannerList.add(newPlaceholderPhoto());
        }

        bannerAdapter.refreshData();

    }

    /**
     * Mirrors handleBannerResult for the ordinary picture grid and its adapter.
     */
    private void handlePicResult(Intent data){
        List<String> photos = ImageSelector.getImagePaths(data);
        if (photos == null || photos.isEmpty()) {
            return;
        }

        //占位图已经点击了，所以占用位置必小于等于5；
        picList.remove(picList.size() - 1);

        for (int i = 0; i < photos.size(); i++) {
            MyPhotoBean bean = new MyPhotoBean();
            bean.setTag("file");
            bean.setPath(photos.get(i));
            if(ImageUtil.getPathFromUri(this, data.getData()) !=null){
                bean.setTag(ImageUtil.getPathFromUri(this, data.getData()));
            }
            picList.add(bean);
        }

        if(picList.size() != MAX_PHOTO_COUNT){
            //如果没有满5个，直接添加一个占位图；
            picList.add(newPlaceholderPhoto());
        }

        picAdapter.refreshData();

    }

    /**
     * Placeholders carry only the "null" tag and no path, which isPlaceholder checks for.
     */
    private MyPhotoBean newPlaceholderPhoto(){
        MyPhotoBean bean = new MyPhotoBean();
        bean.setTag("null");
        return bean;
    }

    /**
     * Shared position within bannerFiles and then picFiles. The banner chain resets it to 0 before
     * handing over to the pictures.
     */
    int uploadIndex = 0;

    /**
     * Entry point of the upload chain. Resetting uploadIndex here makes a retried save start again
     * from the first file.
     */
    private void startUpload() {

        if((bannerFiles == null || bannerFiles.isEmpty()) && (picFiles == null || picFiles.isEmpty())){
            //没有待上传的图片，直接提交；
            submitActivity();
        }else {
            //先上传封面图；
            uploadIndex = 0;
            // Uploads are sequential: each success starts the next, so URLs reach bannerPhotos and
            // picPhotos in file order.
            uploadBannerFile();
        }


    }

    /**
     * 上传banner图
     */
    private void uploadBannerFile() {

        // With no banner files, the chain goes straight to the pictures, with uploadIndex still at
        // the 0 set by startUpload.
        if(bannerFiles == null || bannerFiles.isEmpty()){
            uploadPicFile();
            return;
        }

        BaseModel baseModel = new BaseModel();
        // Uploads the file at uploadIndex as a multipart body built by BaseModel, posted to the
        // common upload endpoint.
        RequestBody body = baseModel.createFileBody(bannerFiles.get(uploadIndex), "_file", "case");
        ApiService apiService = HttpClientFactory.createService(ActivityDetailActivity.this, "https://api.example", ApiService.class);
        apiService.postToUrl("/api/common/uploadfile", body).compose(SchedulerTransformers.ioToMain())
                .subscribe(new LoadingApiObserver<String>(this, new io.reactivex.disposables.CompositeDisposable()) {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject object = new JSONObject(json);
                            // The new URL is read from data.url in the response. The bean built
                            // from it has only a path, no id or tag, which is why editActivity
                            // later sends -1 for its id.
                            String picUrl = object.optJSONObject("data").optString("url");
                            MyPhotoBean bean = new MyPhotoBean();
                            bean.setPath(picUrl);
                            bannerPhotos.add(bean);
                            uploadIndex++;
                            // After the last banner (index equal to the file count), the counter
                            // returns to 0 and the picture chain begins. Example: two banners go
                            // 0, 1, then 2 triggers the handover.
                            if (uploadIndex == bannerFiles.size()) {
                                uploadIndex = 0;
                                uploadPicFile();
                            } else {
                                uploadBannerFile();
                            }
                        } catch (JSONException e) {
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String msg) {
                        // A failed upload only shows a toast and stops the chain, so the form is
                        // not submitted. A JSON parse error above also ends the chain without a
                        // message.
                        ToastUtil.showToast(ActivityDetailActivity.this, msg);
                    }
                });
    }

    /**
     * 上传普通图
     */
    private void uploadPicFile() {

        // Reached through the banner chain, so an empty picture list means everything is uploaded
        // and the form can be submitted.
        if(picFiles == null || picFiles.isEmpty()){
            submitActivity();
            return;
        }

        BaseModel baseModel = new BaseModel();
        RequestBody body = baseModel.createFileBody(picFiles.get(uploadIndex), "_file", "case");
        ApiService apiService = HttpClientFactory.createService(ActivityDetailActivity.this, "https://api.example", ApiService.class);
        apiService.postToUrl("/api/common/uploadfile", body).compose(SchedulerTransformers.ioToMain())
                .subscribe(new LoadingApiObserver<String>(this, new io.reactivex.disposables.CompositeDisposable()) {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject object = new JSONObject(json);
                            String picUrl = object.optJSONObject("data").optString("url");
                            MyPhotoBean bean = new MyPhotoBean();
                            bean.setPath(picUrl);
                            picPhotos.add(bean);
                            uploadIndex++;
                            // After the last picture the form is submitted, completing the path
                            // from save to add or edit.
                            if (uploadIndex == picFiles.size()) {
                                submitActivity();
                            } else {
                                uploadPicFile();
                            }
                        } catch (JSONException e) {
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String msg) {
                        ToastUtil.showToast(ActivityDetailActivity.this, msg);
                    }
                });
    }

    /**
     * activityId is set only by showEditDetail, so an empty value means a new activity.
     */
    private void submitActivity() {
        if (TextUtils.isEmpty(activityId)) {
            addActivity();
        } else {
            editActivity();
        }
    }

    /*****--- Other ---***********/

    private void onActivityTypeClick() {
        // On the first click the types are requested, and showActivityTypes opens the picker when
        // they arrive. Later clicks open it straight away.
        if (!typesLoaded) {
            loadActivityTypes();
        }else {
            showTypePicker();
        }
    }

    private void showTypePicker() {
        List<String> typeNames = new ArrayList<>();
        // The names are rebuilt on every call, in the same order as activityTypes, so a picker
        // position maps onto both lists.
        for (ActivityType type : activityTypes) {
            typeNames.add(type.name);
        }
        // Returns if a picker is already on screen, so repeated taps do not stack dialogs.
        if (typePicker != null && typePicker.isShowing()) {
            return;
        }
        // The selected position options1 gives both the displayed name and the type id taken from
        // activityTypes.
        typePicker = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            String typeName = typeNames.get(options1);
            activityTypeView.setText(typeName);
            activityTypeId = activityTypes.get(options1).id;
        })
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        typePicker.setPicker(typeNames);
        typePicker.show();
    }

    com.bigkoo.pickerview.view.OptionsPickerView<String> typePicker;

    @Override
    public void onResult(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    protected void onDestroy() {
        // Deletes the compressed files left by the last save before the screen goes away, then
        // disposes the presenter.
        if (bannerFiles != null) {
            for (File file : bannerFiles) {
                FileUtil.deleteFile(file);
            }
        }
        if (picFiles != null) {
            for (File file : picFiles) {
                FileUtil.deleteFile(file);
            }
        }
        if (presenter != null) {
            presenter.dispose();
        }
        super.onDestroy();
    }
}
