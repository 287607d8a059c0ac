/*
 * Builds its whole view tree in the constructor: a vertical layout holding a 48 dp FrameLayout bar
 * and a divider below it. Inside the bar the back image sits at the start, the title is centred
 * across the full width and a horizontal action strip sits at the end, all layered in the same
 * frame, so a long title can run under the side views. Callers set the title, image and listener,
 * then add actions, which are appended left to right in the strip.
 */
package com.calrira.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title bar built in code: a back image on the left, the title in the centre, actions on the
 * right and a divider below.
 */
public class TitleBar extends LinearLayout {

    private final ImageView leftView;
    private final TextView titleView;
    private final LinearLayout actionsView;
    private final View divider;
    /**
     * Remembered so that actions added after setActionTextColor get the same colour; black until
     * changed.
     */
    private int actionTextColor = Color.BLACK;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The same 12 dp side padding that addAction gives each action.
        int padding = dp(12);
        FrameLayout bar = new FrameLayout(context);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(48)));

        leftView = new ImageView(context);
        leftView.setPadding(padding, 0, padding, 0);
        bar.addView(leftView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.BLACK);
        titleView.setSingleLine(true);
        bar.addView(titleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        actionsView = new LinearLayout(context);
        actionsView.setGravity(Gravity.CENTER_VERTICAL);
        bar.addView(actionsView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));

        divider = new View(context);
        // Starts at zero height, so no divider shows until setDividerHeight gives it pixels.
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    private int dp(float value) {
        // Same rounding as DensityUtils.dip2px: 48 dp at density 2.0 gives 96 pixels.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * Applies to the text actions already added and to later ones.
     */
    public void setActionTextColor(int color) {
        actionTextColor = color;
        for (int i = 0; i < actionsView.getChildCount(); i++) {
            View child = actionsView.getChildAt(i);
            // Image actions are skipped, since only TextViews have a text colour.
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(color);
            }
        }
    }

    public void setLeftImageResource(int resId) {
        leftView.setImageResource(resId);
    }

    public void setLeftClickListener(OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    public void setDividerColor(int color) {
        divider.setBackgroundColor(color);
    }

    public void setDividerHeight(int height) {
        // The height is in pixels, not dp; the params exist because the constructor added the
        // divider with LayoutParams.
        divider.getLayoutParams().height = height;
        divider.requestLayout();
    }

    /**
     * Adds an action at the right end: a TextView for a TextAction, an ImageView for an
     * ImageAction. A click on it calls performAction.
     */
    public View addAction(final Action action) {
        View view;
        // Any Action that is not a TextAction is cast to ImageAction, so a plain Action
        // implementation throws ClassCastException.
        if (action instanceof TextAction) {
            TextView textView = new TextView(getContext());
            // The private text field is readable here because nested classes share access with
            // their enclosing class.
            textView.setText(((TextAction) action).text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setTextColor(actionTextColor);
            textView.setGravity(Gravity.CENTER);
            view = textView;
        } else {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(((ImageAction) action).drawable);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            view = imageView;
        }
        int padding = dp(12);
        view.setPadding(padding, 0, padding, 0);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                action.performAction(v);
            }
        });
        // Each action fills the bar's height and wraps its width, so the end-aligned strip grows
        // toward the centre with each one added.
        actionsView.addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    public interface Action {
        void performAction(View view);
    }

    /**
     * Subclasses supply performAction; the label is fixed at construction.
     */
    public static abstract class TextAction implements Action {
        private final String text;

        public TextAction(String text) {
            this.text = text;
        }
    }

    public static abstract class ImageAction implements Action {
        private final int drawable;

        public ImageAction(int drawable) {
            this.drawable = drawable;
        }
    }
}
