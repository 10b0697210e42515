/*
 * Inflates the countdown layout into itself and looks up the eight digit views once. setTime then
 * writes each of its four values as a tens digit and a units digit.
 */
package com.sysazo.qunaplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysazo.qunaplay.R;

/** Shows a countdown as two-digit days, hours, minutes, seconds (layout view_countdowntimer). */
public class RushBuyCountDownTimerView extends LinearLayout {
    /**
     * Order matters: the ids come as tens/units pairs for days, hours, minutes and seconds, which
     * setTime reaches as 2*i and 2*i+1.
     */
    private static final int[] IDS = { R.id.tv_days_decade, R.id.tv_days_unit, R.id.tv_hour_decade, R.id.tv_hour_unit,
            R.id.tv_min_decade, R.id.tv_min_unit, R.id.tv_sec_decade, R.id.tv_sec_unit };
    private final TextView[] digits = new TextView[IDS.length];

    public RushBuyCountDownTimerView(Context context) {
        this(context, null);
    }

    public RushBuyCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_countdowntimer, this);
        for (int i = 0; i < IDS.length; i++) {
            digits[i] = (TextView) findViewById(IDS[i]);
        }
    }

    public void setTime(long day, long hour, long min, long sec) {
        long[] values = { day, hour, min, sec };
        for (int i = 0; i < values.length; i++) {
            // 7 minutes gives "0" and "7". The tens view has no cap, so 125 days gives tens "12"
            // and units "5".
            digits[2 * i].setText(String.valueOf(values[i] / 10));
            digits[2 * i + 1].setText(String.valueOf(values[i] % 10));
        }
    }
}
