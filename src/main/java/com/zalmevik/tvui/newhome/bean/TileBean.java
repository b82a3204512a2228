/*
 * Serializable tile on a selection row that wraps a list of FacetNew records and exposes the first
 * one's data through ItemInferface. Every content getter (title, subtitle, total, corner icon,
 * voice word, type code, image URL) goes through getFacet, so a null or empty facets list makes
 * them return null or an empty string instead of throwing. Layout values such as index, vertical
 * index, height and width are set by callers, while isFee combines the fee record with the
 * carousel and recommendation flags.
 */
package com.zalmevik.tvui.newhome.bean;

import com.zalmevik.sdk.domain.FacetNew;
import com.zalmevik.sdk.domain.Fee;
import com.zalmevik.sdk.domain.Pics;
import com.zalmevik.tvui.newhome.inter.ItemInferface;

import java.io.Serializable;
import java.util.List;

public class TileBean implements ItemInferface,Serializable {

    /**
     * index : 0
     * width : 3
     * facets : [{"id":37784,"typeCode":18,"title":"少年的你","cornerIcon":null,"Secondary_title":"中国大陆|2018|40集全|剧情\/爱情\/青春","voice_title":"null","total":"40","Backgroundimages":[{"encodingFormat":null,"type":"jpg","dimension":"horizontal","urlFor":"null","ltWide":0,"width":0,"height":0},{"encodingFormat":null,"type":"jpg","dimension":"vertical","urlFor":"null","ltWide":0,"width":0,"height":0}],"Logoimages":[{"encodingFormat":"null","type":"null","dimension":"中央一套","urlFor":"null","ltWide":0,"width":0,"height":0},{"encodingFormat":"null","type":"null","dimension":"湖南电视台","urlFor":"null","ltWide":0,"width":0,"height":0},{"encodingFormat":"null","type":"null","dimension":"null","urlFor":"null","ltWide":0,"width":0,"height":0}],"actor":null,"director":"曾国祥","sum":"以一宗校园欺凌事件为导火索，当小北（易烊千玺 饰）急于摆脱阴影重新生活的时候，陈念（周冬雨 饰）却因一次偶遇与小北再次遭遇，当时小北并未认出，他解救了陈念于恶势力之中。暗物质（Dark Matter）解释宇宙中含有的这些看不见的质量，但是这些物质的确切性质未知。自从1998年以来我们就知道我们的宇宙也是具有加速度膨胀。应用到一个恒定的宇宙学常数，这可以解释加速度，但是对于宇宙学常数的精度无法做出合理的解释。这种膨胀被标示为暗能量(Dark Energy)。解释这种现象被认为是超越了粒子物理学的标准模型过程(Beyond the Standard Model)，仍然旨在找到一套关于粒子类型和相互作用的最终基本理论。","className":"剧情\/爱情\/青春","alignedProgram":null,"rating":null,"startDate":"2018-05-25","nb_votes":0,"mark":"4.9","Criticonsensus":null,"voice":0,"timeMinutes":0,"maxHeight":0,"version":0,"mediaSize":null,"originalName":null,"nameTranslation":null,"tag":null,"copyRight":null,"CopyRightowner":null,"copyRightOverseasArea":null,"copyRightOverseasStartTime":null,"copyRightOverseasEndTime":null,"Webplayaddress":null,"downloadaddress":null,"Androidplayaddress":null,"wallpieceCoordinates":null,"onlineTime":null,"offlineTime":null,"validityStartTime":null,"validityEndTime":null,"amounttime":0,"Interactivesurface":0,"Maximummoments":0,"Maximumduration":0,"uhd":0,"highDynamicRange":0,"highFrameRate":0,"resolution":0,"audio":"0","isOnline":null,"environment":null,"eplang":null,"crTime":null,"upTime":null,"Search":"37784,25152&18,121&少年的你&周冬雨&易烊千玺&\/&STRING&UNI&AND"}]
     * navigationId" : "",
     * "objectId" : ""
     */

    private static final long serialVersionUID = 0;
    private int index;
    private int horizontalIndex;
    private int verticalIndex;
    /**
     * Read only by toString; getWidth and setWidth use width_horizontal instead.
     */
    private int width;
    private List<FacetNew> facets;
    private String original;
    private String mHeaderTitle;   //没有就是null
    private boolean mShowHeader = true;
    private boolean mShowTitle;
    private int width_horizontal;        //横版数据源width跟竖版数据源width不一样，横版为标准
    private boolean mIsOffline = false;  //该item是否是离线数据源的key
    /**
     * indexCount, isTwoLine and the total size are stored for callers and used by no logic in this
     * class.
     */
    private int indexCount;
    private boolean isTwoLine;

    /**
     * Consulted only by isFee, when the first facet has no fee record.
     */
    private boolean mIsRecommand = false;
    /**
     * Set through setmIsCarous; apart from its getter, only isFee reads it.
     */
    private boolean mIsCarous;
    /**
     * objectId, algid and navigationId are plain strings, null until set.
     */
    private String objectId;
    private String algid;
    private String navigationId;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getAlgid() {
        return algid;
    }

    public void setAlgid(String algid) {
        this.algid = algid;
    }

    public String getmHeaderTitle() {
        return mHeaderTitle;
    }

    public void setmHeaderTitle(String mHeaderTitle) {
        this.mHeaderTitle = mHeaderTitle;
    }

    public boolean ismIsCarous() {
        return mIsCarous;
    }

