// Stand-in for the Tencent GCloud voice SDK (not served by any registry): keeps what it is given and logs it.
package com.tencent.gcloud.voice;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GCloudVoiceEngine {
    private static final GCloudVoiceEngine instance = new GCloudVoiceEngine();
    public Context context;
    public Activity activity;

    public static GCloudVoiceEngine getInstance() { return instance; }

    public int init(Context ctx, Activity act) {
        context = ctx;
        activity = act;
        Log.i("GCloudVoiceEngine", "init " + act);
        return 0;
    }
}
