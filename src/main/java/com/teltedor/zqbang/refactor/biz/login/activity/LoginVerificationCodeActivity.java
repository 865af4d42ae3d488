/*
 * Standalone SMS-code sign-in screen that binds a phone field, a code field and a send-code view.
 * Its onClick validates input and requests a code directly from the account service, or moves to
 * password login, password recovery or registration. Unlike LoginActivity, it builds its own
 * request rather than going through the presenter, and onPresenterReady attaches nothing.
 */
package com.teltedor.zqbang.refactor.biz.login.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.api.service.ApiService;
import com.teltedor.zqbang.base.view.BaseActivity;
import com.teltedor.zqbang.base.model.BaseModel;
import com.teltedor.zqbang.refactor.biz.login.signin.LoginPresenter;
import com.teltedor.zqbang.register.activity.RegisterActivity;
import com.teltedor.zqbang.rx.LoadingApiObserver;
import com.teltedor.zqbang.rx.SchedulerTransformers;
import com.teltedor.zqbang.util.PhoneUtils;
import com.teltedor.zqbang.util.VerificationCodeTimer;
import com.brasavik.common.http.HttpClientFactory;

/**
 * Separate code-login screen. The views are bound but no click listener is registered.
 */
public class LoginVerificationCodeActivity extends BaseActivity<LoginPresenter, BaseModel> implements View.OnClickListener {

	private EditText phoneEt;
	private EditText codeEt;
	private TextView vfcodeTv;

	@Override
	public void initListeners() {
		phoneEt = findViewById(R.id.login_user_et);
		codeEt = findViewById(R.id.login_code_et);
		vfcodeTv = findViewById(R.id.vfcode_tv);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onPresenterReady() {

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_login_verification_code;
	}

	@Override
	public void onClick( View v ) {
		switch (v.getId()) {
			case R.id.vfcode_tv:                                                   //发送验证码
				// Here the untrimmed text is both validated and sent.
				if (!PhoneUtils.isMobileNumber(phoneEt.getText().toString())) {
					showToast("请输入正确的手机号");
					break;
				}
				// Starts the same 60-second countdown in one-second steps on vfcodeTv, before the
				// request is made.
				VerificationCodeTimer timer = new VerificationCodeTimer(vfcodeTv, 60000, 1000);
				timer.start();

				requestVerificationCode();
				break;
			case R.id.login_btn:
				if (!PhoneUtils.isMobileNumber(phoneEt.getText().toString())) {
					showToast("请输入正确的手机号");
					break;
				}
				// Rejects only codes shorter than 6 characters: "12345" is stopped, while longer
				// input is not checked here.
				if (6 > codeEt.getText().toString().length()) {
					showToast("请输入6位验证码");
					break;
				}
				loginWithCode();
				break;
			case R.id.login_pw_tv:                                                           //密码登录
				// Calling finish before startActivity still launches LoginActivity, because finish
				// only schedules this screen to close.
				finish();
				startActivity(new Intent(this, LoginActivity.class));
				break;
			case R.id.login_forget_password_tv:                                         //忘记密码
				startActivity(new Intent(this, ForgetPswConfirmActivity.class));
				break;
			case R.id.login_tv_register:
				startActivity(new Intent(LoginVerificationCodeActivity.this, RegisterActivity.class));
				break;
			default:
				break;
		}
	}

	//请求验证码数据
	private void requestVerificationCode() {
		// Calls sendSms on the account service rather than the presenter's sendVerificationCode;
		// both outcomes only show a toast.
		HttpClientFactory
				.createService(this, "https://account.example", ApiService.class)
				.sendSms(phoneEt.getText().toString())
				.compose(SchedulerTransformers.ioToMain())
				.subscribe(new LoadingApiObserver<String>(this, new io.reactivex.disposables.CompositeDisposable()) {
					@Override
					public void onSuccess( String result ) {
						showToast("短信验证码已发送");
					}

					@Override
					public void onFailure( Throwable e, String message ) {
						showToast(message);
					}
				});
	}

	private void loginWithCode() {
	}
}
