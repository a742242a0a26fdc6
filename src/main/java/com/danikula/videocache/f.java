/*
 * Keeps one shared e instance per URL for every client served at the same time, counting those
 * clients in a. A request goes through a(request, socket): c() creates the e on first use (see
 * e()) and raises the count, the request is served, and d() lowers the count and releases the e
 * once it reaches zero. Cache progress from the e reaches the listeners in d through handler e, on
 * the main thread. a() drops the listeners and the e at once.
 */
package com.danikula.videocache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.danikula.videocache.a.b;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

final class f {

    // number of clients currently being served
    private final AtomicInteger a = new AtomicInteger(0);
    private final String b;
    private final c_2 f;
    /**
     * Copy-on-write, so handleMessage can iterate on the main thread while other threads add or
     * remove listeners.
     */
    private final List<CacheListener> d = new CopyOnWriteArrayList<>();
    private final CacheListener e;

    /**
     * Volatile because a() reads and clears it outside the lock that c() and d() use.
     */
    private volatile e c;

    public f(String url, c_2 config) {
        this.b = k.a(url);
        this.f = k.a(config);
        this.e = new a(url, d);
    }


    /**
     * Reuses an existing c and creates one only when null: the first client gives count 1, a
     * second concurrent client reuses it and gives count 2.
     */
    private synchronized void c() throws m {
        c = c == null ? e() : c;
        a.incrementAndGet();
    }

    private synchronized void d(){
        if(a.decrementAndGet() <= 0){
            // Clamps to 0 so the count never stays negative; for example, after a() has reset it
            // to 0, a request that then finishes would otherwise leave -1.
            a.set(0);
            if (c != null) {
                c.a();
                c = null;
            }
        }
    }

    private e e() throws m {
        g source = new g(b, f.d, f.e);
        b cache = new b(f.a(b), f.c);
        // The e is built from the URL and config values, and gets handler e as its listener so
        // progress reaches d.
        e connection = new e(source, cache);
        connection.a(e);
        return connection;
    }

    // forwards cache progress to the registered listeners on the main thread
    private static final class a extends Handler implements CacheListener {
        private final String a;
        private final List<CacheListener> b;

        public a(String url, List<CacheListener> listeners) {
            // Bound to the main looper, so handleMessage runs on the main thread whichever thread
            // calls onCacheAvailable.
            super(Looper.getMainLooper());
            this.a = url;
            this.b = listeners;
        }

        @Override
        public void handleMessage(Message msg) {
            for (CacheListener listener : b) {
                listener.onCacheAvailable((File) msg.obj, a, msg.arg1);
            }
        }

        @Override
        public void onCacheAvailable(File file, String url, int percentsAvailable) {
            Message message = obtainMessage();
            message.arg1 = percentsAvailable;
            message.obj = file;
            // The url argument is not put in the message; handleMessage reports the URL given to
            // the constructor.
            sendMessage(message);
        }
    }

    public void a() {
        d.clear();
        if(c != null){
            // Detaches the handler before the e is released.
            c.a((CacheListener) null);
            c.a();
            c = null;
        }
        a.set(0);
    }
    public void a(CacheListener listener) {
        this.d.add(listener);
    }

    public void a(d request, Socket socket) throws m, IOException {
        c();
        try {
            // The increment happens in c() under the same lock as creation, so the finally block
            // always pairs it with one decrement, even when serving throws.
            c.a(request, socket);
        } finally {
            d();
        }
    }

    public int b() {
        return a.get();
    }

    public void b(CacheListener listener) {
        this.d.remove(listener);
    }
}
