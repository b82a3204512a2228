/*
 * Holds shared constants for the UI: scroll speeds, a header view type code, broadcast action
 * strings, a message code and two styled prompt texts.
 */
package com.zalmevik.tvui.utils;

import android.text.Html;
import android.text.Spanned;

public class Consts {

    /**
     * The same value is used for vertical and horizontal list scrolling.
     */
    public static final int VERTICAL_LIST_SMOOTH_SCROLL_SPEED   = 250;

    public static final int HORIZONTAL_LIST_SMOOTH_SCROLL_SPEED = 250;
    public static final int HEADER_VIEW_TYPE =  5000;
    public static final String ACTION_CONTACT_US ="com.zalmevik.edu.action.contactus";
    public static final String ACTION_CLARITY = "com.zalmevik.edu.action.clarity";
    public static final String ACTION_WECHAT_TV = "com.zalmevik.edu.action.wechattv";
    public static final String ACTION_UPDATE_VERSION = "com.zalmevik.hicloud.update.appUpgradeReply";
    /**
     * Html.fromHtml runs once when the class loads. The purchase prompt shows one word in a larger
     * red font.
     */
    public static final Spanned BUY_DIALOAG = Html.fromHtml("非试看内容您需要购买后方能观看,仅限<big><font color=\"#FF0000\">专区</font></big>购买,是否前往购买?");
    /**
     * Instructions for entering an 18-digit card number, with the digit count in a larger red
     * font.
     */
    public static final Spanned CARD_EXPLAIN = Html.fromHtml("请输入你的<big><font color=\"#FF0000\">18</font></big>位点卡号,请注意有效期及点卡适用产品 . 如有疑问可拨打4000000000与客服人员咨询");
    public static final int MSG_CHANGE_MAIN_BACKGROUND = 1001;
}
