/*
 * Lists rewards under a fixed title, which always stays child 0.
 */
package com.Alrevel.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minevex.other.ConfigInfo;
import com.minevex.other.DensityUtil;
import com.minevex.other.TextViewFactory;

import java.util.Map;

public class DetailMoreRewardView extends LinearLayout {

	public DetailMoreRewardView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		TextView title = TextViewFactory.createViewForType(TextViewFactory.ViewType.DETAIL_MODULE_TITLE);
		title.setText("更多奖励");
		addView(title);
	}

	/**
	 * 每个奖励一行：名称：说明
	 */
	public void setMoreRewardBean(ConfigInfo rewards) {
		// Clears earlier rows but keeps the title. On the first call the count to remove is 0 and
		// nothing goes, so a second call replaces rows rather than appending.
		removeViews(1, getChildCount() - 1);
		int padding = DensityUtil.dip2px(getContext(), 4.0F);
		// Rows follow the map's iteration order.
		for (Map.Entry<String, String> entry : rewards.getEntries().entrySet()) {
			TextView item = new TextView(getContext());
			item.setTextColor(Color.rgb(80, 80, 80));
			item.setPadding(0, padding, 0, padding);
			item.setText(entry.getKey() + "：" + entry.getValue());
			addView(item);
		}
	}
}
