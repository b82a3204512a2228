/*
 * Process-wide mutable report state held in public static fields that any code can read or
 * overwrite. Several fields mirror Items keys in ReportConstants, such as searchKey and
 * srcSearchKey, or sequence and srcSequence. Initial values are empty strings, the string "0" for
 * index and srcIndex, 1 for the three positions, and HOT_SEARCH for searchType.
 */
package com.ju.unifiedsearch.ui.logic;

public class ReportGlobalValue {

	/**
	 * The eight search types take the values 1 to 8 and are stored in searchType.
	 */
	public static class SEARCH_TYPE {
		public static final int HOT_SEARCH = 1;
		public static final int KEY_WORD_SEARCH = 2;
		public static final int HOT_WORD_SEARCH = 3;
		public static final int HISTORY_SEARCH = 4;
        public static final int PHONE_HOT_SEARCH = 5;
        public static final int PHONE_KEY_WORD_SEARCH = 6;
        public static final int PHONE_INPUT_HOT_WORD_SEARCH = 7;
        public static final int PHONE_AUTOMATED_KEY_WORD_SEARCH = 8;
	}
	
	/** 查询输入框的搜索词 */
	public static String searchKey = "";
	/** 上一个查询输入框的搜索词 */
	public static String srcSearchKey = "";
	/** 查询返回的序列号 */
	public static String sequence = "";
	/** 上一个子页面的查询返回的序列号 */
	public static String srcSequence = "";
	/** 上一个子页面的二级TAB的序号 */
	public static String srcIndex = "0";
	/** 当期页面的二级TAB的序号 */
	public static String index = "0";
	/** 该条搜索信息点击详情页的唯一id*/
	public static String objectId = "";
	/** 当期二级tab下搜索返回的几种类型的objecttype的集合（字符串用逗号分隔）*/
	public static String objectType = "";
	/** 拼音输入框是t9还是qwery键盘,true代表t9，false代表qwery键盘*/
	public static boolean isT9 = true;
	/** 是否是 从搜索结果子页面的tab进入详情  */
	public static boolean isBrowseFromTab = false;
	/** 搜索类型，取值见SEARCH_TYPE*/
	public static int searchType = SEARCH_TYPE.HOT_SEARCH;
	/** Tab的索引值*/
	public static int tabIndex;
	/** Recommand页的tag*/
	public static int actionType;
	
	/** 热搜精品位置*/
	public static int recommendSrcPosition = 1;
	/** 真正点击列表位置*/
	public static int position = 1;
	/** 上一个界面进入详情*/
	public static int srcPosition = 1;
}
