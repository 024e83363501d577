/*
 * Calls the report detail presenter makes into its screen: it fills in the report fields, switches
 * sections on or off, sets the rating choice, and sends a rating or an urge request.
 */
package app.report.view;

import java.util.List;

import tw.solvetro.android.bean.ReportHistoryBean;

public interface ReportHistoryDetailView {
    void setReportDate(String reportdate);

    void setReportState(ReportHistoryBean bean);

    void setReportRoomSign(String roomSign);

    void setReportType(String reportType);

    void setReportAmount(float reportAmount);

    void setReportContent(String reportcontent);

    void setReportcomments(String reportcomments);

    void initRecyclerView(final List<String> imgs);

    void dataErr(String msg);

    void toImageView(String imgurl);

    void showMsg(String msg);

    void setEnableReportcomments(boolean isEnabled);

    /**
     * The good, great and bad buttons each have their own setter, so keeping exactly one of them
     * checked is up to the caller.
     */
    void setGoodRadioButtonSelect(boolean checked);

    void setGreatRadioButtonSelect(boolean checked);

    void setBadRadioButtonSelect(boolean checked);

    /**
     * Four strings are passed by position; quality and comments can be swapped without a compile
     * error.
     */
    void submit(String commId, String incidentId, String quality, String comments);

    /**
     * The argument order is incident id first and community id second, the reverse of submit.
     */
    void urgentProces(String incidentId, String commId);

    /**
     * Like the other set*Visible methods, this takes an int that is meant to be View.VISIBLE,
     * View.INVISIBLE or View.GONE.
     */
    void setLLIndoorControlVisible(int visibility);

    void setLLRoomSignVisible(int visibility);

    void setLlReportImageVisible(int visibility);

    void setSubmitVisible(int visibility);

    void setLLToastVisible(int visibility);
}
