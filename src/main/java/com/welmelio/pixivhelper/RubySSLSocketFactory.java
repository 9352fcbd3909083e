/*
 * Wraps a TLS socket factory built on the platform trust manager and strips the server-name list
 * from each SSL socket it hands out. Each of the five overridden createSocket methods creates the
 * socket through the delegate and then passes it through withoutServerName, whether the socket is
 * opened fresh or layered over an existing connection. Cipher-suite queries go straight to the
 * delegate. The factory is usable only if the TLS context could be built at construction.
 */
package com.welmelio.pixivhelper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.util.Collections;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * TLS for domain fronting: checks certificates against the platform's trust store (callers check the host name) and
 * sends no SNI, so the connection to the address does not name the host.
 */
public class RubySSLSocketFactory extends SSLSocketFactory {

    /**
     * Holds the fully configured factory for the life of this object; every socket and
     * cipher-suite answer comes from it.
     */
    private final SSLSocketFactory delegate;

    public RubySSLSocketFactory() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // The platform's trust manager itself (system store and network security config), so the
            // TLS stack can call its host-aware checks.
            context.init(null, new TrustManager[]{PixivHelperService.systemTrustManager()}, null);
            delegate = context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            // The checked security exception is rethrown unchecked, so a factory is never left
            // half-built without a delegate.
            throw new IllegalStateException(e);
        }
    }

    private Socket withoutServerName(Socket socket) {
        // A socket that is not an SSLSocket is returned unchanged.
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            SSLParameters parameters = sslSocket.getSSLParameters();
            // Setting an empty list is what removes SNI; the parameters take effect only because
            // they are written back on the next line before the handshake, which runs on first use
            // of the socket.
            parameters.setServerNames(Collections.emptyList());
            sslSocket.setSSLParameters(parameters);
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    /**
     * The layered form wraps a socket that is already connected, such as a tunnel, and gets the
     * same SNI removal.
     */
    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return withoutServerName(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return withoutServerName(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return withoutServerName(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return withoutServerName(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return withoutServerName(delegate.createSocket(address, port, localAddress, localPort));
    }
}
