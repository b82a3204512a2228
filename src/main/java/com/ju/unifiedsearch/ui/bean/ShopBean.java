package com.ju.unifiedsearch.ui.bean;

/**
 * Shop item card. Prices are kept as the server's text; ShopView compares them as numbers.
 */
public class ShopBean extends BaseBean {
    private String price;
    private String marketPrice;
    private String slogan;
    private String rightTopUrl;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getRightTopUrl() {
        return rightTopUrl;
    }

    public void setRightTopUrl(String rightTopUrl) {
        this.rightTopUrl = rightTopUrl;
    }
}
