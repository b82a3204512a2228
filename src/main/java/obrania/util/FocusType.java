/*
 * String constants naming focus behaviours: showing focus, a marquee, the keyboard, search hints,
 * an image tag, or ignore.
 */
package obrania.util;

/**
  * 焦点属性
  */
public class FocusType {

	/**
	 * 显示焦点
	 */
	public static final String FOCUS_SHOW = "show_focus";
	
	/**
	 * 显示跑马灯
	 */
	public static final String SHOW_MARQUEE = "show_marquee";
	
	/**
	 * 显示Android键盘
	 */
	public static final String FOCUS_KEYBOARD = "focus_keyboard";
	
	/**
	 * 显示搜索提示
	 */
	public static final String FOCUS_RESULT = "focus_result";
	
	/**
	 * 焦点为图片时Tag
	 */
	public static final String FOCUS_IMAGE = "focus_image";
	
	public static final String IGNORE = "ignore";
	
}
