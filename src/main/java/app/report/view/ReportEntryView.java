/*
 * What the report entry screen lets its presenter do: open the indoor, public or history screen
 * and show the community telephone number.
 */
package app.report.view;

public interface ReportEntryView {
    void toIndoorReport();

    void toPublicReport();

    void toReportHistory();

    void setCommunityTel(String communityTel);
}
