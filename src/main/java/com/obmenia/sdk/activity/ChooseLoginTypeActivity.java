/*
 * Shows the login choice as a dialog and starts the chosen sign-in through LoginManager. The app
 * id is read from the manifest meta-data under BUER_WXAPPID or BUER_QQAPPID.
 */
package com.obmenia.sdk.activity;

import android.view.View;

import com.obmenia.sdk.dialog.BaseDialogFragment;
import com.obmenia.sdk.utils.CommonUtils;
import com.obmenia.sdk.utils.RUtils;
import com.obmenia.sdk.utils.login.LoginManager;

/**
 * Lets the player sign in with WeChat or QQ.
 */
public class ChooseLoginTypeActivity extends BaseDialogFragment {

    @Override
    public String getLayoutId() {
        return "buer_dialog_choose_login";
    }

    @Override
    public void initView(View view) {
        // View ids are resolved by name through RUtils, so the layout must contain views named
        // buer_tv_login_wx and buer_tv_login_qq.
        view.findViewById(RUtils.addRInfo(getActivity(), "id", "buer_tv_login_wx")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager.getInstance().loginWithWX(CommonUtils.getStringFromMateData(getActivity(), "BUER_WXAPPID"));
                // The dialog closes right after the login starts, without waiting for its result.
                dismiss();
            }
        });
        view.findViewById(RUtils.addRInfo(getActivity(), "id", "buer_tv_login_qq")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager.getInstance().loginWithQQ(CommonUtils.getStringFromMateData(getActivity(), "BUER_QQAPPID"));
                dismiss();
            }
        });
    }
}
