// Stand-in for Tencent YSDK (not served by any registry): asks the app for extras of a crash report.
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
	String OnCrashExtMessageNotify();

	byte[] OnCrashExtDataNotify();
}
