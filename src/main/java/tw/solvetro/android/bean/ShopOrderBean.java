/*
 * Represents one order from a seller as a serializable holder. It pairs order-level data
 * (identifiers, total amount, processing, payment, delivery and receipt states, courier details,
 * evaluation state) with the ShopOrderItemBean lines in Details. Serializable lets a whole order,
 * items included, be written out as one object, and this works because ShopOrderItemBean is
 * Serializable too. Getters and setters store and return values unchanged.
 */
package tw.solvetro.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding or
 * removing members changes it, and copies serialized earlier then fail to deserialize.
 */
public class ShopOrderBean implements Serializable {

    private String BussId;
    private String BussName;
    /**
     * Id and OrderId are two separate identifiers; the class neither links them nor checks them
     * against each other.
     */
    private String Id;
    private String OrderId;
    private String ReceiptSign;
    /**
     * Order total as a double; it is stored as given and never recomputed from the Details lines.
     */
    private double Amount;
    private String HandleState;
    private String IsReceive;
    private String IsPay;
    private String IsDeliver;
    private String OrderDetailNumber;
    private String ReceiptDate;
    private String Express;
    private String ExpressNum;
    /**
     * Evaluation state as an int, unlike the string state fields above; it reads 0 when never set.
     */
    private int IsEevaluate;
    /**
     * Order lines; null until set. Each element must be serializable for the order to serialize,
     * and ShopOrderItemBean meets that.
     */
    private List<ShopOrderItemBean> Details;

    public String getBussId() {
        return BussId;
    }

    public void setBussId(String bussId) {
        BussId = bussId;
    }

    public String getBussName() {
        return BussName;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public void setBussName(String bussName) {
        BussName = bussName;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getReceiptSign() {
        return ReceiptSign;
    }

    public void setReceiptSign(String receiptSign) {
        ReceiptSign = receiptSign;
    }


    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public String getHandleState() {
        return HandleState;
    }

    public void setHandleState(String handleState) {
        HandleState = handleState;
    }

    public String getIsReceive() {
        return IsReceive;
    }

    public void setIsReceive(String isReceive) {
        IsReceive = isReceive;
    }

    public String getIsPay() {
        return IsPay;
    }

    public void setIsPay(String isPay) {
        IsPay = isPay;
    }

    public String getIsDeliver() {
        return IsDeliver;
    }

    public void setIsDeliver(String isDeliver) {
        IsDeliver = isDeliver;
    }

    public String getOrderDetailNumber() {
        return OrderDetailNumber;
    }

    public void setOrderDetailNumber(String orderDetailNumber) {
        OrderDetailNumber = orderDetailNumber;
    }

    public String getExpress() {
        return Express;
    }

    public void setExpress(String express) {
        Express = express;
    }

    public String getExpressNum() {
        return ExpressNum;
    }

    public void setExpressNum(String expressNum) {
        ExpressNum = expressNum;
    }

    public int getIsEevaluate() {
        return IsEevaluate;
    }

    public void setIsEevaluate(int isEevaluate) {
        IsEevaluate = isEevaluate;
    }

    public String getReceiptDate() {
        return ReceiptDate;
    }

    public void setReceiptDate(String receiptDate) {
        ReceiptDate = receiptDate;
    }

    public List<ShopOrderItemBean> getDetails() {
        return Details;
    }

    public void setDetails(List<ShopOrderItemBean> details) {
        Details = details;
    }

}
