/*
 * Stand-in for the Tencent TV player SDK (com.tencent.ktsdk, not served): what the server says
 * about a title: its definitions and its preview.
 */
package com.tencent.ktsdk.main.sdk_interface.player;

import java.util.ArrayList;

public class KTTV_NetVideoInfo {
    public static class DefnInfo {
        private String mDefn;
        private int vip;

        public String getmDefn() {
            return mDefn;
        }

        public void setmDefn(String defn) {
            mDefn = defn;
        }

        public int isVip() {
            return vip;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }
    }

    private final ArrayList<DefnInfo> definitions = new ArrayList<DefnInfo>();
    private DefnInfo current;
    private int st;
    private long prePlayTime;

    public ArrayList<DefnInfo> getDefinitionList() {
        return definitions;
    }

    public DefnInfo getCurDefinition() {
        return current;
    }

    public int getSt() {
        return st;
    }

    public Long getPrePlayTime() {
        return prePlayTime;
    }
}
