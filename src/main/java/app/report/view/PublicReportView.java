/*
 * Calls the public-area report presenter makes back into its screen. It matches IndoorReportView
 * closely, but subjects are loaded for a community only by initPublicSubject, and the phone field
 * is set through initMobile.
 */
package app.report.view;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.PublicReportSubject;

public interface PublicReportView {
    /**
     * Like IndoorReportView.uploadContent without the roomId, dealLimit and time values, and with a
     * regionId. All seven strings are passed by position.
     */
    void uploadContent(String commId, String custId, String content, String phone, String images, String typeId, String regionId);

    void uploadImage(String commId, List<String> imgUrls);

    void toImageView(String imgurl);

    void toSelectImage(ArrayList<String> imgs);

    void toReportHistory();

    void startDrag(RecyclerView.ViewHolder holder);

    void initRecyclerView(final List<String> imgs);

    void setTitle(String title);

    /**
     * Unlike the indoor version, no type key is passed, so subjects depend only on the community.
     */
    void initPublicSubject(String commId);

    void initMobile(String value);

    void showHouseList(List<BindCommunityBean> housesList);

    void initPublicSubjectView();

    void setImageList(List<String> data);

    void setSubjectList(List<PublicReportSubject> list);

    void showMsg(String msg);

    void setCurrHouseName(String housename);
}
