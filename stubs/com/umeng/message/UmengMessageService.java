// Stand-in for Umeng push's com.umeng.message.UmengMessageService (no registry serves the Umeng
// push SDK): the service the app subclasses to receive pushes. Nothing here starts it, since no
// push ever arrives; a test may start the app's subclass with an intent, which is handed to
// onMessage (the app reads the message JSON from the "body" extra).
package com.umeng.message;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class UmengMessageService extends Service {

    public abstract void onMessage(Context context, Intent intent);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            onMessage(this, intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
