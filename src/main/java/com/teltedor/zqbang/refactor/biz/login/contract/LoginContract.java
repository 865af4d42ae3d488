package com.teltedor.zqbang.refactor.biz.login.contract;

import com.teltedor.zqbang.callback.StringCallback;
import com.teltedor.zqbang.base.model.BaseModel;
import com.teltedor.zqbang.base.presenter.BasePresenter;

/**
 * <pre>
 *     desc   : 登录Contract
 * </pre>
 */
public interface LoginContract {

	/**
	 * Callbacks the login screen implements. onResult, inherited from StringCallback, carries
	 * login errors.
	 */
	interface View extends StringCallback {
		/**
		 * 登录成功
		 */
		void onLoginSuccess();

		/**
		 * 显示发送验证码成功
		 */
		void showSendCodeSuccess();

		/**
		 * 显示发送验证码失败
		 *
		 * @param error 错误日志
		 */
		void showSendCodeFailed( String error );

		/**
		 * 显示验证码错误
		 *
		 * @param error 错误日志
		 */
		void showVerificationCodeError( String error );
	}

	/**
	 * Presenter driving password login, code login and code sending for a View.
	 */
	abstract class Presenter extends BasePresenter<View, BaseModel> {
		/**
		 * 密码登录
		 *
		 * @param account  手机号
		 * @param password 密码
		 */
		public abstract void loginWithPassword( String account, String password );

		/**
		 * 验证码登录
		 *
		 * @param account          手机号
		 * @param verificationCode 验证码
		 */
		public abstract void loginWithVerificationCode( String account, String verificationCode );

		/**
		 * 发送验证码
		 *
		 * @param account 手机号
		 */
		public abstract void sendVerificationCode( String account );
	}
}
