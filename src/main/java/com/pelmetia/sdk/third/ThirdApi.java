/*
 * Connects the game's ISYApi calls to HuosdkManager and reports each HuosdkManager result back
 * through SYSDK's callback, using status 1 for success and 2 for failure. initSdk must come first:
 * it asks for permissions, then init() registers with HuosdkManager, and only a successful init
 * attaches the login and logout listeners and sets isInit. The flags isInit, isLogining and
 * logoutType are shared between the public calls and those listeners, and the shared Handler
 * drives the one-second retries of init and login. The role passed to submitRoleInfo is kept and
 * copied into later pay orders.
 */
package com.pelmetia.sdk.third;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.game.sdk.HuosdkManager;
import com.game.sdk.domain.CustomPayParam;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.domain.SubmitRoleInfoCallBack;
import com.game.sdk.listener.OnInitSdkListener;
import com.game.sdk.listener.OnLoginListener;
import com.game.sdk.listener.OnLogoutListener;
import com.game.sdk.listener.OnPaymentListener;
import com.pelmetia.sdk.core.model.SYOrderInfo;
import com.pelmetia.sdk.core.model.SYRoleInfo;
import com.pelmetia.sdk.core.model.SYUserInfo;
import com.pelmetia.sdk.open.ISYApi;
import com.pelmetia.sdk.open.SYSDK;

public class ThirdApi implements ISYApi{
	
	/**
	 * Holds the last role given to submitRoleInfo; while it is null, pay sends an empty RoleInfo.
	 */
	private SYRoleInfo mSYRoleInfo;
	private static final String TAG = "canlong";
	private boolean isShowLog = true;
	/**
	 * Becomes true only in the init success callback; login and logout check it before calling
	 * HuosdkManager.
	 */
	private boolean isInit = false;
	/**
	 * Set when the login screen is opened and cleared by either login callback or by onResume;
	 * while it is true, repeated login calls do not open a second screen.
	 */
	private boolean isLogining = false;
	
	/**
	 * Stays null until init() runs, and exit, pay, submitRoleInfo and showFloatWindow use it
	 * without a null check, so they need initSdk to have run first.
	 */
	private HuosdkManager huosdkManager;
	
	/**
	 * 0 marks a logout started by logout() and 1 one started by exit(); both share one
	 * HuosdkManager logout, and the listener uses this value to pick the logout or the exit
	 * callback.
	 */
	private int logoutType = 0;
	
	/**
	 * Bound to the looper of the thread that creates this object; it runs the delayed retries of
	 * init and login.
	 */
	Handler handler = new Handler();
	
	private void showLog(String msg){
		if(isShowLog){
			Log.e(TAG, msg);
		}
	}
	
	/**
	 * Every HuosdkManager call and permission check uses the Activity stored in SYSDK, not the
	 * Activity passed into each method.
	 */
	private Activity getActivity(){
		//获取在SYSDK中保存的Activity对象
		Activity activity = SYSDK.getInstance().getActivity();
		showLog("当前activity:" + activity);
		return activity;
	}
	
