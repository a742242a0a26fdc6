/*
 * Persists account fields in the private SharedPreferences file account_pref, one key per field,
 * and rebuilds an AccountToken from them. Every writer uses commit, so the write finishes before
 * the method returns. Booleans are stored as strings and parsed back. loadToken treats a missing
 * or empty account_token as no saved account.
 */
package com.elsavia.giftdaily.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.bd.aide.lib.util.StringUtils;

public class AccountStorage {

    /**
     * Load account from disk storage
     */
    public static AccountToken loadToken(Context context) {
        SharedPreferences pref = context.getSharedPreferences("account_pref", Context.MODE_PRIVATE);
        String token = pref.getString("account_token", null);
        // Only a non-empty stored token yields an account; otherwise null is returned whatever the
        // other keys hold.
        if (!TextUtils.isEmpty(token)) {
            int uid = pref.getInt("account_uid", 0);
            String nickname = pref.getString("account_nickname", null);
            String nickname_go = pref.getString("account_nickname_go", null);
            String avatar = pref.getString("account_avatar", null);
            String popinfo = pref.getString("account_popinfo", null);
            AccountToken data = new AccountToken();
            data.uid = uid;
            data.token = token;
            data.nickname = nickname;
            data.nicknameGo = nickname_go;
            data.avatar = avatar;
            // Numeric fields read as 0 when their key is absent.
            data.creditTotal = pref.getInt("account_credit_total", 0);
            data.creditWouldExpire = pref.getInt("account_credit_would_expire", 0);
            data.gold = pref.getInt("account_gold", 0);
            data.mobile = pref.getString("account_mobile", "");
            // Missing flags default to "true". Boolean.valueOf gives true only for the text true
            // in any letter case, so any other stored text reads as false.
            data.pwdStatus = Boolean.valueOf(pref.getString("account_pwdstatus", "true"));
            data.nameStatus = Boolean.valueOf(pref.getString("account_namestatus", "true"));
            data.popInfo = popinfo;
            return data;
        }
        return null;
    }

    public static void saveToken(Context context, AccountToken token) {
        SharedPreferences pref = context.getSharedPreferences("account_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("account_uid", token.uid);
        editor.putString("account_token", token.token);
        editor.putString("account_nickname", token.nickname);
        editor.putString("account_nickname_go", token.nicknameGo);
        editor.putString("account_avatar", token.avatar);
        editor.putInt("account_credit_total", token.creditTotal);
        editor.putInt("account_credit_would_expire", token.creditWouldExpire);
        editor.putInt("account_gold", token.gold);
        editor.putString("account_mobile", token.mobile);
        editor.putString("account_pwdstatus", Boolean.toString(token.pwdStatus));
        editor.putString("account_namestatus", Boolean.toString(token.nameStatus));
        // An empty popInfo is not written, so the value stored earlier stays in place.
        if (!StringUtils.isEmpty(token.popInfo)){
            editor.putString("account_popinfo", token.popInfo);
        }
        editor.commit();
    }

    public static void saveMood(Context context, String mood){
        SharedPreferences pref = context.getSharedPreferences("account_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("account_mood", mood);
        editor.commit();
    }

    public static void saveForceNickname(Context context, boolean force) {
        SharedPreferences pref = context.getSharedPreferences("account_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("account_force_nickname_go", force);
        editor.commit();
    }

    public static void clearToken(Context context) {
        SharedPreferences pref = context.getSharedPreferences("account_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Removes the token, uid, most profile keys and the mood. account_nickname_go,
        // account_avatar, account_namestatus and account_force_nickname_go are kept. loadToken
        // still returns null afterwards because account_token is gone.
        editor.remove("account_token");
        editor.remove("account_uid");
        editor.remove("account_nickname");
        editor.remove("account_credit_total");
        editor.remove("account_credit_would_expire");
        editor.remove("account_gold");
        editor.remove("account_popinfo");
        editor.remove("account_mobile");
        editor.remove("account_pwdstatus");
        editor.remove("account_mood");
        editor.commit();
    }

    /**
     * Overwrites only the uid, go nickname, mobile and the two status flags, leaving the token,
     * credits and the rest as stored.
     */
    public static void updateAccount(Context context, AccountToken token){
        SharedPreferences pref = context.getSharedPreferences("account_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("account_uid", token.uid);
        editor.putString("account_nickname_go", token.nicknameGo);
        editor.putString("account_mobile", token.mobile);
        editor.putString("account_pwdstatus", Boolean.toString(token.pwdStatus));
        editor.putString("account_namestatus", Boolean.toString(token.nameStatus));
        editor.commit();
    }

    public static void saveNicknameGo(Context context, String nicknameGo) {
        SharedPreferences pref = context.getSharedPreferences("account_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("account_nickname_go", nicknameGo);
        editor.commit();
    }

    public static String loadMood(Context context){
        SharedPreferences pref = context.getSharedPreferences("account_pref", Context.MODE_PRIVATE);
        // Returns an empty string when no mood has been saved; loadNicknameGo below does the same
        // for the nickname.
        return pref.getString("account_mood", "");
    }

    public static String loadNicknameGo(Context context){
        SharedPreferences pref = context.getSharedPreferences("account_pref", Context.MODE_PRIVATE);
        return pref.getString("account_nickname_go", "");
    }
}
