/*
 * Holds the signed-in account for the whole app as a lazily created singleton, restoring the token
 * from AccountStorage on first access. login and logout keep memory, disk, the push alias and
 * listeners in step. login stores the token, adds a push alias for its uid, broadcasts an account
 * update and persists the token. logout removes the alias, clears the token, broadcasts a logout
 * and wipes storage. The other methods read or write single values through AccountStorage, and a
 * pending URL is held for one-time pickup.
 */
package com.elsavia.giftdaily.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.giftdaily.AppContext;
import com.elsavia.giftdaily.forum.response.ExamInfo;
import com.elsavia.giftdaily.personal.respone.UserInfoResponse;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

public class AccountManager {
    private static AccountManager instance;
    private AccountToken token;
    private String pendingUrl;
    private ExamInfo examInfo;

    private boolean enabled = false;

    /**
     * Synchronized, so concurrent first calls create and restore only one instance.
     */
    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();

            // Restore the saved token on first access
            instance.token = AccountStorage.loadToken(AppContext.getInstance());
        }
        return instance;
    }

    private void broadcastAccountUpdate(Context context, AccountToken token) {
        // The broadcast is limited to this app's package and carries only the code extra: 2 for an
        // update, while logout sends 1 on the same action.
        Intent intent = new Intent("com.elsavia.giftdaily.intent.account");
        intent.setPackage(context.getPackageName());
        intent.putExtra("code", 2);
        context.sendBroadcast(intent);
    }

    private void broadcastAccountLogout(Context context) {
        Intent intent = new Intent("com.elsavia.giftdaily.intent.account");
        intent.setPackage(context.getPackageName());
        intent.putExtra("code", 1);
        context.sendBroadcast(intent);
    }

    private void setTokenInternal(AccountToken token) {
        this.token = token;
    }

    public void addPushAlias(final int uid){
        // The push registration runs on its own thread; failures are only printed, and the
        // callback ignores the result.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    PushAgent mPushAgent = PushAgent.getInstance(AppContext.getInstance());
                    mPushAgent.addAlias(String.valueOf(uid), "giftdaily", new UTrack.ICallBack() {
                        @Override
                        public void onMessage(boolean isSuccess, String message) {
                        }

                    });
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void logout(Context context) {
        // Must come before the token is cleared, because removePushAlias reads the current token.
        removePushAlias();
        setTokenInternal(null);
        broadcastAccountLogout(context);
        AccountStorage.clearToken(context);
    }

    public void saveToken(AccountToken token) {
        // Null tokens are ignored; otherwise the token replaces the in-memory one and is written
        // to storage.
        if (token != null && token.uid == token.uid) {
            this.token = token;
            AccountStorage.saveToken(AppContext.getInstance(), token);
        }
    }

    public void setExamInfo(ExamInfo info){
        this.examInfo = info;
    }

    public void updateUserInfo(UserInfoResponse response) {
        if (token != null) {
            // Credit and gold fields are copied into the current token object itself, which is
            // then persisted.
            saveToken(AccountToken.applyUserInfo(token, response));
        }
    }

    public void setPendingUrl(String pendingUrl) {
        this.pendingUrl = pendingUrl;
    }

    public void setForceNickname(boolean forceNickname) {
        AccountStorage.saveForceNickname(AppContext.getInstance(), forceNickname);
    }

    public AccountLoginLauncher createLoginLauncher() {
        return new AccountLoginLauncher();
    }

    public void login(AccountToken token) {
        this.token = token;

        addPushAlias(token.uid);
        broadcastAccountUpdate(AppContext.getInstance(), token);
        AccountStorage.saveToken(AppContext.getInstance(), token);
    }

    public void saveNickname(UserInfoResponse response) {
        if (!StringUtils.isEmpty(response.username)) {
            // The server username is saved as the go nickname, which getNickname later reads; an
            // empty name leaves the stored value untouched.
            AccountStorage.saveNicknameGo(AppContext.getInstance(), response.username);
        }
    }

    public void saveMood(String mood) {
        if (!StringUtils.isEmpty(mood)) {
            AccountStorage.saveMood(AppContext.getInstance(), mood);
        }
    }

    public String consumePendingUrl() {
        // One-shot: a second call returns null until setPendingUrl runs again.
        String url = pendingUrl;
        pendingUrl = null;
        return url;
    }

    public boolean isLoggedIn() {
        // A token object whose token string is empty still counts as logged out.
        return this.token != null && !TextUtils.isEmpty(token.token);
    }

    public String getToken() {
        // With no token this returns an empty string; getUid likewise returns 0.
        return token != null ? token.token : "";
    }

    public int getUid() {
        return token != null ? token.uid : 0;
    }

    public AccountToken getAccountToken(){
        return token != null ? token : null;
    }

    public String getNickname(){
        return AccountStorage.loadNicknameGo(AppContext.getInstance());
    }

    public String getMood(){
        return AccountStorage.loadMood(AppContext.getInstance());
    }

    public void removePushAlias(){
        // Capture the token now; logout clears it before the thread runs
        final AccountToken current = token;
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    PushAgent mPushAgent = PushAgent.getInstance(AppContext.getInstance());
                    mPushAgent.deleteAlias(String.valueOf(current.uid), "giftdaily", new UTrack.ICallBack() {
                        @Override
                        public void onMessage(boolean isSuccess, String message) {
                        }

                    });
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public ExamInfo getExamInfo(){
        return examInfo;
    }
}
