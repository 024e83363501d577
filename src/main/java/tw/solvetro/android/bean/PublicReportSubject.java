/*
 * Holds a RegionalPlace and RegionalID pair, together with a boolean flag read by isCanCheck and
 * written by setCanCheck.
 */
package tw.solvetro.android.bean;

public class PublicReportSubject {
    private String RegionalPlace;
    private String RegionalID;
    /**
     * Starts true, so isCanCheck() returns true until setCanCheck(false) is called.
     */
    private boolean isCanCheck = true;

    public String getRegionalID() {
        return RegionalID;
    }

    public void setRegionalID(String regionalID) {
        RegionalID = regionalID;
    }

    public String getRegionalPlace() {
        return RegionalPlace;
    }

    public void setRegionalPlace(String regionalPlace) {
        RegionalPlace = regionalPlace;
    }

    public boolean isCanCheck() {
        return isCanCheck;
    }

    public void setCanCheck(boolean canCheck) {
        isCanCheck = canCheck;
    }
}
