/*
 * Supplies the keyword string that AbstractVoicePresenter registers for each bound item.
 */
package com.ju.lib.voiceinteraction.ui;

public interface IUiData {
    String getTag();
}
