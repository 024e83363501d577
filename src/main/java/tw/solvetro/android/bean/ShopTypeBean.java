/*
 * Pairs a goods category name with its identifier as two plain strings, each with an unchecked
 * getter and setter; both stay null until set.
 */
package tw.solvetro.android.bean;

/***
 * 商品分类
 */

public class ShopTypeBean {

    private String ResourcesTypeName;
    private String ResourcesTypeID;

    public String getResourcesTypeName() {
        return ResourcesTypeName;
    }

    public void setResourcesTypeName(String resourcesTypeName) {
        ResourcesTypeName = resourcesTypeName;
    }

    public String getResourcesTypeID() {
        return ResourcesTypeID;
    }

    public void setResourcesTypeID(String resourcesTypeID) {
        ResourcesTypeID = resourcesTypeID;
    }
}
