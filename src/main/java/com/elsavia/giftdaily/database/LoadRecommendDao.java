/*
 * Reads the recommendation ad that should show now from the loadrecommend table. Among rows whose
 * start time has passed, it picks the one with the highest ggid and copies it into an AdInfo.
 * Access goes through a lazily created shared instance.
 */
package com.elsavia.giftdaily.database;

import android.content.Context;
import android.database.Cursor;

import com.elsavia.giftdaily.ad.AdInfo;

public class LoadRecommendDao extends ProviderDao<LoadRecommendTable> {

    private static LoadRecommendDao instance = null;

    private LoadRecommendDao() {
    }

    public static LoadRecommendDao getInstance() {
        if (instance == null) {
            instance = new LoadRecommendDao();
        }
        return instance;
    }

    public AdInfo getCurrentAd(Context context) {
        Cursor cursor = null;
        AdInfo info = null;
        try {
            // Start times are compared with System.currentTimeMillis(), so they must be epoch
            // milliseconds. Only the start is filtered; the end time is just copied out. Example:
            // a row with ggid 8 starting tomorrow and one with ggid 5 that started yesterday give
            // ggid 5.
            cursor = query2(context, LoadRecommendTable.class, null, LoadRecommendTable.STARTIME + "< ?", new String[]{String.valueOf(System.currentTimeMillis())}, LoadRecommendTable.GGID + " desc");
            // The count check ensures moveToNext lands on the first row, which has the highest
            // ggid. Null is returned when no row qualifies or the query throws.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                info = new AdInfo();
                info.id = cursor.getInt(cursor.getColumnIndex(LoadRecommendTable.GGID));
                info.subject = cursor.getString(cursor.getColumnIndex(LoadRecommendTable.SUBJECT));
                info.img = cursor.getString(cursor.getColumnIndex(LoadRecommendTable.IMG));
                info.stat = cursor.getInt(cursor.getColumnIndex(LoadRecommendTable.STAT));
                info.url = cursor.getString(cursor.getColumnIndex(LoadRecommendTable.URL));
                info.startTime = cursor.getLong(cursor.getColumnIndex(LoadRecommendTable.STARTIME));
                info.endTime = cursor.getLong(cursor.getColumnIndex(LoadRecommendTable.ENDTIME));
                info.pinUrl = cursor.getString(cursor.getColumnIndex(LoadRecommendTable.PINURL));
                info.clickPingUrl = cursor.getString(cursor.getColumnIndex(LoadRecommendTable.CLICKPINGURL));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }
}
