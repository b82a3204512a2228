/*
 * Holds a url, an isCollect flag, a program_id and an episode_id as plain strings with unchecked
 * getters and setters.
 */
package com.zalmevik.sdk.domain;

public class PPTV {
    private String url;
    /**
     * A String, not a boolean, so callers compare its text and an unset value is null.
     */
    private String isCollect;
    private String program_id;
    private String episode_id;
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public String getIsCollect() {
        return isCollect;
    }
    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }
    public String getProgram_id() {
        return program_id;
    }
    public void setProgram_id(String program_id) {
        this.program_id = program_id;
    }
    public String getEpisode_id() {
        return episode_id;
    }
    public void setEpisode_id(String episode_id) {
        this.episode_id = episode_id;
    }


}
