/*
 * Presenter for the splash screen. On show it sets the logo and starts the permission check; on
 * hide it moves to the main activity.
 */
package app.presenter;

import pageview.SplashView;
import viewapi.LifecycleView;

public class SplashPresenter implements LifecycleView {

    private SplashView view;

    public SplashPresenter(SplashView view) {
        this.view = view;
    }

    @Override
    public void onShow() {
        view.setLogo();
        view.checkPermission();
    }

    @Override
    public void onHide() {
        view.toMainActivity();
    }
}
