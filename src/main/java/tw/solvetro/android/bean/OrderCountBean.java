/*
 * Carries five int values, each exposed unchanged through a getter and setter pair.
 */
package tw.solvetro.android.bean;

public class OrderCountBean {
    /**
     * Every field is a primitive int, so an instance whose fields were never set reports 0, never
     * null, and a missing value cannot be told apart from a real zero.
     */
    private int IsPay;
    private int IsReceive;
    private int Evaluation;
    private int HandleState;
    private int own;

    public int getOwn() {
        return own;
    }

    public void setOwn(int own) {
        this.own = own;
    }

    public int getIsPay() {
        return IsPay;
    }

    public void setIsPay(int IsPay) {
        this.IsPay = IsPay;
    }

    public int getIsReceive() {
        return IsReceive;
    }

    public void setIsReceive(int IsReceive) {
        this.IsReceive = IsReceive;
    }

    public int getEvaluation() {
        return Evaluation;
    }

    public void setEvaluation(int Evaluation) {
        this.Evaluation = Evaluation;
    }

    public int getHandleState() {
        return HandleState;
    }

    public void setHandleState(int HandleState) {
        this.HandleState = HandleState;
    }
}
