/*
 * Sends event reports for one app key to addresses chosen by a policy fetched from a server.
 * Callers get one shared instance per app key from getExceptionReport and then call reportInfo.
 * reportInfo starts a new thread that loads the policy once through getStrategy and then hands the
 * map to postException. The policy arrives inside an XML reply; its content goes through deComData
 * and parserDotexceptionStrategy to become a DotexceptionStrategy. The content and its sequence
 * number are kept in SharedPreferences named per app key, so a failed or unusable fetch can fall
 * back to the last stored content.
 */
package com.zalmevik.httpclient.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ExceptionReport {

    private static final String TAG = "HttpHandler";

    /**
     * Base address of the policy request; getStrategy appends the policySeq, deviceId and appKey
     * query parameters to it.
     */
    private static String strategyUrl = "http://api.example/log/get_dotexception_strategy";

    private String appKey;

    private String deviceId;

    /**
     * Holds the sequence number of the last stored policy. getStrategy reloads it from preferences
     * on every fetch and sends it as policySeq; it is 0 when nothing is stored or the preferences
     * were cleared.
     */
    private long policySeq;

    private Context context;

    /**
     * Holds the cached policy. It stays null until getStrategy returns a non-null value, and after
     * that this instance never fetches the policy again.
     */
    private DotexceptionStrategy dotexceptionStrategy;

    /**
     * Maps each app key to its single instance; getExceptionReport creates the map lazily on first
     * use.
     */
    public static HashMap<String, ExceptionReport> exceptionReportMap;

    /**
     * Creates an instance only the first time an appKey is seen. Later calls with the same key
     * return that first instance and ignore their own context and deviceId.
     */
    public static ExceptionReport getExceptionReport(Context context, String appKey, String deviceId) {
        if (exceptionReportMap == null) {
            exceptionReportMap = new HashMap<String, ExceptionReport>();
        }
        if (!exceptionReportMap.containsKey(appKey)) {
            exceptionReportMap.put(appKey, new ExceptionReport(context, appKey, deviceId));
        }
        return exceptionReportMap.get(appKey);
    }

    protected ExceptionReport(Context context, String appKey, String deviceId) {
        // Keeps the application context rather than the caller's, because the instance lives on in
        // the static map beyond any one screen.
        this.context = context.getApplicationContext();
        this.appKey = appKey;
        this.deviceId = deviceId;
    }

    /**
     * Reports silently nothing unless the map holds both eventType and eventPos. The network work
     * runs on a new thread, and this overload always sends by GET.
     */
    public void reportInfo(final HashMap<String, String> map) {
        if (map != null) {
            // Logs true when either required key is missing, which is the case where the report is
            // dropped.
            Log.d(TAG, "map=" + (!map.containsKey("eventType") || !map.containsKey("eventPos")));
            if (map != null && map.containsKey("eventType") && map.containsKey("eventPos")) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Loads the policy lazily on the first report. If getStrategy returns
                            // null after a network or URL error, the field stays null and the next
                            // report tries again.
                            if (dotexceptionStrategy == null) {
                                dotexceptionStrategy = getStrategy();
                            }
                            if (dotexceptionStrategy != null) {
                                postException(map, "GET");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * Works the same way but lets the caller choose the method. Only the exact, case-sensitive
     * strings "POST" and "GET" are accepted; any other value, null included, drops the report
     * without logging.
     */
    public void reportInfo(final HashMap<String, String> map, final String requestMethod) {
        if (map != null) {
            Log.d(TAG, "map=" + (!map.containsKey("eventType") || !map.containsKey("eventPos")));
            if (map != null && map.containsKey("eventType") && map.containsKey("eventPos")) {
                if ("POST".equals(requestMethod) || "GET".equals(requestMethod)){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (dotexceptionStrategy == null) {
                                    dotexceptionStrategy = getStrategy();
                                }
                                if (dotexceptionStrategy != null) {
                                    postException(map, requestMethod);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }
        }
    }

    /**
     * Fetches the policy by GET, parses the outer reply, and decides which policy to use. With
     * reply code 0 it parses the fresh content. With code 2 it returns a strategy with result code
     * 1, which disables sending. With any other code, a null reply or a non-200 status it reparses
     * the stored content. It returns null only when a MalformedURLException or IOException
     * escapes.
     */
    private DotexceptionStrategy getStrategy() {
        DotexceptionStrategy ret = null;
        HttpURLConnection conn = null;
        InputStream in = null;
        BufferedReader reader = null;
        try {
            // Uses one preferences file per app key that holds the policySeq and policyContent
            // keys. Clearing it makes the next request send policySeq=0.
            SharedPreferences sp = context.getSharedPreferences("dotexceptionStrategy_" + appKey, Context.MODE_PRIVATE);
            policySeq = sp.getLong("policySeq", 0);
            Log.d(TAG, "policySeq=" + policySeq);
            StringBuilder sbUrl = new StringBuilder(strategyUrl);
            // Appends the values as they are, without URL encoding. For example, seq 0, deviceId
            // d1 and appKey k give strategyUrl?policySeq=0&deviceId=d1&appKey=k.
            sbUrl.append("?")
                    .append("policySeq=")
                    .append(policySeq)
                    .append("&")
                    .append("deviceId=")
                    .append(deviceId)
                    .append("&")
                    .append("appKey=")
                    .append(appKey);
            Log.d(TAG, "sbUrl.toString()=" + sbUrl.toString());
            URL url = new URL(sbUrl.toString());
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(6000);
            conn.setReadTimeout(6000);
            conn.setRequestProperty("Accept-Language", "zh-CN");
            conn.setRequestProperty("Referer", url.toString());
            conn.setRequestProperty("Charset", "UTF-8");
            conn.connect();
            int responseCode = conn.getResponseCode();
            Log.d(TAG, "getStrategy responseCode=" + responseCode);
            if (responseCode == conn.HTTP_OK) {
                in = conn.getInputStream();
                reader = new BufferedReader(new InputStreamReader(in));
                // readLine strips line terminators, so the lines are joined with no separator
                // between them before parsing.
                String response = "";
                String readLine = null;
                while ((readLine = reader.readLine()) != null) {
                    response += readLine;
                }
                Log.d(TAG, "response=" + response);
                // Parsing the reply also writes any non-empty policyContent into preferences as a
                // side effect, before this method has checked whether the content parses.
                DotexceptionStrategyReply dotexceptionStrategyReply = parserDotexceptionStrategyReply(response);
                // A fresh policy counts only if its own resultCode is 0; only then is its sequence
                // saved. Otherwise both stored keys are cleared, so the next fetch starts from seq
                // 0.
                if (dotexceptionStrategyReply != null
                        && dotexceptionStrategyReply.getResultCode() == 0) {
                    ret = parserDotexceptionStrategy(dotexceptionStrategyReply.getPolicyContent());
                    if (ret != null && ret.getResultCode() == 0) {
                        sp.edit().putLong("policySeq", ret.getPolicySeq()).commit();
                    } else {
                        sp.edit().clear().commit();
                    }
                } else if (dotexceptionStrategyReply != null
                        && dotexceptionStrategyReply.getResultCode() == 2) {
                    ret = new DotexceptionStrategy();
                    ret.setResultCode(1);
                } else {
                    // Falls back to the content stored by an earlier reply. If that is missing or
                    // unusable, the preferences are cleared and ret may be null, which allows a
                    // retry later.
                    ret = parserDotexceptionStrategy(sp.getString("policyContent", null));
                    if (ret == null || ret.getResultCode() != 0) {
                        sp.edit().clear().commit();
                    }
                }
            } else {
                // A non-200 status uses the same fallback to stored content.
                ret = parserDotexceptionStrategy(sp.getString("policyContent", null));
                if (ret == null || ret.getResultCode() != 0) {
                    sp.edit().clear().commit();
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return ret;
    }

    /**
     * 连接到指定地址上传信息
     */
    private void postException(HashMap<String, String> map, String requestMethod) {
        // Goes on only when the policy's resultCode is 0. The default Integer.MIN_VALUE, left when
        // the content has no resultCode tag, and the 1 set for reply code 2 both stop here.
        if (dotexceptionStrategy.getResultCode() != 0) {
            return;
        }
        // Builds eventCode from the two values with String.valueOf. For example, eventType "1" and
        // eventPos "05" give "105". A null value becomes "null", which matches no prefix below, so
        // the report is dropped.
        String eventCode = String.valueOf(map.get("eventType")) + String.valueOf(map.get("eventPos"));
        Log.d(TAG, "eventCode=" + eventCode);
        String postUrl = null;
        // The first character picks the category: "1" uses dot, "0" uses exc and "2" uses ser.
        // Each category needs a non-zero status and a non-empty address, and any other first
        // character ends the call.
        if (eventCode.startsWith("1")) {
            if (dotexceptionStrategy.getDotStatus() == 0) {
                return;
            }
            postUrl = dotexceptionStrategy.getDotAddress();
        } else if (eventCode.startsWith("0")) {
            if (dotexceptionStrategy.getExcStatus() == 0) {
                return;
            }
            postUrl = dotexceptionStrategy.getExcAddress();
        } else if (eventCode.startsWith("2")) {
            if (dotexceptionStrategy.getSerStatus() == 0) {
                return;
            }
            postUrl = dotexceptionStrategy.getSerAddress();
        } else {
            return;
        }
        Log.d(TAG, "postUrl=" + postUrl);
        if (TextUtils.isEmpty(postUrl)) {
            return;
        }
        Log.d(TAG, "dotexceptionStrategy.getNetType()=" + dotexceptionStrategy.getNetType());
        // A netType of 2 allows sending only when the active network is Wi-Fi or Ethernet. Any
        // other netType value skips this check entirely.
        if (dotexceptionStrategy.getNetType() == 2) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // 获取NetworkInfo对象
            NetworkInfo info = cm.getActiveNetworkInfo();
            //判断NetworkInfo对象是否为空 并且类型是否为WIFI或以太网
            if (!(info != null && (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET))) {
                return;
            }
        }

        // A null or empty tag list blocks every report, because sending needs an explicit tag that
        // matches.
        if (dotexceptionStrategy.getDotExcTagList() == null) {
            return;
        }

        if (dotexceptionStrategy.getDotExcTagList().size() == 0) {
            return;
        }

        boolean uploadFlag = false;
        // The first tag whose eventCode equals the built code decides the outcome, and later
        // duplicates are never looked at. Its eventStatus must be exactly "1"; any other value,
        // null included, blocks the report.
        for (DotExcTag dotExcTag : dotexceptionStrategy.getDotExcTagList()) {
            if (dotExcTag != null && eventCode.equals(dotExcTag.getEventCode())) {
                if ("1".equals(dotExcTag.getEventStatus())) {
                    uploadFlag = true;
                }
                break;
            }
        }

        Log.d(TAG, "uploadFlag=" + uploadFlag);
        if (!uploadFlag) {
            return;
        }

        HttpURLConnection conn = null;
        DataOutputStream outputStream = null;
        try {
            // GET appends every map entry as key=value& and leaves a trailing '&'. Values are
            // URL-encoded as UTF-8 while keys are not, and null or empty values become empty. For
            // example, {eventType=1, eventPos=05} gives postUrl?eventType=1&eventPos=05&, with the
            // entries in whatever order the HashMap yields.
            if ("GET".equals(requestMethod)) {
                StringBuilder sbUrl = new StringBuilder(postUrl);
                sbUrl.append("?");
                for (Map.Entry entry : map.entrySet()) {
                    String key = String.valueOf(entry.getKey());
                    String value = "";
                    if (!TextUtils.isEmpty((String) entry.getValue())) {
                        value = URLEncoder.encode((String) entry.getValue(), "UTF-8");
                    }
                    sbUrl.append(key).append("=").append(value).append("&");
                }
                URL url = new URL(sbUrl.toString());
                Log.d(TAG, "url=" + url.toString());
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(6000);
                conn.setReadTimeout(6000);
                conn.setRequestProperty("Accept-Language", "zh-CN");
                conn.setRequestProperty("Referer", url.toString());
                conn.setRequestProperty("Charset", "UTF-8");
                conn.connect();
            } else {
                // Any method other than "GET" takes this branch. The one-argument reportInfo
                // therefore never posts. The body is the whole map serialised as a JSON object.
                URL url = new URL(postUrl.toString());
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");

                conn.setDoInput(true);
                //需要读取结果，所以需要打开输入流
                conn.setDoOutput(true);
                //需要向服务器写入内容，所以需要打开输出流然后就是服务器端所需要的数据了

                //设置请求头的相关属性
                conn.setConnectTimeout(6000);
                conn.setReadTimeout(6000);
                conn.setRequestProperty("Accept-Language", "zh-CN");
                conn.setRequestProperty("Referer", url.toString());
                conn.setRequestProperty("Charset", "UTF-8");
                conn.setRequestProperty("Content-Type", "application/json");
                conn.connect();
                //获取URLConnection对象对应的输出流
                outputStream = new DataOutputStream(conn.getOutputStream());
                //发送请求参数
                String value = new JSONObject(map).toString();
                Log.d(TAG, "value=" + value);
                outputStream.writeBytes(value);
                outputStream.flush();
                outputStream.close();
            }
            // Reading the response code completes the exchange. The body is never read and the
            // code is only logged, so a failed upload is not retried.
            int responseCode = conn.getResponseCode();
            Log.d(TAG, "postException responseCode=" + responseCode);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Parses the outer reply into resultCode and policyContent. An empty input yields code 2, and
     * any parse or number error yields null. Tag names match without regard to case, and a
     * non-empty policyContent is stored in preferences as soon as it is read.
     */
    private DotexceptionStrategyReply parserDotexceptionStrategyReply(String xml) throws IOException {
        DotexceptionStrategyReply ret = null;
        if (TextUtils.isEmpty(xml)) {
            ret = new DotexceptionStrategyReply();
            ret.setResultCode(2);
            return ret;
        }
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(new StringReader(xml));
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tagName = xpp.getName();
                        if (tagName.equalsIgnoreCase("response")) {
                            ret = new DotexceptionStrategyReply();
                        } else if (tagName.equalsIgnoreCase("resultCode")) {
                            String tmp = xpp.nextText();
                            if (!TextUtils.isEmpty(tmp)) {
                                // A non-numeric resultCode throws NumberFormatException, which the
                                // catch below turns into a null reply.
                                ret.setResultCode(Integer.parseInt(tmp));
                            }
                        } else if (tagName.equalsIgnoreCase("policyContent")) {
                            ret.setPolicyContent(xpp.nextText());
                            if (!TextUtils.isEmpty(ret.getPolicyContent())) {
                                SharedPreferences sp = context.getSharedPreferences("dotexceptionStrategy_" + appKey, Context.MODE_PRIVATE);
                                // Stores the content still in its encoded form; getStrategy's
                                // fallback branches later read it back from this key.
                                sp.edit().putString("policyContent", ret.getPolicyContent()).commit();
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
                eventType = xpp.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = null;
        }
        return ret;
    }

    /**
     * 解析xml
     */
    private DotexceptionStrategy parserDotexceptionStrategy(String strategyContent) throws IOException {
        // Returns null for empty input, for content that deComData cannot turn into text, and for
        // any parse error. Fields whose tags are absent keep their defaults of 0 or null, and
        // resultCode keeps Integer.MIN_VALUE.
        DotexceptionStrategy ret = null;
        if (TextUtils.isEmpty(strategyContent)) {
            return ret;
        }
        String strategyString = null;
        try {
            // A NullPointerException during decoding is handled like undecodable content, leaving
            // strategyString null so the method returns null.
            strategyString = deComData(strategyContent);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "strategyString=" + strategyString);
        if (TextUtils.isEmpty(strategyString)) {
            return null;
        }
        // dotTag collects the entries between the dotExcTagList start and end tags, while
        // dotExcTag is the entry currently being filled.
        List<DotExcTag> dotTag = null;
        DotExcTag dotExcTag = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(new StringReader(strategyString));
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tagName = xpp.getName();
                        if (tagName.equalsIgnoreCase("response")) {
                            ret = new DotexceptionStrategy();
                        } else if (tagName.equalsIgnoreCase("resultCode")) {
                            String tmp = xpp.nextText();
                            if (!TextUtils.isEmpty(tmp)) {
                                ret.setResultCode(Integer.parseInt(tmp));
                            }
                        } else if (tagName.equalsIgnoreCase("dotStatus")) {
                            String tmp = xpp.nextText();
                            if (!TextUtils.isEmpty(tmp)) {
                                ret.setDotStatus(Integer.parseInt(tmp));
                            }
                        } else if (tagName.equalsIgnoreCase("excStatus")) {
                            String tmp = xpp.nextText();
                            if (!TextUtils.isEmpty(tmp)) {
                                ret.setExcStatus(Integer.parseInt(tmp));
                            }
                        } else if (tagName.equalsIgnoreCase("serStatus")) {
                            String tmp = xpp.nextText();
                            if (!TextUtils.isEmpty(tmp)) {
                                ret.setSerStatus(Integer.parseInt(tmp));
                            }
                        } else if (tagName.equalsIgnoreCase("dotAddress")) {
                            ret.setDotAddress(xpp.nextText());
                        } else if (tagName.equalsIgnoreCase("policySeq")) {
                            String tmp = xpp.nextText();
                            if (!TextUtils.isEmpty(tmp)) {
                                ret.setPolicySeq(Long.parseLong(tmp));
                            }
                        } else if (tagName.equalsIgnoreCase("excAddress")) {
                            ret.setExcAddress(xpp.nextText());
                        } else if (tagName.equalsIgnoreCase("serAddress")) {
                            ret.setSerAddress(xpp.nextText());
                        } else if (tagName.equalsIgnoreCase("netType")) {
                            String tmp = xpp.nextText();
                            if (!TextUtils.isEmpty(tmp)) {
                                ret.setNetType(Integer.parseInt(tmp));
                            }
                        } else if (tagName.equalsIgnoreCase("dotExcTagList")) {
                            // Each dotExcTagList start tag begins a new list and discards any list
                            // being built before it.
                            dotTag = new ArrayList<DotExcTag>();
                        } else if (tagName.equalsIgnoreCase("dotExcTag")) {
                            dotExcTag = new DotExcTag();
                        } else if (tagName.equalsIgnoreCase("eventCode")) {
                            dotExcTag.setEventCode(xpp.nextText());
                        } else if (tagName.equalsIgnoreCase("eventStatus")) {
                            dotExcTag.setEventStatus(xpp.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // The list is attached only at its end tag. Content whose list never
                        // closes leaves dotExcTagList null, which postException treats as nothing
                        // to send.
                        if ("dotExcTagList".equalsIgnoreCase(xpp.getName())) {
                            if (dotTag != null) {
                                ret.setDotExcTagList(dotTag);
                            }
                        } else if ("dotExcTag".equalsIgnoreCase(xpp.getName()) && dotExcTag != null) {
                            // The current entry is appended when its dotExcTag end tag is reached.
                            dotTag.add(dotExcTag);
                        }
                        break;
                    default:
                        break;
                }
                eventType = xpp.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = null;
        }
        return ret;
    }

    /**
     * Holds the outer reply: the server's result code and the still-encoded policy content that
     * deComData later decodes.
     */
    class DotexceptionStrategyReply implements Serializable {
        private static final long serialVersionUID = 956412029119322467L;
        private int resultCode;
        private String policyContent;

        public int getResultCode() {
            return resultCode;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public String getPolicyContent() {
            return policyContent;
        }

        public void setPolicyContent(String policyContent) {
            this.policyContent = policyContent;
        }
    }

    /**
     * Pairs an event code with its switch. postException compares eventCode with the
     * eventType+eventPos string of each report.
     */
    class DotExcTag implements Serializable {

        private static final long serialVersionUID = 3472579795622266600L;

        private String eventCode;
        /**
         * 1:开关打开 0:开关关闭
         */
        private String eventStatus;

        public String getEventCode() {
            return eventCode;
        }

        public void setEventCode(String eventCode) {
            this.eventCode = eventCode;
        }

        public String getEventStatus() {
            return eventStatus;
        }

        public void setEventStatus(String eventStatus) {
            this.eventStatus = eventStatus;
        }
    }

    /**
     * Holds the decoded policy that postException reads: per-category switches and addresses, the
     * network restriction, the per-event tags and the result code.
     */
    class DotexceptionStrategy implements Serializable {
        private static final long serialVersionUID = -4653341847324842836L;
        /**
         * 选点开关{1:开关打开, 0:开关关闭一旦开关关闭，本次所有业务流程都不再进行}
         */
        private int dotStatus;
        /**
         * 异常错误开关{1:开关打开, 0:开关关闭一旦开关关闭，本次所有业务流程都不再进行}
         */
        private int excStatus;
        /**
         * 远程服务平台开关{1:开关打开, 0:开关关闭一旦开关关闭，本次所有业务流程都不再进行}
         */
        private int serStatus;

        /**
         * Saved to preferences only after a fresh policy parses with resultCode 0.
         */
        private long policySeq;

        private String dotAddress;

        private String excAddress;

        private String serAddress;

        /**
         * Stays null until a dotExcTagList end tag is parsed.
         */
        private List<DotExcTag> dotExcTagList;

        /**
         * Integer.MIN_VALUE marks that no resultCode tag was seen. Because postException requires
         * 0, such a policy never sends.
         */
        private int resultCode = Integer.MIN_VALUE;

        /**
         * postException treats 2 as Wi-Fi or Ethernet only; every other value means no network
         * restriction.
         */
        private int netType;

        public int getDotStatus() {
            return dotStatus;
        }

        public void setDotStatus(int dotStatus) {
            this.dotStatus = dotStatus;
        }

        public int getExcStatus() {
            return excStatus;
        }

        public void setExcStatus(int excStatus) {
            this.excStatus = excStatus;
        }

        public String getDotAddress() {
            return dotAddress;
        }

        public void setDotAddress(String dotAddress) {
            this.dotAddress = dotAddress;
        }

        public long getPolicySeq() {
            return policySeq;
        }

        public void setPolicySeq(long policySeq) {
            this.policySeq = policySeq;
        }

        public String getExcAddress() {
            return excAddress;
        }

        public void setExcAddress(String excAddress) {
            this.excAddress = excAddress;
        }

        public List<DotExcTag> getDotExcTagList() {
            return dotExcTagList;
        }

        public void setDotExcTagList(List<DotExcTag> dotExcTagList) {
            this.dotExcTagList = dotExcTagList;
        }

        public int getResultCode() {
            return resultCode;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public int getNetType() {
            return netType;
        }

        public void setNetType(int netType) {
            this.netType = netType;
        }

        public int getSerStatus() {
            return serStatus;
        }

        public void setSerStatus(int serStatus) {
            this.serStatus = serStatus;
        }

        public String getSerAddress() {
            return serAddress;
        }

        public void setSerAddress(String serAddress) {
            this.serAddress = serAddress;
        }
    }

    /**
     * Returns an empty input unchanged. Otherwise it passes the text through
     * EncryptUtils.AESDecrypt, Base64-decodes the result with DEFAULT flags, gunzips it and
     * decodes the bytes as UTF-8. A Base64 failure returns null, while a gzip or read error
     * returns an empty string; callers treat both alike through TextUtils.isEmpty.
     */
    protected String deComData(String strEn) {
        if (TextUtils.isEmpty(strEn)) {
            return strEn;
        }
        strEn = EncryptUtils.AESDecrypt(strEn);
        byte[] en = null;
        try {
            en = Base64.decode(strEn, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (en == null) {
            return null;
        }
        String result = "";
        GZIPInputStream gzin = null;
        ByteArrayOutputStream baos = null;
        try {
            gzin = new GZIPInputStream(new ByteArrayInputStream(en));
            baos = new ByteArrayOutputStream();
            // Reads the gzip stream in 8192-byte chunks until read returns -1, writing only the n
            // bytes each call actually filled.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = gzin.read(buffer)) != -1) {
                baos.write(buffer, 0, n);
            }
            byte[] b = baos.toByteArray();
            // Decodes the bytes only after the whole stream has been read, so a multi-byte UTF-8
            // character is never split across two chunks.
            result = new String(b, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("UTF-8", "error in decompress data : " + e.getMessage());
        } finally {
            try {
                // Closes the output buffer first and then the gzip stream; a failure while closing
                // is only logged and does not change the result.
                if (baos != null) {
                    baos.close();
                }
                if (gzin != null) {
                    gzin.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("UTF-8", "error in decompress data : " + e.getMessage());
            }
        }
        return result;
    }

}
