/*
 * Grid picker for gallery images. onCreate reads the preselected paths into selected and
 * loadImages fills images. The grid's click listener toggles paths in selected, and the adapter
 * reads that list to tick each cell. The title bar's done button, bound through @Event, returns
 * selected as the result. Both lists belong to this activity alone.
 */
package tw.solvetro.android.ui.Helper;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import fl.cust.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import app.mvp.presenter.TitleBarPresenter;
import app.mvp.view.TitleBarView;
import tw.solvetro.android.view.BaseActivity;

/**
 * 多选图片：列出相册里的图片，返回选中的文件路径（"select_result"）
 */
@ContentView(R.layout.layout_image_select)
public class ImageSelectActivity extends BaseActivity {

    /**
     * 已选中的路径（进入时勾上）
     */
    public static final String EXTRA_DEFAULT_LIST = "default_list";

    public static final String EXTRA_RESULT = "select_result";

    /**
     * Limits adding only. A default list longer than nine is kept whole, and the user can still
     * shrink it.
     */
    private static final int MAX_COUNT = 9;

    @ViewInject(R.id.gv_image)
    private GridView imageGrid;

    private TitleBarView titleBar;
    private final List<String> images = new ArrayList<>();
    /**
     * Holds paths in the order they were chosen, which is also the order returned. It starts from
     * EXTRA_DEFAULT_LIST, or empty when that extra is absent.
     */
    private ArrayList<String> selected;
    private ImageAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = new TitleBarPresenter(this);
        titleBar.setStyle(TitleBarPresenter.STYLE_WHITE);
        titleBar.setBackVisible(true);
        titleBar.setTitle(true, getString(R.string.picker_title));
        titleBar.setRetryColor(true, getString(R.string.picker_done), R.color.white);

        selected = getIntent().getStringArrayListExtra(EXTRA_DEFAULT_LIST);
        if (selected == null) {
            selected = new ArrayList<>();
        }
        loadImages();
        adapter = new ImageAdapter();
        imageGrid.setAdapter(adapter);
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = images.get(position);
                // Removing is always allowed. Adding past MAX_COUNT only shows a message and
                // leaves the list unchanged.
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() >= MAX_COUNT) {
                    showMsg("最多选择" + MAX_COUNT + "张图片");
                } else {
                    selected.add(path);
                }
                // The whole grid is redrawn so that every checkbox matches selected again.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Event(R.id.tv_retry)
    private void click(View view) {
        Intent data = new Intent();
        // Preselected paths come first, followed by newly chosen ones in click order.
        data.putStringArrayListExtra(EXTRA_RESULT, selected);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 相册图片，新的在前；已选中但不在相册里的放在最前面
     */
    private void loadImages() {
        try {
            // Only the file path column is read, sorted newest first by DATE_ADDED.
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // Paths whose files no longer exist are skipped, so no cell tries to load a
                    // missing file.
                    if (path != null && new File(path).exists()) {
                        images.add(path);
                    }
                }
                cursor.close();
            }
        } catch (SecurityException e) {
            showMsg("未授予读取存储的权限");
        }
        // Walking backwards and inserting at index 0 keeps their order: missing [a, b] becomes [a,
        // b, then the gallery images].
        for (int i = selected.size() - 1; i >= 0; i--) {
            if (!images.contains(selected.get(i))) {
                images.add(0, selected.get(i));
            }
        }
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are reused. The image and the checkbox are set again on every call, so a
            // reused cell never keeps another path's state.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_select_image, parent, false);
            }
            String path = images.get(position);
            ImageView imageView = convertView.findViewById(R.id.iv_image);
            // Thumbnails are decoded at 200 by 200 and centre-cropped rather than loaded at full
            // size.
            Picasso.with(ImageSelectActivity.this).load(new File(path)).resize(200, 200).centerCrop().into(imageView);
            ((AppCompatCheckBox) convertView.findViewById(R.id.cb_select)).setChecked(selected.contains(path));
            return convertView;
        }
    }
}
