/*
 * An orange clickable frame with centred white text.
 */
package com.Alrevel.ui.widget.progressbutton;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A download button that shows the download's percentage. It holds its text rather than being a
 * TextView, so DownloadReceiver's count views never take it for one.
 */
public class ProgressButton extends FrameLayout {

	private TextView textView;

	public ProgressButton(Context context) {
		super(context);
		setClickable(true);
		setBackgroundColor(Color.rgb(255, 128, 0));
		textView = new TextView(context);
		textView.setTextColor(Color.WHITE);
		textView.setGravity(Gravity.CENTER);
		textView.setText("下载");
		addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setProgress(float progress) {
		// Truncates, so 12.9 shows 12%; once set, nothing here restores the 下载 label.
		textView.setText((int) progress + "%");
	}
}
