/*
 * Installs, as the process-wide default ProxySelector, a wrapper that sends one host and port pair
 * without a proxy and passes every other URI and connection failure to the selector it replaced.
 * a(host, port) captures the current default, wraps it and installs the wrapper.
 */
package com.danikula.videocache;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.List;

class h extends ProxySelector {

    private static final List<Proxy> a = Arrays.asList(Proxy.NO_PROXY);

    private final ProxySelector b;
    private final String c;
    private final int d;

    h(ProxySelector defaultSelector, String host, int port) {
        this.b = k.a(defaultSelector);
        this.c = k.a(host);
        this.d = port;
    }

    /**
     * Calling this again wraps the previous wrapper, so each pair that was registered still
     * bypasses the proxy.
     */
    static void a(String host, int port) {
        ProxySelector defaultProxySelector = ProxySelector.getDefault();
        h proxySelector = new h(defaultProxySelector, host, port);
        ProxySelector.setDefault(proxySelector);
    }

    @Override
    public void connectFailed(URI uri, SocketAddress socketAddress, IOException e) {
        b.connectFailed(uri, socketAddress, e);
    }


    @Override
    public List<Proxy> select(URI uri) {
        // connections to the given host and port bypass any proxy
        boolean localhostCall = c.equals(uri.getHost()) && d == uri.getPort();
        return localhostCall ? a : b.select(uri);
    }
}
