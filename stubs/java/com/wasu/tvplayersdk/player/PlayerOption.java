/*
 * Stand-in for the Wasu (HUASHU) TV player SDK (com.wasu, not served): player options (the
 * defaults).
 */
package com.wasu.tvplayersdk.player;

public class PlayerOption {
}
