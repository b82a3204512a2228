/*
 * Runs a background service that advertises a TCP socket server over mDNS and passes each line it
 * receives to a MessageHandler. On each intent it takes the current IP, creates a JmDNS instance
 * on it, and browses for up to ten seconds for a service of TYPE already advertised at that same
 * IPv4 address. If none is found, it holds a multicast lock and loops on a blocking queue of
 * action codes. Start_Server starts a ReceivingThread, and NetChanged restarts it when the IP has
 * changed. onDestroy ends the loop and closes JmDNS.
 */
package com.zalmevik.hicloud.edca.service.connection;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.util.HiSDKLogReport;
import com.zalmevik.hicloud.edca.util.VodLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

import org.apache.commons.lang3.StringUtils;

/**
 * 多屏互动数据和服务端的数据交互
 * 
 */
public class MutilScreenService extends IntentService
{
    private final String TAG = MutilScreenService.class.getSimpleName();

    /**
     * broadcast 参数，表示多屏互动信息
     */
    public static final String MutilScreenMessages = "MutilScreenMessages";

    /**
     * Queue code that starts a ReceivingThread. The constructor queues it in advance, so the first
     * take in the loop returns at once.
     */
    public static final int Start_Server = 7001;

    /**
     * Queue code sent through the local broadcast. The loop checks the IP again and rebuilds JmDNS
     * and the server only when the address differs.
     */
    public static final int NetChanged = 7002;

    /**
     * Broadcast action the local receiver listens for. The int extra under MutilScreenMessages
     * carries the queue code.
     */
    public static final String ACTION_LOCAL_SEND = "ACTION_LOCAL_SEND";

    /**
     * The same type is browsed in selfServiceExist and registered by ReceivingThread, so the self
     * check sees services registered by this same code.
     */
    private final String TYPE = "_juedub._tcp.local.";

    /**
     * Device and product build strings joined with "--". Used as the mDNS service name, its text
     * and the multicast lock tag.
     */
    private final String SECOND_VERSON = Build.DEVICE + "--" + Build.PRODUCT;
    
    private JmDNS mJmDNS;

    private Context mContext;

    /**
     * Holds action codes taken by the worker thread's loop. It is filled by the constructor, the
     * local receiver and onDestroy.
     */
    BlockingQueue<Integer> mMessageQueue;

    /**
     * With ten codes pending, put in the receiver waits for space, while offer in onDestroy
     * returns without adding.
     */
    private int QUEUE_CAPACITY = 10;

    /**
     * Written by onDestroy on the main thread and read by the worker loop, hence volatile.
     */
    private volatile boolean mInterrupted;

    LocalBroadcastReceiver mLocalReceiver = new LocalBroadcastReceiver();

    /**
     * 当前网络ip地址
     */
    InetAddress mInetAddress;

    /**
     * jmdns组播锁
     */
    private WifiManager.MulticastLock mMulticastLock;

    /**
     * 客户端是否为服务端所在机顶盒和服务启动终端一致
     */
    boolean mFoundSelf;

