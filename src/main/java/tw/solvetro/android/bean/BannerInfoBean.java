/*
 * Describes one banner: its id, a notice type number, the community id, the image URL and the URL
 * opened on tap. Getters and setters pass values through unchanged.
 */
package tw.solvetro.android.bean;

/**
 * BannerInfo对象
 */

public class BannerInfoBean {

    private String Id;//主键
    /**
     * An int whose meaning is not fixed here; a value that was never set reads as 0.
     */
    private int NoticeType;
    private String ContentURL;//点击横幅所要跳转的URl
    private String CommunityId;
    private String ImageURL;//图片地址

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public int getNoticeType() {
        return NoticeType;
    }

    public void setNoticeType(int noticeType) {
        this.NoticeType = noticeType;
    }

    public String getContentURL() {
        return ContentURL;
    }

    public void setContentURL(String contentURL) {
        this.ContentURL = contentURL;
    }

    public String getCommunityId() {
        return CommunityId;
    }

    public void setCommunityId(String communityId) {
        this.CommunityId = communityId;
    }

    public String getImageURL() {
        return ImageURL;
    }

    public void setImageURL(String imageURL) {
        this.ImageURL = imageURL;
    }
}
