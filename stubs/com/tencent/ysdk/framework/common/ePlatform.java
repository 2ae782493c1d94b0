// Stand-in for Tencent YSDK (not served by any registry): the sign-in platforms that the app names.
package com.tencent.ysdk.framework.common;

public enum ePlatform {
	QQ, WX
}
