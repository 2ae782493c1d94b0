// Stand-in for Tencent YSDK (not served by any registry): a sign-in record.
package com.tencent.ysdk.module.user;

public class UserLoginRet {
	public int flag;
	/** 1 QQ, 2 WeChat. */
	public int platform;
	public String open_id = "";
	public String pf = "";
	public String pf_key = "";
	public String accessToken = "";
	public String payToken = "";

	public String getAccessToken() {
		return accessToken;
	}

	public String getPayToken() {
		return payToken;
	}
}
