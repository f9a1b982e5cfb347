/*
 * Bridges the Lua game layer and the BeApi SDK. Lua sends JSON messages whose func_name doFunction
 * routes to SDK calls, and the SDK answers through the SDKCallBack methods. Each callback wraps
 * its result as a JSON object with an event_name and pushes it back through
 * Dispatcher.callLuaAsyn. Login, pay and submitExtendData post their SDK calls onto the main
 * looper, while logout and exit call through on the caller's thread. onLoginResult stores the user
 * that getToken and getUserID read later, so those two need a finished login first.
 */
package org.welvavan;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.obmenia.PayParams;
import com.obmenia.SDKCallBack;
import com.obmenia.UserExtraData;
import com.obmenia.sdk.BeApi;
import com.obmenia.sdk.model.ExtensionBean;
import com.obmenia.sdk.model.SDKUser;
import com.obmenia.sdk.permission.ProtocolGuideline;

import org.cocos2dx.lua.AppActivity;
import org.brisarex.Dispatcher;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformBuer implements PlatformInterface, SDKCallBack {

    /**
     * Captured once at construction and used as the context for most SDK calls; login and exit
     * instead fetch the main activity again at call time.
     */
    private AppActivity appActivity;
    /**
     * Stays null until the first onLoginResult, is replaced on each later login, and is not
     * cleared by onLogoutResult.
     */
    private SDKUser userInfo;

    public PlatformBuer() {
        appActivity = AppActivity.getMainActivity();
    }

    /**
     * Compares func_name against a fixed set of names, so an unknown name does nothing and returns
     * "". Only getAgreement, getUserID and getToken put a value in ret; the other names start SDK
     * work whose outcome comes back later as a Lua event. A message without func_name throws
     * JSONException, which is printed, and "" is returned. For example, {"func_name":"getUserID"}
     * returns the stored user id.
     */
    @Override
    public String doFunction(JSONObject message) {
        String ret = "";
        try {
            final String function_name = message.getString("func_name");
            if (function_name.equals("login")) {
                login();
            } else if (function_name.equals("logout")) {
                logout();
            } else if (function_name.equals("pay")) {
                pay(message);
            } else if (function_name.equals("submitExtendData")) {
                submitExtendData(message);
            } else if (function_name.equals("exit")) {
                exit();
            } else if (function_name.equals("getAgreement")) {
                ret = getAgreement();
            } else if (function_name.equals("showAgreementDialog")) {
                showAgreementDialog();
            } else if (function_name.equals("getUserID")) {
                ret = getUserID();
            } else if (function_name.equals("getToken")) {
                ret = getToken();
            } else if (function_name.equals("ProtocolGuideline_show")) {
                ProtocolGuideline_show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public void initSDK() {
        // Passing this as the callback is what routes onInitResult and every later SDK result to
        // the methods of this instance.
        BeApi.getInstance().initSDK(appActivity, appActivity.k1_savedInstanceState, this);
    }

    public void login() {
        // Posting to the main looper makes the SDK login run on the main thread whatever thread
        // doFunction was called from.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                BeApi.getInstance().login(AppActivity.getMainActivity());
            }
        });
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onInitResult(int code) {
        // The code is not checked, so any result is logged as success.
        Log.i("buer", "init success");
    }

    @Override
    public void onLoginResult(SDKUser user) {
        // The user is stored before the login_result event is sent, so Lua code that reacts to
        // that event can already call getUserID and getToken.
        userInfo = user;
        Log.i("buer","time : " + System.currentTimeMillis());
        Log.i("buer","userid : " + user.getUserID());
        try {
            JSONObject json = new JSONObject();
            json.put("event_name", "login_result");
            json.put("UserID", user.getUserID());
            json.put("Token", user.getToken());
            json.put("bindPhone", user.getBindPhone());
            json.put("Username", user.getUsername());
            json.put("SessionId", user.getSessionId());
            Dispatcher.callLuaAsyn(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLogoutResult(int code) {
        Log.i("buer", "logout success");
        try {
            JSONObject json = new JSONObject();
            json.put("event_name", "logout_result");
            Dispatcher.callLuaAsyn(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPayResult(int code) {
        // Only codes 10, 11 and 33 get a log line, but every code, listed or not, is still
        // forwarded to Lua below.
        switch (code) {
            case 10:
                Log.i("buer", "pay success");
                break;
            case 11:
                Log.i("buer", "pay fail");
                break;
            case 33:
                Log.i("buer", "pay cancel");
                break;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("event_name", "onPayResult");
            // The raw code goes to Lua as arg0, so Lua decides between success, failure and
            // cancel.
            json.put("arg0", code);
            Dispatcher.callLuaAsyn(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every key is read inside the posted runnable, and each is required. If any key is missing or
     * has the wrong type, JSONException is printed, the SDK pay call is never made and no event
     * reaches Lua. Vip is read as a string here, while submitExtendData reads its Vip as an int.
     */
    public void pay(final JSONObject messageJson) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    int BuyNum = messageJson.getInt("BuyNum");
                    String tExtension = messageJson.getString("tExtension");
                    int CoinNum = messageJson.getInt("CoinNum");
                    int Price = messageJson.getInt("Price");
                    String ProductId = messageJson.getString("ProductId");
                    String ProductName = messageJson.getString("ProductName");
                    String ProductDesc = messageJson.getString("ProductDesc");
                    String RoleId = messageJson.getString("RoleId");
                    int RoleLevel = messageJson.getInt("RoleLevel");
                    String RoleName = messageJson.getString("RoleName");
                    String ServerId = messageJson.getString("ServerId");
                    String ServerName = messageJson.getString("ServerName");
                    // required in the message but not passed to the SDK
                    messageJson.getInt("Ratio");
                    String Vip = messageJson.getString("Vip");

                    PayParams params = new PayParams();
                    params.setBuyNum(BuyNum);
                    params.setCoinNum(CoinNum);
                    params.setExtension(tExtension);
                    params.setPrice(Price);
                    params.setProductId(ProductId);
                    params.setProductName(ProductName);
                    params.setProductDesc(ProductDesc);
                    params.setRoleId(RoleId);
                    params.setRoleLevel(RoleLevel);
                    params.setRoleName(RoleName);
                    params.setServerId(ServerId);
                    params.setServerName(ServerName);
                    params.setVip(Vip);
                    // Reached only after every field has parsed, so the SDK never receives a
                    // partly filled PayParams.
                    BeApi.getInstance().pay(appActivity, params);
                    System.out.println("pay ###### " + messageJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onExtension(ExtensionBean extension) {
        // The contents of the ExtensionBean are not forwarded; Lua only learns that the callback
        // fired.
        Log.i("buer", "ExtensionBean");
        try {
            JSONObject json = new JSONObject();
            json.put("event_name", "ExtensionBean");
            Dispatcher.callLuaAsyn(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The keys differ from those pay reads: serverID against ServerId, lowercase roleId, and
     * professionid, profession and gender feeding the occupation and sex fields. All keys are
     * required, so one missing key aborts the whole submission with only a printed stack trace.
     * roleCreateTime, Power, roleGradeUTime and totalOnlineTime are read as long, and Vip as an
     * int.
     */
    public void submitExtendData(final JSONObject messageJson) {
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {

                    System.out.println("submitExtendData ###### " + messageJson);

                    UserExtraData extraData = new UserExtraData();
                    extraData.setDataType(messageJson.getInt("dataType"));
                    extraData.setEventType(messageJson.getString("eventType"));
                    extraData.setAdditionalParameters(messageJson.getString("additionalParameters"));
                    extraData.setServerID(messageJson.getString("serverID"));  //区服ID
                    extraData.setServerName(messageJson.getString("serverName"));  //区服名称 
                    extraData.setRoleName(messageJson.getString("roleName"));  //角色名
                    extraData.setRoleLevel(messageJson.getString("roleLevel"));  //角色等级  
                    extraData.setRoleID(messageJson.getString("roleId"));  //角色ID
                    extraData.setMoneyNum(messageJson.getString("moneyNum"));  //当前拥有货币数 
                    extraData.setRoleCreateTime(messageJson.getLong("roleCreateTime"));  //角色创建时间 
                    extraData.setGuildId(messageJson.getString("guildId"));  //公会ID 
                    extraData.setGuildName(messageJson.getString("guildName"));  //公会名称 
                    extraData.setGuildLevel(messageJson.getString("guildLevel"));  //公会等级  
                    extraData.setGuildLeader(messageJson.getString("guildLeader"));  //会长名称
                    extraData.setPower(messageJson.getLong("Power"));  //战力值  
                    extraData.setOccupationId(messageJson.getString("professionid"));  //职业ID 
                    extraData.setOccupationName(messageJson.getString("profession"));  //职业名称 
                    extraData.setSex(messageJson.getString("gender"));  //性别  
                    extraData.setVip(messageJson.getInt("Vip"));  //VIP等级
                    extraData.setRoleGradeDesc(messageJson.getString("roleGradeDesc"));
                    extraData.setRoleGradeUTime(messageJson.getLong("roleGradeUTime"));
                    extraData.setBalance(messageJson.getString("balance"));  //余额 
                    extraData.setTotalPayAmount(messageJson.getString("totalPayAmount"));  //总充值金额    
                    extraData.setTotalOnlineTime(messageJson.getLong("totalOnlineTime"));  //在线时长

                    BeApi.getInstance().submitExtendData(appActivity, extraData);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public void logout() {
        // Runs on the caller's thread, unlike login and pay; the outcome arrives through
        // onLogoutResult.
        BeApi.getInstance().logout(appActivity);
    }

    public void exit() {
        // The user's choice comes back through onExitResult, which passes it to Lua as the boolean
        // arg0.
        BeApi.getInstance().exit(AppActivity.getMainActivity());
    }

    @Override
    public void onExitResult(boolean exit) {
        Log.i("buer", "onExitResult");
        try {
            JSONObject json = new JSONObject();
            json.put("event_name", "onExitResult");
            json.put("arg0", exit);
            Dispatcher.callLuaAsyn(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void ProtocolGuideline_show() {
        // The runnable runs only when ProtocolGuideline invokes it, and it then sends the
        // Protocol_sucess event to Lua.
        ProtocolGuideline.show(appActivity, new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject();
                    json.put("event_name", "Protocol_sucess");
                    Dispatcher.callLuaAsyn(json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Does nothing; the showAgreementDialog message has no effect.
     */
    public void showAgreementDialog() {

    }

    /**
     * Always returns "", so Lua receives an empty agreement.
     */
    public String getAgreement() {
        return "";

    }

    /**
     * Valid only after onLoginResult has run; before that userInfo is null and this call throws.
     */
    public String getToken() {
        return userInfo.getToken();
    }

    /**
     * Has the same precondition as getToken: a login must have completed, or the null userInfo
     * makes this throw.
     */
    public String getUserID() {
        return userInfo.getUserID();
    }
}
