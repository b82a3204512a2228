/*
 * Serializable type with no fields, so it carries no data of its own.
 */
package com.ju.unifiedsearch.business.entity;

import java.io.Serializable;

public class SearchResult implements Serializable {
}
