/*
 * Holds six String fields for one notice entry, each with a getter and setter that store and
 * return the value unchanged.
 */
package tw.solvetro.android.bean;

public class NotifyInfoBean {
    /**
     * NoticeType is a String here, while ShopBannerInfoBean declares a field of the same name as
     * int, so copying between the two beans needs a conversion.
     */
    private String NoticeType;
    private String ContentURL;
    private String Heading;
    private String InfoID;
    /**
     * IssueDate is plain text; nothing here parses or validates it.
     */
    private String IssueDate;
    private String ImageUrl;

    public String getNoticeType() {
        return NoticeType;
    }

    public void setNoticeType(String noticeType) {
        NoticeType = noticeType;
    }

    public String getContentURL() {
        return ContentURL;
    }

    public void setContentURL(String contentURL) {
        ContentURL = contentURL;
    }

    public String getInfoID() {
        return InfoID;
    }

    public void setInfoID(String infoID) {
        InfoID = infoID;
    }

    public String getHeading() {
        return Heading;
    }

    public void setHeading(String heading) {
        Heading = heading;
    }

    public String getIssueDate() {
        return IssueDate;
    }

    public void setIssueDate(String issueDate) {
        IssueDate = issueDate;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }
}
