/*
 * Plain data holder filled field by field, with no behaviour of its own. Fields that are never set
 * keep Java defaults: null strings, 0 for id and type.
 */
package com.elsavia.giftdaily.home;

/**
 * One banner slot read out of a BannerResponse: what it shows, where a click leads (type 2-6 with
 * id or url) and the url that records the click.
 */
public class BannerItem {
    public long id;
    public String imageUrl;
    public String url;
    public String clickPingUrl;
    public String title;
    public int type;
}
