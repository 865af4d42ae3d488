package com.teltedor.zqbang.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.teltedor.zqbang.home.activity.MainActivity;
import com.teltedor.zqbang.refactor.biz.login.LoginHelper;
import com.teltedor.zqbang.refactor.biz.login.activity.LoginActivity;

/**
 * Launcher: opens the main screen when a login is stored, the login screen otherwise. A tapped
 * push notification's "push" extra is passed on.
 */
public class StartActivity extends Activity {

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, LoginHelper.isLoggedIn() ? MainActivity.class : LoginActivity.class);
		intent.putExtra("push", getIntent().getStringExtra("push"));
		startActivity(intent);
		finish();
	}
}
