/*
 * Fills the shared info layout from getTitle and getContent when the view is created, and closes
 * on its button. onClose then lets a subclass react.
 */
package com.obmenia.sdk.dialog;

import android.view.View;
import android.widget.TextView;

import com.obmenia.sdk.utils.RUtils;

/**
 * A dialog with a title, a text and a close button; the subclasses give the words.
 */
abstract class InfoDialog extends BaseDialogFragment {

    protected abstract String getTitle();

    protected abstract String getContent();

    /**
     * Does nothing by default; AccountDialog overrides it to notify its callback.
     */
    protected void onClose() {
    }

    @Override
    public String getLayoutId() {
        return "buer_dialog_info";
    }

    @Override
    public void initView(View view) {
        ((TextView) view.findViewById(RUtils.addRInfo(getActivity(), "id", "buer_tv_info_title"))).setText(getTitle());
        ((TextView) view.findViewById(RUtils.addRInfo(getActivity(), "id", "buer_tv_info_content"))).setText(getContent());
        view.findViewById(RUtils.addRInfo(getActivity(), "id", "buer_tv_info_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs before onClose, so whatever onClose triggers happens with this
                // dialog already closing.
                dismiss();
                onClose();
            }
        });
    }
}
