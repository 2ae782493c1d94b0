package com.calrodex.swzg;

import android.widget.PopupWindow;

import org.junit.Test;

/**
 * The app's start in its host, not a test: launches MainActivity under Robolectric as Android's
 * launcher does and prints what the screen then shows. Run by the README's start command.
 */
public class StartApp extends AppTestBase {
	@Test
	public void launch() {
		start();
		System.out.println("Toast: " + toast());
		idle(600);
		PopupWindow popup = popup();
		System.out.println("Login popup: " + (popup != null && popup.isShowing() ? "showing" : "not shown"));
		if (popup != null) {
			System.out.println("  button: " + popup.getContentView().findViewById(R.id.login_qq).getContentDescription());
			System.out.println("  button: " + popup.getContentView().findViewById(R.id.login_wechat).getContentDescription());
		}
		System.out.println("Web view URL: " + (webView() == null ? "none loaded" : loadedUrl()));
	}
}
