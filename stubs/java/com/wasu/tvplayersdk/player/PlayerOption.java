package com.wasu.tvplayersdk.player;

/** Stand-in for the Wasu (HUASHU) TV player SDK (com.wasu, not served): player options (the defaults). */
public class PlayerOption {
}
