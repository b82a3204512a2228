package com.ju.lib.voiceinteraction.logic;

import com.ju.lib.voiceinteraction.R;

/**
 * Keys for View.setTag(int, Object). Resource ids keep them unique within the app.
 */
public class VoiceConstant {
    /*key of key words*/
    public static final int TAG_KEY_OF_KEY_WORD = R.id.tag_voice_interaction_keyword;
    /*key of tag listener*/
    public static final int TAG_KEY_OF_LISTENER = R.id.tag_voice_interaction_listener;
}
