/*
 * Declares loading a house from an Intent, banner setup, photo clicks and input changes.
 */
package presenter;

import android.content.Intent;

public interface HouseDetailPresenter {

    void loadHouse(Intent intent);
    void initBanner();
    void onPhotoClick(int position);
    void onInputChanged(String text);

}
