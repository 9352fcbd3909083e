// Stand-in for the unserved com.haibin calendarview library: a month calendar with a selected day, paged by month.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows one month: a header with the month and arrows to the previous and next month, the weekday names
 * and a MonthView. The MonthView subclass is named by the layout attribute month_view (a class with a
 * Context constructor); without it a plain grid is drawn. Tapping a day selects it and tells the listener.
 */
public class CalendarView extends FrameLayout {
    private static final String[] WEEKDAYS = {"S", "M", "T", "W", "T", "F", "S"};

    private final TextView title;
    private final MonthView monthView;
    private Calendar selected = Calendar.of(java.util.Calendar.getInstance());
    private int shownYear = selected.getYear();
    private int shownMonth = selected.getMonth();
    private OnCalendarSelectListener listener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        // Months change only through these two arrows; the library's calendar also pages between
        // months by swiping.
        TextView previous = headerText(context, "\u2039");
        previous.setOnClickListener(v -> showMonth(-1));
        title = headerText(context, "");
        TextView next = headerText(context, "\u203a");
        next.setOnClickListener(v -> showMonth(1));
        header.addView(previous, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3f));
        header.addView(next, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        column.addView(header);

        LinearLayout weekdays = new LinearLayout(context);
        for (String name : WEEKDAYS) {
            TextView label = new TextView(context);
            label.setText(name);
            label.setGravity(Gravity.CENTER);
            weekdays.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        column.addView(weekdays);

        monthView = createMonthView(context, attrs);
        column.addView(monthView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        showMonth(0);
    }

    private static TextView headerText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(18);
        int padding = Math.round(8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    private static MonthView createMonthView(Context context, AttributeSet attrs) {
        String className = null;
        if (attrs != null) {
            // Only month_view is read from the layout, so other attributes the library accepts,
            // such as its colours and the first day of the week, have no effect in this stub.
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("month_view".equals(attrs.getAttributeName(i))) {
                    className = attrs.getAttributeValue(i);
                }
            }
        }
        if (className != null && !className.isEmpty()) {
            try {
                return (MonthView) Class.forName(className).getConstructor(Context.class).newInstance(context);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("month_view " + className + " cannot be made", e);
            }
        }
        return new MonthView.Plain(context);
    }

    private void showMonth(int delta) {
        int index = shownYear * 12 + (shownMonth - 1) + delta;
        shownYear = index / 12;
        shownMonth = index % 12 + 1;
        title.setText(String.format(Locale.ROOT, "%04d-%02d", shownYear, shownMonth));
        monthView.show(this, shownYear, shownMonth);
    }

    /** Makes day the selected one, shows its month and tells the listener (isClick: chosen by the user). */
    void select(Calendar day, boolean isClick) {
        selected = day;
        if (day.getYear() != shownYear || day.getMonth() != shownMonth) {
            shownYear = day.getYear();
            shownMonth = day.getMonth();
            showMonth(0);
        } else {
            monthView.invalidate();
        }
        if (listener != null) {
            listener.onCalendarSelect(day, isClick);
        }
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.listener = listener;
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    /** Today's year. */
    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    /** Today's month, 1 to 12. */
    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
    }

    /**
     * This stub has no date range and never calls onCalendarOutOfRange, while the library calls it
     * when a day outside its set range is chosen.
     */
    public interface OnCalendarSelectListener {
        /** A day outside the allowed range was chosen. */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }
}
