/*
 * Sign-in screen whose one input field switches between password entry and SMS-code entry. It
 * validates the phone number and the secret locally, then hands the request to LoginPresenter.
 * initData clears TokenStorage and SessionHolder. Every click goes through onClick, which hides
 * the keyboard first; doLogin chooses the presenter call from loginType. The presenter answers
 * through the LoginContract.View methods: onLoginSuccess opens MainActivity and finishes this
 * screen, and the two failure methods count errors and switch to a fixed message from the third
 * failure on.
 */
package com.teltedor.zqbang.refactor.biz.login.activity;

import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.base.view.BaseActivity;
import com.teltedor.zqbang.base.model.BaseModel;
import com.teltedor.zqbang.home.activity.MainActivity;
import com.teltedor.zqbang.refactor.biz.login.contract.LoginContract;
import com.teltedor.zqbang.refactor.biz.login.signin.LoginPresenter;
import com.teltedor.zqbang.register.activity.RegisterActivity;
import com.teltedor.zqbang.util.AppUtil;
import com.teltedor.zqbang.util.PhoneUtils;
import com.teltedor.zqbang.util.ToastUtil;
import com.teltedor.zqbang.util.VerificationCodeTimer;
import com.brasavik.common.storage.SessionHolder;
import com.brasavik.common.storage.TokenStorage;
import com.brasavik.common.utils.KeyboardUtils;

public class LoginActivity extends BaseActivity<LoginPresenter, BaseModel> implements View.OnClickListener, LoginContract.View {

	private EditText userEt;
	private EditText passwordEt;
	private ImageView showPasswordIv;
	private TextView vfcodeTv;
	private TextView changeLoginTypeTv;

	/**
	 * Holds one of the two constants below and decides both the field's input setup and which
	 * presenter call doLogin makes.
	 */
	private int loginType = PASSWORD_LOGIN;
	public static final int PASSWORD_LOGIN = 1;
	public static final int VERIFICATION_CODE_LOGIN = 2;
	/**
	 * Failure counts for password login (onResult) and code login (showVerificationCodeError),
	 * kept for the life of this instance; nothing here resets them.
	 */
	private int pwFailCount = 0;
	private int vcodeFailCount = 0;

	@Override
	public void initListeners() {
		// Sets the toolbar title from a string resource; unlike the reset screens, no back button.
		setToolbarTitle(R.string.title_activity_login);

		userEt = findViewById(R.id.login_user_et);
		passwordEt = findViewById(R.id.login_password_et);
		showPasswordIv = findViewById(R.id.login_show_password_iv);
		vfcodeTv = findViewById(R.id.vfcode_tv);
		changeLoginTypeTv = findViewById(R.id.change_login_type_tv);

		findViewById(R.id.login_btn).setOnClickListener(this);
		findViewById(R.id.login_forget_password_tv).setOnClickListener(this);
		findViewById(R.id.login_tv_register).setOnClickListener(this);

		// Runs only after the views are bound, because setLoginType writes to passwordEt,
		// showPasswordIv, vfcodeTv and changeLoginTypeTv.
		setLoginType(PASSWORD_LOGIN);
		showPasswordIv.setOnClickListener(this);
		vfcodeTv.setOnClickListener(this);
		changeLoginTypeTv.setOnClickListener(this);
	}

	/**
	 * Each mode clears the field and replaces its input type and length filter. Password mode
	 * allows up to 20 masked text characters; code mode allows up to 6 digits. The toggle label
	 * names the other mode. An unknown value is stored but changes no views.
	 */
	private void setLoginType( int type ) {
		loginType = type;
		switch (type) {
			case PASSWORD_LOGIN:
				KeyboardUtils.hideSoftInput(this);
				changeLoginTypeTv.setText("验证码登录");
				passwordEt.setText("");
				passwordEt.setHint("请输入密码");
				passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				passwordEt.setFilters(new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(20)});
				showPasswordIv.setVisibility(View.VISIBLE);
				vfcodeTv.setVisibility(View.GONE);
				break;
			case VERIFICATION_CODE_LOGIN:
				KeyboardUtils.hideSoftInput(this);
				changeLoginTypeTv.setText("密码登录");
				passwordEt.setText("");
				passwordEt.setHint("短信验证码");
				passwordEt.setInputType(InputType.TYPE_CLASS_NUMBER);
				passwordEt.setFilters(new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(6)});
				showPasswordIv.setVisibility(View.GONE);
				vfcodeTv.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	@Override
	public void initData() {
		// Both stores read by LoginHelper.isLoggedIn are cleared here.
		TokenStorage.clear();
		SessionHolder.clear();
	}

