/*
 * Holds a banner entry with the same six field names as NotifyInfoBean, each behind a plain getter
 * and setter.
 */
package tw.solvetro.android.bean;

public class ShopBannerInfoBean {

    private String InfoID;
    /**
     * NoticeType is an int here but a String in NotifyInfoBean, so code moving values between the
     * two needs a conversion; when unset it reads 0.
     */
    private int NoticeType;
    private String ContentURL;
    private String ImageUrl;
    private String Heading;
    /**
     * IssueDate is stored as text and never parsed here.
     */
    private String IssueDate;

    public String getInfoID() {
        return InfoID;
    }

    public void setInfoID(String InfoID) {
        this.InfoID = InfoID;
    }

    public int getNoticeType() {
        return NoticeType;
    }

    public void setNoticeType(int NoticeType) {
        this.NoticeType = NoticeType;
    }

    public String getContentURL() {
        return ContentURL;
    }

    public void setContentURL(String ContentURL) {
        this.ContentURL = ContentURL;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String ImageUrl) {
        this.ImageUrl = ImageUrl;
    }

    public String getHeading() {
        return Heading;
    }

    public void setHeading(String Heading) {
        this.Heading = Heading;
    }

    public String getIssueDate() {
        return IssueDate;
    }

    public void setIssueDate(String IssueDate) {
        this.IssueDate = IssueDate;
    }
}
