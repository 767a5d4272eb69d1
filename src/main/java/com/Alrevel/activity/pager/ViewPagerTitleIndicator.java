/*
 * Draws a row of page titles from a TitleAdapter bound to a ViewPager, marks the centre title with
 * a bitmap arrow, and reports taps as title clicks. setViewPager loads the titles and the starting
 * index. onMeasure derives the slot width from the measured width. onPageScrolled, called from
 * outside, shifts the row and the base index and then asks for a redraw. onDraw reads
 * currentIndex, centerX, itemWidth and offset to place each title: exactly two titles form a fixed
 * pair, and otherwise visibleCount + 2 slots wrap around the title list.
 */
package com.Alrevel.activity.pager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.minevex.other.DensityUtil;
import com.minevex.other.Logger;
import com.minevex.other.TitleAdapter;

public class ViewPagerTitleIndicator extends View {


	/**
	 * 存标题的数组
	 */
	private SparseArray<String> titles;
	/**
	 * 适配器
	 */
	private TitleAdapter adapter;
	/**
	 * 可见个数
	 */
	private int visibleCount = 3;
	/**
	 * 偏移
	 */
	private int offset = 0;
	/**
	 * item间隔
	 */
	private int itemWidth = 0;
	/**
	 * 中间结果位置
	 */
	private int centerX = 0;
	/**
	 * 当前顶点
	 */
	private int currentIndex = 0;

	// 选中文字颜色
	private int selectedColor;

	// 普通文字颜色
	private int normalColor;

	// 普通文字大小
	private float normalTextSize;

	// 选中文字大小
	private float selectedTextSize;

	/**
	 * Comes from the constructor's drawable and is drawn 10 px left of the highlighted title.
	 */
	private Bitmap indicatorBitmap;
	
	/**
	 * Counts the ACTION_MOVE events in the current gesture; more than 10 stops the following
	 * ACTION_UP from counting as a tap.
	 */
	private float moveCount = 0;
	/**
	 * 手指move移动的距离
	 */
	private float downX, downY, moveDeltaX = 0, moveDeltaY = 0;
	/**
	 * When false, the centre highlight and arrow appear only while centerX is 0, that is, while no
	 * scroll shift is applied.
	 */
	private boolean showCenterIcon; //判断item的指示图标是否在viewpager滑动过程中也显示？
	public ViewPagerTitleIndicator(Context context, Drawable indicator, int selectedColor) {
		super(context);
		// The drawable must be a BitmapDrawable; any other type fails this cast with a
		// ClassCastException.
		indicatorBitmap = ((BitmapDrawable) indicator).getBitmap();
		this.selectedColor = selectedColor;
		normalColor = Color.parseColor("#3c404b");
		normalTextSize = DensityUtil.dip2px(context, 16.0F);
		// Both sizes are 16 dp, so the selected title differs from the others only in colour and
		// arrow.
		selectedTextSize = DensityUtil.dip2px(context, 16.0F);
	}

	/**
	 * 把要显示的标题装进数组
	 * 
	 * @param currentIndex
	 * @return
	 */
	private String[] getVisibleTitles(int currentIndex) {
		if (titles == null) {
			return null;
		}

		// Holds one extra slot on each side of the visible ones: slot i gets title (currentIndex -
		// 1 + i) mod size, and a negative index takes the last title, so with currentIndex 0 and
		// five titles the slots hold 4, 0, 1, 2, 3.
		String visibleTitles[] = new String[visibleCount + 2];
		for (int i = 0; i < visibleTitles.length; i++) {
			if (currentIndex - 1 + i < 0) {
				visibleTitles[0] = titles.get(titles.size() - 1);
			} else {
				visibleTitles[i] = titles.get(((currentIndex - 1 + i) % titles.size()));
			}
		}

		return visibleTitles;
	}

	/**
	 * Pre 调用 methods：onMeasure
	 * 
	 * @param measureSpec
	 * @return
	 */
	private int measureWidth(int measureSpec) {
		int result = 0;
		int mode = MeasureSpec.getMode(measureSpec); // 拿到模式
		int size = MeasureSpec.getSize(measureSpec); // 拿到尺寸

		if (mode == MeasureSpec.EXACTLY) {
			result = size;
		} else {
			// Outside EXACTLY mode the width is only the horizontal padding, capped by the AT_MOST
			// size.
			result = getPaddingLeft() + getPaddingRight();
			if (mode == MeasureSpec.AT_MOST) {
				result = Math.min(result, size);
			}
		}

		// Each title takes two itemWidths and offset is one of them, which pushes slot 0 past the
		// left edge; for 600 px and three titles, itemWidth is 100 and the slot centres fall at
		// -100, 100, 300, 500, 700.
		offset = itemWidth = result / (visibleCount * 2);
		return result;
	}

	/**
	 * Pre调用 methods：onMeasure
	 * 
	 * @param measureSpec
	 * @return
	 */
	private int measureHeight(int measureSpec) {
		int result = 0;
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);

		if (mode == MeasureSpec.EXACTLY) {
			result = size;
		} else {
			// Uses the larger text size plus the vertical padding and one pixel, capped by an
			// AT_MOST limit.
			result = (int) (getPaddingTop() + getPaddingBottom() + Math.max(normalTextSize, selectedTextSize) + 1);
			if (mode == MeasureSpec.AT_MOST)
				result = Math.min(result, size);
		}

