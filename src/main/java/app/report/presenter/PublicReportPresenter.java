/*
 * Presenter actions for a report about a public area. It mirrors IndoorReportPresenter, except
 * that the user picks one PublicReportSubject through selectSubject and submitReport takes only
 * content and mobile, with no reservation time.
 */
package app.report.presenter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import adapter.PhotoGridAdapter;

import java.util.List;

import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.PublicReportSubject;

public interface PublicReportPresenter {
    void chooseHouse();

    void selectHouse(BindCommunityBean bean);

    void handleIntent(Intent intent);

    void onSubjectsLoaded(List<PublicReportSubject> list);

    void selectSubject(PublicReportSubject subject);

    void submitContent(String imageUrls);

    /**
     * The second argument is a mobile number, passed by position after the content.
     */
    void submitReport(String content, String mobile);

    void deleteImage(PhotoGridAdapter.PhotoViewHolder holder, int position);

    void handleActivityResult(int requestCode, int resultCode, Intent data);

    void startDrag(RecyclerView.ViewHolder viewHolder);

    void onImageClick(RecyclerView.ViewHolder holder, final int pos);

    void onReportSubmitted(String msg);
}
