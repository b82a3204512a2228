/*
 * Serves one accepted connection. It passes a per-connection HLSContext carrying the Session to
 * HttpService and closes the connection after each request. Afterwards it shuts the connection
 * down and closes both pipe ends of any FileSegment the handler left in the context, releasing
 * that segment's reader and writer.
 */
package com.zalmevik.android.ovp.proxy;

import com.zalmevik.android.ovp.download.FileSegment;
import com.zalmevik.android.ovp.util.Log;

import java.io.IOException;

import org.apache.http.ConnectionClosedException;
import org.apache.http.HttpException;
import org.apache.http.HttpServerConnection;
import org.apache.http.impl.DefaultHttpServerConnection;
import org.apache.http.protocol.HttpService;

public class WebWorker implements Runnable {

	private final HttpService mHttpService;
	private final HttpServerConnection mConn;
	private Session mSession;

	public WebWorker(final HttpService httpService,
			final DefaultHttpServerConnection socket, Session session) {
		super();
		this.mHttpService = httpService;
		this.mConn = socket;
		this.mSession = session;
	}

	@Override
	public void run() {
		Log.i("Worker start.");
		HLSContext context = new HLSContext();
		context.setSession(mSession);
		try {
			// The connection is closed after handleRequest, so isOpen is false at the next check
			// and the loop ends after one request.
			while (!Thread.interrupted() && this.mConn.isOpen()) {
				Log.d("httpservice.handleRequest.");
				this.mHttpService.handleRequest(this.mConn, context);
				this.mConn.close();
				Log.d("httpservice.handleRequest end.");
			}
		} catch (ConnectionClosedException ex) {
			Log.w("Client closed connection", ex);
		} catch (IOException ex) {
			Log.w("I/O error: ", ex);
		} catch (HttpException ex) {
			Log.w("Unrecoverable HTTP protocol violation: ", ex);
		} finally {
			try {
				this.mConn.close();
				this.mConn.shutdown();
			} catch (IOException e) {
				Log.w("Connection shutdown error.", e);

			}

			// Each pipe end is closed in its own try, so a failure on the output end still lets
			// the input end be closed.
			FileSegment fileSegment = context.getFileSegment();
			if (fileSegment != null) {
				try {
					fileSegment.getOutput().close();
					context.setFileSegment(null);
				} catch (Exception e) {
					Log.w("PipedOutputStream close error.", e);
				}

				try {
					fileSegment.getInput().close();
					context.setFileSegment(null);
				} catch (Exception e) {
					Log.w("PipedInputStream close error.", e);
				}
			}
		}
		Log.i("Worker end.");
	}
}
