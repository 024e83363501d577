/*
 * Carries one service request record, together with its reply and the customer's evaluation, as
 * plain String fields with matching getters and setters. Every value, including dates, status and
 * the evaluation score, is kept as text and returned unchanged, so a field that was never set
 * comes back null. Any parsing is left to the caller. Field names keep their capitalised spelling;
 * anything that matches fields by name depends on those exact spellings.
 */
package tw.solvetro.android.bean;

/**
 * 服务列表 Json
 */

public class AikaReplyBean {

    private String SuggestionsID;//服务号
    private String CommID;//关联小区
    private String CustID;//所属客户
    private String RoomID;//房屋
    private String RoomSign;//房屋标识
    private String CustName;//真实姓名
    private String LinkPhone;//联系电话
    private String SuggestionsType;//服务类别
    private String SuggestionsTitle;//服务标题
    /**
     * One String holds the image value; how several images would be separated is not defined here.
     */
    private String SuggestionsImages;//服务图片
    private String SuggestionsContent;//服务内容
    private String CustEvaluation;//客户评价
    /**
     * Reply status is raw text, and no set of allowed values is checked.
     */
    private String ReplyStats;//回复状态
    private String ReplyContent;//回复内容
    /**
     * Dates here and in EvaluationDate and IssueDate are plain text with no format enforced; parse
     * them before comparing or sorting.
     */
    private String ReplyDate;//回复时间
    private String EvaluationDate;//评价日期
    /**
     * The score is a String, so comparing or averaging scores needs parsing first.
     */
    private String EvaluationLevel;//服务评分
    private String IssueDate;//提交日期
    private String ReplyPeople;//回复人

    /**
     * Like every getter in this class, it returns the field as is, null included.
     */
    public String getSuggestionsID() {
        return SuggestionsID;
    }

    public void setSuggestionsID(String suggestionsID) {
        SuggestionsID = suggestionsID;
    }

    public String getCommID() {
        return CommID;
    }

    public void setCommID(String commID) {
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

    public String getRoomSign() {
        return RoomSign;
    }

    public void setRoomSign(String roomSign) {
        RoomSign = roomSign;
    }

    public String getCustName() {
        return CustName;
    }

    public void setCustName(String custName) {
        CustName = custName;
    }

    public String getLinkPhone() {
        return LinkPhone;
    }

    public void setLinkPhone(String linkPhone) {
        LinkPhone = linkPhone;
    }

    public String getSuggestionsType() {
        return SuggestionsType;
    }

    public void setSuggestionsType(String suggestionsType) {
        SuggestionsType = suggestionsType;
    }

    public String getSuggestionsTitle() {
        return SuggestionsTitle;
    }

    public void setSuggestionsTitle(String suggestionsTitle) {
        SuggestionsTitle = suggestionsTitle;
    }

    public String getSuggestionsImages() {
        return SuggestionsImages;
    }

    public void setSuggestionsImages(String suggestionsImages) {
        SuggestionsImages = suggestionsImages;
    }

    public String getSuggestionsContent() {
        return SuggestionsContent;
    }

    public void setSuggestionsContent(String suggestionsContent) {
        SuggestionsContent = suggestionsContent;
    }

    public String getCustEvaluation() {
        return CustEvaluation;
    }

    public void setCustEvaluation(String custEvaluation) {
        CustEvaluation = custEvaluation;
    }

    public String getReplyStats() {
        return ReplyStats;
    }

    public void setReplyStats(String replyStats) {
        ReplyStats = replyStats;
    }

    public String getReplyContent() {
        return ReplyContent;
    }

    public void setReplyContent(String replyContent) {
        ReplyContent = replyContent;
    }

    public String getReplyDate() {
        return ReplyDate;
    }

    public void setReplyDate(String replyDate) {
        ReplyDate = replyDate;
    }

    public String getEvaluationDate() {
        return EvaluationDate;
    }

    public void setEvaluationDate(String evaluationDate) {
        EvaluationDate = evaluationDate;
    }

    public String getEvaluationLevel() {
        return EvaluationLevel;
    }

    public void setEvaluationLevel(String evaluationLevel) {
        EvaluationLevel = evaluationLevel;
    }

    public String getIssueDate() {
        return IssueDate;
    }

    public void setIssueDate(String issueDate) {
        IssueDate = issueDate;
    }

    public String getReplyPeople() {
        return ReplyPeople;
    }

    public void setReplyPeople(String replyPeople) {
        ReplyPeople = replyPeople;
    }
}
