/*
 * Gives the keyboard's CursorString two prebuilt coloured copies of the hint text "|请输入全拼或首字母": in
 * one the leading bar is visible, in the other it is not. Both spans are built once in the
 * constructor, and every call returns the same object. Switching between showCursor and hideCursor
 * therefore makes the bar blink while the hint stays the same.
 */
package com.ju.unifiedsearch.ui.bean;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.ju.uilib.keyboard.impl.CursorString;

public class DefaultCursor implements CursorString{

  private Spannable showSpan;
  private Spannable hideSpan;
  public DefaultCursor(){
    // Color.parseColor reads these strings as ARGB, so the first colour has alpha e6 and the
    // second is opaque.
    int colorNormal = Color.parseColor("#e6ffffff");
    int colorFocus = Color.parseColor("#39a4ff");
    hideSpan = new SpannableString("|请输入全拼或首字母");
    showSpan = new SpannableString("|请输入全拼或首字母");
    // The 10-character text is coloured by index range: 0 is the bar, 1–4 is "请输入", 4–6 is "全拼",
    // 6–7 is "或" and 7–10 is "首字母". Here the bar gets alpha 0, which makes it invisible.
    hideSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#00000000")),0,1,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    hideSpan.setSpan(new ForegroundColorSpan(colorNormal),1,4,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    hideSpan.setSpan(new ForegroundColorSpan(colorFocus),4,6,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    hideSpan.setSpan(new ForegroundColorSpan(colorFocus),4,6,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    hideSpan.setSpan(new ForegroundColorSpan(colorNormal),6,7,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    hideSpan.setSpan(new ForegroundColorSpan(colorFocus),7,10,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    // Same layout as hideSpan, except that the bar takes the focus colour and so is visible.
    showSpan.setSpan(new ForegroundColorSpan(colorFocus),0,1,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    showSpan.setSpan(new ForegroundColorSpan(colorNormal),1,4,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    showSpan.setSpan(new ForegroundColorSpan(colorFocus),4,6,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    showSpan.setSpan(new ForegroundColorSpan(colorFocus),4,6,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    showSpan.setSpan(new ForegroundColorSpan(colorNormal),6,7,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    showSpan.setSpan(new ForegroundColorSpan(colorFocus),7,10,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
  }

  @Override
  public Spannable showCursor() {
    return showSpan;
  }

  @Override
  public Spannable hideCursor() {
    return hideSpan;
  }
}
