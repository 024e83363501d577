/*
 * Holds app-wide constants and storage paths, all fixed once when the class is first loaded. The
 * two chat credentials are read from string resources through the xUtils application context, so x
 * must be set up with the application before this class is first touched. Otherwise static
 * initialisation fails and the class cannot be used. Each directory getter creates its folder
 * under external storage if it is missing, then returns the path with a trailing slash, ready for
 * a file name to be appended.
 */
package tw.solvetro.android.app;

import android.os.Environment;

import fl.cust.android.R;

import java.io.File;

import org.xutils.x;

/**
 * 应用程序配置类
 */

public class AppConfig {

    public static final int CodeOne = 1;

    public static final int CodeTwo = 2;

    public static final int CodeThree = 3;

    public static final int CodeFour = 4;

    public static final int CodeFive = 5;

    public static final int CodeSix = 6;

    public static final int CodeSeven = 7;

    /**
     * No unit is attached here; callers decide how to interpret the value 10.
     */
    private static final long TIMEOUT = 10;

    public static long getTimeout() {
        return TIMEOUT;
    }

    /**
     * Read during class loading, so if x.app() has not been set yet this line throws and the whole
     * class fails to initialise.
     */
    private static final String WChatAppId = x.app().getApplicationContext().getString(R.string.WChatAPPID);

    public static String getWChatAppId() {
        return WChatAppId;
    }

    private static final String WChatAppSecret = x.app().getApplicationContext().getString(R.string.WChatAppSecret);

    public static String getWChatAppSecret() {
        return WChatAppSecret;
    }

    /**
     * 系统的根目录 SD
     */
    private static final String rootDir = Environment.getExternalStorageDirectory() + "/TwCust/";
    /**
     * 系统的文件目录 SD
     */
    private static final String fileDir = rootDir + "File/";
    /**
     * 系统的缓存目录 SD
     */
    private static final String cacheDir = rootDir + "Cache/";
    /**
     * 系统的补丁目录 SD
     */
    private static final String patchDir = rootDir + "Apatch/";
    /**
     * 系统的数据库缓存目录 SD
     */
    private static final String databaseDir = rootDir + "Database/";

    /**
     * 获取缓存目录 Cache/
     */
    public static String getCacheDir() {
        // mkdirs also creates missing parents, so Cache/ can be requested before getRootDir has
        // ever run, and TwCust/ is created along the way.
        File file = new File(cacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }

        return cacheDir;
    }

    public static String getDatabaseDir() {
        File file = new File(databaseDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return databaseDir;
    }

    /**
     * 获取根目录 TwCust/
     */
    public static String getRootDir() {
        // Only TwCust/ itself is created here; each subfolder is made by its own getter when first
        // requested.
        File file = new File(rootDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return rootDir;
    }

    /**
     * 获取补丁包目录 Apatch/
     */
    public static String getPatchDir() {
        File file = new File(patchDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return patchDir;
    }

    /**
     * 获取文件目录 File/
     */
    public static String getFileDir() {
        File file = new File(fileDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return fileDir;
    }
}
