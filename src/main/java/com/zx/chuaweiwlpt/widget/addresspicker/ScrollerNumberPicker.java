/*
 * Keeps a copy of the names, the selected index and a drag offset of at most half a row either
 * way. Each move event adds the finger's travel to the offset, and moveBy turns every half row of
 * it into a one-row step, calling selecting whenever the index changes. On release or cancel the
 * fling speed adds whole rows, the leftover offset is dropped so the chosen row sits in the
 * middle, and endSelect reports it. onDraw paints rows around the selection, shifted by the
 * offset.
 */
package com.zx.chuaweiwlpt.widget.addresspicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import java.util.ArrayList;

/**
 * 功能：滚轮选择器
 * A vertical wheel of text rows; the middle row is the selection. Dragging moves the rows, a fling
 * jumps several rows, and lifting the finger snaps to a row and reports it through endSelect.
 */
public class ScrollerNumberPicker extends View {

	/** 显示的行数 */
	private static final int VISIBLE_ROWS = 5;

	/**
	 * Always a private copy, so later changes to the caller's list do not reach the wheel.
	 */
	private ArrayList<String> items = new ArrayList<String>();
	/** 选中项下标 */
	private int selected = 0;
	/** 拖动中的偏移 (px)，正值为向下 */
	private float offset = 0;
	/**
	 * Finger y of the previous event, so each move adds only the new travel.
	 */
	private float lastY;
	/**
	 * Row height in pixels, 40 dp: 80 px at density 2.
	 */
	private float itemHeight;
	private Paint textPaint;
	private Paint linePaint;
	/**
	 * Obtained on the first touch of a gesture and recycled when the gesture ends.
	 */
	private VelocityTracker velocityTracker;
	private OnSelectListener onSelectListener;

	public ScrollerNumberPicker(Context context) {
		super(context);
		init();
	}

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		float density = getResources().getDisplayMetrics().density;
		itemHeight = 40 * density;
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(17 * getResources().getDisplayMetrics().scaledDensity);
		linePaint = new Paint();
		linePaint.setColor(0xFFDDDDDD);
		linePaint.setStrokeWidth(Math.max(1, density));
	}

	/** 设置数据，选中第一项 */
	public void setData(ArrayList<String> list) {
		// An empty list shows nothing and makes getSelectedText return "".
		items = list == null ? new ArrayList<String>() : new ArrayList<String>(list);
		selected = 0;
		offset = 0;
		invalidate();
	}

	/** 设置默认选中项 (不通知监听) */
	public void setDefault(int index) {
		// An index outside the list leaves the selection as it was but still clears the drag
		// offset.
		if (index >= 0 && index < items.size()) {
			selected = index;
		}
		offset = 0;
		invalidate();
	}

	/** 选中项的文字，无数据时为 "" */
	public String getSelectedText() {
		if (selected < 0 || selected >= items.size()) {
			return "";
		}
		return items.get(selected);
	}

	public int getListSize() {
		return items.size();
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Five rows by default, 200 dp. An exact height from the parent wins, and an upper bound
		// only shrinks it.
		int height = (int) (itemHeight * VISIBLE_ROWS);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		} else if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
		}
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
		// half is 3, so rows −3 to 3 are drawn: one beyond each visible edge, so rows sliding in
		// during a drag are already painted.
		int half = VISIBLE_ROWS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = selected + i;
			if (index < 0 || index >= items.size()) {
				continue;
			}
			float y = centerY + i * itemHeight + offset;
			// Fade fraction is the distance from centre over three rows, capped at 1. Alpha runs
			// from 255 in the middle down to 102 at three rows.
			float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * (half)));
			// setColor also resets alpha, so it must come before setAlpha.
			textPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			textPaint.setAlpha((int) (255 * (1f - 0.6f * distance)));
			Paint.FontMetrics fm = textPaint.getFontMetrics();
			// Subtracting half of ascent plus descent centres the glyphs vertically on y.
			canvas.drawText(items.get(index), centerX, y - (fm.ascent + fm.descent) / 2, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no items a touch is consumed and nothing moves, so moveBy never sees an empty list.
		if (items.size() == 0) {
			return true;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				if (getParent() != null) {
					// Stops a scrolling parent from taking over the vertical drag.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				offset += event.getY() - lastY;
				lastY = event.getY();
				moveBy(0);
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Velocity in pixels per second; a positive value means the finger moved down.
				velocityTracker.computeCurrentVelocity(1000);
				// A fling moves one row for every 8 row heights per second of speed.
				int rows = (int) (velocityTracker.getYVelocity() / (itemHeight * 8));
				velocityTracker.recycle();
				velocityTracker = null;
				// A downward fling lowers the index, just as a downward drag does. The leftover
				// offset, clamped to half a row, is then discarded so the nearest row sits in the
				// middle.
				moveBy(-rows);
				offset = 0;
				invalidate();
				if (onSelectListener != null) {
					onSelectListener.endSelect(selected, getSelectedText());
				}
				break;
		}
		return true;
	}

	/** 按偏移和给定的行数移动选中项，保持在列表范围内 */
	private void moveBy(int rows) {
		int old = selected;
		// Clamps the fling step to the list: at index 1, moveBy(-3) gives 0.
		selected = Math.max(0, Math.min(items.size() - 1, selected + rows));
		// With 80 px rows an offset of 100 steps back one row and leaves 20. At index 0 the loop
		// stops, so the clamp below lets the first row be pulled at most 40 px past the centre.
		while (offset > itemHeight / 2 && selected > 0) {
			selected--;
			offset -= itemHeight;
		}
		while (offset < -itemHeight / 2 && selected < items.size() - 1) {
			selected++;
			offset += itemHeight;
		}
		offset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, offset));
		// Only a real change of index is reported while scrolling.
		if (old != selected && onSelectListener != null) {
			onSelectListener.selecting(selected, getSelectedText());
		}
	}

	public interface OnSelectListener {
		/** 滚动结束，id 为选中项下标 */
		void endSelect(int id, String text);

		/** 滚动中经过的项 */
		void selecting(int id, String text);
	}
}
