/*
 * A single shared instance gives the game one entry point into DCSDK and its user, pay and ID-card
 * plugins, and moves most plugin calls onto the main thread. The order of calls matters: init must
 * come first, because initSDK registers the one listener that turns every SDK result into a
 * DCInitListener callback. After a successful auth, login is gated by the anti-addiction status
 * and ends in loginSuccess. Pay runs a similar status check, possibly a verification dialog, and
 * then a pay call. State shared by the listener, login, pay and exit paths lives in five instance
 * fields.
 */
package com.dc.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.dc.sdk.CollectionLoginoutBean;
import com.dc.sdk.DCSDK;
import com.dc.sdk.PayParams;
import com.dc.sdk.TipTemplate;
import com.dc.sdk.UserExtraData;
import com.dc.sdk.UserFcmStatusInfo;
import com.dc.sdk.UserParams;
import com.dc.sdk.base.IDCSDKListener;
import com.dc.sdk.base.IdCardCallBack;
import com.dc.sdk.plugin.DCIdCard;
import com.dc.sdk.plugin.DCPay;
import com.dc.sdk.plugin.DCUser;
import com.dc.sdk.utils.LogUtils;
import com.dc.sdk.utils.ToastUtils;
import com.dc.sdk.verify.DCToken;

import java.util.Map;

/**
 * The listener built in initSDK is an inner anonymous class, so it reads and writes this
 * instance's fields directly. That is how results reported by the SDK change isInit, isLogin and
 * isSwitchAccount, and how mExitCallback reaches the exit case.
 */
public class DCPlatform {

    /**
     * Set to false by the listener's onLoginResult(UserParams) and to true by
     * onSwitchAccount(UserParams). loginSuccess reads it to choose between
     * callback.onSwitchAccount and onLoginResult with code 4, so the last of those two events
     * before onAuthResult decides which callback the game gets.
     */
    private boolean isSwitchAccount = false;
    /**
     * Becomes true as soon as an auth result reports success, before the anti-addiction checks
     * finish. It is cleared by the listener's onLogout and by logout(), but logout() clears it
     * only when the user plugin supports "logout". isLoginState returns it unchanged.
     */
    private boolean isLogin = false;
    /**
     * Becomes true only when the SDK reports result code 1. Until then, every init call registers
     * a new listener and calls DCSDK init again. After it, both init overloads do nothing at all.
     */
    private boolean isInit = false;
    /**
     * Holds the most recent PayParams given to pay. realName and payGetUserFcmStatusInfo run later
     * inside callbacks and have no parameter for the order, so they pay or retry with this value;
     * a newer pay call replaces it.
     */
    private PayParams data;
    private static DCPlatform instance;
    /**
     * Stored by exitSDK and read by result case 36. No code in this class resets it, so after the
     * first exitSDK call every later code 36 goes to this listener instead of callback.exitSuc,
     * unless exitSDK was given null.
     */
    private DCExitListener mExitCallback;
    private DCPlatform() {

    }

    /**
     * Lazily creates the instance on the first call and returns the same object after that. Every
     * call writes a debug log line first.
     */
    public static DCPlatform getInstance() {
        Log.d("DCSDK", "DCPlatform getInstance.");
        if (instance == null) {
            instance = new DCPlatform();
        }
        return instance;
    }

    /**
     * 初始化
     */
    public void init(final Activity context, final DCInitListener callback) {
        // Both null checks only log and return, so the game gets no callback at all when either
        // argument is null; the callback check comes first.
        if (callback == null) {
            Log.d("DCSDK", "DCInitListener must be not null.");
            LogUtils.e("DCInitListener must be not null.");
            return;
        }
        if (context == null) {
            Log.d("DCSDK", "context must be not null.");
            LogUtils.e("context must be not null.");
            return;
        }
        // initSDK runs before DCSDK init so the listener is already in place when init reports its
        // result. This overload also calls DCSDK onCreate, which the Context overload does not.
        if (!isInit) {
            initSDK(callback);
            DCSDK.getInstance().init(context);
            DCSDK.getInstance().onCreate();
        }
    }

    /**
     * Same guards and once-only rule as the Activity overload, but it passes a plain Context to
     * DCSDK init and skips onCreate.
     */
    public void init(final Context context, final DCInitListener callback) {
        if (callback == null) {
            Log.d("DCSDK", "DCInitListener must be not null.");
            LogUtils.e("DCInitListener must be not null.");
            return;
        }
        if (context == null) {
            Log.d("DCSDK", "context must be not null.");
            LogUtils.e("context must be not null.");
            return;
        }
        if (!isInit) {
            initSDK(callback);
            DCSDK.getInstance().init(context);
        }
    }

