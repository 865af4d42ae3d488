package com.teltedor.zqbang.db;

import android.content.Context;

/**
 * Holds the session of the local push message database; init runs once at app start.
 */
public class PushMessageDbManager {

    private static final PushMessageDbManager INSTANCE = new PushMessageDbManager();

    private DaoSession daoSession;

    public static PushMessageDbManager getInstance() {
        return INSTANCE;
    }

    /**
     * Must run before getDaoSession, which returns null until then. Calling init again replaces
     * the session with a new one.
     */
    public void init(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "push_message.db");
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
