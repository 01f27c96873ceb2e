// Stand-in for the Vivo union SDK (not served by any registry): exit dialog callback.
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitConfirm();

    void onExitCancel();
}
