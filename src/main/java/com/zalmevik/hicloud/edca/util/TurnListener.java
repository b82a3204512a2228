/*
 * Callback with one method for each turn direction, left and right.
 */
package com.zalmevik.hicloud.edca.util;

public interface TurnListener {
	public void leftTurn();
	public void rightTurn();
}
