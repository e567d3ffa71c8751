package tooltip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Stands in for the tooltip library's builder (it.sephiroth target-tooltip 1.x
 * "Tooltip.Builder", R8 renamed to public fields; the library is not served here). Shows a text
 * bubble in a PopupWindow next to the anchor view after showDelay ms, closes it on touch
 * (closeMode bit 1: touch inside, bit 2: touch outside) and after duration ms (0 = stays).
 */
public final class TooltipBuilder {

    public static final int CLOSE_TOUCH_INSIDE = 1;
    public static final int CLOSE_TOUCH_OUTSIDE = 2;

    private final TooltipManager manager;
    private final Context context;
    private final int id;

    public View anchorView;
    public TooltipGravity gravity = TooltipGravity.BOTTOM;
    public int closeMode;
    public long duration;
    public CharSequence text;
    public int maxWidth;
    public long showDelay;
    public int offset;
    public int styleRes;

    public TooltipBuilder(TooltipManager manager, Context context, int id) {
        this.manager = manager;
        this.context = context;
        this.id = id;
    }

    public void show() {
        if (anchorView == null) {
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> showNow(handler), Math.max(0L, showDelay));
    }

    private void showNow(Handler handler) {
        if (anchorView.getWindowToken() == null) {
            return;
        }
        TextView label = new TextView(context);
        label.setText(text);
        int textColor = Color.WHITE;
        int background = 0xCC000000;
        if (styleRes != 0) {
            TypedArray a = context.obtainStyledAttributes(styleRes,
                    new int[]{android.R.attr.textColor, android.R.attr.background});
            textColor = a.getColor(0, textColor);
            background = a.getColor(1, background);
            a.recycle();
        }
        label.setTextColor(textColor);
        int pad = Math.round(8 * context.getResources().getDisplayMetrics().density);
        label.setPadding(pad, pad / 2, pad, pad / 2);
        if (maxWidth > 0) {
            label.setMaxWidth(maxWidth);
        }
        label.measure(View.MeasureSpec.makeMeasureSpec(maxWidth > 0 ? maxWidth : 0,
                        maxWidth > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        final PopupWindow window = new PopupWindow(label, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        window.setBackgroundDrawable(new ColorDrawable(background));
        window.setOutsideTouchable((closeMode & CLOSE_TOUCH_OUTSIDE) != 0);
        if ((closeMode & CLOSE_TOUCH_INSIDE) != 0) {
            label.setOnClickListener(v -> window.dismiss());
        }
        window.setOnDismissListener(() -> manager.removeIfSame(id, window));

        int[] loc = new int[2];
        anchorView.getLocationInWindow(loc);
        int w = label.getMeasuredWidth();
        int h = label.getMeasuredHeight();
        int x;
        int y;
        switch (gravity) {
            case TOP:
                x = loc[0] + (anchorView.getWidth() - w) / 2;
                y = loc[1] - h - offset;
                break;
            case LEFT:
                x = loc[0] - w - offset;
                y = loc[1] + (anchorView.getHeight() - h) / 2;
                break;
            case RIGHT:
                x = loc[0] + anchorView.getWidth() + offset;
                y = loc[1] + (anchorView.getHeight() - h) / 2;
                break;
            case CENTER:
                x = loc[0] + (anchorView.getWidth() - w) / 2;
                y = loc[1] + (anchorView.getHeight() - h) / 2;
                break;
            case BOTTOM:
            default:
                x = loc[0] + (anchorView.getWidth() - w) / 2;
                y = loc[1] + anchorView.getHeight() + offset;
                break;
        }
        manager.add(id, window);
        window.showAtLocation(anchorView, Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y));
        if (duration > 0) {
            handler.postDelayed(() -> {
                if (window.isShowing()) {
                    window.dismiss();
                }
            }, duration);
        }
    }
}
