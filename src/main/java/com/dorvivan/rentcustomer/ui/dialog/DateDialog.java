/*
 * A year/month/day picker dialog built from three RecyclerViews, each laid out by its own
 * PickerLayoutManager and backed by a simple string adapter. The constructor fills the year list
 * from startYear through endYear + 100 and the month list with twelve entries. The day list is
 * sized to the real length of the current month. After that, setYear, setMonth and setDay select
 * today. The year and month managers report picks to onPicked, which rebuilds the day list
 * whenever the selected year and month have a different number of days. On confirm, the picked
 * positions are turned back into a 1-based year, month and day for the OnListener.
 */
package com.dorvivan.rentcustomer.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseAdapter;
import com.zentatia.base.utils.PickerLayoutManager;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.common.MyAdapter;
import com.dorvivan.rentcustomer.common.MyDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class DateDialog {
public static final class Builder
        extends MyDialog.Builder<Builder>
        implements PickerLayoutManager.OnPickerListener {

    private final RecyclerView mYearView;
    private final RecyclerView mMonthView;
    private final RecyclerView mDayView;

    private final PickerAdapter mYearAdapter;
    private final PickerAdapter mMonthAdapter;
    private final PickerAdapter mDayAdapter;

    private final PickerLayoutManager mYearManager;
    private final PickerLayoutManager mMonthManager;
    private final PickerLayoutManager mDayManager;

    /** 起始年 */
    private final int mStartYear;

    private OnListener mListener;

    /**
     * With the defaults, the years run from 100 before the current year to 100 after it, so 201
     * items, and the current year sits at position 100.
     */
    public Builder(Context context) {
        this(context, Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR) - 100);
    }

    public Builder(Context context, int startYear) {
        this(context, startYear, Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR));
    }

    public Builder(Context context, int startYear, int endYear) {
        super(context);
        mStartYear = startYear;
        setCustomView(R.layout.dialog_date);
        setTitle("时间选择");
        mYearView = findViewById(R.id.rv_date_year);
        mMonthView = findViewById(R.id.rv_date_month);
        mDayView = findViewById(R.id.rv_date_day);

        mYearAdapter = new PickerAdapter(context);
        mMonthAdapter = new PickerAdapter(context);
        mDayAdapter = new PickerAdapter(context);

        // 实例化年份和月份数据
        List<String> yearData = new ArrayList<>(10);
        // The loop advances the startYear parameter itself. The field mStartYear was saved
        // beforehand, so position arithmetic still uses the original value.
        for (; startYear <= endYear + 100; startYear++) {
            yearData.add(startYear + " " + getString(R.string.common_year));
        }

        // 添加十二月数据
        List<String> monthData = new ArrayList<>(12);
        for (int i = 1; i <= 12; i++) {
            monthData.add(i + " " + getString(R.string.common_month));
        }

        // Only the current month's length is used here. onPicked later resizes the day list once a
        // year and month are applied.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // 获取这个月的最大天数
        int day = calendar.getActualMaximum(Calendar.DATE);
        List<String> dayData = new ArrayList<>(day);
        for (int i = 1; i <= day; i++) {
            dayData.add(i + " " + getString(R.string.common_day));
        }

        mYearAdapter.setData(yearData);
        mMonthAdapter.setData(monthData);
        mDayAdapter.setData(dayData);

        mYearManager = new PickerLayoutManager.Builder(context).build();
        mMonthManager = new PickerLayoutManager.Builder(context).build();
        mDayManager = new PickerLayoutManager.Builder(context).build();

        mYearView.setLayoutManager(mYearManager);
        mMonthView.setLayoutManager(mMonthManager);
        mDayView.setLayoutManager(mDayManager);

        mYearView.setAdapter(mYearAdapter);
        mMonthView.setAdapter(mMonthAdapter);
        mDayView.setAdapter(mDayAdapter);

        // 设置默认的年月日
        setYear(calendar.get(Calendar.YEAR));
        setMonth(calendar.get(Calendar.MONTH) + 1);
        setDay(calendar.get(Calendar.DAY_OF_MONTH));

        // Only the year and month wheels are observed, because only they change how many days
        // exist. Picking a day needs no recalculation.
        mYearManager.setOnPickerListener(this);
        mMonthManager.setOnPickerListener(this);
    }

    public Builder setListener(OnListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Hides the day wheel only. Confirm still reports the day wheel's picked position + 1.
     */
    public Builder setIgnoreDay() {
        mDayView.setVisibility(View.GONE);
        return this;
    }

    /**
     * 设置默认日期
     */
    public Builder setDate(long date) {
        // Non-positive values are ignored. Other values are formatted as yyyyMMdd in the device
        // locale and passed to the string overload.
        if (date > 0) {
            setDate(new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(date)));
        }
        return this;
    }

    /**
     * 设置默认日期
     *
     * @param date yyyyMMdd 或 yyyy-MM-dd
     */
    public Builder setDate(String date) {
        // Input matching neither pattern leaves the selection unchanged. Digits are taken by fixed
        // offsets: for yyyy-MM-dd the month is characters 5–7 and the day 8–10.
        if (date.matches("\\d{8}")) {
            setYear(date.substring(0, 4));
            setMonth(date.substring(4, 6));
            setDay(date.substring(6, 8));
        } else if (date.matches("\\d{4}-\\d{2}-\\d{2}")) {
            setYear(date.substring(0, 4));
            setMonth(date.substring(5, 7));
            setDay(date.substring(8, 10));
        }
        return this;
    }

    /**
     * The string must be all digits, otherwise parseInt throws.
     */
    public Builder setYear(String year) {
        return setYear(Integer.parseInt(year));
    }

    public Builder setYear(int year) {
        // Out-of-range years are clamped to the first or last list item rather than rejected. For
        // example, with the default range, a year 150 before the start maps to position 0.
        int position = year - mStartYear;
        if (position < 0) {
            position = 0;
        } else if (position > mYearAdapter.getItemCount() - 1) {
            position = mYearAdapter.getItemCount() - 1;
        }
        mYearView.scrollToPosition(position);
        // 手动调用滚动选择器选择的方法
        onPicked(mYearView, position);
        return this;
    }

    public Builder setMonth(String month) {
        return setMonth(Integer.parseInt(month));
    }

    public Builder setMonth(int month) {
        // Month 1 maps to position 0 and month 12 to position 11; anything outside is clamped to
        // that range.
        int position = month - 1;
        if (position < 0) {
            position = 0;
        } else if (position > mMonthAdapter.getItemCount() - 1) {
            position = mMonthAdapter.getItemCount() - 1;
        }
        mMonthView.scrollToPosition(position);
        // 手动调用滚动选择器选择的方法
        onPicked(mMonthView, position);
        return this;
    }

    public Builder setDay(String day) {
        return setDay(Integer.parseInt(day));
    }

    public Builder setDay(int day) {
        // Clamped against the current size of the day list, so day 31 in a 30-day month lands on
        // position 29.
        int position = day - 1;
        if (position < 0) {
            position = 0;
        } else if (position > mDayAdapter.getItemCount() - 1) {
            position = mDayAdapter.getItemCount() - 1;
        }
        mDayView.scrollToPosition(position);
        // 手动调用滚动选择器选择的方法
        onPicked(mDayView, position);
        return this;
    }

    @Override
    public void onPicked(RecyclerView recyclerView, int position) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // The month's picked position is already 0-based, which matches Calendar's month field.
        // Setting day 1 avoids rollover into the next month when the month length is computed. For
        // example, year position 100 and month position 1 give February of that year.
        calendar.set(mStartYear + mYearManager.getPickedPosition(), mMonthManager.getPickedPosition(), 1);
        // 获取这个月的最大天数
        int day = calendar.getActualMaximum(Calendar.DATE);
        // 如果当前item的总数和实际的天数不一致
        if (mDayAdapter.getItemCount() != day) {
            List<String> dayData = new ArrayList<>(day);
            for (int i = 1; i <= day; i++) {
                dayData.add(i + " " + getString(R.string.common_day));
            }
            mDayAdapter.setData(dayData);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The dialog is dismissed before the listener runs. The values are converted back from
        // positions: for example, positions 100, 1 and 14 with the default start give the current
        // year, month 2 and day 15.
        if (id == R.id.tv_ui_confirm) {
            autoDismiss();
            if (mListener != null) {
                mListener.onSelected(mStartYear + mYearManager.getPickedPosition(),
                        mMonthManager.getPickedPosition() + 1, mDayManager.getPickedPosition() + 1);
            }
        } else if (id == R.id.tv_ui_cancel) {
            autoDismiss();
            if (mListener != null) {
                mListener.onCancel();
            }
        }
    }

    /**
     * A plain string list adapter shared by all three wheels; each row shows the item text in the
     * item_picker layout.
     */
    private final static class PickerAdapter extends MyAdapter<String> {
        private PickerAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        private final class ViewHolder extends BaseAdapter.ViewHolder {

            private final TextView mPickerView;

            ViewHolder() {
                super(R.layout.item_picker);
                mPickerView = findViewById(R.id.tv_picker_name);
            }

            @Override
            public void onBindView(int position) {
                mPickerView.setText(getItem(position));
            }
        }
    }
}

public interface OnListener {

    /**
     * 选择日期时回调
     *
     * @param year                  选择的年份
     * @param month                 选择的月份
     * @param day                   选择的天数
     */
    void onSelected(int year, int month, int day);

    /**
     * 点击取消时回调
     */
    default void onCancel() {

    }
}
}
