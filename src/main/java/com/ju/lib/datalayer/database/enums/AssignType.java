package com.ju.lib.datalayer.database.enums;

/**
 * How a primary key gets its value.
 */
public enum AssignType {
    /** The bean sets it. */
    BY_MYSELF,
    /** SQLite assigns it on insert, and the ORM copies it back into the bean. */
    AUTO_INCREMENT
}
