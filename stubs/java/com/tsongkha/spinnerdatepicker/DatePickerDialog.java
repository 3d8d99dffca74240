// Stand-in for SpinnerDatePicker's DatePickerDialog: an AlertDialog holding a spinner DatePicker; OK reports the
// date (month 0-based) to the OnDateSetListener.
package com.tsongkha.spinnerdatepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

public class DatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    private final DatePicker picker;
    private final OnDateSetListener callback;

    DatePickerDialog(Context context, int spinnerTheme, OnDateSetListener callback, int year, int month, int day) {
        super(context);
        this.callback = callback;
        // This stub uses the platform DatePicker, wrapped in the spinner theme. The library
        // instead builds its own picker from NumberPicker spinners.
        picker = new DatePicker(spinnerTheme != 0 ? new ContextThemeWrapper(context, spinnerTheme) : context);
        picker.updateDate(year, month, day);
        setView(picker);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && callback != null) {
            picker.clearFocus();
            callback.onDateSet(picker, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        }
    }
}
