/*
 * Persists three boolean payment flags in the PermissionBean table through xUtils column
 * annotations.
 */
package tw.solvetro.android.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "PermissionBean")
public class PermissionBean {

    /**
     * Primary key generated by the database on insert; the class exposes no accessor for it.
     */
    @Column(name = "dbid", isId = true, autoGen = true)
    private int dbid;

    /**
     * Each flag reads false until it is set or loaded from a row.
     */
    @Column(name = "AliPay")
    private boolean AliPay;

    @Column(name = "WChatPay")
    private boolean WChatPay;

    @Column(name = "UnionPay")
    private boolean UnionPay;

    public boolean isAliPay() {
        return AliPay;
    }

    public void setAliPay(boolean aliPay) {
        AliPay = aliPay;
    }

    public boolean isWChatPay() {
        return WChatPay;
    }

    public void setWChatPay(boolean WChatPay) {
        this.WChatPay = WChatPay;
    }

    public boolean isUnionPay() {
        return UnionPay;
    }

    public void setUnionPay(boolean unionPay) {
        UnionPay = unionPay;
    }
}
