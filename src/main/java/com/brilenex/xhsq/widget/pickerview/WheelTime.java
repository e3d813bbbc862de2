package com.brilenex.xhsq.widget.pickerview;

import android.view.View;

import com.brilenex.xhsq.R;
import com.brilenex.xhsq.widget.pickerview.adapter.ArrayWheelAdapter;
import com.brilenex.xhsq.widget.pickerview.lib.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Year, month and day wheels for picking a date such as a birthday. The wheels are the
 * WheelViews R.id.wv_year, R.id.wv_month and R.id.wv_day inside the view given to the
 * constructor; their items read "1990年", "1月", "1日". The day wheel follows the length of the
 * chosen month (leap years included).
 */
public class WheelTime {

    /**
     * Which wheels are used; only year/month/day exists.
     */
    public enum Type {
        YEAR_MONTH_DAY
    }

    /**
     * First year offered, unless setPicker asks for an earlier one.
     */
    private static final int START_YEAR = 1900;

    private WheelView wv_year;
    private WheelView wv_month;
    private WheelView wv_day;

    private int startYear = START_YEAR;
    private int endYear;

    /**
     * @param view the view holding the three wheels (R.id.ll_picker of dia_picker_time)
     */
    public WheelTime(View view, Type type) {
        wv_year = (WheelView) view.findViewById(R.id.wv_year);
        wv_month = (WheelView) view.findViewById(R.id.wv_month);
        wv_day = (WheelView) view.findViewById(R.id.wv_day);
        // Until setPicker runs, the wheels have no adapters and startYear stays 1900.
        endYear = Calendar.getInstance().get(Calendar.YEAR);

        // Each wheel is disabled while it moves and blocks the other two meanwhile; isIdle() is true
        // once all of them have come to rest again.
        wv_year.setHide(true);
        wv_month.setHide(true);
        wv_day.setHide(true);
        wv_year.setWv(wv_month, wv_day);
        wv_month.setWv(wv_year, wv_day);
        wv_day.setWv(wv_year, wv_month);

        wv_year.setOnItemSelectedListener(index -> {
            // The days are refilled before the wheel is enabled again, so isIdle() is false until
            // the day wheel matches the new year or month.
            updateDays();
            wv_year.setEnabled(true);
        });
        wv_month.setOnItemSelectedListener(index -> {
            updateDays();
            wv_month.setEnabled(true);
        });
        wv_day.setOnItemSelectedListener(index -> wv_day.setEnabled(true));
    }

    /**
     * Shows the given date.
     *
     * @param year  e.g. 1990
     * @param month 0 for January to 11 for December
     * @param day   day of the month, from 1
     */
    public void setPicker(int year, int month, int day) {
        // The range is widened so the given year is always on the wheel: 1850 starts the list at
        // 1850, and a year after the current one extends the end.
        startYear = Math.min(START_YEAR, year);
        endYear = Math.max(Calendar.getInstance().get(Calendar.YEAR), year);

        ArrayList<String> years = new ArrayList<>();
        for (int y = startYear; y <= endYear; y++) {
            years.add(y + "年");
        }
        wv_year.setAdapter(new ArrayWheelAdapter<>(years));
        // For example, 1990 with startYear 1900 is item 90.
        wv_year.setCurrentItem(year - startYear);

        ArrayList<String> months = new ArrayList<>();
        for (int m = 1; m <= 12; m++) {
            months.add(m + "月");
        }
        wv_month.setAdapter(new ArrayWheelAdapter<>(months));
        wv_month.setCurrentItem(Math.max(0, Math.min(11, month)));

        // Set before updateDays: with no day adapter yet the index is kept as given, then
        // updateDays caps it, so day 31 in February becomes 28 or 29.
        wv_day.setCurrentItem(day - 1);
        updateDays();
    }

    public void setCyclic(boolean cyclic) {
        wv_year.setCyclic(cyclic);
        wv_month.setCyclic(cyclic);
        wv_day.setCyclic(cyclic);
    }

    /**
     * @return true when none of the wheels is moving, so getTime() gives what the user sees
     */
    public boolean isIdle() {
        // A disabled wheel stands for a moving one only because of setHide(true) in the
        // constructor.
        return wv_year.isEnabled() && wv_month.isEnabled() && wv_day.isEnabled();
    }

    /**
     * @return the chosen date as yyyy-MM-dd, e.g. "1990-03-05"
     */
    public String getTime() {
        int year = startYear + wv_year.getCurrentItem();
        int month = wv_month.getCurrentItem() + 1;
        int day = wv_day.getCurrentItem() + 1;
        // A fixed locale keeps ASCII digits whatever the device locale is.
        return String.format(Locale.CHINA, "%04d-%02d-%02d", year, month, day);
    }

    /**
     * Fills the day wheel with the days of the chosen month, keeping the chosen day where it
     * still exists (31 becomes 30 when moving to April, for example).
     */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // clear() and day 1 stop the month from rolling over. For example, starting from 31
        // January, setting February would give March.
        calendar.clear();
        calendar.set(startYear + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
        int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        ArrayList<String> days = new ArrayList<>();
        for (int d = 1; d <= max; d++) {
            days.add(d + "日");
        }
        // The index is read before the new adapter replaces the old one.
        int day = Math.min(wv_day.getCurrentItem(), max - 1);
        wv_day.setAdapter(new ArrayWheelAdapter<>(days));
        wv_day.setCurrentItem(day);
    }
}
