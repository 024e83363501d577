/*
 * Builds and shows a date or date-time picker dialog from PickerView wheels and writes the chosen
 * value into an edit text. dateTimePicKDialog inflates the layout and hides the day or hour-minute
 * section according to its flags. It then calls init, which fills the year and month wheels and,
 * when asked, initDayView and initHMView. Each wheel's listener copies its text into a matching
 * selected* field, and the month listener also rebuilds the day wheel. On confirm those fields are
 * joined into a "yyyy-MM-dd HH:mm:ss" string, optionally reformatted, and set on the input.
 */
package tw.solvetro.android.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;

import fl.cust.android.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tw.solvetro.android.utils.BaseUtils;
import tw.solvetro.android.utils.DateUtils;

//------------------------------------------------------------------------------
//描述：时间选择Dialog
//------------------------------------------------------------------------------

public class DatePickDialogView {
    private Activity activity;
    private PickerView yearPicker, monthPicker, dayPicker, hourPicker, minutePicker;
    private LinearLayoutCompat llHm;
    private AlertDialog alertDialog;
    /**
     * Zero-padded texts of the current wheel positions; they are set when the wheels are filled
     * and overwritten by each wheel's select listener, and the confirm button reads them.
     */
    private String selectedYear, selectedMonth, selectedDay, selectedHour, selectedMinute;
    /**
     * A value of -1 or less selects the default range of ten years either side of the current
     * year; it is set only by the five-argument dateTimePicKDialog and stays on the instance for
     * later calls.
     */
    private int startYear = -1;

    public DatePickDialogView(Activity activity) {
        this.activity = activity;
    }

