/*
 * Declares the splash screen steps: a permission check, setting the logo with or without a URL,
 * and moving on to the main activity.
 */
package pageview;

public interface SplashView {

    void checkPermission();

    void toMainActivity();

    void setLogo();

    void setLogo(String logoUrl);
}
