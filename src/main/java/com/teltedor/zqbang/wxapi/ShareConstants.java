package com.teltedor.zqbang.wxapi;

/**
 * Transaction marks of the share requests.
 */
public class ShareConstants {
	/**
	 * Transaction mark for Weibo shares, distinct from WXEntryActivity's marks.
	 */
	public static final String WEIBO_SHARE_TRANSACTION = "weibo_share";
}