    /**
     * Registers the listener that maps SDK events to the game's DCInitListener. If registration
     * throws, the exception message is reported as init result 2 and isInit stays false.
     * Exceptions thrown later inside the listener are not caught here, because they happen outside
     * this try.
     */
    public void initSDK(final DCInitListener callback) {
        try {
            DCSDK.getInstance().setSDKListener(new IDCSDKListener() {

                @Override
                public void onResult(final int code, final String msg) {
                    Log.d("DCSDK", "onResult.code:" + code + ";msg:"
                            + msg);
                    LogUtils.e("DC_SDK","onResult.code:" + code + ";msg:" + msg);
                    // Every result is handled on the main thread, so the game's callbacks and the
                    // isInit change both happen there. Codes not listed in the switch are logged
                    // above and then dropped.
                    DCSDK.getInstance().runOnMainThread(new Runnable() {

                        @Override
                        public void run() {
                            switch (code) {
                                case 1:
                                    // isInit is set before the game hears code 1, so an init call
                                    // made from inside onInitResult is already ignored. The tip
                                    // template list is requested here, once, right after a
                                    // successful init.
                                    isInit = true;
                                    // 查询防沉迷弹窗模板信息
                                    DCIdCard.getInstance().getListFcmTipTemplate();
                                    callback.onInitResult(
                                            1, msg);
                                    break;
                                case 2:
                                    callback.onInitResult(2,
                                            msg);
                                    break;
                                // Codes 5 and 6 reach the game as login results with a null token,
                                // and msg is dropped. This class also raises code 5 itself through
                                // DCSDK.onResult when the status request fails during login, and
                                // when verification is cancelled from the countdown tip.
                                case 5:
                                    callback.onLoginResult(
                                            5, null);
                                    break;
                                case 6:
                                    callback.onLoginResult(
                                            6, null);
                                    break;
                                // Codes 10, 11, 33, 34 and 35 are each passed through unchanged as
                                // pay results with the SDK's message. Code 11 is also raised by
                                // the pay checks in this class when verification blocks an order.
                                case 10:
                                    callback.onPayResult(
                                            10,
                                            msg);
                                    break;
                                case 11:
                                    callback.onPayResult(
                                            11,
                                            msg);
                                    break;
                                case 33:
                                    callback.onPayResult(
                                            33, msg);
                                    break;
                                case 34:
                                    callback.onPayResult(
                                            34, msg);
                                    break;
                                case 35:
                                    callback.onPayResult(
                                            35, msg);
                                    break;
                                // Exit handling sends active-data collection with 0 first. It then
                                // calls exactly one exit callback, chosen by whether exitSDK has
                                // stored a listener.
                                case 36:
                                    DCIdCard.getInstance().userCollectUserActiveData(0);
                                    if(null == mExitCallback) {
                                        Log.e("DCSDK", "DCUser ----exitSuc:执行了");
                                        LogUtils.e("DCUser ----exitSuc:执行了");
                                        callback.exitSuc();
                                    }else {
                                        Log.e("DCSDK", "DCUser ----onGameExit:执行了");
                                        LogUtils.e("DCUser ----onGameExit:执行了");
                                        mExitCallback.onGameExit();
                                    }
                                    break;

                                default:
                                    break;
                            }
                        }
                    });
                }

                @Override
                public void onLogout() {
                    // This collection call runs on the thread that delivered the logout. The
                    // isLogin change and the game's onLogout are posted to the main thread, so
                    // they happen after it.
                    DCIdCard.getInstance().userCollectUserActiveData(0);
                    DCSDK.getInstance().runOnMainThread(new Runnable() {

                        @Override
                        public void run() {
                            isLogin = false;
                            callback.onLogout();
                        }
                    });
                }

                @Override
                public void onSwitchAccount() {
                    // A switch without user data only tells the game it was logged out. isLogin is
                    // left as it was, and the new login arrives later through
                    // onSwitchAccount(UserParams) and onAuthResult.
                    DCSDK.getInstance().runOnMainThread(new Runnable() {

                        @Override
                        public void run() {
                            callback.onLogout();
                        }
                    });
                }

                @Override
                public void onLoginResult(final UserParams data) {
                    Log.d("DCSDK", "SDK 登录成功,不用做处理，在onAuthResult中处理登录成功, 参数如下:");
                    Log.d("DCSDK", data.toString());
                    LogUtils.e("SDK 登录成功,不用做处理，在onAuthResult中处理登录成功, 参数如下:");
                    LogUtils.e(data.toString());
                    // Nothing is sent to the game here. This only records that the next auth
                    // result belongs to a normal login, so loginSuccess will report it with code
                    // 4.
                    isSwitchAccount = false;
                }

                @Override
                public void onSwitchAccount(UserParams data) {
                    Log.d("DCSDK", "SDK 切换帐号并登录成功,不用做处理，在onAuthResult中处理登录成功, 参数如下:");
                    Log.d("DCSDK", data.toString());
                    LogUtils.e("SDK 切换帐号并登录成功,不用做处理，在onAuthResult中处理登录成功, 参数如下:");
                    LogUtils.e(data.toString());
                    // Marks the coming auth result as an account switch, so loginSuccess reports
                    // it through callback.onSwitchAccount with the token as it arrived.
                    isSwitchAccount = true;
                }

                @Override
                public void onAuthResult(final DCToken authResult) {

                    // Main login gate. A failed auth logs out. A successful one sets isLogin,
                    // fetches the anti-addiction status, and either calls loginSuccess, shows a
                    // verification or tip dialog that later leads to loginSuccess, or shows a
                    // dialog whose button ends the game.
                    DCSDK.getInstance().runOnMainThread(new Runnable() {

                        @Override
                        public void run() {
                            if (authResult.isSuc()) {
                                isLogin = true;
                                //查询防沉迷信息
                                DCIdCard.getInstance().getUserFcmStatusInfo(new IdCardCallBack() {

                                    @Override
                                    public void onResult(String realNameInfo) {
                                        // An empty string from the status request counts as
                                        // failure and is reported as code 5, so the game is not
                                        // logged in. A non-empty string only signals success;
                                        // every decision below reads the status object cached in
                                        // DCSDK.
                                        if(TextUtils.isEmpty(realNameInfo)) {
                                            DCSDK.getInstance().onResult(5, "防沉迷信息获取接口请求失败");
                                            return;
                                        }
                                        Map<String, TipTemplate> tipTemplateMap = DCSDK.getInstance().getTipTemplateMap();
                                        UserFcmStatusInfo userFcmStatusInfo = DCSDK.getInstance().getUserFcmStatusInfo();
                                        // A missing status, a status whose isNeedFcm is false, or
                                        // a missing template map all lead straight to loginSuccess
                                        // at the end of this block. Within the checks, status 0
                                        // branches on used duration and then on the threshold,
                                        // status 2 on the limit flag, and any other status logs
                                        // in.
                                        if(null != userFcmStatusInfo && userFcmStatusInfo.isNeedFcm() && null != tipTemplateMap) {
                                            TipTemplate realNameTip = tipTemplateMap.get("SMRZ");
                                            // The timer starts before any dialog, so it also
                                            // starts in branches where no dialog ends up being
                                            // shown.
                                            DCIdCard.getInstance().initTimer();
                                            //未实名认证
                                            if(userFcmStatusInfo.getAuthenticationStatus() == 0) {
                                                if(userFcmStatusInfo.getUsedDuration() == 0) {
                                                    // With used duration 0 and threshold -1,
                                                    // verification opens, and both the result and the
                                                    // cancel paths call loginSuccess. The flags come
                                                    // from controlAuthentication: 1 gives show(true,
                                                    // true), 2 gives show(true, false), and 0 gives
                                                    // show(false, true).
                                                    if(userFcmStatusInfo.getDurationThreshold() == -1) {
                                                        int controlAuthentication = userFcmStatusInfo.getControlAuthentication();
                                                        DCIdCard.getInstance().show(controlAuthentication > 0, controlAuthentication != 2, new IdCardCallBack() {
                                                            @Override
                                                            public void onResult(String realNameInfo) {
                                                                //获取实名信息成功
                                                                if(!TextUtils.isEmpty(realNameInfo)) {
                                                                    //将实名信息传递给游戏方
                                                                    authResult.setRealNameInfo(realNameInfo);
                                                                }
                                                                //重新获取防沉迷信息
                                                                DCIdCard.getInstance().getUserFcmStatusInfo(null);
                                                                // The status is fetched again with a null callback
                                                                // and loginSuccess follows at once, so the login is
                                                                // reported without waiting for that new status.
                                                                DCPlatform.this.loginSuccess(authResult, callback);
                                                            }

                                                            @Override
                                                            public void onCancel() {
                                                                DCPlatform.this.loginSuccess(authResult, callback);
                                                            }
                                                        });
                                                    } else if (userFcmStatusInfo.getDurationThreshold() == 0) {
                                                        // With threshold 0, a controlAuthentication above 0
                                                        // opens verification, which logs in on either
                                                        // outcome. A value of 0 or below shows the "DYXXDL"
                                                        // tip instead. If that template is missing, this
                                                        // branch ends with neither a dialog nor a login
                                                        // result.
                                                        int controlAuthentication = userFcmStatusInfo.getControlAuthentication();
                                                        if(controlAuthentication > 0) {
                                                            DCIdCard.getInstance().show(controlAuthentication > 0, controlAuthentication != 2, new IdCardCallBack() {
                                                                @Override
                                                                public void onResult(String realNameInfo) {
                                                                    //获取实名信息成功
                                                                    if(!TextUtils.isEmpty(realNameInfo)) {
                                                                        //将实名信息传递给游戏方
                                                                        authResult.setRealNameInfo(realNameInfo);
                                                                    }
                                                                    DCIdCard.getInstance().getUserFcmStatusInfo(null);
                                                                    DCPlatform.this.loginSuccess(authResult, callback);
                                                                }

                                                                @Override
                                                                public void onCancel() {
                                                                    DCPlatform.this.loginSuccess(authResult, callback);
                                                                }
                                                            });
                                                        } else {
                                                            TipTemplate tipTemplate = tipTemplateMap.get("DYXXDL");
                                                            if(null != tipTemplate) {
                                                                DCIdCard.getInstance().showAntiAddiction(true, false, tipTemplate.getTipMessage(), "我知道了", new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        // The tip's only button collects active data,
                                                                        // finishes the context activity and then ends the
                                                                        // process with status 1. The game receives no login
                                                                        // or exit callback first.
                                                                        DCIdCard.getInstance().userCollectUserActiveData(0);
                                                                        //强制关闭进程
                                                                        DCSDK.getInstance().getContext().finish();
                                                                        System.exit(1);
                                                                    }
                                                                });
                                                            }
                                                        }
                                                    } else if (null == realNameTip) {
                                                        // Without the SMRZ template there is no countdown tip to show.
                                                        DCPlatform.this.loginSuccess(authResult, callback);
                                                    }else {
                                                        // The verification button is shown only when
                                                        // controlAuthentication is not 0. The template text
                                                        // is filled with the threshold divided by 60 plus
                                                        // "分钟", so a threshold of 1800 inserts "30分钟" and 90
                                                        // inserts "1分钟", because integer division drops the
                                                        // remainder.
                                                        boolean isBtnShow = userFcmStatusInfo.getControlAuthentication() != 0;
                                                        DCIdCard.getInstance().showAntiAddiction(true, true, isBtnShow, String.format(realNameTip.getTipMessage(), DCSDK.getInstance().getUserFcmStatusInfo().getDurationThreshold() / 60 + "分钟"), "立即实名认证", new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                // A non-null view starts verification. A click
                                                                // delivered with a null view skips verification and
                                                                // logs in directly.
                                                                if(null != v) {
                                                                    //进行实名认证
                                                                    int controlAuthentication = userFcmStatusInfo.getControlAuthentication();
                                                                    DCIdCard.getInstance().show(controlAuthentication > 0, controlAuthentication != 2, new IdCardCallBack() {
                                                                        @Override
                                                                        public void onResult(String realNameInfo) {
                                                                            //获取实名信息成功
                                                                            if(!TextUtils.isEmpty(realNameInfo)) {
                                                                                //将实名信息传递给游戏方
                                                                                authResult.setRealNameInfo(realNameInfo);
                                                                            }
                                                                            DCIdCard.getInstance().getUserFcmStatusInfo(null);
                                                                            DCPlatform.this.loginSuccess(authResult, callback);
                                                                        }

                                                                        @Override
                                                                        public void onCancel() {
                                                                            // Only this path treats a cancelled verification as
                                                                            // failure: it reports code 5 and logs out. The other
                                                                            // verification dialogs in this method call
                                                                            // loginSuccess when cancelled.
                                                                            DCSDK.getInstance().onResult(5, "实名认证失败");
                                                                            DCPlatform.this.logout();
                                                                        }
                                                                    });
                                                                }else {
                                                                    DCPlatform.this.loginSuccess(authResult, callback);
                                                                }
                                                            }
                                                        });
                                                    }
                                                } else {
                                                    // With used duration above 0, threshold -1 again
                                                    // opens verification and logs in on either outcome,
                                                    // just as in the zero-duration branch.
                                                    if(userFcmStatusInfo.getDurationThreshold() == -1) {
                                                        int controlAuthentication = userFcmStatusInfo.getControlAuthentication();
                                                        DCIdCard.getInstance().show(controlAuthentication > 0, controlAuthentication != 2, new IdCardCallBack() {
                                                            @Override
                                                            public void onResult(String realNameInfo) {
                                                                //获取实名信息成功
                                                                if(!TextUtils.isEmpty(realNameInfo)) {
                                                                    //将实名信息传递给游戏方
                                                                    authResult.setRealNameInfo(realNameInfo);
                                                                }
                                                                //重新获取防沉迷信息
                                                                DCIdCard.getInstance().getUserFcmStatusInfo(null);
                                                                DCPlatform.this.loginSuccess(authResult, callback);
                                                            }

                                                            @Override
                                                            public void onCancel() {
                                                                DCPlatform.this.loginSuccess(authResult, callback);
                                                            }
                                                        });
                                                    } else if (userFcmStatusInfo.getDurationThreshold() == 0) {
                                                        // With used duration above 0 and threshold 0, the
                                                        // "DYXXDL" exit tip is shown whatever
                                                        // controlAuthentication is. If the template is
                                                        // missing, no login result is sent.
                                                        TipTemplate tipTemplate = tipTemplateMap.get("DYXXDL");
                                                        if(null != tipTemplate) {
                                                            DCIdCard.getInstance().showAntiAddiction(true, false, tipTemplate.getTipMessage(), "我知道了", new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    DCIdCard.getInstance().userCollectUserActiveData(0);
                                                                    //强制关闭进程
                                                                    DCSDK.getInstance().getContext().finish();
                                                                    System.exit(1);
                                                                }
                                                            });
                                                        }
                                                    } else if(userFcmStatusInfo.getUsedDuration() > userFcmStatusInfo.getDurationThreshold()) {
                                                        // The comparison is strict. With threshold 1800, a
                                                        // used duration of 3600 opens verification (then
                                                        // login either way), while 1800 or 1200 falls to the
                                                        // final else and logs in at once.
                                                        int controlAuthentication = userFcmStatusInfo.getControlAuthentication();
                                                        DCIdCard.getInstance().show(controlAuthentication > 0, controlAuthentication != 2, new IdCardCallBack() {
                                                            @Override
                                                            public void onResult(String realNameInfo) {
                                                                //获取实名信息成功
                                                                if(!TextUtils.isEmpty(realNameInfo)) {
                                                                    //将实名信息传递给游戏方
                                                                    authResult.setRealNameInfo(realNameInfo);
                                                                }
                                                                //重新获取防沉迷信息
                                                                DCIdCard.getInstance().getUserFcmStatusInfo(null);
                                                                DCPlatform.this.loginSuccess(authResult, callback);
                                                            }

                                                            @Override
                                                            public void onCancel() {
                                                                DCPlatform.this.loginSuccess(authResult, callback);
                                                            }
                                                        });
                                                    } else {
                                                        DCPlatform.this.loginSuccess(authResult, callback);
                                                    }
                                                }
                                            } else if (userFcmStatusInfo.getAuthenticationStatus() == 2) {
                                                //实名认证中未成年人处理逻辑
                                                if (userFcmStatusInfo == null || !userFcmStatusInfo.isLimitInAuthentication()) {
                                                    // Status 2 without the limit flag logs in normally.
                                                    // With the flag set, the "RZZXZ" tip is shown
                                                    // instead; its button collects data, reports code 36
                                                    // (the code the listener's exit case handles) and
                                                    // finishes the context activity.
                                                    DCPlatform.this.loginSuccess(authResult, callback);
                                                } else {
                                                    DCSDK.getInstance().runOnMainThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            TipTemplate tipTemplate = DCSDK.getInstance().getTipTemplateMap().get("RZZXZ");
                                                            if (null != tipTemplate) {
                                                                DCIdCard.getInstance().showAntiAddiction(true, false, tipTemplate.getTipMessage(), "我知道了", new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        DCIdCard.getInstance().userCollectUserActiveData(0);
                                                                        DCSDK.getInstance().onResult(36, "退出游戏");
                                                                        DCSDK.getInstance().getContext().finish();
                                                                    }
                                                                });
                                                            }
                                                        }
                                                    });
                                                }
                                            } else {
                                                // Any authentication status other than 0 or 2 logs
                                                // in without a dialog.
                                                DCPlatform.this.loginSuccess(authResult, callback);
                                            }
                                        } else {
                                            DCPlatform.this.loginSuccess(authResult, callback);
                                        }
                                    }

