/*
 * Drives GameSdkPlugin through the Cordova bridge in AppTestBase.exec after a sign-in. It checks
 * both the reply exec returns at once and what comes later: toasts, and JavaScript run in the web
 * view once idle(0) handles the posted YSDK answer.
 */
package com.calrodex.swzg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class GameSdkPluginTest extends AppTestBase {
	/**
	 * Cordova's encoded reply: S for success, 0 for no kept callback, status 1 (OK), the callback
	 * id exec sends, then the string payload finish.
	 */
	private static final String FINISH = "S01 GameSdkPlugin1 sfinish";
	/**
	 * One array element, a string that is itself JSON holding saveValue 60.
	 */
	private static final String PAY_60 = "[\"{\\\"saveValue\\\":\\\"60\\\"}\"]";

	@Test
	public void queryUserInfoHandsTheSignedInUserToThePage() throws Exception {
		signIn(R.id.login_qq);
		UserLoginRet ret = new UserLoginRet();
		YSDKApi.getLoginRecord(ret);
		assertTrue(exec("queryUserInfo", "[\"info\"]").endsWith(FINISH));
		// The user info answer is posted to the main looper, so the page gets nothing until it
		// runs.
		idle(0);
		String js = evaluatedJs();
		assertTrue(js, js.startsWith("queryUserInfoReturn(\"flag:0\\nmsg:"));
		assertTrue(js, js.contains("\\nplatform:1\\nUserInfoResponse json: \\n"));
		assertTrue(js, js.contains("open_id: " + ret.open_id + "\\n"));
	}

	@Test
	public void loginActionPrintsItsArgumentsAndFinishes() throws Exception {
		signIn(R.id.login_qq);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The exact match below shows the action prints its raw argument text with no line end;
		// the finally restores the console even when exec throws.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			assertTrue(exec("login", "[\"page\"]").endsWith(FINISH));
		} finally {
			System.setOut(out);
		}
		assertEquals("[\"page\"]", printed.toString("UTF-8"));
	}

	@Test
	public void payAnswersUnpaidPaidOrFailed() throws Exception {
		signIn(R.id.login_qq);
		exec("pay", PAY_60);
		idle(0);
		assertEquals("支付取消", toast());
		assertEquals("cordova.callbackFromNative('GameSdkPlugin1',false,9,[\"{\\\"ret\\\":0,\\\"flag\\\":1}\"],false);", evaluatedJs());

		// recharge clears nextPayRet on each call, so each recharge needs its own; an all-zero
		// PayRet is read as paid.
		YSDKApi.nextPayRet = new PayRet();
		exec("pay", PAY_60);
		idle(0);
		assertEquals("支付成功", toast());
		assertEquals("cordova.callbackFromNative('GameSdkPlugin1',true,1,[\"success\"],false);", evaluatedJs());

		YSDKApi.nextPayRet = new PayRet();
		YSDKApi.nextPayRet.ret = 1;
		YSDKApi.nextPayRet.flag = 4001;
		exec("pay", PAY_60);
		idle(0);
		assertEquals("用户支付失败", toast());
		assertTrue(evaluatedJs(), evaluatedJs().contains("{\\\"ret\\\":1,\\\"flag\\\":4001}"));
	}

	@Test
	public void badArgumentsGetTheJsonErrorOrNoReply() throws Exception {
		signIn(R.id.login_qq);
		String before = toast();
		String noValue = exec("pay", "[\"{\\\"amount\\\":60}\"]");
		idle(0);
		assertEquals(before, toast());
		assertEquals("", noValue == null ? "" : noValue);

		String jsonError = exec("queryUserInfo", "[]");
		// F08 is a failure with status 8, Cordova's JSON error; an empty array and a non-JSON
		// string get that same reply.
		assertTrue(jsonError, jsonError.contains("F08 GameSdkPlugin1"));
		idle(0);
		assertEquals(null, evaluatedJs());
		assertEquals(jsonError, exec("pay", "[]"));
		assertEquals(jsonError, exec("pay", "[\"not json\"]"));
	}

	@Test
	public void logoutShowsThePopupAndANewSignInWorks() throws Exception {
		signIn(R.id.login_qq);
		String firstUrl = loadedUrl();
		exec("logout", "[]");
		assertEquals("登出中…", toast());
		idle(600);
		assertTrue(popup().isShowing());

		tap(R.id.login_wechat);
		assertEquals("登录成功", toast());
		assertTrue(loadedUrl().endsWith("&platform=2"));
		assertNotEquals(firstUrl, loadedUrl());
	}
}
