/*
 * Presenter contract for a title bar's style, back icon, title text, and the retry button's
 * visibility, text and colour.
 */
package app.mvp.view;

public interface TitleBarView {

    void setStyle(int style);

    void setBackVisible(boolean visible);

    void setTitle(boolean visible, String text);

    void setRetryVisible(boolean visible);

    void setRetryText(boolean visible, String text);

    void setRetryColor(boolean visible, String text, int color);
}
