package com.obmenia.sdk.dialog;

import com.obmenia.BeSdk;

/**
 * How to reach customer service, as the settings give it.
 */
public class ContactCustomerServicesDialog extends InfoDialog {
    @Override
    protected String getTitle() {
        return "联系客服";
    }

    @Override
    protected String getContent() {
        return BeSdk.getInstance().getSDKParams().getString("BUER_CUSTOMER_SERVICE");
    }
}
