/*
 * Holds a video share message made of one URL. checkArgs requires the URL to be non-empty and at
 * most 10240 characters. It is stored in a Bundle under video_video_path.
 */
package org.dordario.im.sdk.modelmsg;

import android.os.Bundle;
import android.util.Log;

import java.io.Serializable;

public class SGVideoObject implements Serializable,ISGMediaObject {
	private static final int LENGTH_LIMIT = 10240;
	private static final String TAG = "SGVideoObject";

	/**
	 * 视频URL
	 */
	public String videoUrl;

	@Override
	public int type() {
		return 10003;
	}

	@Override
	public boolean checkArgs() {
		// Null and empty both fail, and the check returns false rather than throwing.
		if(videoUrl == null || videoUrl.length() == 0) {
			Log.e(TAG, "both arguments are null");
			return false;
		}

		if(videoUrl != null && videoUrl.length() > LENGTH_LIMIT) {
			Log.e(TAG, "checkArgs fail, videoUrl is too long");
			return false;
		}
		return true;
	}

	@Override
	public void serialize(Bundle bundle) {
		bundle.putString("video_video_path", videoUrl);
	}

	@Override
	public void deserialize(Bundle bundle) {
		videoUrl = bundle.getString("video_video_path");
	}

}
