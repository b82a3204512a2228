/*
 * Enum of line kinds, each mapped to a fixed integer code exposed only through toString.
 */
package com.zalmevik.tvui.newhome.bean;

/**
 * Description: 行的类别，一行，两行，特殊一行
 */
public enum LineType {
    NORMAL_ONE(1),
    NORMAL_TWO(2),
    SPECIAL_COLUMN(3),
    SEPCIAL_ONE(4);
    private int mValue;

    private LineType(int value) {
        this.mValue = value;
    }

    /**
     * Returns the code as text, so NORMAL_TWO gives "2" and SEPCIAL_ONE gives "4".
     */
    @Override
    public String toString() {
        return String.valueOf(mValue);
    }
}
