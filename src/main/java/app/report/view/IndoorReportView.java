/*
 * Calls the indoor report presenter makes back into its screen: uploading images and then the
 * report, moving to other screens, and filling the house, subject, image and phone views.
 */
package app.report.view;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.ReportSubjectBean;

public interface IndoorReportView {
    /**
     * Nine values are passed by position. typeIds is one string that can hold several subjects,
     * dealLimit is the only int, and time is the reservation time.
     */
    void uploadContent(String commId, String custId, String roomId, String content, String phone, String images, String typeIds, int dealLimit, String time);

    void uploadImage(String commId, List<String> imgUrls);

    void toImageView(String imgurl);

    void toSelectImage(ArrayList<String> imgs);

    void toReportHistory();

    void startDrag(RecyclerView.ViewHolder holder);

    void initRecyclerView(final List<String> imgs);

    void setTitle(String title);

    /**
     * Loads the subjects for a community and a type key; the result comes back through
     * setSubjectList.
     */
    void initRecyclerSubjectData(String commId, String typeKey);

    void initEtTime();

    void setEtMobile(String value);

    void showHouseList(List<BindCommunityBean> housesList);

    void initRecyclerSubjectView();

    void setImageList(List<String> data);

    void setSubjectList(List<ReportSubjectBean> list);

    void showMsg(String msg);

    void setCurrHouseName(String housename);
}
