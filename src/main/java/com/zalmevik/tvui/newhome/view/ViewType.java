/*
 * Five first-row layout types, each carrying the integer 0 to 4 that getValue returns.
 */
package com.zalmevik.tvui.newhome.view;

public enum ViewType {
        TypeZero(0),
        TypeOne(1),
        TypeTwo(2),
        TypeThree(3),
        TypeFour(4);

        private final int mValue;

        ViewType(int type) {
            mValue = type;
        }

        public int getValue() {
            return mValue;
        }
};
