// Stand-in for Huawei HMS IAP (no registry serves it).
package com.huawei.hms.iap.entity;

public class PurchaseIntentWithPriceReq {
    private String currency, developerPayload, sdkChannel, productId, productName, amount, serviceCatalog, country;
    private int priceType;

    public void setCurrency(String v) { currency = v; }
    public String getCurrency() { return currency; }
    public void setDeveloperPayload(String v) { developerPayload = v; }
    public void setPriceType(int v) { priceType = v; }
    public void setSdkChannel(String v) { sdkChannel = v; }
    public void setProductId(String v) { productId = v; }
    public String getProductId() { return productId; }
    public void setProductName(String v) { productName = v; }
    public void setAmount(String v) { amount = v; }
    public String getAmount() { return amount; }
    public void setServiceCatalog(String v) { serviceCatalog = v; }
    public void setCountry(String v) { country = v; }
}
