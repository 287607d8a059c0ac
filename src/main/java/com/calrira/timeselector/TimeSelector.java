/*
 * Shows a date-only picker inside an AlertDialog and reports the chosen date as a formatted
 * string. The constructor parses both bounds once; setMode and setShowDate tune the instance
 * before show, which builds a fresh DatePicker each time, limits it to the bounds and starts it on
 * the selected date. Confirming copies year, month and day into the selected Calendar, keeping its
 * hour and minute, and formats it for the handler.
 */
package com.calrira.timeselector;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker dialog. The bounds and the shown date are "yyyy-MM-dd HH:mm" (the shown date may be
 * just "yyyy-MM-dd"); the handler gets the chosen date as "yyyy-MM-dd" in YMD mode, or
 * "yyyy-MM-dd HH:mm" (time of the shown date) in YMDHM mode.
 */
public class TimeSelector {

    public interface ResultHandler {
        void handle(String time);
    }

    public enum MODE {
        YMD, YMDHM
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final Context context;
    private final ResultHandler handler;
    private final Calendar start;
    private final Calendar end;
    /**
     * Starts at the current moment, so without setShowDate the picker opens on today and YMDHM
     * output carries the current hour and minute.
     */
    private final Calendar selected = Calendar.getInstance();
    private MODE mode = MODE.YMDHM;

    public TimeSelector(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.context = context;
        this.handler = resultHandler;
        this.start = parse(startDate, FORMAT);
        this.end = parse(endDate, FORMAT);
    }

    public void setMode(MODE mode) {
        this.mode = mode;
    }

    public void setShowDate(String date) {
        // More than ten characters means a time part follows: a full FORMAT string has 16
        // characters, a date-only one has 10. An unparseable date leaves selected unchanged.
        Calendar shown = parse(date, date.length() > 10 ? FORMAT : "yyyy-MM-dd");
        if (shown != null) {
            selected.setTimeInMillis(shown.getTimeInMillis());
        }
    }

    public void show() {
        final DatePicker picker = new DatePicker(context);
        // start and end are null when their strings failed to parse, so both bounds must be valid
        // FORMAT strings before show is called.
        picker.setMinDate(start.getTimeInMillis());
        picker.setMaxDate(end.getTimeInMillis());
        picker.updateDate(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        new AlertDialog.Builder(context)
                .setView(picker)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selected.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                        String pattern = mode == MODE.YMD ? "yyyy-MM-dd" : FORMAT;
                        handler.handle(new SimpleDateFormat(pattern, Locale.getDefault()).format(selected.getTime()));
                    }
                })
                .show();
    }

    private static Calendar parse(String date, String pattern) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat(pattern, Locale.getDefault()).parse(date));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }
}
