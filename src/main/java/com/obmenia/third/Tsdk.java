/*
 * Adapts the game SDK calls to the DCPlatform and DCSDK library. init registers one listener that
 * turns DC payment, login, account-switch and logout callbacks into the base result methods, and
 * forwards activity lifecycle events to DCSDK through BeSdk's activity callback. Login and payment
 * calls copy the game's parameters into DC objects. The last role data given to submitExtraData is
 * kept so that exit can resubmit it with another data type. Login results reach BeSdk as a
 * URL-encoded JSON token built by getThirdLoginParam, posted on the activity's UI thread.
 */
package com.obmenia.third;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obmenia.ActivityCallbackAdapter;
import com.obmenia.BeSdk;
import com.obmenia.PayParams;
import com.obmenia.SDKParams;
import com.obmenia.UserExtraData;
import com.obmenia.sdk.log.Log;
import com.obmenia.sdk.utils.CommonUtils;
import com.dc.sdk.DCSDK;
import com.dc.sdk.platform.DCExitListener;
import com.dc.sdk.platform.DCInitListener;
import com.dc.sdk.platform.DCPlatform;
import com.dc.sdk.verify.DCToken;

import java.net.URLEncoder;

import org.json.JSONObject;

public class Tsdk extends SDKAdapter {
	private static Tsdk instance;
	
	/**
	 * Created on first use and reused afterwards.
	 */
	public static Tsdk getInstance() {
		if (instance == null) {
			instance = new Tsdk();
		}
		return instance;
	}
	
	
	
	/**
	 * Builds the login token as JSON holding DC's sign and user id plus the device uuid and the
	 * agent and site ids from CommonUtils, then URL-encodes it as UTF-8. Any exception is
	 * swallowed and null is returned, and that null is passed on to BeSdk.onLoginResult unchanged.
	 */
	private String getThirdLoginParam(String userId, String sign) {
		Application app = BeSdk.getInstance().getApplication();
		JSONObject jsonobject;
		String param=null;
		try {
			jsonobject = new JSONObject();
			jsonobject.put("sign", sign);
			jsonobject.put("userId", userId);
			jsonobject.put("uuid", CommonUtils.getDeviceParams(app));
			jsonobject.put("agent_id", CommonUtils.getAgentId(app));
			jsonobject.put("site_id", CommonUtils.getSiteId(app));
			param=URLEncoder.encode(jsonobject.toString(), "utf-8");
		} catch (Exception e) {
		}
		return param;
	}
	
