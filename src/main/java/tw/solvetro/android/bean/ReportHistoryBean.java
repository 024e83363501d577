/*
 * Holds one incident record as thirteen String fields and two float fields, each behind a plain
 * getter and setter. It implements Serializable with no declared serialVersionUID, so Java derives
 * one from the class shape. Adding or removing a field therefore makes instances serialized
 * earlier fail to load.
 */
package tw.solvetro.android.bean;

import java.io.Serializable;

public class ReportHistoryBean implements Serializable {

    private String IncidentID;
    private String IncidentDate;
    private String IncidentPlace;
    private String IncidentContent;
    /**
     * IncidentImgs is a single String; nothing in this class splits it into separate images.
     */
    private String IncidentImgs;
    private String State;
    private String CommName;
    private String BuildSNum;
    private String RoomSign;
    /**
     * DueAmount is a float and keeps only about seven significant digits: 12345.67 reads back as
     * 12345.669921875 once widened to double.
     */
    private float DueAmount;
    private String ServiceQuality;
    private String CustComments;
    /**
     * IsDelete is a float, not a boolean, so callers must test it numerically; an unset value
     * reads 0.0.
     */
    private float IsDelete;
    private String IncidentReply;
    /**
     * State and DispTypeState are separate Strings, and nothing here keeps them consistent.
     */
    private String DispTypeState;


    public String getDispTypeState() {
        return DispTypeState;
    }

    public void setDispTypeState(String dispTypeState) {
        DispTypeState = dispTypeState;
    }

    public String getIncidentReply() {
        return IncidentReply;
    }

    public void setIncidentReply(String incidentReply) {
        IncidentReply = incidentReply;
    }

    public float getIsDelete() {
        return IsDelete;
    }

    public void setIsDelete(float isDelete) {
        IsDelete = isDelete;
    }

    public String getIncidentID() {
        return IncidentID;
    }

    public void setIncidentID(String IncidentID) {
        this.IncidentID = IncidentID;
    }

    public String getIncidentDate() {
        return IncidentDate;
    }

    public void setIncidentDate(String IncidentDate) {
        this.IncidentDate = IncidentDate;
    }

    public String getIncidentPlace() {
        return IncidentPlace;
    }

    public void setIncidentPlace(String IncidentPlace) {
        this.IncidentPlace = IncidentPlace;
    }

    public String getIncidentContent() {
        return IncidentContent;
    }

    public void setIncidentContent(String IncidentContent) {
        this.IncidentContent = IncidentContent;
    }

    public String getState() {
        return State;
    }

    public void setState(String State) {
        this.State = State;
    }

    public String getCommName() {
        return CommName;
    }

    public void setCommName(String CommName) {
        this.CommName = CommName;
    }

    public String getBuildSNum() {
        return BuildSNum;
    }

    public void setBuildSNum(String BuildSNum) {
        this.BuildSNum = BuildSNum;
    }

    public String getRoomSign() {
        return RoomSign;
    }

    public String getIncidentImgs() {
        return IncidentImgs;
    }

    public void setIncidentImgs(String incidentImgs) {
        IncidentImgs = incidentImgs;
    }

    /**
     * The RoomSign getter and setter sit on either side of the IncidentImgs pair; both still touch
     * only RoomSign.
     */
    public void setRoomSign(String RoomSign) {
        this.RoomSign = RoomSign;
    }

    public float getDueAmount() {
        return DueAmount;
    }

    public void setDueAmount(float DueAmount) {
        this.DueAmount = DueAmount;
    }

    public String getServiceQuality() {
        return ServiceQuality;
    }

    public void setServiceQuality(String ServiceQuality) {
        this.ServiceQuality = ServiceQuality;
    }

    public String getCustComments() {
        return CustComments;
    }

    public void setCustComments(String CustComments) {
        this.CustComments = CustComments;
    }
}
