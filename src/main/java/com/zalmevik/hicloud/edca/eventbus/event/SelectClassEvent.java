/*
 * Event carrying one selected position, fixed at construction and only readable afterwards.
 */
package com.zalmevik.hicloud.edca.eventbus.event;

public class SelectClassEvent {
    int selectedPos;

    public int getSelectedPos() {
        return selectedPos;
    }

    public SelectClassEvent(int pos){
        selectedPos = pos;
    }
}
