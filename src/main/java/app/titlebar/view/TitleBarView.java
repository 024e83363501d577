/*
 * Calls for setting a title bar's back icon, title text and colour, and retry text.
 */
package app.titlebar.view;

public interface TitleBarView {
    void setIvBackImage(int resId);
    void showTitle(int visibility, String title);
    void setTitleTextColor(int color);
    void showIvBack(int visible);
    void showReTry(int visible);
    void setReTryText(String text);
    void setReTryTextColor(int color);
    }
