/*
 * Presenter contract for a crop screen: read the intent, load, then upload.
 */
package app.mvp.view;

import android.content.Intent;

public interface CropView {

    void onIntentReceived(Intent intent);

    void loadPicture();

    void uploadPicture(String path);
}
