package com.ju.lib.datalayer.database.annotation;

import com.ju.lib.datalayer.database.enums.Strategy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * What SQLite does when the column's NOT NULL constraint is broken.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Conflict {
    Strategy value();
}
