package com.ju.lib.voiceinteraction;

public final class R {
    public static final class id {
        public static final int tag_voice_interaction_keyword = 2131623965;
        public static final int tag_voice_interaction_listener = 2131623966;
        public static final int tag_gird_item = 2131623963;
    }
    public static final class string {
        public static final int vo_VOICE_ACTION_FORWARD = 2131230977;
        public static final int vo_VOICE_ACTION_BACKWARD = 2131230976;
        public static final int vo_VOICE_ACTION_SKIP = 2131230989;
        public static final int vo_VOICE_ACTION_PREVIOUSEPISODE = 2131230984;
        public static final int vo_VOICE_ACTION_NEXTEPISODE = 2131230979;
        public static final int vo_VOICE_ACTION_PLAY = 2131230983;
        public static final int vo_VOICE_ACTION_PAUSE = 2131230982;
        public static final int vo_VOICE_ACTION_NEXT_LINE = 2131230980;
        public static final int vo_VOICE_ACTION_PREVIOUS_LINE = 2131230985;
        public static final int vo_VOICE_ACTION_LEFT = 2131230978;
        public static final int vo_VOICE_ACTION_RIGHT = 2131230988;
        public static final int vo_tip_voice_invalid_episode = 2131230990;
        public static final int vo_VOICE_ACTION_OPEN = 2131230981;
        public static final int vo_VOICE_ACTION_RETURN = 2131230987;
        public static final int vo_VOICE_ACTION_PURCHASE = 2131230986;
        public static final int VO_VOICE_ACTION_CONFIRM = 2131230748;
        public static final int app_name = 2131230762;
    }
}
