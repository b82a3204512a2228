/*
 * Contract for objects that convert to and from byte arrays and report their size.
 */
package com.zalmevik.hitv.paysdk.util;

public interface Bytable {

    byte[] toBytes();

    void fromBytes(byte[] array);

    int sizeOf();
}
