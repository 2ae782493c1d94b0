package com.calrodex.swzg;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.tencent.ysdk.api.YSDKApi;

import java.time.Duration;

import org.apache.cordova.ExposedJsApi;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Starts the app as Android does and drives it as the player and the page do. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;
	private int bridgeSecret = -1;

	@Before
	public void nobodySignedIn() {
		YSDKApi.logout();
		YSDKApi.nextPayRet = null;
	}

	/** Launches MainActivity as Android's launcher does and lets YSDK report the stored state. */
	protected void start() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
		controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
		activity = controller.get();
		bridgeSecret = -1;
		idle(0);
	}

	/** Starts the app with nobody signed in and signs in from the popup's button. */
	protected void signIn(int button) {
		start();
		idle(600);
		tap(button);
	}

	protected static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps a button of the login popup and lets the sign-in finish. */
	protected static void tap(int id) {
		popup().getContentView().findViewById(id).performClick();
		idle(600);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected WebView webView() {
		return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	protected String loadedUrl() {
		return shadowOf(webView()).getLastLoadedUrl();
	}

	protected String evaluatedJs() {
		return shadowOf(webView()).getLastEvaluatedJavascript();
	}

	/** Calls the plugin as the page's cordova.js does; returns the replies that exec hands back. */
	protected String exec(String action, String args) throws Exception {
		WebView web = webView();
		ShadowWebView shadow = shadowOf(web);
		if (bridgeSecret < 0) {
			String url = shadow.getLastLoadedUrl();
			shadow.getWebViewClient().onPageStarted(web, url, null);
			shadow.getWebViewClient().onPageFinished(web, url);
			JsPromptResult prompt = new JsPromptResult(new JsResult.ResultReceiver() {
				@Override
				public void onJsResultComplete(JsResult result) {
				}
			});
			shadow.getWebChromeClient().onJsPrompt(web, url, "", "gap_init:3", prompt);
			bridgeSecret = Integer.parseInt(prompt.getStringResult());
		}
		ExposedJsApi bridge = (ExposedJsApi) shadow.getJavascriptInterface("_cordovaNative");
		return bridge.exec(bridgeSecret, "GameSdkPlugin", action, "GameSdkPlugin1", args);
	}
}
