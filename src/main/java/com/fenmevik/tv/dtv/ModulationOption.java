package com.fenmevik.tv.dtv;

import com.fenmevik.tv.common.TvXmlSetValue;

/**
 * Modulation mode option definition
 */
public class ModulationOption extends TvXmlSetValue {
    /***** Definition **********************************************************************/

    /** The prefix of the XML setting entries of modulation mode */
    private static final String BEGIN_TEXT = "MODULATION_";

    /** The begin index of the modulation mode */
    public static final int INDEX_BEGIN = 0;

    /** The end index of the modulation mode */
    public static final int INDEX_END = 28;

    /** Auto modulation select */
    public static final int MODULATION_AUTO = INDEX_BEGIN;

    /** Modulation 8 Phase Shift Keying */
    public static final int MODULATION_PSK_8 = 1;

    /** Modulation 8 Vestigal Side Band */
    public static final int MODULATION_VSB_8 = 2;

    /** Modulation 16 Vestigal Side Band */
    public static final int MODULATION_VSB_16 = 3;

    /** Modulation 16 Quadrature Amplitude Modulation */
    public static final int MODULATION_QAM_16 = 4;

    /** Modulation 32 Quadrature Amplitude Modulation */
    public static final int MODULATION_QAM_32 = 5;

    /** Modulation 64 Quadrature Amplitude Modulation */
    public static final int MODULATION_QAM_64 = 6;

    /** Modulation 80 Quadrature Amplitude Modulation */
    public static final int MODULATION_QAM_80 = 7;

    /** Modulation 96 Quadrature Amplitude Modulation */
    public static final int MODULATION_QAM_96 = 8;

    /** Modulation 112 Quadrature Amplitude Modulation */
    public static final int MODULATION_QAM_112 = 9;

    /** Modulation 128 Quadrature Amplitude Modulation */
    public static final int MODULATION_QAM_128 = 10;

    /** Modulation 160 Quadrature Amplitude Modulation */
    public static final int MODULATION_QAM_160 = 11;

    /** Modulation 192 Quadrature Amplitude Modulation */
    public static final int MODULATION_QAM_192 = 12;

    /** Modulation 224 Quadrature Amplitude Modulation */
    public static final int MODULATION_QAM_224 = 13;

    /** Modulation 256 Quadrature Amplitude Modulation */
    public static final int MODULATION_QAM_256 = 14;

    /** Modulation 320 Quadrature Amplitude Modulation */
    public static final int MODULATION_QAM_320 = 15;

    /** Modulation 384 Quadrature Amplitude Modulation */
    public static final int MODULATION_QAM_384 = 16;

    /** Modulation 448 Quadrature Amplitude Modulation */
    public static final int MODULATION_QAM_448 = 17;

    /** Modulation 512 Quadrature Amplitude Modulation */
    public static final int MODULATION_QAM_512 = 18;

    /** Modulation 640 Quadrature Amplitude Modulation */
    public static final int MODULATION_QAM_640 = 19;

    /** Modulation 768 Quadrature Amplitude Modulation */
    public static final int MODULATION_QAM_768 = 20;

    /** Modulation 896 Quadrature Amplitude Modulation */
    public static final int MODULATION_QAM_896 = 21;

    /** Modulation 1024 Quadrature Amplitude Modulation */
    public static final int MODULATION_QAM_1024 = 22;

    /** Modulation Quadrature Phase Shift Keying */
    public static final int MODULATION_QPSK = 23;

    /** Modulation OQPSK */
    public static final int MODULATION_OQPSK = 24;

    /** Modulation BPSK */
    public static final int MODULATION_BPSK = 25;

    /** Modulation VSB AM */
    public static final int MODULATION_VSB_AM = 26;

    /** Modulation QAM 4NR */
    public static final int MODULATION_QAM_4_NR = 27;

    /** Modulation FM Radio */
    public static final int MODULATION_FM_RADIO = 28;

    /** The definition of the modulation mode table */
    public static int [] modulation_tbl =
    {
        Integer.MIN_VALUE, (1 << 0), (1 << 1), (1 << 2), (1 << 3), (1 << 4), (1 << 5), (1 << 6), (1 << 7), (1 << 8), (1 << 9),
        (1 << 10), (1 << 11), (1 << 12), (1 << 13), (1 << 14), (1 << 15), (1 << 16), (1 << 17), (1 << 18), (1 << 19),
        (1 << 20), (1 << 21), (1 << 22), (1 << 23), (1 << 24), (1 << 25), (1 << 26), (1 << 27)
    };


    /***** Utility methods *****************************************************************/

    /**
     * Get the value of the modulation string.
     *
     * @param[in] in The modulation string
     *
     * @return The value of corresponding modulation string.
     */
    public static int getModulation(String in) {
        // Entries are matched by the "MODULATION_" prefix over indices INDEX_BEGIN 0 to INDEX_END
        // 28. The table therefore needs 29 entries, and position i must line up with the constant
        // whose value is i. MODULATION_AUTO at index 0 pairs with Integer.MIN_VALUE, the sign bit
        // alone. Every other index pairs with bit (index - 1), e.g. MODULATION_QAM_64 = 6 pairs
        // with 1 << 5 = 32 and MODULATION_FM_RADIO = 28 with 1 << 27. Adding a mode means
        // extending the constants, the table and INDEX_END together; otherwise names and values
        // fall out of step.
        int ret = getValue(ModulationOption.class, BEGIN_TEXT, in, modulation_tbl, INDEX_BEGIN, INDEX_END);
        return ret;
    }
}
