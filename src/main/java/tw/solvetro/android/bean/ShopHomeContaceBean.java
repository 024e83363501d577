/*
 * Carries one seller's contact details for display: logo image address, identifier, name, street
 * address, contact person, two phone numbers and a WeiXin account. Each is a plain string with a
 * getter and setter. No field is checked or defaulted, so any value may be null until its setter
 * runs.
 */
package tw.solvetro.android.bean;

/**
 * 首页联系商家
 */
public class ShopHomeContaceBean {

    private String LogoImgUrl;
    private String BussId;
    private String BussName;
    private String BussAddress;
    private String BussLinkMan;
    /**
     * Mobile and work phone are separate fields; neither is validated, so either can be empty or
     * null independently of the other.
     */
    private String BussMobileTel;
    private String BussWorkedTel;
    private String BussWeiXin;

    public String getBussId() {
        return BussId;
    }

    public void setBussId(String bussId) {
        BussId = bussId;
    }

    public String getBussName() {
        return BussName;
    }

    public void setBussName(String bussName) {
        BussName = bussName;
    }

    public String getBussAddress() {
        return BussAddress;
    }

    public void setBussAddress(String bussAddress) {
        BussAddress = bussAddress;
    }

    public String getBussLinkMan() {
        return BussLinkMan;
    }

    public void setBussLinkMan(String bussLinkMan) {
        BussLinkMan = bussLinkMan;
    }

    public String getBussMobileTel() {
        return BussMobileTel;
    }

    public void setBussMobileTel(String bussMobileTel) {
        BussMobileTel = bussMobileTel;
    }

    public String getBussWorkedTel() {
        return BussWorkedTel;
    }

    public void setBussWorkedTel(String bussWorkedTel) {
        BussWorkedTel = bussWorkedTel;
    }

    public String getBussWeiXin() {
        return BussWeiXin;
    }

    public void setBussWeiXin(String bussWeiXin) {
        BussWeiXin = bussWeiXin;
    }

    /**
     * The logo getter and setter come last but work like the others, reading and writing the field
     * unchanged.
     */
    public String getLogoImgUrl() {
        return LogoImgUrl;
    }

    public void setLogoImgUrl(String logoImgUrl) {
        LogoImgUrl = logoImgUrl;
    }

}
