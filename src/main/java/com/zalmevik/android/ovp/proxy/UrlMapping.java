/*
 * Process-wide registry, reached through the lazily created getUrlMapping instance, that maps
 * local request paths to playlist items and to HLS segments. Session registers items when a
 * playlist is set and looks up both kinds of entry per request.
 */
package com.zalmevik.android.ovp.proxy;

import com.zalmevik.android.ovp.MediaItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UrlMapping {

    private Map<String, MediaItem> mUrls = new HashMap<String, MediaItem>();
    private Map<String,HLSSegment> mSegments = new HashMap<String,HLSSegment>();

    private static UrlMapping sUrlMapping = null;
    
    public static UrlMapping getUrlMapping(){
        if(sUrlMapping == null){
            sUrlMapping = new UrlMapping();
        }
        return sUrlMapping;
    }
    
    private void mapping(String uri, MediaItem item){
        mUrls.put(uri, item);
    }
    
    public MediaItem getMediaItem(String uri){
        return mUrls.get(uri);
    }
    
    public void mapping(List<MediaItem> lists){  
        for(int i=0;i<lists.size();i++){
            MediaItem item = lists.get(i); 
            // Paths follow list position, so the third item becomes "/2.m3u8"; a later playlist
            // overwrites the entries at the same indexes.
            item.setRequestUri("/"+i+".m3u8");
            mapping(item.getRequestUri(), item);
        }
    }
    
    public HLSSegment getSegment(String uri){
        return mSegments.get(uri);
    }
    
    public void mapping(String uri,HLSSegment item){
        mSegments.put(uri,item);
    }
 
}
