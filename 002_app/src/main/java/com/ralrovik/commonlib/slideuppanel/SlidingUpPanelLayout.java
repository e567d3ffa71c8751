package com.ralrovik.commonlib.slideuppanel;

import android.content.Context;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import panel.PanelState;

/**
 * A layout of two children: the main content (first child) fills it, the panel (second child)
 * lies over it at the bottom, showing its top {@link #panelHeight} pixels when collapsed. The
 * panel is dragged up (expanded, up to {@link #setTopMargin} below the top) and down, or moved by
 * {@link #setPanelState}; HIDDEN moves it out of sight. Touches on the view set with
 * {@link #setViewToPreventDrag} (a map) never drag the panel.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    /** Told of the panel's movements and of each new state. */
    public interface PanelSlideListener {
        /** The panel moved; offset 0 is collapsed, 1 expanded. */
        void onPanelSlide(View panel, float offset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    /** The panel state kept across configuration changes (read back by {@link SlidingUpPanelSavedStateCreator}). */
    public static class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator CREATOR = new SlidingUpPanelSavedStateCreator();

        public PanelState panelState;

        public SavedState(Parcel source) {
            super(source);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(panelState != null ? panelState.toString() : null);
        }
    }

    private static final int DEFAULT_PANEL_HEIGHT_DP = 48;
    private static final float MIN_FLING_VELOCITY_DP = 400f;

    public final List<PanelSlideListener> panelSlideListeners = new CopyOnWriteArrayList<>();
    public int panelHeight;
    public int topMargin;
    public float slideOffset;
    public View viewToPreventDrag;
    private PanelState panelState = PanelState.COLLAPSED;
    private PanelState lastNotDraggingState = PanelState.COLLAPSED;
    private final ViewDragHelper dragHelper;
    private View mainView;
    private View panel;
    private int slideRange;
    private boolean firstLayout = true;
    private boolean dragBlocked;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        panelHeight = Math.round(DEFAULT_PANEL_HEIGHT_DP * density);
        dragHelper = ViewDragHelper.create(this, 0.5f, new DragCallback());
        dragHelper.setMinVelocity(MIN_FLING_VELOCITY_DP * density);
    }

    public PanelState getPanelState() {
        return panelState;
    }

    /** Moves the panel to a state (smoothly once laid out); DRAGGING is not a target. */
    public void setPanelState(PanelState state) {
        if (state == null || state == PanelState.DRAGGING || state == panelState) {
            return;
        }
        if (firstLayout || panel == null) {
            if (panel != null && panelState == PanelState.HIDDEN) {
                panel.setVisibility(View.VISIBLE);
            }
            setPanelStateInternal(state);
            slideOffset = offsetOf(state);
            requestLayout();
            return;
        }
        if (panelState == PanelState.HIDDEN) {
            panel.setVisibility(View.VISIBLE);
        }
        smoothSlideTo(offsetOf(state));
    }

    /** The space kept free above the expanded panel (toolbar and thumbnails). */
    public void setTopMargin(int margin) {
        topMargin = margin;
        requestLayout();
    }

    /** A view inside the panel whose touches never drag the panel (it handles them itself). */
    public void setViewToPreventDrag(View view) {
        viewToPreventDrag = view;
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        panelSlideListeners.add(listener);
    }

    private static float offsetOf(PanelState state) {
        switch (state) {
            case EXPANDED:
                return 1f;
            case ANCHORED:
                return 0.5f;
            case HIDDEN:
                return -1f;
            default:
                return 0f;
        }
    }

    private void setPanelStateInternal(PanelState state) {
        if (panelState == state) {
            return;
        }
        PanelState previous = panelState;
        panelState = state;
        if (state != PanelState.DRAGGING) {
            lastNotDraggingState = state;
        }
        for (PanelSlideListener listener : panelSlideListeners) {
            listener.onPanelStateChanged(panel != null ? panel : this, previous, state);
        }
    }

    // The top of the panel for an offset: 0 shows panelHeight, 1 the whole panel, -1 nothing.
    private int panelTop(float offset) {
        int collapsedTop = getMeasuredHeight() - getPaddingBottom() - panelHeight;
        if (offset < 0f) {
            return collapsedTop + Math.round(-offset * panelHeight);
        }
        return collapsedTop - Math.round(offset * slideRange);
    }

    private float offsetOfTop(int top) {
        int collapsedTop = getMeasuredHeight() - getPaddingBottom() - panelHeight;
        if (top > collapsedTop) {
            return panelHeight == 0 ? 0f : -(top - collapsedTop) / (float) panelHeight;
        }
        return slideRange == 0 ? 0f : (collapsedTop - top) / (float) slideRange;
    }

    private void smoothSlideTo(float offset) {
        if (panel == null) {
            return;
        }
        if (dragHelper.smoothSlideViewTo(panel, panel.getLeft(), panelTop(offset))) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void onPanelMoved(int top) {
        slideOffset = offsetOfTop(top);
        for (PanelSlideListener listener : panelSlideListeners) {
            listener.onPanelSlide(panel, slideOffset);
        }
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        mainView = getChildCount() > 0 ? getChildAt(0) : null;
        panel = getChildCount() > 1 ? getChildAt(1) : null;
        if (mainView != null) {
            mainView.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
        }
        if (panel != null) {
            int panelMax = Math.max(panelHeight, innerHeight - topMargin);
            LayoutParams lp = panel.getLayoutParams();
            int heightSpec = lp != null && lp.height == LayoutParams.WRAP_CONTENT
                    ? MeasureSpec.makeMeasureSpec(panelMax, MeasureSpec.AT_MOST)
                    : MeasureSpec.makeMeasureSpec(panelMax, MeasureSpec.EXACTLY);
            panel.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY), heightSpec);
            slideRange = Math.max(0, panel.getMeasuredHeight() - panelHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (mainView != null) {
            mainView.layout(left, top, left + mainView.getMeasuredWidth(), top + mainView.getMeasuredHeight());
        }
        if (panel != null) {
            if (firstLayout) {
                slideOffset = offsetOf(panelState);
                if (panelState == PanelState.HIDDEN) {
                    panel.setVisibility(View.INVISIBLE);
                }
            }
            int panelTop = panelTop(slideOffset);
            panel.layout(left, panelTop, left + panel.getMeasuredWidth(), panelTop + panel.getMeasuredHeight());
        }
        firstLayout = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        firstLayout = true;
    }

    private boolean isOver(View view, MotionEvent event) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] viewLocation = new int[2];
        int[] myLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        getLocationOnScreen(myLocation);
        int x = myLocation[0] + (int) event.getX();
        int y = myLocation[1] + (int) event.getY();
        Rect bounds = new Rect(viewLocation[0], viewLocation[1], viewLocation[0] + view.getWidth(), viewLocation[1] + view.getHeight());
        return bounds.contains(x, y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isEnabled() || panel == null || panelState == PanelState.HIDDEN) {
            dragHelper.abort();
            return super.onInterceptTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dragBlocked = isOver(viewToPreventDrag, event) || !isOver(panel, event);
        }
        if (dragBlocked) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_CANCEL || event.getActionMasked() == MotionEvent.ACTION_UP) {
            dragHelper.cancel();
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || panel == null || dragBlocked) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.panelState = panelState != PanelState.DRAGGING ? panelState : lastNotDraggingState;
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
        panelState = saved.panelState != null ? saved.panelState : PanelState.COLLAPSED;
        lastNotDraggingState = panelState;
        firstLayout = true;
        requestLayout();
    }

    private final class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == panel && !dragBlocked;
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state != ViewDragHelper.STATE_IDLE || panel == null) {
                return;
            }
            slideOffset = offsetOfTop(panel.getTop());
            if (slideOffset >= 1f - 0.001f) {
                setPanelStateInternal(PanelState.EXPANDED);
            } else if (slideOffset < 0f) {
                setPanelStateInternal(PanelState.HIDDEN);
                panel.setVisibility(View.INVISIBLE);
            } else if (slideOffset <= 0.001f) {
                setPanelStateInternal(PanelState.COLLAPSED);
            } else {
                setPanelStateInternal(PanelState.ANCHORED);
            }
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            setPanelStateInternal(PanelState.DRAGGING);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            onPanelMoved(top);
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // a fling goes all the way; otherwise the nearer end wins
            float target;
            if (yvel < 0) {
                target = 1f;
            } else if (yvel > 0) {
                target = 0f;
            } else {
                target = slideOffset >= 0.5f ? 1f : 0f;
            }
            dragHelper.settleCapturedViewAt(releasedChild.getLeft(), panelTop(target));
            invalidate();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return slideRange;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            int expandedTop = panelTop(1f);
            int collapsedTop = panelTop(0f);
            return Math.min(Math.max(top, expandedTop), collapsedTop);
        }
    }
}
