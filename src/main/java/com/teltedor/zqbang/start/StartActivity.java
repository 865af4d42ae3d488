package com.teltedor.zqbang.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.teltedor.zqbang.branch.activity.ConstructionCaseDetailActivity;
import com.teltedor.zqbang.home.activity.MainActivity;
import com.teltedor.zqbang.refactor.biz.article.ArticlePushActivity;
import com.teltedor.zqbang.refactor.biz.login.LoginHelper;
import com.teltedor.zqbang.refactor.biz.login.activity.LoginActivity;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher: opens the main screen when a login is stored, the login screen otherwise. A tapped
 * push notification's "push" extra then opens what the push points at over the main screen, as
 * the message list does.
 */
public class StartActivity extends Activity {

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);
		boolean loggedIn = LoginHelper.isLoggedIn();
		// The start screen is opened first, so a pushed screen lands above it.
		startActivity(new Intent(this, loggedIn ? MainActivity.class : LoginActivity.class));
		// While logged out a push is ignored, and only the login screen opens.
		if (loggedIn) {
			openPush(getIntent().getStringExtra("push"));
		}
		// Finished so that back never returns to this launcher.
		finish();
	}

	private void openPush(String push) {
		if (push == null) {
			return;
		}
		try {
			UMessage message = new UMessage(new JSONObject(push));
			String type = message.extra == null ? null : message.extra.get("messageType");
			// Any other type, or a missing id, opens nothing beyond the main screen.
			if ("TWEETS".equals(type) && !TextUtils.isEmpty(message.extra.get("messageId"))) {
				ArticlePushActivity.start(this, message.title, message.extra.get("messageId"));
			} else if ("BUILD_SITE_AUDIT".equals(type) && !TextUtils.isEmpty(message.extra.get("bid"))) {
				Intent intent = new Intent(this, ConstructionCaseDetailActivity.class);
				intent.putExtra("id", Integer.valueOf(message.extra.get("bid")).intValue());
				startActivity(intent);
			}
		} catch (JSONException ignore) {
		}
	}
}
