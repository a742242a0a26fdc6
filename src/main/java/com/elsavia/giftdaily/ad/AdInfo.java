/*
 * Plain field holder with no logic; every field is public and set directly by the code that reads
 * or writes the row.
 */
package com.elsavia.giftdaily.ad;

/**
 * A start-page ad as LoadRecommendDao keeps it (one row of LoadRecommendTable). cacheKey names
 * the cached image file (AdCacheFiles).
 */
public class AdInfo {
    public int id;
    public String subject;
    public String img;
    public int stat;
    public String url;
    public long startTime;
    public long endTime;
    public String pinUrl;
    public String clickPingUrl;
    public String cacheKey;
}
