/*
 * Actions of the report entry screen: an initialize step and one open method for each of the
 * public, indoor and history screens.
 */
package app.report.presenter;

public interface ReportEntryPresenter {
    void initialize();

    void openPublicReport();

    void openIndoorReport();

    void openReportHistory();
}
