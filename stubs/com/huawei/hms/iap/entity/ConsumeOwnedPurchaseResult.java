// Stand-in for Huawei HMS IAP (no registry serves it).
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {
}
