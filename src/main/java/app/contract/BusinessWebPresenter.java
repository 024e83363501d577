/*
 * Presenter side of the business web screen, with one setup call.
 */
package app.contract;

public interface BusinessWebPresenter {
    void initWebView();
}
