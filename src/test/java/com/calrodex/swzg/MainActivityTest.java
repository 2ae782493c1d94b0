/*
 * Checks how MainActivity starts with and without a stored sign-in, its back key, and how it
 * passes lifecycle and new intents to YSDKApi, through toasts, the latest popup and the loaded
 * URL.
 */
package com.calrodex.swzg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {
	private static final String NOT_SIGNED_IN = "您尚未登录或者之前的登录已过期，请重试";

	@Test
	public void startWithNobodySignedInShowsTheLoginPopupHalfASecondAfterTheToast() {
		start();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		assertEquals(NOT_SIGNED_IN, toast());
		// The toast comes from the login state posted at start, but the popup waits for a delay
		// that idle(600) covers.
		assertNull(popup());
		idle(600);
		assertTrue(popup().isShowing());
		assertNotNull(popup().getContentView().findViewById(R.id.login_qq));
		assertNotNull(popup().getContentView().findViewById(R.id.login_wechat));
	}

	@Test
	public void startWhileSignedInLoadsTheGamePageAtOnce() {
		signIn(R.id.login_qq);
		String openId = Uri.parse(loadedUrl()).getQueryParameter("openid");
		// YSDKApi keeps its record in a static field, so the sign-in outlives this activity and
		// the next start reads it back.
		controller.pause().stop().destroy();

		start();
		assertEquals(openId, Uri.parse(loadedUrl()).getQueryParameter("openid"));
		// popup() still returns the first activity's dismissed popup, so not showing means no new
		// one was shown.
		assertFalse(popup().isShowing());
	}

	@Test
	public void backKeyIsConsumed() {
		start();
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void lifecycleAndNewIntentsAreHandedToYsdk() {
		start();
		idle(600);
		controller.pause().stop().restart().start().resume();
		int toasts = ShadowToast.shownToastCount();
		// handleIntent posts the stored state once; with nobody signed in that gives one more
		// not-signed-in toast.
		controller.newIntent(new Intent(Intent.ACTION_VIEW));
		idle(0);
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals(NOT_SIGNED_IN, toast());
		controller.pause().stop().destroy();
	}
}
