/*
 * Fetches a contact list from a SOAP service in the background and shows it in a list, or swaps in
 * a message panel when there is no network, no response or an unreadable reply. onCreateView
 * creates the six parallel lists before the task starts. The task's onPostExecute fills them one
 * row at a time, and setAdapter then hands them to ContactCustomList. The list container and the
 * no-internet container are toggled so that only the message panel shows on failure.
 */
package info.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import info.asyncmanager.AsyncManager;
import info.belledor.mydoctor.ContactCustomList;
import info.belledor.mydoctor.R;
import info.utility.Utility;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class ContactUsFragment extends Fragment implements  android.view.View.OnClickListener{
	ListView mContactlist;
	Activity mActivity;
	LinearLayout mListCointainer,mNoInterNetCointainer;
	TextView mMessageText;
	AsyncManager manager;
	/**
	 * These are parallel lists: index i of each list holds one field of the same contact row, so
	 * all six must be appended together.
	 */
	List<String> listName,listCity,listAddress,listEmail,listPhone,listMobile;
	/**
	 * Scratch fields reused for every row while parsing; afterwards they still hold the last row's
	 * values.
	 */
	String strName,strCity,StrAddress,strEmail,strPhone,strMobile;
	public ContactUsFragment(){}
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_contact_us, container, false);
			mContactlist = (ListView)rootView.findViewById(R.id.contatct_list);
			mListCointainer = (LinearLayout)rootView.findViewById(R.id.list_cointainer);
			mNoInterNetCointainer = (LinearLayout)rootView.findViewById(R.id.no_internet_cointainer);
			mMessageText = (TextView)rootView.findViewById(R.id.msg_text);
			mActivity = this.getActivity();
			manager = new AsyncManager();
			listName = new ArrayList<String>();
			listCity = new ArrayList<String>();
			listEmail = new ArrayList<String>();
			listAddress = new ArrayList<String>();
			listMobile = new ArrayList<String>();
			listPhone= new ArrayList<String>();
			// The network is checked only once, when the view is built; if it is offline, no
			// request is sent and the list stays empty.
			if(Utility.isNetworkAvailable(mActivity)){
			new SoapAsyncGetContactList().execute();
			}else{
				 Toast.makeText(mActivity, "No internet connection available.",Toast.LENGTH_LONG).show();
				 mListCointainer.setVisibility(View.GONE);
				 mNoInterNetCointainer.setVisibility(View.VISIBLE);
				 mMessageText.setText("No Internet Connection.");
			}
			return rootView;
		}
		
		private void setAdapter() {
			try{
			
				// Called once, after all rows are added. An exception while creating or attaching
				// the adapter is only printed, which leaves the list without an adapter.
				ContactCustomList adapter = new ContactCustomList(mActivity,listName,listCity,listAddress,listEmail,listPhone,listMobile);
				mContactlist.setAdapter(adapter);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		@Override
		public void onClick(View v) {
			Toast.makeText(mActivity, "Image of listItem " , Toast.LENGTH_SHORT).show();
		
		}
		private class SoapAsyncGetContactList extends	AsyncTask<String, Void, SoapObject>
	    {
	    	
			SoapObject response;
	        ProgressDialog progressDialog;

	        @Override
	         protected void onPreExecute() {
	            // A non-cancelable dialog with a custom layout; it stays up until onPostExecute
	            // dismisses it.
	            progressDialog = ProgressDialog.show(mActivity, "", "");					
	             progressDialog.setContentView(R.layout.progress_main);
	             progressDialog.setCancelable(false);
	             progressDialog.show();
	         }


	         @Override
	         protected SoapObject doInBackground(String... urls) {
	      
	            response = manager.getContactList(mActivity, "ContactUs");
	            return response;
	         
	         }


	         @Override
	         protected void onPostExecute(SoapObject result) {
	        	 // Dismissed first so it closes on every path, including the parse failures caught
	        	 // below.
	        	 progressDialog.dismiss();
	        	 int RowCount;

	        	 try
	             {
	        		 
	            		 
	            	 if(result != null)
	            	 {	 
	        		 	RowCount = result.getPropertyCount();
	        		 	// A response with no properties skips parsing and the adapter, so the list
	        		 	// stays empty and no message appears.
	        		 	if(RowCount>0)
	        		 	{
	        		 		
	        		 		// The rows sit three levels down: property 0 of the result, then its
	        		 		// property 1, then that property's property 0, whose children are one
	        		 		// row each. A wrong type or a missing index along this path falls into
	        		 		// the catch below.
	        		 		SoapObject Soap1 = (SoapObject) result.getProperty(0);
	        		 		SoapObject Soap2 = (SoapObject) Soap1.getProperty(1);
		        			SoapObject Soap3 = (SoapObject) Soap2.getProperty(0);
		        		
		        			RowCount = Soap3.getPropertyCount();
		        			
		        			
		        			for(int i=0;i<RowCount;i++)
		        			{
	        				SoapObject Soap4 = (SoapObject) Soap3.getProperty(i);
	        				
	        				strName = Soap4.getProperty("Name").toString();
		        		        strCity = Soap4.getProperty("City").toString();
		        		        StrAddress = Soap4.getProperty("Address").toString();
		        		        strPhone = Soap4.getProperty("PhoneNo").toString();
		        		        strMobile = Soap4.getProperty("MobileNo").toString();
		        		        strEmail = Soap4.getProperty("Email").toString();
		        		        // A field whose text is the literal anyType{} is stored as an
		        		        // empty string, so the list shows a blank instead of that text.
		        		        if(strName.equals("anyType{}")){
		        		        	strName ="";
				        		}
				        		if(strCity.equals("anyType{}")){
				        			strCity ="";
				        		}
				        		if(StrAddress.equals("anyType{}")){
				        			StrAddress="";	
				        		}
				        		if(strPhone.equals("anyType{}")){
				        			strPhone = "";	
				        		}
				        		if(strMobile.equals("anyType{}")){
				        			strMobile="";	
				        		}
				        		if(strEmail.equals("anyType{}")){
				        			strEmail="";	
				        		}
			        		
			        		
				        		
				        		// The order of these appends differs from the adapter's argument
				        		// order. That does no harm, because each list gets exactly one
				        		// entry per row.
				        		listName.add(strName);
				        		listCity.add(strCity);	
				        		listEmail.add(strEmail);
				        		listAddress.add(StrAddress);
				        		listMobile.add(strMobile);
				        		listPhone.add(strPhone);
				        		
		        		}
		        			setAdapter();
	        		 	}
		        		
	            	 	}else{
                            // mMessageText is not changed on this path, so the panel shows the
                            // layout's own text rather than the offline message.
                            mListCointainer.setVisibility(View.GONE);
       		                mNoInterNetCointainer.setVisibility(View.VISIBLE);
	            	 		Toast.makeText(mActivity, "Webserver is temporarily down.",Toast.LENGTH_SHORT).show();

	             		}
	        		}catch(Exception e){
                    	e.printStackTrace();
	        			// A malformed response ends up here. Rows parsed before the failure stay
	        			// in the lists, but no adapter is set.
	        			mListCointainer.setVisibility(View.GONE);
	        			mNoInterNetCointainer.setVisibility(View.VISIBLE);
	        		}
	         }
	        
	    }

	
	}
