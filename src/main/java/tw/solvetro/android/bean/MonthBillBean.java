/*
 * Holds one bill line: a price, an amount due, a cost description and a self-assigned number. All
 * four are Strings returned unchanged, so amounts need parsing before any arithmetic.
 */
package tw.solvetro.android.bean;

/**
 * 账单 Bean
 */

public class MonthBillBean {

    private String Price;//应缴费用
    /**
     * Price and DueAmount are separate fields; neither is computed from the other.
     */
    private String DueAmount;//应缴金额
    private String CostName;//费用说明
    private String Number;//自主编号

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getCostName() {
        return CostName;
    }

    public void setCostName(String costName) {
        CostName = costName;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getDueAmount() {
        return DueAmount;
    }

    public void setDueAmount(String dueAmount) {
        DueAmount = dueAmount;
    }
}
