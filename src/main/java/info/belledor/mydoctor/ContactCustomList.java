/*
 * Binds contact details into list rows. The constructor stores six parallel lists, and getView
 * reads the entry at the same position from each one, fills a newly inflated row, hides the
 * section of any empty field and wires up the two call icons. The adapter's item count comes from
 * the name list, so every other list must hold at least as many entries or getView throws
 * IndexOutOfBoundsException. Tapping either call icon reads the number shown in its own row and
 * opens a confirmation dialog with that number. Each new row also plays a slide-in animation.
 */
package info.belledor.mydoctor;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.dialog.CustomDialogClass;

import java.util.List;

public class ContactCustomList extends ArrayAdapter<String> {
	  /**
	   * Reassigned on every getView call, so it only holds the animation of the last row built;
	   * each row keeps the animation it was started with.
	   */
	  Animation animation = null;
	private final Activity context;
	private final List<String> name;
	private final List<String> city;
	private final List<String> address;
	private final List<String> email;
	private final List<String> phone;
	private final List<String> mobile;
	
	public ContactCustomList(Activity context, List<String> name,
		List<String> city,List<String> address, List<String> email,List<String> phone,List<String> mobile) {
		// Only name is given to ArrayAdapter, so its size is the row count. The layout passed here
		// is used only by ArrayAdapter's default getView, which this class overrides.
		super(context, R.layout.list_single, name);
		this.context = context;
		this.name=name;
		this.city=city;
		this.address=address;
		this.email=email; 
		this.phone=phone; 
		this.mobile=mobile;
	}

	public View getView(int position, View view, ViewGroup parent) {
	
		LayoutInflater inflater = context.getLayoutInflater();
		// A new row is inflated for every position and the view argument is never reused. With a
		// null root the attach flag has no effect.
		View rowView = inflater.inflate(R.layout.contactlist_row, null, true);
		
		  // Odd positions get the lighter grey and even ones the darker grey. For example,
		  // position 3 gives 3 % 2 == 1, so that row is drawn with rgb(87, 87, 86).
		  if(position%2==1){
		       rowView.setBackgroundColor(Color.rgb(87, 87, 86));
		       }
		       else{
		          rowView.setBackgroundColor(Color.rgb(48, 48, 47));
		       }
		LinearLayout mContainerCity=(LinearLayout) rowView.findViewById(R.id.cointainer_city);
		LinearLayout mCointainerAddress=(LinearLayout) rowView.findViewById(R.id.cointainer_address);
		LinearLayout mCointainerEmail=(LinearLayout) rowView.findViewById(R.id.cointainer_email);
		LinearLayout mCointainerPhone=(LinearLayout) rowView.findViewById(R.id.cointainer_phone);
		LinearLayout mCointainerMobile=(LinearLayout) rowView.findViewById(R.id.cointainer_mobile);
			
		 TextView mTxtName = (TextView) rowView.findViewById(R.id.contact_name);
		 TextView mCity = (TextView) rowView.findViewById(R.id.contact_city);
		 TextView mAddress = (TextView) rowView.findViewById(R.id.contact_address);
		 TextView mEmail = (TextView) rowView.findViewById(R.id.contact_email);
		 TextView mphone = (TextView) rowView.findViewById(R.id.contact_phone);
		 TextView mMobile = (TextView) rowView.findViewById(R.id.contact_Mobile);
		 ImageView phonecallIcon = (ImageView) rowView.findViewById(R.id.Phonecall_icon);
		 ImageView mobileallIcon = (ImageView) rowView.findViewById(R.id.mobilecall_icon);
		
		 
		  
		  
		  	mTxtName.setText( name.get(position));
		    mCity.setText(city.get(position));
		    mAddress.setText(address.get(position));
		    mEmail.setText(email.get(position));
		    mphone.setText(phone.get(position));
		    mMobile.setText(mobile.get(position));
	  
		    
		    // Each field is checked after setText. An empty value hides its whole container with
		    // GONE, which also frees its space, so the row shrinks to the filled fields. The name
		    // is the exception: an empty name hides only its own TextView.
		    if(mTxtName.getText().toString().equalsIgnoreCase("")){
		    	mTxtName.setVisibility(View.GONE);
			}
			else{
				mTxtName.setVisibility(View.VISIBLE);
			}
		    
		    if(mCity.getText().toString().equalsIgnoreCase("")){
		    	mContainerCity.setVisibility(View.GONE);
			}
			else{
				mContainerCity.setVisibility(View.VISIBLE);
			}
		    
		    if(mAddress.getText().toString().equalsIgnoreCase("")){
		    	mCointainerAddress.setVisibility(View.GONE);
			}
			else{
				mCointainerAddress.setVisibility(View.VISIBLE);
			}
		    if(mEmail.getText().toString().equalsIgnoreCase("")){
		    	mCointainerEmail.setVisibility(View.GONE);
			}
			else{
				mCointainerEmail.setVisibility(View.VISIBLE);
			}
		    if(mphone.getText().toString().equalsIgnoreCase("")){
		    	mCointainerPhone.setVisibility(View.GONE);
			}
			else{
				mCointainerPhone.setVisibility(View.VISIBLE);
			}
		    if(mMobile.getText().toString().equalsIgnoreCase("")){
		    	mCointainerMobile.setVisibility(View.GONE);
			}
			else{
				mCointainerMobile.setVisibility(View.VISIBLE);
			}
		    
		  
		    
		 
		    phonecallIcon.setOnClickListener(new View.OnClickListener() {
			
		    @Override
		    public void onClick(View v) {
			// Relies on the icon and the contact_phone TextView sharing one LinearLayout parent.
			// The number is read from the row's text at tap time, not from the list.
			LinearLayout row= (LinearLayout) v.getParent();
			TextView tv=(TextView) row.findViewById(R.id.contact_phone);
			
			String stringToPass = tv.getText().toString();
			String callText="phonecall";
			 CustomDialogClass customdialogclass = new CustomDialogClass(context, "Calling..","Do you want to call on "+stringToPass+" ?",
	   				R.drawable.questionmark,callText,stringToPass);
	   		customdialogclass.show();
		    }
			});
		    
	mobileallIcon.setOnClickListener(new View.OnClickListener() {
			
			    @Override
			    public void onClick(View v) {
				LinearLayout row= (LinearLayout) v.getParent();
				TextView tv=(TextView) row.findViewById(R.id.contact_Mobile);
				
				String stringToPass = tv.getText().toString();
				// Sends the same "phonecall" action as the phone icon, with the mobile number as
				// the value.
				String callText="phonecall";
				 CustomDialogClass customdialogclass = new CustomDialogClass(context, "Calling..","Do you want to call on "+stringToPass+" ?",
		   				R.drawable.questionmark,callText,stringToPass);
		   		customdialogclass.show();
			    }
				});	  	    
		    
		  /*---------START ANIMATION-----------*/
	       // Loading Animations
	       animation = AnimationUtils.loadAnimation(context, R.anim.push_left_in);
	       // Started on each row as it is built, so rows slide in again whenever they are rebuilt
	       // while scrolling.
	       rowView.startAnimation(animation);
			  
	       
		        /*---------END ANIMATION-----------*/
		    
		    return rowView;
		    
	}
}
