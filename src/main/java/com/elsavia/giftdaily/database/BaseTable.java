/*
 * Base for tables reached through the content provider. Each subclass supplies a table name, a
 * CREATE statement and a key column. From the name alone, the base derives the table's content Uri
 * and its directory and item MIME types.
 */
package com.elsavia.giftdaily.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 需要通过provider访问的表都需要继承这个类(一个Table一个类)
 * 继承这个类会自动生成content://authorities/#table#的格式，#table#即为getTableName()的返回值
 */
public abstract class BaseTable implements BaseColumns {
    /**
     * 当前Table对应的uri
     */
    public final Uri contentUri = ADBProvider.CONTENT_URI.buildUpon().appendPath(getTableName()).build();

    /**
     * 该Table对应的uri的类型,类型分两种,匹配到dir
     */
    public final String contentTypeDir = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.aide." + getTableName();
    /**
     * 匹配到item
     */
    public final String contentTypeItem = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.aide." + getTableName();


    /**
     * 以key列的值为path生成Uri
     */
    public Uri buildUri(ContentValues item) {
        return contentUri.buildUpon().appendPath(item.getAsString(getKeyColumn())).build();
    }

    /**
     * Called from the field initializers above while the base constructor runs, before any
     * subclass field is set, so it must return a value that does not depend on subclass instance
     * state.
     */
    public abstract String getTableName();

    public abstract String getCreateSql();

    public abstract String getKeyColumn();
}
