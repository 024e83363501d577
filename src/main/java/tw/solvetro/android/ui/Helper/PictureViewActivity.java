/*
 * Shows one image full screen on a black background and closes when the image is tapped. The
 * source comes from the "Path" intent extra, or from "Url" when Path is empty. The activity
 * decodes the bitmap from storage first, then Picasso loads the same source into the same view,
 * resized to 400 by 300.
 */
package tw.solvetro.android.ui.Helper;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import org.xutils.image.ImageOptions;

import tw.solvetro.android.utils.BaseUtils;
import tw.solvetro.android.utils.FileUtils;

public class PictureViewActivity extends Activity {

    private String imagePath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A local file path takes priority over a remote URL.
        imagePath=getIntent().getStringExtra("Path");

        if(BaseUtils.isEmpty(imagePath)){
            imagePath=getIntent().getStringExtra("Url");
        }

        ImageOptions options=new ImageOptions
                .Builder()
                .setIgnoreGif(false)
                .build();
        LinearLayout mainFrame = new LinearLayout(this);
        mainFrame.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        mainFrame.setOrientation(LinearLayout.VERTICAL);
        mainFrame.setBackgroundColor(Color.BLACK);
        ImageView view = new ImageView(this);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // This decode runs on the main thread before the layout is set, so a local file shows at
        // once.
        view.setImageBitmap(FileUtils.decodeBitmapFromSd(this,imagePath));
        view.setOnClickListener(closeListener);
        mainFrame.addView(view);
        setContentView(mainFrame);
        Picasso.with(this)
                .load(BaseUtils.isEmpty(imagePath) || imagePath.startsWith("http") ? imagePath : "file://" + imagePath)
                .resize(400,300)
                .into(view);

    }

    /**
     * Attached to the image, which fills the screen, so a tap almost anywhere closes the viewer.
     */
    View.OnClickListener closeListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };
}
