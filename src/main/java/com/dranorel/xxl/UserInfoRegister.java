/*
 * Copies four ids from CommonUtils into the private "user_info" preferences once per install.
 * register returns early once "pid" is stored, so later calls keep the first values.
 */
package com.dranorel.xxl;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Records this install's user info, the ids from the manifest, the first time the game starts.
 */
public class UserInfoRegister {
    private static final String PREFS_NAME = "user_info";

    private Context context;

    public UserInfoRegister(Context context) {
        this.context = context;
    }

    public void register() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Only "pid" is checked. When it exists, no key is written, even if another key was
        // changed or removed since.
        if (prefs.contains("pid")) {
            return;
        }
        // All four keys go in one editor, so a single apply writes them together.
        prefs.edit()
                .putString("pid", CommonUtils.getPid(context))
                .putString("cid", CommonUtils.getCid(context))
                .putString("appid", CommonUtils.getAppid(context))
                .putString("skyChannelId", CommonUtils.getSkyChannelId(context))
                .apply();
    }
}
