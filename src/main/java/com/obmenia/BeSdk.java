/*
 * Starts the SDK and receives its results. init records the game's activity and callback, reads
 * the settings, sets the shared BaseInfo context and app id, starts the pay query thread, and then
 * starts the channel adapter Tsdk. The adapter reports back through onResult with numeric codes,
 * and through onLoginResult with a token that the buer server must confirm before the game hears
 * of the login. BeApi, the dialogs and BaseService read the user, settings and activity held here,
 * so init must run before any of them.
 */
package com.obmenia;

import android.app.Activity;
import android.app.Application;

import com.obmenia.sdk.BeApi;
import com.obmenia.sdk.log.Log;
import com.obmenia.sdk.model.LoginReturn;
import com.obmenia.sdk.model.SDKUser;
import com.obmenia.sdk.net.http.CallBackAdapter;
import com.obmenia.sdk.net.http.Callback;
import com.obmenia.sdk.net.status.BaseInfo;
import com.obmenia.sdk.service.PayQueryThread;
import com.obmenia.sdk.utils.HttpUtils;
import com.obmenia.sdk.utils.crash.CrashHandler;
import com.obmenia.sdk.utils.crash.CrashLogManager;
import com.obmenia.third.Tsdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The SDK's core: holds the game's activity, settings and callback, verifies logins with the buer
 * server and turns the channel adapter's result codes into SDKCallBack calls.
 */
public class BeSdk {
    private static final String CONFIG_FILE = "buer_config.properties";
    private static BeSdk instance;

    private Activity activity;
    private Application application;
    private SDKParams sdkParams;
    private SDKCallBack callBack;
    private ActivityCallbackAdapter activityCallback;
    private SDKUser user;
    /**
     * Created on the first init and kept across later ones; onResult gives it the current order
     * after code 10.
     */
    private PayQueryThread payQueryThread;

    public static BeSdk getInstance() {
        if (instance == null) {
            instance = new BeSdk();
        }
        return instance;
    }

    /**
     * Logging and BaseInfo.gContext are set before anything may log or read the context. The
     * settings are loaded before gAppId is read from them. The channel adapter starts last, so its
     * callbacks find callBack and sdkParams already set.
     */
    public void init(Activity activity, SDKCallBack callBack) {
        this.activity = activity;
        this.application = activity.getApplication();
        this.callBack = callBack;
        Log.init(application);
        BaseInfo.gContext = application;
        sdkParams = loadParams(application);
        BaseInfo.gAppId = sdkParams.getString("BUER_APPID");
        CrashHandler.getInstance().init(application);
        uploadSavedCrashLog();
        // The null check means a second init does not start a second thread; the first one keeps
        // running.
        if (payQueryThread == null) {
            payQueryThread = new PayQueryThread("PayQueryThread");
            payQueryThread.start();
        }
        Tsdk.getInstance().initSDK(activity, sdkParams);
    }

    /** A crash report that could not be sent when it happened is sent now, and then forgotten. */
    private void uploadSavedCrashLog() {
        // The stored log is cleared only in onSuccess, so a failed upload leaves it in place and
        // it is tried again on the next init.
        String crashLog = CrashLogManager.readCrashLog(application);
        if (crashLog == null || crashLog.isEmpty()) {
            return;
        }
        CrashLogManager.uploadCrashAsync(CrashLogManager.TYPE_LOCAL, crashLog, new Callback() {
            @Override
            public void onSuccess(String data) {
                CrashLogManager.clearCrashLog(application);
            }

            @Override
            public void onError(Exception error) {
                Log.e("crash log upload failed: " + error.getMessage());
            }
        });
    }

    /**
     * A missing or unreadable file is only logged and an empty Properties is used, so every
     * getString then returns null, including BUER_APPID and the server URLs.
     */
    private static SDKParams loadParams(Application application) {
        Properties properties = new Properties();
        try (InputStream in = application.getAssets().open(CONFIG_FILE)) {
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e("cannot read " + CONFIG_FILE + ": " + e);
        }
        return new SDKParams(properties);
    }

    /**
     * Codes that are not listed fall to default and are dropped; only the log line shows them. For
     * code 8 the user is cleared before the game is told, so getUser already returns null inside
     * onLogoutResult.
     */
    public void onResult(int code, String msg) {
        Log.i("buer", "onResult " + code + " " + msg);
        switch (code) {
            case 1:
                callBack.onInitResult(1);
                break;
            case 8:
                user = null;
                callBack.onLogoutResult(8);
                break;
            case 10:
                // Code 10 also queues a query for the last order BeApi.pay stored, passing its
                // order id's hash, its JSON and 0. The game is told at once, without waiting for
                // that query.
                PayParams order = BeApi.getInstance().getCurrentOrder();
                if (order != null) {
                    payQueryThread.scheduleQuery(order.getOrderID().hashCode(), order.toJson(), 0);
                }
                callBack.onPayResult(code);
                break;
            case 11:
            case 33:
                callBack.onPayResult(code);
                break;
            case 34:
                callBack.onExitResult(true);
                break;
            default:
                break;
        }
    }

    /**
     * Has the buer server check the channel's login token; its answer becomes the SDK's user.
     */
    public void onLoginResult(String thirdToken, boolean isThird) {
        // A nonzero server code goes to onError with that code and message, so the stored user
        // stays as it was and callBack hears nothing. A network or parse failure reaches
        // CallBackAdapter's default onError and is only logged.
        HttpUtils.getInstance().postBASE_URL()
                .addDo("thirdlogin")
                .addParams("token", thirdToken)
                .build()
                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    @Override
                    protected void onNext(LoginReturn loginReturn) {
                        if (loginReturn.getCode() != 0) {
                            onError(loginReturn.getCode(), loginReturn.getMsg(), "thirdlogin");
                            return;
                        }
                        user = new SDKUser(loginReturn.getUserId(), loginReturn.getToken(),
                                loginReturn.getBindPhone(), loginReturn.getUsername(), loginReturn.getSessionId());
                        callBack.onLoginResult(user);
                    }
                });
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Application getApplication() {
        return application;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public SDKUser getUser() {
        return user;
    }

    public void setActivityCallback(ActivityCallbackAdapter activityCallback) {
        this.activityCallback = activityCallback;
    }

    public ActivityCallbackAdapter getActivityCallback() {
        return activityCallback;
    }
}
