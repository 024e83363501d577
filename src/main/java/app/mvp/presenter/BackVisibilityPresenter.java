/*
 * Maps a boolean to the title view's back-icon visibility: true shows it, and false uses
 * INVISIBLE, which hides the icon but keeps its layout space.
 */
package app.mvp.presenter;

import android.view.View;

import app.mvp.view.BackVisibilityView;
import app.titlebar.view.TitleBackView;

public class BackVisibilityPresenter implements BackVisibilityView {

    private TitleBackView view;

    public BackVisibilityPresenter(TitleBackView view) {
        this.view = view;
    }

    @Override
    public void setBackVisible(boolean  visible) {

        if (visible) {

            view.setIvBackVisible(View.VISIBLE);

        } else {

            view.setIvBackVisible(View.INVISIBLE);
        }
    }

}
