// Stand-in for Tencent YSDK (not served by any registry): the app's user callbacks.
package com.tencent.ysdk.module.user;

public interface UserListener {
	void OnLoginNotify(UserLoginRet ret);

	void OnWakeupNotify(WakeupRet ret);

	void OnRelationNotify(UserRelationRet relationRet);
}
