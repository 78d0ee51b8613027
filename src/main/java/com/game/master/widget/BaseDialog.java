/*
 * Base for dialogs that build their UI through four subclass hooks and then size and center their
 * own window. onCreate removes the title and calls loadLayout, findViewById, processLogic and
 * setListener in that order. It then sets a transparent background and no dimming, and picks a
 * size from the orientation, screen size and scale. Layouts and views can be looked up by resource
 * name through ResourceUtil.
 */
package com.game.master.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.game.master.utils.DesityUtil;
import com.game.master.utils.ResourceUtil;

public abstract class BaseDialog extends Dialog  implements View.OnClickListener{
	private boolean mMatchParent;
	private float mScale;

	public BaseDialog(Context context, boolean mMatchParent) {
		super(context, ResourceUtil.getStyleId(context, "NotAnimationDialogStyle"));
        // mScale keeps its default 0 here; when mMatchParent is true, onCreate never reads it.
        this.mMatchParent = mMatchParent;
	}
	
	public BaseDialog(Context context, float scale) {
		super(context, ResourceUtil.getStyleId(context, "NotAnimationDialogStyle"));
        // mMatchParent stays false, so onCreate takes the scaled sizing branch.
        this.mScale = scale;
	}
	
	public BaseDialog(Context context, float scale, String dialogstyle) {
		// The window style is looked up by the given resource name instead of the fixed
		// no-animation style.
		super(context, ResourceUtil.getStyleId(context,dialogstyle));
        this.mScale = scale;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature can only be requested before content is set, and initView sets content
		// through loadLayout, so this call has to come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		initView();
		Window window = getWindow();
		window.setBackgroundDrawableResource(android.R.color.transparent);
		WindowManager.LayoutParams params=window.getAttributes();
		if(mMatchParent){
			// Fills the whole reported screen width and height.
			params.width= DesityUtil.getWidthMetrics(getContext());
			params.height=DesityUtil.getHeightMetrics(getContext());
		}else{
			int screenDirection = DesityUtil.getScreenDirection(getContext());
			if(screenDirection == Configuration.ORIENTATION_PORTRAIT){
				int screenWidth = DesityUtil.getScreenWidth(getContext());
				if(screenWidth >= 720) {
					params.width=DesityUtil.dp2px(getContext(), 420 * mScale);
				}else if(screenWidth >= 480){
					params.width=DesityUtil.dp2px(getContext(), 380 * mScale);
				}else{
					// Below 480 the width is 90% of the metrics width: 400 px gives 360.
					params.width=DesityUtil.getWidthMetrics(getContext())*9/10;
				}
				
				// Height follows width times about 16/15 times the scale: a width of 360 with
				// scale 1 gives 384.
				params.height=(int)(params.width*1.066666667f * mScale);
			}else{
				int screenHeight = DesityUtil.getScreenHeight(getContext());
				if(screenHeight >= 720) {
					params.height=DesityUtil.dp2px(getContext(), 420 * mScale);
				}else if(screenHeight >= 480){
					params.height=DesityUtil.dp2px(getContext(), 380 * mScale);
				}else{
					// Example: a metrics height of 500 with scale 1 gives 440.
					params.height=(int)(DesityUtil.getHeightMetrics(getContext())*0.88f * mScale);
				}
				
				// Landscape width is 9/16 of the metrics width: 1920 gives 1080.
				params.width=DesityUtil.getWidthMetrics(getContext())*9/16;
			}
		
		}
		params.gravity=Gravity.CENTER;
		window.setDimAmount(0);
		window.setAttributes(params);
		// Touches outside the dialog do not close it.
		setCanceledOnTouchOutside(false);
	}
	/**
	 * 初始化UI
	 */
	private void initView(){
		// findViewById runs right after loadLayout, so subclasses can look up views that exist by
		// then.
		loadLayout();
		findViewById();
		processLogic();
		setListener();
	}

	protected abstract void loadLayout();
	
	public void setContentView(String layoutResID) {
		int layoutId = ResourceUtil.getLayoutId(getContext(), layoutResID);
		super.setContentView(layoutId);
	}
	
	@Override
	public void setContentView(int layoutResID) {
		
		super.setContentView(layoutResID);
	}
	
	public View findViewById(String resID){
		return super.findViewById(ResourceUtil.getId(getContext(), resID));
	}
	
	protected abstract void findViewById();
	
	
	protected abstract void processLogic();
	
	protected abstract void setListener();
	

}
