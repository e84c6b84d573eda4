/*
 * Sets up process-wide services once in onCreate and exposes two of them statically: the
 * application context and a greenDAO session over the database opened by initDaoSession. onCreate
 * stores the context first, then initializes Stetho, the database session, ApiClient, ToastUtils
 * and the interstitial ad manager. Last, it silences Logger by setting its level to NONE. Both
 * static getters return null until onCreate has run.
 */
package com.vallaria.babysong;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.facebook.stetho.Stetho;
import com.vallaria.babysong.data.network.api.client.ApiClient;
import com.vallaria.babysong.util.ToastUtils;
import com.vallaria.babysong.greendao.DaoMaster;
import com.vallaria.babysong.greendao.DaoSession;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;

public class App extends Application {
    @SuppressLint("StaticFieldLeak")
    private static Context context;
    private static DaoSession daoSession;


    public static Context getContext() {
        return context;
    }

    private void initDaoSession() {
        SQLiteOpenHelper helper = new DaoMaster.DevOpenHelper(getApplicationContext(), "tv-db", null);
        daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();

        Stetho.initialize(Stetho.newInitializerBuilder(this)
                .enableDumpapp(Stetho.defaultDumperPluginsProvider(this))
                .enableWebKitInspector(Stetho.defaultInspectorModulesProvider(this))
                .build());//stetho  chrome://inspect/#devices
        // Must run before any getDaoSession caller, for example FavorAudioActivity, which reads
        // getAudioDao() from the session.
        initDaoSession();
        ApiClient.init();
        ToastUtils.init(this);
        InterstitialAdManager.getInstance().init(this);

        Logger.init("LogTAG").logLevel(LogLevel.NONE);
    }
}