    public MutilScreenService() {
        super("MutilScreenService");
        mContext = this;

        mMessageQueue = new ArrayBlockingQueue<Integer>(QUEUE_CAPACITY);
        mMessageQueue.add(Start_Server);
        mInterrupted = false;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Any exception from the IP lookup, the self check or the loop ends the method with a
        // warning. Otherwise the loop keeps the worker thread until mInterrupted is set.
        try {
            Log.d(TAG, "onHandleIntent----------------");
            mInetAddress = Communication.getAvailbaleIP();
            Log.d(TAG, "mInetAddress =====================" + mInetAddress);
            // With no usable address nothing is created and the loop never runs.
            if (null == mInetAddress) {
                Log.w(TAG, "onHandleIntent,mInetAddress is null,so return");
                return;
            } else {
                BaseApplication.mInetAddress = mInetAddress;
                // On failure mJmDNS is not assigned. When it is null, the check below skips the
                // server, and selfServiceExist returns false at once.
                try {
                    mJmDNS = JmDNS.create(mInetAddress);
                } catch (Exception e) {
                    Log.i(TAG,"init JmDns failed");
                } catch (java.lang.NoClassDefFoundError er) {
                    Log.d(TAG, "onHandleIntent NoClassDefFoundError===>:" + er);
                    er.printStackTrace();
                    uploadErrorMsg(er != null ?er.toString() : "mutiScreen error is null");
                } catch (Throwable throwable) {
                    Log.d(TAG, "onHandleIntent throwable===>:" + throwable);
                   	uploadErrorMsg(throwable != null ?throwable.toString() : "mutiScreen throwable is null");

                }
            }

            // Blocks up to ten seconds. A match means a service of TYPE already advertises this
            // address, so no server is started here.
            mFoundSelf = selfServiceExist(mJmDNS);
            Log.d(TAG, "Mutilscreen,mFoundSelf---" + mFoundSelf);
            if (!mFoundSelf && null != mJmDNS) {
                // The lock is taken only when this instance will serve. wifiUnLock in onDestroy
                // releases it.
                wifiLock();
                ReceivingThread recevier = null;
                while (!mInterrupted) {
                    // Blocks the worker until a code arrives. The 0 offered by onDestroy falls to
                    // default, and the loop condition then sees mInterrupted.
                    int actionTemp = mMessageQueue.take();
                    switch (actionTemp) {
                        case Start_Server:
                            VodLog.e("Start_Server");
                            recevier = new ReceivingThread();
                            recevier.start();
                            break;
                        case NetChanged:
                            VodLog.e("NetChanged");
                            InetAddress ip = Communication.getAvailbaleIP();
                            // If the address is the same before and after, the running server
                            // stays. Otherwise the old thread is interrupted, which unregisters
                            // its service, JmDNS is rebuilt on the new address, and a fresh thread
                            // registers again.
                            if (mInetAddress != null && mInetAddress.equals(ip)) {
                                // ip no change, do nothing
                            } else {
                                // changed close old and restart
                                if (recevier != null) {
                                    recevier.interrupt();
                                }

                                if (mJmDNS != null) {
                                    try {
                                        mJmDNS.close();
                                    } catch (Exception e) {
                                        Log.w(TAG, "close JmDNS failed: " + e);
                                    }
                                }
                                mInetAddress = ip;
                                mJmDNS = JmDNS.create(mInetAddress);
                                recevier = new ReceivingThread();
                                recevier.start();
                            }
                            break;
                        default:
                            break;
                    }

                }
                // Stops the last server once the loop ends: its socket is closed and its service
                // unregistered.
                if (recevier != null) {
                    recevier.interrupt();
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "Error in JmDNS creation: " + e);
        }
    }

    /**
     * 通过HiSDKLogReport上报异常信息
     * @param errorMsg
     */
    private void uploadErrorMsg(String errorMsg){
        // Null or empty messages skip the report. The map's string form and the raw message are
        // passed as separate arguments.
        if (!TextUtils.isEmpty(errorMsg)) {
            Map<String, String> logMap = new ArrayMap<>();
            logMap.put("ExceptionMsg", errorMsg);
            HiSDKLogReport.getInstance(BaseApplication.getInstace()).exceptionLogReport("000", "777", "MutiScreen_catch", "MutiScreen_catch", logMap.toString(), errorMsg);
        }

    }

    /**
     * Adds a listener for TYPE, then polls every 500 ms until the listener sets mFoundSelf or ten
     * seconds pass. For example, a match after 1.2 s returns true on the poll near 1.5 s. It then
     * removes the listener and unregisters all services on this JmDNS.
     */
    boolean selfServiceExist(JmDNS jmDNS) throws InterruptedException {
        mFoundSelf = false;
        if (jmDNS != null) {

            ServiceListener serviceListener = new ServiceListener() {

                @Override
                public void serviceAdded(ServiceEvent event) {
                    // Only the first IPv4 address of the service is compared with mInetAddress.
                    // Services with no IPv4 address are ignored.
                    ServiceInfo info = jmDNS.getServiceInfo(event.getType(), event.getName());
                    if (info == null || info.getInet4Addresses().length == 0) {
                        return;
                    }
                    Log.d(TAG, "info.getInet4Addresses()[0]----   " + info.getInet4Addresses()[0]);
                    Log.d(TAG, "mInetAddress------   " + mInetAddress);
                    if (mInetAddress != null
                            && info.getInet4Addresses()[0].equals(mInetAddress)) {
                        mFoundSelf = true;
                    }
                    Log.d(TAG, "mFoundSelf   " + mFoundSelf);

                }

                @Override
                public void serviceRemoved(ServiceEvent event) {
                }

                @Override
                public void serviceResolved(ServiceEvent event) {
                    VodLog.d(event);
                    // Asks for the service info again with a 1 ms timeout.
                    mJmDNS.requestServiceInfo(event.getType(), event.getName(), 1L);
                }

            };

            jmDNS.addServiceListener(TYPE, serviceListener);
            long limitTime = 10 * 1000;
            long startTime = new Date().getTime();
            while (startTime + limitTime > new java.util.Date().getTime()
                    && !mFoundSelf)

            {
                Thread.sleep(500);
            }

            jmDNS.removeServiceListener(TYPE, serviceListener);
            jmDNS.unregisterAllServices();

        }

        return mFoundSelf;
    }

    /**
     * Writes one line to a client socket and closes it. It runs on its own thread so the reply
     * does not hold up the accept loop.
     */
    private class SendingThread implements Runnable {
        Socket mSocket;

        String mMessage;

        public SendingThread(Socket socket, String message) {
            mSocket = socket;
            mMessage = message;
        }

        /**
         * Default reply that acknowledges a received line.
         */
        public SendingThread(Socket socket) {
            this(socket, "MutilScreenSendSuccess");
        }

        @Override
        public void run() {
            PrintWriter out;
            try {
                if (mSocket.getOutputStream() == null) {
                    VodLog.d("Socket output stream is null");
                }

                // The autoflush writer sends the message plus a line separator. An empty message
                // sends only the separator, which the reader gets as an empty line.
                out = new PrintWriter(new BufferedWriter(
                    new OutputStreamWriter(mSocket.getOutputStream())), true);
                out.println(mMessage);
                out.flush();

                // The socket is closed after one write, and on an exception a close is still
                // tried.
                if (mSocket != null && mSocket.isConnected()) {
                    mSocket.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
                try {
                    mSocket.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }
    }

    /**
     * Each instance owns one server socket and one registered service. run sets them, and reset
     * releases them.
     */
    private class ReceivingThread extends Thread {

        ServerSocket mServerSocket;

        ServiceInfo mServiceInfo;

        @Override
        public void interrupt() {

            // Setting the flag alone does not wake a blocked accept. Connecting to the thread's
            // own port with an empty line lets the loop read it, close the socket and then see
            // isInterrupted. If run has not yet opened the socket, the resulting exception is
            // caught.
            super.interrupt();
            try {
                // wake up the blocking accept() with an empty message
                Socket socket = new Socket("localhost", mServerSocket.getLocalPort());
                new Thread(new SendingThread(socket, "")).start();
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.reset();
        }

        /**
         * Closing the server socket makes a pending accept throw. Unregistering stops the old port
         * from being advertised.
         */
        public void reset() {
            try {
                
                
                if (mServerSocket != null) {
                    mServerSocket.close();
                    mServerSocket = null;
                }

                if (mJmDNS != null && mServiceInfo != null) {
                    mJmDNS.unregisterService(mServiceInfo);
                }
            } catch (Exception e) {
                VodLog.e("Error when closing server socket: " + e);
            }
        }

        @Override
        public void run() {
            try {
                BufferedReader input = null;
                Exception error = null;
                //Put the server socket on an open port
                mServerSocket = new ServerSocket(0);
                Log.d(TAG, "Started,ServerSocket:" + mServerSocket.getInetAddress() + "----"
                        + mServerSocket.getLocalPort());

                // Creates a ServiceInfo with the info about our service
                mServiceInfo = ServiceInfo.create(TYPE, SECOND_VERSON,
                    mServerSocket.getLocalPort(), SECOND_VERSON);
                // Registers the service. The method might even block if the system has never been used or registered services before, until the service is
                // verified to be unique.
                mJmDNS.registerService(mServiceInfo);
                try {
                    MessageHandler uiHandler = new MessageHandler(mContext);
                    Bundle bundle;

                    while (!isInterrupted()) {
                        // Clients are handled one at a time: one line is read per connection, then
                        // the reply goes to its own thread.
                        Socket socket = mServerSocket.accept();
                        input = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                        String incoming = input.readLine();
                        // an empty message ends only this client; the loop stops once interrupted
                        if (!StringUtils.isNotEmpty(incoming)) {
                            VodLog.d("Null message");
                            socket.close();
                            continue;
                        }
                        VodLog.d("Read from the stream: " + incoming);
                        //inject the service message.
                        bundle = new Bundle();
                        // Each non-empty line reaches MessageHandler in a Message whose Bundle
                        // holds it under "message".
                        bundle.putString("message", incoming);
                        Message messsage = new Message();
                        messsage.setData(bundle);
                        uiHandler.sendMessage(messsage);

                        // The reply thread also closes this client socket.
                        new Thread(new SendingThread(socket)).start();
                    }

                } catch (Exception e) {
                    // An accept on a socket closed by reset throws here, which ends the loop.
                    error = e;
                    VodLog.e("Server loop error: " + error);

                } finally {
                    // Only the reader of the last accepted client is closed here.
                    if (input != null)
                        input.close();
                }
            } catch (Exception e) {
                VodLog.e(e.toString());
            }
            VodLog.d("Finished");
        }
    }

    /**
     * Android drops multicast packets unless a multicast lock is held, and mDNS relies on them.
     * The lock is reference counted, so each acquire needs its own release.
     */
    private void wifiLock() {
        WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);

        mMulticastLock = wifi.createMulticastLock(SECOND_VERSON);
        mMulticastLock.setReferenceCounted(true);
        mMulticastLock.acquire();
    }

    private void wifiUnLock() {
        if (null != mMulticastLock && mMulticastLock.isHeld()) {
            mMulticastLock.release();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        VodLog.e("onCreate");
        // If the process is killed, the intent is delivered again, so onHandleIntent runs again.
        this.setIntentRedelivery(true);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // The receiver is registered before any intent is handled, so NetChanged codes can queue
        // from the start.
        localBroadcastManager.registerReceiver(mLocalReceiver, new IntentFilter(ACTION_LOCAL_SEND));
    }

    @Override
    public void onDestroy() {
        VodLog.e("onDestroy");
        // The flag is set before the wake-up code is offered, so the loop exits once take returns.
        mInterrupted = true;
        mMessageQueue.offer(0);

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.unregisterReceiver(mLocalReceiver);

        BaseApplication.mInetAddress = null;

        if (mJmDNS != null) {
            // Services are unregistered first so peers are told before the instance closes.
            mJmDNS.unregisterAllServices();
            try {
                mJmDNS.close();
            } catch (Exception e) {
                Log.w(TAG, "close JmDNS failed: " + e);
            }
        }
        wifiUnLock();
        super.onDestroy();
    }

    /**
     * START_STICKY replaces IntentService's own return value, so the system recreates the service
     * after it is killed. onStart still hands the intent to the worker.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onStart(intent, startId);
        return START_STICKY;
    }

    public class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives 0 and is ignored. Positive codes such as 7002 are queued, and
            // put waits on this thread while the queue is full.
            int action = intent.getIntExtra(
                com.zalmevik.hicloud.edca.service.connection.MutilScreenService.MutilScreenMessages,
                0);
            if (action > 0) {
                try {
                    mMessageQueue.put(action);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
