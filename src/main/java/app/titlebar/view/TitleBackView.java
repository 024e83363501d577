/*
 * Lets a presenter show or hide a title bar's back icon.
 */
package app.titlebar.view;

public interface TitleBackView {
    void setIvBackVisible(int visible);
}
