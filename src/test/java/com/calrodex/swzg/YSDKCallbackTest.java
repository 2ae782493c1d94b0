/*
 * Plays YSDK's part by calling the UserListener and BuglyListener that the activity registered
 * with YSDKApi, and checks the toasts, the login popup and the game page URL that follow.
 */
package com.calrodex.swzg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.WakeupRet;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class YSDKCallbackTest extends AppTestBase {

	/**
	 * Builds the page URL from the stored record; the platform check fails at once when the record
	 * belongs to another platform.
	 */
	private String expectedUrl(int platform) {
		UserLoginRet ret = new UserLoginRet();
		YSDKApi.getLoginRecord(ret);
		assertEquals(platform, ret.platform);
		return "file:///android_asset/www/index.html?channel=micappbao&td_channelid=micappbao&openid=" + ret.open_id
				+ "&openkey=" + ret.getAccessToken() + "&paykey=" + ret.getPayToken() + "&pf=" + ret.pf
				+ "&pfkey=" + ret.pf_key + "&platform=" + platform;
	}

	@Test
	public void qqSignInLoadsTheGamePageAndLoginThenDoesNothing() {
		start();
		idle(600);
		popup().getContentView().findViewById(R.id.login_qq).performClick();
		// The signing-in toast shows at the click, before the posted login answer runs.
		assertEquals("登录中……", toast());
		idle(600);
		assertEquals("登录成功", toast());
		assertFalse(popup().isShowing());
		String url = expectedUrl(1);
		assertEquals(url, loadedUrl());

		// Had Login(2) started a WeChat sign-in, the record would now hold platform 2 and
		// expectedUrl(1) would fail; its new tokens would also change the URL.
		activity.Login(2);
		idle(600);
		assertEquals(url, expectedUrl(1));
	}

	@Test
	public void weChatSignInLoadsTheGamePageOnPlatform2() {
		signIn(R.id.login_wechat);
		assertEquals("登录成功", toast());
		assertEquals(expectedUrl(2), loadedUrl());
	}

	@Test
	public void failedOrCancelledSignInToastsAndShowsThePopupAgain() {
		start();
		idle(600);
		Object[][] cases = {
				{1001, "用户取消授权，请重试"}, {1002, "QQ登录失败，请重试"}, {1003, "QQ登录异常，请重试"},
				{1004, "手机未安装手Q，请安装后重试"}, {1005, "手机手Q版本太低，请升级后重试"},
				{2000, "手机未安装微信，请安装后重试"}, {2001, "手机微信版本太低，请升级后重试"},
				{2002, "用户取消授权，请重试"}, {2003, "用户取消授权，请重试"}, {2004, "微信登录失败，请重试"},
				{3100, "您尚未登录或者之前的登录已过期，请重试"}, {4242, "LoginFail4242"}};
		for (Object[] c : cases) {
			// Dismissing first makes isShowing prove that this flag showed the popup again.
			popup().dismiss();
			// Only flag is set; a flag outside the table is shown as LoginFail followed by the
			// number.
			YSDKApi.userListener.OnLoginNotify(login((Integer) c[0]));
			assertEquals(c[1], toast());
			idle(600);
			assertTrue("flag " + c[0], popup().isShowing());
		}

		popup().dismiss();
		int toasts = ShadowToast.shownToastCount();
		// Flag 3101 gets neither a toast nor the popup.
		YSDKApi.userListener.OnLoginNotify(login(3101));
		idle(600);
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertFalse(popup().isShowing());
	}

	@Test
	public void wakeUpNotices() {
		start();
		idle(600);
		int toasts = ShadowToast.shownToastCount();
		popup().dismiss();
		// Flags 3302 and 3303 change nothing on screen, while 3301 asks for a sign-in, and 0
		// toasts at once and leaves no popup showing.
		YSDKApi.userListener.OnWakeupNotify(wakeup(3302));
		YSDKApi.userListener.OnWakeupNotify(wakeup(3303));
		idle(600);
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertFalse(popup().isShowing());

		YSDKApi.userListener.OnWakeupNotify(wakeup(3301));
		idle(600);
		assertEquals("Wakeup_NeedUserLogin", toast());
		assertTrue(popup().isShowing());

		YSDKApi.userListener.OnWakeupNotify(wakeup(0));
		assertEquals("登出成功", toast());
		assertFalse(popup().isShowing());
	}

	@Test
	public void crashReportExtras() {
		start();
		// The message ends with the current time as year-month-day hour:minute:second; the extra
		// data is null.
		assertTrue(YSDKApi.buglyListener.OnCrashExtMessageNotify().matches(
				"new Upload extra crashing message for bugly on \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertNull(YSDKApi.buglyListener.OnCrashExtDataNotify());
	}

	private static UserLoginRet login(int flag) {
		UserLoginRet ret = new UserLoginRet();
		ret.flag = flag;
		return ret;
	}

	private static WakeupRet wakeup(int flag) {
		WakeupRet ret = new WakeupRet();
		ret.flag = flag;
		return ret;
	}
}
