/*
 * Holds one category as an id, a display name and an integer count, each exchanged as a JSON key
 * of the same name.
 */
package com.ju.unifiedsearch.business.entity;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

/**
 * NONPRIVATE_FIELDS makes every non-private field a JSON key without a per-field annotation.
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class Category implements Serializable {

    public String categoryId;
    public String categoryName;
    public int num;

    @Override
    public String toString() {
        return "Category{" +
                "categoryId='" + categoryId + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", num=" + num +
                '}';
    }
}
