/*
 * Stand-in for the iQiyi player SDK under com.velreren.sdk.player (not in the tree, not served):
 * the stream qualities.
 */
package com.velreren.sdk.player;

public enum BitStream {
    BITSTREAM_UNKNOWN(0, false, false),
    BITSTREAM_STANDARD(1, false, false),
    BITSTREAM_HIGH(2, false, false),
    BITSTREAM_720P(4, false, false),
    BITSTREAM_720P_DOLBY(14, true, false),
    BITSTREAM_720P_H265(24, false, true),
    BITSTREAM_1080P(5, false, false),
    BITSTREAM_1080P_DOLBY(15, true, false),
    BITSTREAM_1080P_H265(25, false, true),
    BITSTREAM_4K(10, false, false),
    BITSTREAM_4K_DOLBY(20, true, false),
    BITSTREAM_4K_H265(30, false, true);

    private final int value;
    private final boolean dolby;
    private final boolean h265;

    BitStream(int value, boolean dolby, boolean h265) {
        this.value = value;
        this.dolby = dolby;
        this.h265 = h265;
    }

    public int getValue() {
        return value;
    }

    public boolean isDolby() {
        return dolby;
    }

    public boolean isH265() {
        return h265;
    }
}
