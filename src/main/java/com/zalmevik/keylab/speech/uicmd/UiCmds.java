/*
 * Keeps two tables of spoken command titles, local and global, each mapping the original title to
 * a normalized form, and matches a recognized request against them. Normalization removes every
 * character other than ASCII letters, digits and the CJK range U+4E00–U+9FA5, then rewrites digits
 * and Roman numerals through TransNumbers. Callers fill the tables with the write, add and remove
 * methods and then call doMatchWork with a JSON string. doMatchWork normalizes the request title
 * the same way and tries local before global, first by exact value, then by pinyin similarity
 * among edit-distance neighbours, then by containment. It leaves its outcome in instance fields
 * that the getters read afterward, on the one instance returned by getInstance.
 */
package com.zalmevik.keylab.speech.uicmd;

import android.content.Context;
import android.util.Log;

import com.BoxOfC.LevenshteinAutomaton.LevenshteinAutomaton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * The request state (action, matched title, index, para1, extra command, type) is overwritten by
 * each doMatchWork call, so the getters only describe the most recent request.
 */
public class UiCmds {
    private final String TAG = "speechtrans__" + UiCmds.class.getSimpleName();
    /**
     * mCmdType takes one of these three values; -1 also covers a match on action, index or
     * extracmd alone, where no title was matched.
     */
    private final int CMD_LOCAL_TYPE = 0;
    private final int CMD_GLOBAL_TYPE = 1;
    private final int CMD_DEFAULT_TYPE = -1;
    /**
     * Key is the title as given by the caller and value is its normalized form; lookups search the
     * values and then map back to the key.
     */
    private HashMap<String, String> mGlobal;
    private HashMap<String, String> mLocal;
    /**
     * Extra parameters keyed by string, filled and read by the caller; matching never consults
     * this map.
     */
    private HashMap<String, String> mLocalCmdData;
    private String mAction = null;
    private String mMatchedCmd = null;
    private int mVideoIndex = -1;
    private String mExtraCmd = null;
    private int mPara1 = -1;
    /**
     * Copied from the request's "priority" field; the value 10 makes doMatchWork skip matching.
     */
    private int mNlpPriorFlag = 0;
    private int mCmdType = CMD_DEFAULT_TYPE;
    /**
     * Gates only the verbose timing logs; the stage logs in doMatchWork and the log at the start
     * of each match are written regardless.
     */
    public boolean isLogOpen = false;

    /**
     * volatile lets the unsynchronized first null check in getInstance see a fully built instance.
     */
    private static volatile UiCmds mUiCmds = null;

    /**
     * The context is used only when the first instance is created; later calls return that
     * instance whatever context they pass.
     */
    public static UiCmds getInstance(Context context) {
        if(mUiCmds == null) {
            synchronized (UiCmds.class) {
                if(mUiCmds == null) {
                    mUiCmds = new UiCmds(context);
                }
            }
        }
        return mUiCmds;
    }

    private UiCmds(Context context) {
        mGlobal = new HashMap<String, String>();
        mLocal = new HashMap<String, String>();
        mLocalCmdData = new HashMap<String, String>();
    }

    /**
     * A title seen again replaces its normalized value, because the key is the original title.
     * Null and empty titles are skipped.
     */
    protected void writeGlobal(List<String> list) {
        for (String title : list) {
            if (title ==null || title.equals("")) {
                continue;
            }
            String title_trans = null;
            title_trans = title.replaceAll("[^a-zA-Z0-9\\u4e00-\\u9fa5]", "");
            title_trans = transToCN(title_trans);
            mGlobal.put(title, title_trans);
        }
    }

    //add a cmd to runtime
    protected boolean addGlobal(String title) {
        String val = null;
        if (title ==null || title.equals("")) {
            return false;
        }
        String title_trans = null;
        title_trans = title.replaceAll("[^a-zA-Z0-9\\u4e00-\\u9fa5]", "");
        title_trans = transToCN(title_trans);
        val = mGlobal.put(title, title_trans);
        return val != null;
    }

    //remove a cmd from runtime
    protected boolean removeGlobal(String title) {
        String val = mGlobal.remove(title);
        return val != null;
    }

    /**
     * With null the whole table is cleared and the size after clearing, 0, is returned; otherwise
     * the list's length is returned however many titles were actually present.
     */
    protected int removeGlobalList(List<String> list) {
        if(list == null) {
            mGlobal.clear();
            return mGlobal.size();
        } else {
            for (String title : list) {
                mGlobal.remove(title);
            }
            return list.size();
        }
    }


