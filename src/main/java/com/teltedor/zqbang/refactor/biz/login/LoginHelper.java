/*
 * Fetches the current user from the biz service, maps the response's "data" object onto a
 * LoginModel, stores selected fields in ZqbPreferences and reports the outcome through
 * LoginCallback. login sends the request and passes the raw string to parseLoginModel.
 * parseLoginModel saves the model through saveLoginInfo and then returns it. saveLoginInfo calls
 * clearLoginInfo before writing, so the twelve keys written and the twelve removed must stay in
 * step. isLoggedIn and its two helpers read TokenStorage and SessionHolder rather than these
 * preferences; getUserId reads back the stored userId.
 */
package com.teltedor.zqbang.refactor.biz.login;

import android.content.Context;
import android.text.TextUtils;

import com.teltedor.zqbang.api.service.ApiService;
import com.teltedor.zqbang.refactor.biz.login.model.LoginModel;
import com.teltedor.zqbang.rx.LoadingApiObserver;
import com.teltedor.zqbang.rx.SchedulerTransformers;
import com.teltedor.zqbang.util.JsonUtil;
import com.teltedor.zqbang.util.ZqbPreferences;
import com.brasavik.common.http.HttpClientFactory;
import com.brasavik.common.storage.SessionHolder;
import com.brasavik.common.storage.TokenStorage;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginHelper {

	public static void login( Context context, LoginCallback callback ) {
		HttpClientFactory
				.createService(context, "https://biz.example", ApiService.class)
				.initUser()
				.compose(SchedulerTransformers.ioToMain())
				.subscribe(new LoadingApiObserver<String>(context, new io.reactivex.disposables.CompositeDisposable()) {
					@Override
					public void onSuccess( String result ) {
						try {
							LoginModel model = parseLoginModel(context, result);
							// A null callback only skips the notification: the result has already
							// been parsed and saved by this point.
							if (callback != null) {
								callback.onLoginSuccess(model);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure( Throwable e, String message ) {
						if (callback != null) {
							// A null or empty message is replaced by a fixed "wrong username or
							// password" text, so onLoginFailure always receives a non-empty
							// string.
							callback.onLoginFailure(TextUtils.isEmpty(message) ? "用户名或密码错误" : message);
						}
					}
				});
	}

	/**
	 * Expects a top-level "data" object. If it is absent, getJSONObject throws JSONException.
	 */
	public static LoginModel parseLoginModel( Context context, String res ) throws JSONException {
		JSONObject user = new JSONObject(res).getJSONObject("data");
		// The data object is serialised back to text so that JsonUtil can map it onto LoginModel.
		LoginModel model = JsonUtil.fromJson(user.toString(), LoginModel.class);
		// companyTypeEnumSet is copied as raw text; optString returns an empty string instead of
		// throwing when the key is missing.
		model.setCompanyTypeEnum(user.optString("companyTypeEnumSet"));

		// Saving happens inside the parse, so every caller of parseLoginModel also overwrites the
		// stored login fields.
		saveLoginInfo(context, model);

		return model;
	}

	public static void saveLoginInfo( Context context, LoginModel user ) {
		// Clearing first means a previous user's values do not survive. A key added below must
		// also be added to clearLoginInfo.
		clearLoginInfo(context);
		ZqbPreferences.putString(context, "username", user.getUsername());
		ZqbPreferences.putString(context, "mobilephone", user.getMobilephone());
		ZqbPreferences.putString(context, "name", user.getName());
		ZqbPreferences.putInt(context, "companyId", user.getCompanyId());
		ZqbPreferences.putString(context, "companystate", user.getCompanystate());
		ZqbPreferences.putString(context, "companyType", user.getCompanyTypeEnum());
		ZqbPreferences.putString(context, "expire", user.getExpire());
		ZqbPreferences.putInt(context, "userId", user.getUserId());
		ZqbPreferences.putString(context, "role", user.getRole());
		ZqbPreferences.putString(context, "packageName", user.getPackageName());
		// The model's via value is stored under the key "cover", and readers must use that key.
		ZqbPreferences.putString(context, "cover", user.getVia());
		ZqbPreferences.putInt(context, "bizUserId", user.getBizUserId());
	}

	public static void clearLoginInfo( Context context ) {
		ZqbPreferences.remove(context, "username");
		ZqbPreferences.remove(context, "mobilephone");
		ZqbPreferences.remove(context, "name");
		ZqbPreferences.remove(context, "companyId");
		ZqbPreferences.remove(context, "companystate");
		ZqbPreferences.remove(context, "companyType");
		ZqbPreferences.remove(context, "expire");
		ZqbPreferences.remove(context, "userId");
		ZqbPreferences.remove(context, "role");
		ZqbPreferences.remove(context, "packageName");
		ZqbPreferences.remove(context, "cover");
		ZqbPreferences.remove(context, "bizUserId");
	}

	public static boolean hasAccessToken() {
		// TextUtils.isEmpty treats both null and "" as no token.
		return !TextUtils.isEmpty(TokenStorage.getToken("access_token"));
	}

	public static boolean hasStoredAccount() {
		return !TextUtils.isEmpty(SessionHolder.getAccount());
	}

	/**
	 * Both a token and a stored account are required; neither comes from the fields written by
	 * saveLoginInfo.
	 */
	public static boolean isLoggedIn() {
		return hasAccessToken() && hasStoredAccount();
	}

	public static String getUserId( Context context ) {
		// When no userId has been saved, the default 0 makes this return the string "0" rather
		// than null.
		return String.valueOf(ZqbPreferences.getInt(context, "userId", 0));
	}

	/**
	 * Success carries a model that has already been saved; failure carries a non-empty message.
	 */
	public interface LoginCallback {
		void onLoginSuccess( LoginModel model );

		void onLoginFailure( String errorMsg );
	}
}
