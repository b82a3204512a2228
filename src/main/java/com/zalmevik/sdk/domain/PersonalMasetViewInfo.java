/*
 * Bundles a Preferential, a MasterViewNew and a FreeInfo on top of BasicInfo; each setter stores
 * the given reference and each getter returns it, so any part never set reads as null.
 */
package com.zalmevik.sdk.domain;

public class PersonalMasetViewInfo extends BasicInfo{
    /**
     * Pinned so the serialization id does not change as fields are added.
     */
    private static final long serialVersionUID = 1L;
    
    private Preferential preferential;
    private MasterViewNew masterViews;
    private FreeInfo free_info;
    
    public Preferential getPreferential() {
        return preferential;
    }
    public void setPreferential(Preferential preferential) {
        this.preferential = preferential;
    }
    public MasterViewNew getMasterViews() {
        return masterViews;
    }
    public void setMasterViews(MasterViewNew masterViews) {
        this.masterViews = masterViews;
    }
    public FreeInfo getFree_info() {
        return free_info;
    }
    public void setFree_info(FreeInfo free_info) {
        this.free_info = free_info;
    }
    
}
