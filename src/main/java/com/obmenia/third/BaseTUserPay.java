/*
 * Base for third-party login and payment adapters: the public entry points (initSDK, loginSDK,
 * logoutSDK, paySDK) log and then delegate to abstract hooks that a subclass supplies. The
 * subclass reports outcomes back through the protected initSucc, loginSucc, payFail and similar
 * methods, which update the static state or forward a numbered result to BeSdk. State moves
 * through the SDKState enum in declared order, and every status check compares ordinals, so the
 * enum order is part of the contract. A login asked for before initialisation is deferred with the
 * loginPending flag and replayed at the end of initSDK.
 */
package com.obmenia.third;

import android.app.Activity;

import com.obmenia.BeSdk;
import com.obmenia.LoginPrecheck;
import com.obmenia.PayParams;
import com.obmenia.SDKParams;
import com.obmenia.UserExtraData;
import com.obmenia.sdk.log.Log;

public abstract class BaseTUserPay {
    private final String  tag = "buer";
    

    /**
     * Set by the two-argument initSDK before any hook runs, so init() implementations can rely on
     * it.
     */
    protected Activity activity;
    
    public void initSDK(Activity activity,SDKParams params){
    	this.activity=activity;
    	initSDK(params);
    }
    
    /***
     * 初始化SDK
     */
    public  void initSDK(SDKParams params){
    	loadParams(params);
    	Log.i(tag, "f initThird sdk");
    	init();
    	// Replays a login that loginSDK deferred because initialisation had not finished at the
    	// time.
    	if(loginPending){
    		loginSDK();
    	}
    }
    
    /**
     * 加载参数
     */
    private  void loadParams(SDKParams params){
    	Log.i(tag, "f get params");
    	getParams(params);
    }
    
    /**
     * 登录SDK
     */
    public  void loginSDK(){
    	Log.i(tag, "f login sdk");
    	// Before initialisation completes, the request is only remembered and init() is started
    	// instead; the login itself runs later from initSDK.
    	if(!isInited()){
    		Log.e(tag, "not initThird");
    		loginPending=true;
    		init();
    		
    		return;
    	}
    	// The login hook runs only when LoginPrecheck allows it for BeSdk's current activity;
    	// otherwise the call does nothing and state is unchanged.
    	if(LoginPrecheck.canLogin(BeSdk.getInstance().getActivity())){
    		// State is set before login() so that isInvokeLogin reports true until loginSucc moves
    		// it to StateLogined.
    		state=SDKState.StateLogin;
    		login();
    	}
    	
    }
    
    /**
     * 开启登录模式，并等待初始化回调
     */
    private boolean loginPending;
    
    /**
     * 当前是否正在请求登陆
     */
    public  boolean  isInvokeLogin(){
    	// True only for StateLogin, the single state whose ordinal lies in this half-open range.
    	return state.ordinal()>=SDKState.StateLogin.ordinal()&&state.ordinal()<SDKState.StateLogined.ordinal();
    }
    
    /**
     * 当前是否已登陆
     */
    public  boolean  isLogined(){
    	return state.ordinal()>=SDKState.StateLogined.ordinal();
    }
    

    /**
     *登出SDK
     */
    public void logoutSDK(){
    	Log.i(tag, "f logout sdk");
    	logout();
    }
    
    /**
     * 支付SDK
     */
    public void paySDK(PayParams params){
    	Log.i(tag, "f pay sdk");
    	pay(params);
    }
    
    /**
     *登出成功
     */
    protected void logoutSucc(){
    	BeSdk.getInstance().onResult(8,"logout success");
    }
    
    
    /**
     * 获得参数
     */
    protected  abstract void getParams(SDKParams params);
    
    /**
     * 初始化
     */
    protected  abstract void init();
    
    /**
     * 登出
     */
    protected  abstract void logout();
    
    /**
     *退出
     */
    protected  abstract void exit();
    
    /***
     * 登录
     */
    protected  abstract void login();
    
    /**
     * 支付
     */
    protected  abstract void pay(PayParams params);
    
    /**
     * 提交用户信息
     */
    protected  abstract void submitExtraData(UserExtraData userData);
    
    /**
     * 初始化sdk成功
     */
    protected  void initSucc(){
    	state=SDKState.StateInited;
    	BeSdk.getInstance().onResult(1, "initThird success");
    	Log.i(tag, "initThird success");
    }

    
    /***
     *登录成功
     */
    protected  void loginSucc(){
    	state=SDKState.StateLogined;
    }
    
    /***
     * 退出成功
     */
    protected  void exitSucc(){
    	BeSdk.getInstance().onResult(34, "exit success");
    }
    
    
    /**
     * 支付成功
     */
    protected  void paySucc(){
    	BeSdk.getInstance().onResult(10, "pay success");
    }
    
    
    /**
     * 支付失败
     */
    protected  void payFail(){
    	BeSdk.getInstance().onResult(11, "pay fail");
    }
    
    /**
     * 用户取消支付
     */
    protected  void payCancel(){
    	BeSdk.getInstance().onResult(33, "pay cancel");
    }
    
	
    /**
     * Static, so all adapter instances share one lifecycle state.
     */
    public  static SDKState state=SDKState.StateDefault;
	protected enum SDKState{
		StateDefault,//初始状态
		StateIniting,//正在初始化
		StateInited,//初始化成功
		StateLogin,//正在登陆
		StateLogined;//登陆成功
	}
	
	private  boolean  isInited(){
		return state.ordinal()>=SDKState.StateInited.ordinal();
	}
    

}
