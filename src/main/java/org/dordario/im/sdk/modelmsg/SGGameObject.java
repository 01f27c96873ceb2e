/*
 * Holds a game-room share message: a room id and room token, which are both required, plus an
 * optional image given as bytes or a file path and optional iOS and Android download links. The
 * Bitmap constructor shrinks the picture until its JPEG encoding fits under 128 KB. checkArgs
 * enforces the length, size and URL rules, and serialize and deserialize copy every field to and
 * from a Bundle under matching game_ keys.
 */
package org.dordario.im.sdk.modelmsg;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;

import org.dordario.im.sdk.utils.SGUtils;

public class SGGameObject implements Serializable,ISGMediaObject {
	/**
	 * Room id and room token are limited to 1024 characters each and the image path to 10240
	 * characters. Image content, as bytes or as file size, is limited to 128 * 1024 = 131072.
	 */
	private static final int TEXT_LENGTH_LIMIT = 1024;
	private static final int PATH_LENGTH_LIMIT = 10240;
	private static final int CONTENT_LENGTH_LIMIT = 128 * 1024; // 128KB
	private static final String TAG = "SGGameObject";

	/**
	 * 房间Id
	 */
	public String roomId;

	/**
	 * 房间密码
	 */
	public String roomToken;

	/**
	 * 图片地址
	 */
	public String imagePath;

	/**
	 * 图片/缩略图等数据
	 * 不能超过128KB
	 */
	public byte[] imageData;

	/**
	 * iOS下载地址
	 */
	public String iOSDownloadUrl;

	/**
	 * Android下载地址
	 */
	public String androidDownloadUrl;

	/**
	 * 构造函数
	 */
	public SGGameObject() { }

	/**
	 * 构造函数
	 * @param imageData 图片数据
	 */
	public SGGameObject(byte[] imageData) {
		this.imageData = imageData;
	}

	/**
	 * 构造函数
	 * @param bmp 图片数据
	 */
	public SGGameObject(Bitmap bmp) {
		try {
			// Each pass encodes at JPEG quality 100, and if the result is over the limit, scales
			// both sides to 70% and tries again, for at most 5 passes. A 1000x800 bitmap becomes
			// 700x560, then 490x392, roughly halving the pixel count each pass. If the fifth
			// encoding is still too large, imageData keeps that oversized result and checkArgs
			// rejects it.
			int attemptsLeft = 5;
			while (attemptsLeft > 0) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				imageData = baos.toByteArray();
				baos.close();

				if (imageData.length > CONTENT_LENGTH_LIMIT) {
					bmp = Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() * 0.7),
							(int) (bmp.getHeight() * 0.7), true);
					attemptsLeft --;
				}else {
					return;
				}
			}
		}catch (Exception e) {
			// On any exception imageData keeps whatever was last assigned, which may still be
			// null.
			Log.e(TAG, "SGImageObject <init> exception");
			e.printStackTrace();
		}


	}

	@Override
	public int type() {
		// A fixed type code for this message kind, distinct from the 10002 and 10003 returned by
		// the image and video objects.
		return 10004;
	}

	@Override
	public boolean checkArgs() {
		// Both room fields are required, and an empty string counts as missing.
		if (TextUtils.isEmpty(roomToken) || TextUtils.isEmpty(roomId)) {
			Log.e(TAG, "checkArgs fail, roomId or roomToken arguments is null");
			return false;
		}

		if(!TextUtils.isEmpty(roomId) && roomId.length() > TEXT_LENGTH_LIMIT) {
			Log.e(TAG, "checkArgs fail, roomId is too large");
			return false;
		}

		if(!TextUtils.isEmpty(roomToken) && roomToken.length() > TEXT_LENGTH_LIMIT) {
			Log.e(TAG, "checkArgs fail, roomToken is too large");
			return false;
		}

		if(imageData != null && imageData.length > CONTENT_LENGTH_LIMIT) {
			Log.e(TAG, "checkArgs fail, content is too large");
			return false;
		}

		if(!TextUtils.isEmpty(imagePath) && imagePath.length() > PATH_LENGTH_LIMIT) {
			Log.e(TAG, "checkArgs fail, path is invalid");
			return false;
		}

		// The file at imagePath, as measured by SGUtils.getFileSize, is held to the same limit as
		// imageData.
		if(!TextUtils.isEmpty(imagePath) && SGUtils.getFileSize(imagePath) > CONTENT_LENGTH_LIMIT) {
			Log.e(TAG, "checkArgs fail, image content is too large");
			return false;
		}

		// Download links are optional, but when set they must pass URLUtil.isNetworkUrl, which
		// accepts only http and https URLs.
		if (!TextUtils.isEmpty(iOSDownloadUrl) && !URLUtil.isNetworkUrl(iOSDownloadUrl)) {
			Log.e(TAG, "checkArgs fail, iOSDownloadUrl url format wrong!!!");
			return false;
		}

		if (!TextUtils.isEmpty(androidDownloadUrl) && !URLUtil.isNetworkUrl(androidDownloadUrl)) {
			Log.e(TAG, "checkArgs fail, iOSDownloadUrl url format wrong!!!");
			return false;
		}

		return true;

	}

	@Override
	public void serialize(Bundle bundle) {
		// These keys must match those read in deserialize. Null fields are stored as null and come
		// back as null.
		bundle.putString("game_room_id", roomId);
		bundle.putString("game_room_token", roomToken);
		bundle.putString("game_image_path", imagePath);
		bundle.putByteArray("game_image_data", imageData );
		bundle.putString("game_ios_download_url", iOSDownloadUrl );
		bundle.putString("game_android_download_url", androidDownloadUrl);
	}

	@Override
	public void deserialize(Bundle bundle) {
		roomId = bundle.getString("game_room_id");
		roomToken = bundle.getString("game_room_token");
		imagePath = bundle.getString("game_image_path");
		imageData = bundle.getByteArray("game_image_data");
		iOSDownloadUrl = bundle.getString("game_ios_download_url");
		androidDownloadUrl = bundle.getString("game_android_download_url");
	}

}
