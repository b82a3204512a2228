/*
 * Empty interface with no methods, usable only as a type marker.
 */
package com.zalmevik.tvui.listeners;

public interface SecSearchFragmentListener{
}
