package com.zalmevik.hitv.hicloud.http;

import org.apache.http.HttpHost;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.apache.http.conn.util.PublicSuffixMatcherLoader;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * The "https" socket factory of the HiCloud client, as the client's SSLConnectionSocketFactory
 * with its defaults: TLS by the platform's default SSL socket factory (its certificate checks),
 * then the host name checked against the server's certificate by the client's
 * DefaultHostnameVerifier. SSLConnectionSocketFactory itself can't load on Android, whose old copy
 * of the Apache SSL classes comes first (its AllowAllHostnameVerifier has no INSTANCE).
 */
public class TlsSocketFactory implements LayeredConnectionSocketFactory {
    private static final HostnameVerifier VERIFIER = new DefaultHostnameVerifier(PublicSuffixMatcherLoader.getDefault());

    @Override
    public Socket createSocket(HttpContext context) throws IOException {
        return PlainConnectionSocketFactory.getSocketFactory().createSocket(context);
    }

    @Override
    public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
            InetSocketAddress localAddress, HttpContext context) throws IOException {
        Socket plain = PlainConnectionSocketFactory.getSocketFactory().connectSocket(connectTimeout, socket, host,
                remoteAddress, localAddress, context);
        return createLayeredSocket(plain, host.getHostName(), remoteAddress.getPort(), context);
    }

    @Override
    public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
        SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, target, port, true);
        try {
            ssl.startHandshake();
            if (!VERIFIER.verify(target, ssl.getSession())) {
                throw new SSLPeerUnverifiedException("certificate does not match the host name " + target);
            }
        } catch (IOException e) {
            ssl.close();
            throw e;
        }
        return ssl;
    }
}
