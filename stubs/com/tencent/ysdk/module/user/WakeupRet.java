// Stand-in for Tencent YSDK (not served by any registry): a wake-up by QQ or WeChat.
package com.tencent.ysdk.module.user;

public class WakeupRet {
	public int flag;
	public String msg = "";
	public int platform;
}
