/*
 * Shows one carousel page as a full-width image: createView builds a center-cropped ImageView and
 * keeps it in a field, and UpdateUI later loads the given URL string into that same view, so
 * createView must run before UpdateUI.
 */
package tw.solvetro.android.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import tw.solvetro.android.utils.BaseUtils;

/**
 * 轮播图的网络图片页
 */
public class NetworkImageHolderView implements Holder<String> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        // Picasso does not take an empty path
        if (!BaseUtils.isEmpty(data)) {
            Picasso.with(context).load(data).into(imageView);
        }
    }
}