	@Override
	public void onPresenterReady() {
		// Links this view and the model to the presenter; the presenter calls made from the click
		// handlers depend on this having run.
		presenter.attach(this, model);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_login;
	}

	@Override
	public void onClick( View v ) {
		AppUtil.hideKeyboardIfOpen(this);

		switch (v.getId()) {
			case R.id.login_show_password_iv:
				// Selected means the password is shown as plain text; each tap flips the flag and
				// swaps the transformation method.
				if (showPasswordIv.isSelected()) {
					showPasswordIv.setSelected(false);
					passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
				} else {
					showPasswordIv.setSelected(true);
					passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
				// Moves the cursor back to the end of the text after the transformation change.
				passwordEt.setSelection(passwordEt.getText().length());
				break;
			case R.id.vfcode_tv:                                                   //发送验证码
				// The untrimmed text is validated here, but the trimmed value is what gets sent
				// below.
				if (!PhoneUtils.isMobileNumber(userEt.getText().toString())) {
					showToast("请输入正确的手机号");
					break;
				}
				// Counts down 60000 ms in 1000 ms steps on vfcodeTv, which is 60 one-second ticks.
				// It starts before the request, whatever the request's outcome.
				VerificationCodeTimer timer = new VerificationCodeTimer(vfcodeTv, 60000, 1000);
				timer.start();
				presenter.sendVerificationCode(userEt.getText().toString().trim());
				break;
			case R.id.change_login_type_tv:
				if (loginType == PASSWORD_LOGIN) {
					setLoginType(VERIFICATION_CODE_LOGIN);
				} else if (loginType == VERIFICATION_CODE_LOGIN) {
					setLoginType(PASSWORD_LOGIN);
				}
				break;
			case R.id.login_btn:
				doLogin();
				break;
			case R.id.login_forget_password_tv:                                         //忘记密码
				startActivity(new Intent(this, ForgetPswConfirmActivity.class));
				break;
			case R.id.login_tv_register:
				startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
				break;
			default:
				break;
		}
	}

	private void doLogin() {
		// Both values are trimmed, so leading or trailing spaces in a password are not sent.
		String phone = userEt.getText().toString().trim();
		String psw = passwordEt.getText().toString().trim();

		if (!PhoneUtils.isMobileNumber(phone)) {
			showToast("请输入正确的手机号");
			return;
		}

		if (loginType == PASSWORD_LOGIN) {
			// Requires at least 6 characters after trimming: "12345" is rejected and "123456" is
			// sent. The input filter caps the length at 20.
			if (TextUtils.isEmpty(psw) || psw.length() < 6) {
				showToast("请输入至少6位密码");
				return;
			}
			presenter.loginWithPassword(phone, psw);
		} else if (loginType == VERIFICATION_CODE_LOGIN) {
			if (TextUtils.isEmpty(psw)) {
				showToast("请输入验证码");
				return;
			}
			// The 6-digit filter means only shorter codes reach this branch; for example, "1234"
			// gets the 6-digit prompt.
			if (psw.length() != 6) {
				showToast("请输入6位验证码");
				return;
			}
			presenter.loginWithVerificationCode(phone, psw);
		}
	}

	@Override
	public void onLoginSuccess() {
		startActivity(new Intent(this, MainActivity.class));
		// Finishing removes the login screen, so pressing back in MainActivity does not return
		// here.
		finish();
	}

	@Override
	public void showSendCodeSuccess() {
		ToastUtil.showToast(this, "短信验证码已发送");
	}

	@Override
	public void showSendCodeFailed( String error ) {
		ToastUtil.showToast(this, "短信验证码发送失败");
	}

	@Override
	public void showVerificationCodeError( String error ) {
		// Failures 1 and 2 show the server text; failure 3 and every later one show
		// R.string.vcodefailedexceed.
		vcodeFailCount++;
		if (vcodeFailCount >= 3) {
			ToastUtil.showToastResource(this, R.string.vcodefailedexceed);
		} else {
			ToastUtil.showToast(this, error);
		}
	}

	@Override
	public void onResult( String error ) {
		// onResult comes from StringCallback and serves as the password-login failure path, with
		// its own counter and R.string.pwfailedexceed from the third call on.
		pwFailCount++;
		if (pwFailCount >= 3) {
			ToastUtil.showToastResource(this, R.string.pwfailedexceed);
		} else {
			ToastUtil.showToast(this, error);
		}
	}
}
