package com.teltedor.zqbang.register.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.api.service.ApiService;
import com.teltedor.zqbang.base.model.BaseModel;
import com.teltedor.zqbang.base.view.BaseActivity;
import com.teltedor.zqbang.home.activity.MainActivity;
import com.teltedor.zqbang.refactor.biz.login.contract.LoginContract;
import com.teltedor.zqbang.refactor.biz.login.signin.LoginPresenter;
import com.teltedor.zqbang.rx.LoadingApiObserver;
import com.teltedor.zqbang.rx.SchedulerTransformers;
import com.teltedor.zqbang.util.PhoneUtils;
import com.teltedor.zqbang.util.VerificationCodeTimer;
import com.brasavik.common.http.HttpClientFactory;

import io.reactivex.disposables.CompositeDisposable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册: a phone number not yet taken gets an SMS code; logging in with that code creates the
 * account, then the user is loaded as after a login and the main screen opens.
 */
public class RegisterActivity extends BaseActivity<LoginPresenter, BaseModel> implements LoginContract.View {

	private EditText phoneEt;
	private EditText codeEt;
	private TextView vfcodeTv;

	@Override
	public void initListeners() {
		initBackButton();
		setToolbarTitle("注册");
		phoneEt = (EditText) findViewById(R.id.login_user_et);
		codeEt = (EditText) findViewById(R.id.login_code_et);
		vfcodeTv = (TextView) findViewById(R.id.vfcode_tv);
		vfcodeTv.setOnClickListener(v -> sendCode());
		findViewById(R.id.register_btn).setOnClickListener(v -> register());
	}

	/**
	 * The code is sent only when check_username answers that the phone is not registered yet.
	 */
	private void sendCode() {
		// Trimmed, so spaces around the number are not counted.
		String phone = phoneEt.getText().toString().trim();
		if (!PhoneUtils.isMobileNumber(phone)) {
			showToast("请输入正确的手机号");
			return;
		}
		// The account service is asked first, so a number already taken never gets a code.
		HttpClientFactory
				.createService(this, "https://account.example", ApiService.class)
				.checkUsername("phone", phone)
				.compose(SchedulerTransformers.ioToMain())
				.subscribe(new LoadingApiObserver<String>(this, new CompositeDisposable()) {
					@Override
					public void onSuccess( String result ) {
						try {
							// "data" is true when an account already uses this phone number.
							if (new JSONObject(result).optBoolean("data")) {
								showToast("该手机号已注册");
								return;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// An unreadable reply sends no code and shows nothing.
							return;
						}
						// The 60-second countdown starts before the send result is known. The
						// button stays disabled even when sending fails.
						new VerificationCodeTimer(vfcodeTv, 60000, 1000).start();
						presenter.sendVerificationCode(phone);
					}

					@Override
					public void onFailure( Throwable e, String message ) {
						showToast(message);
					}
				});
	}

	private void register() {
		String phone = phoneEt.getText().toString().trim();
		String code = codeEt.getText().toString().trim();
		if (!PhoneUtils.isMobileNumber(phone)) {
			showToast("请输入正确的手机号");
			return;
		}
		// Only the length is checked here, not that the code is all digits.
		if (code.length() != 6) {
			showToast("请输入6位验证码");
			return;
		}
		// There is no separate sign-up call. This logs in with the code, and onLoginSuccess
		// follows as for a login.
		presenter.loginWithVerificationCode(phone, code);
	}

	@Override
	public void onPresenterReady() {
		// The presenter reports back through the LoginContract.View methods below.
		presenter.attach(this, model);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_register;
	}

	@Override
	public void initData() {

	}

	@Override
	public void onLoginSuccess() {
		Intent intent = new Intent(this, MainActivity.class);
		// The login screen below is dropped too, so back does not return to it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	@Override
	public void showSendCodeSuccess() {
		showToast("短信验证码已发送");
	}

	@Override
	public void showSendCodeFailed( String error ) {
		showToast(error);
	}

	@Override
	public void showVerificationCodeError( String error ) {
		showToast(error);
	}

	@Override
	public void onResult( String error ) {
		// Any other message from the presenter is shown as it comes.
		showToast(error);
	}
}
