/*
 * Builds a dialog with a close button above a full-size WebView that loads the given url, and
 * calls the StatusCallback when the dialog is shown and when it is dismissed.
 */
package com.minevex.other;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Shows a page in a WebView with a close button; reports onFailure when shown and onSuccess when
 * dismissed.
 */
public class BaseDialog extends Dialog {

    private final StatusCallback callback;

    public BaseDialog(Context context, String url, StatusCallback callback) {
        super(context);
        this.callback = callback;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button close = new Button(context);
        close.setText("关闭");
        close.setOnClickListener(new DismissClickListener(this));
        layout.addView(close);
        WebView webView = new WebView(context);
        webView.loadUrl(url);
        // MATCH_PARENT lets the WebView take all the space left below the button.
        layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(layout);
    }

    @Override
    public void show() {
        super.show();
        callback.onFailure();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Back press and cancel also end in dismiss, so the callback fires for those too.
        callback.onSuccess();
    }
}
