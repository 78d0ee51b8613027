/*
 * Resource names kept as string constants, grouped in nested classes named after Android resource
 * types. Each value is the constant's own name, and several groups hold no constants.
 */
package com.game.master.utils;

public final class KR {
	public static final class anim {
        
    }
	public static final class attr {
		
	}
	public static final class color {
		
	}
	public static final class dimen {
	}
	public static final class drawable {
		
	}
	/**
	 * These are plain strings, not generated int ids, so a typo or rename here is not caught at
	 * build time and only changes the text callers receive.
	 */
	public static final class id {

		public static final String wv_left_layout ="wv_left_layout";
		public static final String textView1 ="textView1";
		public static final String test ="test";
		public static final String tv_gittitle ="tv_gittitle";
		public static final String tv_gitcode ="tv_gitcode";
		public static final String tv_gitdes ="tv_gitdes";
		public static final String tv_submit ="tv_submit";
		public static final String tv_cancle ="tv_cancle";

		public static final String img_back ="img_back";
		public static final String myProgressBar ="myProgressBar";
		public static final String action_settings ="action_settings";
		public static final String login_rlayout_username ="login_rlayout_username";
		public static final String relativeLayout2 ="relativeLayout2";
		public static final String txt_floatmenu_title ="txt_floatmenu_title";
	}
	public static final class layout {

		public static final String cs_show_gitcode ="cs_show_gitcode";
		public static final String csgame_popup_dialog ="csgame_popup_dialog";
	}
	public static final class menu {
		public static final String main ="main";
	}
	public static final class string {
		public static final String action_settings ="action_settings";
		public static final String app_name ="app_name";
	}
	/**
	 * Style names; like every group here, the values are strings, not style resource ids.
	 */
	public static final class style {
		public static final String AppBaseTheme ="AppBaseTheme";
		public static final String NotAnimationDialogStyle ="NotAnimationDialogStyle";
		public static final String PopupDialogStyle ="PopupDialogStyle";
	}
}