	// do init stuff here
	@TargetApi(23)
	@Override
	public void initSdk(Context context){
		try {
			// If either phone-state or write-storage permission is missing, all three entries of
			// PERMISSIONS_STORAGE are requested; the request does not block, so init() runs before
			// the user answers.
			if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE)
					!= PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(),
					Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				// We don't have permission so prompt the user
				//申请存储和电话权限
				ActivityCompat.requestPermissions(getActivity(),
						PERMISSIONS_STORAGE,
						REQUEST_EXTERNAL_STORAGE);
				showLog("权限未申请");
			}
			init();
		} catch (Exception e) {
			showLog("初始化出错,msg:" + e.getMessage());
			// Any exception on this path, such as a null Activity from SYSDK, is reported as an
			// init failure with status 2, and no retry is scheduled.
			SYSDK.getInstance().getCallBack().initSdk("初始化出错", 2);
		}
	}
	
	/**
	 * If HuosdkManager.getInstance() returns null, nothing is initialized and the game gets no
	 * init callback at all.
	 */
	private void init(){
		huosdkManager = HuosdkManager.getInstance();
		if (huosdkManager != null) {
			showLog("huosdkManager不为空");
			huosdkManager.initSdk(getActivity(), new OnInitSdkListener() {  //初始化SDK, 必须先调用initSdk,其他接口的调用必须在init回调之后调用
				// 初始化SDK回调
				@Override
				public void initSuccess(String msg, String tag) {
					isInit = true;
					showLog("初始化成功");
					// The listeners are attached before the game hears of success, so a login
					// started from the game's init callback already has them in place.
					initCallBack(); //初始化成功后,设置登录回调、注销回调
					SYSDK.getInstance().getCallBack().initSdk("初始化成功", 1);
				}

				@Override
				public void initError(String msg, String tag) {
					isInit = false;
					showLog("初始化失败");
					// 1秒后重试初始化
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							init();
						}
					}, 1000);
					// A failure is still reported on each attempt, so the game gets status 2 once
					// per failed try while init() keeps retrying every 1000 ms with no limit.
					SYSDK.getInstance().getCallBack().initSdk("初始化失败", 2);
				}

			});
		}
	}
	
	//初始化成功,设置登录回调、注销回调
	private void initCallBack(){
		huosdkManager.addLoginListener(new OnLoginListener() {

			// 登陆成功回调
			@Override
			public void loginSuccess(LogincallBack logincallBack) {
				showLog("登录成功");
				isLogining = false;
				showLog("登陆成功 memId=" + logincallBack.mem_id);
				huosdkManager.showFloatView(); // 登陆成功时显示浮标控件
				// The game's user is built from the member id and token that HuosdkManager
				// returns.
				SYSDK.getInstance().getCallBack().login(new SYUserInfo(logincallBack.mem_id, logincallBack.user_token), 1);
			}

			// 登陆失败回调
			@Override
			public void loginError(LoginErrorMsg loginErrorMsg) {
				showLog("登录失败");
				isLogining = false;
				SYSDK.getInstance().getCallBack().login("登录失败", 2);
			}
		});
		
		huosdkManager.addLogoutListener(new OnLogoutListener() {

			// 注销成功回调
			@Override
			public void logoutSuccess(int code, String msg, String description) {
				showLog("注销成功");
				// For example, after exit() has set logoutType to 1, a successful logout is
				// reported as exit("退出成功", 1) instead of a logout.
				if (logoutType == 0) {
					SYSDK.getInstance().getCallBack().logout("注销成功", 1);
				} else {
					SYSDK.getInstance().getCallBack().exit("退出成功", 1);
				}
			}

			// 注销失败回调
			@Override
			public void logoutError(int code, String msg, String description) {
				showLog("注销失败");
				if (logoutType == 0) {
					SYSDK.getInstance().getCallBack().logout("注销失败", 2);
				} else {
					SYSDK.getInstance().getCallBack().exit("退出失败", 2);
				}
			}
		});
	}

	// do login stuff here
	@Override
	public void login(final Activity activity){
		// Before init succeeds, login re-posts itself every 1000 ms; a call made 2.5 s before
		// success opens the login screen on the third check.
		if (isInit) {
			showLog("调用登录");
			if (!isLogining) {
				isLogining = true;
				huosdkManager.showLogin(true);
			}
		} else {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					login(activity);
				}
			}, 1000);
		}
	}

	// do change account stuff here
	@Override
	public void switchAccount(Activity activity){

	}

	// do logout stuff here
	@Override
	public void logout(Activity activity){
		// Before init succeeds, logout does nothing and the game gets no logout callback.
		if (isInit) {
			logoutType = 0;
			//调用注销登录方法 
			showLog("调用注销");
			huosdkManager.logout();
		}
		
	}

	// do exit stuff here
	@Override
	public void exit(Activity activity){
		showLog("退出");
		// exit reuses HuosdkManager's logout and sets logoutType to 1 so its result comes back
		// through the exit callback.
		logoutType = 1;
		huosdkManager.logout();
	}
	
	//支付
	@Override
	public void pay(final SYOrderInfo syOrderInfo, Activity activity){
		try {
			showLog("发起支付");
			// The money string is read as yuan with Float.parseFloat, so "6.00" gives 6.0; a null
			// or non-numeric value throws and ends in the catch block, which reports status 2.
			final CustomPayParam customPayParam = new CustomPayParam();
			// 订单 Id
			customPayParam.setCp_order_id(syOrderInfo.getCpOrderId());//透传字段
			// 金额,单位是 元
			customPayParam.setProduct_price(Float.parseFloat(syOrderInfo.getMoney()));
			// 默认为 1
			customPayParam.setProduct_count(1);
			// 商品 Id
			customPayParam.setProduct_id(syOrderInfo.getProductId());
			// 商品名
			customPayParam.setProduct_name(syOrderInfo.getProductName());
			// 商品描述
			customPayParam.setProduct_desc(syOrderInfo.getProductDesc());
			// 游戏币兑换比例, 整数,为1表示价格面值,单位是"元"，兑换比例为1元＝100金币，请传 100。
			customPayParam.setExchange_rate(1);
			// 游戏币单位量词，默认是游戏币(请按照中文量词设置)
			customPayParam.setCurrency_name(syOrderInfo.getQuantifier());
			// 扩展信息,回调会回传
			customPayParam.setExt(syOrderInfo.getExtString()); // 透传字段
			
			//角色信息
			final RoleInfo roleInfo = new RoleInfo();
			if (mSYRoleInfo != null) {
				roleInfo.setRolelevel_ctime(mSYRoleInfo.getRoleCreateTime());
				roleInfo.setRolelevel_mtime(mSYRoleInfo.getRoleLevelTime());
				roleInfo.setParty_name(mSYRoleInfo.getPartyName());
				// A moneyNum that cannot be read as a number also throws here and makes the
				// payment fail with status 2.
				roleInfo.setRole_balence(Float.valueOf(mSYRoleInfo.getMoneyNum()));
				roleInfo.setRole_id(mSYRoleInfo.getRoleId());
				roleInfo.setRole_level(mSYRoleInfo.getRoleLevel());
				roleInfo.setRole_name(mSYRoleInfo.getRoleName());
				roleInfo.setRole_vip(mSYRoleInfo.getVip());
				roleInfo.setServer_id(mSYRoleInfo.getServerId());
				roleInfo.setServer_name(mSYRoleInfo.getServerName());
				// Orders carry role type 5, while submitRoleInfo sends type 1.
				roleInfo.setRole_type(5);
			}
			//角色信息
			customPayParam.setRoleinfo(roleInfo);
			showLog("订单信息：" + customPayParam.toString());
			// The payment screen must be shown on the main thread, so the call is posted to the
			// stored Activity's UI thread.
			getActivity().runOnUiThread(new Runnable() { //注意：显示支付页面必须在主线程中。
				@Override
				public void run() {
					huosdkManager.showPay(customPayParam, new OnPaymentListener() {
						// 成功回调
						@Override
						public void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo) {
							
							showLog("支付成功");
							// Both results echo the ids and ext string of the game's own order,
							// not values from HuosdkManager's payment info.
							SYSDK.getInstance().getCallBack().pay(1,
									syOrderInfo.getOrderId(), syOrderInfo.getCpOrderId(), syOrderInfo.getExtString());
						}

						// 失败回调
						@Override
						public void paymentError(PaymentErrorMsg errorMsg) {
							showLog("支付失败，code:" + errorMsg.code + ",msg:" + errorMsg.msg);
							SYSDK.getInstance().getCallBack().pay(2,
									syOrderInfo.getOrderId(), syOrderInfo.getCpOrderId(), syOrderInfo.getExtString());
						}

					});
				}
			});
		} catch (Exception e) {
			showLog("创建支付订单失败，msg：" + e.getMessage());
			SYSDK.getInstance().getCallBack().pay(2,
					syOrderInfo.getOrderId(), syOrderInfo.getCpOrderId(), syOrderInfo.getExtString());
		}
	}
	
	//上传角色信息
	@Override
	public void submitRoleInfo(SYRoleInfo syRoleInfo, Activity activity){
		try {
			// The role is stored before conversion, so pay reuses it even if building RoleInfo
			// below throws.
			mSYRoleInfo = syRoleInfo;
			showLog("准备上传角色，角色信息：" + syRoleInfo.toString());
			final RoleInfo roleInfo = new RoleInfo();
			roleInfo.setRolelevel_ctime(syRoleInfo.getRoleCreateTime());
			roleInfo.setRolelevel_mtime(syRoleInfo.getRoleLevelTime());
			roleInfo.setParty_name(syRoleInfo.getPartyName());
			roleInfo.setRole_balence(Float.valueOf(syRoleInfo.getMoneyNum()));
			roleInfo.setRole_id(syRoleInfo.getRoleId());
			roleInfo.setRole_level(syRoleInfo.getRoleLevel());
			roleInfo.setRole_name(syRoleInfo.getRoleName());
			roleInfo.setRole_vip(syRoleInfo.getVip());
			roleInfo.setServer_id(syRoleInfo.getServerId());
			roleInfo.setServer_name(syRoleInfo.getServerName());
			roleInfo.setRole_type(1);
			// Setting role info must run on the main thread; the callback then reports status 1 or
			// 2.
			getActivity().runOnUiThread(new Runnable() { //注意：提交角色信息设置必须在主线程中。
				@Override
				public void run() {
					huosdkManager.setRoleInfo(roleInfo, new SubmitRoleInfoCallBack() {
						@Override
						public void submitSuccess() {
							showLog("上传角色信息成功");
							SYSDK.getInstance().getCallBack().submitRoleInfo("上传角色信息成功", 1);
						}

						@Override
						public void submitFail(String msg) {
							showLog("上传角色信息失败,msg:" + msg);
							SYSDK.getInstance().getCallBack().submitRoleInfo("上传角色信息失败", 2);
						}
					});
				}

			});
		} catch (Exception e) {
			showLog("创建上传角色信息出错，msg:" + e.getMessage());
			SYSDK.getInstance().getCallBack().submitRoleInfo("上传角色出错", 2);
		}
	}

	@Override
	public void showFloatWindow(Activity activity) {
		// Shows the floating control; it needs init() to have set huosdkManager.
		huosdkManager.showFloatView();
	}

	// do onCreate stuff here
	@Override
	public void onCreate(Activity activity){

	}

	// do onNewIntent stuff here
	@Override
	public void onNewIntent(Activity activity, Intent intent) {

	}

	// do onStart stuff here
	@Override
	public void onStart(Activity activity){

	}

	// do onRestart stuff here
	@Override
	public void onRestart(Activity activity){

	}

	// do onPause stuff here
	@Override
	public void onPause(Activity activity){

	}

	// do onResume stuff here
	@Override
	public void onResume(final Activity activity){
		// The floating control is shown again each time the activity resumes, to match its removal
		// in onStop.
		if (huosdkManager != null) {
			huosdkManager.showFloatView();
		}
		//登录中回到前台时，延时重新调用登录方法
		if (isLogining) {
			// If a login was still open when the app went to the background, the flag is cleared
			// and login runs again after 1000 ms, so the login screen is reopened.
			isLogining = false;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					login(activity);
				}
			}, 1000);
		}
	}


	// do onStop stuff here
	@Override
	public void onStop(Activity activity){
		// Removes the floating control while the activity is stopped; onResume restores it.
		if (huosdkManager != null) {
			huosdkManager.removeFloatView();
		}
	}

	// do onDestroy stuff here
	@Override
	public void onDestroy(Activity activity){

	}

	// do onActivityResult stuff here
	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data){

	}

	//屏幕旋转时调用
	@Override
	public void onConfigurationChanged(Activity activity, Configuration newConfig){

	}

	@Override
	public void onBackPressed(Activity activity) {

	}
	
	/**
	 * The request code passed with the permission request; onRequestPermissionsResult does not act
	 * on the answer.
	 */
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	private static String[] PERMISSIONS_STORAGE = {
			"android.permission.READ_EXTERNAL_STORAGE",
			"android.permission.WRITE_EXTERNAL_STORAGE",
			"android.permission.READ_PHONE_STATE"
	};
	
	@Override
	public void onRequestPermissionsResult(Activity activity, int requestCode,
			String[] permissions, int[] grantResults) {
		
	}
}
