/*
 * Floating image button added straight to the WindowManager as soon as it is built. It can be
 * dragged, and on release it is clamped on screen. Three seconds later it slides half off the
 * nearer side edge. The left and right runnables, the shared params and the isVisible flag work
 * together: any touch or hide clears isVisible, so a pending slide does nothing. A click opens a
 * PopupDialog and, 400 ms later, asks FloatViewManager to hide the float view.
 */
package com.game.master.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.game.master.entity.user.MasterGotUserInfo;
import com.game.master.utils.BitmapUtil;

public class FloatView extends ImageView {
	public static final int FLOATMENU_ITEM_HEIGHT = 66;

	/** 触发move事件的最小距离 */
	private int mSlop;
	/** 屏幕宽度 */
	private int mScreenWidth;
	/** 屏幕高度 */
	private int mScreenHeight;
	/** 自身宽度 */
	private int mViewWidth;
	/** 是否靠边 */
	private final boolean isAutoScrollToBorder = false;

	private PopupDialog popupDialog;
	private boolean isAnimation = false;
	//是否显示标记
	private boolean isVisible = false;
	private boolean mDown;
	private MasterGotUserInfo csMasterGotUserInfo;
	private final Handler handler = new Handler();
	private int initialX;
	private int initialY;
	private float initialTouchX;
	private float initialTouchY;
	private boolean isLeft = true;
	/** 悬浮按钮是否自动移动 */
	private final boolean isDroping = false;
	/** WindowManager */
	private WindowManager mManager;
	private WindowManager.LayoutParams params;
	private Activity mActivity;
	private Bitmap mBitmap;

	/**
	 * locations must exist before the first ACTION_UP. init adds the view to the window, so it
	 * shows as soon as it is constructed.
	 */
	public FloatView(final Activity context, Bitmap mBitmap, MasterGotUserInfo csMasterGotUserInfo) {
		super(context);
		this.mActivity = context;
		this.mBitmap = mBitmap;
		this.csMasterGotUserInfo = csMasterGotUserInfo;
		locations = new int[2];
		init(context, mBitmap);
	}

	/**
	 * Skips init: no window is added and params and mManager stay null.
	 */
	protected FloatView(Context context) {
		super(context);
	}

