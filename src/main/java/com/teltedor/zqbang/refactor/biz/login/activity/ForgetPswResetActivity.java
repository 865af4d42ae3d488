/*
 * Second recovery step. It takes the code and the new password twice, checks that the two
 * passwords match, then posts the phone number, new password and code to the account service. The
 * number comes from the "phone" extra set by ForgetPswConfirmActivity, so a start without that
 * extra sends null. On success it opens ForgetPswSuccessActivity without finishing this screen.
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
 *     desc   : 忘记密码第二步
 * </pre>
 */
public class ForgetPswResetActivity extends BaseActivity {

	private EditText verifyCodeEt;
	private EditText newPwdEt;
	private EditText newPwdConfirmEt;

	@Override
	public void initListeners() {
		initBackButton();
		setToolbarTitle("忘记密码");
		// The listener is registered before the fields are bound; a click can only arrive after
		// initListeners has returned, so the fields are set by then.
		findViewById(R.id.tv_next_step).setOnClickListener(v -> submitNewPassword());
		verifyCodeEt = findViewById(R.id.forget_pwd_et_verifycode);
		newPwdEt = findViewById(R.id.forget_pwd_et_new_pwd);
		newPwdConfirmEt = findViewById(R.id.forget_pwd_et_new_pwd_confirm);
	}

	/**
	 * Uses the phone number from the previous step's intent, not from any field on this screen.
	 * Nothing is sent while the confirm field differs from the new password.
	 */
	private void submitNewPassword() {
		// The comparison is exact and untrimmed, and empty equals empty, so two blank fields pass
		// this check.
		if (!newPwdEt.getText().toString().equals(newPwdConfirmEt.getText().toString())) {
			showToast("两次输入的密码不一致");
			return;
		}
		HttpClientFactory
				.createService(this, "https://account.example", ApiService.class)
				.resetPassword(
						getIntent().getStringExtra("phone"),
						newPwdEt.getText().toString(),
						verifyCodeEt.getText().toString())
				.compose(SchedulerTransformers.ioToMain())
				.subscribe(new LoadingApiObserver<String>(this, new io.reactivex.disposables.CompositeDisposable()) {
					@Override
					public void onSuccess( String result ) {
						startActivity(new Intent(ForgetPswResetActivity.this, ForgetPswSuccessActivity.class));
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
		return R.layout.activity_forget_psw_reset;
	}

	@Override
	public void initData() {

	}
}
