/*
 * An image view of fixed size.
 */
package com.Alrevel.ui.widget.floatview;

import android.content.Context;
import android.widget.ImageView;

import com.minevex.other.DensityUtil;

/**
 * 悬浮图标，固定大小，背景由 FloatViewManager 设置
 */
public class FloatView extends ImageView {

	private final int size;

	public FloatView(Context context) {
		super(context);
		size = DensityUtil.dip2px(context, 48.0F);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores both measure specs, so the view is always 48 dp square whatever its layout
		// params ask.
		setMeasuredDimension(size, size);
	}
}
