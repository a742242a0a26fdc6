/*
 * Schema of the loadrecommend table. It holds one row per recommendation ad, with a unique ggid,
 * content and ping URLs, and a start and end time.
 */
package com.elsavia.giftdaily.database;

public class LoadRecommendTable extends BaseTable {
    public final static String GGID = "ggid";

    public final static String SUBJECT = "subject";

    public final static String IMG = "img";

    public final static String STAT = "stat";

    public final static String URL = "url";

    /**
     * LoadRecommendDao reads this back with getLong and compares it against currentTimeMillis.
     */
    public final static String STARTIME = "startime";

    public final static String ENDTIME = "endtime";

    public final static String PINURL = "pinurl";

    public final static String CLICKPINGURL = "clickpingurl";

    @Override
    public String getTableName() {
        return "loadrecommend";
    }

    @Override
    public String getCreateSql() {
        StringBuffer sb = new StringBuffer();
        // _id autoincrements here, unlike downloadinfo, while UNIQUE(ggid) stops two rows from
        // sharing an ad id.
        sb.append("CREATE TABLE IF NOT EXISTS ").append(getTableName()).append("(").append(_ID)
          .append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
          .append(GGID).append(" INTEGER,")
          .append(SUBJECT).append(" TEXT,")
          .append(IMG).append(" TEXT,")
          .append(STAT).append(" INTEGER,")
          .append(URL).append(" TEXT,")
          .append(STARTIME).append(" LONG,")
          .append(ENDTIME).append(" LONG,")
          .append(PINURL).append(" TEXT,")
          .append(CLICKPINGURL).append(" TEXT,")
          .append(" UNIQUE(").append(GGID).append(")")
          .append(")");
        return sb.toString();
    }

    @Override
    public String getKeyColumn() {
        // The key column is ggid rather than _id, so buildUri paths end in the ad id.
        return GGID;
    }
}
