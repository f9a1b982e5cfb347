/*
 * Builds a confirm dialog through chained setters. getInstance returns a new dialog on each call,
 * the setters store the title, text and listeners, and initView copies them into the views once,
 * when the view is created.
 */
package com.obmenia.sdk.dialog;

import android.view.View;
import android.widget.TextView;

import com.obmenia.sdk.utils.RUtils;

/**
 * A question with a title and two buttons, 取消 on the left and 确定 on the right.
 */
public class CommonDialog extends BaseDialogFragment {
    /**
     * Empty by default, so an unset title or text shows blank instead of failing in setText.
     */
    private String title = "";
    private String content = "";
    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;

    public static CommonDialog getInstance() {
        return new CommonDialog();
    }

    @Override
    public String getLayoutId() {
        return "buer_dialog_common";
    }

    @Override
    public void initView(View view) {
        ((TextView) view.findViewById(RUtils.addRInfo(getActivity(), "id", "buer_tv_common_title"))).setText(title);
        ((TextView) view.findViewById(RUtils.addRInfo(getActivity(), "id", "buer_tv_common_content"))).setText(content);
        // The buttons run only the given listeners; neither closes the dialog, so a listener that
        // should close it must call dismiss. A setter called after the view exists does not reach
        // it.
        view.findViewById(RUtils.addRInfo(getActivity(), "id", "buer_tv_common_left")).setOnClickListener(leftClickListener);
        view.findViewById(RUtils.addRInfo(getActivity(), "id", "buer_tv_common_right")).setOnClickListener(rightClickListener);
    }

    public CommonDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog setDiaCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public CommonDialog setLeftClickListener(View.OnClickListener listener) {
        leftClickListener = listener;
        return this;
    }

    public CommonDialog setRightClickListener(View.OnClickListener listener) {
        rightClickListener = listener;
        return this;
    }
}
