// Stand-in for Tencent YSDK (not served by any registry): answers a recharge.
package com.tencent.ysdk.module.pay;

public interface PayListener {
	void OnPayNotify(PayRet ret);
}
