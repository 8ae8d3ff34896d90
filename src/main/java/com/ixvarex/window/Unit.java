/*
 * Static helpers shared across the SDK: asset file names, server address and path constants, a
 * lazily created thread pool, a user id, and bitmap loaders. The constructor stores an application
 * context in a static field. isInstall and getImageFromAssetsFile read that field, so a Unit must
 * be constructed before they are called, or they fail on a null context. getBitmapFromUrl blocks
 * on network I/O and returns null on any failure.
 */
package com.ixvarex.window;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SDK共用单元
 */

public class Unit {

    /**
     * Asset file names opened by getImageFromAssetsFile.
     */
    public static final String CLOSEBUTTON = "dgclose.png";
    public static final String QIUZHENXIANG = "dgqiuzhengxiang.jpg";
    public static final String SELECTEDDRAWABLE = "dgp2.png";
    public static final String NORMALDRAWABLE = "dgp1.png";
    public static final String LOGO1 = "dglogo1.png";
    public static final String YUAN = "qqnbg.png";

    /**
     * Base address; the path constants below, each ending in "?", are appended with a query string
     * after them.
     */
    public static final String QM_GRID_SERVICE_URL = "http://www.sdkhost.example/api/sdk/cloud";// 应用墙九宫格服务地址
    public static final String QM_GRID_DISPLAY_PATH = "/stat/displayed?";// 上报展示地址
    public static final String QM_GRID_GET_AD_PATH = "/get?";//获取广告
    public static final String QM_GRID_LAYER_ICON_PATH = "/configure?";// float layer icons
    public static final String QM_GRID_CLICK_PATH = "/stat/clicked?";// 上报点击地址
    public static final String QM_DOWNSUCCESS_ANNOUNCE_PATH = "/stat/downloaded?";// 上报下载完成地址
    public static final String QM_INSTALLED_ANNOUNCE_PATH = "/stat/installed?";// 上报安装完成地址
    public static final String QM_ACT_ANNOUNCE_PATH = "/stat/actived?";// 上报激活地址

    /**
     * Empty until setUserId replaces it.
     */
    public static String Qm_User_Id_Zdy = "";// 默认用户id
    private static ExecutorService threadPool = null;
    /**
     * Read once when the class loads.
     */
    public static final int THIS_SDK = Build.VERSION.SDK_INT;
    public static final String QM_ZDY_AD_PATH = "http://exp.sdkhost.example/api/sdk/cloud";// 自定义广告服务地址
    public static final String QM_ZDY_GET_AD_PATH = "/get?";//获取自定义广告
    /**
     * One context shared by every caller; constructing another Unit replaces it.
     */
    private static Context mContext;

    public Unit(Context context) {
        // Keeps the application context rather than the passed Context itself in the static field.
        mContext = context.getApplicationContext();
    }

    /**
     * getThreadPoolInstance
     *
     * @return
     */
    public static synchronized ExecutorService getThreadPoolInstance() {

        // The method is synchronized, so concurrent first calls create a single pool. A cached
        // pool starts threads as tasks need them and reuses idle ones.
        if (threadPool == null) {
            threadPool = Executors.newCachedThreadPool();
        }
        return threadPool;
    }

    public static void setUserId(String mUserId) {
        Qm_User_Id_Zdy = mUserId;
    }

    /**
     * 判断是否安装了app
     *
     * @param packageName
     * @return true 安装了 false没安装
     */

    public static boolean isInstall(String packageName) {
        PackageInfo packageInfo = null;
        try {
            // Flags of 0 only check that the package exists. NameNotFoundException means it is not
            // installed, which gives false.
            packageInfo = mContext.getPackageManager().getPackageInfo(packageName,
                    0);

        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;

        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * getImageFromAssetsFile
     *
     * @param fileName
     * @return
     */
    public static Bitmap getImageFromAssetsFile(String fileName) {
        Bitmap image = null;
        AssetManager am = mContext.getAssets();
        try {
            // A missing asset throws IOException, which is logged, and null is returned. A stream
            // that cannot be decoded also yields null.
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return image;
    }

    /**
     * getBitmapFromUrl
     *
     * @param url
     * @return
     */
    public static Bitmap getBitmapFromUrl(String url) {
        Bitmap bitmap = null;
        try {
            URL imgUrl = new URL(url);
            URLConnection conn = imgUrl.openConnection();
            // Timeouts are in milliseconds: 5 s to connect and 10 s to read.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            // Every exception is caught and logged, including a failed cast of the content, so
            // callers get null instead of an exception.
            InputStream is = (InputStream) conn.getContent();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

}
