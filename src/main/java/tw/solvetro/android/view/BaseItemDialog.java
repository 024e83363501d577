/*
 * Single-choice list dialog for arbitrary objects. setSingleChoiceItems copies the collection and
 * builds one label per element by reading the named field through reflection, searching up the
 * class chain. show() then lists those labels with none preselected. A tap dismisses the dialog
 * and passes the element at the same index to the listener. Without a prior setSingleChoiceItems
 * call the list is empty.
 */
package tw.solvetro.android.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 单选列表对话框：选中一项即关闭，并把原对象交给监听
 */
public class BaseItemDialog {

    public interface OnChoiceLintener {
        void onChoice(Object item);
    }

    private Context context;
    private OnChoiceLintener listener;
    private List<Object> items = new ArrayList<>();
    /**
     * Kept parallel to items: labels[i] is the text for items.get(i), so the tapped index maps
     * straight back to its element.
     */
    private String[] labels = new String[0];

    public BaseItemDialog(Context context, OnChoiceLintener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * field：显示用的字段名（如 "CommName"）；元素没有该字段时显示 toString() + field（如 "3单元"）
     */
    public BaseItemDialog setSingleChoiceItems(Collection<?> data, String field) {
        // A copy, so labels and items stay aligned even if the caller's collection changes later.
        items = new ArrayList<Object>(data);
        labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = labelOf(items.get(i), field);
        }
        return this;
    }

    private static String labelOf(Object item, String field) {
        for (Class<?> c = item.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(field);
                f.setAccessible(true);
                // A field that holds null gives the text "null".
                return String.valueOf(f.get(item));
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                // A field that cannot be read ends the search and falls through to the toString
                // fallback.
                break;
            }
        }
        return item + field;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setSingleChoiceItems(labels, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onChoice(items.get(which));
                        }
                    }
                })
                .show();
    }
}
