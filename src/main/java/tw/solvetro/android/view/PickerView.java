/*
 * Draws a vertical wheel of strings with the selected one centred and up to two neighbours on each
 * side, shrinking and fading them with distance from the centre. A drag changes offset, the pixel
 * shift of the whole wheel. Whenever offset passes half a row, selected steps by one and offset is
 * pulled back, so offset stays within half a row of zero. On release an animator eases offset back
 * to 0, and the listener hears the new item if it differs from the one selected at touch-down.
 * setData and setSelected change the state without calling the listener.
 */
package tw.solvetro.android.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import fl.cust.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动选择一项，松手后停在最近的一项并回调
 */
public class PickerView extends View {

    public interface onSelectListener {
        void onSelect(String text);
    }

    // items shown above and below the selected one
    private static final int SIDE_ITEMS = 2;

    private List<String> data = new ArrayList<>();
    private int selected;
    /**
     * Pixel shift of every row from its resting place; a positive value moves rows down. Drags
     * keep it within ±itemHeight/2.
     */
    private float offset;
    private float lastY;
    /**
     * Index selected when the finger went down; compared on release to decide whether to notify.
     */
    private int downSelected;
    private onSelectListener selectListener;
    private ValueAnimator settleAnimator;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float maxTextSize;
    private final float minTextSize;
    private final float itemHeight;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes come from scaledDensity, so they follow the user's font scale; for example,
        // scaledDensity 2 gives 40 px maximum text and 80 px rows.
        float sp = getResources().getDisplayMetrics().scaledDensity;
        maxTextSize = 20 * sp;
        minTextSize = 14 * sp;
        itemHeight = maxTextSize * 2;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> data) {
        this.data = data;
        // Clamps selected into the new list; an empty list leaves it at 0, which onDraw skips and
        // onTouchEvent checks before calling data.get.
        if (selected >= data.size()) {
            selected = Math.max(data.size() - 1, 0);
        }
        invalidate();
    }

    /**
     * 选中第 index 项（不回调）
     */
    public void setSelected(int index) {
        // Out-of-range indexes are ignored; offset is reset so the item rests exactly at the
        // centre.
        if (index >= 0 && index < data.size()) {
            selected = index;
            offset = 0;
            invalidate();
        }
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(maxTextSize);
        // Width fits the widest item at full size, never narrower than four digits, plus one text
        // size of slack; height is five rows, e.g. 5 × 80 = 400 px plus padding.
        float textWidth = paint.measureText("0000");
        for (String text : data) {
            textWidth = Math.max(textWidth, paint.measureText(text));
        }
        int width = (int) textWidth + getPaddingLeft() + getPaddingRight() + (int) maxTextSize;
        int height = (int) (itemHeight * (SIDE_ITEMS * 2 + 1)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // Loops one item past each side, so a row sliding in from the edge during a drag is drawn
        // before it is fully in view.
        for (int i = selected - SIDE_ITEMS - 1; i <= selected + SIDE_ITEMS + 1; i++) {
            if (i < 0 || i >= data.size()) {
                continue;
            }
            float y = centerY + (i - selected) * itemHeight + offset;
            // 1 at the centre, 0 one full side away
            float scale = Math.max(0f, 1f - Math.abs(y - centerY) / (itemHeight * (SIDE_ITEMS + 1)));
            paint.setTextSize(minTextSize + (maxTextSize - minTextSize) * scale);
            paint.setColor(ContextCompat.getColor(getContext(),
                    i == selected ? R.color.widget_picker_text : R.color.widget_picker_text_other));
            paint.setAlpha((int) (80 + 175 * scale));
            // ascent is negative, so this puts the vertical middle of the text on y.
            float baseline = y - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(data.get(i), centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a running settle so its updates do not overwrite the offset the new drag
                // builds.
                if (settleAnimator != null) {
                    settleAnimator.cancel();
                }
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = event.getY();
                downSelected = selected;
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // the item nearest the centre becomes the selected one
                while (offset > itemHeight / 2 && selected > 0) {
                    selected--;
                    offset -= itemHeight;
                }
                // Example with itemHeight 80: an offset of 50 passes 40, so selected drops by one
                // and offset becomes −30, and the same row stays under the finger.
                while (offset < -itemHeight / 2 && selected < data.size() - 1) {
                    selected++;
                    offset += itemHeight;
                }
                // At the first or last item the loops cannot step any further, so this clamp stops
                // the wheel from being dragged more than half a row past the end.
                offset = Math.max(-itemHeight / 2, Math.min(offset, itemHeight / 2));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                // The listener fires at release, before the settle animation ends; the size check
                // covers an empty list, where selected is still 0.
                if (selected != downSelected && selected < data.size() && selectListener != null) {
                    selectListener.onSelect(data.get(selected));
                }
                break;
        }
        return true;
    }

    private void settle() {
        // A new animator is made on each release, running from the current offset to 0 over 150
        // ms; keeping it in the field lets the next ACTION_DOWN cancel it.
        settleAnimator = ValueAnimator.ofFloat(offset, 0f).setDuration(150);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        settleAnimator.start();
    }
}
