// Stand-in for the Vivo union SDK (not served by any registry): an order (cp order number, vivo order number, amount).
package com.vivo.unionsdk.open;

import java.util.HashMap;
import java.util.Map;

public class OrderResultInfo {
    private final String cpOrderNumber, orderNumber, orderAmount;

    private OrderResultInfo(String cpOrderNumber, String orderNumber, String orderAmount) {
        this.cpOrderNumber = cpOrderNumber;
        this.orderNumber = orderNumber;
        this.orderAmount = orderAmount;
    }

    public String getCpOrderNumber() { return cpOrderNumber; }
    public String getOrderNumber() { return orderNumber; }
    public String getOrderAmount() { return orderAmount; }

    public Map<String, String> toMapParams() {
        Map<String, String> m = new HashMap<>();
        m.put("cpOrderNumber", cpOrderNumber);
        m.put("orderNumber", orderNumber);
        m.put("orderAmount", orderAmount);
        return m;
    }

    @Override
    public String toString() { return "OrderResultInfo" + toMapParams(); }

    public static class Builder {
        private final OrderResultInfo info;

        public Builder(String cpOrderNumber, String orderNumber, String orderAmount) {
            info = new OrderResultInfo(cpOrderNumber, orderNumber, orderAmount);
        }

        public OrderResultInfo build() { return info; }
    }
}
