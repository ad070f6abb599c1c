/*
 * Drags the floating view by moving the service's static layout parameters with the finger, then
 * snaps it to the nearer side of the screen on release. Down records where the pointer and the
 * window start, each move applies the finger's offset from that point, and up sets x to one of two
 * edge positions.
 */
package me.gold.day.android.service;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import cn.calrenor.day.model.ResourceIds;

class WindowDragListener implements View.OnTouchListener {
	final SmallWindowService service;
	final Context context;
	/** 移动事件计数，用来区分点击和拖动 */
	int moveCount;
	/** 父容器初始位置 */
	int startX;
	int startY;
	/** 按下时指针位置 */
	int downRawX;
	int downRawY;
	
	WindowDragListener(SmallWindowService service, Context context) {
		this.service = service;
		this.context = context;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final int action = event.getAction();
		switch(action) {
			case MotionEvent.ACTION_DOWN:
				// 按下的时候记录坐标
				moveCount = 0;
				downRawX = (int) event.getRawX();
				downRawY = (int) event.getRawY();
				startX = SmallWindowService.layoutParams.x;
				startY = SmallWindowService.layoutParams.y;
				break;
			case MotionEvent.ACTION_MOVE:
				moveCount++;
				// Example: pressed at raw x 300 with the window at x 100, a move to raw x 350 puts
				// the window at x 150.
				int moveX = ((int) event.getRawX() - downRawX);
				int moveY = ((int) event.getRawY() - downRawY);
				SmallWindowService.layoutParams.x = startX + moveX;
				SmallWindowService.layoutParams.y = startY + moveY;
				// 刷新窗体相对屏幕的位置
				SmallWindowService.windowManager.updateViewLayout(SmallWindowService.floatView, SmallWindowService.layoutParams);
				break;
			case MotionEvent.ACTION_UP:
				final int window_margin = context.getResources().getDimensionPixelSize(ResourceIds.DimenRes.small_window_margin);
				// Example: with a width of 1080 and a margin of 20, releasing right of 540 sets x
				// to 520, and otherwise to -520.
				if(event.getRawX() > (SmallWindowService.screenWidth/2.0f)) {
					SmallWindowService.layoutParams.x = (int) SmallWindowService.screenWidth/2 - window_margin;
				} else {
					SmallWindowService.layoutParams.x = -((int) SmallWindowService.screenWidth/2) + window_margin;
				}
				// 刷新窗体相对屏幕的位置
				SmallWindowService.windowManager.updateViewLayout(SmallWindowService.floatView, SmallWindowService.layoutParams);
				break;
		}
		// 如果滑动距离超出一定的阀值，则不再触发点击事件
		return moveCount > 10;
	}
}
