/*
 * Runs the time sync as a two-message loop on this handler's looper. Message 0 rebuilds the
 * owner's host list from stored addresses followed by DNS results, then posts message 1. Message 1
 * queries the hosts in order over HTTP and turns the first fast, decodable reply into a base time.
 * It then either quits the looper or schedules another message 0, with a backoff chosen from the
 * owner's failure count; all state lives on the CloudSystemTime reached through outer.owner.
 */
package com.zalmevik.hitv.hicloud.clock;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @hide
 */
class SyncHandler extends Handler {

    final SyncThread outer;

    SyncHandler(SyncThread outer) {
        this.outer = outer;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                SystemTimeUtils.log("SystemTime", "msg.what" + msg.what);
                // The list is rebuilt each round with stored entries first, so they are tried
                // before the resolved ones; an address present in both is tried twice.
                outer.owner.hosts = new ArrayList<>();
                String[] pHosts = outer.owner.getHosts();
                if (pHosts != null && pHosts.length > 0) {
                    for (String pHost : pHosts) {
                        outer.owner.hosts.add(pHost);
                    }
                }

                //添加dns解析
                List<InetAddress> inetAddresses = null;
                // A DNS failure is only logged; if no stored hosts exist either, the pass in
                // message 1 finds nothing and counts as a failure.
                try {
                    inetAddresses = outer.owner.resolveHost("timeserver.example");
                } catch (UnknownHostException e) {
                    Log.d("SystemTime", e + ":" + e.getMessage());
                }
                if (inetAddresses != null && !inetAddresses.isEmpty()) {
                    for (InetAddress address : inetAddresses) {
                        outer.owner.hosts.add(address.getHostAddress());
                    }
                }
                //4.得到ip
                outer.owner.handler.sendEmptyMessage(1);

                break;
            case 1:
                long baseTime = 0;

                io:
                for (String host : outer.owner.hosts) {
                    // Up to three attempts per host: a non-200 status or a slow reply retries the
                    // same host, while any exception moves on to the next host.
                    for (int i = 0; i < 3; i++) {
                        long s = 0, e = 0;
                        HttpURLConnection conn = null;
                        DataOutputStream dos = null;
                        InputStream is = null;
                        ByteArrayOutputStream baos = null;
                        try {
                            StringBuilder builder = new StringBuilder();
                            builder.append("http://" + host + "/t?");
                            builder.append("device_id").append("=");
                            builder.append(outer.tag);
                            URL url = new URL(builder.toString());
                            conn = (HttpURLConnection) url.openConnection();
                            conn.setRequestMethod("POST");
                            conn.setDoInput(true);
                            conn.setDoOutput(true);
                            conn.setConnectTimeout(200);
                            conn.setReadTimeout(200);
                            conn.connect();

                            dos = new DataOutputStream(conn.getOutputStream());
                            String body = "123";
                            dos.writeBytes(body);
                            // Timing starts after the body is written but before the flush, so the
                            // span covers sending and waiting for the reply.
                            s = SystemClock.elapsedRealtime();
                            dos.flush();
                            dos.close();

                            if (conn.getResponseCode() == 200) {
                                is = conn.getInputStream();
                                baos = new ByteArrayOutputStream();
                                byte[] buf = new byte[1024];
                                int len = 0;
                                while (-1 != (len = is.read(buf))) {
                                    baos.write(buf, 0, len);
                                    baos.flush();
                                }
                                String response = baos.toString("utf-8");
                                if (!TextUtils.isEmpty(response)) {
                                    e = SystemClock.elapsedRealtime();
                                }
                                // Only a round trip of at most 200 ms is accepted, which keeps the
                                // error of the half-trip correction within about 100 ms.
                                if (response != null && e > 0 && s > 0 && (e - s) <= 200) {
                                    String responseJson = SystemTimeUtils.decode(outer.tag, response);
                                    JSONObject jo = new JSONObject(responseJson);
                                    long serverTime = jo.getLong("time");
                                    JSONArray jsonArray = jo.getJSONArray("ips");
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        List<String> ipHosts = new ArrayList<>();
                                        for (int j = 0; j < jsonArray.length(); j++) {
                                            ipHosts.add(jsonArray.get(j).toString());
                                        }
                                        // The server's list replaces the stored one for later
                                        // rounds; the host list in use now is unchanged.
                                        outer.owner.saveHosts(ipHosts);
                                    }
                                    // Half the round trip is added on the assumption that the
                                    // server stamped its time midway. Example: with s 10,000, e
                                    // 10,120 and server time T, the base is T + 60, anchored at
                                    // elapsed 10,120.
                                    baseTime = serverTime + (e - s) / 2;
                                    outer.owner.state.setBaseTime(baseTime);
                                    outer.owner.state.setBaseElapsed(e);
                                    break io;
                                }
                            }
                        } catch (Exception ex) {
                            // Any failure, including a bad decode or a missing JSON key, abandons
                            // the remaining attempts for this host.
                            Log.d("SystemTime", ex + ":" + ex.getMessage());
                            // 出错时不再重试当前主机，换下一个
                            baseTime = 0;
                            continue io;
                        } finally {
                            if (baos != null) {
                                try {
                                    baos.close();
                                } catch (IOException e2) {
                                    Log.d("SystemTime", e2 + ":" + e2.getMessage());
                                }
                            }
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e2) {
                                    Log.d("SystemTime", e2 + ":" + e2.getMessage());
                                }
                            }
                            if (dos != null) {
                                try {
                                    dos.close();
                                } catch (IOException e2) {
                                    Log.d("SystemTime", e2 + ":" + e2.getMessage());
                                }
                            }
                            if (conn != null) {
                                conn.disconnect();
                            }
                        }
                    }
                }

                // failCount grows only when no host succeeded in the whole pass, and it is never
                // lowered here.
                if (baseTime == 0) {
                    outer.owner.failCount++;
                }

                //返回数据的执行准备机制
                if (baseTime / 1000 > 1505109931 || outer.owner.failCount > 11) {
                    // Stops the loop once the base time in seconds passes the threshold, or after
                    // more than 11 failed passes; a failed pass leaves baseTime at 0, so only a
                    // success can meet the first test.
                    Looper.myLooper().quit();
                } else {
                    if (outer.owner.failCount > 5) {
                        //所有时间置为0；5分钟后重试
                        outer.owner.state.setBaseTime(0);
                        outer.owner.state.setBaseElapsed(0);
                        // From the sixth failure on, retries every five minutes with the base
                        // cleared, so currentTimeMillis uses the device clock meanwhile.
                        outer.owner.handler.sendEmptyMessageDelayed(0, 300 * 1000);
                    } else if (outer.owner.failCount <= 5 && outer.owner.failCount > 0) {
                        //按重试间隔重试
                        outer.owner.state.setBaseTime(0);
                        outer.owner.state.setBaseElapsed(0);
                        // failCount 1 to 5 indexes retryDelays; for example, the third failure
                        // waits retryDelays[3] = 4 seconds.
                        outer.owner.handler.sendEmptyMessageDelayed(0, outer.owner.retryDelays[outer.owner.failCount] * 1000);
                    }
                }

                break;
            default:
                break;
        }
    }
}
