// Stand-in for the MoWang open SDK (not served by any registry): share answer.
package com.mostone.open.sdk.model;

public class BeanMResp {
    public int resCode;
}