	/**
	 * 从上下左右滑动出来(动画)
	 */
	protected void fromAnimation(int fromX, int fromY, int toX, int toY) {
		// TranslateAnimation takes (fromX, toX, fromY, toY), hence the reordered arguments. While
		// it runs, isAnimation blocks the docking that ACTION_UP would start.
		TranslateAnimation translate = new TranslateAnimation(fromX, toX, fromY, toY);
		translate.setDuration(1000);
		translate.setFillAfter(true);
		translate.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				isAnimation = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				isAnimation = false;
			}
		});
		setAnimation(translate);
		startAnimation(translate);
	}


	@SuppressLint("InlinedApi")
	private void init(final Context context, Bitmap bitmap) {
		ViewConfiguration vc = ViewConfiguration.get(context);
		// Finger movement within this many pixels still counts as a tap.
		mSlop = vc.getScaledTouchSlop();
		mScreenWidth = getResources().getDisplayMetrics().widthPixels;
		mScreenHeight = getResources().getDisplayMetrics().heightPixels;
		BitmapUtil.setImageRes(context, this, bitmap, mScreenWidth);
		mManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// NOT_FOCUSABLE leaves key input with the activity, NOT_TOUCH_MODAL passes outside touches
		// to windows behind, and LAYOUT_NO_LIMITS lets x go negative or past the edge for the
		// half-hidden state.
		params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.LAST_APPLICATION_WINDOW,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.x = 0;
		// Starts at the left edge, 35 px below mid-screen. With x just set to 0 the branch always
		// runs, so the first slide left is scheduled 3 s after creation.
		params.y = mScreenHeight / 2 + 35;
		if(params.x == 0) {
			isVisible = true;
			handler.postDelayed(left, 3000);
		}
	
		// Records the laid-out width once, then unregisters; mViewWidth is 0 until that first
		// layout.
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				mViewWidth = getWidth();
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});


		setOnClickListener(new FloatMenuClickListener());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
		mManager.addView(this, params);
	}

	public WindowManager.LayoutParams getParams() {
		return params;
	}

	public void setParams(WindowManager.LayoutParams params) {
		this.params = params;
		// Replaces the stored params and applies them to the window at once.
		this.mManager.updateViewLayout(this, params);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Restores the full image and, with isVisible false, stops any slide that fires
				// later.
				BitmapUtil.setImageRes(mActivity, this, mBitmap, mScreenWidth);
				// 记录手指按下时的坐标
				isVisible = false;
				mDown = true;
				initialX = params.x;
				initialY = params.y;
				initialTouchX = event.getRawX();
				initialTouchY = event.getRawY();
				
				// A half-hidden button is pulled fully back inside [0, mScreenWidth - mViewWidth]
				// before dragging.
				if(initialX < 0){
					params.x = 0;
					mManager.updateViewLayout(this, params);
				}
				if( initialX > mScreenWidth - mViewWidth ){
					params.x = mScreenWidth - mViewWidth;
					mManager.updateViewLayout(this, params);
				}
				
				// Cancels pending slides so a slide cannot move the button mid-drag.
				handler.removeCallbacks(left);
				handler.removeCallbacks(right);
				break;
			case MotionEvent.ACTION_MOVE:
				int curX = (int)event.getRawX();
				int curY = (int)event.getRawY();
				int dx = (int) (curX - initialTouchX);
				int dy = (int) (curY - initialTouchY);

				if (Math.abs(dx) > mSlop || Math.abs(dy) > mSlop) {
					// 防止移动了，还会执行点击事件
					if(mDown) {
						// On the first move past the slop, a synthetic ACTION_CANCEL is passed
						// through onTouchEvent to super, so the drag is not treated as a click.
						// mDown makes this happen once per gesture.
						MotionEvent e = MotionEvent.obtain(event);
						e.setAction(MotionEvent.ACTION_CANCEL);
						onTouchEvent(e);
						e.recycle();
						mDown = false;
					}
					// Position is the start position plus the finger delta: a start x of 100 and a
					// finger moving from 300 to 350 gives x 150.
					params.x = initialX + (int) (event.getRawX() - initialTouchX);
					params.y = initialY + (int) (event.getRawY() - initialTouchY);
					mManager.updateViewLayout(this, params);
				}

				break;
			case MotionEvent.ACTION_UP:
				// Keeps the dropped button fully on screen before choosing a side.
				if( params.x < 0 ){
					params.x = 0;
					mManager.updateViewLayout(this, params);
				}
				if( params.x > mScreenWidth - mViewWidth ){
					params.x = mScreenWidth - mViewWidth;
					mManager.updateViewLayout(this, params);
				}
				
				getLocationOnScreen(locations);
				if(!isAnimation){
					// Docks left when the view's left edge is left of center: with a screen width
					// of 1080 and a view width of 100, the threshold is 490.
					if (locations[0] < mScreenWidth / 2 - mViewWidth / 2) {
						isVisible = true;
						isLeft = true;
						handler.postDelayed(left, 3000);
					} else {
						isVisible = true;
						isLeft = false;
						handler.postDelayed(right, 3000);
					}
				}
				break;
		}
		return super.onTouchEvent(event);
	}

	Runnable left = new Runnable() {
		@Override
		public void run() {
			if(isVisible){
				BitmapUtil.setImageRes(mActivity,FloatView.this, mBitmap, mScreenWidth);
				// With a view width of 100, x becomes -53, leaving 47 px visible at the left edge.
				params.x = -mViewWidth / 2 - 3;
				mManager.updateViewLayout(FloatView.this, params);
			}
		}
	};
	Runnable right = new Runnable() {
		@Override
		public void run() {
			if(isVisible) {
				BitmapUtil.setImageRes(mActivity, FloatView.this, mBitmap,
						mScreenWidth);
				// With a screen width of 1080 and a view width of 100, x becomes 1033, leaving 47
				// px visible at the right edge.
				params.x = mScreenWidth - mViewWidth / 2 + 3;
				mManager.updateViewLayout(FloatView.this, params);
			}
		}
	};
	private int[] locations;

	/**
	 * mManager is set to null after removal, so a second call does nothing; clearing isVisible
	 * makes pending slides do nothing.
	 */
	public void hideFloatView() {
		if (mManager != null) {
			isVisible = false;
			popupDialog = null;
			mManager.removeViewImmediate(this);
			mManager = null;
		}
	}

	/**
	 * 按当前所在一侧重新贴边并更新布局
	 */
	public void updateLayout() {
		// Cancels pending slides before snapping fully to the side chosen at the last drop.
		handler.removeCallbacks(left);
		handler.removeCallbacks(right);
		BitmapUtil.setImageRes(mActivity,FloatView.this, mBitmap, mScreenWidth);
		// A zero delay still defers the snap until after the current message on this handler's
		// looper; the 3 s slide is then scheduled again.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(isLeft) {
					params.x = 0;
					mManager.updateViewLayout(FloatView.this, params);
					handler.postDelayed(left, 3000);
				}else{
					params.x = mScreenWidth - mViewWidth;
					mManager.updateViewLayout(FloatView.this, params);
					handler.postDelayed(right, 3000);
				}
			}
		}, 0);
	}

	/**
	 * 悬浮按钮点击事件
	 */
	private class FloatMenuClickListener implements View.OnClickListener {
		public void onClick(View v) {
			// The dialog is built once and reused, with initView called again before each show.
			if (popupDialog == null) {
				popupDialog = new PopupDialog(mActivity,csMasterGotUserInfo);
			}
			popupDialog.initView();
			popupDialog.show();
			// The float view is hidden 400 ms after the dialog opens, through the FloatViewManager
			// singleton.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					FloatViewManager.getInstance().hideFloatView();
				}
			}, 400);
		}
	}

	public void uploadFile(int requestCode, int resultCode, Intent data) {
		// Forwards an activity result to the popup; nothing happens if no popup was ever opened.
		if(popupDialog != null)
			popupDialog.uploadFile(requestCode, resultCode, data);
	}
}
