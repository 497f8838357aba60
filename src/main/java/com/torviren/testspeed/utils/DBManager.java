/*
 * Process-wide holder of one DBHelper bound to the application context. init must run before
 * getInstance, which returns null until then.
 */
package com.torviren.testspeed.utils;

import android.content.Context;

/**
 * Holds the one DBHelper of the application.
 */
public class DBManager {
    private static DBManager mSelf;
    private final Context mContext;
    private final DBHelper mHelper;

    private DBManager(Context context) {
        mContext = context;
        mHelper = new DBHelper(context);
    }

    public static void init(Context context) {
        Context application = context.getApplicationContext();
        // Every caller is reduced to the same application context, so repeated init calls reuse
        // the existing helper instead of opening another.
        if (mSelf == null || mSelf.mContext != application) {
            mSelf = new DBManager(application);
        }
    }

    public static DBManager getInstance() {
        return mSelf;
    }

    public DBHelper getHelper() {
        return mHelper;
    }
}
