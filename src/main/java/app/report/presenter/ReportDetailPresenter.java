package app.report.presenter;

import android.content.Intent;

import adapter.PhotoGridAdapter;

/**
 * submitReport here takes no subject id, unlike IndoorReportPresenter.submitReport.
 */
public interface ReportDetailPresenter {
    void init();

    void handleIntent(Intent intent);

    void selectImage(String photo);

    void submitReport(String houseid, String houseName);

    void onImageClick(PhotoGridAdapter.PhotoViewHolder holder, int position);
}
