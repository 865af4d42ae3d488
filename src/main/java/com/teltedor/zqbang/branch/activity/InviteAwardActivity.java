/*
 * Shows the user's invite code, a QR code, a share menu for an invite link, and reward statistics
 * fetched from the server. initListeners binds the views and hides the company totals block unless
 * the stored role names an admin role. initData then builds the share menu and the QR dialog and
 * starts the statistics request. The invite code shown, the shared link and the QR payload are all
 * built from the same stored mobile phone number. The statistics fill four counters when the reply
 * parses, and otherwise the counters keep their layout values.
 */
package com.teltedor.zqbang.branch.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.api.service.ApiService;
import com.teltedor.zqbang.base.view.BaseActivity;
import com.teltedor.zqbang.refactor.thirdpart.share.ShareMenu;
import com.teltedor.zqbang.rx.LoadingApiObserver;
import com.teltedor.zqbang.rx.SchedulerTransformers;
import com.teltedor.zqbang.util.AppUtil;
import com.teltedor.zqbang.util.ImageUtil;
import com.teltedor.zqbang.util.ToastUtil;
import com.teltedor.zqbang.util.ZqbPreferences;
import com.brasavik.common.http.HttpClientFactory;

import io.reactivex.disposables.CompositeDisposable;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteAwardActivity extends BaseActivity {
    private LinearLayout totalLayout;
    private TextView shareCodeView;
    private TextView totalCountView;
    private TextView totalAwardView;
    private TextView myInviteCodeView;
    private TextView myInviteCountView;
    private TextView myAwardView;
    private TextView shareLinkView;
    /**
     * Built once in initQrDialog and reused for every tap on the share code view.
     */
    private Dialog qrDialog;
    private ShareMenu shareHelper;

    @Override
    public void initListeners() {
        initBackButton();
        setToolbarTitle("邀请奖励");
        totalLayout = findViewById(R.id.invite_award_ll_total);
        // Company totals are only shown to admins
        String role = ZqbPreferences.getString(this, "role", "");
        // contains is a substring test, so a stored value such as "ROLE_USER,ROLE_ADMIN" matches;
        // the empty default hides the block.
        if (role.contains("ROLE_ADMIN") ||
                role.contains("ROLE_SUPERADMIN")) {
            totalLayout.setVisibility(View.VISIBLE);
        } else {
            totalLayout.setVisibility(View.GONE);
        }
        shareCodeView = findViewById(R.id.invite_award_tv_share_code);
        shareLinkView = findViewById(R.id.invite_award_tv_share_link);
        totalCountView = findViewById(R.id.invite_award_tv_total_ct);
        totalAwardView = findViewById(R.id.invite_award_tv_total_award);
        myInviteCountView = findViewById(R.id.invite_award_tv_my_invite_ct);
        myAwardView = findViewById(R.id.invite_award_tv_my_award);
        myInviteCodeView = findViewById(R.id.invite_award_tv_my_invite_code);
        // These lambdas read qrDialog and shareHelper, which are assigned only in initData, so
        // initData must have run before the first tap.
        shareCodeView.setOnClickListener(v -> qrDialog.show());
        shareLinkView.setOnClickListener(v -> shareHelper.show());
    }

    @Override
    public void initData() {
        shareHelper = new ShareMenu(this);
        shareHelper.setListener(shareClickListener);
        // The invite code shown is the stored mobile phone number, or empty when none is stored.
        myInviteCodeView.setText(ZqbPreferences.getString(this, "mobilephone", ""));
        initQrDialog();
        loadInviteStats();
    }

    /**
     * Runs when a share menu entry is tapped: it shares the invite link with the app logo, a title
     * and a description, then closes the menu.
     */
    private ShareMenu.MenuClickListener shareClickListener = new ShareMenu.MenuClickListener() {
        @Override
        public void onClick(View v) {
            String url = "http://partner.decorhub.example/m/#/inviteJoin?sharecode=" + ZqbPreferences.getString(InviteAwardActivity.this,
                    "mobilephone", "");
            shareHelper.share(url,
                    R.mipmap.ic_logo,
                    "你的好友邀请你入住筑家汇",
                    "全国5000家装企都在用");
            shareHelper.dismiss();
        }
    };


    /**
     * Reuses the contact-us dialog layout: it retitles the dialog, hides both button rows and puts
     * the generated QR code in the image view.
     */
    private void initQrDialog() {
        qrDialog = new Dialog(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_contact_us, null);
        TextView tvTitle = contentView.findViewById(R.id.dialog_contact_tv_top_title);
        tvTitle.setText("我的二维码");
        View confirmGroup = contentView.findViewById(R.id.dialog_contact_ll_1);
        confirmGroup.setVisibility(View.GONE);
        View cancelGroup = contentView.findViewById(R.id.dialog_contact_ll_2);
        cancelGroup.setVisibility(View.GONE);
        ImageView ivQRCode = contentView.findViewById(R.id.dialog_contact_iv_qrcode);
        TextView tvShare = contentView.findViewById(R.id.dialog_contact_tv_bottom);
        tvShare.setText("分享我的二维码");
        // The QR image is made once here, so a phone number stored later is not reflected until
        // the activity is created again.
        loadQrCode(ivQRCode);
        // requestWindowFeature has to come before setContentView, which is why the content is
        // attached only after it.
        qrDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        qrDialog.setContentView(contentView);
        qrDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = qrDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The width is fixed at 300dp and the height wraps the content; the window is centered
            // on screen.
            lp.width = AppUtil.dpToPx(300.0F);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * Encodes the same invite link as the share menu into a QR bitmap, passing in the app logo,
     * and hands it to Glide as PNG bytes. If createQrCode returns null, the image view is left
     * empty.
     */
    private void loadQrCode(final ImageView imageView) {
        String info = "http://partner.decorhub.example/m/#/inviteJoin?sharecode=" + ZqbPreferences.getString(this, "mobilephone", "");
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo);
        Bitmap codeBmp = ImageUtil.createQrCode(info, bitmap);
        if (codeBmp != null) {
            Glide.with(this).load(ImageUtil.bitmapToPngBytes(codeBmp)).into(imageView);
        }
    }



    private void loadInviteStats() {
        ApiService service = HttpClientFactory.createService(this, "https://partner.decorhub.example", ApiService.class);
        service.getRewardStatistics().compose(SchedulerTransformers.ioToMain())
                .subscribe(new LoadingApiObserver<String>(this, new CompositeDisposable()) {
                    @Override
                    public void onSuccess(String resString) {
                        try {
                            JSONObject jsonObject = new JSONObject(resString);
                            // getJSONObject throws for a missing key, so a reply without data,
                            // company or user ends in the catch below and the counts stay as they are.
                            JSONObject node = jsonObject.getJSONObject("data");

                            JSONObject company = node.getJSONObject("company");
                            JSONObject user = node.getJSONObject("user");

                            // optInt yields 0 for a missing field, so
                            // {"data":{"company":{},"user":{"count":3}}} shows 0, 0, 3 and 0.
                            totalCountView.setText("" + company.optInt("count"));
                            totalAwardView.setText("" + company.optInt("sum"));

                            myInviteCountView.setText("" + user.optInt("count"));
                            myAwardView.setText("" + user.optInt("sum"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        // A failure only raises a toast with the observer's message; the counters
                        // stay as they are.
                        ToastUtil.showToast(context, errorMsg);
                    }
                });
    }

    @Override
    public void onPresenterReady() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite_award;
    }
}
