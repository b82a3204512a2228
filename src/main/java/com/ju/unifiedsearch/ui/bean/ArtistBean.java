package com.ju.unifiedsearch.ui.bean;

/**
 * Artist card (type ARTIST) with a round portrait.
 */
public class ArtistBean extends BaseBean {
    private String portraitUrl;

    public ArtistBean() {
        setType(CardType.ARTIST);
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }
}
