/*
 * Cordova plugin that routes JavaScript calls by action name to the hosting MainActivity, which
 * initialize stores in a static field. queryUserInfo and login reply "finish" at once. pay leaves
 * its callback for the activity to complete later, and logout sends no reply. Every action, known
 * or not, returns true.
 */
package com.calrodex.swzg;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameSdkPlugin extends CordovaPlugin{	
	
	public static MainActivity mainActivity ;
	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
	   
	    // The cast requires the host activity to be a MainActivity; the static field is null until
	    // this runs.
	    mainActivity =(MainActivity)cordova.getActivity(); 
	   
	}
	@Override
    public boolean execute(final String action, final JSONArray args, final CallbackContext callbackContext)  throws JSONException{
	
        
	     if("queryUserInfo".equals(action)){
	    	 // Reading index 0 throws JSONException when no argument is passed, so the call fails
	    	 // before queryUserInfo runs.
	    	 args.getString(0);
	    	 queryUserInfo(args,callbackContext);
	    	 callbackContext.success("finish");
	     }else if("login".equals(action)){
	    	 args.getString(0);
	    	 login(args,callbackContext);
	    	 callbackContext.success("finish");
	     }else if("pay".equals(action)){
	    	
	    	 // The first argument must be JSON object text; MainActivity.Pay reads its saveValue
	    	 // key.
	    	 final String content=args.getString(0);
	    	 JSONObject sendCon=new JSONObject(content);
	    	 pay(sendCon,callbackContext);
	    	 
	    	 
	     }else if("logout".equals(action)){
	    	 
	    	 logout();
	    	
	    	 
	     }       
	         return true;
	}
	
	
	public void queryUserInfo(JSONArray args,CallbackContext callbackContext){
		
		mainActivity.queryUserInfo();
	}
	
	public void login(JSONArray args,CallbackContext callback){
     	System.out.print(args);
      	
	}
	
	public void logout(){
		
		mainActivity.Logout();
		
	}
	
	public void pay(JSONObject args,CallbackContext callback){
		
		mainActivity.Pay(args,callback);
		
	}
}
