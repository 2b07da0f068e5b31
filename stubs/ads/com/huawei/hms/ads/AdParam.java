// Stand-in for the Huawei Ads request parameters, which no registry serves: it holds nothing.
package com.huawei.hms.ads;

public class AdParam {

    public static class Builder {

        public AdParam build() {
            return new AdParam();
        }
    }
}
