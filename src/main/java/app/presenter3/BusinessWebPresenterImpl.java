/*
 * Presenter for the business web screen; it holds its view and hands the web setup call straight
 * to it.
 */
package app.presenter3;

import app.contract.BusinessWebPresenter;
import app.view2.BusinessWebView;

public class BusinessWebPresenterImpl implements BusinessWebPresenter {

    private BusinessWebView view;

    public BusinessWebPresenterImpl(BusinessWebView view) {
        this.view = view;
    }

    @Override
    public void initWebView() {
        view.initWebView();
    }
}
