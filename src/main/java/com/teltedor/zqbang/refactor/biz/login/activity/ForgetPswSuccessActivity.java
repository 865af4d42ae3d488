package com.teltedor.zqbang.refactor.biz.login.activity;

import android.content.Intent;
import android.view.View;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.base.view.BaseActivity;

/**
 * <pre>
 *     desc   : 忘记密码第三步
 * </pre>
 */
public class ForgetPswSuccessActivity extends BaseActivity {

	@Override
	public void initListeners() {
		// Unlike the earlier recovery steps, this screen has no back button.
		setToolbarTitle("忘记密码");
		// The single button opens LoginActivity; finish is not called, so this screen stays
		// beneath it.
		findViewById(R.id.tv_next_step).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				startActivity(new Intent(ForgetPswSuccessActivity.this, LoginActivity.class));
			}
		});
	}

	@Override
	public void onPresenterReady() {

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_forget_psw_success;
	}

	@Override
	public void initData() {

	}
}
