/*
 * Translates title-bar settings into calls on the title bar view. A style constant picks the back
 * icon and title colour, and each visibility flag becomes VISIBLE or INVISIBLE, so hidden parts
 * keep their space.
 */
package app.mvp.presenter;

import android.view.View;

import app.cust.android.R;

import app.mvp.view.TitleBarView;

public class TitleBarPresenter implements TitleBarView {

    public static final int STYLE_WHITE = 1;

    public static final int STYLE_BLACK = 2;

    private app.titlebar.view.TitleBarView view;

    public TitleBarPresenter(app.titlebar.view.TitleBarView view) {
        this.view = view;
    }

    @Override
    public void setStyle(int style) {
        // Styles other than STYLE_WHITE and STYLE_BLACK leave the bar unchanged.
        switch (style) {

            case STYLE_WHITE:
                view.setIvBackImage(R.mipmap.back_white);
                view.setTitleTextColor(R.color.white);
                break;

            case STYLE_BLACK:
                view.setIvBackImage(R.mipmap.back_black);
                view.setTitleTextColor(R.color.black);
                break;
        }
    }

    @Override
    public void setBackVisible(boolean visible) {
        if (visible) {
            view.showIvBack(View.VISIBLE);
        } else {
            view.showIvBack(View.INVISIBLE);
        }
    }

    @Override
    public void setTitle(boolean visible, String text) {
        if (visible) {
            view.showTitle(View.VISIBLE, text);
        } else {
            // The text is set even when the title is hidden.
            view.showTitle(View.INVISIBLE, text);
        }
    }

    @Override
    public void setRetryVisible(boolean visible) {
        if (visible) {
            view.showReTry(View.VISIBLE);
        } else {
            view.showReTry(View.INVISIBLE);
        }
    }

    @Override
    public void setRetryText(boolean visible, String text) {

        setRetryVisible(visible);

        view.setReTryText(text);
    }

    @Override
    public void setRetryColor(boolean visible, String text, int color) {

        // Chains through setRetryText and setRetryVisible, so one call sets visibility, text and
        // colour.
        setRetryText(visible, text);

        view.setReTryTextColor(color);
    }
}
