// Stand-in for Huawei HMS IAP (no registry serves it).
package com.huawei.hms.iap.entity;

public class PurchaseIntentWithPriceReq {
    private String currency, developerPayload, sdkChannel, productId, productName, amount, serviceCatalog, country;
    private int priceType;

    public void setCurrency(String v) { currency = v; }
    public String getCurrency() { return currency; }
    public void setDeveloperPayload(String v) { developerPayload = v; }
    public String getDeveloperPayload() { return developerPayload; }
    public void setPriceType(int v) { priceType = v; }
    public int getPriceType() { return priceType; }
    public void setSdkChannel(String v) { sdkChannel = v; }
    public String getSdkChannel() { return sdkChannel; }
    public void setProductId(String v) { productId = v; }
    public String getProductId() { return productId; }
    public void setProductName(String v) { productName = v; }
    public String getProductName() { return productName; }
    public void setAmount(String v) { amount = v; }
    public String getAmount() { return amount; }
    public void setServiceCatalog(String v) { serviceCatalog = v; }
    public String getServiceCatalog() { return serviceCatalog; }
    public void setCountry(String v) { country = v; }
    public String getCountry() { return country; }
}
