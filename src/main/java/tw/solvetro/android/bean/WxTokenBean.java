/*
 * Stores a set of WeChat login token values as a row of the WxTokenBean table via xUtils
 * annotations; each public field maps to the column of the same name.
 */
package tw.solvetro.android.bean;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "WxTokenBean")
public class WxTokenBean implements Serializable {

    @Column(name = "dbid", isId = true, autoGen = true)
    public int dbid;

    @Column(name = "access_token")
    public String access_token;

    /**
     * Stored as given; nothing here turns it into an end time.
     */
    @Column(name = "expires_in")
    public int expires_in;

    @Column(name = "refresh_token")
    public String refresh_token;

    @Column(name = "openid")
    public String openid;

    @Column(name = "scope")
    public String scope;

    @Column(name = "unionid")
    public String unionid;
}
