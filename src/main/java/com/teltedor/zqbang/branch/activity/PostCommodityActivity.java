/*
 * Runs a form screen that either publishes a new commodity or edits an existing one, chosen by the
 * EVENTTYPE intent extra. Text watchers copy each EditText into a String field, and three picker
 * dialogs fill category, price unit and specification type from lists fetched by loadInitData. Two
 * photo grids, main and banner, hold up to five entries each, and a placeholder entry marks the
 * add tile. The issue button validates those fields and then starts a strict chain: main pictures
 * are prepared and uploaded one at a time, then banner pictures, and only after the last banner
 * step does submitCommodity send an add or a modify request.
 */
package com.teltedor.zqbang.branch.activity;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import toast.support.widget.compat.SafeToast;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.api.service.ApiService;
import com.teltedor.zqbang.base.view.BaseActivity;
import com.teltedor.zqbang.base.model.BaseModel;
import com.teltedor.zqbang.branch.bean.CommodityAddBean;
import com.teltedor.zqbang.branch.bean.CommodityDetailsBean;
import com.teltedor.zqbang.branch.bean.CommodityTypeListBean;
import com.teltedor.zqbang.branch.bean.GoodsInitDataBean;
import com.teltedor.zqbang.branch.bean.ImageViewFileBean;
import com.teltedor.zqbang.branch.bean.NewCommodityPostBean;
import com.teltedor.zqbang.branch.bean.PhotographBean;
import com.teltedor.zqbang.branch.form.SoftKeyboardWatcher;
import com.teltedor.zqbang.common.callback.DialogListener;
import com.teltedor.zqbang.common.ui.WebViewActivity;
import com.teltedor.zqbang.refactor.picker.ImageCompressor;
import com.teltedor.zqbang.rx.HttpObserver;
import com.teltedor.zqbang.rx.LoadingApiObserver;
import com.teltedor.zqbang.rx.SchedulerTransformers;
import com.teltedor.zqbang.util.AppUtil;
import com.teltedor.zqbang.util.ImageUtil;
import com.teltedor.zqbang.view.CenterDialogHelper;
import com.teltedor.zqbang.view.adapter.CommodityTypeAdapter;
import com.teltedor.zqbang.view.adapter.PhotoSelectAdapter;
import com.teltedor.zqbang.view.adapter.PriceUnitAdapter;
import com.teltedor.zqbang.view.adapter.SpecificationAdapter;
import com.brasavik.common.http.HttpClientFactory;
import com.scrat.app.selectorlibrary.ImageSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * initListeners and onClick read eventType, so they depend on getLayoutId having stored it first;
 * initData and onPresenterReady are left empty and all setup happens in getLayoutId and
 * initListeners.
 */
public class PostCommodityActivity extends BaseActivity {


    private AlertDialog loadingDialog = null;
    private boolean mainUploadDone=false;//图片是否传完标志
    private boolean bannerUploadDone=false;//图片是否传完标志

    private RecyclerView typeRecyclerView;
    /**
     * Category choices for the type dialog, built by loadInitData from the server's cats list;
     * entries are appended, and the type dialog's adapter keeps this same list instance.
     */
    private List<CommodityTypeListBean.ListBean> categories = new ArrayList<>();
    /**
     * Entries are server URLs, local file paths, or the PHOTO_ADD_MARKER placeholder; the
     * placeholder is appended last whenever fewer than MAX_PHOTO_COUNT entries are present.
     */
    private List<PhotographBean> mainPhotos = new ArrayList<>();//主要图片list
    /**
     * Banner counterpart of mainPhotos with the same placeholder rule; onClick requires at least
     * one real banner photo before submitting.
     */
    private List<PhotographBean> bannerPhotos = new ArrayList<>();//轮播图图片list
    /**
     * Set only when a row in the category dialog is tapped; the new-post branch of submitCommodity
     * reads its id.
     */
    private CommodityTypeListBean.ListBean selectedCategory;
    /**
     * Filled by uploadMainPicture in the same order as mainImageFiles; new uploads carry id -1 and
     * kept server pictures carry their stored id.
     */
    private List<CommodityAddBean.GoodsPicListBean> mainUploadedPics = new ArrayList<>();
    /**
     * Banner counterpart of mainUploadedPics, filled by uploadBannerPicture and sent by
     * submitCommodity.
     */
    private List<CommodityAddBean.GoodsPicListBean> bannerUploadedPics = new ArrayList<>();
    private RecyclerView mainRecyclerView;
    private PhotoSelectAdapter mainAdapter;
    private PhotoSelectAdapter bannerAdapter;
    private RecyclerView bannerRecyclerView;

    private EditText goodsNameEdit,goodsPriceEdit,goodsStockEdit,promotionDescEdit,goodsDescEdit;
    private EditText originalPriceEdit,brandEdit,originEdit,colorEdit,modelEdit,materialEdit,specificationsEdit;
    /**
     * Mirrors of the form inputs, kept by the text watchers and by loadCommodityDetails; a watcher
     * sets its field to null when the box is emptied, and onClick treats null and "" alike as
     * missing. storage is written but the stock sent on submit comes from goodsStock.
     */
    private String commodityId,goodsName,goodsPrice,goodsStock,promotionDesc,goodsDesc,originalPrice,priceUnit,storage,brand,origin,color,model,material,specifications,specificationsType;
    private TextView commodityTypeTv,priceUnitTv,ruleTv,ruleHintTv;
    /**
     * Each dialog helper is created lazily on its first show and then reused.
     */
    private CenterDialogHelper typeDialog,priceUnitDialog,specificationsDialog;

    /**
     * Position in mainImageFiles or bannerImageFiles of the picture currently being handled; the
     * uploadXPictures methods reset it to 0 and each finished step advances it by one.
     */
    private int mainUploadIndex,bannerUploadIndex;// 图片上传到的位置

    private static final int REQUEST_MAIN_PHOTO = 1;
    private static final int REQUEST_BANNER_PHOTO = 2;
    /**
     * Upper bound on grid entries, placeholder included; picker limits are derived from it, e.g.
     * tapping the placeholder at position 2 allows 5 - 2 = 3 more images.
     */
    private static final int MAX_PHOTO_COUNT = 5;

    /**
     * Path value that marks the add tile; every list check for the placeholder compares getPaths()
     * against this string.
     */
    public static final String PHOTO_ADD_MARKER = "last";

