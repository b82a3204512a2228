/*
 * Documented marker annotation that is dropped at compile time; it takes no values and fits
 * methods, parameters and fields.
 */
package com.zalmevik.hitv.hicloud.account.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD})
public @interface DimenRes {
}
