/*
 * Hosts the Cordova web game in portrait and drives YSDK login and payment around it. A
 * full-screen popup with QQ and WX buttons starts YSDKApi.login. The SDK's listener then calls the
 * public LoginSuccess, LoginFailed, LoginCancel or LoginOutDate methods. These either reload
 * launchUrl with the login record's tokens as query parameters or show the popup again. Pay hands
 * a recharge request to YSDK and completes the JavaScript callback stored in payCallback once the
 * PayListener reports. Lifecycle, intent and activity-result events are forwarded to YSDKApi.
 */
package com.calrodex.swzg;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.io.ByteArrayOutputStream;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends CordovaActivity implements OnClickListener {

	public static String LOG_TAG = "swzg";
	View contentview;
	PopupWindow popupWindow;
	public ePlatform epf;
	
	public CallbackContext loginCallback;
	public CallbackContext payCallback;
	   
	/** 只在登录状态下用于登录后刷新页面 */
	private boolean loginSucc = false;
	/**
	 * Starts true. A repeated LoginSuccess only re-reads the login record while this is true.
	 */
	private boolean showingPopUpWindow = true;
	/**
	 * An empty value means no open id is held, and Login acts only then. getUserInfo sets it and
	 * Logout clears it.
	 */
	private String mOpenUID = "";

	/**********************************Activity生命周期 */


    private Handler mHandler = new Handler();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		YSDKApi.onCreate(this);
		// 为了显示游戏运营活动，手Q或者微信启动后，通过该函数将活动的数据拉取到本地，供业务查询处理
		YSDKApi.handleIntent(getIntent());
		// The listeners are registered before the popup exists, so SDK callbacks can arrive before
		// showPopupWindow has anything to show.
		onSetListener();
		initPopwindow();
	}


	private void initPopwindow(){
		/** 初始化弹出框界面 */
		initPopContentView();
		// The popup fills the screen. Being focusable and not outside-touchable, it takes input
		// away from the web view while shown.
		this.popupWindow = new PopupWindow(this.contentview,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		
		this.popupWindow.setFocusable(true);
		this.popupWindow.setOutsideTouchable(false);
	}
	

	
	private void initPopContentView() {
		LayoutInflater layoutInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.contentview = layoutInflater.inflate(R.layout.pop, null);	
		contentview.setFocusableInTouchMode(true);	
		ImageView qq = contentview.findViewById(R.id.login_qq);
		ImageView wechat = contentview.findViewById(R.id.login_wechat);

		qq.setOnClickListener(this);
		wechat.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Clearing the flag makes the next LoginSuccess show the success toast and load the page
		// again.
		this.loginSucc = false;
		int id = v.getId();
		switch (id) {
			case R.id.login_qq: {
				Toast.makeText(this, "登录中……", Toast.LENGTH_SHORT).show();
				// Login maps 1 to ePlatform.QQ and 2 to ePlatform.WX; any other value does
				// nothing.
				Login(1);
				break;
			}
			case R.id.login_wechat: {
				Toast.makeText(this, "登录中……", Toast.LENGTH_SHORT).show();
				Login(2);
				break;
			}
			default:
				break;
		}
	}

	/**
	 * 登录弹出框界面
	 */
	private void showPopupWindow() {
		if (this.popupWindow != null) {
			 // The flag is set when the delayed runnable runs, 500 ms later, not when it is
			 // posted.
			 mHandler.postDelayed(new Runnable() {

	                @Override
	                public void run() {
	                	showingPopUpWindow = true;
	                    MainActivity.this.popupWindow.showAtLocation(
	                            MainActivity.this.contentview, Gravity.BOTTOM, 0, 0);
	                }
	            }, 500); 
		}
	}

	private void unShowPopupWindow(){
		if(this.popupWindow != null){
			showingPopUpWindow = false;
			this.popupWindow.dismiss();
		}
	}
		
	/** 设置平台登录事件回调监听 */
	public void onSetListener() {
		// 用户游戏登录函数接口回调（游戏逻辑使用函数）
		YSDKApi.setUserListener(new YSDKCallback(this));
		// bugly 错误上报
		YSDKApi.setBuglyListener(new YSDKCallback(this));

	}

	/**********************************Facade函数 */
	/** 登录唤起弹框函数 */
	public void Login(final int platform) {
		 // When an open id is already held, the call is ignored.
		 if (mOpenUID.equals("")) {
	            runOnUiThread(new Runnable() {
	                @Override
            public void run() {
                if (platform == 1) {
                	MainActivity.this.epf = ePlatform.QQ;
                    YSDKApi.login(ePlatform.QQ);
                } else if (platform == 2) {
                	MainActivity.this.epf = ePlatform.WX;
                    YSDKApi.login(ePlatform.WX);
                }
            }
		});
	}
	}


	public void LoginSuccess() {
		// On the first success this toasts and loads the page. On a repeat it only re-reads the
		// record if the popup is still marked as showing.
		if (!this.loginSucc) {
			
			showToastTips("登录成功" );
			getUserInfo();
		}else{
			if(this.showingPopUpWindow){getUserInfo();}
		}
	}


	private void getUserInfo(){
		UserLoginRet ret = new UserLoginRet();
		YSDKApi.getLoginRecord(ret);
		// flag 0: a valid login record exists
		if (ret.flag == 0) {
			Log.d(LOG_TAG, "flag: " + ret.flag);
			Log.d(LOG_TAG, "platform: " + ret.platform);
			// Storing the open id makes later Login calls no-ops until Logout clears it.
			mOpenUID = ret.open_id;
			unShowPopupWindow();
			// The query carries channel, openid, openkey (access token), paykey (pay token), pf,
			// pfkey and platform from the login record.
			this.loadUrl(this.launchUrl 
					+ "?channel=micappbao&td_channelid=micappbao&openid=" + ret.open_id 
					+ "&openkey="+ ret.getAccessToken() 
					+ "&paykey="+ ret.getPayToken() 
					+ "&pf=" + ret.pf +"&pfkey=" + ret.pf_key
					+ "&platform=" + ret.platform);
			this.loginSucc = true;
		} else {
			// Without a usable record, the login popup is shown again after its delay.
			showPopupWindow();
		}
	}
	
	public void LoginFailed(String errorMsg) {
		this.loginSucc = false;
		showToastTips(errorMsg);
		showPopupWindow();

	}
	
	public void LoginCancel(String errorMsg) {
		this.loginSucc = false;
		showToastTips(errorMsg);
		showPopupWindow();

	}
	
	
	public void queryUserInfo(){
		
		 // Queries the platform chosen by the last Login. The reply reaches the page through
		 // queryUserInfoReturn.
		 YSDKApi.queryUserInfo(this.epf);
		
	}
	
	public  void queryUserInfoReturn(String result){
		// JSONObject.quote turns the result into an escaped JavaScript string literal, so quotes
		// in it cannot break the call.
		this.appView.sendJavascript("queryUserInfoReturn(" + JSONObject.quote(result) + ")");
	}
	
	//登出
    public void Logout() {
      
    	runOnUiThread(new Runnable() {
    		@Override
    		public void run() {
    			showToastTips("登出中…");       
    			YSDKApi.logout();
    			MainActivity.this.loginSucc=false;
    			mOpenUID="";
    			// After logout this re-reads the login record. The page reloads if a record is
    			// still reported; otherwise the popup is shown.
    			getUserInfo();
    			
    		}
        });
    }

    public void LogoutSuccess() {
        loginSucc=false;
        showToastTips("登出成功" );
        unShowPopupWindow();
    }
    //登出跳转至登录界面
    public void LoginOutDate(String errorMsg) { 
    	//      登录失败需要再次提示用户登录，这里我们简单的弹出登陆提醒框处理   
    	//     如果用户信息失效，需要提醒用户重新登陆并刷新页面
    	this.loginSucc = false;
        showToastTips(errorMsg);
        showPopupWindow();
    }

	

	
	
	public void Pay(final JSONObject args,final CallbackContext callback) {
		
		// Only the latest Pay call keeps its callback. An earlier pending one is overwritten and
		// never completed.
		payCallback=callback;	
		 runOnUiThread(new Runnable() {
			 @Override
			 public void run() {
		
		 
		 // The drawable is re-encoded as PNG bytes and passed to recharge as appResData.
		 Bitmap bmp = BitmapFactory.decodeResource(getResources(),
                 R.drawable.yuanbao);
         ByteArrayOutputStream baos = new ByteArrayOutputStream();

         bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);

         byte[] appResData = baos.toByteArray();
         try {
             // The zone is fixed at "1". If args lacks saveValue, the JSONException is caught, no
             // recharge starts and the callback is never completed.
             String zoneId = "1";
             String saveValue = args.getString("saveValue");
             boolean isCanChange = false;
             String ysdkExt = "ysdkExt";   
            
              YSDKApi.recharge(zoneId, saveValue, isCanChange, appResData, ysdkExt,
                     new PayListener() {
                     @Override
                     public void OnPayNotify(PayRet ret) {
                        
                             // Only ret 0 with payState 0 counts as success. Any other payState is
                             // treated as a cancel, and any nonzero ret as a failure.
                             if (ret.ret == 0) {
                                 switch (ret.payState) {
                                     case 0:
                                    	 showToastTips("支付成功");
                                         paySuccess(ret);
                                         break;
                                     default:
                                    	 showToastTips("支付取消");
                                         payFail(ret);
                                         break;
                                 }
                             } else {
                            	 showToastTips("用户支付失败");
                                 payFail(ret);
                             }
                         }
                     
                     });	
         		} catch (JSONException e){
        	 
         			}
			 }
		 });
	 
  }

	public void paySuccess(PayRet ret) {
		
		payCallback.success("success");	
		
		
	}

	public void payFail(PayRet ret){
		
		// The error payload is a JSON string holding the SDK's ret and flag, for example
		// {"ret":1,"flag":0}.
		JSONObject json = new JSONObject();		 	
		 
		try {
			json.put("ret", ret.ret);
			json.put("flag",ret.flag);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 
		 
		payCallback.error(json.toString());
	}
	
	/**********************************弹窗 */
	public void showToastTips(String tips) {
		Toast.makeText(this, tips, Toast.LENGTH_LONG).show();
	}

	
	
	/**********************************Activity生命周期 */
	/** ysdk 必要实现 smart 唤起回调逻辑 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		 // Called for intents that reach the running activity, so the SDK also sees launches that
		 // occur after onCreate.
		 YSDKApi.handleIntent(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 YSDKApi.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		 YSDKApi.onRestart(this);
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		 YSDKApi.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		 YSDKApi.onStop(this);
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		 YSDKApi.onResume(this);
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		 YSDKApi.onDestroy(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	
		  // The back key is consumed, so it never closes the activity or navigates the web view.
		  if (keyCode == KeyEvent.KEYCODE_BACK)
			  return  true;		
		return super.onKeyDown(keyCode, event);
	}
}