    /**
     * "NEWISSUE" means a fresh post; submitCommodity sends a modify request only for
     * "MODIFICATIONISSUE", so any other value loads details but still posts as new.
     */
    private String eventType;//事件状态
    /**
     * Replaced wholesale by loadInitData rather than filled in place, which is why the price unit
     * dialog builds a new adapter on every show.
     */
    List<GoodsInitDataBean.PriceUnitsBean> priceUnits = new ArrayList<>();
    List<GoodsInitDataBean.SpecificationsBean> specificationList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        // Besides returning the layout, this reads the intent; the EVENTTYPE extra must be
        // present, since equals is called on it directly.
        AppUtil.hideKeyboardIfOpen(this);
        eventType = getIntent().getStringExtra("EVENTTYPE");
        if (!eventType.equals("NEWISSUE")) {
            // The id stays a String here and is parsed to int only when deleting or modifying.
            commodityId = getIntent().getStringExtra("ID");
        }
        return R.layout.activity_post_commodity;
    }


    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        initBackButton();
        // The toolbar's right button is the delete action and is routed into the shared onClick
        // switch.
        addRightImageButton(R.mipmap.ic_delete).setOnClickListener(this::onClick);
        setToolbarTitle(R.string.commodity_post_name);
        goodsNameEdit = (EditText) findViewById(R.id.commodity_name_edit);
        goodsPriceEdit = (EditText) findViewById(R.id.commodity_price_edit);
        goodsStockEdit = (EditText) findViewById(R.id.commodity_storage_edit);
        promotionDescEdit = (EditText) findViewById(R.id.commodity_declare_edit);
        goodsDescEdit = (EditText) findViewById(R.id.commodity_describe_edit);
        commodityTypeTv = (TextView) findViewById(R.id.commodity_type_tv);
        priceUnitTv = (TextView) findViewById(R.id.piece_type_tv);
        ruleTv = (TextView) findViewById(R.id.commodity_rule_tv);
        originalPriceEdit = (EditText) findViewById(R.id.origina_price_edit);
        brandEdit = (EditText) findViewById(R.id.commodity_brand_edit);
        originEdit = (EditText) findViewById(R.id.commodity_placeoforigin_edit);
        colorEdit = (EditText) findViewById(R.id.commodity_color_edit);
        modelEdit = (EditText) findViewById(R.id.commodity_size_edit);
        materialEdit = (EditText) findViewById(R.id.commodity_ingredient_edit);
        specificationsEdit = (EditText) findViewById(R.id.commodity_rule_edit);
        //添加键盘状态的监听
        setKeyboardListener();
        // Watchers are attached before loadCommodityDetails fills the boxes, so the setText calls
        // made there also pass through the watchers.
        bindTextWatchers();
        // The init request is asynchronous; a picker opened before it returns shows an empty list.
        loadInitData();
        // A new post gets empty grids at once; in edit mode the grids and their adapters are
        // created only after the detail request succeeds.
        if(eventType.equals("NEWISSUE")){
            initPhotoGrids();
        }else {
            loadCommodityDetails();
        }
    }


    private void setKeyboardListener() {
        // Registers the keyboard listener; both callbacks are empty, so showing or hiding the
        // keyboard changes nothing yet.
        SoftKeyboardWatcher.attach(this, new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                //键盘显示
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                //键盘隐藏
            }
        });

    }

    @Override
    public void onPresenterReady() {

    }

    /**
     * resultCode is not checked for the two picker codes; the picked handlers return early when
     * ImageSelector yields no paths, and every other code goes to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 主要图片
        if (requestCode == REQUEST_MAIN_PHOTO) {
            Log.e("dev", "onActivityResult: " + data);
            onMainImagesPicked(data);
        }
        // 轮播图
        else if (requestCode == REQUEST_BANNER_PHOTO) {
            Log.e("dev", "onActivityResult: " + data);
            onBannerImagesPicked(data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 初始化图片列表
     */
    private void initPhotoGrids() {
        // Sets up both grids for a new post, four columns each, starting from a single placeholder
        // entry so the only tile is the add tile.
        mainRecyclerView = (RecyclerView) findViewById(R.id.itemrc);
        mainRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        PhotographBean mPhotographBean = new PhotographBean();
        mPhotographBean.setPaths(PHOTO_ADD_MARKER);
        mainPhotos.add(mPhotographBean);
        mainAdapter = new PhotoSelectAdapter(R.layout.item_photograph, mainPhotos, this);
        // Whole-item taps do nothing; taps are handled by the child click listener, which tells
        // the image view from the delete view.
        mainAdapter.setOnItemClickListener(emptyClickListener);
        mainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                onMainPhotoClick(view, position);
            }
        });
        mainRecyclerView.setAdapter(mainAdapter);

        // Banner grid set up the same way as the main grid, with its own adapter and click routing
        // to onBannerPhotoClick.
        bannerRecyclerView = (RecyclerView) findViewById(R.id.rc);
        bannerRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        PhotographBean mPhotographBean1 = new PhotographBean();
        mPhotographBean1.setPaths(PHOTO_ADD_MARKER);
        bannerPhotos.add(mPhotographBean);
        bannerAdapter = new PhotoSelectAdapter(R.layout.item_photograph, bannerPhotos, this);
        bannerAdapter.setOnItemClickListener(emptyClickListener);
        bannerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                onBannerPhotoClick(view, position);
            }
        });
        bannerRecyclerView.setAdapter(bannerAdapter);
    }

    /**
     * Shared no-op item listener used by both photo adapters.
     */
    private BaseQuickAdapter.OnItemClickListener emptyClickListener = new BaseQuickAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        }
    };
    /**
     * The delete view removes the entry; the image view on the placeholder opens the picker with
     * the slots left, and on a real photo opens the viewer. Example: two photos plus the
     * placeholder at position 2 gives a picker limit of 5 - 2 = 3.
     */
    private void onMainPhotoClick(View view, int position) {
        switch (view.getId()) {
            case R.id.select_delete_image:
//                删除照片
                removeMainPhoto(position);
                break;
            case R.id.select_image:
                if (mainPhotos.get(position).getPaths().equals(PHOTO_ADD_MARKER)) {
                    pickMainImages(MAX_PHOTO_COUNT - position);
                } else {
                    Intent i = new Intent(this, ShowPhotosOfNetActivity.class);
                    // The tapped position is passed as the start page; when the placeholder sits
                    // last, real photos keep the same index in photosOfNet.
                    i.putExtra("type", position);
                    ArrayList<String> photosOfNet = new ArrayList<>();
                    // Collects every non-placeholder path, server URL or local file alike, so the
                    // viewer pages through all current photos.
                    for(int a= 0;a  < mainPhotos.size(); a++){
                        if (!mainPhotos.get(a).getPaths().equals(PHOTO_ADD_MARKER)) {
                            photosOfNet.add(mainPhotos.get(a).getPaths());
                        }
                    }

                    i.putExtra("allpage", photosOfNet.size());
                    i.putStringArrayListExtra("picture_list", photosOfNet);
                    startActivity(i);
                }
                break;
        }
    }

    /**
     * Banner counterpart of onMainPhotoClick, with the same placeholder test and viewer extras
     * built from bannerPhotos.
     */
    private void onBannerPhotoClick(View view, int position) {
        switch (view.getId()) {
            case R.id.select_delete_image:
//                删除照片
                removeBannerPhoto(position);
                break;
            case R.id.select_image:
                if (bannerPhotos.get(position).getPaths().equals(PHOTO_ADD_MARKER)) {
                    pickBannerImages(MAX_PHOTO_COUNT - position);
                } else {
                    Intent i = new Intent(this, ShowPhotosOfNetActivity.class);
                    i.putExtra("type", position);
                    ArrayList<String> photosOfNet = new ArrayList<>();
                    for(int a= 0;a  < bannerPhotos.size(); a++){
                        if (!bannerPhotos.get(a).getPaths().equals(PHOTO_ADD_MARKER)) {
                            photosOfNet.add(bannerPhotos.get(a).getPaths());
                        }
                    }

                    i.putExtra("allpage", photosOfNet.size());
                    i.putStringArrayListExtra("picture_list", photosOfNet);
                    startActivity(i);
                }
                break;
        }
    }


    /**
     * Dispatches by view id for the three picker rows, the toolbar delete button and the issue
     * button; any other id is ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commodity_rule_view:
                showSpecificationsPicker();
                break;
            case R.id.commodity_type_view://商品类别
                showCommodityTypePicker();
                break;
            case R.id.piece_type_view://计件单位
                showPriceUnitPicker();
                break;
            case R.id.toolbar_iv_right://删除商品
                // A new post has nothing on the server yet, so delete just closes the screen;
                // otherwise the stored id is parsed and sent.
                if (eventType.equals("NEWISSUE")){
                    finish();
                }else {
                    deleteCommodity(Integer.parseInt(commodityId));
                }
                break;
            case R.id.commodity_issue_btn://上传信息设置
                // Checks run in a fixed order and only the first empty field is reported, so the
                // user fixes one field per press.
                if (goodsName == null || goodsName.equals("")) {
                    showInputHint("商品名称");
                } else if (goodsPrice == null || goodsPrice.equals("")) {
                    showInputHint("商品价格");
                } else if (commodityTypeTv.getText() == null || commodityTypeTv.getText().equals("")) {
                    Toast.makeText(this, "请选择商品类别",Toast.LENGTH_SHORT).show();
                } else if (goodsStock == null || goodsStock.equals("")) {
                    showInputHint("库存量");
                } else if (promotionDesc == null || promotionDesc.equals("")) {
                    showInputHint("促销说明");
                } else if (goodsDesc == null || goodsDesc.equals("")) {
                    showInputHint("商品描述");
                } else if (originalPrice == null || originalPrice.equals("")) {
                    showInputHint("原始价格");
                } else if (priceUnit == null || priceUnit.equals("")) {
                    Toast.makeText(this, "请选择计件单位",Toast.LENGTH_SHORT).show();
                } else if (brand == null || brand.equals("")) {
                    showInputHint("品牌");
                } else if (origin == null || origin.equals("")) {
                    showInputHint("产地");
                } else if (color == null || color.equals("")) {
                    showInputHint("颜色");
                } else if (model == null || model.equals("")) {
                    showInputHint("型号");
                }else if (specificationsType == null || specificationsType.equals("")) {
                    Toast.makeText(this, "请选择规格类型",Toast.LENGTH_SHORT).show();
                } else if (specifications == null || specifications.equals("")) {
                    showInputHint("规格");
                } else if (material == null || material.equals("")) {
                    showInputHint("主要用料");
                }  else {//bannerPhotos 中含有占位符
                    // A single entry can only be the placeholder, since any real photo below the
                    // limit is followed by one; e.g. one photo plus placeholder gives size 2 and
                    // passes.
                    if (bannerPhotos.size() == 1) {
                        Toast.makeText(this, "请添加不少于1张轮播图",Toast.LENGTH_SHORT).show();
                    } else if (bannerPhotos.size() >= 2) {
                        // Starts the sequential chain: main pictures, then banner pictures, then
                        // submitCommodity.
                        prepareMainPicturesAndSubmit();
                    }else {
                        Toast.makeText(this, "请添加不少于1张轮播图",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    //收集主、轮播图片并提交
    private void prepareMainPicturesAndSubmit() {
        // Rebuilt on every submit so a retry does not carry entries from an earlier attempt.
        mainImageFiles = new ArrayList<>();
        File mainFile = null;
        ImageViewFileBean imageViewFileBean = null;
        // More than one entry means at least one real photo; a lone entry is the placeholder, so
        // the chain skips straight to banners.
        if (mainPhotos != null && mainPhotos.size() > 1) {  //mainPhotos 中含有占位符
//                    最后一个不是占位符
            if (!mainPhotos.get(mainPhotos.size() - 1).getPaths().equals(PHOTO_ADD_MARKER)) {
                for (int a = 0; a < mainPhotos.size(); a++) {
//                            判断是不是http链接
                    if (mainPhotos.get(a).getPaths().indexOf("http://") != -1) {//判断url绝对路径中是否有http://，只能验证http协议的绝对路径
                        imageViewFileBean = new ImageViewFileBean();
                        imageViewFileBean.setPath(mainPhotos.get(a).getPaths());
                        imageViewFileBean.setId(mainPhotos.get(a).getId());
                        mainImageFiles.add(imageViewFileBean);
                    } else {
                        mainFile = ImageCompressor.saveToFile(ImageUtil.compressBitmapForUpload(ImageUtil.decodeScaledFile(mainPhotos.get(a).getPaths()), ImageUtil.readExifRotation(mainPhotos.get(a).getPaths())), "" + a);
                        imageViewFileBean = new ImageViewFileBean();
                        imageViewFileBean.setPath(mainPhotos.get(a).getPaths());
                        imageViewFileBean.setId(-1L);
                        imageViewFileBean.setFile(mainFile);
                        mainImageFiles.add(imageViewFileBean);
                    }
                }
                //                        开始上传图片
                uploadMainPictures();


            } else {
                // The loop stops one short because the last entry is the placeholder.
                for (int a = 0; a < mainPhotos.size() - 1; a++) {
                    //                            判断是不是http链接
                    if (mainPhotos.get(a).getPaths().indexOf("http://") != -1) {
                        imageViewFileBean = new ImageViewFileBean();
                        imageViewFileBean.setPath(mainPhotos.get(a).getPaths());
                        imageViewFileBean.setId(mainPhotos.get(a).getId());
                        mainImageFiles.add(imageViewFileBean);
                    } else {
                        // Guards against a placeholder that is not last, so it is never decoded as
                        // a file.
                        if (!mainPhotos.get(a).getPaths().equals(PHOTO_ADD_MARKER)) {
                            mainFile = ImageCompressor.saveToFile(ImageUtil.compressBitmapForUpload(ImageUtil.decodeScaledFile(mainPhotos.get(a).getPaths()), ImageUtil.readExifRotation(mainPhotos.get(a).getPaths())), "" + a);
                            imageViewFileBean = new ImageViewFileBean();
                            imageViewFileBean.setPath(mainPhotos.get(a).getPaths());
                            imageViewFileBean.setId(-1L);
                            imageViewFileBean.setFile(mainFile);
                            mainImageFiles.add(imageViewFileBean);
                        }
                    }
                }
                //                        开始上传图片
                uploadMainPictures();
            }

        } else {//没有主要图片
//                    直接上传轮播图
            prepareBannerPictures();
        }
    }


    /**
     * Builds mainImageFiles the same way as prepareMainPicturesAndSubmit and starts the main
     * upload, but with no main photos it stops without moving on to the banners.
     */
    private void collectMainPictures() {
//        开始前先清空集合
        mainImageFiles = new ArrayList<>();
        File mainFile = null;
        ImageViewFileBean imageViewFileBean = null;
        if (mainPhotos != null && mainPhotos.size() > 1) {  //mainPhotos 中含有占位符
//                    最后一个不是占位符
            if (!mainPhotos.get(mainPhotos.size() - 1).getPaths().equals(PHOTO_ADD_MARKER)) {
                for (int a = 0; a < mainPhotos.size(); a++) {
//                            判断是不是http链接
                    if (mainPhotos.get(a).getPaths().indexOf("http://") != -1) {//判断url绝对路径中是否有http://，只能验证http协议的绝对路径
                        imageViewFileBean = new ImageViewFileBean();
                        imageViewFileBean.setPath(mainPhotos.get(a).getPaths());
                        imageViewFileBean.setId(mainPhotos.get(a).getId());
                        mainImageFiles.add(imageViewFileBean);
                    } else {
                        mainFile = ImageCompressor.saveToFile(ImageUtil.compressBitmapForUpload(ImageUtil.decodeScaledFile(mainPhotos.get(a).getPaths()), ImageUtil.readExifRotation(mainPhotos.get(a).getPaths())), "" + a);
                        imageViewFileBean = new ImageViewFileBean();
                        imageViewFileBean.setPath(mainPhotos.get(a).getPaths());
                        imageViewFileBean.setId(-1L);
                        imageViewFileBean.setFile(mainFile);
                        mainImageFiles.add(imageViewFileBean);
                    }
                }
                //                        开始上传图片
                uploadMainPictures();


            } else {//最后一个是占位符
                for (int a = 0; a < mainPhotos.size() - 1; a++) {
                    //                            判断是不是http链接
                    if (mainPhotos.get(a).getPaths().indexOf("http://") != -1) {
                        imageViewFileBean = new ImageViewFileBean();
                        imageViewFileBean.setPath(mainPhotos.get(a).getPaths());
                        imageViewFileBean.setId(mainPhotos.get(a).getId());
                        mainImageFiles.add(imageViewFileBean);
                    } else {
                        if (!mainPhotos.get(a).getPaths().equals(PHOTO_ADD_MARKER)) {
                            mainFile = ImageCompressor.saveToFile(ImageUtil.compressBitmapForUpload(ImageUtil.decodeScaledFile(mainPhotos.get(a).getPaths()), ImageUtil.readExifRotation(mainPhotos.get(a).getPaths())), "" + a);
                            imageViewFileBean = new ImageViewFileBean();
                            imageViewFileBean.setPath(mainPhotos.get(a).getPaths());
                            imageViewFileBean.setId(-1L);
                            imageViewFileBean.setFile(mainFile);
                            mainImageFiles.add(imageViewFileBean);
                        }
                    }
                }
                //                        开始上传图片
                uploadMainPictures();
            }

        }
    }

    /**
     * Each watcher copies its box into the matching field after every change, or null when the box
     * is empty. The first group only warns about spaces and keeps them; the later group removes
     * spaces from the text.
     */
    private void bindTextWatchers() {
        originalPriceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a toast is shown; the space stays in the text and in originalPrice.
                if (s.toString().contains(" ")) {
                    Toast.makeText(getApplicationContext(), "不能输入空格", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    originalPrice = s + "";
                } else originalPrice = null;
            }
        });

        // This first watcher on the stock box fills storage; a second watcher added further down
        // fills goodsStock, and both run on every change.
        goodsStockEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(" ")) {
                    Toast.makeText(getApplicationContext(), "不能输入空格", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    storage = s + "";
                } else storage = null;
            }
        });
        brandEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(" ")) {
                    Toast.makeText(getApplicationContext(), "不能输入空格", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    brand = s + "";
                } else brand = null;
            }
        });
        originEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(" ")) {
                    Toast.makeText(getApplicationContext(), "不能输入空格", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    origin = s + "";
                } else origin = null;
            }
        });
        colorEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(" ")) {
                    Toast.makeText(getApplicationContext(), "不能输入空格", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    color = s + "";
                } else color = null;
            }
        });
        modelEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(" ")) {
                    Toast.makeText(getApplicationContext(), "不能输入空格", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    model = s + "";
                } else model = null;
            }
        });
        specificationsEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(" ")) {
                    Toast.makeText(getApplicationContext(), "不能输入空格", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    specifications = s + "";
                } else specifications = null;
            }
        });
        materialEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(" ")) {
                    Toast.makeText(getApplicationContext(), "不能输入空格", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    material = s + "";
                } else material = null;
            }
        });
        goodsNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Removing spaces by splitting and joining: "ab c" becomes "abc". setText calls
                // this watcher again, but the new text has no spaces, so the branch does not
                // repeat.
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    String str1 = "";
                    for (int i = 0; i < str.length; i++) {
                        str1 += str[i];
                    }
                    goodsNameEdit.setText(str1);
                    // start is where the change began, so after typing a space at the end of "ab"
                    // the text becomes "ab" and the cursor goes back to index 2.
                    goodsNameEdit.setSelection(start);
                    Toast.makeText(getApplicationContext(), "不能输入空格", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    goodsName = s + "";
                } else goodsName = null;
            }
        });
        goodsPriceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Price spaces are removed in the same way but without a toast.
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    String str1 = "";
                    for (int i = 0; i < str.length; i++) {
                        str1 += str[i];
                    }
                    goodsPriceEdit.setText(str1);
                    goodsPriceEdit.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    goodsPrice = s + "";
                } else goodsPrice = null;
            }
        });
        goodsStockEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same removal for the stock box; this watcher is the one that keeps goodsStock.
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    String str1 = "";
                    for (int i = 0; i < str.length; i++) {
                        str1 += str[i];
                    }
                    goodsStockEdit.setText(str1);
                    goodsStockEdit.setSelection(start);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (!TextUtils.isEmpty(s)) {
                    goodsStock = s + "";
                } else goodsStock = null;
            }
        });
        promotionDescEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Promotion text gets the same space removal and toast, so multi-word text is
                // joined into one word.
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    String str1 = "";
                    for (int i = 0; i < str.length; i++) {
                        str1 += str[i];
                    }
                    promotionDescEdit.setText(str1);
                    promotionDescEdit.setSelection(start);
                    Toast.makeText(getApplicationContext(), "不能输入空格", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    promotionDesc = s + "";
                } else promotionDesc = null;
            }
        });
        goodsDescEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The description box also has every space removed as it is typed.
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    String str1 = "";
                    for (int i = 0; i < str.length; i++) {
                        str1 += str[i];
                    }
                    goodsDescEdit.setText(str1);
                    goodsDescEdit.setSelection(start);
                    Toast.makeText(getApplicationContext(), "不能输入空格", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    goodsDesc = s + "";
                } else goodsDesc = null;
            }
        });
    }

    /**
     * Creates the dialog helper on first use; the list view is wired up in the helper's onShow
     * callback after the item_rc layout is inflated.
     */
    public void showCommodityTypePicker() {
        if (typeDialog == null) {
            createTypeDialog();
        }
        typeDialog.showDialog(this, R.layout.item_rc);
    }
    /**
     * Price unit picker, created lazily and shown with the same item_rc layout as the other
     * pickers.
     */
    public void showPriceUnitPicker() {
        if (priceUnitDialog == null) {
            createPriceUnitDialog();
        }
        priceUnitDialog.showDialog(this, R.layout.item_rc);
    }
    /**
     * Specification type picker, created lazily in the same way.
     */
    public void showSpecificationsPicker() {
        if (specificationsDialog == null) {
            createSpecificationsDialog();
        }
        specificationsDialog.showDialog(this, R.layout.item_rc);
    }
    /**
     * Closes the dialog first, then records the tapped category. In edit mode it also writes the
     * id and name into commodityDetails, because the modify request reads the category id from
     * there.
     */
    private BaseQuickAdapter.OnItemClickListener typeClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (typeDialog != null) {
                typeDialog.dismissDialog();
            }
            selectedCategory = categories.get(position);
            if (commodityDetails!=null&&commodityDetails.getGoodsCat()!=null){
                commodityDetails.getGoodsCat().setId(selectedCategory.getId());
                commodityDetails.getGoodsCat().setCatName(selectedCategory.getCatName());
            }
            commodityTypeTv.setText(selectedCategory.getCatName());
        }
    };




    /**
     * Changes the label and priceUnit only when the tapped entry and its name are non-null;
     * otherwise only the dialog closes.
     */
    private BaseQuickAdapter.OnItemClickListener priceUnitClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (priceUnitDialog != null) {
                priceUnitDialog.dismissDialog();
            }
            if (priceUnits.get(position)!=null&&priceUnits.get(position).getName()!=null){
                priceUnitTv.setText(priceUnits.get(position).getName());
                priceUnit = priceUnits.get(position).getName();
            }
        }
    };

    /**
     * Same pattern for the specification type: ruleTv and specificationsType change only for a
     * non-null name.
     */
    private BaseQuickAdapter.OnItemClickListener specificationsClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (specificationsDialog != null) {
                specificationsDialog.dismissDialog();
            }
            if (specificationList.get(position)!=null&&specificationList.get(position).getName()!=null){
                ruleTv.setText(specificationList.get(position).getName());
                specificationsType = specificationList.get(position).getName();
            }
        }
    };



    /**
     * The category list view is built only on the first show and cached in typeRecyclerView; later
     * shows reuse that adapter, which stays bound to the categories list instance.
     */
    private void createTypeDialog() {
        typeDialog = new CenterDialogHelper();
        typeDialog.setCallback(new DialogListener() {
            @Override
            public void onShow(AlertDialog dialog) {
                if (typeRecyclerView == null) {
                    typeRecyclerView = (RecyclerView) dialog.getWindow().findViewById(R.id.item_rc);
                    CommodityTypeAdapter adapter = new CommodityTypeAdapter(R.layout.item_text, categories);
                    adapter.setOnItemClickListener(typeClickListener);
                    typeRecyclerView.setLayoutManager(new LinearLayoutManager(getApplication()));
                    typeRecyclerView.setAdapter(adapter);
                }
            }

            @Override
            public void onDismiss(AlertDialog dialog) {

            }
        });
    }

    private void createPriceUnitDialog() {
        priceUnitDialog = new CenterDialogHelper();
        priceUnitDialog.setCallback(new DialogListener() {
            @Override
            public void onShow(AlertDialog dialog) {
                // Unlike the category dialog, a new adapter is built on every show, so it picks up
                // priceUnits even after loadInitData has replaced the list reference.
                RecyclerView priceUnitRecyclerView = (RecyclerView) dialog.getWindow().findViewById(R.id.item_rc);
                PriceUnitAdapter adapter = new PriceUnitAdapter(R.layout.item_text, priceUnits);
                adapter.setOnItemClickListener(priceUnitClickListener);
                priceUnitRecyclerView.setLayoutManager(new LinearLayoutManager(getApplication()));
                priceUnitRecyclerView.setAdapter(adapter);
            }

            @Override
            public void onDismiss(AlertDialog dialog) {

            }
        });
    }

    private void createSpecificationsDialog() {
        specificationsDialog = new CenterDialogHelper();
        specificationsDialog.setCallback(new DialogListener() {
            @Override
            public void onShow(AlertDialog dialog) {
                // Rebuilt on every show for the same reason as the price unit list:
                // specificationList can be swapped for a new list.
                RecyclerView specificationsRecyclerView = (RecyclerView) dialog.getWindow().findViewById(R.id.item_rc);
                SpecificationAdapter adapter = new SpecificationAdapter(R.layout.item_text, specificationList);
                adapter.setOnItemClickListener(specificationsClickListener);
                specificationsRecyclerView.setLayoutManager(new LinearLayoutManager(getApplication()));
                specificationsRecyclerView.setAdapter(adapter);
            }
            @Override
            public void onDismiss(AlertDialog dialog) {

            }
        });
    }


    //=======================照片处理==================================
    //    主要图片选择
    public void pickMainImages(int maxPhoto) {
        ImageSelector.show(this, REQUEST_MAIN_PHOTO, maxPhoto);
    }
    //    轮播图片选择
    public void pickBannerImages(int maxPhoto) {
        ImageSelector.show(this, REQUEST_BANNER_PHOTO, maxPhoto);
    }

    /**
     * Shows the item after the prompt prefix; submitCommodity also passes server error messages
     * through here, so those get the same prefix.
     */
    private void showInputHint(String item) {
        Toast.makeText(this, "请输入" + item, Toast.LENGTH_SHORT).show();
    }

    /**
     * 删除主要图片
     *
     * @param position
     */
    private void removeMainPhoto(int position) {
        if (mainPhotos != null && mainPhotos.size() > 0) {
            if (position == mainPhotos.size() - 1) {
                // A null entry is treated like the placeholder and opens the picker rather than
                // failing on getPaths.
                if (mainPhotos.get(position) == null) {
                    pickMainImages(MAX_PHOTO_COUNT - position);//获取相册图片
                } else if (mainPhotos.get(position).getPaths().equals(PHOTO_ADD_MARKER)) {//如果是占位符
                    pickMainImages(MAX_PHOTO_COUNT - position);
                } else {
                    mainPhotos.remove(position);
                    PhotographBean mPhotographBean = new PhotographBean();
                    mPhotographBean.setPaths(PHOTO_ADD_MARKER);
                    mainPhotos.add(mPhotographBean);
                    mainAdapter.setNewData(mainPhotos);
                }
            } else {
                // Five entries ending in the placeholder hold four photos, and removing one leaves
                // the placeholder in place; five real photos need a new placeholder after the
                // removal.
                if (mainPhotos.size() == MAX_PHOTO_COUNT) {//添加照片上限是5张
                    if (mainPhotos.get(mainPhotos.size() - 1).getPaths().equals(PHOTO_ADD_MARKER)) {
                        mainPhotos.remove(position);
                        mainAdapter.notifyDataSetChanged();
                    } else {
                        mainPhotos.remove(position);
                        PhotographBean mPhotographBean = new PhotographBean();
                        mPhotographBean.setPaths(PHOTO_ADD_MARKER);
                        mainPhotos.add(mPhotographBean);
                        mainAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Below the limit a placeholder is already last, so only the removal is
                    // needed.
                    mainPhotos.remove(position);
                    mainAdapter.notifyDataSetChanged();
                }

            }
        }
    }

    /**
     * Banner counterpart of removeMainPhoto with the same cases over bannerPhotos and
     * bannerAdapter.
     */
    private void removeBannerPhoto(int position) {
        if (bannerPhotos != null && bannerPhotos.size() > 0) {
            if (position == bannerPhotos.size() - 1) {
                if (bannerPhotos.get(position) == null) {
                    pickMainImages(MAX_PHOTO_COUNT - position);//获取相册图片
                } else if (bannerPhotos.get(position).getPaths().equals(PHOTO_ADD_MARKER)) {//如果是占位符
                    pickMainImages(MAX_PHOTO_COUNT - position);
                } else {
                    bannerPhotos.remove(position);
                    PhotographBean mPhotographBean = new PhotographBean();
                    mPhotographBean.setPaths(PHOTO_ADD_MARKER);
                    bannerPhotos.add(mPhotographBean);
                    bannerAdapter.setNewData(bannerPhotos);
                }
            } else {
                if (bannerPhotos.size() == MAX_PHOTO_COUNT) {//添加照片上限是5张
                    if (bannerPhotos.get(bannerPhotos.size() - 1).getPaths().equals(PHOTO_ADD_MARKER)) {
                        bannerPhotos.remove(position);
                        bannerAdapter.notifyDataSetChanged();
                    } else {
                        bannerPhotos.remove(position);
                        PhotographBean mPhotographBean = new PhotographBean();
                        mPhotographBean.setPaths(PHOTO_ADD_MARKER);
                        bannerPhotos.add(mPhotographBean);
                        bannerAdapter.notifyDataSetChanged();
                    }
                } else {
                    bannerPhotos.remove(position);
                    bannerAdapter.notifyDataSetChanged();
                }

            }
        }
    }


    /**
     * Drops the last entry, assumed to be the placeholder, appends each picked path with id -1,
     * and puts the placeholder back unless the limit is reached. Example: one photo plus the
     * placeholder, three picked: 1 + 3 = 4 photos, below 5, so the placeholder returns and there
     * are five entries.
     */
    private void onMainImagesPicked(Intent data) {
        List<String> images = ImageSelector.getImagePaths(data);

        if (images == null || images.isEmpty()) {
            return;
        }

        if (images != null && images.size() > 0) {
            //        移除占位符 占位符都假设是最后一个
            mainPhotos.remove(mainPhotos.size() - 1);
            for (int i = 0; i < images.size(); i++) {
                Log.e("dev", "showContent: " + images.toString());
                PhotographBean mPhotographBean = new PhotographBean();
                mPhotographBean.setId(-1L);
                mPhotographBean.setPaths(images.get(i));
                // The tag comes from the result's single data URI, so every image picked in one
                // batch gets the same tag.
                if (ImageUtil.getPathFromUri(this, data.getData()) != null) {
                    mPhotographBean.setTag(ImageUtil.getPathFromUri(this, data.getData()));
                }
                mainPhotos.add(mPhotographBean);
            }

//          添加完最后一张后再 判断是不是加满了
            if (mainPhotos.size() == MAX_PHOTO_COUNT) {
                mainAdapter.setNewData(mainPhotos);
            } else {
                PhotographBean mPhotographBean = new PhotographBean();
                mPhotographBean.setPaths(PHOTO_ADD_MARKER);
                mainPhotos.add(mPhotographBean);
            }
            mainAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same flow as onMainImagesPicked for bannerPhotos; the picker limit from onBannerPhotoClick
     * keeps the total at five or fewer.
     */
    private void onBannerImagesPicked(Intent data) {
        List<String> images = ImageSelector.getImagePaths(data);

        if (images == null || images.isEmpty()) {
            return;
        }

        if (images != null && images.size() > 0) {
            //        移除占位符 占位符都假设是最后一个
            bannerPhotos.remove(bannerPhotos.size() - 1);
            for (int i = 0; i < images.size(); i++) {
                Log.e("dev", "showContent: " + images.toString());
                PhotographBean mPhotographBean = new PhotographBean();
                mPhotographBean.setId(-1L);
                mPhotographBean.setPaths(images.get(i));
                if (ImageUtil.getPathFromUri(this, data.getData()) != null) {
                    mPhotographBean.setTag(ImageUtil.getPathFromUri(this, data.getData()));
                }
                bannerPhotos.add(mPhotographBean);
            }

//          添加完最后一张后再 判断是不是加满了
            if (bannerPhotos.size() != MAX_PHOTO_COUNT) {
                PhotographBean mPhotographBean = new PhotographBean();
                mPhotographBean.setPaths(PHOTO_ADD_MARKER);
                bannerPhotos.add(mPhotographBean);
            }
            bannerAdapter.notifyDataSetChanged();
        }

    }



    //=========================================图片上传==========================================
    private List<ImageViewFileBean> mainImageFiles, bannerImageFiles;
//=================主要图片上传处理================

    /**
     * 点击发送后，传递图片
     */
    private void uploadMainPictures() {
        mainUploadedPics.clear();
        mainUploadIndex = 0;
        Log.e("dev", "doUpLoadPicture:     imgeViewFile.size()" + mainImageFiles.size());
        uploadMainPicture();
    }
    /**
     * Banner counterpart: clears bannerUploadedPics, resets bannerUploadIndex and starts at the
     * first banner entry.
     */
    private void uploadBannerPictures() {
        bannerUploadedPics.clear();
        bannerUploadIndex = 0;
        Log.e("dev", "doUpLoadPicture:     imgeViewFile.size()" + mainImageFiles.size());
        uploadBannerPicture();
    }

    /**
     * Handles one entry and calls itself for the next only after that entry is done, so results
     * keep the order of mainImageFiles. A local file is posted and its returned url is stored with
     * id -1; a server URL is stored directly with its id. On a failed request a toast is shown and
     * the chain stops, so nothing is submitted.
     */
    private void uploadMainPicture() {

//                若photo不是http形式的，先上传文件
        if (mainImageFiles.get(mainUploadIndex).getPath().indexOf("http://") == -1) {
            BaseModel baseModel = new BaseModel();
            // Wraps the compressed file in a multipart body; the two string arguments are the form
            // names BaseModel uses.
            RequestBody requestBody = baseModel.createFileBody(
                    mainImageFiles.get(mainUploadIndex).getFile(), "_file", "case");
            ApiService apiService = HttpClientFactory.createService(
                    this, "http://biz.example", ApiService.class);
            apiService.postToUrl("/api/common/uploadfile", requestBody).compose(SchedulerTransformers.ioToMain()).subscribe(
                    new LoadingApiObserver<String>(this, new io.reactivex.disposables.CompositeDisposable()) {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                // The uploaded picture's address is read from the url field inside
                                // the data object of the response.
                                String url = new JSONObject(result).optJSONObject("data").optString("url");
                                CommodityAddBean.GoodsPicListBean  goodsPicListBean = new CommodityAddBean.GoodsPicListBean();
                                goodsPicListBean.setId(-1L);
                                goodsPicListBean.setPicUrl(url);
                                mainUploadedPics.add(goodsPicListBean);
                                // Index size - 1 is the last entry; e.g. with two entries the
                                // hand-off to the banners happens after index 1.
                                if (mainUploadIndex == mainImageFiles.size() - 1) {
                                    mainUploadDone=true;
                                    Log.e("doBannerPicture", "doBannerPicture-- 1");
                                    prepareBannerPictures();
                                } else {
                                    mainUploadIndex++;
                                    uploadMainPicture();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(Throwable e, String errorMsg) {
                            showToast(errorMsg);
                        }
                    });
//              如果photo是http形式的
        } else {


//                    从0开始的 index等于list.size()-1 就是最后一个
            if (mainUploadIndex == mainImageFiles.size() - 1) {
                CommodityAddBean.GoodsPicListBean  goodsPicListBean = new CommodityAddBean.GoodsPicListBean();
                goodsPicListBean.setPicUrl(mainImageFiles.get(mainUploadIndex).getPath());
                goodsPicListBean.setId(mainImageFiles.get(mainUploadIndex).getId());
                mainUploadedPics.add(goodsPicListBean);
                mainUploadDone=true;
                Log.e("dev", "doUpLoadPictureHttp-onSuccess: 完成");
//                                    主要图片都完成后再传轮播图
                prepareBannerPictures();
            } else {
                CommodityAddBean.GoodsPicListBean  goodsPicListBean = new CommodityAddBean.GoodsPicListBean();
                goodsPicListBean.setPicUrl(mainImageFiles.get(mainUploadIndex).getPath());
                goodsPicListBean.setId(mainImageFiles.get(mainUploadIndex).getId());
                mainUploadedPics.add(goodsPicListBean);
                mainUploadIndex++;
                uploadMainPicture();
            }
        }


    }

    /**
     * Same per-entry chain over bannerImageFiles; finishing the last entry calls submitCommodity,
     * and a failed request ends the chain with a toast.
     */
    private void uploadBannerPicture() {

//                若photo不是http形式的，先上传文件
        if (bannerImageFiles.get(bannerUploadIndex).getPath().indexOf("http://") == -1) {
            BaseModel baseModel = new BaseModel();
            RequestBody requestBody = baseModel.createFileBody(
                    bannerImageFiles.get(bannerUploadIndex).getFile(), "_file", "case");
            ApiService apiService = HttpClientFactory.createService(
                    this, "http://biz.example", ApiService.class);
            apiService.postToUrl("/api/common/uploadfile", requestBody).compose(SchedulerTransformers.ioToMain()).subscribe(
                    new LoadingApiObserver<String>(this, new io.reactivex.disposables.CompositeDisposable()) {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                // Same response shape as the main upload: the url inside the data
                                // object.
                                String url = new JSONObject(result).optJSONObject("data").optString("url");
                                CommodityAddBean.GoodsPicListBean  goodsPicListBean = new CommodityAddBean.GoodsPicListBean();
                                goodsPicListBean.setId(-1L);
                                goodsPicListBean.setPicUrl(url);
                                bannerUploadedPics.add(goodsPicListBean);
                                if (bannerUploadIndex == bannerImageFiles.size() - 1) {
                                    bannerUploadDone=true;
                                    submitCommodity();
                                } else {
                                    bannerUploadIndex++;
                                    uploadBannerPicture();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(Throwable e, String errorMsg) {
                            showToast(errorMsg);
                        }
                    });
//              如果photo是http形式的
        } else {


//                    从0开始的 index等于list.size()-1 就是最后一个
            if (bannerUploadIndex == bannerImageFiles.size() - 1) {
                CommodityAddBean.GoodsPicListBean  goodsPicListBean = new CommodityAddBean.GoodsPicListBean();
                goodsPicListBean.setPicUrl(bannerImageFiles.get(bannerUploadIndex).getPath());
                goodsPicListBean.setId(bannerImageFiles.get(bannerUploadIndex).getId());
                bannerUploadedPics.add(goodsPicListBean);
                bannerUploadDone=true;
                Log.e("dev", "doUpLoadPictureHttp-onSuccess: 完成");
                submitCommodity();
            } else {
                CommodityAddBean.GoodsPicListBean  goodsPicListBean = new CommodityAddBean.GoodsPicListBean();
                goodsPicListBean.setPicUrl(bannerImageFiles.get(bannerUploadIndex).getPath());
                goodsPicListBean.setId(bannerImageFiles.get(bannerUploadIndex).getId());
                bannerUploadedPics.add(goodsPicListBean);
                bannerUploadIndex++;
                uploadBannerPicture();
            }
        }


    }

    /**
     * Set by loadCommodityDetails in edit mode; the category listener updates its category, and
     * the modify request and the page opened after success read from it.
     */
    private CommodityDetailsBean commodityDetails;
    private List<CommodityDetailsBean.GoodsPicListBean> goodsPicList;
    private List<CommodityDetailsBean.GoodsBannerPicListBean> goodsBannerPicList;

    /**
     * Fetches the commodity, copies each field into both its String field and its view, then
     * builds both grids from the server pictures, keeping their ids so unchanged pictures are
     * resubmitted rather than re-uploaded.
     */
    private void loadCommodityDetails() {
        ApiService apiService = HttpClientFactory.createService(this, "https://biz.example", ApiService.class);
        apiService.getGoodsDetail(commodityId).compose(SchedulerTransformers.ioToMain()).subscribe(
                new HttpObserver(this, new io.reactivex.disposables.CompositeDisposable()) {
                    @Override
                    public void onSuccess(String result) {
                        Log.e("dev", "initCommodityDetailsHttp-onSuccess: " + result);
                        commodityDetails = JSON.parseObject(result, CommodityDetailsBean.class);

                        if (commodityDetails!=null){
                            priceUnit=commodityDetails.getPriceUnit();
                            priceUnitTv.setText(commodityDetails.getPriceUnit());
                            ruleTv.setText(commodityDetails.getSpecificationsType());
                            // Numbers are turned into text by string concatenation before being
                            // stored and shown.
                            originalPrice=commodityDetails.getOriginalPrice()+"";
                            originalPriceEdit.setText(commodityDetails.getOriginalPrice()+"");
                            storage = commodityDetails.getGoodsStock()+"";
                            goodsStockEdit.setText(commodityDetails.getGoodsStock()+"");
                            brand = commodityDetails.getBrand();
                            brandEdit.setText(commodityDetails.getBrand());
                            origin = commodityDetails.getOrigin();
                            originEdit.setText(commodityDetails.getOrigin());
                            color = commodityDetails.getColor();
                            colorEdit.setText(commodityDetails.getColor());
                            model = commodityDetails.getModel();
                            modelEdit.setText(commodityDetails.getModel());
                            material = commodityDetails.getMaterial();
                            materialEdit.setText(commodityDetails.getMaterial());
                            specificationsType = commodityDetails.getSpecificationsType();
                            ruleTv.setText(commodityDetails.getSpecificationsType());

                            specifications = commodityDetails.getSpecifications();
                            specificationsEdit.setText(commodityDetails.getSpecifications());

                            goodsName = commodityDetails.getGoodsName();
                            goodsNameEdit.setText(commodityDetails.getGoodsName());
                            goodsPrice = String.valueOf(commodityDetails.getGoodsPrice());
                            goodsPriceEdit.setText(goodsPrice);
                            // The category label assumes the response includes a goods category
                            // object.
                            commodityTypeTv.setText(commodityDetails.getGoodsCat().getCatName());
                            goodsStock = String.valueOf(commodityDetails.getGoodsStock());
                            goodsStockEdit.setText(goodsStock);
                            promotionDesc = commodityDetails.getPromotionDesc();
                            promotionDescEdit.setText(commodityDetails.getPromotionDesc());
                            goodsDesc = commodityDetails.getGoodsDesc();
                            goodsDescEdit.setText(commodityDetails.getGoodsDesc());

                            goodsPicList = commodityDetails.getGoodsPicList();
                            // The grids are created here rather than in initPhotoGrids, so edit
                            // mode has no photo adapters until this response arrives.
                            mainRecyclerView = (RecyclerView) findViewById(R.id.itemrc);
                            mainRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
                            if (goodsPicList != null && goodsPicList.size() > 0) {
                                for (int a = 0; a < goodsPicList.size(); a++) {
                                    PhotographBean mPhotographBean = new PhotographBean();
                                    mPhotographBean.setPaths(goodsPicList.get(a).getPicUrl());
                                    mPhotographBean.setId(goodsPicList.get(a).getId());
                                    mainPhotos.add(mPhotographBean);
                                }
                                // Five server pictures fill the grid, so no placeholder is added;
                                // e.g. three pictures give three entries plus the placeholder.
                                if (goodsPicList.size() < MAX_PHOTO_COUNT) {
                                    PhotographBean photoModel = new PhotographBean();
                                    photoModel.setPaths(PHOTO_ADD_MARKER);
                                    mainPhotos.add(photoModel);
                                }

                            } else {
                                PhotographBean photoModel = new PhotographBean();
                                photoModel.setPaths(PHOTO_ADD_MARKER);
                                mainPhotos.add(photoModel);
                            }
                            mainAdapter = new PhotoSelectAdapter(R.layout.item_photograph, mainPhotos, getApplicationContext());
                            mainAdapter.setOnItemClickListener(emptyClickListener);
                            mainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                @Override
                                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                    onMainPhotoClick(view, position);
                                }
                            });
                            mainRecyclerView.setAdapter(mainAdapter);


                            goodsBannerPicList = commodityDetails.getGoodsBannerPicList();
                            bannerRecyclerView = (RecyclerView) findViewById(R.id.rc);
                            bannerRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
                            // Banner pictures are loaded the same way, each with its server URL as
                            // path and its stored id.
                            if (goodsBannerPicList != null && goodsBannerPicList.size() > 0) {
                                for (int a = 0; a < goodsBannerPicList.size(); a++) {
                                    PhotographBean mPhotographBean = new PhotographBean();
                                    mPhotographBean.setPaths(goodsBannerPicList.get(a).getPicUrl());
                                    mPhotographBean.setId(goodsBannerPicList.get(a).getId());
                                    bannerPhotos.add(mPhotographBean);
                                }
                                if (goodsBannerPicList.size() < MAX_PHOTO_COUNT) {
                                    PhotographBean photoModel = new PhotographBean();
                                    photoModel.setPaths(PHOTO_ADD_MARKER);
                                    bannerPhotos.add(photoModel);
                                }

                            } else {
                                PhotographBean photoModel = new PhotographBean();
                                photoModel.setPaths(PHOTO_ADD_MARKER);
                                bannerPhotos.add(photoModel);
                            }
                            bannerAdapter = new PhotoSelectAdapter(R.layout.item_photograph, bannerPhotos, getApplicationContext());
                            bannerAdapter.setOnItemClickListener(emptyClickListener);
                            bannerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                @Override
                                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                    onBannerPhotoClick(view, position);
                                }
                            });
                            bannerRecyclerView.setAdapter(bannerAdapter);


                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        // Failure is only logged; the form stays empty and the photo grids are not
                        // created.
                        Log.e("dev00", "onFailure: " + errorMsg);
                    }
                });
    }


    /**
     * 加载商品类别、计件单位和规格类型
     */
    private void loadInitData() {
        ApiService apiService = HttpClientFactory.createService(
                this, "http://biz.example", ApiService.class);
        apiService.initGoods().compose(SchedulerTransformers.ioToMain()).subscribe(
                new HttpObserver(this, new io.reactivex.disposables.CompositeDisposable()) {
                    @Override
                    public void onSuccess(String result) {
                        Log.e("dev","onSuccess: "+result);
                        GoodsInitDataBean goodsInitDataBean = JSON.parseObject(result , GoodsInitDataBean.class);
                        List<GoodsInitDataBean.CatsBean> cats = goodsInitDataBean.getCats();
                        List<GoodsInitDataBean.PriceUnitsBean> priceUnitsBeans = goodsInitDataBean.getPriceUnits();
                        // The reference is swapped, not copied into, so only adapters built after
                        // this point see the new data.
                        priceUnits = priceUnitsBeans;
                        List<GoodsInitDataBean.SpecificationsBean> specificationsBeans = goodsInitDataBean.getSpecifications();
                        specificationList = specificationsBeans;
                        Log.e("dev", "specificationsBeans: "+specificationList.toString() );
                        for(int a=0;a<cats.size();a++){
                            CommodityTypeListBean.ListBean obj = new CommodityTypeListBean.ListBean();
                            obj.setCatName(cats.get(a).getName());
                            // Category ids arrive as strings and are parsed to int; a non-numeric
                            // id makes parseInt throw and stops the loop.
                            obj.setId(Integer.parseInt(cats.get(a).getId()));
                            categories.add(obj);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {

                    }
                });
    }

    //收集轮播图片并上传
    private void prepareBannerPictures() {
        bannerImageFiles = new ArrayList<>();
        File bannerFile = null;
        ImageViewFileBean imageViewFileBean = null;
        if (bannerPhotos != null && bannerPhotos.size() > 1) {  //bannerPhotos 中含有占位符
            Log.e("doBannerPicture", "doBannerPicture-- 2");
//                    最后一个不是占位符
            if (!bannerPhotos.get(bannerPhotos.size() - 1).getPaths().equals(PHOTO_ADD_MARKER)) {
                for (int a = 0; a < bannerPhotos.size(); a++) {
//                            判断是不是http链接
                    if (bannerPhotos.get(a).getPaths().indexOf("http://") != -1) {
                        imageViewFileBean = new ImageViewFileBean();
                        imageViewFileBean.setPath(bannerPhotos.get(a).getPaths());
                        imageViewFileBean.setId(bannerPhotos.get(a).getId());
                        bannerImageFiles.add(imageViewFileBean);
                    } else {
                        bannerFile = ImageCompressor.saveToFile(ImageUtil.compressBitmapForUpload(ImageUtil.decodeScaledFile(bannerPhotos.get(a).getPaths()), ImageUtil.readExifRotation(bannerPhotos.get(a).getPaths())), "" + a);
                        imageViewFileBean = new ImageViewFileBean();
                        imageViewFileBean.setPath(bannerPhotos.get(a).getPaths());
                        imageViewFileBean.setId(-1L);
                        imageViewFileBean.setFile(bannerFile);
                        bannerImageFiles.add(imageViewFileBean);
                    }
                }
                //                        开始上传图片
                uploadBannerPictures();
            } else {
                // Stops one short of the trailing placeholder, as in the main list.
                for (int a = 0; a < bannerPhotos.size() - 1; a++) {
                    //                            判断是不是http链接
                    if (bannerPhotos.get(a).getPaths().indexOf("http://") != -1) {
                        imageViewFileBean = new ImageViewFileBean();
                        imageViewFileBean.setPath(bannerPhotos.get(a).getPaths());
                        imageViewFileBean.setId(bannerPhotos.get(a).getId());
                        bannerImageFiles.add(imageViewFileBean);
                    } else {
                        if (!bannerPhotos.get(a).getPaths().equals(PHOTO_ADD_MARKER)) {
                            // Local banner images get the same decode, rotate and compress steps;
                            // the file name comes from the loop index.
                            bannerFile = ImageCompressor.saveToFile(ImageUtil.compressBitmapForUpload(ImageUtil.decodeScaledFile(bannerPhotos.get(a).getPaths()), ImageUtil.readExifRotation(bannerPhotos.get(a).getPaths())), "" + a);
                            imageViewFileBean = new ImageViewFileBean();
                            imageViewFileBean.setPath(bannerPhotos.get(a).getPaths());
                            imageViewFileBean.setId(-1L);
                            imageViewFileBean.setFile(bannerFile);
                            bannerImageFiles.add(imageViewFileBean);
                        }
                    }
                }
                //                        开始上传图片
                uploadBannerPictures();
            }
        } else {//没有轮播图片，直接提交
            submitCommodity();
        }
    }

    //提交商品信息：修改或新发布
    private void submitCommodity() {
        if (eventType.equals("MODIFICATIONISSUE")) {
            CommodityAddBean commodityAddBean = new CommodityAddBean();
            commodityAddBean.setGoodsName(goodsName);
            // Price and stock must be whole-number strings; a value such as "9.5" makes parseInt
            // throw here.
            commodityAddBean.setGoodsPrice(Integer.parseInt(goodsPrice));
            // typeClickListener keeps this category in step with the user's latest choice.
            commodityAddBean.setGoodsCatId(String.valueOf(commodityDetails.getGoodsCat().getId()));
            commodityAddBean.setGoodsStock(Integer.parseInt(goodsStock));
            commodityAddBean.setPromotionDesc(promotionDesc);
            commodityAddBean.setGoodsDesc(goodsDesc);
            // These lists still carry ids: -1 for new uploads, and the server id for pictures kept
            // from the loaded commodity.
            commodityAddBean.setGoodsPicList(mainUploadedPics);
            commodityAddBean.setGoodsBannerPicList(bannerUploadedPics);
            commodityAddBean.setId(Integer.parseInt(commodityId));
            commodityAddBean.setOriginalPrice(originalPrice);
            commodityAddBean.setPriceUnit(priceUnit);
            commodityAddBean.setBrand(brand);
            commodityAddBean.setOrigin(origin);
            commodityAddBean.setColor(color);
            commodityAddBean.setModel(model);
            commodityAddBean.setSpecificationsType(specificationsType);
            commodityAddBean.setSpecifications(specifications);
            commodityAddBean.setMaterial(material);
            Log.e("getCommodityAdd", "doIssueHttp: ---commodityAddBean" + commodityAddBean.toString());
            ApiService apiService = HttpClientFactory.createService(this, "https://biz.example", ApiService.class);
            apiService.modifyGoods(commodityAddBean).compose(SchedulerTransformers.ioToMain()).subscribe(
                    new HttpObserver(this, new io.reactivex.disposables.CompositeDisposable()) {
                        @Override
                        public void onSuccess(String result) {
                            Log.e("doIssueHttp", "onSuccess" + result);
                            showToast("商品修改成功");
                            // The form closes first, then a web page for the saved goods opens,
                            // built from the loaded commodity's id and company id.
                            finish();
                            String url = "http://biz.example/bcard/#/goods?id=" + commodityDetails.getId()
                                    + "&cId=" + commodityDetails.getCompanyId() + "&hf=0";
                            WebViewActivity.start(PostCommodityActivity.this, "商品详情", url);
                        }

                        @Override
                        public void onFailure(Throwable e, String errorMsg) {
                            // The server message is shown with the input prompt prefix in front of
                            // it.
                            showInputHint(errorMsg);
                        }
                    });
        } else {
            NewCommodityPostBean newCommodityPostBean = new NewCommodityPostBean();
            newCommodityPostBean.setGoodsName(goodsName);
            newCommodityPostBean.setGoodsPrice(Integer.parseInt(goodsPrice));
            newCommodityPostBean.setGoodsStock(Integer.parseInt(goodsStock));
            newCommodityPostBean.setPromotionDesc(promotionDesc);
            // selectedCategory is set only by tapping a row in the category dialog; validation
            // checks only the category label.
            newCommodityPostBean.setGoodsCatId(String.valueOf(selectedCategory.getId()));
            newCommodityPostBean.setGoodsDesc(goodsDesc);
            newCommodityPostBean.setOriginalPrice(originalPrice);
            newCommodityPostBean.setPriceUnit(priceUnit);
            newCommodityPostBean.setBrand(brand);
            newCommodityPostBean.setOrigin(origin);
            newCommodityPostBean.setColor(color);
            newCommodityPostBean.setModel(model);
            newCommodityPostBean.setSpecificationsType(specificationsType);
            newCommodityPostBean.setSpecifications(specifications);
            newCommodityPostBean.setMaterial(material);
            // The add request carries only picture URLs, so the ids collected during upload are
            // dropped here.
            List<NewCommodityPostBean.GoodsPicListBean> goodsPics = new ArrayList<>();
            for (int a = 0; a < mainUploadedPics.size(); a++) {
                NewCommodityPostBean.GoodsPicListBean picBean = new NewCommodityPostBean.GoodsPicListBean();
                picBean.setPicUrl(mainUploadedPics.get(a).getPicUrl());
                goodsPics.add(picBean);
            }
            newCommodityPostBean.setGoodsPicList(goodsPics);
            List<NewCommodityPostBean.GoodsPicListBean> bannerPics = new ArrayList<>();
            for (int a = 0; a < bannerUploadedPics.size(); a++) {
                NewCommodityPostBean.GoodsPicListBean picBean = new NewCommodityPostBean.GoodsPicListBean();
                picBean.setPicUrl(bannerUploadedPics.get(a).getPicUrl());
                bannerPics.add(picBean);
            }
            newCommodityPostBean.setGoodsBannerPicList(bannerPics);
            Log.e("getCommodityAdd", "doIssueHttp: ---commodityAddBean创建" + newCommodityPostBean.toString());
            ApiService apiService = HttpClientFactory.createService(this, "https://biz.example", ApiService.class);
            apiService.addGoods(newCommodityPostBean).compose(SchedulerTransformers.ioToMain()).subscribe(
                    new HttpObserver(this, new io.reactivex.disposables.CompositeDisposable()) {
                        @Override
                        public void onSuccess(String result) {
                            Log.e("doIssueHttp", "onSuccess-NEWISSUE" + result);
                            showToast("商品发布成功");
                            finish();
                        }

                        @Override
                        public void onFailure(Throwable e, String errorMsg) {
                            showInputHint(errorMsg);
                        }
                    });
        }
    }


    /**
     * The parsed id is turned back into a String for the request; success shows a toast and closes
     * the screen, while failure shows a toast and keeps it open.
     */
    private void deleteCommodity(int commodityId) {
        ApiService apiService = HttpClientFactory.createService(this, "https://biz.example", ApiService.class);
        apiService.deleteGoods(commodityId+"").compose(SchedulerTransformers.ioToMain()).subscribe(
                new HttpObserver(this, new io.reactivex.disposables.CompositeDisposable()) {
                    @Override
                    public void onSuccess(String result) {
                        SafeToast.makeText(getApplicationContext(),"商品删除成功",Toast.LENGTH_SHORT).show();
                        Log.e("onSuccess", "onSuccess: ------"+result );
                        finish();


                    }

                    @Override
                    public void onFailure(Throwable throwable, String errorMsg) {
                        SafeToast.makeText(getApplicationContext(),"商品删除失败",Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
