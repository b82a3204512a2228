/*
 * Callbacks that the search presenter uses to hand a result or an error message to its view.
 */
package com.zalmevik.tvui.newhome.fragment.search;

import com.zalmevik.sdk.domain.OtherSearch;
import com.zalmevik.tvui.newhome.fragment.base.BaseContentInterface;

public interface SearchHomeViewInterface extends BaseContentInterface {

    void getDataError(String errorCode);

    void setMasterData(OtherSearch otherSearch);
}
