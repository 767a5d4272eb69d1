/*
 * Builds the detail screen's view tree in its constructor, top to bottom. The tree holds an icon
 * with name and update time, a screenshot gallery with its dot indicator, short and full
 * descriptions with an expand link, and a reward block. Fields are public so the code that fills
 * the page can set text, adapters and counts directly. rootView is package-private, and the detail
 * activity places it in a ScrollView. Nothing here loads data.
 */
package com.Alrevel.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Alrevel.ui.widget.DetailMoreRewardView;
import com.Alrevel.ui.widget.ScreenshotIndicator;
import com.minevex.other.DensityUtil;
import com.minevex.other.TextViewFactory;

/**
 * 详情页的各个控件，由DetailResponseListener填充
 */
public class DetailViewHolder {
	public ImageView iconView;
	public TextView nameView;
	public TextView updateTimeView;
	public Gallery screenshotGallery;
	public ScreenshotIndicator screenshotIndicator;
	public TextView shortDescView;
	public TextView fullDescView;
	public TextView expandView;
	/**
	 * Private but reachable through getDetailMoreRewardView; it starts GONE, so rewards stay
	 * hidden until someone makes it visible.
	 */
	private DetailMoreRewardView moreRewardView;
	/**
	 * Top of the tree; this class attaches it nowhere.
	 */
	final LinearLayout rootView;

	DetailViewHolder(Context context) {
		// One 10 dp value serves as root padding, header text inset and gallery spacing.
		int padding = DensityUtil.dip2px(context, 10.0F);
		rootView = new LinearLayout(context);
		rootView.setOrientation(LinearLayout.VERTICAL);
		rootView.setPadding(padding, padding, padding, padding);

		LinearLayout header = new LinearLayout(context);
		header.setGravity(Gravity.CENTER_VERTICAL);
		iconView = new ImageView(context);
		int iconSize = DensityUtil.dip2px(context, 60.0F);
		header.addView(iconView, new LinearLayout.LayoutParams(iconSize, iconSize));
		LinearLayout headerText = new LinearLayout(context);
		headerText.setOrientation(LinearLayout.VERTICAL);
		headerText.setPadding(padding, 0, 0, 0);
		nameView = TextViewFactory.createViewForType(TextViewFactory.ViewType.DETAIL_MODULE_TITLE);
		headerText.addView(nameView);
		updateTimeView = TextViewFactory.createSummaryView();
		updateTimeView.setText("更新时间：");
		headerText.addView(updateTimeView);
		header.addView(headerText);
		rootView.addView(header);

		TextView screenshotTitle = TextViewFactory.createViewForType(TextViewFactory.ViewType.DETAIL_MODULE_TITLE);
		screenshotTitle.setText("应用截图");
		rootView.addView(screenshotTitle);
		screenshotGallery = new Gallery(context);
		screenshotGallery.setSpacing(padding);
		rootView.addView(screenshotGallery, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 320.0F)));
		screenshotIndicator = new ScreenshotIndicator(context);
		rootView.addView(screenshotIndicator, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Keeps the highlighted dot in step with the shown screenshot; selecting item 2 colours
		// dot 2 orange and the rest grey.
		screenshotGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				screenshotIndicator.setSelection(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		TextView descTitle = TextViewFactory.createViewForType(TextViewFactory.ViewType.DETAIL_MODULE_TITLE);
		descTitle.setText("应用介绍");
		rootView.addView(descTitle);
		shortDescView = new TextView(context);
		shortDescView.setTextColor(Color.rgb(80, 80, 80));
		rootView.addView(shortDescView);
		fullDescView = new TextView(context);
		fullDescView.setTextColor(Color.rgb(80, 80, 80));
		rootView.addView(fullDescView);
		expandView = new TextView(context);
		expandView.setText("展开全部");
		expandView.setTextColor(Color.rgb(255, 128, 0));
		expandView.setGravity(Gravity.RIGHT);
		// One-way switch: after a tap only fullDescView shows, and nothing here shows the short
		// text or the link again.
		expandView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shortDescView.setVisibility(View.GONE);
				expandView.setVisibility(View.GONE);
				fullDescView.setVisibility(View.VISIBLE);
			}
		});
		rootView.addView(expandView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		moreRewardView = new DetailMoreRewardView(context);
		moreRewardView.setVisibility(View.GONE);
		rootView.addView(moreRewardView);
	}

	public DetailMoreRewardView getDetailMoreRewardView() {
		return moreRewardView;
	}
}
