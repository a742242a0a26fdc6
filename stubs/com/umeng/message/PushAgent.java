// Stand-in for Umeng push's com.umeng.message.PushAgent (no registry serves the Umeng push SDK).
// Aliases are kept on the device only; there is no push server, so no push is
// ever delivered. A test may hand a message to the app's own UmengMessageService subclass.
package com.umeng.message;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class PushAgent {

    private static PushAgent instance;

    private final Set<String> aliases = new HashSet<String>();

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** Would count an app start for the push server; there is none here. */
    public void onAppStart() {
    }

    /** Registers this device for pushes; nothing is sent anywhere, so it always succeeds. */
    public void enable(IUmengCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Binds an alias of the given type to this device. */
    public void addAlias(String alias, String type, UTrack.ICallBack callback) {
        boolean added;
        synchronized (aliases) {
            added = aliases.add(type + ":" + alias);
        }
        // The callback runs on the caller's thread before addAlias returns, as in enable; the
        // Umeng SDK answers later, from a thread of its own, once its server has replied.
        if (callback != null) {
            callback.onMessage(true, added ? "added" : "already bound");
        }
    }

    /** Unbinds an alias of the given type; fails when it was not bound. */
    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        boolean removed;
        synchronized (aliases) {
            removed = aliases.remove(type + ":" + alias);
        }
        if (callback != null) {
            callback.onMessage(removed, removed ? "removed" : "not bound");
        }
    }
}
