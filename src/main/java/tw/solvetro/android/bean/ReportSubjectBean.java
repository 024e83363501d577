/*
 * Holds a TypeID and TypeName pair with an int DealLimit, each behind a plain accessor.
 */
package tw.solvetro.android.bean;

public class ReportSubjectBean {

    private String TypeID;
    private String TypeName;
    /**
     * A primitive int, so it reads 0 when never set.
     */
    private int DealLimit;

    public String getTypeID() {
        return TypeID;
    }

    public void setTypeID(String TypeID) {
        this.TypeID = TypeID;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String TypeName) {
        this.TypeName = TypeName;
    }

    public int getDealLimit() {
        return DealLimit;
    }

    public void setDealLimit(int DealLimit) {
        this.DealLimit = DealLimit;
    }
}
