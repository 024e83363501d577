/*
 * View side of the business web screen; its one call sets up the web view.
 */
package app.view2;

public interface BusinessWebView {
    void initWebView();
}
