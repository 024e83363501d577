/*
 * Actions the indoor report screen passes to its presenter: choosing a house, handling picked
 * photos and grid gestures, and submitting the report. Image URLs reach submitContent joined into
 * one string, separate from the text and time that go to submitReport. onSubjectsLoaded,
 * refreshSubjects and onReportSubmitted deliver results back to the presenter.
 */
package app.report.presenter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import adapter.PhotoGridAdapter;

import java.util.List;

import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.ReportSubjectBean;

public interface IndoorReportPresenter {
    void chooseHouse();

    void handleActivityResult(int requestCode, int resultCode, Intent data);

    void handleIntent(Intent intent);

    void startDrag(RecyclerView.ViewHolder viewHolder);

    void onImageClick(RecyclerView.ViewHolder holder, final int pos);

    /**
     * Takes the concrete PhotoGridAdapter.PhotoViewHolder, while startDrag and onImageClick accept
     * any RecyclerView.ViewHolder.
     */
    void deleteImage(PhotoGridAdapter.PhotoViewHolder photoHolder, int position);

    void submitContent(String imageUrls);

    void submitReport(String reportContent, String contactPhone, String reservationTime);

    void onSubjectsLoaded(List<ReportSubjectBean> list);

    void selectHouse(BindCommunityBean bean);

    void onReportSubmitted(String msg);

    void refreshSubjects(List<ReportSubjectBean> list);
}
