/*
 * Lets the user pick a feedback type and send free text to a SOAP service, then reports success or
 * failure in a dialog. The spinner's type names come from the local database, and choosing one
 * looks up its numeric ID. onClick's background task later sends that ID together with the text.
 * If the network is unavailable when the view is created, the form is hidden behind a message
 * panel, and the submit button checks the network again before each send.
 */
package info.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import info.asyncmanager.AsyncManager;
import info.databasehelper.DatabaseHelper;
import info.dialog.CustomDialogClass;
import info.belledor.mydoctor.R;
import info.utility.Utility;

import java.util.List;

import org.ksoap2.serialization.SoapObject;

@SuppressWarnings("deprecation")
public class FeedBackFragment extends Fragment implements View.OnClickListener{

	AsyncManager manager;
	Spinner mFeedbackType;
	Button BtnSubmit;
	EditText mEditFeedback;
	TextView mFeedbacktext;
	String strFeedBack;
	String strFeedbackType;
	LinearLayout mMessageCointainer,mMainCointainer,linearLayout;
	Activity mActivity;
	DatabaseHelper dbhelper;
	/**
	 * The key passed to DatabaseHelper.getList to fetch the spinner's type names.
	 */
	String listType = "feedbacktype";
	List<String> feedBackTypeList;
	/**
	 * Sent as the type ID until the spinner's selection callback replaces it with the looked-up
	 * value.
	 */
	String  FeedbackTypeID = "1";
	public FeedBackFragment(){}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	
		View rootView = inflater.inflate(R.layout.fragment_feed_back, container, false);
		mActivity = this.getActivity();
		manager = new AsyncManager();
		
		mEditFeedback = (EditText)rootView.findViewById(R.id.edtFeedback);
		mFeedbacktext = (TextView)rootView.findViewById(R.id.txtFeedback);
		BtnSubmit = (Button)rootView.findViewById(R.id.btnsubmit);
		mFeedbackType = (Spinner)rootView.findViewById(R.id.spin_feedback_type);
		mMainCointainer = (LinearLayout)rootView.findViewById(R.id.feedback_main_cointainer);
		mMessageCointainer = (LinearLayout)rootView.findViewById(R.id.feedback_no_result_cointainer);
		linearLayout = (LinearLayout)rootView.findViewById(R.id.feedback_main);
		
		if(Utility.isNetworkAvailable(mActivity)){
		   mMainCointainer.setVisibility(LinearLayout.VISIBLE);
		   mMessageCointainer.setVisibility(LinearLayout.GONE);
		}else{
			mMainCointainer.setVisibility(LinearLayout.GONE);
			mMessageCointainer.setVisibility(LinearLayout.VISIBLE);
		}
		
