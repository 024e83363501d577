/*
 * Application start-up: xUtils is initialised first, then push messaging with debug logging off,
 * then the periodic patch fetch is started.
 */
package tw.solvetro.android.app;

import android.app.Application;

import org.xutils.x;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用程序入口
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // xUtils first: AppConfig, AppPrefs, ServiceRequest and DbDaoUtils read x.app()
        x.Ext.init(this);
        // 推送
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        // 补丁轮询，每3小时一次
        new PatchUpdateHandler().startPeriodicFetch(3);
    }
}
