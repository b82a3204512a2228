package com.fenmevik.tv.atv;

import com.fenmevik.tv.common.TvXmlSetValue;

/**
 * Video color system.
 */
public class ColorSystemOption extends TvXmlSetValue {
    private static final String BEGIN_TEXT = "COLOR_SYS_";

    public static final int INDEX_BEGIN = 0;
    /**
     * The last valid index of color_sys_tbl, whose entries are indexed by the COLOR_SYS_
     * constants, from AUTO 0 to NTSC 3.
     */
    public static final int INDEX_END = 3;

    //@formatter:off
    public static final int COLOR_SYS_AUTO      = 0;    /*specifies the color system in auto*/
    public static final int COLOR_SYS_PAL       = 1;    /*specifies the color system as PAL*/
    public static final int COLOR_SYS_SECAM     = 2;    /*specifies the color system as SECAM*/
    public static final int COLOR_SYS_NTSC      = 3;    /*specifies the color system as NTSC*/
    //@formatter:on

    public static int[] color_sys_tbl = {//@formatter:off 
		Integer.MIN_VALUE,  /*COLOR_SYS_AUTO*/
		2,	    /*COLOR_SYS_PAL*/
		4,   /*COLOR_SYS_SECAM*/
		1,    /*COLOR_SYS_NTSC*/
	};//@formatter:on

    /**
     * Passes the COLOR_SYS_ prefix and table bounds to getValue. The AUTO entry holds
     * Integer.MIN_VALUE, the same value AtvScanParameters uses for an unset color system.
     */
    public static int getColorSystem(String text) {
        return getValue(ColorSystemOption.class, BEGIN_TEXT, text, color_sys_tbl, INDEX_BEGIN, INDEX_END);
    }

}