    public void setmIsCarous(boolean mIsCarous) {
        this.mIsCarous = mIsCarous;
    }

    /**
     * Stored as an int and returned unchanged; nothing here treats it as a boolean.
     */
    private int is_new;

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public int getHorizontalIndex() {
        return horizontalIndex;
    }

    public void setHorizontalIndex(int horizontalIndex) {
        this.horizontalIndex = horizontalIndex;
    }

    public String getNavigationId() {
        return navigationId;
    }

    public void setNavigationId(String navigationId) {
        this.navigationId = navigationId;
    }

    public boolean isOffline() {
        return mIsOffline;
    }

    public void setOffline(boolean offline) {
        mIsOffline = offline;
    }

    public int getIndex() {
        return index;
    }

    public int getIndexCount() {
        return indexCount;
    }

    public boolean isTwoLine() {
        return isTwoLine;
    }

    public void setTwoLine(boolean isTwoLine) {
        this.isTwoLine = isTwoLine;
    }

    public void setIndexCount(int indexCount) {
        this.indexCount = indexCount;
    }

    /**
     * Set through the ItemInferface override setHeight; 0 until then.
     */
    private int height;

    public int getHeight() {
        return height;
    }

    @Override
    public void setHeight(int mHeight) {
        this.height = mHeight;
    }


    /**
     * Only facets.get(0) is ever used; later entries are kept but ignored by every getter below.
     */
    public FacetNew getFacet() {
        if (facets != null && facets.size() > 0) {
            return facets.get(0);
        }
        return null;
    }

    /**
     * Takes the horizontal URL of the first background image; no facet, a null array or an empty
     * array all give an empty string, unlike the other getters, which return null.
     */
    public String getImgUrl() {
        if (getFacet() != null) {
            Pics[] picses = getFacet().getBackgroundImages();
            if (picses != null && picses.length > 0) {
                return picses[0].getHorizonUrl();
            }
        }
        return "";
    }

    /**
     * Boxed so it can return null when there is no facet; unboxing the result into an int without
     * a check throws NullPointerException.
     */
    public Integer getTypeCode() {
        FacetNew facet = getFacet();
        if (facet != null) {
            return facet.getTypeCode();
        }
        return null;
    }

    /**
     * Traces: a non-carousel tile whose fee has is_fee 1 gives true and is_fee 0 gives false; no
     * fee record but marked recommended gives true; no facet, or no fee and not recommended, falls
     * through and gives false.
     */
    public boolean isFee() {
        if (!mIsCarous) {
            FacetNew facet = getFacet();
            if (facet != null) {
                Fee fee = facet.getFee();
                if (fee != null) {
                    return fee.getIs_fee() == 1;
                } else {
                    if (mIsRecommand) {
                        return true;
                    }
                }
            }
        }
        // carousel tiles always count as paid
        return mIsCarous;
    }

    public String getTitle() {
        if (getFacet() != null) {
            return getFacet().getTitle();
        }
        return null;
    }

    /**
     * mShowTitle starts false and mShowHeader starts true, so a new tile shows a header but no
     * title until setShowTitle(true).
     */
    public boolean showTitle() {
        return mShowTitle;
    }

    public String getSubTitle() {
        FacetNew facet = getFacet();
        if (facet != null) {
            return facet.getSecondary_title();
        }
        return null;
    }

    public String getTotalClass() {
        FacetNew facet = getFacet();
        if (facet != null) {
            return facet.getTotal();
        }
        return null;
    }

    public boolean showHeader() {
        return mShowHeader;
    }

    /**
     * The corner icon comes from the facet's mark value, not from a separate icon field.
     */
    public String getCornerIcon() {
        FacetNew facet = getFacet();
        if (facet != null) {
            return facet.getMark();
        }
        return null;
    }

    public String getVoiceWord() {
        FacetNew facet = getFacet();
        if (facet != null) {
            return facet.getVoice_title();
        }
        return null;
    }

    public void setShowHeader(boolean mShowHeader) {
        this.mShowHeader = mShowHeader;
    }

    public void setIndex(int i) {
        this.index = i;
    }

    /**
     * Returns the value last passed to setWidth; 0 until then.
     */
    @Override
    public int getWidth() {
        return width_horizontal;
    }

    public void setWidth(int width) {
        this.width_horizontal = width;
    }

    public List<FacetNew> getFacets() {
        return facets;
    }

    public void setFacets(List<FacetNew> facets) {
        this.facets = facets;
    }

    /**
     * Prints index, width and the whole facets list.
     */
    @Override
    public String toString() {
        return "TileBean{" +
                "index=" + index +
                ", width=" + width +
                ", facets=" + facets +
                '}';
    }

    /**
     * Writes verticalIndex, read back through getVerticalIndex; horizontalIndex has its own
     * setter.
     */
    public void setVerIndex(int i) {
        this.verticalIndex = i;
    }

    public int getVerticalIndex() {
        return verticalIndex;
    }

    public void setShowTitle(boolean mShowTitle) {
        this.mShowTitle = mShowTitle;
    }

    private int mTotalSize;

    public void setTotalSize(int totalSize) {
        mTotalSize = totalSize;
    }

    public int getTotalSize(){return mTotalSize;}

    /**
     * Only changes the isFee result for tiles whose first facet lacks a fee record.
     */
    public void setIsFromRecommand(boolean isRecommand){
        this.mIsRecommand = isRecommand;
    }
}
