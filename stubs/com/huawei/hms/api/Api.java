// Stand-in for Huawei HMS (no registry serves it): names an API a client is built with.
package com.huawei.hms.api;

public class Api {
    private final String name;

    public Api(String name) { this.name = name; }
}
