// Stand-in for the Vivo union SDK (not served by any registry): handler of reported orders.
package com.vivo.unionsdk.open;

public interface OrderResultEventHandler {
    void process(OrderResultInfo orderResultInfo);
}
