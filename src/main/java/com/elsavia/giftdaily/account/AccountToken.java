/*
 * Carries a signed-in account's token, identity and balance fields. It is built from a login or
 * bind-info response and passed between components as a Parcelable. The factory methods copy only
 * non-empty strings, leaving null, or the empty popInfo default, where the response had nothing.
 * writeToParcel and CREATOR must write and read the fields in exactly the same order.
 */
package com.elsavia.giftdaily.account;

import android.os.Parcel;
import android.os.Parcelable;

import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.giftdaily.login.response.LoginResponse;
import com.elsavia.giftdaily.personal.respone.UserBindInfoResopne;
import com.elsavia.giftdaily.personal.respone.UserInfoResponse;

public class AccountToken implements Parcelable {
    public String token;
    public int uid;
    public String nickname;
    public String nicknameGo;
    public String avatar;
    public String mobile;
    public boolean pwdStatus;
    public boolean nameStatus;
    public String email;

    public int creditTotal;
    public int creditWouldExpire;
    public int gold;

    public String popInfo = "";


    /**
     * Changes the given token in place and returns that same object; only the credit and gold
     * values are copied.
     */
    public static AccountToken applyUserInfo(AccountToken token, UserInfoResponse response) {
        token.creditTotal = response.creditTotal;
        token.creditWouldExpire = response.creditWouldExpire;
        token.gold = response.gold;
        return token;
    }

    public static AccountToken fromLoginResponse(LoginResponse response) {
        AccountToken token = new AccountToken();
        if (!StringUtils.isEmpty(response.token)) {
            token.token = response.token;
        }
        if (!StringUtils.isEmpty(response.avatar)) {
            token.avatar = response.avatar;
        }
        token.uid = response.uid;
        if (!StringUtils.isEmpty(response.nickname)) {
            token.nickname = response.nickname;
        }
        if (!StringUtils.isEmpty(response.popinfo)) {
            token.popInfo = response.popinfo;
        }
        if (!StringUtils.isEmpty(response.mobile)){
            token.mobile = response.mobile;
        }
        // Status flags are copied as they are, unlike the strings, which keep their default when
        // empty.
        token.pwdStatus = response.pwdstatus;
        token.nameStatus = response.namestatus;
        if (!StringUtils.isEmpty(response.email)){
            token.email = response.email;
        }
        if (!StringUtils.isEmpty(response.popinfo)) {
            token.popInfo = response.popinfo;
        }
        return token;
    }

    public static AccountToken fromUserBindInfo(UserBindInfoResopne resopne) {
        AccountToken token = new AccountToken();
        token.uid = resopne.uid;
        if (!StringUtils.isEmpty(resopne.mobile)) {
            token.mobile = resopne.mobile;
        }
        if (!StringUtils.isEmpty(resopne.username)) {
            // The bind response's username fills nickname, not nicknameGo.
            token.nickname = resopne.username;
        }
        // The password status arrives as text. parseBoolean yields true only for true in any
        // letter case, so null or other text gives false.
        token.pwdStatus = Boolean.parseBoolean(resopne.pwdstatus);
        token.nameStatus = resopne.namestatus;
        if (!StringUtils.isEmpty(resopne.email)) {
            token.email = resopne.email;
        }
        return token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // nicknameGo is not written, so a copy rebuilt from the parcel has it null.
        dest.writeInt(this.uid);
        dest.writeString(this.token);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeInt(this.creditTotal);
        dest.writeInt(this.creditWouldExpire);
        dest.writeInt(this.gold);
        dest.writeString(this.mobile);
        // Booleans travel as strings and are read back with Boolean.valueOf.
        dest.writeString(Boolean.toString(pwdStatus));
        dest.writeString(Boolean.toString(nameStatus));
        dest.writeString(this.email);
        dest.writeString(this.popInfo);
    }

    public static final Parcelable.Creator<AccountToken> CREATOR = new Parcelable.Creator<AccountToken>() {
        @Override
        public AccountToken createFromParcel(Parcel source) {
            AccountToken token = new AccountToken();
            token.uid = source.readInt();
            token.token = source.readString();
            token.nickname = source.readString();
            token.avatar = source.readString();
            token.creditTotal = source.readInt();
            token.creditWouldExpire = source.readInt();
            token.gold = source.readInt();
            token.mobile = source.readString();
            token.pwdStatus = Boolean.valueOf(source.readString());
            token.nameStatus = Boolean.valueOf(source.readString());
            token.email = source.readString();
            token.popInfo = source.readString();
            return token;
        }

        @Override
        public AccountToken[] newArray(int size) {
            return new AccountToken[size];
        }
    };
}
