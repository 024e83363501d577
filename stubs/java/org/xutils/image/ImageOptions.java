// Small working replacement of xUtils3's ImageOptions (not served): an inert builder, nothing reads the options
package org.xutils.image;

import android.graphics.drawable.Drawable;

public class ImageOptions {

    public static class Builder {

        public Builder setLoadingDrawableId(int loadingDrawableId) {
            return this;
        }

        public Builder setFailureDrawable(Drawable failureDrawable) {
            return this;
        }

        public Builder setIgnoreGif(boolean ignoreGif) {
            return this;
        }

        public ImageOptions build() {
            return new ImageOptions();
        }
    }
}
