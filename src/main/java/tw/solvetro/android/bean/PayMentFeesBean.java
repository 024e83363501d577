/*
 * Groups a titled list of inner Content fee rows, each with amounts and its own selection flag,
 * plus one selection flag for the group as a whole. The String getters return "" whenever
 * BaseUtils.isEmpty reports the stored value empty, so callers can display them without null
 * checks. Amounts are doubles and are read back unchanged.
 */
package tw.solvetro.android.bean;

import java.io.Serializable;
import java.util.List;

import tw.solvetro.android.utils.BaseUtils;

public class PayMentFeesBean implements Serializable {

    private String Title;
    private List<Content> Content;

    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Setter despite its name: isSelect(boolean) writes the group flag and isSelect() reads it.
     * This flag is separate from each row's own flag, and nothing here keeps them in step.
     */
    public void isSelect(boolean select) {
        isSelect = select;
    }

    public String getTitle() {
        return BaseUtils.isEmpty(Title) ? "" : Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public List<Content> getContent() {
        return Content;
    }

    public void setContent(List<Content> content) {
        this.Content = content;
    }

    /**
     * Non-static inner class, so each Content holds a reference to its enclosing PayMentFeesBean,
     * and serializing a row also serializes that bean.
     */
    public class Content implements Serializable {

        private String FeesID;
        private String CostName;
        private String FeeDueYearMonth;
        private double DueAmount;
        private double PrecAmount;
        private double WaivAmount;

        private boolean isSelect;

        public double getDueAmount() {
            return DueAmount;
        }

        /**
         * setSelect and isSelect(boolean) both write the same row flag.
         */
        public void setSelect(boolean select) {
            isSelect = select;
        }

        /**
         * Takes a float into a double field, so the stored value has only float precision:
         * setDueAmount(0.1f) makes getDueAmount() return 0.10000000149011612.
         */
        public void setDueAmount(float dueAmount) {
            DueAmount = dueAmount;
        }

        public double getPrecAmount() {
            return PrecAmount;
        }

        public void setPrecAmount(float precAmount) {
            PrecAmount = precAmount;
        }

        public double getWaivAmount() {
            return WaivAmount;
        }

        public void setWaivAmount(float waivAmount) {
            WaivAmount = waivAmount;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void isSelect(boolean select) {
            isSelect = select;
        }

        public String getFeesID() {
            return BaseUtils.isEmpty(FeesID) ? "" : FeesID;
        }

        public void setFeesID(String feesID) {
            FeesID = feesID;
        }

        public String getCostName() {
            return BaseUtils.isEmpty(CostName) ? "" : CostName;
        }

        public void setCostName(String costName) {
            CostName = costName;
        }

        public String getFeeDueYearMonth() {
            return BaseUtils.isEmpty(FeeDueYearMonth) ? "" : FeeDueYearMonth;
        }

        public void setFeeDueYearMonth(String feeDueYearMonth) {
            FeeDueYearMonth = feeDueYearMonth;
        }
    }
}
