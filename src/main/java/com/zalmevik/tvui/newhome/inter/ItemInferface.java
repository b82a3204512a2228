/*
 * Contract for a serializable grid item that reports its size, with height as its only settable
 * value, plus display flags, texts and its position among a count of items.
 */
package com.zalmevik.tvui.newhome.inter;

import java.io.Serializable;

public interface ItemInferface extends Serializable {

    public int getWidth();

    public int getHeight();

    public void setHeight(int height);

    public boolean showHeader();

    public boolean showTitle();

    public String getCornerIcon();

    public String getVoiceWord();

    public String getTitle();

    public int getIndex();

    public int getIndexCount();

    public boolean isTwoLine();
}
