/*
 * First screen of password recovery. It sends a verification-code request for the typed phone
 * number to the account service. On success it opens ForgetPswResetActivity with that number in
 * the "phone" extra. On failure it shows the server message as a toast and stays on this screen.
 */
package com.teltedor.zqbang.refactor.biz.login.activity;

import android.content.Intent;
import android.widget.EditText;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.api.service.ApiService;
import com.teltedor.zqbang.base.view.BaseActivity;
import com.teltedor.zqbang.rx.LoadingApiObserver;
import com.teltedor.zqbang.rx.SchedulerTransformers;
import com.brasavik.common.http.HttpClientFactory;

/**
 * <pre>
 *     desc   : 忘记密码第一步
 * </pre>
 */
public class ForgetPswConfirmActivity extends BaseActivity {

	private EditText phoneEt;

	@Override
	public void initListeners() {
		initBackButton();
		setToolbarTitle("忘记密码");
		phoneEt = findViewById(R.id.pwd_forget_confirm_et_phone);
		// The number is not checked on this screen; whatever has been typed is sent.
		findViewById(R.id.tv_next_step).setOnClickListener(v -> sendVerifyCode());
	}

	private void sendVerifyCode() {
		HttpClientFactory
				.createService(this, "https://account.example", ApiService.class)
				.getVerifyCode(phoneEt.getText().toString())
				.compose(SchedulerTransformers.ioToMain())
				.subscribe(new LoadingApiObserver<String>(this, new io.reactivex.disposables.CompositeDisposable()) {

					@Override
					public void onSuccess( String result ) {
						showToast("短信验证码已发送");
						Intent intent = new Intent(ForgetPswConfirmActivity.this, ForgetPswResetActivity.class);
						// The field is read again when the request succeeds, so an edit made while
						// the request is pending is the value passed on.
						intent.putExtra("phone", phoneEt.getText().toString());
						startActivity(intent);
					}

					@Override
					public void onFailure( Throwable e, String message ) {
						showToast(message);
					}
				});
	}

	@Override
	public void onPresenterReady() {

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_pwd_forget_confirm;
	}

	@Override
	public void initData() {

	}
}
