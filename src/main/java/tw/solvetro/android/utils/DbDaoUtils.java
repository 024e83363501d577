/*
 * Central access to the app's local xUtils database, tw_solvetro.db, through one lazily created
 * instance. Most tables hold a single row: each update or save method deletes every row of its
 * bean's table and then saves the new bean, and each get method returns the first row or null.
 * Search history differs, appending rows and reading back the 20 newest by time. Database errors
 * are caught and printed, so callers get null or an unchanged table instead of an exception.
 */
package tw.solvetro.android.utils;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.PermissionBean;
import tw.solvetro.android.bean.QQTokenBean;
import tw.solvetro.android.bean.SearchHistoryBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.bean.WxTokenBean;

public class DbDaoUtils {

    /**
     * volatile so the double-checked creation in getInstance hands other threads a fully built
     * object.
     */
    private static volatile DbDaoUtils instance = null;

    private static final Object lock = new Object();

    private DbDaoUtils() {
    };

    public static DbDaoUtils getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DbDaoUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Raising this makes xUtils run onUpgrade on devices whose database file has an older version.
     */
    private static int DBVersion = 4;

    /**
     * Built once per DbDaoUtils instance and handed to x.getDb on every operation.
     */
    private DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
            .setDbName("tw_solvetro.db").setAllowTransaction(true).setDbVersion(DBVersion)
            .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                @Override
                public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                    try {
                        db.addColumn(BindCommunityBean.class,"CustName");
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            })
            .setDbOpenListener(new DbManager.DbOpenListener() {
                // Write-ahead logging lets reads go on while a write is in progress.
                @Override
                public void onDbOpened(DbManager db) {
                    // 开启WAL
                    db.getDatabase().enableWriteAheadLogging();
                }
            });

    public DbManager getDB() {
        return x.getDb(daoConfig);
    }

    /**
     * delete and save are separate calls, so if save throws after delete succeeded the table stays
     * empty and the error is only printed.
     */
    public void updateCommunity(CommunityBean bean) {
        try {
            getDB().delete(CommunityBean.class);
            getDB().save(bean);
        }
        catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored user, or null when none is saved or the query throws.
     */
    public UserBean getUser() {
        UserBean bean = null;
        try {
            bean = getDB().findFirst(UserBean.class);
        }
        catch (DbException e) {
            e.printStackTrace();
        }
        return bean;
    }

    public void updateUserInfo(UserBean userBean) {
        try {
            getDB().delete(UserBean.class);
            getDB().save(userBean);
        }
        catch (DbException e) {
            e.printStackTrace();
        }
    }
    public CommunityBean getCommunity() {
        CommunityBean bean = null;
        try {
            bean = getDB().findFirst(CommunityBean.class);
        }
        catch (DbException e) {
            e.printStackTrace();
        }
        return bean;
    }

    public void updateQQToken(QQTokenBean bean) {
        try {
            getDB().delete(QQTokenBean.class);
            getDB().save(bean);
        }
        catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void updateWxTokenBean(WxTokenBean bean) {
        try {
            getDB().delete(WxTokenBean.class);
            getDB().save(bean);
        }
        catch (DbException e) {
            e.printStackTrace();
        }
    }

    public WxTokenBean getWxToken() {
        WxTokenBean wxTokenBean = null;
        try {
            wxTokenBean = getDB().findFirst(WxTokenBean.class);
        }
        catch (DbException e) {
            e.printStackTrace();
        }
        return wxTokenBean;
    }

    /**
     * After this getUser returns null until updateUserInfo saves a new user.
     */
    public void delUser() {
        try {
            getDB().delete(UserBean.class);
        }
        catch (DbException e) {
            e.printStackTrace();
        }
    }

    public PermissionBean getPermission() {
        PermissionBean bean = null;
        try {
            bean = getDB().findFirst(PermissionBean.class);
        }
        catch (DbException e) {
            e.printStackTrace();
        }
        return bean;
    }

    public void savePermission(PermissionBean bean) {
        try {
            getDB().delete(PermissionBean.class);
            getDB().save(bean);
        }
        catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 按时间倒序取最近20条搜索记录
     */
    public List<SearchHistoryBean> getSearchHistory() {
        // Returns null when the query throws.
        List<SearchHistoryBean> list = null;
        try
        {list = getDB().selector(SearchHistoryBean.class).orderBy("time",true).limit(20).findAll();
        }catch(DbException e){e.printStackTrace();}
        return list;
    }

    public void updateSearchHistory(SearchHistoryBean bean) {
        try {
            // Appends without removing older rows or duplicates, so the table keeps growing; only
            // getSearchHistory caps what is read at 20.
            getDB().save(bean);
        }catch(DbException e)
        {
            e.printStackTrace();
        }
    }

    public void cleanSearchHistory() {
        try {
            getDB().delete(SearchHistoryBean.class);
        }catch(DbException e) {
            e.printStackTrace();
        }
    }


}
