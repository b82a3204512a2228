/*
 * A ListRow subtype that adds no state; its class alone makes NewPresenterSelector render it with
 * the carousel-first row presenter.
 */
package com.zalmevik.tvui.newhome.presenter;

import com.zalmevik.leanback.widget.HeaderItem;
import com.zalmevik.leanback.widget.ListRow;
import com.zalmevik.leanback.widget.ObjectAdapter;

/**
 *@description:解决轮播图
 */
public class SpecialFirstListRow extends ListRow {

	/**
	 * header--->head item
	 * adapter-->ArrayObjectAdapter
	 */
	public SpecialFirstListRow(HeaderItem header, ObjectAdapter adapter) {
		super(header, adapter);
	}

}
