/*
 * Presents two buttons that each open a separate health-entry screen, one for sugar level and one
 * for blood pressure. The fragment is its own click listener and dispatches on the clicked view's
 * ID.
 */
package info.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import info.belledor.mydoctor.BloodPressureActivity;
import info.belledor.mydoctor.R;
import info.belledor.mydoctor.SugarLevelEntryActivity;

public class HealthRecordFragment extends Fragment implements View.OnClickListener {

	
	/**
	 * Stored so that onClick can build intents from it and finish the host activity.
	 */
	Activity mActivity;
	Button mBtnSugarlabel,mBtnbloodPressure;
	public HealthRecordFragment(){}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_healthrecord, container, false);
		mActivity =this.getActivity();
		mBtnSugarlabel = (Button)rootView.findViewById(R.id.healthrecord_sugarlevel);
		mBtnbloodPressure = (Button)rootView.findViewById(R.id.healthrecord_bloodpressure);
		
		mBtnSugarlabel.setOnClickListener(this);
		mBtnbloodPressure.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.healthrecord_sugarlevel:
			Intent intent =new Intent(this.mActivity,SugarLevelEntryActivity.class);
			startActivity(intent);
			// The host activity is finished after launching, so going back from the new screen
			// does not return here.
			mActivity.finish();
			break;
		case R.id.healthrecord_bloodpressure:
			Intent reportintent =new Intent(this.mActivity,BloodPressureActivity.class);
			startActivity(reportintent);
			mActivity.finish();
			break;
		// Clicks from any other view are ignored.
		default:
			break;
		};
	}

}
