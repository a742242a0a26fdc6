/*
 * Static helpers over the AppConfig key-value store for settings, one-shot values and caches,
 * using four encodings. On/off settings are kept as "0"/"1" strings, some with "0" meaning on.
 * User sort orders are Gson JSON lists of SortRecord, which the sort methods apply to freshly
 * loaded lists. Whole response objects are Java-serialized and Base64-encoded, and short string
 * lists are one "_"-joined string that reads back newest first. Getters fall back to a default for
 * a key never set, and most write and decode failures are printed or swallowed rather than thrown.
 */
package com.elsavia.giftdaily;

import android.text.TextUtils;

import android.util.Base64;
import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.giftdaily.game.response.PackageInfoResponse;
import com.elsavia.giftdaily.game.response.PackageListResponse;
import com.elsavia.giftdaily.get.response.GameExItemResponse;
import com.elsavia.giftdaily.get.response.GameRankResponse;
import com.elsavia.giftdaily.get.response.SortRecord;
import com.elsavia.giftdaily.home.response.BannerListResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class PrefsCache {

    /**
     * Any value other than 1 is stored as false.
     */
    public static void setAuditing(int isauditing) {
        AppConfig.put("isauditing", isauditing == 1);
    }

    public static boolean isAuditing() {
        // Defaults to false; the cast expects the Boolean written by setAuditing.
        return (Boolean) AppConfig.get("isauditing", false);
    }

    /**
     * sortGameExItems reads back the JSON written here; on a failure the earlier value stays
     * stored.
     */
    public static void saveExSort(List<SortRecord> resultList) {
        try {
            String json = new Gson().toJson(resultList);
            AppConfig.put("EX_SORT", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setYxkGameId(long yxkGameId) {
        AppConfig.put("yxk_game_id", yxkGameId);
    }

    // Returns the stored id once and resets it to 0
    public static long takeYxkGameId() {
        // 0 is both the unset default and the value left behind, so a second call returns 0 until
        // setYxkGameId runs again.
        long ret = (Long) AppConfig.get("yxk_game_id", 0L);
        setYxkGameId(0);
        return ret;
    }

    /**
     * Reorders the list in place by the positions saved under EX_SORT, matched on item id, then
     * flags only the last item to show the sort button. Example: saved {id 7, sort 0} and {id 3,
     * sort 1} with items 3, 5, 7 gives 3 and 7 sorts 1 and 0, item 5 sort 2, and final order 7, 3,
     * 5. With nothing saved the order is untouched and only the button flags change.
     */
    public static void sortGameExItems(List<GameExItemResponse> game_list) {
        try {
            List<GameExItemResponse> sortedList = new ArrayList<>();
            String pref = (String) AppConfig.get("EX_SORT", "");
            if (!TextUtils.isEmpty(pref)) {
                Type listType = new TypeToken<ArrayList<SortRecord>>() {
                }.getType();
                List scores = new Gson().fromJson(pref, listType);
                Collections.sort(scores, new Comparator<SortRecord>() {
                    @Override
                    public int compare(SortRecord o1, SortRecord o2) {
                        return o1.sort > o2.sort ? 1 : (o1.sort < o2.sort ? -1 : 0);
                    }
                });
                // Matched items move to sortedList and are removed through the iterator, so the
                // loop below sees only items with no saved position.
                for (Iterator<GameExItemResponse> iter = game_list.iterator(); iter.hasNext(); ) {
                    GameExItemResponse resp = iter.next();
                    for (int j = 0; j < scores.size(); ++j) {
                        if (((SortRecord) scores.get(j)).id == resp.getId()) {
                            resp.sort = ((SortRecord) scores.get(j)).sort;
                            sortedList.add(resp);
                            iter.remove();
                        }
                    }
                }
                // Items without a saved position go after the sorted ones
                for (int i = 0; i < game_list.size(); ++i) {
                    GameExItemResponse resp = game_list.get(i);
                    // sortedList grows with each add, so after two matched items the unmatched
                    // ones get 2, 4, 6 and so on; these rising values keep the unmatched items in
                    // their current order among themselves.
                    resp.sort = sortedList.size() + i;
                    sortedList.add(resp);
                }
                game_list.clear();
                game_list.addAll(sortedList);
                // Collections.sort is stable, so items with equal sort values keep their order
                // from sortedList.
                Collections.sort(game_list, new Comparator<GameExItemResponse>() {
                    @Override
                    public int compare(GameExItemResponse o1, GameExItemResponse o2) {
                        return o1.sort > o2.sort ? 1 : (o1.sort < o2.sort ? -1 : 0);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when the saved order could not be read or applied.
        for (int i = 0; i < game_list.size(); ++i) {
            game_list.get(i).isShowSortBtn = false;
        }
        if (game_list.size() > 0) {
            game_list.get(game_list.size() - 1).isShowSortBtn = true;
        }
    }

    /**
     * sortGameRanks reads this back and matches the records on topic_id rather than item id.
     */
    public static void saveRankSort(List<SortRecord> resultList) {
        try {
            String json = new Gson().toJson(resultList);
            AppConfig.put("RANK_SORT", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stored as "1" or "0"; isAutoPlay reads a key that was never set as "1", so auto play starts
     * on.
     */
    public static void setAutoPlay(boolean flag) {
        if (flag)
            AppConfig.put("auto_play", "1");
        else
            AppConfig.put("auto_play", "0");
    }

    public static boolean isAutoPlay() {
        return Integer.parseInt((String)AppConfig.get("auto_play", "1")) == 1;
    }

    // "0" means enabled
    public static void setWifiState(boolean state) {
        if (state)
            AppConfig.put("wifi", "0");
        else
            AppConfig.put("wifi", "1");
    }

    /**
     * An unset key reads as "0", so wifi-only is on by default.
     */
    public static boolean isWifiOnly() {
        return Integer.parseInt((String) AppConfig.get("wifi", "0")) == 0;
    }

    public static void setAppSecret(String secret) {
        AppConfig.put("app_secret", secret);
    }

    /**
     * Empty string when no secret was set.
     */
    public static String getAppSecret() {
        return (String) AppConfig.get("app_secret", "");
    }

    /**
     * Same steps as sortGameExItems, but the saved RANK_SORT records are matched against each
     * item's topic_id.
     */
    public static void sortGameRanks(List<GameRankResponse> game_list) {
        try {
            List<GameRankResponse> sortedList = new ArrayList<>();
            String pref = (String) AppConfig.get("RANK_SORT", "");
            if (!TextUtils.isEmpty(pref)) {
                Type listType = new TypeToken<ArrayList<SortRecord>>() {
                }.getType();
                List scores = new Gson().fromJson(pref, listType);
                Collections.sort(scores, new Comparator<SortRecord>() {
                    @Override
                    public int compare(SortRecord o1, SortRecord o2) {
                        return o1.sort > o2.sort ? 1 : (o1.sort < o2.sort ? -1 : 0);
                    }
                });
                for (Iterator<GameRankResponse> iter = game_list.iterator(); iter.hasNext(); ) {
                    GameRankResponse resp = iter.next();
                    for (int j = 0; j < scores.size(); ++j) {
                        if (((SortRecord) scores.get(j)).id == resp.topic_id) {
                            resp.sort = ((SortRecord) scores.get(j)).sort;
                            sortedList.add(resp);
                            iter.remove();
                        }
                    }
                }
                // Items without a saved position go after the sorted ones
                for (int i = 0; i < game_list.size(); ++i) {
                    GameRankResponse resp = game_list.get(i);
                    resp.sort = sortedList.size() + i;
                    sortedList.add(resp);
                }
                game_list.clear();
                game_list.addAll(sortedList);
                Collections.sort(game_list, new Comparator<GameRankResponse>() {
                    @Override
                    public int compare(GameRankResponse o1, GameRankResponse o2) {
                        return o1.sort > o2.sort ? 1 : (o1.sort < o2.sort ? -1 : 0);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < game_list.size(); ++i) {
            game_list.get(i).isShowSortBtn = false;
        }
        if (game_list.size() > 0) {
            game_list.get(game_list.size() - 1).isShowSortBtn = true;
        }
    }

    // "0" means enabled
    public static void setPushState(boolean isOn) {
        if (isOn)
            AppConfig.put("push_state", "0");
        else
            AppConfig.put("push_state", "1");
    }

    /**
     * An unset key reads as "0", so push is on by default.
     */
    public static boolean isPushEnabled() {
        return Integer.parseInt((String) AppConfig.get("push_state", "0")) == 0;
    }

    /**
     * The response and everything it references must be Serializable; otherwise the IOException is
     * printed and nothing is stored. Flag 0 is Base64.DEFAULT, and the readers below decode with
     * the same flag.
     */
    public static void saveBannerList(BannerListResponse response) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(response);
            oos.close();
            String str = Base64.encodeToString(bos.toByteArray(), 0);
            AppConfig.put("ad-cache", str);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * getPackageList reads this back and casts it to PackageListResponse.
     */
    public static void savePackageList(PackageListResponse response) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(response);
            oos.close();
            String str = Base64.encodeToString(bos.toByteArray(), 0);
            AppConfig.put("PACKAGE_LIST_CACHE", str);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * getIgnoreUpdateList reads this back.
     */
    public static void saveIgnoreUpdateList(List<String> responseList) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(responseList);
            oos.close();
            String str = Base64.encodeToString(bos.toByteArray(), 0);
            AppConfig.put("IGNOREUPDATE_LIST_CACHE", str);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passing false leaves the stored value as it was, so this call can only turn the flag on.
     */
    public static void setClearFlag(boolean clear) {
        if (clear) {
            AppConfig.put("clear", "1");
        }
    }

    public static boolean isClearFlagSet() {
        // An unset key reads as "0", which gives false.
        int clear = Integer.parseInt((String) AppConfig.get("clear", "0"));
        return clear != 0;
    }


    /**
     * Stores an empty string instead of removing the key; readers that test for empty treat it
     * like an unset key.
     */
    public static void clearValue(String key) {
        AppConfig.put(key, "");
    }

    public static void saveInt(String key, int value) {
        AppConfig.put(key, value);
    }

    /**
     * Expects an Integer stored by saveInt; 0 when the key is absent.
     */
    public static int getInt(String key) {
        return (Integer) AppConfig.get(key, 0);
    }

    /**
     * Returns the cached game list sorted ascending by hot_score, lowest first. Returns null when
     * nothing is cached or the cache cannot be decoded.
     */
    public static List<PackageInfoResponse> getPackageList() {
        String cache = (String) AppConfig.get("PACKAGE_LIST_CACHE", "");
        List<PackageInfoResponse> responses = null;
        if (!TextUtils.isEmpty(cache)) {
            try {
                ByteArrayInputStream bis = new ByteArrayInputStream(Base64.decode(cache, 0));
                ObjectInputStream ois = new ObjectInputStream(bis);
                PackageListResponse infos = (PackageListResponse) ois.readObject();
                Collections.sort(infos.game_list, new Comparator<PackageInfoResponse>() {
                    @Override
                    public int compare(PackageInfoResponse o1, PackageInfoResponse o2) {

                        return o1.hot_score > o2.hot_score ? 1 : (o1.hot_score < o2.hot_score ? -1 : 0);
                    }
                });
                responses = infos.game_list;
            } catch (IOException | ClassNotFoundException e) {
            } catch (Exception e) {
            }
        }
        return responses;
    }

    /**
     * Never returns null: an empty cache or any decoding failure yields a new empty list.
     */
    public static List<String> getIgnoreUpdateList() {
        String cache = (String) AppConfig.get("IGNOREUPDATE_LIST_CACHE", "");
        List<String> responses = null;
        if (TextUtils.isEmpty(cache)) {
            responses = new ArrayList<String>();
        } else {
            try {
                ByteArrayInputStream bis = new ByteArrayInputStream(Base64.decode(cache, 0));
                ObjectInputStream ois = new ObjectInputStream(bis);
                responses = (List<String>) ois.readObject();
            } catch (IOException e) {
                responses = new ArrayList<String>();
            } catch (ClassNotFoundException e) {
                responses = new ArrayList<String>();
            } catch (Exception e) {
                responses = new ArrayList<String>();
            }
        }
        return responses;
    }

    /**
     * Rebuilds the stored string without the first entry, in read order, that equals value, and
     * returns whether value was present. Walking the reversed list backwards restores stored
     * order, and each kept entry is followed by "_". Example: removing "b" from stored "a_b_c"
     * writes "a_c_", which reads back as c, a because split drops the trailing empty part.
     * Removing the only entry writes "", which reads back as null.
     */
    public static boolean removeFromStoredList(String key, String value) {
        boolean result = false;
        StringBuilder sb = new StringBuilder();
        List<String> list = getStoredList(key);
        if (list != null && list.contains(value)) {
            result = true;
            for (int i = list.size() - 1; i >= 0; --i) {
                if (i != list.indexOf(value)) {
                    if (i < list.size())
                        sb.append(list.get(i) + "_");
                    else
                        sb.append(list.get(i));
                }
            }
            AppConfig.put(key, sb.toString());
        }
        return result;
    }

    // Keeps at most 9 entries; the given value is moved to the end
    public static void addToStoredList(String key, String value) {
        // getStoredList returns newest first, so reversing gives stored order, oldest first. At
        // nine or more entries the oldest is dropped, the rest are rejoined without any copy of
        // value, and value is appended last. Example: stored "a_b_c" plus "b" becomes "a_c_b".
        List<String> list = getStoredList(key);
        StringBuilder sb = new StringBuilder();
        // Null means the key is empty or unset, so value becomes the only entry.
        if (list == null) {
            sb.append(value);
            AppConfig.put(key, sb.toString());
        } else {
            Collections.reverse(list);
            List<String> validList = list.size() >= 9 ? list.subList(1, list.size()) : list;
            for (String v : validList) {
                if (!v.equals(value)) {
                    sb.append(v + "_");
                }
            }
            sb.append(value);
            AppConfig.put(key, sb.toString());
        }
    }

    // Reads a "_"-separated value and returns its parts in reverse order, or null if empty
    public static List<String> getStoredList(String key) {
        // A value containing "_" reads back as several entries, so entries must not contain it.
        String value = String.valueOf(AppConfig.get(key, ""));
        List<String> result = null;
        if (!(StringUtils.isEmpty(value))) {
            String[] fills = value.split("_");
            result = new ArrayList<String>();
            for (String fill : fills) {
                result.add(fill);
            }
            // Reversing puts the most recently appended entry first.
            Collections.reverse(result);
        }
        return result;
    }
}
