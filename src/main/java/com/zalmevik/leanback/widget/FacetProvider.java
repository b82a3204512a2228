package com.zalmevik.leanback.widget;

/**
 * FacetProvider provides a facet object for a given facet class.
 */
public interface FacetProvider {
    /**
     * Returns the facet object for the given facet class.
     */
    Object getFacet(Class<?> key);
}
