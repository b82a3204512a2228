package com.ju.lib.datalayer.database.enums;

/**
 * SQLite's conflict resolutions.
 */
public enum Strategy {
    ROLLBACK, ABORT, FAIL, IGNORE, REPLACE
}
