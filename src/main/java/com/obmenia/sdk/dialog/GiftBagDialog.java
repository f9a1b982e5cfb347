package com.obmenia.sdk.dialog;

import com.obmenia.BeSdk;

/**
 * The gift bag offer, as the settings give it.
 */
public class GiftBagDialog extends InfoDialog {
    @Override
    protected String getTitle() {
        return "礼包";
    }

    @Override
    protected String getContent() {
        return BeSdk.getInstance().getSDKParams().getString("BUER_GIFT_BAG");
    }
}
