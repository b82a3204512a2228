package com.fenmevik.tv.system;

import com.fenmevik.tv.common.ConfigValue;

/**
 * Listener of commands read from the external control.
 */
public interface IExternalCommandListener {

    void onReadFromExternalControl(int action, ConfigValue value);
}
