/*
 * Builds a DatePickerDialog preset to the "year", "month" and "day" arguments, each falling back
 * on its own to today's value, and reports the picked date to the listener stored by setCallBack,
 * which must be set before the dialog is created.
 */
package info.fragments;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import java.util.Calendar;

/**
 * Date picker dialog opened on the arguments "year", "month" and "day"; the
 * chosen date goes to the listener given through setCallBack.
 */
public class DatePickerFragment extends DialogFragment {

	OnDateSetListener ondateSet;

	public DatePickerFragment() {
	}

	public void setCallBack(OnDateSetListener ondate) {
		ondateSet = ondate;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		Bundle args = getArguments();
		if (args != null) {
			year = args.getInt("year", year);
			// "month" is 0-based, like Calendar.MONTH, as DatePickerDialog expects.
			month = args.getInt("month", month);
			day = args.getInt("day", day);
		}
		return new DatePickerDialog(getActivity(), ondateSet, year, month, day);
	}
}
