// Stand-in for Tencent YSDK (not served by any registry): the answer to a recharge.
package com.tencent.ysdk.module.pay;

public class PayRet {
	/** 0 where the payment service answered, else an error. */
	public int ret;
	/** 0 paid; any other value: not paid. */
	public int payState;
	public int flag;
}
