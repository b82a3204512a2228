/*
 * Callback the presenters fire when a left key press leaves their leftmost card.
 */
package com.zalmevik.tvui.newhome.inter;

public interface OnLeftKeyListener {

    void onLeftKeyHandle();

}
