package com.ralrovik.commonlib.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

import widget.SelectionListener;

/**
 * A horizontal wheel picker: its text items run along a line, the one under the centre mark is selected.
 * The user drags or flings it, or taps an item; it comes to rest on the nearest item and then tells its
 * {@link SelectionListener}. {@link #selectIndex} moves it without telling the listener.
 */
public class WheelView extends View implements GestureDetector.OnGestureListener {
    /** The state kept across configuration changes (read back by {@link WheelViewSavedStateCreator}). */
    public static class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator CREATOR = new WheelViewSavedStateCreator();

        public int selectedItem;
        public int itemCount;
        public int scrollOffset;

        public SavedState(Parcel source) {
            super(source);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(selectedItem);
            out.writeInt(itemCount);
            out.writeInt(scrollOffset);
        }
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final GestureDetector gestures;
    private final float minItemWidth;
    private final float itemPadding;

    private List<String> items = new ArrayList<>();
    private SelectionListener listener;
    private int selectedIndex = -1;
    /** How far the wheel is turned: item i is centred when this is i * itemWidth. */
    private float scrollOffset;
    private float itemWidth;
    /** A fling or a snap is running; when it ends the wheel settles on an item. */
    private boolean settling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        minItemWidth = 40 * density;
        itemPadding = 16 * density;
        TypedArray colors = context.obtainStyledAttributes(new int[] { android.R.attr.textColorPrimary, android.R.attr.colorAccent });
        int textColor = colors.getColor(0, 0xFF000000);
        int markColor = colors.getColor(1, textColor);
        colors.recycle();
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        markPaint.setColor(markColor);
        markPaint.setStrokeWidth(2 * density);
        scroller = new OverScroller(context);
        gestures = new GestureDetector(context, this);
        itemWidth = minItemWidth;
    }

    public void setItems(List<String> items) {
        this.items = items != null ? new ArrayList<>(items) : new ArrayList<String>();
        float widest = 0;
        for (String item : this.items) {
            widest = Math.max(widest, textPaint.measureText(item));
        }
        itemWidth = Math.max(minItemWidth, widest + itemPadding);
        scroller.forceFinished(true);
        settling = false;
        if (this.items.isEmpty()) {
            selectedIndex = -1;
            scrollOffset = 0;
        } else {
            selectedIndex = Math.max(0, Math.min(selectedIndex, this.items.size() - 1));
            scrollOffset = selectedIndex * itemWidth;
        }
        requestLayout();
        invalidate();
    }

    public List<String> getItems() {
        return items;
    }

    public void setOnWheelItemSelectedListener(SelectionListener listener) {
        this.listener = listener;
    }

    /** Puts the item at index under the centre mark, without telling the listener. */
    public void selectIndex(int index) {
        if (index < 0 || index >= items.size()) {
            return;
        }
        scroller.forceFinished(true);
        settling = false;
        selectedIndex = index;
        scrollOffset = index * itemWidth;
        invalidate();
    }

    public int getSelectedPosition() {
        return selectedIndex;
    }

    private float maxOffset() {
        return Math.max(0, (items.size() - 1) * itemWidth);
    }

    private int nearestIndex(float offset) {
        if (items.isEmpty()) {
            return -1;
        }
        int index = Math.round(offset / itemWidth);
        return Math.max(0, Math.min(index, items.size() - 1));
    }

    /** Turns the wheel to the nearest item, or selects it when the wheel is there. */
    private void settle() {
        int index = nearestIndex(scrollOffset);
        if (index < 0) {
            return;
        }
        float target = index * itemWidth;
        if (Math.abs(target - scrollOffset) >= 1f) {
            scroller.startScroll(Math.round(scrollOffset), 0, Math.round(target - scrollOffset), 0, 200);
            settling = true;
            postInvalidateOnAnimation();
            return;
        }
        scrollOffset = target;
        settling = false;
        invalidate();
        if (index != selectedIndex) {
            int previous = selectedIndex;
            selectedIndex = index;
            if (listener != null) {
                listener.onValueChanged(index, previous);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        int wanted = (int) Math.ceil((metrics.descent - metrics.ascent) * 2.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float center = getWidth() / 2f;
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baseline = (top + bottom) / 2f - (metrics.ascent + metrics.descent) / 2f;
        int color = textPaint.getColor();
        for (int i = 0; i < items.size(); i++) {
            float x = center + i * itemWidth - scrollOffset;
            if (x < -itemWidth || x > getWidth() + itemWidth) {
                continue;
            }
            // items fade out towards the ends of the wheel
            float distance = Math.min(1f, Math.abs(x - center) / Math.max(1f, center));
            textPaint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            canvas.drawText(items.get(i), x, baseline, textPaint);
        }
        textPaint.setColor(color);
        canvas.drawLine(center, top, center, top + (bottom - top) * 0.2f, markPaint);
        canvas.drawLine(center, bottom - (bottom - top) * 0.2f, center, bottom, markPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || items.isEmpty()) {
            return false;
        }
        boolean handled = gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        return handled || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollOffset = Math.max(0, Math.min(scroller.getCurrX(), maxOffset()));
            postInvalidateOnAnimation();
        } else if (settling) {
            settling = false;
            settle();
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        scroller.forceFinished(true);
        settling = false;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        int index = nearestIndex(scrollOffset + e.getX() - getWidth() / 2f);
        if (index < 0) {
            return false;
        }
        float target = index * itemWidth;
        scroller.startScroll(Math.round(scrollOffset), 0, Math.round(target - scrollOffset), 0, 250);
        settling = true;
        postInvalidateOnAnimation();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        scrollOffset = Math.max(0, Math.min(scrollOffset + distanceX, maxOffset()));
        invalidate();
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        scroller.fling(Math.round(scrollOffset), 0, Math.round(-velocityX), 0, 0, Math.round(maxOffset()), 0, 0);
        settling = true;
        postInvalidateOnAnimation();
        return true;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.selectedItem = selectedIndex;
        state.itemCount = items.size();
        state.scrollOffset = Math.round(scrollOffset);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        if (saved.itemCount == items.size() && saved.selectedItem >= 0) {
            selectIndex(saved.selectedItem);
        }
    }
}