	/**
	 * Copies the stored role data into a DC UserExtraData and submits it. Does nothing until role
	 * data has been stored, and ignores any data type of 6 or more.
	 */
	private void submitExtraData(int dataType){
		// no role data has been submitted yet
		if(beUserExtraData == null) {
			return;
		}
		if(dataType < 6) {
			com.dc.sdk.UserExtraData userExtraData = new com.dc.sdk.UserExtraData();
			userExtraData.setDataType(dataType);
			userExtraData.setRoleID(beUserExtraData.getRoleID());
			userExtraData.setRoleName(beUserExtraData.getRoleName());
			userExtraData.setRoleLevel(beUserExtraData.getRoleLevel());
			userExtraData.setServerID(beUserExtraData.getServerID());
			userExtraData.setServerName(beUserExtraData.getServerName());
			try{
				// A money value that is null or not an integer leaves the DC field unset instead
				// of aborting the submission.
				userExtraData.setMoneyNum(Integer.parseInt(beUserExtraData.getMoneyNum()));
			}catch(Exception e){}
			userExtraData.setRoleCreateTime(beUserExtraData.getRoleCreateTime());
			userExtraData.setRoleLevelUpTime(beUserExtraData.getRoleGradeUTime());
			userExtraData.setVip(beUserExtraData.getVip()+"");
			// Any value other than exactly "MALE", including null, maps to 2.
			userExtraData.setRoleGender("MALE".equals(beUserExtraData.getSex()) ? 1 : 2);
			userExtraData.setProfessionID(beUserExtraData.getOccupationId());
			userExtraData.setProfessionName(beUserExtraData.getOccupationName());
			userExtraData.setPower(beUserExtraData.getPower()+"");
			
			userExtraData.setPartyID(beUserExtraData.getGuildId());
			userExtraData.setPartyName(beUserExtraData.getGuildName());
			
			DCPlatform.getInstance().submitExtraData(userExtraData);
		}
	}
	@Override
	public void exit() {
		// Reports the exit as data type 5 with the last stored role data before asking DC to exit.
		submitExtraData(5);
		DCPlatform.getInstance().exitSDK(new DCExitListener() {
			
			@Override
			public void onGameExit() {
				// DC leaves the exit confirmation to the game. Only the neutral button finishes
				// the activity and ends the process; the positive button just dismisses the
				// dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle("");
				// 设置消息内容
				builder.setMessage("主公，现在还早，要不要再玩一会？");
				// 设置是否点击空白区域退出dialog
				builder.setCancelable(true);
				// 设置取消内容
				builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				// 设置确定内容
				builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
						System.exit(0);
					}
				});
				// 显示界面
				builder.show();
			}
		});
	}

	@Override
	public void getParams(SDKParams params) {
		super.getParams(params);
	}

	@Override
	public void init() {
		super.init();
		// Registration is skipped when state is StateInited, so a repeated init call does not
		// register a second listener.
		if(state!=SDKState.StateInited){
			DCPlatform.getInstance().init(activity, new DCInitListener() {
				@Override
				public void onPayResult(final int code, final String msg) {
					// DC codes 11 and 34 both count as a failed payment; unknown codes are
					// ignored.
					switch(code) {
					case 10:
						Tsdk.this.paySucc();
						break;
					case 11:
					case 34:
						Tsdk.this.payFail();
						break;
					case 33:
						Tsdk.this.payCancel();
						break;
					default:
						break;
					}
				}

				@Override
				public void onSwitchAccount(final DCToken data) {
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Reports the old account as logged out before reporting the new
							// login, so BeSdk sees the switch as a logout followed by a login.
							Tsdk.this.logoutSucc();
							String thirdToken = getThirdLoginParam(data.getUserID(), data.getSign());
							BeSdk.getInstance().onLoginResult(thirdToken, true);
							Tsdk.this.loginSucc();
						}
					});
				}

				@Override
				public void onLoginResult(int code, final DCToken data) {
					switch(code) {
						// Only code 4 is treated as a successful login; code 5 and any other code
						// are ignored without notifying BeSdk.
						case 4:
							activity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									String thirdToken = getThirdLoginParam(data.getUserID(), data.getSign());
									BeSdk.getInstance().onLoginResult(thirdToken, true);
									Tsdk.this.loginSucc();
								}
							});
							
							break;
						case 5:
							break;
						default:
							break;
					}
				}
				
				@Override
				public void onLogout() {
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Tsdk.this.logoutSucc();
						}
					});
				}

				/**
				 * 初始化回调
				 * @param resCode 成功与否标识
				 * @param msg 消息
				 */
				@Override
				public void onInitResult(int resCode, String msg) {
				}

				@Override
				public void exitSuc() {
					Tsdk.this.exitSucc();
				}

			});
			// Success is reported as soon as DC init has been called, not from onInitResult, whose
			// body is empty.
			Tsdk.this.initSucc();
			BeSdk.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
				
				@Override
				public void onStop(Activity activity) {
					DCSDK.getInstance().onStop();
				}
				
				@Override
				public void onStart(Activity activity) {
					DCSDK.getInstance().onStart();
				}
				
				@Override
				public void onSaveInstanceState(Bundle outState) {
				}
				
				@Override
				public void onRestart(Activity activity) {
					// A restart is forwarded to DCSDK as onStart.
					DCSDK.getInstance().onStart();
				}
				
				@Override
				public void onResume(Activity activity) {
					DCSDK.getInstance().onResume();
				}
				
				@Override
				public void onPause(Activity activity) {
					DCSDK.getInstance().onPause();
				}
				
				@Override
				public void onNewIntent(Intent intent) {
					DCSDK.getInstance().onNewIntent(intent);
				}
				
				@Override
				public void onDestroy(Activity activity) {
					DCSDK.getInstance().onDestroy();
				}
				
				@Override
				public void onConfigurationChanged(Configuration newConfig) {
					DCSDK.getInstance().onConfigurationChanged(newConfig);
				}
				
				@Override
				public void onActivityResult(int requestCode, int resultCode, Intent data) {
					DCSDK.getInstance().onActivityResult(requestCode, resultCode, data);
				}
				
				@Override
				public void onBackPressed() {
				}
				
				@Override
				public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
				}
				
				@Override
				public void onWindowFocusChanged(boolean hasFocus) {
				}
			});
			
			// Runs after the listener and lifecycle adapter are in place, so DCSDK gets create and
			// resume once per successful init.
			DCSDK.getInstance().onCreate(activity);
			DCSDK.getInstance().onResume();
		}
	}




	@Override
	public void login() {
		super.login();
		Log.i("s login");
		DCPlatform.getInstance().login(activity);
	
	}

	@Override
	public void logout() {
		super.logout();
		DCPlatform.getInstance().logout();
	}

	@Override
	public void pay(final PayParams params) {
		super.pay(params);
		com.dc.sdk.PayParams payParams = new com.dc.sdk.PayParams();
		payParams.setCpOrderId(params.getOrderID());
		// Each order is sent as a single unit of the product.
		payParams.setBuyNum(1);
		payParams.setCoinNum(params.getCoinNum());// 充值货币额
		// The order id travels both as the CP order id and as the extension field.
		payParams.setExtension(params.getOrderID());// 应用自定义字段
		// Price is scaled by 100 before it reaches DC, so a price of 6 becomes 600.
		payParams.setPrice(params.getPrice() * 100);
		payParams.setProductId(params.getProductId());
		payParams.setProductName(params.getProductName());
		payParams.setProductDesc(params.getProductDesc());
		payParams.setRoleId(params.getRoleId());
		payParams.setRoleLevel(String.valueOf(params.getRoleLevel()));// 等级
		payParams.setRoleName(params.getRoleName());
		payParams.setServerId(params.getServerId());
		payParams.setServerName(params.getServerName());
		payParams.setVip(params.getVip()); // vip
		payParams.setSignType("");
		// Needs BeSdk to hold a logged-in user, since getUser() is dereferenced directly.
		payParams.setUserId(BeSdk.getInstance().getUser().getUserID());
		payParams.setPayNotifyUrl(params.getPayNotifyUrl());
		DCPlatform.getInstance().pay(activity, payParams);
	}
	/**
	 * Last role data passed to submitExtraData; null until the first call.
	 */
	UserExtraData beUserExtraData;
	@Override
	protected void submitExtraData(UserExtraData userData) {
		super.submitExtraData(userData);
		// Stored before forwarding so that exit() can resubmit the same role with data type 5.
		beUserExtraData=userData;
		Log.i("buer s sumitData");
		submitExtraData(userData.getDataType());
	
		
	}
	
	
}
