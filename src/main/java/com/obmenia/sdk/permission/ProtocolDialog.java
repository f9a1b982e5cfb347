/*
 * Non-cancellable dialog that shows the web page set by setGuideline, with a reject button and an
 * accept button. The layout and view IDs are looked up by name through RUtils, so those resources
 * must exist in the host app. The page starts loading one second after initView. Once progress
 * reaches 100, the content area is shown and the spinner hidden. Rejecting finishes the Activity
 * and ends the process; accepting runs the listener that was set, or just dismisses. initView
 * reads every field once, so the setters must be called before the view is created.
 */
package com.obmenia.sdk.permission;

import android.app.FragmentManager;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.obmenia.sdk.dialog.BaseDialogFragment;
import com.obmenia.sdk.utils.RUtils;

public class ProtocolDialog extends BaseDialogFragment {
    private TextView leftButton;
    private TextView rightButton;
    private WebView webView;
    private View protocolLayout;
    private View progressBar;

    private String leftBtnText = "拒绝";
    private String rightBtnText = "同意";
    /**
     * Defaults to 0, which equals View.VISIBLE, so the left button shows unless it is changed.
     */
    private int leftBtnVisibility;
    private String guideline;

    private View.OnClickListener rightClickListener;

    /**
     * Each call returns a new, unshared dialog.
     */
    public static ProtocolDialog getInstance() {
        return new ProtocolDialog();
    }

    @Override
    public String getLayoutId() {
        return  "buer_dialog_protocol_guideline";
    }

    @Override
    public void initView(View view) {
        setCancelable(false);
        // Views are found with IDs RUtils returns for type "id" and the given name.
        protocolLayout = view.findViewById(RUtils.addRInfo(getActivity(),"id","buer_ll_protocol"));
        progressBar = view.findViewById(RUtils.addRInfo(getActivity(),"id","buer_pb_wv"));
        webView = (WebView) view.findViewById(RUtils.addRInfo(getActivity(),"id","buer_wb_dialog_content"));
        //设置WebView属性，能够执行Javascript脚本
        webView.getSettings().setJavaScriptEnabled(true);

        //设置可以支持缩放
        webView.getSettings().setSupportZoom(true);
        //设置出现缩放工具
        webView.getSettings().setBuiltInZoomControls(true);
        //扩大比例的缩放
        webView.getSettings().setUseWideViewPort(true);
        //自适应屏幕
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Loading is deferred by 1000 ms. guideline is read when the Runnable runs, so a
        // setGuideline call within that second still takes effect.
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(guideline);
            }
        }, 1000);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // Only full progress (100) reveals the content; partial progress leaves the
                // spinner showing.
                if (newProgress == 100) {
                    protocolLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        leftButton = (TextView) view.findViewById(RUtils.addRInfo(getActivity(),"id","buer_tv_dialog_lift"));
        leftButton.setVisibility(leftBtnVisibility);
        leftButton.setText(leftBtnText);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
                // System.exit(0) ends the whole process right after finishing the Activity.
                System.exit(0);
            }
        });
        rightButton = (TextView) view.findViewById(RUtils.addRInfo(getActivity(),"id","buer_tv_dialog_right"));
        rightButton.setText(rightBtnText);
        // A custom listener replaces the default dismiss, so it has to dismiss the dialog itself.
        if (rightClickListener != null) {
            rightButton.setOnClickListener(rightClickListener);
        } else {
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }

    public ProtocolDialog setGuideline(String guideline) {
        this.guideline = guideline;
        return this;
    }

    public ProtocolDialog setLeftBtnVisibility(int visibility) {
        leftBtnVisibility = visibility;
        return this;
    }

    public ProtocolDialog setRightBtnText(String text) {
        rightBtnText = text;
        return this;
    }

    public ProtocolDialog setRightClickListener(View.OnClickListener listener) {
        rightClickListener = listener;
        return this;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Returns without showing only when this dialog is visible and a fragment with this tag
        // already exists, which keeps duplicates from stacking.
        if (isVisible()) {
            if (manager.findFragmentByTag(tag) != null) {
                return;
            }
        }
        super.show(manager, tag);
    }
}
