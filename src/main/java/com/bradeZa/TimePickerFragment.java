/*
 * Shows a 24-hour time dialog that opens on the current time and writes the picked time into
 * WhatIAte's static time field.
 */
package com.bradeZa;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Time picker for WhatIAte: the picked time goes into its time field as HH:mm.
 */
public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Calendar c = Calendar.getInstance();
		return new TimePickerDialog(getActivity(), this, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
	}

	public void onTimeSet(TimePicker view, int hours, int minutes) {
		// Both parts are padded to two digits, so hour 9 and minute 5 give 09:05, while 14:30
		// stays as it is.
		WhatIAte.myTime.setText((hours < 10 ? "0" + hours : "" + hours) + ":" + (minutes < 10 ? "0" + minutes : minutes));
	}
}
