package app.report.presenter;

/**
 * No method here takes arguments or returns a value.
 */
public interface ReportEntryPresenter {
    void initialize();

    void loadData();

    void refreshData();

    void release();
}
