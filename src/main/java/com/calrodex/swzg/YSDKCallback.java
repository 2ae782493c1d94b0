/*
 * Receives login, wakeup and relation results and crash-report hooks from the YSDK user and Bugly
 * listener interfaces, and passes each outcome on to MainActivity. The constructor stores the
 * activity in a static field that every notification method dereferences, so an instance must be
 * built with a MainActivity before any callback arrives. Login flags become success, cancel,
 * failure or expiry calls with a user-facing message. Relation results are flattened into a single
 * text block.
 */
package com.calrodex.swzg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;

import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.text.SimpleDateFormat;
import java.util.Date;

public class YSDKCallback implements UserListener, BuglyListener {

	/**
	 * Static, so the activity from the most recently constructed instance is the one that every
	 * instance notifies.
	 */
	public static MainActivity mainActivity;
	
	public  YSDKCallback(Activity activity) {
		// The cast throws ClassCastException when the activity is not a MainActivity.
		mainActivity = (MainActivity) activity;
	}

	/**
	 * 登录回调，根据flag通知MainActivity
	 */
	@Override
	public void OnLoginNotify(UserLoginRet ret) {
		Log.i(MainActivity.LOG_TAG, "called");
		Log.i(MainActivity.LOG_TAG, "ret.flag" + ret.flag);
		
		Log.i(MainActivity.LOG_TAG, ret.toString());
		// Flags 1001 and 2002 go to LoginCancel, and 3100 goes to LoginOutDate. Flag 3101 produces
		// no call at all. Any unlisted flag reaches LoginFailed as "LoginFail" followed by the
		// number, so 9999 gives "LoginFail9999".
		switch (ret.flag) {
		case 0:
			mainActivity.LoginSuccess();
			break;
		case 1001:
			mainActivity.LoginCancel("用户取消授权，请重试");
			break;
		case 1002:
			mainActivity.LoginFailed("QQ登录失败，请重试");
			break;
		case 1003:
			mainActivity.LoginFailed("QQ登录异常，请重试");
			break;
		case 1004:// 手机未安装手Q
			mainActivity.LoginFailed("手机未安装手Q，请安装后重试");
			break;
		case 1005:// 手机手Q版本太低
			mainActivity.LoginFailed("手机手Q版本太低，请升级后重试");
			break;
		case 2000:// 手机未安装微信
			mainActivity.LoginFailed("手机未安装微信，请安装后重试");
			break;
		case 2001:// 手机微信版本太低
			mainActivity.LoginFailed("手机微信版本太低，请升级后重试");
			break;
		case 2002:
			mainActivity.LoginCancel("用户取消授权，请重试");
			break;
		case 2003:
			mainActivity.LoginFailed("用户取消授权，请重试");
			break;
		case 2004:
			mainActivity.LoginFailed("微信登录失败，请重试");
			break;
		case 3100:
			mainActivity.LoginOutDate("您尚未登录或者之前的登录已过期，请重试");
			break;
		case 3101:
			break;
		default:
			mainActivity.LoginFailed("LoginFail" + ret.flag);
			break;
		}

	}

	/** 唤醒回调，flag为3302时不做处理 */
	@Override
	public void OnWakeupNotify(WakeupRet ret) {
		Log.d(MainActivity.LOG_TAG, "called");
		Log.d(MainActivity.LOG_TAG, "flag:" + ret.flag);
		Log.d(MainActivity.LOG_TAG, "msg:" + ret.msg);
		Log.d(MainActivity.LOG_TAG, "platform:" + ret.platform);
		
		// Flag 3302 does nothing and 3303 only logs. Flag 3301 reports a failed login. Every other
		// flag, 0 included, is handled as a logout.
		if (3302 != ret.flag) {
			if (ret.flag == 3303) {
				Log.d(MainActivity.LOG_TAG, "diff account");
			} else if (ret.flag == 3301) {
				Log.d(MainActivity.LOG_TAG, "need login");
				mainActivity.LoginFailed("Wakeup_NeedUserLogin");
			} else {
				Log.d(MainActivity.LOG_TAG, "logout");
				mainActivity.LogoutSuccess();
			}
		}
	}

	/** 用户关系链查询回调 */
	@Override
	public void OnRelationNotify(UserRelationRet relationRet) {
		String result = "";

		result += "flag:" + relationRet.flag + "\n";
		result += "msg:" + relationRet.msg + "\n";
		result += "platform:" + relationRet.platform + "\n";
		// Only the first person is reported, even when several are returned. A null or empty list
		// adds a fixed marker line instead of the user fields.
		if (relationRet.persons != null && relationRet.persons.size() > 0) {
			PersonInfo info = relationRet.persons.firstElement();
			String name = "nick_name: " + info.nickName + "\n";
			String openId = "open_id: " + info.openId + "\n";
			String userId = "userId: " + info.userId + "\n";
			String gender = "gender: " + info.gender + "\n";
			String smallPic = "picture_small: " + info.pictureSmall + "\n";
			String mediumPic = "picture_middle: " + info.pictureMiddle + "\n";
			String largePic = "picture_large: " + info.pictureLarge + "\n";
			String province = "provice: " + info.province + "\n";
			String city = "city: " + info.city + "\n";
			String country = "country: " + info.country + "\n";
			result += "UserInfoResponse json: \n" + name + openId + userId
					+ gender + smallPic + mediumPic + largePic + province + city
					+ country;
		} else {
			result += "relationRet.persons is bad";
		}
		Log.d(MainActivity.LOG_TAG, "OnRelationNotify" + result);
		// MainActivity gets the assembled text, not the structured result.
		mainActivity.queryUserInfoReturn(result);
	}

	@SuppressLint("NewApi") 
	@Override
	public String OnCrashExtMessageNotify() {
		Log.d(MainActivity.LOG_TAG, "OnCrashExtMessageNotify called");
        final  Date nowTime = new Date();
        // The pattern is applied in the device's default locale and time zone.
        final  SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return "new Upload extra crashing message for bugly on " + time.format(nowTime);
	}

	@Override
	public byte[] OnCrashExtDataNotify() {
		// Supplies no extra binary data for crash reports.
		return null;
	}
	
}
