/*
 * Pairs an Id and a PropertyName with the list of PropertyDetailBean entries that belong to it.
 */
package tw.solvetro.android.bean;

import java.util.List;

public class PropertyBean {
    private String Id;
    private String PropertyName;
    private List<PropertyDetailBean> ds_Propertys;

    public String getPropertyName() {
        return PropertyName;
    }

    public void setPropertyName(String propertyName) {
        PropertyName = propertyName;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made by the caller change this bean; it
     * is null until set.
     */
    public List<PropertyDetailBean> getDs_Propertys() {
        return ds_Propertys;
    }

    public void setDs_Propertys(List<PropertyDetailBean> ds_Propertys) {
        this.ds_Propertys = ds_Propertys;
    }
}
