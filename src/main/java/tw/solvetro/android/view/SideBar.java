/*
 * Draws a vertical column of index letters, each taking an equal share of the view height, and
 * maps a finger position to the letter under it. While touched it paints a pressed background,
 * highlights the chosen letter, shows it in an optional TextView and tells the listener each time
 * the finger reaches a different letter. Lifting or cancelling clears the choice and hides the
 * TextView.
 */
package tw.solvetro.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import fl.cust.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 字母快速索引侧边栏
 */
public class SideBar extends View {

    /**
     * 触摸到的字母变化时回调
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * Default index: A to Z, followed by "#".
     */
    private List<String> letters = new ArrayList<>(Arrays.asList("A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y",
            "Z", "#"));
    private OnTouchingLetterChangedListener listener;
    private TextView textDialog;
    /**
     * Index of the letter under the finger, or −1 when there is none.
     */
    private int choose = -1;
    private boolean touching;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 触摸时显示当前字母的TextView
     */
    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 替换索引字母
     */
    public void setIndexText(ArrayList<String> list) {
        // Keeps the given list itself, not a copy; choose is reset because an old index may not
        // exist in the new list.
        letters = list;
        choose = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (touching) {
            canvas.drawColor(ContextCompat.getColor(getContext(), R.color.widget_side_bar_pressed));
        }
        int size = letters.size();
        if (size == 0) {
            return;
        }
        // Example: a view 540 px high with 27 letters gives 20 px slots and text of min(16 px, 14
        // sp); the baseline formula centres each glyph in its slot.
        float itemHeight = (float) getHeight() / size;
        paint.setTextSize(Math.min(itemHeight * 0.8f, 14 * getResources().getDisplayMetrics().scaledDensity));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < size; i++) {
            paint.setColor(ContextCompat.getColor(getContext(),
                    i == choose ? R.color.widget_side_bar_selected : R.color.widget_side_bar_text));
            float y = itemHeight * i + (itemHeight - paint.ascent() - paint.descent()) / 2;
            canvas.drawText(letters.get(i), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int size = letters.size();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            choose = -1;
            if (textDialog != null) {
                textDialog.setVisibility(View.INVISIBLE);
            }
            invalidate();
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
            invalidate();
        }
        // Converts y to a slot by its fraction of the height; a finger dragged below the view
        // gives an index past the end, which the range check skips.
        int index = (int) (event.getY() / getHeight() * size);
        // Only a change of letter notifies, so moving within one slot sends one callback, not one
        // per event.
        if (index != choose && index >= 0 && index < size) {
            String letter = letters.get(index);
            if (listener != null) {
                listener.onTouchingLetterChanged(letter);
            }
            if (textDialog != null) {
                textDialog.setText(letter);
                textDialog.setVisibility(View.VISIBLE);
            }
            choose = index;
            invalidate();
        }
        // Always consumes the event, so MOVE and UP keep arriving after DOWN.
        return true;
    }
}
