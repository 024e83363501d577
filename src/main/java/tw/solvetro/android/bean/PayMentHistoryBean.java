/*
 * Models a bill history as three String summary fields and a list of HistoryDetail groups, each
 * with a title and a list of SubjectDetail charge lines. All access goes through plain accessors
 * that store and return references, so a list passed to a setter is the same list the getter
 * returns, and later edits to it show through. Both nested types are inner classes, so creating
 * either one directly needs an enclosing PayMentHistoryBean instance.
 */
package tw.solvetro.android.bean;

import java.util.List;

public class PayMentHistoryBean {


    /**
     * BillsAmount is a String while SubjectDetail.ChargeAmount is a float, so any total checked
     * against the lines needs parsing first.
     */
    private String BillsAmount;
    private String BillsDate;
    private String BillsSign;

    private List<HistoryDetail> data;

    public String getBillsAmount() {
        return BillsAmount;
    }

    public void setBillsAmount(String billsAmount) {
        BillsAmount = billsAmount;
    }

    public String getBillsDate() {
        return BillsDate;
    }

    public void setBillsDate(String billsDate) {
        BillsDate = billsDate;
    }

    public String getBillsSign() {
        return BillsSign;
    }

    public void setBillsSign(String billsSign) {
        BillsSign = billsSign;
    }

    public List<HistoryDetail> getData() {
        return data;
    }

    public void setData(List<HistoryDetail> data) {
        this.data = data;
    }

    /**
     * Non-static inner class: outside PayMentHistoryBean an instance is created as bill.new
     * HistoryDetail().
     */
    public class HistoryDetail {

        private String Title;
        /**
         * Holds SubjectDetail, which is a sibling inner class of PayMentHistoryBean rather than a
         * class nested in HistoryDetail.
         */
        private List<SubjectDetail> Content;


        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public List<SubjectDetail> getContent() {
            return Content;
        }

        public void setContent(List<SubjectDetail> content) {
            Content = content;
        }
    }

    /**
     * Also non-static. It keeps a BillsSign of its own, apart from the enclosing bill's.
     */
    public class SubjectDetail {

        private int CommID;
        private String CustID;
        private String RoomID;
        private String CostID;
        private String CostName;
        private String BillsSign;
        /**
         * ChargeAmount is a float, so a sum over many lines picks up rounding error. CommID is the
         * only int identifier; the other IDs are Strings.
         */
        private float ChargeAmount;
        private String YearMonth;
        private String BillType;

        public int getCommID() {
            return CommID;
        }

        public void setCommID(int commID) {
            CommID = commID;
        }

        public String getCustID() {
            return CustID;
        }

        public void setCustID(String custID) {
            CustID = custID;
        }

        public String getRoomID() {
            return RoomID;
        }

        public void setRoomID(String roomID) {
            RoomID = roomID;
        }

        public String getCostID() {
            return CostID;
        }

        public void setCostID(String costID) {
            CostID = costID;
        }

        public String getBillsSign() {
            return BillsSign;
        }

        public void setBillsSign(String billsSign) {
            BillsSign = billsSign;
        }

        public String getCostName() {
            return CostName;
        }

        public void setCostName(String costName) {
            CostName = costName;
        }

        public float getChargeAmount() {
            return ChargeAmount;
        }

        public void setChargeAmount(float chargeAmount) {
            ChargeAmount = chargeAmount;
        }

        public String getYearMonth() {
            return YearMonth;
        }

        public void setYearMonth(String yearMonth) {
            YearMonth = yearMonth;
        }

        public String getBillType() {
            return BillType;
        }

        public void setBillType(String billType) {
            BillType = billType;
        }
    }
}
