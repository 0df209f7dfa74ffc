/*
 * Binds hospital entries into rows from eleven parallel lists, reusing a recycled row when the
 * list supplies one. getView also writes shared static state. It counts binds in runcount and in
 * DoctorDetailsActivity.count_getview, appends the names and numbers of early-bound hospitals to
 * Sharehospitalinfo, and sets DoctorlistActivity.flag. It also uses
 * DoctorDetailsActivity.isattchtodisplay so that the "attach to" label shows once. Whether timings
 * show depends on DoctorDetailsActivity.R6_ShowHospitalTimings. Any exception while binding is
 * printed, and the row is still returned, possibly only partly filled.
 */
package info.belledor.mydoctor;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import info.dialog.CustomDialogClass;

import java.util.List;

public class CustomHospitalList extends ArrayAdapter<String> {

	private final Activity context;
	private final List<String> name;
	private final List<String> time;
	private final List<String> phone;
	private final List<String>cashlessfaility;
	private final List<String>policymatch;
	private final List<String>Address;
	private final List<String>TypeID;
	TextView mPhone;
	private final List<String> Isamobile;
	private final List<String> listIsAssociatedHospital;
	/**
	 * Shared by every instance. getView only appends to it, so its contents depend on whatever it
	 * held before binding started.
	 */
	public static String Sharehospitalinfo;
 	private final List<String> phone2;
	TextView mPhone2;
	private final List<String> Isamobile2;
	/**
	 * Static count of rows bound by any instance. It is only ever incremented here.
	 */
	public static int runcount=0;
	


	public CustomHospitalList(Activity context, List<String> name,
		List<String> time,List<String> phone, List<String> cashlessfaility,List<String> policymatch,
		List<String> Address,List<String> TypeId,List<String> Isamobile,
		List<String> phone2,
		List<String> Isamobile2,List<String> listIsAssociatedHospital 
		) {
		// Passing name makes its size the row count, so each other list needs at least that many
		// entries. A shorter list throws inside getView, where the exception is caught.
		super(context, R.layout.associate_hospital_row, name);
		this.context = context;
		this.name=name;
		this.time=time;
		this.phone=phone;
		this.cashlessfaility=cashlessfaility;
		this.policymatch=policymatch;
		this.Address=Address;
		this.TypeID=TypeId;
		this.Isamobile=Isamobile;
		this.phone2=phone2;
		this.Isamobile2=Isamobile2;
		this.listIsAssociatedHospital=listIsAssociatedHospital;
		
	}

