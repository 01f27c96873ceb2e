// Stand-in for Huawei HMS (no registry serves it): connect() connects at once and posts onConnected
// (of the callbacks set by then) to the main looper.
package com.huawei.hms.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class HuaweiApiClient {
    private ConnectionCallbacks callbacks;
    private volatile boolean connected;

    private HuaweiApiClient(ConnectionCallbacks cb) { callbacks = cb; }

    public void connect(Activity activity) {
        connected = true;
        Log.i("HuaweiApiClient", "connected");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callbacks != null) callbacks.onConnected();
            }
        });
    }

    public boolean isConnected() { return connected; }
    public void setConnectionCallbacks(ConnectionCallbacks cb) { callbacks = cb; }

    public interface ConnectionCallbacks {
        void onConnected();
        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private ConnectionCallbacks callbacks;
        public Builder(Context context) {}
        public Builder addApi(Api api) { return this; }
        public Builder addConnectionCallbacks(ConnectionCallbacks cb) { callbacks = cb; return this; }
        /**
         * The failure listener is discarded, so a failed connection is never reported, unlike HMS,
         * which calls it when connecting fails.
         */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener l) { return this; }
        public HuaweiApiClient build() { return new HuaweiApiClient(callbacks); }
    }
}
