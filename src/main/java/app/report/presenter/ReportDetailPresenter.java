package app.report.presenter;

import android.content.Intent;

import adapter.PhotoGridAdapter;

/**
 * submitReport here takes a rating and a comment, unlike IndoorReportPresenter.submitReport.
 */
public interface ReportDetailPresenter {
    void urge();

    void handleIntent(Intent intent);

    void onRatingSubmitted(String msg);

    void submitReport(String quality, String comment);

    void onImageClick(PhotoGridAdapter.PhotoViewHolder holder, int position);
}
