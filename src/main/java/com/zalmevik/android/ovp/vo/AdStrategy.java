/*
 * Holds a list of Ad objects, which stays null until setAdList stores one by reference.
 */
package com.zalmevik.android.ovp.vo;

import java.util.List;

public class AdStrategy {
    public String ADLOG = "AdStrategy";
    private List<Ad> mAdList;

    public AdStrategy() {

        mAdList = null;
    }

    public List<Ad> getAdList() {

        return mAdList;
    }

    public void setAdList(List<Ad> adlist) {
        this.mAdList = adlist;
    }

}
