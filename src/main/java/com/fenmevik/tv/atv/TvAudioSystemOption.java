package com.fenmevik.tv.atv;

import com.fenmevik.tv.common.TvXmlSetValue;

/**
 * Video audio system.
 */
public class TvAudioSystemOption extends TvXmlSetValue {
    private static final String BEGIN_TEXT = "TV_";

    public static final int INDEX_BEGIN = 0;
    /**
     * The last valid index of both tv_sys_tbl and aud_sys_tbl. Both tables are indexed by the TV_
     * constants and must keep ten entries in that order.
     */
    public static final int INDEX_END = 9;
    //@formatter:off
    public static final int TV_AUTO                 = 0; /*specifies the sound system in auto */
    public static final int TV_BG                   = 1; /*specifies the sound system as B/G*/
    public static final int TV_A2_BG                = 2; /*specifies the sound system as A2 B/G*/
    public static final int TV_I                    = 3; /*specifies the sound system as I*/
    public static final int TV_DK                   = 4; /*specifies the sound system as D/K*/
    public static final int TV_A2_DK                = 5; /*specifies the sound system as A2 D/K*/
    public static final int TV_A2_DK1               = 6; /*specifies the sound system as A2 DK1*/
    public static final int TV_A2_DK2               = 7; /*specifies the sound system as A2 DK2*/
    public static final int TV_M                    = 8; /*specifies the sound system as M(BTSC)*/
    public static final int TV_MN                   = 9; /*specifies the sound system as M(BTSC)/N*/
    //@formatter:on

    public static int[] tv_sys_tbl = {//@formatter:off 
		Integer.MIN_VALUE,  /*TV_AUTO*/
		258,	    /*TV_BG*/
		258,	    /*TV_A2_BG*/
		1024,	    /*TV_I*/
		4112,   /*TV_DK*/
		4112,	    /*TV_A2_DK*/
		4112,	    /*TV_A2_DK1*/
		4112,	    /*TV_A2_DK2*/
		65536,	    /*TV_M*/
		196608,	    /*TV_MN*/
	};//@formatter:on

    /**
     * Runs parallel to tv_sys_tbl, and constants sharing a TV system differ here. For example,
     * TV_DK (4) maps to 4112 and 130, while TV_A2_DK (5) maps to 4112 and 8.
     */
    public static int[] aud_sys_tbl = {//@formatter:off 
		Integer.MIN_VALUE,  /*TV_AUTO*/
		130,	    /*TV_BG*/
		8,	    /*TV_A2_BG*/
		130,	    /*TV_I*/
		130,   /*TV_DK*/
		8,	    /*TV_A2_DK*/
		16,	    /*TV_A2_DK1*/
		32,	    /*TV_A2_DK2*/
		256,	    /*TV_M*/
		256,	    /*TV_MN*/
	};//@formatter:on

    public static int getTvSystem(String text) {
        return getValue(TvAudioSystemOption.class, BEGIN_TEXT, text, tv_sys_tbl, INDEX_BEGIN, INDEX_END);
    }

    /**
     * Uses the same prefix and bounds as getTvSystem, with only the table differing. One text
     * therefore yields both halves of a pair.
     */
    public static int getAudioSystem(String text) {
        return getValue(TvAudioSystemOption.class, BEGIN_TEXT, text, aud_sys_tbl, INDEX_BEGIN, INDEX_END);
    }
}
