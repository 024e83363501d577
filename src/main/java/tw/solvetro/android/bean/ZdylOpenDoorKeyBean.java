/*
 * Holds one door-opening key record: user, community and department ids, the lock's id and name, a
 * key type and related id, a note, insert and update times, and a deletion marker. Every field has
 * a plain setter and getter with no checks, so each string stays null and IsDelete stays 0 until
 * set.
 */
package tw.solvetro.android.bean;

/**
 * 指定编号开门口令
 */
public class ZdylOpenDoorKeyBean {

    private String ID;
    private String UserID;
    private String CommId;
    private String DepartID;
    private String Pid;
    private String LockId;
    private String LockName;
    private String Ktype;
    private String KsId;
    private String Memo;
    /**
     * Insert and last-update times are unparsed strings, so ordering or comparing them depends on
     * their text format.
     */
    private String InsertTime;
    private String LastUpdateTime;
    /**
     * Deletion marker as an int; an unset record reads 0, which cannot be told apart from an
     * explicit 0.
     */
    private int IsDelete;

    /**
     * The setters take parameters named exactly like the fields, so this. is needed to reach the
     * field.
     */
    public void setID(String ID) {
        this.ID = ID;
    }

    public String getID() {
        return ID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setCommId(String CommId) {
        this.CommId = CommId;
    }

    public String getCommId() {
        return CommId;
    }

    public void setDepartID(String DepartID) {
        this.DepartID = DepartID;
    }

    public String getDepartID() {
        return DepartID;
    }

    public void setPid(String Pid) {
        this.Pid = Pid;
    }

    public String getPid() {
        return Pid;
    }

    public void setLockId(String LockId) {
        this.LockId = LockId;
    }

    public String getLockId() {
        return LockId;
    }

    public void setLockName(String LockName) {
        this.LockName = LockName;
    }

    public String getLockName() {
        return LockName;
    }

    public void setKtype(String Ktype) {
        this.Ktype = Ktype;
    }

    public String getKtype() {
        return Ktype;
    }

    public void setKsId(String KsId) {
        this.KsId = KsId;
    }

    public String getKsId() {
        return KsId;
    }

    public void setMemo(String Memo) {
        this.Memo = Memo;
    }

    public String getMemo() {
        return Memo;
    }

    public void setInsertTime(String InsertTime) {
        this.InsertTime = InsertTime;
    }

    public String getInsertTime() {
        return InsertTime;
    }

    public void setLastUpdateTime(String LastUpdateTime) {
        this.LastUpdateTime = LastUpdateTime;
    }

    public String getLastUpdateTime() {
        return LastUpdateTime;
    }

    public void setIsDelete(int IsDelete) {
        this.IsDelete = IsDelete;
    }

    public int getIsDelete() {
        return IsDelete;
    }
}
