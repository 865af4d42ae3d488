/*
 * Drives the business home screen: it binds the header and shortcut views, routes each tap through
 * one onClick switch, and redraws the header from values cached in ZqbPreferences. Each onResume
 * calls reload, which fetches the user's card, saves the company name and id to the same
 * preferences and then redraws the header from them, so the network result and the cached values
 * share one store. Tapping the company name fetches the company list on first use and opens a
 * chooser whose pick is handed to MainActivity. Team and site entries check the stored expiry date
 * first and may offer a renewal call, which needs CALL_PHONE through a PermissionHelper that
 * receives forwarded permission results.
 */
package com.teltedor.zqbang.refactor.biz.home;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.cyveto.soulrelay.utils.imageloader.ImageLoader;
import com.bumptech.glide.Glide;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.analytics.VisitTracker;
import com.teltedor.zqbang.api.service.ApiService;
import com.teltedor.zqbang.base.model.BaseModel;
import com.teltedor.zqbang.base.presenter.BasePresenter;
import com.teltedor.zqbang.base.view.BaseFragment;
import com.teltedor.zqbang.branch.activity.CommodityManagementActivity;
import com.teltedor.zqbang.branch.activity.CompanyCertificationActivity;
import com.teltedor.zqbang.branch.activity.CompanyProfileActivity;
import com.teltedor.zqbang.branch.activity.ConstructionCaseActivity;
import com.teltedor.zqbang.branch.activity.InviteAwardActivity;
import com.teltedor.zqbang.branch.activity.MsgListActivity;
import com.teltedor.zqbang.branch.activity.MyTeamActivity;
import com.teltedor.zqbang.branch.activity.SettingsActivity;
import com.teltedor.zqbang.common.media.ImageSaver;
import com.teltedor.zqbang.common.ui.CompanyWebViewActivity;
import com.teltedor.zqbang.common.ui.WebViewActivity;
import com.teltedor.zqbang.entity.ListEntity;
import com.teltedor.zqbang.home.activity.MainActivity;
import com.teltedor.zqbang.home.ui.ChooseCompanyDialog;
import com.teltedor.zqbang.refactor.biz.article.ArticleActivity;
import com.teltedor.zqbang.refactor.biz.clouddesign.MyDesignListActivity;
import com.teltedor.zqbang.refactor.biz.myactivity.ActivityManageActivity;
import com.teltedor.zqbang.rx.GenericApiObserver;
import com.teltedor.zqbang.rx.SchedulerTransformers;
import com.teltedor.zqbang.util.AppUtil;
import com.teltedor.zqbang.util.DateUtil;
import com.teltedor.zqbang.util.ImageUtil;
import com.teltedor.zqbang.util.ToastUtil;
import com.teltedor.zqbang.util.ZqbPreferences;
import com.teltedor.zqbang.view.CenterDialogHelper;
import com.brasavik.common.http.HttpClientFactory;
import com.brasavik.common.utils.permission.PermissionHelper;
import com.brasavik.common.view.dialog.ConfirmDialog;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePageFragment extends BaseFragment<BasePresenter, BaseModel> implements View.OnClickListener {

    /**
     * Left empty: no loading waits on the presenter here, since data is fetched from onResume.
     */
    @Override
    public void onPresenterReady() {

    }

    private ImageView userPhotoIv, settingIv, newsIv;
    private CenterDialogHelper loadingDialog;

    private Dialog contactDialog;
    private PermissionHelper permissionHelper;
    private TextView nameTv, companyTv, companyStateTv, packageNameTv, expireTv, renewTv, roleTv;
    private TextView commodityTv;

    /**
     * Set from the stored role string in refreshRoles; the business-card shortcut refuses to open
     * while it is false.
     */
    private boolean isDesigner;
    private ImageSaver companyInfoCache;
    /**
     * Company entries for the chooser; an empty list means they have not been fetched yet, so
     * showCompanySwitcher loads them on demand.
     */
    private ArrayList<ListEntity> companyList = new ArrayList<>();

    /**
     * Header views must be bound first, because renewTv and companyStateTv used below are assigned
     * in bindHeaderViews; the contact dialog is built once here and only shown later from the
     * renew tap.
     */
    @Override
    protected void initViews() {
        bindHeaderViews();
        TextView cardTv = findView(R.id.home_tv_card);
        TextView netTv = findView(R.id.home_tv_net);
        TextView dataTv = findView(R.id.tv_data);
        TextView teamTv = findView(R.id.tv_team);
        commodityTv = findView(R.id.tv_commodity);
        TextView siteTv = findView(R.id.tv_site);
        TextView activityTv = findView(R.id.tv_activity);
        TextView articleTv = findView(R.id.tv_article);
        View liteAppLayout = findView(R.id.ll_guide);
        TextView liangfangTv = findView(R.id.tv_my_liangfang);
        TextView cloudTv = findView(R.id.tv_my_cloud);
        TextView myInviteTv = findView(R.id.tv_my_invitation);

        cardTv.setOnClickListener(this);
        netTv.setOnClickListener(this);
        renewTv.setOnClickListener(this);
        companyStateTv.setOnClickListener(this);
        dataTv.setOnClickListener(this);
        teamTv.setOnClickListener(this);
        siteTv.setOnClickListener(this);
        // setOnClickListener marks the view clickable, so the greyed-out state from
        // setClickable(false) in initListeners or initCommodityEntry only holds if that call runs
        // after this one.
        commodityTv.setOnClickListener(this);
        activityTv.setOnClickListener(this);
        articleTv.setOnClickListener(this);
        liteAppLayout.setOnClickListener(this);
        liangfangTv.setOnClickListener(this);
        cloudTv.setOnClickListener(this);
        myInviteTv.setOnClickListener(this);

        initContactDialog();
    }

    private void bindHeaderViews() {
        settingIv = findView(R.id.img_setting);
        newsIv = findView(R.id.img_news);
        settingIv.setOnClickListener(this);
        newsIv.setOnClickListener(this);

        userPhotoIv = findView(R.id.img_user_photo);
        nameTv = findView(R.id.tv_name);
        companyTv = findView(R.id.tv_company);
        companyStateTv = findView(R.id.tv_company_state);
        packageNameTv = findView(R.id.tv_package_name);
        expireTv = findView(R.id.tv_expire);
        renewTv = findView(R.id.tv_renew);

        roleTv = findView(R.id.tv_role);

        companyTv.setOnClickListener(this);
    }

    /**
     * Greys out the commodity entry and disables its clicks unless the stored company types
     * include MATERIAL; initCommodityEntry repeats the same check as a public method.
     */
    @Override
    protected void initListeners() {

        // companyType is stored as a JSON array string; an empty stored value makes parseArray
        // yield null, which counts as a list without MATERIAL.
        String companyTypeJson = ZqbPreferences.getString(getContext(), "companyType", "");
        JSONArray companyTypeArray = JSON.parseArray(companyTypeJson);
        if (companyTypeArray == null || !companyTypeArray.contains("MATERIAL")) {
            Drawable commodityDrawable = getResources().getDrawable(R.drawable.icon_commodity_gray);
            commodityDrawable.setBounds(0, 0, dpToPx(41), dpToPx(37));
            commodityTv.setCompoundDrawables(null, commodityDrawable, null, null);
            commodityTv.setClickable(false);
        }else{
            Drawable commodityDrawable = getResources().getDrawable(R.drawable.icon_commodity);
            commodityDrawable.setBounds(0, 0, dpToPx(41), dpToPx(37));
            commodityTv.setCompoundDrawables(null, commodityDrawable, null, null);
            commodityTv.setClickable(true);
        }
    }

    /**
     * Converts dp to pixels with the screen density, rounding to nearest by adding 0.5 before
     * truncation: 41dp at density 2.0 gives 82.5, stored as 82; 37dp at 3.0 gives 111.5, stored as
     * 111.
     */
    private int dpToPx(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_page;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; entries that need the company or user id read it from
        // ZqbPreferences at tap time, so a company switch is picked up without rebinding
        // listeners.
        int vId = v.getId();
        switch (vId) {
            case R.id.img_news:
                startActivity(new Intent(getContext(), MsgListActivity.class));
                break;
            case R.id.img_setting:
                startActivity(new Intent(getContext(), SettingsActivity.class));
                break;
            case R.id.tv_company:
                showCompanySwitcher();
                break;
            case R.id.tv_renew:
                contactDialog.show();
                break;

            case R.id.tv_data:
                startActivity(new Intent(getActivity(), CompanyProfileActivity.class));
                break;
            case R.id.tv_team:
                // Team and site management are gated on the stored expiry date; an expired package
                // shows the renewal prompt instead of opening the screen.
                if (isExpired()) {
                    showRenewDialog();
                } else {
                    startActivity(new Intent(getContext(), MyTeamActivity.class));
                }
                break;
            case R.id.tv_site:
                if (isExpired()) {
                    showRenewDialog();
                } else {
                    startActivity(new Intent(getContext(), ConstructionCaseActivity.class));
                }
                break;
            case R.id.tv_commodity:
                // No expiry check here; whether this fires depends on the clickability set from
                // the stored company types.
                CommodityManagementActivity.start(getActivity());
                break;
            case R.id.tv_activity:
                startActivity(new Intent(getContext(), ActivityManageActivity.class));
                break;
            case R.id.tv_article:
                startActivity(new Intent(getContext(), ArticleActivity.class));
                break;

            case R.id.ll_guide:
                WebViewActivity.start(getContext(), "新手指导", "http://h5.eqxiu.com/ls/example");
                break;
            case R.id.tv_my_liangfang:
                showToast("敬请期待...");
                break;
            case R.id.tv_my_cloud:
                startActivity(new Intent(context, MyDesignListActivity.class));
                break;
            case R.id.tv_my_invitation:
                startActivity(new Intent(context, InviteAwardActivity.class));
                break;

            case R.id.tv_company_state:
                startActivity(new Intent(context, CompanyCertificationActivity.class));
                break;
            case R.id.home_tv_card:
                // The business card page is only for designers; isDesigner comes from
                // refreshRoles, which runs once the card fetch started in onResume has finished.
                if (!isDesigner) {
                    showToast("您不是设计师");
                    return;
                }
                // Ids missing from preferences default to -1 and are put into the URL as they are.
                int cId = ZqbPreferences.getInt(context, "companyId", -1);
                int desId = ZqbPreferences.getInt(context, "bizUserId", -1);
                WebViewActivity.startWithType(context, "我的名片", "http://biz.example/bcard/#/designerDetail?cId=" + cId + "&id=" + desId + "&hf=0", 1);
                break;
            case R.id.home_tv_net:
                int companyId = ZqbPreferences.getInt(context, "companyId", -1);
                CompanyWebViewActivity.start(context, "企业微官网", "http://biz.example/bcard/#/home?cId=" + companyId);
                break;
        }
    }

    /**
     * An empty list triggers a fetch that opens the chooser itself when it completes; a list of
     * exactly one company does nothing, and more than one opens the chooser straight away.
     */
    private void showCompanySwitcher() {
        if (companyList.size() <= 0) {
            loadCompanyList();
        } else if (companyList.size() > 1) {
            showCompanyChooser(companyList);
        }
    }

    /**
     * Builds the contact dialog once: the QR image is filled, the title bar is removed with
     * requestWindowFeature, which Android requires before setContentView, and the window is
     * centred at a fixed 300dp width with wrapped height.
     */
    private void initContactDialog() {
        contactDialog = new Dialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_contact_us, null);
        ImageView qrCodeIv = view.findViewById(R.id.dialog_contact_iv_qrcode);
        loadQrCode(qrCodeIv);

        contactDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        contactDialog.setContentView(view);
        contactDialog.setCanceledOnTouchOutside(true);
        Window window = contactDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = AppUtil.dpToPx(300);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    /**
     * Generates a QR bitmap for the contact link with the app logo passed in, then hands Glide the
     * PNG-encoded bytes; if generation returns null the image view keeps whatever the layout gave
     * it.
     */
    private void loadQrCode(ImageView qrCodeIv) {
        Bitmap qrBitmap = ImageUtil.createQrCode("https://u.wechat.com/example-contact", BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_logo));
        if (qrBitmap != null) {
            Glide.with(context)
                    .load(ImageUtil.bitmapToPngBytes(qrBitmap))
                    .into(qrCodeIv);
        }
    }

    /**
     * Redraws the header only from ZqbPreferences, so it shows whatever was last stored there; the
     * portrait resource is passed as the placeholder for the cover image.
     */
    private void refreshUserInfo() {
        ImageLoader.getInstance().loadImage(ZqbPreferences.getString(context, "cover", ""), R.mipmap.ic_home_portrait, userPhotoIv);
        nameTv.setText(ZqbPreferences.getString(context, "name", ""));

        String companyState = ZqbPreferences.getString(context, "companystate", "");
        companyStateTv.setText(companyState);
        // Only the exact certified state string gets the green badge; any other value, including
        // an empty one, gets the pink badge.
        if ("已认证".equals(companyState)) {
            companyStateTv.setBackground(getResources().getDrawable(R.drawable.bg_text_green_round));
        } else {
            companyStateTv.setBackground(getResources().getDrawable(R.drawable.bg_text_pink_round));
        }

        packageNameTv.setText(ZqbPreferences.getString(context, "packageName", ""));
        expireTv.setText(ZqbPreferences.getString(context, "expire", "") + "到期");

        refreshRoles();
    }

    /**
     * Fetches the user's card on the IO scheduler and handles the result on the main thread; on
     * success it stores the company name and the company's id under user_team_role_id before
     * redrawing, and on failure it still redraws from cached values. If data or company is
     * missing, getJSONObject throws, the exception is only printed and the header is not redrawn.
     */
    private void fetchCompanyInfo() {
        ApiService service = HttpClientFactory.createService(context, "https://biz.example", ApiService.class);
        service.getMyCard()
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new GenericApiObserver<String>(context, new CompositeDisposable()) {
                    @Override public void onSuccess(String s) {
                        try {
                            JSONObject companyObj = new JSONObject(s).getJSONObject("data")
                                    .getJSONObject("company");
                            String companyName = companyObj.optString("companyName");
                            ZqbPreferences.putString(HomePageFragment.this.context, "companyName", companyName);
                            ZqbPreferences.putInt(HomePageFragment.this.context, "user_team_role_id", companyObj.optInt("id"));
                            companyTv.setText(companyName);
                            refreshUserInfo();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override public void onFailure(Throwable error, String msg) {
                        ToastUtil.showToast(context, msg);
                        refreshUserInfo();
                    }
                });
    }

    /**
     * Reads the comma-separated role string from preferences, for example
     * ROLE_ADMIN,ROLE_DESIGNER, and sets isDesigner when ROLE_DESIGNER appears anywhere in it.
     */
    private void refreshRoles() {
        String rolesStr = ZqbPreferences.getString(context, "role", "");
        if (rolesStr.contains("ROLE_DESIGNER")) {
            isDesigner = true;
        }
        String[] roles = rolesStr.split(",");
        for (String item : roles) {
            switch (item) {
                case "ROLE_ADMIN":
                    roleTv.setText("管理员");
                    // Admin and super-admin labels end the scan at once, so roles later in the
                    // string cannot overwrite them.
                    return;
                case "ROLE_SUPERADMIN":
                    roleTv.setText("超级管理员");
                    return;
                case "ROLE_PM":
                    roleTv.setText("项目经理");
                case "ROLE_DESIGNER":
                    roleTv.setText("设计师");
                    break;
                default:
                    break;
            }
            roleTv.setVisibility(View.GONE);
        }
    }

    /**
     * Every resume refetches the card, so coming back from certification, settings or a company
     * switch shows fresh header data; a page-load visit is logged as well.
     */
    @Override
    public void onResume() {
        super.onResume();
        reload();
        VisitTracker.getInstance().trackPage("IDX001", "LOAD", "biz.example","/api/app/user/mycard");
    }

    /**
     * Public so callers outside the fragment can trigger the same refresh that onResume performs.
     */
    public void reload() {
        fetchCompanyInfo();
    }

    /**
     * Same MATERIAL check as initListeners, also logging the parsed array; it needs commodityTv to
     * be bound, so it only works after initViews has run.
     */
    public void initCommodityEntry() {
        String companyTypeJson = ZqbPreferences.getString(getContext(), "companyType", "");
        JSONArray companyTypeArray = JSON.parseArray(companyTypeJson);
        Log.e("initData", "initData: " + companyTypeArray);
        if (companyTypeArray == null || !companyTypeArray.contains("MATERIAL")) {
            Drawable commodityDrawable = getResources().getDrawable(R.drawable.icon_commodity_gray);
            commodityDrawable.setBounds(0, 0, dpToPx(41), dpToPx(37));
            commodityTv.setCompoundDrawables(null, commodityDrawable, null, null);
            commodityTv.setClickable(false);
        }else{
            Drawable commodityDrawable = getResources().getDrawable(R.drawable.icon_commodity);
            commodityDrawable.setBounds(0, 0, dpToPx(41), dpToPx(37));
            commodityTv.setCompoundDrawables(null, commodityDrawable, null, null);
            commodityTv.setClickable(true);
        }
    }

    /**
     * Requests every company of the user; each entry keeps companyId, the current flag and the
     * name in a ListEntity, and the chooser opens as soon as the list is rebuilt.
     */
    private void loadCompanyList() {
        ApiService service = HttpClientFactory.createService(getContext(), "https://biz.example", ApiService.class);
        service.getAllCompanies()
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new GenericApiObserver<String>(getActivity(), new CompositeDisposable()) {
                    @Override public void onSuccess(String s) {
                        try {
                            // Cleared before parsing so a second load replaces the entries rather
                            // than appending to them.
                            companyList.clear();
                            org.json.JSONArray companyArray = new JSONObject(s).optJSONArray("data");
                            for (int i = 0; i < companyArray.length(); i++) {
                                ListEntity company = new ListEntity();
                                JSONObject item = companyArray.optJSONObject(i);
                                company.setId(item.optInt("companyId"));
                                company.setCurrent(item.optBoolean("current"));
                                company.setText(item.optString("companyName"));
                                companyList.add(company);
                            }
                            showCompanyChooser(companyList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override public void onFailure(Throwable error, String msg) {
                        ToastUtil.showToast(context, msg);
                    }
                });
    }

    /**
     * Fewer than two companies leave nothing to switch to, so only a toast is shown. A pick goes
     * to the host activity, cast to MainActivity, only when its id differs from the stored
     * companyId, whose default of -1 makes any pick a change when none is stored.
     */
    private void showCompanyChooser(final ArrayList<ListEntity> companies) {
        if (companies == null || companies.size() <= 1) {
            showToast("暂无可以切换的公司");
            return;
        }

        ChooseCompanyDialog dialog = ChooseCompanyDialog.newInstance(getActivity(), companies);
        dialog.show(getActivity().getSupportFragmentManager(), "chooseCompany");
        dialog.setOnCompanySelectedListener(new ChooseCompanyDialog.OnCompanySelectedListener() {
            @Override public void onCompanySelected(int companyId, String companyName) {
                if (ZqbPreferences.getInt(getContext().getApplicationContext(), "companyId", -1) != companyId) {
                    ((MainActivity)getActivity()).switchCompany(companyId);
                }
            }
        });
    }

    /**
     * Reads the stored expiry string and leaves the date comparison to DateUtil; an unset value is
     * passed as an empty string.
     */
    private boolean isExpired() {
        String expireStr = ZqbPreferences.getString(context, "expire", "");
        return DateUtil.isExpired(expireStr);
    }

    /**
     * Created on the first renewal prompt and reused after that, so its arguments and listener are
     * set only once.
     */
    ConfirmDialog confirmDialog;
    private void showRenewDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog();
            Bundle args = new Bundle();
            args.putString("title", "提示");
            args.putString("content", "你的套餐已过期，是否拨打客服电话021-00000000进行续费？");
            args.putString("confirm", "是");
            args.putString("cancel", "否");
            confirmDialog.setArguments(args);
            confirmDialog.setOnButtonClickListener(which -> {
                // Only a button code of 12 starts the call; any other code is ignored here.
                if (which == 12) {
                    callCustomerService();
                }
            });
        }
        confirmDialog.show(getFragmentManager());
    }

    /**
     * Each call builds a new PermissionHelper and keeps it in the field so
     * onRequestPermissionsResult can pass the system's answer back to it; dialling happens only in
     * the granted callback.
     */
    private void callCustomerService() {
        permissionHelper = new PermissionHelper.Builder(getActivity())
                .permission(Manifest.permission.CALL_PHONE)
                .callback(new PermissionHelper.Callback() {
                    @Override public void onGranted() {
                        AppUtil.dialPhone(context, "021-00000000");
                    }

                    @Override public void onDenied() {
                        showToast("授权失败，请在手机设置界面手动允许拨打电话权限");
                    }

                    // A permanent refusal gets no message or action.
                    @Override public void onNeverAskAgain() {

                    }
                })
                .request();
    }

    /**
     * Forwards permission results to the helper from the latest call request; before any request
     * the field is null and nothing is forwarded.
     */
    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
