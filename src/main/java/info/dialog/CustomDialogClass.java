/*
 * Shows a modal message dialog whose OK button runs one action selected by the performAction
 * string, compared case-insensitively. The constructor only stores the title, message, icon
 * resource and action; onCreate inflates the layout, fills the views and relabels OK for some
 * actions, and onClick later dispatches on the action. Actions either dismiss, start another
 * screen, call back into the hosting activity when it is of the matching type, touch the
 * notifications database, or leave the app. Cancel always just dismisses.
 */
package info.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import info.databasehelper.DatabaseHelper;
import info.belledor.mydoctor.BloodPressureActivity;
import info.belledor.mydoctor.MainActivity;
import info.belledor.mydoctor.R;
import info.belledor.mydoctor.ReportActivity;
import info.belledor.mydoctor.ShareWithDoctor;
import info.belledor.mydoctor.SugarLevelEntryActivity;

import java.text.DateFormat;
import java.util.Date;

@SuppressLint("CommitTransaction") public class CustomDialogClass extends Dialog implements
		android.view.View.OnClickListener {

	public Button mButtonOk;
	/**
	 * Static, so every instance shares it: each onCreate overwrites it with the newest dialog's
	 * button, and hideCancelButton acts on that one.
	 */
	public static Button mButtonCancel;
	public Activity mActivity;
	public ImageView mDialogImage;
	public TextView mTextdialogMessage;
	public TextView mTextdialogTilte;
	private String listType;
	public Dialog dialog;
	public String message;
	public String ExtraInfo;
	public int dialogicon;
	public String dialogTitle;
	public String performAction;
	/**
	 * Created fresh for each database action in onClick and closed right after.
	 */
	DatabaseHelper dbHelper;

	/**
	 * ExtraInfo carries action-specific data: the number dialed for phonecall and the value passed
	 * to deleteNotification for notification_delete.
	 */
	public CustomDialogClass(Activity activity,String DialogTitle,String message,int dialogImageIcon,String performAction,String ExtraInfo){
		
		super(activity);
		
			mActivity = activity;
			this.message= message;
			this.ExtraInfo=ExtraInfo;
			dialogicon=dialogImageIcon;
			dialogTitle=DialogTitle;
			this.performAction=performAction;
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog);
		mButtonOk = (Button) findViewById(R.id.dialogOkButton);
		mButtonCancel = (Button) findViewById(R.id.dialogCancelButton);
		mDialogImage = (ImageView) findViewById(R.id.dialog_image);
		mTextdialogMessage = (TextView) findViewById(R.id.dialog_msg);
		mTextdialogTilte = (TextView) findViewById(R.id.title_msg);
		
		// message, dialogTitle and performAction must not be null, as each has a method called on
		// it here before any check.
		mTextdialogMessage.setText(message.toString()); 
		mDialogImage.setImageDrawable(mActivity.getResources().getDrawable(dialogicon));
		mTextdialogTilte.setText(dialogTitle.toString()); 
		
		mButtonOk.setOnClickListener(this);
		mButtonCancel.setOnClickListener(this);
		// Together with the empty onBackPressed, this leaves the two buttons as the only way to
		// close the dialog.
		setCanceledOnTouchOutside(false);
		if(performAction.equalsIgnoreCase("notification_alert")){
			mButtonOk.setText("OK");
		}
		if(performAction.equalsIgnoreCase("dismiss")){
			mButtonOk.setText("ok");
		}
		if(performAction.equalsIgnoreCase("version")){
			mButtonOk.setText("Download");
		}
		
	}

	@Override
	public void onBackPressed() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.dialogOkButton:
			
			if(performAction.equalsIgnoreCase("finish activity") ){
				
				dismiss();
				mActivity.finish();
				
			}else if(performAction.equalsIgnoreCase("phonecall")){
				 mButtonOk.setText("Yes");
				 mButtonCancel.setText("No");
				 // ACTION_CALL places the call directly rather than opening the dialer.
				 Intent callIntent = new Intent(Intent.ACTION_CALL);
				 callIntent.setData(Uri.parse("tel:"+ExtraInfo.toString()));
				 mActivity.startActivity(callIntent);
				 dismiss();
				 mActivity.finish();
			}else if(performAction.equalsIgnoreCase("Confirmation")){
				dismiss();
				Intent intent =new Intent(mActivity,MainActivity.class);
	    		intent.putExtra("listtype", listType);
	    		mActivity.startActivity(intent);
				mActivity.finish();
				
			}else if(performAction.equalsIgnoreCase("logout")){
				dismiss();
				quit();
			}else if(performAction.equalsIgnoreCase("sugarlevel")){
				
				dismiss();		
				FragmentManager fragmentManager = mActivity.getFragmentManager();			
				fragmentManager.beginTransaction();		
				// Each callback branch dismisses first and calls the activity only if it is the
				// expected type, so a mismatched host just closes the dialog.
				if (mActivity instanceof SugarLevelEntryActivity) {
					((SugarLevelEntryActivity) mActivity).callAsynctask();
				}
			}
			else if(performAction.equalsIgnoreCase("bloodpressure")){
				
				dismiss();		
				if (mActivity instanceof BloodPressureActivity) {
					((BloodPressureActivity) mActivity).callBloodPressureAsynctask(mActivity);
				}
			}else if(performAction.equalsIgnoreCase("sharewithdoctor")){
				
				dismiss();		
				if (mActivity instanceof ShareWithDoctor) {
					((ShareWithDoctor) mActivity).callAsynctask(mActivity);
				}
			}else if(performAction.equalsIgnoreCase("refreshsugarreport")){
				
				dismiss();		
				if (mActivity instanceof ReportActivity) {
					((ReportActivity) mActivity).callAsynctask();
				}
			
			}else if(performAction.equalsIgnoreCase("notification_alert")){
				dbHelper=new DatabaseHelper(mActivity);
				// Stores the dialog's message with the current time, formatted in the device's
				// default locale date-time style, then closes the helper before dismissing.
				String currentDateTimeString = DateFormat.getDateTimeInstance().format(new Date());
				dbHelper.addNotifications(message,currentDateTimeString);
				dbHelper.CloseDB();
				dismiss();
			}else if(performAction.equalsIgnoreCase("notification_delete")){
				
				dbHelper=new DatabaseHelper(mActivity);
				dbHelper.deleteNotification(ExtraInfo,mActivity);
				dbHelper.CloseDB();
				dismiss();

			}else if(performAction.equalsIgnoreCase("dismiss")){
				dismiss();
			}else if(performAction.equalsIgnoreCase("version")){
				dismiss();
                // Opens the store page in whatever app handles the view intent, then finishes the
                // current activity.
                Intent goToMarket = new Intent(Intent.ACTION_VIEW) 
                .setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.healthapp"));
                mActivity.startActivity(goToMarket);
                mActivity.finish();
				
			}else{
				// Unrecognised actions, including an empty string, just dismiss.
				dismiss();
			}
			break;
			
		case R.id.dialogCancelButton:
			dismiss();
			
			break;

		default:
			break;
		}
	}
	
	/**
	 * Throws a NullPointerException if called before any dialog's onCreate has assigned
	 * mButtonCancel.
	 */
	public static void hideCancelButton(){
		mButtonCancel.setVisibility(View.GONE);
	}
	
    /**
     * Sends the user to the home screen in a new task, then System.exit(0) ends the whole process
     * at once, so no code after this call runs.
     */
    public void quit() 
    { 
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mActivity.startActivity(startMain); 
        System.exit(0);
    } 
}
