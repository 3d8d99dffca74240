// Stand-in for SpinnerDatePicker's DatePicker: the platform DatePicker in its spinner mode (Widget.DatePicker style).
package com.tsongkha.spinnerdatepicker;

import android.content.Context;

public class DatePicker extends android.widget.DatePicker {

    public DatePicker(Context context) {
        super(context, null, 0, android.R.style.Widget_DatePicker);
    }
}
