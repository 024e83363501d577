/*
 * Maps one community row in the xUtils database table Community and is Serializable. Every String
 * getter passes its field through BaseUtils.isEmpty and returns "" when that is true, so callers
 * never get null from a String getter. CorpID and dbid are ints and unset ones read 0. toString
 * prints the raw fields rather than the getters, so an unset String shows there as null.
 */
package tw.solvetro.android.bean;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import tw.solvetro.android.utils.BaseUtils;

@Table(name = "Community")
public class CommunityBean implements Serializable {

    /**
     * isId with autoGen marks dbid as the table key that the database assigns on insert. It has no
     * getter or setter and stays 0 on a fresh object; Id is a separate ordinary column.
     */
    @Column(name = "dbid", isId = true, autoGen = true)
    private int dbid;//数据库id

    @Column(name = "Id")
    private String Id;
    @Column(name = "Province")
    private String Province;
    @Column(name = "Area")
    private String Area;
    @Column(name = "City")
    private String City;
    /**
     * The only numeric data column; its getter applies no fallback, so an unset value reads 0.
     */
    @Column(name = "CorpID")
    private int CorpID;
    @Column(name = "CommID")
    private String CommID;
    @Column(name = "CorpName")
    private String CorpName;
    @Column(name = "CommName")
    private String CommName;
    /**
     * Kept as one String; its getter yields "" when it is unset.
     */
    @Column(name = "ModuleRights")
    private String ModuleRights;//模块权限
    @Column(name = "Tel")
    private String Tel;

    public String getId() {
        return BaseUtils.isEmpty(Id) ? "" : Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public String getProvince() {
        return BaseUtils.isEmpty(Province) ? "" : Province;
    }

    public void setProvince(String province) {
        this.Province = province;
    }

    public String getArea() {
        return BaseUtils.isEmpty(Area) ? "" : Area;
    }

    public void setArea(String area) {
        this.Area = area;
    }

    public String getCity() {
        return BaseUtils.isEmpty(City) ? "" : City;
    }

    public void setCity(String city) {
        this.City = city;
    }

    public int getCorpID() {
        return CorpID;
    }

    public void setCorpID(int corpID) {
        this.CorpID = corpID;
    }

    public String getCommID() {
        return BaseUtils.isEmpty(CommID) ? "" : CommID;
    }

    public void setCommID(String commID) {
        this.CommID = commID;
    }

    public String getCorpName() {
        return BaseUtils.isEmpty(CorpName) ? "" : CorpName;
    }

    public void setCorpName(String corpName) {
        this.CorpName = corpName;
    }

    public String getCommName() {
        return BaseUtils.isEmpty(CommName) ? "" : CommName;
    }

    public void setCommName(String CommName) {
        this.CommName = CommName;
    }

    public String getModuleRights() {
        return BaseUtils.isEmpty(ModuleRights) ? "" : ModuleRights;
    }

    public void setModuleRights(String moduleRights) {
        this.ModuleRights = moduleRights;
    }

    public String getTel() {
        return BaseUtils.isEmpty(Tel) ? "" : Tel;
    }

    public void setTel(String tel) {
        this.Tel = tel;
    }

    @Override
    public String toString() {
        // Uses the fields directly, so an unset String appears here as null even though its getter
        // returns "".
        return "CommunityBean{" +
                "dbid=" + dbid +
                ", Id='" + Id + '\'' +
                ", Province='" + Province + '\'' +
                ", Area='" + Area + '\'' +
                ", City='" + City + '\'' +
                ", CorpID=" + CorpID +
                ", CommID='" + CommID + '\'' +
                ", CorpName='" + CorpName + '\'' +
                ", CommName='" + CommName + '\'' +
                ", ModuleRights='" + ModuleRights + '\'' +
                ", Tel='" + Tel + '\'' +
                '}';
    }
}
