package com.zalmevik.android.ovp.proxy;

import com.zalmevik.android.ovp.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.impl.DefaultHttpResponseFactory;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.HttpRequestHandlerRegistry;
import org.apache.http.protocol.HttpService;
import org.apache.http.protocol.ResponseConnControl;
import org.apache.http.protocol.ResponseContent;
import org.apache.http.protocol.ResponseDate;
import org.apache.http.protocol.ResponseServer;

public class WebServer extends Thread {

	private int[] mPorts = null;
	private int mPort = -1;
	private ServerSocket mServerSocket = null;
	private ExecutorService mExecutor = null;
	private boolean mStoped = false;
	private Session mSession;
	/**
	 * Set by each constructor call, so getInstance returns the most recently constructed server.
	 */
	private static WebServer instance;

	public WebServer(int[] ports) {
		Log.i("version:20160630");

		mPorts = ports;
		instance = this;
		mExecutor = Executors.newCachedThreadPool();
	}
	
	public static WebServer getInstance(){
		return instance;
	}

	@Override
	public void run() {

		try {
			startServer();
		} catch (IOException e) {
			Log.w("", e);
		} finally {
			// However startServer ends, the server socket is closed here if it is still open.
			if ((mServerSocket != null) && (!mServerSocket.isClosed())) {
				try {
					mServerSocket.close();
					mServerSocket = null;
				} catch (IOException e) {
					Log.w("close socket error.", e);
				}
			}
		}
	}

	private void startServer() throws IOException {

		IOException exception = null;
		// Binding only to the loopback address makes the proxy reachable from this device alone.
		InetAddress localhost = InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 }); //localhost
		// Ports are tried in order and the first successful bind wins: with {8080, 8081} and 8080
		// taken, the server uses 8081. If every bind fails, the last bind exception is thrown.
		for (int port : mPorts) {
			try {
				mServerSocket = new ServerSocket(port, 10, localhost);
				mPort = port;
				break;
			} catch (IOException e) {
				Log.w("bind port exception", e);
				exception = e;
			}
		}

		if (mPort == -1) {
			throw exception;
		}

		Log.i("WebServer IP:"+localhost.getHostAddress()+":"+mPort);

		BasicHttpProcessor httpproc = new BasicHttpProcessor();
		httpproc.addInterceptor(new ResponseDate());
		httpproc.addInterceptor(new ResponseServer());
		httpproc.addInterceptor(new ResponseContent());
		httpproc.addInterceptor(new ResponseConnControl());

		DefaultConnectionReuseStrategy connStrategy = new DefaultConnectionReuseStrategy();

		HttpService httpService = new HttpService(httpproc, connStrategy,
				new DefaultHttpResponseFactory());

		HttpParams params = new BasicHttpParams();
		// Sets a 5-second read timeout per connection and disables Nagle's algorithm so that small
		// responses go out promptly.
		params.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 5000)
		.setIntParameter(CoreConnectionPNames.SOCKET_BUFFER_SIZE, 8 * 1024 * 1024)	//8M缓存数据
		.setBooleanParameter(CoreConnectionPNames.STALE_CONNECTION_CHECK, true)
		.setBooleanParameter(CoreConnectionPNames.TCP_NODELAY, true)
		.setParameter(CoreProtocolPNames.ORIGIN_SERVER, "WebServer/1.1");
		httpService.setParams(params);

		// Start handling incoming connections
		// 实际上这里应该会有多个处理器，不同的请求有不同的处理器
		// uri pattern
		// HttpRequestHandlerRegistry#register(String pattern,HttpRequestHandler
		// handler)
		HttpRequestHandlerRegistry reqistry = new HttpRequestHandlerRegistry();
		// Patterns match the request URI by suffix, so paths like "/0.m3u8" assigned by UrlMapping
		// reach the m3u8 handler.
		reqistry.register("*.ts", new HttpTsHandler());
		reqistry.register("*.m3u8", new HttpM3u8Handler());
		httpService.setHandlerResolver(reqistry);

		while (!Thread.interrupted()) {
			// The stop flag is checked only between accepts. A thread blocked in accept is
			// released when close() closes the socket, because accept then throws and run() exits.
			if (mStoped) {
				mServerSocket.close();
				Log.i("mServerSocket close.....");
				break;
			}

			Socket socket = mServerSocket.accept();
			Log.i("new request : " + socket.getPort());
			LoggingHttpServerConnection conn = new LoggingHttpServerConnection();
			conn.bind(socket, params);
			Log.d("linger = " + socket.getSoLinger());

			// Each worker captures the session set at accept time, so a later setSession affects
			// only new connections.
			WebWorker worker = new WebWorker(httpService, conn, mSession);
			mExecutor.execute(worker);
		}
	}

	public void close() {
		Log.i("webService.close");
		// Setting the flag, closing the socket and interrupting together cover both the loop check
		// and a thread blocked in accept.
		mStoped = true;
		ServerSocket serverSocket = mServerSocket;
		if (serverSocket != null && !serverSocket.isClosed()) {
			try {
				serverSocket.close();
			} catch (IOException e) {
				Log.w("close socket error.", e);
			}
		}
		interrupt();
	}

	/**
	 * Polls every 100 ms until the server thread has bound a port or has ended.
	 */
	public int getAvailablePort() {
		while (mPort == -1 && getState() != Thread.State.TERMINATED) {
			synchronized (this) {
				try {
					wait(100);
				} catch (InterruptedException e) {
				}
			}
		}
		return mPort;
	}

	public void setSession(Session session) {
		mSession = session;
	}
}
