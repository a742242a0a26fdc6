/*
 * Shows a bottom-anchored dialog with year, month and day wheels and reports the chosen date to a
 * listener. The constructor builds the views and the dialog once. showDate loads the day list for
 * the given year and month, sets the wheel positions and shows the dialog. Moving the year or
 * month wheel rebuilds the day list. Confirming turns the wheel positions into a Calendar
 * timestamp and hands it to the listener, which decides whether the dialog closes.
 */
package com.elsavia.giftdaily.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.view.DateSelectWheel.DayItemProvider;
import com.elsavia.giftdaily.view.DateSelectWheel.WheelView;

import java.util.Calendar;

public class SelectDateDialog extends BaseDialog{
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private View contentView;
    private OnDateSelectListener listener;

    int month;
    int year;

    public SelectDateDialog(Context context){
        this.context = context;
        initViews();
    }

    /**
     * The guard stops a second build when the dialog already exists.
     */
    private void initViews(){
        if (dialog!=null){
            return;
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_wheel_select_date, null);
            yearWheel = (WheelView)contentView.findViewById(R.id.select_date_wheel_year_wheel);
            monthWheel = (WheelView)contentView.findViewById(R.id.select_date_month_wheel);
            dayWheel = (WheelView)contentView.findViewById(R.id.select_date_day_wheel);

            yearWheel.setWheelStyle(3);
            yearWheel.setOnSelectListener(new WheelView.OnSelectListener(){
                @Override
                public void onSelect(int index, String name) {
                    // Year wheel index 0 is 1970, so index 30 gives 2000.
                    year = 1970 + index;
                    dayWheel.setWheelItemList(DayItemProvider.getDayItems(year, month));
                }
            });

            monthWheel.setWheelStyle(4);
            monthWheel.setOnSelectListener(new WheelView.OnSelectListener(){
                @Override
                public void onSelect(int index, String name) {
                    // The month is stored 1-based for DayItemProvider: index 0 becomes month 1.
                    month = index+1;
                    dayWheel.setWheelItemList(DayItemProvider.getDayItems(year, month));
                }
            });

            Button sureBtn = (Button) contentView.findViewById(R.id.select_date_sure);
            sureBtn.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    int year = yearWheel.getCurrentItem() + 1970;
                    // The month stays 0-based here to match Calendar.MONTH, and the same value
                    // goes to the listener.
                    int month = monthWheel.getCurrentItem();
                    int itemCount = dayWheel.getItemCount();
                    int day = dayWheel.getCurrentItem() + 1;
                    // An index past the item count is wrapped by subtracting the count; for
                    // example, count 28 with index 29 gives day 30, then 2.
                    if (day > itemCount){
                        day = day - itemCount;
                    }
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DAY_OF_MONTH, day);
                    long ts = calendar.getTimeInMillis();
                    if (listener != null){
                        // Returning true keeps the dialog open, and false closes it; with no
                        // listener the dialog always closes.
                        if (!listener.onDateSelected(year, month, day, ts)){
                            dialog.dismiss();
                        }
                    }else{
                        dialog.dismiss();
                    }
                }
            });
            dialog = new Dialog(context, R.style.my_dialog_style);
            dialog.setContentView(contentView);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void showDate(int year, int month, int day){
        if (dialog != null && !dialog.isShowing()) {
            // The month argument is 0-based, so it is shifted by one for DayItemProvider. The day
            // list is loaded before the day position is set, so that position indexes the new
            // list.
            dayWheel.setWheelItemList(DayItemProvider.getDayItems(year, month+1));
            yearWheel.setCurrentItem(year-1970);
            monthWheel.setCurrentItem(month);
            dayWheel.setCurrentItem(day - 1);
            dialog.show();
        }
    }

    public void setOnDateSelectListener(OnDateSelectListener listener){
        this.listener = listener;
    }

    /**
     * month is 0-based as in Calendar; value is the Calendar time in milliseconds; return true to
     * keep the dialog open.
     */
    public static interface OnDateSelectListener{
        /**
         * 时间被选择
         */
        public boolean onDateSelected(int year, int month, int day, long value);
    }

}