    /**
     * Unlike writeGlobal, empty strings are stored, with an empty normalized value; doMatchWork
     * never tries an exact match on an empty title.
     */
    protected void writeLocal(List<String> list) {
        for (String strtmp : list) {
            if (strtmp !=null) {
                String title_trans = strtmp.replaceAll("[^a-zA-Z0-9\\u4e00-\\u9fa5]", "");
                title_trans = transToCN(title_trans);
                mLocal.put(strtmp, title_trans);
            }
        }
    }

    /**
     * Keys already present are overwritten by the incoming values.
     */
    protected void writeLocalCmdData(HashMap<String, String> cmddata) {
        mLocalCmdData.putAll(cmddata);
    }

    protected String getLocalCmdPara(String key) {
        return mLocalCmdData.get(key);
    }

    public boolean addLocal(String title) {
        String val = null;
        if (title ==null || title.equals("")) {
            return false;
        }
        String title_trans = null;
        title_trans = title.replaceAll("[^a-zA-Z0-9\\u4e00-\\u9fa5]", "");
        title_trans = transToCN(title_trans);
        val = mLocal.put(title, title_trans);
        return val != null;
    }

    protected boolean removeLocal(String title) {
        String val = mLocal.remove(title);
        return val != null;
    }

    /**
     * Same contract as removeGlobalList: null clears everything and returns 0.
     */
    protected int removeLocalList(List<String> list) {
        if(list == null) {
            mLocal.clear();
            return mLocal.size();
        } else {
            for (String title : list) {
                mLocal.remove(title);
            }
            return list.size();
        }
    }

    /**
     * Same contract as removeGlobalList, applied to the extra-parameter map.
     */
    protected int removeLocalCmdData(List<String> list) {
        if(list == null) {
            mLocalCmdData.clear();
            return mLocalCmdData.size();
        } else {
            for (String title : list) {
                mLocalCmdData.remove(title);
            }
            return list.size();
        }
    }

    /**
     * Matches one digit, so "12" is found as "1" and "2" and each is converted on its own.
     */
    private static final String ARABIC = "\\d";
    // Roman numerals below 100
    private static final String ROMA = "(XC|XL|L?X?X?X?)(IX|IV|V?I?I?I?)";
    private static final String EXCLUDEMARK = "[^a-zA-Z0-9\\u4e00-\\u9fa5]";

    /**
     * Returns the non-empty matches in order of appearance, keeping duplicates; the list is empty,
     * not null, when nothing matches.
     */
    private List<String> patternCheck(String regex, String content) {
        Pattern p = Pattern.compile(regex);
        Matcher matcher = p.matcher(content);
        List<String> list = new ArrayList<String>();
        while (matcher.find()) {
            String srcStr = matcher.group();
            if (srcStr.length() > 0) {
                list.add(srcStr);
            }
        }
        return list;
    }

    /**
     * Each match is used as a regex in replaceAll, so every occurrence of it is replaced in one
     * pass. For "a1b1" the list is ["1","1"], and the first pass already replaces both 1s.
     */
    private String transToCN(String content) {
        TransNumbers tn = TransNumbers.getInstance();
        List<String> arabic = patternCheck(ARABIC, content);
        if (arabic != null && arabic.size() > 0) {
            for (int i = 0; i < arabic.size(); i++) {
                if(isLogOpen) {
                    Log.i(TAG, "time_aisdk arabic.get(" + i + ") start:" + arabic.get(i));
                }
                content = content.replaceAll(arabic.get(i), tn.trans1(arabic.get(i)));
                if(isLogOpen) {
                    Log.i(TAG, "time_aisdk arabic.get(" + i + ") end");
                }
            }
        }

        if (content.contains("IP") || content.contains("TV")) { return content; }

        List<String> roma = patternCheck(ROMA, content);
        if (roma != null && roma.size() > 0) {
            // Runs from the last match back to the first; each match string is again replaced at
            // every occurrence in the current content.
            for (int i = roma.size() - 1; i > -1; i--) {
                if(isLogOpen) {
                    Log.i(TAG, "time_aisdk roma.get(" + i + ") start:" + roma.get(i));
                }
                // A numeral goes to Arabic via romaToArabic and then through the same trans1
                // conversion applied to digits.
                content = content.replaceAll(roma.get(i), tn.trans1(tn.romaToArabic(roma.get(i))));
                if(isLogOpen) {
                    Log.i(TAG, "time_aisdk roma.get(" + i + ") end");
                }
            }
        }
        return content;
    }

    protected String getMatchCmd() {
        return mMatchedCmd;
    }

    protected int getCmdType() {
        return mCmdType;
    }

    protected int getCmdPara1() {
        return mPara1;
    }

    protected String getActionName() {
        return mAction;
    }

    protected int getVideoIndex() {
        return mVideoIndex;
    }

    protected String getExtraCmd() {
        return mExtraCmd;
    }