		dbhelper = new DatabaseHelper(mActivity);
		feedBackTypeList = dbhelper.getList(listType);
		// The helper is closed right after this read, and each later lookup opens a new one.
		dbhelper.CloseDB();
		ArrayAdapter<String> feedbackTypeAdapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item, feedBackTypeList);
		feedbackTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mFeedbackType.setAdapter(feedbackTypeAdapter);
		
		mFeedbackType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int pos, long id) {
                // Child 0 is the view showing the current choice. It can be null before the
                // spinner is laid out, hence the check.
                TextView selectedText = (TextView) parent.getChildAt(0);
                if (selectedText != null) {
                    selectedText.setTextColor(Color.WHITE);
                }
				// The selected name is the key for the ID lookup, so the names in FeedbackType
				// must match the list entries exactly.
				strFeedbackType = parent.getItemAtPosition(pos).toString();
				
				dbhelper = new DatabaseHelper(mActivity);
				// single quotes are doubled so the name stays a plain SQL string literal
				FeedbackTypeID =dbhelper.GetSingleValue("Select FeedbckTypeID FROM FeedbackType where Name='"+strFeedbackType.replace("'", "''")+"' ");
				dbhelper.CloseDB();
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
			
			
		});
		BtnSubmit.setOnClickListener(this);
		
		animate();
		return rootView;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	      case R.id.btnsubmit:
        	 strFeedBack = mEditFeedback.getText().toString();
        	 // Comparing with an empty string only catches empty text; text made of whitespace
        	 // still passes.
        	 if(strFeedBack.equalsIgnoreCase("")){
        		 Toast.makeText(mActivity, "Please Enter Feedback.",Toast.LENGTH_SHORT ).show();
        		 return;
        	 }
        	 // The text is placed between single quotes in the request string, so a quote inside
        	 // it would end the quoted value early; such input is rejected.
        	 if(strFeedBack.contains("'")){
        		 Toast.makeText(mActivity, "Feedback not cointains single quote.",Toast.LENGTH_LONG ).show();
        		 return; 
        	 }
        	 if(Utility.isNetworkAvailable(mActivity)){
        	  SoapAsyncFeedBack soapasync =new SoapAsyncFeedBack();
        	  soapasync.execute();
        	 }else{
        		 Toast.makeText(mActivity, "No internet connection available.",Toast.LENGTH_LONG).show();
        	 }
        	 break;
        	  
		}
	}

	 private class SoapAsyncFeedBack extends	AsyncTask<String, Void, SoapObject>
	    {
	    	
			SoapObject response;
	        ProgressDialog progressDialog;
	         int ResultCode;
	 		String ResultMsg;

	        @Override
	         protected void onPreExecute() {
	            progressDialog = ProgressDialog.show(mActivity, "", "");					
	             progressDialog.setContentView(R.layout.progress_main);
	             progressDialog.setCancelable(false);
	             progressDialog.show();
	         }


	         @Override
	         protected SoapObject doInBackground(String... urls) {
	              try {
					
	            	  // The request string is the type ID, a comma and the quoted text: type 3
	            	  // with the text Good service gives 3,'Good service'.
	            	  response = manager.SendFeedBack(mActivity,FeedbackTypeID + "," +"'"+strFeedBack+ "'");
	            	  
						
				} catch (Exception e) {
					// On failure the exception is only printed and response stays null, which
					// onPostExecute reports as the server being down.
					e.printStackTrace();
				}
	          
	            return response;
	         
	         }


	         @Override
	         protected void onPostExecute(SoapObject result) {
	        	 progressDialog.dismiss();
	        	 int RowCount;

	        	 try
	             {
		        	if(result != null)
		            {	 
	        		 	RowCount = result.getPropertyCount();
	        		 	if(RowCount>0)
	        		 	{
	        		 		
	        		 		// The result rows are reached through property 0, then its property 1,
	        		 		// then that property's property 0, whose children are the rows.
	        		 		SoapObject Soap1 = (SoapObject) result.getProperty(0);
	        		 		SoapObject Soap2 = (SoapObject) Soap1.getProperty(1);
		        			SoapObject Soap3 = (SoapObject) Soap2.getProperty(0);
		        		
		        			RowCount = Soap3.getPropertyCount();
		        			
		        			
		        			for(int i=0;i<RowCount;i++)
		        			{
	        				SoapObject Soap4 = (SoapObject) Soap3.getProperty(i);
	        				    ResultMsg = Soap4.getProperty("ResultMsg").toString();
		        				// A non-numeric ResultCode throws here and is caught below, so no
		        				// dialog is shown.
		        				ResultCode=Integer.parseInt(Soap4.getProperty("ResultCode").toString());
		        				 System.out.println("ResultCode :"+ResultCode);
		      	        	    // ResultMsg is normalised but never displayed; both dialogs use
		      	        	    // fixed texts.
		      	        	    if(ResultMsg.equals("anyType{}")){
		    	        		   ResultMsg ="";
		    	        		}
		        				
				        		// 100 is the only code treated as success; every other code shows
				        		// the failure dialog. One dialog is shown for each row in the
				        		// reply.
				        		if(ResultCode==100){
				        	
				        			String performAction = "dismiss";
				        			CustomDialogClass customdialogclass =new CustomDialogClass(mActivity, "feedback", "Feedback send Successfully.", R.drawable.succes, performAction, "");
					      	         customdialogclass.show();
					      	        customdialogclass.hideCancelButton();
					      	        // Because the text is cleared only on success, the user can
					      	        // resend after a failure without retyping.
					      	        mEditFeedback.setText("");
				        		}else{
				        			String performAction = "dismiss";
				        			CustomDialogClass customdialogclass =new CustomDialogClass(mActivity, "feedback", "Fail to send Feedback", R.drawable.succes, performAction, "");
					      	         customdialogclass.show();
					      	      customdialogclass.hideCancelButton();
				        		}
		        			
		        		}
		        		
	        		 	}
		        		
	        	 	}else{
	        	 		Toast.makeText(mActivity, "Webserver is temporarily down.",Toast.LENGTH_SHORT).show();
	                }
	        		}catch(Exception e){
                   e.printStackTrace();
	     		}
	         }
	        
	    }
	    
	    @SuppressLint("NewApi")
		public void animate() {

			   Animation animation = AnimationUtils.loadAnimation(mActivity,
				     R.anim.slide_in_left);
				   animation.setDuration(1000);
				   // The inner feedback_main layout is animated, not the whole root view.
				   linearLayout.setAnimation(animation);
				   linearLayout.animate();
				   animation.start();
		
	    }
}
