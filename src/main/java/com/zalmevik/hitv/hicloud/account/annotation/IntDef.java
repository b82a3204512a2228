/*
 * Annotation applied to other annotation types and kept in class files; it holds a list of longs
 * and a flag defaulting to false.
 */
package com.zalmevik.hitv.hicloud.account.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.ANNOTATION_TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface IntDef {
    long[] value() default {};

    boolean flag() default false;
}