    /**
     * sdata is a JSON object; the result is true when a local or global title matched or when the
     * request carries an action, index or extracmd sort instead of a title.
     */
    protected boolean doMatchWork(String sdata, String asrtext) {
        boolean isMatched = false;
        boolean isEmptyGlobalcmd = mGlobal.isEmpty();
        boolean isEmptyLocalcmd = mLocal.isEmpty();
        Log.i(TAG, "time_aisdk global size:" + mGlobal.size() + ";local size:" + mLocal.size());
        // mAction and mExtraCmd are not cleared here, so after a priority-10 request or an early
        // parse failure they still hold the previous call's values.
        mVideoIndex = -1;
        mPara1 = -1;
        mCmdType = -1;
        mMatchedCmd = "";
        String title_origin = "";
        String title_format = "";
        int titleformatLength =0;

        try {
            JSONObject object = new JSONObject(sdata);
            mNlpPriorFlag = object.optInt("priority", 0);
            // Priority 10 returns false before any field is parsed from the JSON.
            if (mNlpPriorFlag == 10) {
                isMatched = false;
            } else {
                mAction = object.optString("action", "");
                String extracmd_sort = "";
                title_origin = object.optString("title", "");
                // The request title gets the same normalization as the stored values so that exact
                // value comparison is possible.
                title_format = title_origin.replaceAll(EXCLUDEMARK, "");
                title_format = transToCN(title_format);
                mVideoIndex = object.optInt("index", 0);
                mPara1 = object.optInt("para1", 0);
                mExtraCmd = object.optString("extracmd", "");
                if (!mExtraCmd.equals("")) {
                    // extracmd must itself be JSON text; if it is not, the exception goes to the
                    // catch below and no matching is attempted.
                    extracmd_sort = new JSONObject(mExtraCmd).optString("sort", "");
                }
                titleformatLength = title_format.length();

                if (title_format != null && !title_format.equals("")) {
                    List<String> matches = new ArrayList<String>();
                    if (!isEmptyLocalcmd) {
                        if(isLogOpen) {
                            Log.d(TAG, "time_aisdk 1.1containsValue start");
                        }
                        // containsValue scans every value. When several titles share one
                        // normalized value, the key picked depends on HashMap iteration order.
                        if (mLocal.containsValue(title_format)) {
                            if(isLogOpen) {
                                Log.d(TAG, "time_aisdk containsValue end");
                            }
                            Set<Entry<String, String>> entrys = mLocal.entrySet();
                            for (Entry<String, String> entry : entrys) {
                                if(isLogOpen) {
                                    Log.d(TAG, "time_aisdk entry.getKey()--" + entry.getKey());
                                }
                                if (title_format.equals(entry.getValue())) {
                                    mMatchedCmd = entry.getKey();
                                    break;
                                }
                            }
                            mCmdType = CMD_LOCAL_TYPE;
                            isMatched = true;
                        }
                        if(isLogOpen) {
                            Log.d(TAG, "time_aisdk 1.1containsValue end");
                        }
                    }
                    if (!isMatched && !isEmptyGlobalcmd) {
                        if(isLogOpen) {
                            Log.d(TAG, "time_aisdk 1.2containsValue end");
                        }
                        if (mGlobal.containsValue(title_format)) {
                            Set<Entry<String, String>> entrys = mGlobal.entrySet();
                            for (Entry<String, String> entry : entrys) {
                                if (title_format.equals(entry.getValue())) {
                                    mMatchedCmd = entry.getKey();
                                    break;
                                }
                            }
                            mCmdType = CMD_GLOBAL_TYPE;
                            isMatched = true;
                        }
                        if(isLogOpen) {
                            Log.d(TAG, "time_aisdk 1.2containsValue end");
                        }
                    }
                    // Stages 3 and 4 keep only values within edit distance 2 of the normalized
                    // title, then accept the first whose pinyin gives SimilarityUtil.sim below
                    // 0.15 against the title's pinyin.
                    int pinYinnDistance = 2;
                    if (!isMatched && !isEmptyLocalcmd) {
                        Log.d(TAG, "time_aisdk 1.3 local sim-levenshteinAuto  start");
                        matches = levenshteinAuto(pinYinnDistance, title_format, mLocal);
                        Log.d(TAG, "time_aisdk 1.3 local levenshteinAuto end");
                        for (String cmd : matches) {
                            if(isLogOpen) {
                                Log.d(TAG, "time_aisdk containsValue start");
                            }
                            double distance = SimilarityUtil.sim(ChineseUtilis.chinese2Pinyin(cmd), ChineseUtilis.chinese2Pinyin(title_format));
                            if(isLogOpen) {
                                Log.d(TAG, "time_aisdk mLocal simular_pinyin distance:"+distance);
                            }
                            if(distance < 0.15) {
                                // Maps the matched normalized value back to its original title,
                                // the first key found with that value.
                                mMatchedCmd = getMapKeyByValue(mLocal, cmd);
                                mCmdType = CMD_LOCAL_TYPE;
                                isMatched = true;
                                break;
                            }
                        }
                        if(isLogOpen) {
                            Log.d(TAG, "time_aisdk 1.3 local sim-chinese2Pinyin  end");
                        }
                    }
                    if (!isMatched && !isEmptyGlobalcmd) {
                        Log.d(TAG, "time_aisdk 1.4 Global sim-levenshteinAuto  start");
                        matches = levenshteinAuto(pinYinnDistance, title_format, mGlobal);
                        Log.d(TAG, "time_aisdk 1.4 Global sim-levenshteinAuto  end");
                        for (String cmd : matches) {
                            double distance = SimilarityUtil.sim(ChineseUtilis.chinese2Pinyin(cmd), ChineseUtilis.chinese2Pinyin(title_format));
                            if (distance < 0.15) {
                                mMatchedCmd = getMapKeyByValue(mGlobal, cmd);
                                mCmdType = CMD_GLOBAL_TYPE;
                                isMatched = true;
                                break;
                            }
                        }
                        if(isLogOpen) {
                            Log.d(TAG, "time_aisdk 1.4 Global sim-chinese2Pinyin  end");
                        }
                    }
                    // Stages 5 and 6 accept a neighbour that contains the whole title. Neighbours
                    // are limited to edit distance 3, so for title "abc" the value "abcdef" can
                    // match but "abcdefg" cannot. Titles shorter than 2 characters skip these
                    // stages.
                    int includeDistance = 3;
                    if (!isMatched && !isEmptyLocalcmd && titleformatLength >= 2) {
                        if(isLogOpen) {
                            Log.d(TAG, "time_aisdk 1.5 local contains  for start");
                        }
                        matches = levenshteinAuto(includeDistance, title_format, mLocal);
                        for (String cmd : matches) {
                            if (cmd.contains(title_format)) {
                                mMatchedCmd = getMapKeyByValue(mLocal, cmd);
                                mCmdType = CMD_LOCAL_TYPE;
                                isMatched = true;
                                break;
                            }
                        }
                        if(isLogOpen) {
                            Log.d(TAG, "time_aisdk 1.5 local contains  for end");
                        }
                    }
                    if (!isMatched && !isEmptyGlobalcmd && titleformatLength >= 2) {
                        if(isLogOpen) {
                            Log.d(TAG, "time_aisdk 1.5 global contains  for start");
                        }
                        matches = levenshteinAuto(includeDistance, title_format, mGlobal);
                        for (String cmd : matches) {
                            if (cmd.contains(title_format)) {
                                mMatchedCmd = getMapKeyByValue(mGlobal, cmd);
                                mCmdType = CMD_GLOBAL_TYPE;
                                isMatched = true;
                                break;
                            }
                        }
                        if(isLogOpen) {
                            Log.d(TAG, "time_aisdk 1.5 global contains  for end");
                        }
                    }
                    // A request whose title matched nothing still succeeds when extracmd carries a
                    // non-empty sort; mMatchedCmd then stays "".
                    if (!isMatched && !extracmd_sort.equals("")) {
                        Log.d(TAG, "Match OK! only extracmd:" + mExtraCmd);
                        mCmdType = CMD_DEFAULT_TYPE;
                        isMatched = true;
                    }
                } else if ((mAction != null && !mAction.equals("")) || mVideoIndex > 0) {
                    mCmdType = CMD_DEFAULT_TYPE;
                    isMatched = true;
                    Log.d(TAG, "Match OK! only action or index,mAction:" + mAction + ";mVideoIndex:" + mVideoIndex);
                }
            }
        } catch (Exception e) {
            // The method returns isMatched as it stood when the exception was thrown, with any
            // fields already assigned left as they are.
            Log.d(TAG, "ex:" + e);
            e.printStackTrace();
        }
        return isMatched;
    }

    /**
     * Copies the neighbours that the library's fuzzySearchNonAutomaton reports among the table's
     * values into a new list; values shared by several titles can appear more than once.
     */
    private List<String> levenshteinAuto(int distance, String title, HashMap<String, String> data) {
        List<String> ldNeighbours = new LinkedList<String>();
        ldNeighbours.addAll(LevenshteinAutomaton.fuzzySearchNonAutomaton(distance, title, data.values()));
        return ldNeighbours;
    }

    /**
     * Returns the first key in iteration order whose value equals the given value, or "" when none
     * does.
     */
    private String getMapKeyByValue(Map<String, String> map, String value) {
        String key = "";
        Set<Entry<String, String>> entrys = map.entrySet();
        for (Entry<String, String> entryset : entrys) {
            if (value.equals(entryset.getValue())) {
                key = entryset.getKey();
                break;
            }
        }
        return key;
    }
}
