/*
 * Payload contract: type() is stored under KEY_MSG_OBJECT_TYPE, then serialize adds the object's
 * own keys.
 */
package com.dorlarex.sdk.openapi;

import android.os.Bundle;

public interface IDXMediaObject {
    int TYPE_IMAGE = 1;
    int TYPE_WEBPAGE = 2;

    int type();

    boolean checkArgs();

    void serialize(Bundle bundle);

    void deserialize(Bundle bundle);
}
