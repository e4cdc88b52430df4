/*
 * Holds the current account in memory and mirrors it to a private SharedPreferences file as Gson
 * JSON. The singleton restores any saved account when it is first created. setUser replaces both
 * copies. The getters read the in-memory account and return null for every field while nobody is
 * logged in. DataManager reads getToken() on each request.
 */
package com.beltavo.zhyl.staff.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.beltavo.zhyl.staff.MyApplication;
import com.beltavo.zhyl.staff.data.model.PersonInfoData;
import com.google.gson.Gson;

/**
 * The logged-in account. It is kept in SharedPreferences as JSON, so it survives a restart.
 * setUser(null) logs out.
 */
public class UserManager {
    private static final String PREFS_NAME = "User";
    private static final String KEY_ACCOUNT = "account";
    private static UserManager instance;
    private final Context mContext;
    private final Gson gson = new Gson();
    private Account mAccount;

    public static class Account {
        public PersonInfoData info;

        public Account(PersonInfoData info) {
            this.info = info;
        }
    }

    /**
     * Needs MyApplication to exist, since its context is used for the preferences.
     */
    public static synchronized UserManager get() {
        if (instance == null) {
            instance = new UserManager(MyApplication.get());
        }
        return instance;
    }

    private UserManager(Context context) {
        mContext = context;
        // A saved account is parsed back only here; after that, memory changes only through
        // setUser.
        String json = getPrefs().getString(KEY_ACCOUNT, null);
        if (json != null) {
            mAccount = gson.fromJson(json, Account.class);
        }
    }

    private SharedPreferences getPrefs() {
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setUser(Account account) {
        mAccount = account;
        if (account == null) {
            // apply() writes asynchronously, but mAccount is already updated, so reads in this
            // process see the change at once.
            getPrefs().edit().remove(KEY_ACCOUNT).apply();
        } else {
            getPrefs().edit().putString(KEY_ACCOUNT, gson.toJson(account)).apply();
        }
    }

    private PersonInfoData getInfo() {
        return mAccount == null ? null : mAccount.info;
    }

    public String getToken() {
        return getInfo() == null ? null : getInfo().token;
    }

    public String getPhone() {
        return getInfo() == null ? null : getInfo().phone;
    }

    public String getAvatarUrl() {
        return getInfo() == null ? null : getInfo().avatar_url;
    }

    /**
     * The app's versionName.
     */
    public String getVersion() {
        // Returns an empty string if the package lookup fails.
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
