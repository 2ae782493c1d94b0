// Stand-in for Tencent YSDK (not served by any registry; a sign-in and billing service). It keeps one
// sign-in record in memory, makes its ids and tokens itself, answers on the main thread, and answers
// every recharge unpaid unless a test sets nextPayRet. The lifecycle calls have nothing to do here.
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;

import java.util.UUID;

public class YSDKApi {
	/** Nobody signed in, or the sign-in expired. */
	static final int FLAG_NOT_LOGGED_IN = 3100;

	/** The listeners the app registered; a test reads them to do YSDK's part (wake-ups, crashes). */
	public static UserListener userListener;
	public static BuglyListener buglyListener;
	/** The answer of the next recharge; only a test sets it. Null: unpaid. */
	public static PayRet nextPayRet;

	private static UserLoginRet record;
	private static final Handler main = new Handler(Looper.getMainLooper());

	public static void onCreate(Activity activity) {
	}

	public static void setUserListener(UserListener listener) {
		userListener = listener;
	}

	public static void setBuglyListener(BuglyListener listener) {
		buglyListener = listener;
	}

	/** Posts the stored sign-in state once, as a just-started app expects it. */
	public static void handleIntent(Intent intent) {
		postLoginState();
	}

	private static void postLoginState() {
		main.post(new Runnable() {
			@Override
			public void run() {
				UserLoginRet ret = new UserLoginRet();
				getLoginRecord(ret);
				userListener.OnLoginNotify(ret);
			}
		});
	}

	public static void login(ePlatform platform) {
		String id = newToken().toUpperCase();
		UserLoginRet ret = new UserLoginRet();
		ret.flag = 0;
		ret.platform = number(platform);
		ret.open_id = id;
		ret.accessToken = newToken();
		ret.payToken = newToken();
		ret.pf = "standin-" + platform.name().toLowerCase();
		ret.pf_key = Integer.toHexString(id.hashCode());
		record = ret;
		postLoginState();
	}

	/** 1 QQ, 2 WeChat, 0 none. */
	private static int number(ePlatform platform) {
		return platform == ePlatform.QQ ? 1 : platform == ePlatform.WX ? 2 : 0;
	}

	private static String newToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	public static void getLoginRecord(UserLoginRet ret) {
		if (record == null) {
			ret.flag = FLAG_NOT_LOGGED_IN;
			return;
		}
		ret.flag = record.flag;
		ret.platform = record.platform;
		ret.open_id = record.open_id;
		ret.accessToken = record.accessToken;
		ret.payToken = record.payToken;
		ret.pf = record.pf;
		ret.pf_key = record.pf_key;
	}

	public static void logout() {
		record = null;
	}

	/** Answers with the signed-in user where someone is signed in on that platform. */
	public static void queryUserInfo(ePlatform platform) {
		final UserRelationRet ret = new UserRelationRet();
		ret.platform = number(platform);
		if (record != null && record.platform == ret.platform) {
			PersonInfo person = new PersonInfo();
			person.openId = record.open_id;
			person.nickName = "player_" + record.open_id.substring(0, 6);
			ret.persons.add(person);
			ret.msg = "success";
		} else {
			ret.flag = FLAG_NOT_LOGGED_IN;
			ret.msg = "not logged in on this platform";
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				userListener.OnRelationNotify(ret);
			}
		});
	}

	/** Billing: the answer is unpaid (ret 0, payState 1) unless a test set nextPayRet. */
	public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData,
			String ysdkExt, final PayListener listener) {
		PayRet answer = nextPayRet;
		nextPayRet = null;
		if (answer == null) {
			answer = new PayRet();
			answer.payState = 1;
			answer.flag = 1;
		}
		final PayRet ret = answer;
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.OnPayNotify(ret);
			}
		});
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public static void onRestart(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}
}
