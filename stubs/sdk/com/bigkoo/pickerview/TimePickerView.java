// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview.TimePickerView): a time/date picker dialog built in code from stock NumberPickers.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * Builds a Dialog of stock NumberPickers, one wheel for each field switched on in type, seeded
 * from a clone of the builder's Calendar and written back to that clone on submit; unlike the
 * library, the builder here has no defaults, so type and date must be set before show.
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    /**
     * The day wheel always spans 1 to 31 whatever the month, unlike the library, which fits it to
     * the month and leap year; a day past the month's end rolls into the next month through the
     * lenient Calendar.
     */
    private static final int[] MIN = {1900, 1, 1, 0, 0, 0}, MAX = {2100, 12, 31, 23, 59, 59};
    private final Builder b;

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private TimePickerView(Builder b) {
        this.b = b;
    }

    public void show() {
        Context ctx = b.context;
        final Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Calendar cal = (Calendar) b.date.clone();
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(ctx);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = button(ctx, "取消", b.cancelColor);
        TextView title = new TextView(ctx);
        title.setText(b.titleText);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(b.titleColor);
        Button submit = button(ctx, "确定", b.submitColor);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        LinearLayout wheels = new LinearLayout(ctx);
        wheels.setGravity(Gravity.CENTER);
        final NumberPicker[] pickers = new NumberPicker[6];
        for (int i = 0; i < 6; i++) {
            if (!b.type[i]) continue;
            NumberPicker p = pickers[i] = new NumberPicker(ctx);
            p.setMinValue(MIN[i]);
            p.setMaxValue(MAX[i]);
            p.setValue(cal.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            wheels.addView(p);
            TextView label = new TextView(ctx);
            label.setText(b.labels[i]);
            wheels.addView(label);
        }
        root.addView(bar);
        root.addView(wheels);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < 6; i++) {
                    if (pickers[i] != null) cal.set(FIELDS[i], pickers[i].getValue() - (i == 1 ? 1 : 0));
                }
                dialog.dismiss();
                b.listener.onTimeSelect(cal.getTime(), v);
            }
        });
        dialog.setContentView(root);
        if (!b.isDialog) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private static Button button(Context ctx, String text, int color) {
        Button button = new Button(ctx);
        button.setText(text);
        button.setTextColor(color);
        return button;
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private String titleText;
        private boolean[] type;
        private Calendar date;
        private int submitColor, cancelColor, titleColor;
        private String[] labels;
        private boolean isDialog;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        /** Which of year, month, day, hour, minute, second are shown. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        /** The stock pickers keep every label beside its wheel, so both settings look the same here. */
        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setSubmitColor(int color) {
            this.submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            this.cancelColor = color;
            return this;
        }

        public Builder setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            this.labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /** false shows the picker along the bottom of the screen, true as a centred dialog. */
        public Builder isDialog(boolean isDialog) {
            this.isDialog = isDialog;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
