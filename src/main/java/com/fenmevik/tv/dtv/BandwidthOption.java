package com.fenmevik.tv.dtv;

import com.fenmevik.tv.common.TvXmlSetValue;

/**
 * getValue finds these constants by name, so each must start with BEGIN_TEXT, and each value is an
 * index into bandwidth_tbl.
 */
public class BandwidthOption extends TvXmlSetValue {

    /** begin for bandwidth option */
    public static final int BANDWIDTH_AUTO = 0;
    public static final int BANDWIDTH_6MHz = 1;
    public static final int BANDWIDTH_7MHz = 2;
    public static final int BANDWIDTH_8MHz = 3;

    /**
     * INDEX_END must stay equal to bandwidth_tbl.length - 1, or getValue can index past the table.
     */
    public static final int INDEX_BEGIN = 0;
    public static final int INDEX_END = 3;

    private static final String BEGIN_TEXT = "BANDWIDTH_";

    /**
     * for bandwidth option table value
     */
    public static int bandwidth_tbl[] = { Integer.MIN_VALUE, // -->
                                                        // BANDWIDTH_AUTO,
                                                        // INDEX_BEGIN
            1, // --> BANDWIDTH_6MHz, INDEX_BEGIN + 1
            2, // --> BANDWIDTH_7MHz, INDEX_BEGIN + 2
            4, // --> BANDWIDTH_8MHz, // INDEX_BEGIN + 3,
    };
    /** end for bandwidth option */

    /** begin for bandwidth option related function */

    /**
     * 
     * Get the bandwidth value. The value is fixed as below: BANDWIDTH_AUTO = INDEX_BEGIN
     * BANDWIDTH_6MHz = INDEX_BEGIN + 1 BANDWIDTH_7MHz = INDEX_BEGIN + 2 BANDWIDTH_8MHz =
     * INDEX_BEGIN + 3,
     * 
     * @param in : input text for bandwidth option
     * @return int value for bandwidth option
     */
    public static int getBandwidth(final String in) {
        // For example, "8MHz" resolves to BANDWIDTH_8MHz = 3 and returns bandwidth_tbl[3] = 4.
        // "AUTO" returns Integer.MIN_VALUE, and unknown text returns -10001.
        int ret = TvXmlSetValue.getValue(BandwidthOption.class, BEGIN_TEXT, in, bandwidth_tbl,
                INDEX_BEGIN, INDEX_END);
        return ret;
    }
}