    public void init(PickerView yearPicker, PickerView monthPicker, final PickerView dayPicker, PickerView hourPicker, final PickerView minutePicker) {
        Calendar c = Calendar.getInstance();
        List<String> yearList = new ArrayList<>();
        int curYear = c.get(Calendar.YEAR);
        selectedYear = curYear + "";
        // With a start year the list runs from startYear up to the year before the current one, so
        // a start year equal to or after the current year gives an empty list.
        if (startYear > 0) {
            for (int i = startYear; i < curYear; i++) {
                yearList.add(i + "");
            }
        } else {
            for (int i = (curYear - 10); i <= (curYear + 10); i++) {
                yearList.add(i + "");
            }
        }
        yearPicker.setData(yearList);
        // With a start year the wheel starts 20 entries from the end, or at 0 for shorter lists,
        // so a 74-entry list starts at index 54; the default 21-entry list starts at index 10, the
        // current year.
        int yearPosition = startYear > 0 ? Math.max(yearList.size() - 20, 0) : yearList.size() / 2;
        yearPicker.setSelected(yearPosition);
        // Overwrites the current-year value set above so the field matches the wheel's starting
        // entry.
        selectedYear = yearList.get(yearPosition);
        yearPicker.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                selectedYear = text;
            }
        });

        int curMonth = c.get(Calendar.MONTH) + 1;
        // Month texts are "01" to "12", so wheel index is month minus one and the text parses back
        // to the month number.
        selectedMonth = curMonth < 10 ? "0" + curMonth : "" + curMonth;
        List<String> monthList = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            monthList.add(i < 10 ? "0" + i : "" + i);
        }
        monthPicker.setData(monthList);
        monthPicker.setSelected(curMonth - 1);
        monthPicker.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                selectedMonth = text;
                // Rebuilding the days keeps the day count right for the new month, and it moves
                // the day back to today's day of the month, capped at the month's length.
                if (dayPicker != null)
                    initDayView(dayPicker, Integer.parseInt(selectedYear), Integer.parseInt(selectedMonth));
            }
        });

        // Hours and minutes are only filled when a day wheel is present.
        if (dayPicker != null) {
            initDayView(dayPicker, curYear, curMonth);
            if (hourPicker != null && minutePicker != null) {
                initHMView(hourPicker, minutePicker);
            }
        }
    }

    private void initHMView(PickerView hourPicker, PickerView minutePicker) {
        Calendar c = Calendar.getInstance();
        int curH = c.get(Calendar.HOUR_OF_DAY);
        selectedHour = curH < 10 ? "0" + curH : "" + curH;
        int curM = c.get(Calendar.MINUTE);
        selectedMinute = curM < 10 ? "0" + curM : "" + curM;
        List<String> hourList = new ArrayList<>();
        // Hour and minute lists start at 00, so the current value is also its wheel index.
        for (int i = 0; i < 24; i++) {
            hourList.add(i < 10 ? "0" + i : "" + i);
        }
        hourPicker.setData(hourList);
        hourPicker.setSelected(curH);
        hourPicker.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                selectedHour = text;
            }
        });
        List<String> minuteList = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            minuteList.add(i < 10 ? "0" + i : "" + i);
        }
        minutePicker.setData(minuteList);
        minutePicker.setSelected(curM);
        minutePicker.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                selectedMinute = text;
            }
        });
    }

    private void initDayView(PickerView dayPicker, int curYear, int curMonth) {
        Calendar c = Calendar.getInstance();
        int today = c.get(Calendar.DATE);
        // A pending day of 31 would roll the calendar into the next month once a shorter month is
        // set, so the day is reset first.
        c.set(Calendar.DATE, 1); // 先置1号，避免31号切到小月时滚到下个月
        c.set(Calendar.YEAR, curYear); // 年
        c.set(Calendar.MONTH, curMonth - 1); // 月，因为Calendar里的月是从0开始，所以要-1
        c.set(Calendar.DATE, 1);
        // Rolling back one day from the 1st wraps to the last day of the same month without
        // changing the month, which gives the month's length: a 30-day month yields 30.
        c.roll(Calendar.DATE, -1);
        int maxDaysInMonth = c.get(Calendar.DATE);
        // Keeps the selection inside the month, for example today being the 31st in a 30-day month
        // selects 30, index 29.
        int curDay = Math.min(today, maxDaysInMonth);
        selectedDay = curDay < 10 ? "0" + curDay : "" + curDay;
        List<String> dayList = new ArrayList<>();
        for (int i = 1; i <= maxDaysInMonth; i++) {
            dayList.add(i < 10 ? "0" + i : "" + i);
        }
        dayPicker.setData(dayList);
        dayPicker.setSelected(curDay - 1);
        dayPicker.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                selectedDay = text;
            }
        });
    }

    public AlertDialog dateTimePicKDialog(final AppCompatEditText inputDate, final boolean isNeedDay, final boolean isNeedHm, final String dateFormat, int startYear) {
        // Stored before delegating because init reads the field; it is not reset afterwards.
        this.startYear = startYear;
        return dateTimePicKDialog(inputDate, isNeedDay, isNeedHm, dateFormat);
    }

    public AlertDialog dateTimePicKDialog(final AppCompatEditText inputDate, final boolean isNeedDay, final boolean isNeedHm, final String dateFormat) {
        // The layout's root is cast to LinearLayoutCompat, so the view_datetime root must be of
        // that type.
        LinearLayoutCompat timePickerView = (LinearLayoutCompat) activity.getLayoutInflater().inflate(R.layout.view_datetime, null);
        yearPicker = timePickerView.findViewById(R.id.dp_year);
        monthPicker = timePickerView.findViewById(R.id.dp_month);
        dayPicker = timePickerView.findViewById(R.id.dp_day);
        llHm = timePickerView.findViewById(R.id.ll_hm);
        hourPicker = timePickerView.findViewById(R.id.dp_hour);
        minutePicker = timePickerView.findViewById(R.id.dp_minute);
        AppCompatTextView tvDay = timePickerView.findViewById(R.id.tv_day);

        if (isNeedHm) {
            llHm.setVisibility(View.VISIBLE);
        } else {
            llHm.setVisibility(View.GONE);
        }

        // The null pickers passed to init skip the day and hour-minute setup for hidden sections.
        if (isNeedDay) {
            dayPicker.setVisibility(View.VISIBLE);
            tvDay.setVisibility(View.VISIBLE);
            if (isNeedHm) {
                init(yearPicker, monthPicker, dayPicker, hourPicker, minutePicker);
            } else {
                init(yearPicker, monthPicker, dayPicker, null, null);
            }
        } else {
            dayPicker.setVisibility(View.GONE);
            tvDay.setVisibility(View.GONE);
            init(yearPicker, monthPicker, null, null, null);
        }


        alertDialog = new AlertDialog.Builder(activity)
                .setTitle("请选择")
                .setView(timePickerView)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Hidden parts get fixed values, so every branch yields the "yyyy-MM-dd
                        // HH:mm:ss" shape the conversion below parses: a month-only pick becomes
                        // "<year>-<month>-01 00:00:00".
                        String time = "";
                        if (isNeedDay) {
                            if (isNeedHm) {
                                time = (selectedYear + "-" + selectedMonth + "-" + selectedDay + " " + selectedHour + ":" + selectedMinute + ":00");
                            } else {
                                time = (selectedYear + "-" + selectedMonth + "-" + selectedDay + " " + "00:00:00");
                            }
                        } else {
                            time = (selectedYear + "-" + selectedMonth + "-01 00:00:00");
                        }
                        // An empty dateFormat leaves the text in the default pattern, and any
                        // other value is converted from that pattern by DateUtils.ConvertTime.
                        if (!BaseUtils.isEmpty(dateFormat)) {
                            time = DateUtils.ConvertTime(time, "yyyy-MM-dd HH:mm:ss", dateFormat);
                        }
                        inputDate.setText(time);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
        return alertDialog;
    }
}