	public View getView(int position, View view, ViewGroup parent) {
		// A new row is inflated only when the list hands back none to recycle. Binding and
		// listeners are set on every call.
		View rowView=view;
		try {
			if(rowView==null){
			
			LayoutInflater inflater = context.getLayoutInflater();
		    rowView = inflater.inflate(R.layout.associate_hospital_row, null, false);	
			}
		    // Both counters rise on every bind, including rebinds of the same position after
		    // scrolling, so they count getView calls rather than distinct rows.
		    DoctorDetailsActivity.count_getview++;
		    runcount=runcount+1;
		   
	       // Set on every call, because a recycled row may still carry the other shade.
	       if(position%2==1){
	       rowView.setBackgroundColor(Color.rgb(87, 87, 86));
	       }
	       else{
	          rowView.setBackgroundColor(Color.rgb(48, 48, 47));
	       }
		    
			 TextView mTxtTitle = (TextView) rowView.findViewById(R.id.hospital_name);
			 TextView mTime = (TextView) rowView.findViewById(R.id.hos_time);
		      // These are fields, so each bound row overwrites them and they end up holding the
		      // last row built.
		      mPhone = (TextView) rowView.findViewById(R.id.hos_phone);
		     mPhone2 = (TextView) rowView.findViewById(R.id.hos_phone2);
		   	 ImageView cashlessIcon=(ImageView) rowView.findViewById(R.id.cashless_icon);
		   	ImageView policymatchIcon=(ImageView) rowView.findViewById(R.id.match_policy_icon);
		   	ImageView callIcon=(ImageView) rowView.findViewById(R.id.hos_Phone_icon);
		   	ImageView callIcon2=(ImageView) rowView.findViewById(R.id.hos_Phone_icon2);
			 TextView mAddress = (TextView) rowView.findViewById(R.id.hos_address);
			 TextView mTextAttchTo=(TextView) rowView.findViewById(R.id.attach_to_text);
			 TextView mPhoneText = (TextView) rowView.findViewById(R.id.phone_text);
			 TextView mPhoneText2 = (TextView) rowView.findViewById(R.id.phone_text2);
			
			
			 LinearLayout mHospitalAddressCointainer=(LinearLayout) rowView.findViewById(R.id.address_row);
			 LinearLayout mTimingCointainer=(LinearLayout) rowView.findViewById(R.id.time_row);
			 LinearLayout mPhoneCointainer=(LinearLayout) rowView.findViewById(R.id.phone_row);
			 LinearLayout mPhoneCointainer2=(LinearLayout) rowView.findViewById(R.id.phone_row2);
			
			

			mTxtTitle.setText( name.get(position));
			mTime.setText(time.get(position));
		    mPhone.setText( phone.get(position));
		    mPhone2.setText( phone2.get(position));
		    mAddress.setText(Address.get(position));
		  
		    System.out.println(""+DoctorDetailsActivity.Sharehospitalinfo);
		    System.out.println(""+TypeID.get(position));
		   
		    
		    // Every visibility check sets both states because a recycled row keeps whatever its
		    // last position left visible or hidden. Setting only GONE would leave sections hidden
		    // for later rows that do have data.
		    if(mPhone.getText().toString().equalsIgnoreCase("")){
		    	mPhoneCointainer.setVisibility(View.GONE);
			}
			else{
				mPhoneCointainer.setVisibility(View.VISIBLE);
			}
		    
		    if(mPhone2.getText().toString().equalsIgnoreCase("")){
		    	mPhoneCointainer2.setVisibility(View.GONE);
			}
			else{
				mPhoneCointainer2.setVisibility(View.VISIBLE);
			}
		    
		    
		    // Isamobile marks a mobile number with "1". Any other value, including an empty one,
		    // shows the landline label and icon.
		    if(Isamobile.get(position).equalsIgnoreCase("1")){
			    mPhoneText.setText("Mobile :");
		        callIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.mobile));
		    }
		    else{
		    	mPhoneText.setText("Phone No :");
			    callIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.call_icon));
		    }
		    
		    
		    
		    if(Isamobile2.get(position).equalsIgnoreCase("1")){
			    mPhoneText2.setText("Mobile :");
		        callIcon2.setImageDrawable(context.getResources().getDrawable(R.drawable.mobile));
		    }
		    else{
		    	mPhoneText2.setText("Phone No :");
			    callIcon2.setImageDrawable(context.getResources().getDrawable(R.drawable.call_icon));
		    }
		    
		    
			if(Address.get(position).equalsIgnoreCase("")){
				mHospitalAddressCointainer.setVisibility(View.GONE);
			}
			else{
				mHospitalAddressCointainer.setVisibility(View.VISIBLE);
			}
			
		    if(cashlessfaility.get(position).equalsIgnoreCase("1")){
		    	cashlessIcon.setVisibility(View.VISIBLE);
		    }
		    else{
		    	cashlessIcon.setVisibility(View.GONE);
			}
			
		    // Timings appear only when the flag string equals "true", ignoring case, and the row
		    // has a time. Otherwise the timing row is hidden.
		    if(DoctorDetailsActivity.R6_ShowHospitalTimings.equalsIgnoreCase("true")){
		    
		    if(mTime.getText().toString().equalsIgnoreCase("")){
		    	mTimingCointainer.setVisibility(View.GONE);
			}
			else{
				mTimingCointainer.setVisibility(View.VISIBLE);
			}
		    }
		    else{
		    	mTimingCointainer.setVisibility(View.GONE);
		    }
		    
		    // Sets the shared flag to 1 for any associated hospital; this method never sets it
		    // back to 0.
		    if(listIsAssociatedHospital.get(position).equalsIgnoreCase("true")){
		    
		    	
		    	
		    	DoctorlistActivity.flag=1;
			    
		    	
			}
		    // The label shows on the first associated row bound while isattchtodisplay is 0. The
		    // flag then becomes 1, so every later bind hides the label, including a rebind of that
		    // same row while the flag is still 1.
		    if(listIsAssociatedHospital.get(position).equalsIgnoreCase("true")&&DoctorDetailsActivity.isattchtodisplay==0){
		    	mTextAttchTo.setVisibility(View.VISIBLE);
		    	DoctorDetailsActivity.isattchtodisplay=1;
		    	System.out.println(""+position);
		    }
		    else{
		    	mTextAttchTo.setVisibility(View.GONE);
		    	System.out.println(""+position);
		    }
		    
		    if(policymatch.get(position).equalsIgnoreCase("1")){
		    	policymatchIcon.setVisibility(View.VISIBLE);
		    }
		    else{
		    	policymatchIcon.setVisibility(View.GONE);
			}
		   
		    if(mPhone.getText().toString().equalsIgnoreCase("")){
		    	 callIcon.setVisibility(View.GONE);
			}
			else{
				callIcon.setVisibility(View.VISIBLE);
			}
		    
		   // Append to the shared hospital text only for the first name.size() rows bound.
		   if(runcount<=name.size()){
		  
		    // For example, with three hospitals the first three getView calls add text, and a
		    // fourth call, such as one from scrolling back, finds runcount at 4, which is greater
		    // than 3, and adds nothing. Each appended part starts with " \n", and the name gets an
		    // extra blank line before it to separate entries.
		    if(!mTxtTitle.getText().toString().equalsIgnoreCase("")){
		    Sharehospitalinfo = Sharehospitalinfo+" \n"+"\n"+mTxtTitle.getText().toString();
		   
		    
		   }
		   if(!mPhone.getText().toString().equalsIgnoreCase("")){
		   Sharehospitalinfo = Sharehospitalinfo+" \n"+"Contact no - "+mPhone.getText().toString();
		   
		   }
		   if(!mPhone2.getText().toString().equalsIgnoreCase("")){
			   Sharehospitalinfo = Sharehospitalinfo+" \n"+"Contact no - "+mPhone2.getText().toString();
			   
			   }}
		    			
		    callIcon.setOnClickListener(new View.OnClickListener() {
			
		    @Override
		    public void onClick(View v) {
			// Reads the number from the row at tap time, so a recycled row's listener uses the
			// number shown now, not the one present when it was attached. The icon must sit
			// directly inside the LinearLayout that holds hos_phone.
			LinearLayout row= (LinearLayout) v.getParent();
			TextView tv=(TextView) row.findViewById(R.id.hos_phone);
			
			String stringToPass = tv.getText().toString();
			if(tv.getText().toString().equalsIgnoreCase("")){
			
				Toast.makeText(context, "Phone number not available.", Toast.LENGTH_SHORT).show();
			}
			else{
			String callText="phonecall";
			 CustomDialogClass customdialogclass = new CustomDialogClass(context, "Calling..","Do you want to call on "+stringToPass+" ?",
	   				R.drawable.questionmark,callText,stringToPass);
	   		customdialogclass.show();
		    }
			}
			});
		    
	
		    callIcon2.setOnClickListener(new View.OnClickListener() {
		    	
			    @Override
			    public void onClick(View v) {
				LinearLayout row= (LinearLayout) v.getParent();
				// Same lookup as the first icon, this time for hos_phone2 within this icon's own
				// parent.
				TextView tv=(TextView) row.findViewById(R.id.hos_phone2);
				
				String stringToPass = tv.getText().toString();
				if(tv.getText().toString().equalsIgnoreCase("")){
				
					Toast.makeText(context, "Phone number not available.", Toast.LENGTH_SHORT).show();
				}
				else{
				String callText="phonecall";
				 CustomDialogClass customdialogclass = new CustomDialogClass(context, "Calling..","Do you want to call on "+stringToPass+" ?",
		   				R.drawable.questionmark,callText,stringToPass);
		   		customdialogclass.show();
			    }
				}
				});
		    
	    
		}
	    catch (Exception e) {
	    	// Catches any failure while binding, such as a list that is too short or a failed
	    	// layout cast. The row is returned with whatever was set before the failure, and it is
	    	// null only if inflation itself threw.
	    	e.printStackTrace();
		}
		return rowView;
	}

	
	
	
}
