// Stand-in for the Huawei Ads banner sizes, which no registry serves.
package com.huawei.hms.ads;

public enum BannerAdSize {
    BANNER_SIZE_SMART
}