		return result;
	}

	/**
	 * 计算中心点的位置和当前选中项
	 * 
	 * @param position
	 * @param offsetPixels
	 */
	public void onPageScrolled(int position, int offsetPixels) {
		position = position + 2;
		// With three titles, a 300 px page offset moves every slot 100 px right; at rest the
		// offset is 0 again, which turns the centre highlight back on.
		centerX = offsetPixels / visibleCount;
		if (adapter != null) {
			// The base index is position + 2 wrapped by the adapter count, and getVisibleTitles
			// then adds slot - 1 to it.
			currentIndex = position % adapter.getCount();
		}

		invalidate();
	}

	/**
	 * 设置viewpager，绑定title和viewpager联动
	 * 
	 * @param viewPager
	 */
	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		
		try {
			// If the adapter is not a TitleAdapter this cast throws; the error is logged, adapter
			// becomes null, and titles are not reloaded.
			this.adapter = ((TitleAdapter) viewPager.getAdapter());
		} catch (Exception e) {
			Logger.e("ViwePagerTitleIndicator", "adapter 不合法");
			this.adapter = null;
		}
		if (adapter != null)
			titles = adapter.getTitles();
		if (titles != null && titles.size() > 2) {
			// Uses the same +2 shift as onPageScrolled, but here it is left unwrapped, because
			// getVisibleTitles wraps it with the modulo.
			currentIndex = viewPager.getCurrentItem() + 2;
		} else {
			currentIndex = 0;
		}
		/**
		 * 请求重绘
		 */
		invalidate();
	}
	
	private ViewPager viewPager;
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		String[] titles = getVisibleTitles(currentIndex);
		if (titles == null) {
			return;
		}

		// One Paint serves every slot, so colour and size are set again in each branch.
		Paint textPaint = new Paint();
		textPaint.setTextSize(normalTextSize);
		textPaint.setAntiAlias(true);

		// Two titles sit at fixed centres itemWidth and 3 * itemWidth; the one whose index equals
		// currentIndex is highlighted.
		if (this.titles.size() == 2) {
			for (int i = 0; i < 2; i++) {
				float textPositionX = 2 * itemWidth * (i + 1) - textPaint.measureText(this.titles.get(i)) / 2
						- offset;

				if (i == currentIndex) {
					textPaint.setColor(selectedColor);
					textPaint.setTextSize(selectedTextSize);
					
					//绘制左边小箭头
					canvas.drawBitmap(indicatorBitmap, textPositionX - 10 - indicatorBitmap.getWidth(),
							getHeight() / 2 - indicatorBitmap.getHeight() / 2, textPaint);
				} else {
					textPaint.setColor(normalColor);
					textPaint.setTextSize(normalTextSize);
				}

				// The baseline is the text size plus a quarter of the height left over after the
				// tallest text.
				canvas.drawText(this.titles.get(i), textPositionX, normalTextSize + (getHeight() - Math.max(selectedTextSize, normalTextSize)) / 4, textPaint);
			}
		} else {
			for (int i = 0; i < visibleCount + 2; i++) {

				// Slot i is centred at centerX - offset + 2 * i * itemWidth, so at rest slots 0
				// and visibleCount + 1 lie outside the view, and they slide in during a scroll.
				float textPositionX = centerX - textPaint.measureText(titles[i]) / 2 - offset + i * 2 * itemWidth;
				// Slot 2 is the highlighted one, which is the middle slot when three titles are
				// visible.
				if (i == 2 && (centerX == 0 || showCenterIcon)) {
					textPaint.setColor(selectedColor);
					textPaint.setTextSize(selectedTextSize);
					//绘制小箭头
					canvas.drawBitmap(indicatorBitmap, textPositionX - 10 - indicatorBitmap.getWidth(),
							getHeight() / 2 - indicatorBitmap.getHeight(), textPaint);
				} else {
					textPaint.setColor(normalColor);
					textPaint.setTextSize(normalTextSize);
				}

				canvas.drawText(titles[i], textPositionX, normalTextSize + (getHeight() - Math.max(selectedTextSize, normalTextSize)) / 4, textPaint);
			}
		}

	}

	/**
	 * 计算宽高，宽度同时决定每个item的位置
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = measureWidth(widthMeasureSpec);
		int height = measureHeight(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	/**
	 * 移动距离和次数都很小时视为点击
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			moveDeltaX=0;
			moveDeltaY=0;
			moveCount = 0;
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			// A tap is an ACTION_UP that moved under 10 px on each axis over at most 10 move
			// events.
			if (moveDeltaX < 10 && moveDeltaY < 10 && moveCount <= 10) {
				if (onItemClickListener != null && titles != null) {
					// Slots are 2 * itemWidth wide and the visible ones start at slot 1. With
					// itemWidth 100, a tap at x = 350 gives 1, which is the centre slot 2.
					int index = (int) (downX / itemWidth / 2f);
					// past two titles, slot index + 1 shows the title currentIndex + index
					if (titles.size() > 2) {
						index = (currentIndex + index) % titles.size();
					}
					
					onItemClickListener.onItemClick(index, titles.get(index));
				}				
			}
			break;
			
		case MotionEvent.ACTION_MOVE:
			moveCount++;
			float currentMovingX = event.getX();
			float currentMovingY = event.getY();
			moveDeltaX = Math.abs(currentMovingX - downX);
			moveDeltaY = Math.abs(currentMovingY - downY);
			break;
			
		}

		// Returning true from ACTION_DOWN as well keeps the rest of the gesture's MOVE and UP
		// events coming to this view.
		return true;
	}
	
	/**
	 * 设置title被点击是的监听回调
	 * @param onItemClickListener
	 */
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
	
	private OnItemClickListener onItemClickListener;
	
	/**
	 * 标题被点击的回调接口
	 */
	public interface OnItemClickListener {
		public void onItemClick(int position, String itemTitle);
	}

	/**
	 * 设置可见个数
	 * @param visibleCount
	 */
	public void setVisibleTitleCount(int visibleCount){
		// The new count is only stored: itemWidth and offset change on the next measure pass, and
		// the slot array changes on the next draw.
		this.visibleCount = visibleCount;
	}


}
