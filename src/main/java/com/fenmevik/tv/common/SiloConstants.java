/*
 * Gathers the shared identifiers for switching between silos. These are intent action strings,
 * intent extra keys, the silo type enum, per-silo input-source offsets and a table of fixed
 * numeric input source ids. No logic lives here; senders and receivers of each broadcast must use
 * the same constant for action and extras to match.
 */
package com.fenmevik.tv.common;

public class SiloConstants {

    /**
     * Prefixed with this class's full name, so the key is
     * "com.fenmevik.tv.common.SiloConstants.PendingIntent" and cannot clash with unrelated extras.
     */
    public static final String PENDING_INTENT_EXTRA
            = SiloConstants.class.getName() + ".PendingIntent";
    public static final String OVERLAY_INTENT_EXTRA
            = SiloConstants.class.getName() + ".OverlayIntent";

    // SILO change broadcast intent params.
    public static final String SILO_CHANGED_INTENT = "com.fenmevik.tv.systemui.SILO_CHANGED";

    public static final String SILO_NAME_SCREEN_SHARE = "ScreenShare";

    public static final String SILO_PROG_KEY_EXTRA = "silo_prog_key";

    public static final String SILO_OFFSET_EXTRA = "silo_offset";

    /** Silo Type Enumeration */
    public static enum SiloType {
        /**
         * Constants are listed in declaration order, which sets ordinal() and values(). Reordering
         * or inserting changes what any code relying on those sees.
         */
        LIVE_TV,
        VOD,
        MEDIA_CENTER,
        APP_CENTER,
        HDMI,
        COMPONENT,
        AV,
        VGA,
        TUNER,
        SCREEN_SHARE,
        MIX,
        DVBC,
        GAME_CENTER,
        THIRD_PARTY
    }

    /**
     * Offsets 1 to 8 are consecutive, one per built-in silo. Numerically, each built-in id in
     * InputSourceMapper below equals 2560 plus the matching offset, e.g. DVBC 2567 = 2560 + 7.
     * Nothing here derives one from the other, so both must be edited together.
     */
    public static final int LIVE_TV_INPUT_SOURCE_OFFSET = 1;
    public static final int VOD_INPUT_SOURCE_OFFSET = 2;
    public static final int MEDIA_CENTER_INPUT_SOURCE_OFFSET = 3;
    public static final int APP_CENTER_INPUT_SOURCE_OFFSET = 4;
    public static final int SCREEN_SHARE_INPUT_SOURCE_OFFSET = 5;
    public static final int MIX_INPUT_SOURCE_OFFSET = 6;
    public static final int DVBC_OFFSET = 7;
    public static final int GAME_CENTER_INPUT_SOURCE_OFFSET = 8;
    // leave extra space for more offsets
    public static final int THIRD_PARTY_INPUT_SOURCE_OFFSET = 64;

    /**
     * The CURRENT_ and PREVIOUS_ extras come in parallel sets: a silo, its type and its input id,
     * with the package name kept for the current silo only.
     */
    public static final String CURRENT_SILO_INTENT
            = "com.fenmevik.tv.systemui.CURRENT_SILO";
    public static final String CURRENT_SILO_EXTRA
            = "fenmevik_current_silo";
    public static final String CURRENT_SILO_TYPE_EXTRA
            = "fenmevik_current_silo_type";
    public static final String CURRENT_SILO_INPUT_ID_EXTRA
            = "fenmevik_current_silo_input_id";
    public static final String CURRENT_SILO_PACKAGE_NAME
            = "fenmevik_current_silo_package_name";
    public static final String PREVIOUS_SILO_EXTRA
            = "fenmevik_previous_silo";
    public static final String PREVIOUS_SILO_TYPE_EXTRA
            = "fenmevik_previous_silo_type";
    public static final String PREVIOUS_SILO_INPUT_ID_EXTRA
            = "fenmevik_previous_silo_input_id";

    /**
     * These three actions use the policy prefix, while the silo-changed, current-silo and
     * input-source-complete actions use the systemui prefix.
     */
    public static final String SILO_KEY_PRESSED_INTENT = "com.fenmevik.tv.policy.SILO_EVENT";
    public static final String SILO_SWITCH_INTENT = "com.fenmevik.tv.policy.SILO_SWITCH_EVENT";
    public static final String SILO_LAUNCH_INTENT = "com.fenmevik.tv.policy.SILO_LAUNCH_EVENT";
    /**
     * Extra keys read alongside the three actions above; the input source id extra carries one of
     * the ids below.
     */
    public static final String SILO_NAME_EXTRA = "silo_name";
    public static final String SILO_COMPONENT_NAME_EXTRA = "silo_component_name";
    public static final String SILO_INPUT_SOURCE_ID_EXTRA = "silo_input_src_id";
    public static final String SILO_INPUT_SOURCE_COMPLETE_INTENT
            = "com.fenmevik.tv.systemui.SILO_INPUT_SOURCE_COMPLETE";

    public static final String SILO_ANIMATION_COMPLETE_INTENT
            = "com.fenmevik.tv.policy.SILO_ANIMATION_COMPLETE";

    //-------------------------------------------------------------------------
    // CAUTION: The 'input source id' numbers below must not be deleted or changed,
    // otherwise inputs will not operate properly.
    //-------------------------------------------------------------------------

    public static enum InputSourceMapper {

        LIVE_TV(2561),
        VOD(2562),
        MEDIA_CENTER(2563),
        APP_CENTER(2564),
        SCREEN_SHARE(2565),
        MIX(2566),

        HDMI1(1281),
        HDMI2(1282),
        HDMI3(1283),
        HDMI4(1284),

        COMPONENT(769),

        AV1(1025),
        AV2(1026),

        VGA(2049),

        TUNER(257),

        DVBC(2567),

        GAME_CENTER(2568),

        /**
         * The four third-party ids run from 2625 to 2628, which is 2560 + 64 + n, so they begin
         * just past THIRD_PARTY_INPUT_SOURCE_OFFSET.
         */
        THIRD_PARTY1(2625),
        THIRD_PARTY2(2626),
        THIRD_PARTY3(2627),
        THIRD_PARTY4(2628);

        /**
         * The fixed id is kept apart from ordinal(), so reordering the constants does not change
         * the number that getSourceId returns.
         */
        private final int mSourceId;

        InputSourceMapper(int inputSourceId) {
            mSourceId = inputSourceId;
        }

        public int getSourceId() {
            return mSourceId;
        }
    }

}
