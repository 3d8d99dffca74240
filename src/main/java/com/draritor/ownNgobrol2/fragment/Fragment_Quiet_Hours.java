/*
 * Lets the user switch quiet hours on or off and pick start and end times, kept in the default
 * SharedPreferences under enableQuietHours and four hour and minute keys. onCreateView shows the
 * stored times as "HH:mm" text. onResume sets the checkbox from the stored flag, ties the enabled
 * state and colour of the time views to it, and opens a TimePickerFragment from each time view.
 * The picker writes its result only into that text view, so the text views hold the working copy
 * until setButton parses them and saves. Both buttons then go back.
 */
package com.draritor.ownNgobrol2.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draritor.ownNgobrol2.R;

import java.util.Calendar;
import java.util.Locale;

public class Fragment_Quiet_Hours extends Fragment
{
	private final String TAG = Fragment_Quiet_Hours.class.getSimpleName();

	@Bind(R.id.enableButton) CheckBox enabledButton;
	@Bind(R.id.timeText) TextView timeText;
	@Bind(R.id.startTime) TextView startTime;
	@Bind(R.id.endTime) TextView endTime;

	/**
	 * Assigned in onCreateView; onResume and setButton rely on that having run first, which the
	 * fragment lifecycle ensures.
	 */
	SharedPreferences pref;


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_quiet_hours, container, false);
		ButterKnife.bind(this,view);
		pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Times that were never saved default to 0 and show as "00:00".
		int startHour = pref.getInt("startHourQuiet",0);
		int startMinute = pref.getInt("startMinuteQuiet",0);
		int endHour = pref.getInt("endHourQuiet",0);
		int endMinute = pref.getInt("endMinuteQuiet",0);

		// Each part is padded to two digits, so hour 7 and minute 5 show as "07:05"; setButton
		// later splits on this colon.
		startTime.setText(String.format(Locale.getDefault(),"%02d",startHour) + ":" + String.format(Locale.getDefault(),"%02d",startMinute));
		endTime.setText(String.format(Locale.getDefault(),"%02d",endHour) + ":" + String.format(Locale.getDefault(),"%02d",endMinute));
		return view;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		boolean isChecked = pref.getBoolean("enableQuietHours",false);
		enabledButton.setChecked(isChecked);

		startTime.setEnabled(isChecked);
		endTime.setEnabled(isChecked);
		changeTimeTexts(isChecked);


	    startTime.setClickable(isChecked);
		startTime.setClickable(isChecked);

		// The listener is attached after setChecked, so the initial check does not fire it; the
		// same steps were already run by hand above.
		enabledButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				startTime.setEnabled(isChecked);
				endTime.setEnabled(isChecked);

			    startTime.setClickable(isChecked);
				startTime.setClickable(isChecked);

				changeTimeTexts(isChecked);
			}
		});

		startTime.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				TimePickerFragment timePickerFragment = new TimePickerFragment();
				// The picker opens at the saved time, not at the text on screen, so an unsaved
				// pick is not carried into the dialog.
				timePickerFragment.setVars(pref.getInt("startHourQuiet",0),pref.getInt("startMinuteQuiet",0),startTime);
				// The tag tells onTimeSet which text view to look up if the dialog is recreated.
				timePickerFragment.show(getFragmentManager(),"start_time_picker");
			}
		});

		endTime.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				TimePickerFragment timePickerFragment = new TimePickerFragment();
				timePickerFragment.setVars(pref.getInt("endHourQuiet",0),pref.getInt("endMinuteQuiet",0),endTime);
				timePickerFragment.show(getFragmentManager(),"end_time_picker");
			}
		});

		// The summary is built once per resume from the two texts, for example "22:00 - 06:30",
		// and a later pick does not update it.
		setTimeText();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void setTimeText()
	{

		timeText.setText(startTime.getText() + " - " + endTime.getText());
	}

	@OnClick(R.id.setButton)
	public void setButton()
	{
		if (enabledButton.isChecked())
		{
			// Splitting "07:05" on ":" gives "07" and "05", which parse as 7 and 5; text in any
			// other form makes the parse or the index fail.
			String[] startTimeText = startTime.getText().toString().split(":");
			String[] endTimeText = endTime.getText().toString().split(":");
			int startHour = Integer.parseInt(startTimeText[0]);
			int startMinute = Integer.parseInt(startTimeText[1]);
			int endHour = Integer.parseInt(endTimeText[0]);
			int endMinute = Integer.parseInt(endTimeText[1]);
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("enableQuietHours",enabledButton.isChecked());
			editor.putInt("startHourQuiet",startHour);
			editor.putInt("startMinuteQuiet",startMinute);
			editor.putInt("endHourQuiet",endHour);
			editor.putInt("endMinuteQuiet",endMinute);
			// apply queues the write to disk and returns at once.
			editor.apply();
		}
		else {
			String[] startTimeText = startTime.getText().toString().split(":");
			String[] endTimeText = endTime.getText().toString().split(":");
			int startHour = Integer.parseInt(startTimeText[0]);
			int startMinute = Integer.parseInt(startTimeText[1]);
			int endHour = Integer.parseInt(endTimeText[0]);
			int endMinute = Integer.parseInt(endTimeText[1]);
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("enableQuietHours",enabledButton.isChecked());
			editor.putInt("startHourQuiet",startHour);
			editor.putInt("startMinuteQuiet",startMinute);
			editor.putInt("endHourQuiet",endHour);
			editor.putInt("endMinuteQuiet",endMinute);
			editor.apply();
		}
		getActivity().onBackPressed();
	}

	private void changeTimeTexts(boolean isChecked)
	{
		// Enabled times use the grey colour and disabled times use grey_5.
		if (isChecked)
		{
			startTime.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.grey)));
			endTime.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.grey)));
		}
		else
		{
			startTime.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.grey_5)));
			endTime.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.grey_5)));
		}
	}

	@OnClick(R.id.cancelButton)
	public void cancelButton()
	{
		getActivity().onBackPressed();
	}

	/**
	 * A dialog that picks a time and writes it into a given text view. setVars must be called
	 * before show, and its values are kept only in fields, not in fragment arguments.
	 */
	public static class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener
	{
		private TextView timeViewer;
		private int hour;
		private int minute;


		public void setVars(int startHour,int startMinute,TextView timeViewer)
		{
			this.hour = startHour;
			this.minute = startMinute;
			this.timeViewer = timeViewer;
		}

		@Override
		@NonNull
		public Dialog onCreateDialog(Bundle savedInstanceState)
		{
			// The dialog cannot be dismissed by back or an outside touch, only by its own buttons.
			setCancelable(false);
			// Unset (zero) values fall back to the current time
			final Calendar c = Calendar.getInstance();

			if (hour == 0)
				hour = c.get(Calendar.HOUR_OF_DAY);

			if (minute == 0)
				minute = c.get(Calendar.MINUTE);

			// Create a new instance of TimePickerDialog and return it
			return new TimePickerDialog(getActivity(), this, hour, minute,
					DateFormat.is24HourFormat(getActivity()));
		}

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute)
		{
			TextView viewer = timeViewer;
			// After recreation the field is empty, so the view is found again from the dialog's tag.
			if (viewer == null)
				viewer = (TextView) getActivity().findViewById("start_time_picker".equals(getTag()) ? R.id.startTime : R.id.endTime);
			// Single digits get a leading zero, so 9:05 becomes "09:05" and 14:30 stays "14:30",
			// which keeps the "HH:mm" form that setButton parses.
			viewer.setText(new StringBuilder().append(hourOfDay<=9 ? "0" + (hourOfDay) : (hourOfDay)).append(":").append(minute<=9 ? "0" + (minute) : minute).toString());
		}
	}
}