                                    @Override
                                    public void onCancel() {
                                        // A cancelled status request still completes the login,
                                        // unlike an empty result, which reports code 5.
                                        DCPlatform.this.loginSuccess(authResult, callback);
                                    }
                                });

                            } else {
                                // A failed auth is not passed to the game directly. It only asks
                                // the user plugin to log out, and that step does nothing when
                                // "logout" is unsupported.
                                DCPlatform.this.logout();
                                Log.e("DCSDK", "switch account auth failed.");
                                LogUtils.e("switch account auth failed.");
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Registration failure is reported through the same callback as the SDK's own init
            // failure, code 2, with the exception's message.
            callback.onInitResult(2, e.getMessage());
            Log.e("DCSDK", "init failed.", e);
            LogUtils.e("init failed." + e);
            e.printStackTrace();
        }
    }

    /**
     * A switch passes the token through unchanged. For a normal login, a non-empty bind id yields
     * a new token whose user ID is that bind id, with real-name info, extra info, sign and user
     * name copied, so a bindId of "b" gives userID "b". Other token fields are not carried over;
     * without a bind id the original token is sent with code 4.
     */
    private void loginSuccess(DCToken authResult, DCInitListener callback) {
        if (isSwitchAccount) {
            callback.onSwitchAccount(authResult);
        } else {
            if (!TextUtils.isEmpty(authResult.getBindId())) {
                DCToken dcToken = new DCToken();
                dcToken.setUserID(authResult.getBindId());
                dcToken.setRealNameInfo(authResult.getRealNameInfo());
                dcToken.setExInfo(authResult.getExInfo());
                dcToken.setSign(authResult.getSign());
                dcToken.setUserName(authResult.getUserName());
                callback.onLoginResult(4,
                        dcToken);
            } else {
                callback.onLoginResult(4,
                        authResult);
            }
        }
    }

    /**
     * 登录
     */
    public void login(final Activity context) {
        // A null activity is only logged and ignored. Otherwise the activity becomes DCSDK's
        // context before the plugin login is posted to the main thread, so the plugin runs with
        // this activity.
        Log.e("DCSDK", "sampleco login----context:" + context);
        LogUtils.e("sampleco login----context:" + context);
        if (context != null) {

            DCSDK.getInstance().setContext(context);
            DCSDK.getInstance().runOnMainThread(
                    new Runnable() {

                        @Override
                        public void run() {
                            DCUser.getInstance().login();
                        }
                    });
        }

    }

    /**
     * 注销
     */
    public void logout() {
        // isLogin is cleared only when the plugin supports "logout"; otherwise the whole call does
        // nothing. The listener's onLogout clears it again when the plugin reports the logout.
        DCSDK.getInstance().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                if (DCUser.getInstance().isSupport("logout")) {
                    isLogin = false;
                    DCUser.getInstance().logout();
                }
            }
        });
    }

    /**
     * 显示账号中心
     */
    public void showAccountCenter() {
        DCSDK.getInstance().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                // The plugin's account center opens only when it supports "showAccountCenter";
                // otherwise the call silently does nothing.
                if (DCUser.getInstance().isSupport("showAccountCenter")) {
                    DCUser.getInstance().showAccountCenter();
                }
            }
        });
    }

    /**
     * 提交拓展参数
     */
    public void submitExtraData(final UserExtraData data) {
        // The caller's UserExtraData is changed in place: its user id is replaced by the current
        // token's user ID when that ID is non-empty, and left as given otherwise. The plugin call
        // happens later on the main thread.
        DCToken uToken = DCSDK.getInstance().getUToken();
        if (uToken != null) {
            String userID = uToken.getUserID();
            if (!TextUtils.isEmpty(userID)) {
                data.setUserId(userID);
            }
        }
        DCSDK.getInstance().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                DCUser.getInstance().submitExtraData(data);
            }
        });

    }

    /**
     * 退出游戏
     */
    public void exitSDK(final DCExitListener callback) {
        // The callback is stored before the exit request, so code 36 raised during the plugin's
        // exit reaches it. When "exit" is unsupported the callback is called directly, and a null
        // callback then produces no exit signal at all.
        mExitCallback = callback;
        DCSDK.getInstance().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                if (DCUser.getInstance().isSupport("exit")) {
                    Log.e("DCSDK", "DCUser ----exit:执行了");
                    LogUtils.e("DCUser ----exit:执行了");
                    DCUser.getInstance().exit();
                }else {
                    if (null != callback) {
                        callback.onGameExit();
                    }
                }
            }
        });
    }

    /**
     * 充值
     */
    public void pay(final Activity context, final PayParams data) {
        // The order gets the logged-in user ID the same way submitExtraData does, before any
        // checks run.
        DCToken uToken = DCSDK.getInstance().getUToken();
        if (uToken != null) {
            String userID = uToken.getUserID();
            if (!TextUtils.isEmpty(userID)) {
                data.setUserId(userID);
            }
        }
        // The order is stored before the null check, so a call with a null activity still replaces
        // the stored order but starts no payment.
        this.data = data;
        if (context != null) {
            DCSDK.getInstance().setContext(context);
            DCIdCard.getInstance().getUserFcmStatusInfo(new IdCardCallBack() {
                @Override
                public void onResult(String realNameInfo) {
                    // Unlike login, an empty status result does not block the order; it is paid
                    // directly, and so is any status whose isNeedFcm is false.
                    if(TextUtils.isEmpty(realNameInfo)) {
                        DCPay.getInstance().pay(data);
                        return;
                    }
                    UserFcmStatusInfo userFcmStatusInfo = DCSDK.getInstance().getUserFcmStatusInfo();
                    int authenticationStatus = userFcmStatusInfo.getAuthenticationStatus();
                    if(!userFcmStatusInfo.isNeedFcm()) {
                        DCPay.getInstance().pay(data);
                        return;
                    }
                    // An unverified user is sent to verification when controlAuthentication is
                    // above 0. Otherwise the order fails with a toast and pay result 11.
                    if(authenticationStatus == 0) {
                        //判断是否需要进行实名认证
                        if (userFcmStatusInfo.getControlAuthentication() > 0){
                            realName(DCSDK.getInstance().getUserFcmStatusInfo().getControlAuthentication());
                        } else {
                            ToastUtils.show("未实名认证导致支付失败，请联系客服~");
                            DCSDK.getInstance().onResult(11, "未实名认证导致支付失败，请联系客服~");
                        }
                    } else if (authenticationStatus == 2) {
                        //实名认证中未成年人处理逻辑
                        if (userFcmStatusInfo != null && userFcmStatusInfo.isLimitInAuthentication()) {
                            // For status 2, the limit flag shows the "RZZXZ" exit tip, and a user
                            // below the minimum age gets the "DYXXZF" tip instead. Both buttons
                            // report code 36 and finish the context activity, and neither path
                            // pays.
                            DCSDK.getInstance().runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    TipTemplate tipTemplate = DCSDK.getInstance().getTipTemplateMap().get("RZZXZ");
                                    //在实名认证中，未成年人阻断提示信息
                                    if(null != tipTemplate) {
                                        DCIdCard.getInstance().showAntiAddiction(true, false, tipTemplate.getTipMessage(), "我知道了", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                DCIdCard.getInstance().userCollectUserActiveData(0);
                                                DCSDK.getInstance().onResult(36, "退出游戏");
                                                DCSDK.getInstance().getContext().finish();
                                            }
                                        });
                                    }
                                }
                            });
                        } else if(userFcmStatusInfo.isLtMinimumAge()) {
                            // Without the "DYXXZF" template this branch ends with no dialog and no
                            // pay result.
                            TipTemplate tipTemplate = DCSDK.getInstance().getTipTemplateMap().get("DYXXZF");
                            if(null != tipTemplate) {
                                DCIdCard.getInstance().showAntiAddiction(true, false, tipTemplate.getTipMessage(), "我知道了", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DCIdCard.getInstance().userCollectUserActiveData(0);
                                        DCSDK.getInstance().onResult(36, "退出游戏");
                                        DCSDK.getInstance().getContext().finish();
                                    }
                                });
                            }
                        }else {
                            // Status 2 with neither the limit flag nor the minimum-age flag pays
                            // normally.
                            DCPay.getInstance().pay(data);
                        }
                    } else {
                        // Any other authentication status pays at once, and a cancelled status
                        // request at onCancel does too.
                        DCPay.getInstance().pay(data);
                    }
                }

                @Override
                public void onCancel() {
                    DCPay.getInstance().pay(data);
                }
            });
        }
    }

    /**
     * Opens verification with the same flag mapping as login. A non-empty result or a cancel
     * re-checks the status through payGetUserFcmStatusInfo. An empty result skips the re-check and
     * pays the stored order at once.
     */
    private void realName(final int controlAuthentication) {
        DCIdCard.getInstance().show(controlAuthentication > 0, controlAuthentication != 2, new IdCardCallBack() {

            @Override
            public void onResult(String realNameInfo) {
                if (!TextUtils.isEmpty(realNameInfo)) {
                    payGetUserFcmStatusInfo();
                } else {
                    DCPay.getInstance().pay(data);
                }
            }

            @Override
            public void onCancel() {
                payGetUserFcmStatusInfo();
            }
        });
    }

    /**
     * Status 0 with a control value above 0 reopens verification, so cancel and re-check can
     * repeat until the status changes. Status 2 without the limit flag goes back through pay, and
     * any other status pays.
     */
    private void payGetUserFcmStatusInfo() {
        DCIdCard.getInstance().getUserFcmStatusInfo(new IdCardCallBack() {
            @Override
            public void onResult(String realNameInfo) {
                // Here an empty status result blocks the order with result 11, which is stricter
                // than pay, where an empty result pays the order directly.
                if(TextUtils.isEmpty(realNameInfo)) {
                    ToastUtils.show("未实名认证导致支付失败，请联系客服~");
                    DCSDK.getInstance().onResult(11, "未实名认证导致支付失败，请联系客服~");
                    return;
                }
                int authenticationStatus = DCSDK.getInstance().getUserFcmStatusInfo().getAuthenticationStatus();
                if(authenticationStatus == 0) {
                    //判断是否需要进行实名认证
                    if (DCSDK.getInstance().getUserFcmStatusInfo().getControlAuthentication() > 0){
                        // Status still 0 with controlAuthentication above 0 reopens verification,
                        // so a user who keeps cancelling goes round realName and this method
                        // repeatedly without a pay result.
                        realName(DCSDK.getInstance().getUserFcmStatusInfo().getControlAuthentication());
                    } else {
                        ToastUtils.show("未实名认证导致支付失败，请联系客服~");
                        DCSDK.getInstance().onResult(11, "未实名认证导致支付失败，请联系客服~");
                    }
                } else if (authenticationStatus == 2) {
                    //实名认证中未成年人处理逻辑
                    UserFcmStatusInfo userFcmStatusInfo = DCSDK.getInstance().getUserFcmStatusInfo();
                    if (userFcmStatusInfo != null && userFcmStatusInfo.isLimitInAuthentication()) {
                        DCSDK.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                TipTemplate tipTemplate = DCSDK.getInstance().getTipTemplateMap().get("RZZXZ");
                                //在实名认证中，未成年人阻断提示信息
                                if(null != tipTemplate) {
                                    // Same blocking tip as in pay. Its button reports code 36 and
                                    // finishes the context activity, and the stored order is never
                                    // paid.
                                    DCIdCard.getInstance().showAntiAddiction(true, false, tipTemplate.getTipMessage(), "我知道了", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            DCIdCard.getInstance().userCollectUserActiveData(0);
                                            DCSDK.getInstance().onResult(36, "退出游戏");
                                            DCSDK.getInstance().getContext().finish();
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        // Without the limit flag the order goes through pay's own checks again.
                        pay(DCSDK.getInstance().getContext(), data);
                    }
                } else {
                    // Any status other than 0 or 2 pays the stored order, which is the usual way
                    // out after verification succeeds.
                    DCPay.getInstance().pay(data);
                }
            }

            @Override
            public void onCancel() {
                // A cancelled status request pays the stored order without further checks.
                DCPay.getInstance().pay(data);
            }
        });
    }

    /**
     * Forwards to the plugin on the main thread only when it supports "realNameRegister";
     * otherwise it silently does nothing.
     */
    public void realNameRegister() {
        DCSDK.getInstance().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                if (DCUser.getInstance().isSupport("realNameRegister")) {
                    DCUser.getInstance().realNameRegister();
                }
            }
        });
    }

    /**
     * The bean goes to the plugin unchanged on the main thread, and only when "collectionLoginout"
     * is supported.
     */
    public void collectionLoginout(final CollectionLoginoutBean collectionLoginoutBean) {
        DCSDK.getInstance().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                if (DCUser.getInstance().isSupport("collectionLoginout")) {
                    DCUser.getInstance().collectionLoginout(collectionLoginoutBean);
                }
            }
        });

    }

    /**
     * 判断是否登录状态
     */
    public boolean isLoginState() {
        // This can be true while the anti-addiction dialogs are still open, before the game has
        // received any login result.
        return isLogin;
    }
    /**
     * Reports only whether the user plugin supports "realNameRegister", not whether the current
     * user has completed verification.
     */
    public boolean isRealName() {
        return DCUser.getInstance().isSupport("realNameRegister");
    }

}
