/*
 * Describes one corner badge on a shop media card: its kind, its position, an optional extra
 * marker and the text or image address it shows. The class is Serializable and marked for
 * LoganSquare. Its companion mapper reads and writes the four annotated fields through the getters
 * and setters below, so these accessors must keep matching the field names.
 */
package com.ju.unifiedsearch.ui.bean;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

/**
 * The fields are private, so the JSON mapper reaches them only through these accessors. Renaming a
 * getter or setter without updating the mapper would break parsing or writing of that field.
 */
@JsonObject(fieldDetectionPolicy= JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS_AND_ACCESSORS)
public class ShopMediaInfoMark implements Serializable {
    @JsonField
    private int perCornerPicType;//角标类型（0 图片，1 文本）

    @JsonField
    private int perCornerPosNum;//角标的位置标识（1：左上角，2：右上角，3：左下角，4：右下角）

    @JsonField
    private int perCornerExtraType; //选填,角标额外标识（1：集数角标）

    @JsonField
    private String perCornerPic; // 角标的文本或者图片地址


    public int getPerCornerPicType() {
        return perCornerPicType;
    }

    public int getPerCornerPosNum() {
        return perCornerPosNum;
    }

    public int getPerCornerExtraType() {
        return perCornerExtraType;
    }

    public String getPerCornerPic() {
        return perCornerPic;
    }

    public void setPerCornerPicType(int perCornerPicType) {
        this.perCornerPicType = perCornerPicType;
    }

    public void setPerCornerPosNum(int perCornerPosNum) {
        this.perCornerPosNum = perCornerPosNum;
    }

    public void setPerCornerExtraType(int perCornerExtraType) {
        this.perCornerExtraType = perCornerExtraType;
    }

    public void setPerCornerPic(String perCornerPic) {
        this.perCornerPic = perCornerPic;
    }
}
