/*
 * Maps the user's profile to the UserBean table through xUtils annotations, and also reads and
 * writes the user's bound community rooms in a separate BindCommunityBean table reached through
 * DbDaoUtils. Profile fields are plain columns with getters and setters. The community methods
 * query or rewrite that other table directly and store nothing in this object. Each database
 * method catches DbException, prints it and carries on, so a failed read returns null and a failed
 * write is dropped. The current room is marked by the isCurr column, which
 * setCurrBindCommunityBean clears on all rows before setting it on the chosen one.
 */
package tw.solvetro.android.bean;

import java.io.Serializable;
import java.util.List;

import org.xutils.common.util.KeyValue;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

import tw.solvetro.android.utils.BaseUtils;
import tw.solvetro.android.utils.DbDaoUtils;

@Table(name = "UserBean")
public class UserBean implements Serializable {

    /**
     * autoGen lets the database assign this row key on insert; it is separate from the Id field
     * below.
     */
    @Column(name = "dbid", isId = true, autoGen = true)
    private int dbid;
    @Column(name = "Id")
    private String Id;

    @Column(name = "Name")
    private String Name;

    @Column(name = "Mobile")
    private String Mobile;

    @Column(name = "Email")
    private String Email;

    @Column(name = "QQ")
    private String QQ;

    /**
     * QQ and its token are independent columns; nothing here keeps them consistent with each
     * other.
     */
    @Column(name = "QQToken")
    private String QQToken;

    @Column(name = "WeChatNum")
    private String WeChatNum;

    @Column(name = "WeChatToken")
    private String WeChatToken;

    @Column(name = "NickName")
    private String NickName;

    @Column(name = "UserPic")
    private String UserPic;

    @Column(name = "Sex")
    private int Sex;

    @Column(name = "Birthday")
    private String Birthday;

    /**
     * Builds one line of text from all columns in declaration order; a null string field prints as
     * null inside the quotes.
     */
    @Override
    public String toString() {
        return "UserBean{" +
                "dbid=" + dbid +
                ", Id='" + Id + '\'' +
                ", Name='" + Name + '\'' +
                ", Mobile='" + Mobile + '\'' +
                ", Email='" + Email + '\'' +
                ", QQ='" + QQ + '\'' +
                ", QQToken='" + QQToken + '\'' +
                ", WeChatNum='" + WeChatNum + '\'' +
                ", WeChatToken='" + WeChatToken + '\'' +
                ", NickName='" + NickName + '\'' +
                ", UserPic='" + UserPic + '\'' +
                ", Sex=" + Sex +
                ", Birthday='" + Birthday + '\'' +
                '}';
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getQQ() {
        return QQ;
    }

    public void setQQ(String qq) {
        this.QQ = qq;
    }

    public String getQQToken() {
        return this.QQToken;
    }

    public void setQQToken(String qqToken) {
        this.QQToken = qqToken;
    }

    public String getWeChatNum() {
        return WeChatNum;
    }

    public void setWeChatNum(String weChatNum) {
        WeChatNum = weChatNum;
    }

    public String getNickName() {
        // When BaseUtils.isEmpty reports the name as empty, returns "" in its place, so the result
        // is the stored name or an empty string. The other getters return their field as it is.
        return BaseUtils.isEmpty(NickName) ? "" : NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getUserPic() {
        return UserPic;
    }

    public void setUserPic(String userPic) {
        UserPic = userPic;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    /**
     * Reads every row of the BindCommunityBean table with no filter, not only rows tied to this
     * user's Id; returns null if the read throws.
     */
    public List<BindCommunityBean> getBindCommunity() {
        List<BindCommunityBean> bindCommunityBeans = null;
        try {
            bindCommunityBeans = DbDaoUtils.getInstance().getDB().findAll(BindCommunityBean.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return bindCommunityBeans;
    }

    /**
     * Returns rows whose CommunityId column equals the given community's id, or null if the query
     * throws. A null communityBean throws NullPointerException, which is not caught here.
     */
    public List<BindCommunityBean> getBindCommunity(CommunityBean communityBean) {
        List<BindCommunityBean> bindCommunityBeans = null;
        try {
            DbDaoUtils.getInstance().getDB().findAll(BindCommunityBean.class);
            bindCommunityBeans = DbDaoUtils.getInstance().getDB().selector(BindCommunityBean.class)
                    .where("CommunityId", "=", communityBean.getId()).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return bindCommunityBeans;
    }

    /**
     * Replaces the whole bound-room table: it deletes every row, then saves the given list. If
     * save throws after the delete succeeded, the exception is only printed and the table stays
     * empty.
     */
    public void setBindCommunitys(List<BindCommunityBean> bindCommunitys) {

        try {
            DbDaoUtils.getInstance().getDB().delete(BindCommunityBean.class);
            DbDaoUtils.getInstance().getDB().save(bindCommunitys);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first row whose isCurr column is true, or null when no row is marked or the
     * query throws.
     */
    public BindCommunityBean getCurrBindCommunityBean() {
        BindCommunityBean bindCommunityBean = null;
        try {
            bindCommunityBean = DbDaoUtils.getInstance().getDB().selector(BindCommunityBean.class)
                    .where("isCurr", "=", true).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return bindCommunityBean;
    }

    /**
     * Does nothing when no rooms are stored or the read fails, because the list check guards all
     * updates; in that case the given room is not marked either.
     */
    public void setCurrBindCommunityBean(BindCommunityBean bindCommunityBean) {
        List<BindCommunityBean> bindCommunityBeans = getBindCommunity();
        if (bindCommunityBeans != null && bindCommunityBeans.size() > 0) {
            try {
                // Clear the current flag on every bound room, then set it on the chosen one
                for (BindCommunityBean b : bindCommunityBeans) {
                    // Each update matches by RoomId, so rows sharing a RoomId change together.
                    // With rooms A, B and C stored and B chosen, all three get false, then B's
                    // rows get true.
                    DbDaoUtils.getInstance().getDB().update(BindCommunityBean.class, WhereBuilder.b("RoomId", "=", b.getRoomId())
                            , new KeyValue("isCurr", false));
                }
                // Passing null leaves every row cleared, so getCurrBindCommunityBean then returns
                // null.
                if (bindCommunityBean != null) {
                    DbDaoUtils.getInstance().getDB().update(BindCommunityBean.class, WhereBuilder.b("RoomId", "=", bindCommunityBean.getRoomId())
                            , new KeyValue("isCurr", true));
                }
            } catch (DbException e) {
                // An exception partway leaves the rows cleared so far with no current room; the
                // error is only printed.
                e.printStackTrace();
            }
        }
    }

    /**
     * Empty public no-argument constructor; every field keeps its default value.
     */
    public UserBean() {

    }
}
