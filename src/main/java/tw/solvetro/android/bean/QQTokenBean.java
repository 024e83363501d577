package tw.solvetro.android.bean;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "QQTokenBean")
public class QQTokenBean implements Serializable {
    /**
     * dbid is generated by the database on insert. The other fields are public with no accessors,
     * so any code can write them directly, and each column name matches its field name.
     */
    @Column(name = "dbid", isId = true, autoGen = true)
    public int dbid;
    @Column(name = "access_token")
    public String access_token;
    @Column(name = "pay_token")
    public String pay_token;
    @Column(name = "pfkey")
    public String pfkey;
    @Column(name = "openid")
    public String openid;
    @Column(name = "pf")
    public String pf;
    @Column(name = "expires_in")
    public int expires_in;
    @Column(name = "ret")
    public int ret;
    @Column(name = "msg")
    public String msg;
    @Column(name = "query_authority_cost")
    public int query_authority_cost;
    @Column(name = "authority_cost")
    public int authority_cost;
    @Column(name = "login_cost")
    public int login_cost;

}
