/*
 * Wraps a type code and message from the voice-interaction checks in an exception of the shared
 * platform type.
 */
package com.ju.lib.voiceinteraction.logic;

import com.ju.lib.utils.base.JuPlatException;

public class VoiceInteractionException extends JuPlatException
{

    public VoiceInteractionException(int type, String msg)
    {
        super(type, msg);
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        // The class name is placed in front of the parent's text so log lines show which exception
        // type was thrown.
        builder.append("VoiceInteractionException{} ").append(super.toString());
        return builder.toString();
    }
}
