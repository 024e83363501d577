/*
 * Contract for showing or hiding a screen's back control by flag.
 */
package app.mvp.view;

public interface BackVisibilityView {

    void setBackVisible(boolean visible);
}
