package org.cocos2dx.javascript;

import android.util.Log;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.util.HashMap;

/**
 * Thin wrapper over the OSS client. Every request targets the current mBucket and has CRC64
 * checking enabled. If a key or file is rejected, the method returns without ever calling
 * completedCallback.
 */
public class OssService {

    /**
     * bucket name
     */
    private String mBucket;

    /**
     * the bridge to communicate with remote OSS
     */
    public OSS mOss;

    /**
     * callback address
     */
    private String mCallbackAddress = null;

    private static String mResumableObjectKey = "resumableObject";

    /**
     * constructor
     * need oss instance & bucket name
     * @param oss oss instance
     * @param bucket the bucket name
     */
    public OssService(OSS oss, String bucket){
        mOss = oss;
        mBucket = bucket;
    }

    /**
     * set bucket name
     * @param bucketName bucket name
     */
    public void setBucketName(String bucketName) {
        mBucket = bucketName;
    }

    /**
     * init oss instance
     * @param oss ossclient
     */
    public void initOss(OSS oss) {
        mOss = oss;
    }

    /**
     * set callback address
     * @param callbackAddress callback address
     */
    public void setCallbackAddress(String callbackAddress) {
        mCallbackAddress = callbackAddress;
    }

    /**
     * asynchronously get image
     * @param objectKey image name
     * @param completedCallback completed callback
     * @param progressCallback progress callback
     */
    public void asyncGetImage(String objectKey, OSSCompletedCallback<GetObjectRequest, GetObjectResult> completedCallback,
                              OSSProgressCallback<GetObjectRequest> progressCallback){
        // Null or empty keys are only logged. No request is made.
        if (objectKey != null && !objectKey.equals("")) {
            GetObjectRequest get = new GetObjectRequest(mBucket, objectKey);
            get.setCRC64(OSSRequest.CRC64Config.YES);
            get.setProgressListener(progressCallback);
            mOss.asyncGetObject(get,completedCallback);
        } else {
            Log.w("AsyncGetImage", "ObjectNull");
        }
    }

    /**
     * asynchronously put image
     * @param objectKey image name
     * @param localFile picture local path
     * @param completedCallback completed callback
     * @param progressCallback progress callback
     */
    public void asyncPutImage(String objectKey, String localFile,
                              OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback,
                              OSSProgressCallback<PutObjectRequest> progressCallback) {
        // objectKey must be non-null. Only the empty string is rejected here.
        if(objectKey.equals("")){
            Log.w("AsyncPutImage","ObjectNull");
            return;
        }
        // Checked up front so a missing file is logged, rather than the request being sent.
        if (!new File(localFile).exists()) {
            Log.w("AsyncPutImage","FileNotExist");
            Log.w("LocalFile",localFile);
            return;
        }
        PutObjectRequest put = new PutObjectRequest(mBucket, objectKey, localFile);

        // The upload callback is attached only when an address has been set. ${object} is a
        // literal placeholder for the server side to fill in, not Java interpolation.
        if (mCallbackAddress != null) {
            put.setCallbackParam(new HashMap<String, String>() {
                {
                    put("callbackUrl", mCallbackAddress);
                    put("callbackBody", "filename=${object}");
                }
            });
        }
        put.setCRC64(OSSRequest.CRC64Config.YES);
        put.setProgressCallback(progressCallback);
        mOss.asyncPutObject(put, completedCallback);
    }

    /**
     * async delete image
     * @param objectKey the image name
     * @param completedCallback completed callback
     */
    public void asyncDeleteImage(String objectKey, OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult> completedCallback) {
        // objectKey must be non-null. Only the empty string is rejected here.
        if(objectKey.equals("")){
            Log.w("AsyncPutImage","ObjectNull");
            return;
        }

        DeleteObjectRequest delete = new DeleteObjectRequest(mBucket, objectKey);
        delete.setCRC64(OSSRequest.CRC64Config.YES);
        mOss.asyncDeleteObject(delete, completedCallback);
    }

}
