/*
 * Parses one program entry from a JSON object into public fields, plus a list of per-vendor URLs
 * taken from the nested "startupurl" object. The vendors come from Config.VENDOR_NAME_ID_MAP: for
 * each map key present in "startupurl", one SwitchInfo pairs that vendor with its URL, in the
 * map's iteration order. equals and hashCode use the identifying strings and the switch list, but
 * not the template, confirm, vendor-URL or numeric content fields, so two programs that differ
 * only in those are equal. A JSON error is logged and stops parsing at the failing key.
 */
package com.zalmevik.webcastSDK.data.entity;

import android.util.Log;

import com.zalmevik.webcastSDK.utils.Config;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgramInfo {
    public String mResultCode;
    public String mSignature;

    public String mProgramId;         //节目ID
    public String mVendorProgramId;   //厂商节目ID
    public String mVendorProgramUrl;  //厂商节目url
    public String mProgramName;       //节目名称
    public String mChannelId;

    public int mTemplateType;//模板类型
    public int mTemplateShow;//是否显示模板
    public String mTemplateTips; //模板提示
    public String mTemplateTitle; //模板标题
    public String mTemplateIntro; //模板介绍
    public String mConfirmAddr; //确认地址
    public int mConfirmFlag; //确认标志
    public String mTemplatePictureUrl; //模板图片URL
    /**
     * 节目开始时间
     */
    public String mStartTime;
    /**
     * 节目结束时间
     */
    public String mEndTime;

    /**
     * 商品ID
     */
    public String mProductId;

    /**
     * 直播通道信息列表
     */
    public ArrayList<SwitchInfo> mSwitchInfos = new ArrayList<SwitchInfo>();

    /**
     * numeric value of "contentid"
     */
    public long mContentId;


    public ProgramInfo(JSONObject jsonObj) {

        try {
            if (jsonObj.has("channelid")) {
                this.mChannelId = jsonObj.getString("channelid");
            }
            if (jsonObj.has("scheduleid")) {
                this.mProgramId = jsonObj.getString("scheduleid");
            }
            if (jsonObj.has("thirdprogramid")) {
                this.mVendorProgramId = jsonObj.getString("thirdprogramid");
            }
            if (jsonObj.has("thirdprogramurl")) {
                this.mVendorProgramUrl = jsonObj.getString("thirdprogramurl");
            }
            // "contentid" is read twice: here as a string into mProductId, and further down as a
            // long into mContentId.
            if (jsonObj.has("contentid")) {
                this.mProductId = jsonObj.getString("contentid");
            }
            if (jsonObj.has("programname")) {
                this.mProgramName = jsonObj.getString("programname");
            }
            if (jsonObj.has("starttime")) {
                this.mStartTime = jsonObj.getString("starttime");
            }
            if (jsonObj.has("endtime")) {
                this.mEndTime = jsonObj.getString("endtime");
            }
            if (jsonObj.has("contentid")) {
                // optLong never throws and gives 0 when the value cannot be read as a number. For
                // "abc", mProductId becomes "abc" while mContentId becomes 0.
                this.mContentId = jsonObj.optLong("contentid");
            }
            // optInt also never throws, so a missing or non-numeric template or confirm value
            // leaves 0 and cannot abort parsing.
            if (jsonObj.has("templatetype")) {
                this.mTemplateType = jsonObj.optInt("templatetype");
            }
            if (jsonObj.has("templateshow")) {
                this.mTemplateShow = jsonObj.optInt("templateshow");
            }
            if (jsonObj.has("templatetips")) {
                this.mTemplateTips = jsonObj.getString("templatetips");
            }
            if (jsonObj.has("templatetitle")) {
                this.mTemplateTitle = jsonObj.getString("templatetitle");
            }
            if (jsonObj.has("templateintro")) {
                this.mTemplateIntro = jsonObj.getString("templateintro");
            }
            if (jsonObj.has("confirmaddr")) {
                this.mConfirmAddr = jsonObj.getString("confirmaddr");
            }
            if (jsonObj.has("confirmflag")) {
                this.mConfirmFlag = jsonObj.optInt("confirmflag");
            }
            if (jsonObj.has("templatepictureurl")) {
                this.mTemplatePictureUrl = jsonObj.getString("templatepictureurl");
            }

            if (jsonObj.has("startupurl")) {
                // getJSONObject throws when "startupurl" is not an object. Control then jumps to
                // the catch, leaving mSwitchInfos empty.
                JSONObject vendorUrlJSon = jsonObj.getJSONObject("startupurl");
                // Because the loop walks the vendor map and not the JSON keys, keys the map does
                // not know are ignored, and the list follows the map's order. With map keys "a"
                // and "b" and startupurl {"b":"u2","c":"u3"}, only one SwitchInfo (vendor b, "u2")
                // is added.
                Iterator<Map.Entry<String, Config.Vendor>> iter = Config.VENDOR_NAME_ID_MAP.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, Config.Vendor> entry = iter.next();
                    String vendorKey = entry.getKey();
                    if (vendorUrlJSon != null
                            && vendorUrlJSon.has(vendorKey)) {
                        // If getString throws on a later vendor, the SwitchInfo entries already
                        // added remain in the list.
                        SwitchInfo switchinfo = new SwitchInfo(entry.getValue(),
                                vendorUrlJSon.getString(vendorKey));
                        this.mSwitchInfos.add(switchinfo);
                    }
                }
            }

        } catch (JSONException e) {
            Log.e("ServerTimeInfo", "JSON data of ServerTimeInfo parse failed." + e);
        }

    }

    /**
     * Two programs are equal when they have the same runtime class and equal channel id, program
     * id, vendor program id, product id, name, start time and end time, with null matching only
     * null. Their switch lists are then compared element by element in order, so the same entries
     * in a different order are not equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ProgramInfo other = (ProgramInfo) obj;
        if (!checkParamEqual(this.mChannelId, other.mChannelId))
            return false;
        if (!checkParamEqual(this.mProgramId, other.mProgramId))
            return false;
        if (!checkParamEqual(this.mVendorProgramId, other.mVendorProgramId))
            return false;
        if (!checkParamEqual(this.mProductId, other.mProductId))
            return false;
        if (!checkParamEqual(this.mProgramName, other.mProgramName))
            return false;
        if (!checkParamEqual(this.mStartTime, other.mStartTime))
            return false;
        if (!checkParamEqual(this.mEndTime, other.mEndTime))
            return false;
        if (this.mSwitchInfos == null) {
            if (other.mSwitchInfos != null)
                return false;
        } else if (this.mSwitchInfos.size() != other.mSwitchInfos.size()) {
            return false;
        } else {
            for (int i = 0; i < this.mSwitchInfos.size(); i++) {
                SwitchInfo orgInfo = this.mSwitchInfos.get(i);
                SwitchInfo otherInfo = other.mSwitchInfos.get(i);
                if (!orgInfo.equals(otherInfo)) {
                    return false;
                } else {
                    continue;
                }
            }
        }

        return true;
    }

    /**
     * Mixes the fields equals compares, each null counting as 0, so equal programs hash alike. The
     * switch list contributes through ArrayList.hashCode, which combines each SwitchInfo.hashCode
     * in order.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((mChannelId == null) ? 0 : mChannelId.hashCode());
        result = prime * result + ((mEndTime == null) ? 0 : mEndTime.hashCode());
        result = prime * result
                + ((mProductId == null) ? 0 : mProductId.hashCode());
        result = prime * result
                + ((mProgramId == null) ? 0 : mProgramId.hashCode());
        result = prime * result
                + ((mProgramName == null) ? 0 : mProgramName.hashCode());
        result = prime * result
                + ((mStartTime == null) ? 0 : mStartTime.hashCode());
        result = prime
                * result
                + ((mSwitchInfos == null) ? 0 : mSwitchInfos
                .hashCode());
        result = prime
                * result
                + ((mVendorProgramId == null) ? 0
                : mVendorProgramId.hashCode());
        return result;
    }

    /**
     * Null-safe string comparison: two nulls are equal, while null and any string are not. For
     * example, (null, "") returns false.
     */
    private boolean checkParamEqual(final String param,
                                    final String otherParam) {
        if (param == null) {
            return otherParam == null;
        } else {
            return param.equals(otherParam);
        }
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("[ ");
        sb.append("mProgramId = ").append(mProgramId).append("; ");
        sb.append("mVendorProgramId = ").append(mVendorProgramId).append("; ");
        sb.append("mProgramName = ").append(mProgramName).append("; ");
        sb.append("mProductId = ").append(mProductId).append("; ");
        sb.append("Time = [").append(mStartTime).append(", ").append(mEndTime).append("]; ");
        // Each SwitchInfo prints through its own toString inside the list's brackets.
        sb.append("mSwitchInfos = ").append(mSwitchInfos.toString());
        sb.append("]");
        return sb.toString();
    }

    /**
     * SwitchInfo is an inner, non-static class, so each instance is created through an enclosing
     * ProgramInfo and holds a reference to it. Its equals calls that enclosing instance's
     * checkParamEqual.
     */
    public class SwitchInfo {
        public Config.Vendor mVendor;
        public String mUrl;

        public SwitchInfo(Config.Vendor vendor, String url) {
            super();
            this.mVendor = vendor;
            this.mUrl = url;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            SwitchInfo other = (SwitchInfo) obj;
            if (!checkParamEqual(this.mUrl, other.mUrl))
                return false;
            // The vendors are compared with equals, and a null vendor matches only a null vendor.
            if (this.mVendor == null) {
                if (other.mVendor != null)
                    return false;
            } else if (!this.mVendor.equals(other.mVendor))
                return false;
            return true;
        }

        /**
         * Combines mUrl and then mVendor with factor 31, the same two fields equals compares, so
         * equal entries hash alike.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result
                    + ((mUrl == null) ? 0 : mUrl.hashCode());
            result = prime * result
                    + ((mVendor == null) ? 0 : mVendor.hashCode());
            return result;
        }

        @Override
        public String toString() {
            final StringBuffer sb = new StringBuffer("[ ");
            sb.append("mVendor = ").append(mVendor).append("; ");
            sb.append("mUrl = ").append(mUrl);
            sb.append("]");
            return sb.toString();
        }

    }
}
