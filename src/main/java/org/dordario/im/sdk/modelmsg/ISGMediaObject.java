/*
 * Payload contract for messages to the second partner app: type, own checks, and bundle copy in
 * both directions.
 */
package org.dordario.im.sdk.modelmsg;

import android.os.Bundle;

public interface ISGMediaObject {
    int type();

    boolean checkArgs();

    void serialize(Bundle bundle);

    void deserialize(Bundle bundle);
}
