package com.zalmevik.leanback.widget;

/**
 * Interface for adapters supporting FacetProvider.
 */
public interface FacetProviderAdapter {
    /**
     * Returns FacetProvider for the given type.
     */
    FacetProvider getFacetProvider(int type);
}
