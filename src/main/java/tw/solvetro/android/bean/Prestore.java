/*
 * Holds one record of four String fields and a float Amount, each with a plain accessor, plus
 * toString for logging.
 */
package tw.solvetro.android.bean;

public class Prestore {
    @Override
    public String toString() {
        // Amount is printed unquoted and the Strings quoted: RoomSign A1 with nothing else set
        // gives Prestore{RoomSign='A1', StartDate='null', EndDate='null', CostName='null',
        // Amount=0.0}.
        return "Prestore{" +
                "RoomSign='" + RoomSign + '\'' +
                ", StartDate='" + StartDate + '\'' +
                ", EndDate='" + EndDate + '\'' +
                ", CostName='" + CostName + '\'' +
                ", Amount=" + Amount +
                '}';
    }

    private String RoomSign;
    private String StartDate;
    private String EndDate;
    private String CostName;
    /**
     * A float, so a value such as 0.1 is held only approximately.
     */
    private float Amount;

    public String getRoomSign() {
        return RoomSign;
    }

    public void setRoomSign(String RoomSign) {
        this.RoomSign = RoomSign;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String StartDate) {
        this.StartDate = StartDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String EndDate) {
        this.EndDate = EndDate;
    }

    public String getCostName() {
        return CostName;
    }

    public void setCostName(String CostName) {
        this.CostName = CostName;
    }

    public float getAmount() {
        return Amount;
    }

    public void setAmount(float Amount) {
        this.Amount = Amount;
    }
}
