/*
 * Binds doctor entries into list rows. Each getView call inflates a new row, fills it from
 * parallel lists at the same position, and hides the speciality, qualification and area sections
 * when they are empty. It also shows the policy icon when the flag is "1" and starts a slide-in
 * animation. The name list sets the row count, so the other lists need at least as many entries.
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

import java.util.List;

public class CustomList extends ArrayAdapter<String> {
	  Animation animation = null;
	private final Activity context;
	private final List<String> name;
	private final List<String> Area;
	private final List<String> qualification;
	private final List<String> Experience;
	private final List<Integer> id;
	private final List<String> Speciality;
	private final List<String> matchpolicy;
	

	/**
	 * The id list is stored but only printed, never shown in a row.
	 */
	public CustomList(Activity context, List<String> name,
		List<String> Area,List<String> qualification, List<String> Experience,List<Integer> id,List<String> Speciality,List<String> matchpolicy) {
		super(context, R.layout.list_single, name);
		this.context = context;
		this.name=name;
		this.Area=Area;
		this.qualification=qualification;
		this.Experience=Experience; 
		this.id=id; 
	this.Speciality=Speciality;
	this.matchpolicy=matchpolicy;
	}

	public View getView(int position, View view, ViewGroup parent) {
	
		LayoutInflater inflater = context.getLayoutInflater();
		View rowView = inflater.inflate(R.layout.list_single, null, true);
		
		  // Alternating shades: odd positions are lighter, even positions darker; for example,
		  // position 0 gives rgb(48, 48, 47).
		  if(position%2==1){
		       rowView.setBackgroundColor(Color.rgb(87, 87, 86));
		       }
		       else{
		          rowView.setBackgroundColor(Color.rgb(48, 48, 47));
		       }
		LinearLayout mspecialitycointainer=(LinearLayout) rowView.findViewById(R.id.speciality_cointainer);
		LinearLayout mqualificationcointainer=(LinearLayout) rowView.findViewById(R.id.qualificatin_cointainer);
		LinearLayout mareacointainer=(LinearLayout) rowView.findViewById(R.id.area_cointainer);
		
		 TextView mTxtTitle = (TextView) rowView.findViewById(R.id.txt);
		 TextView mArea = (TextView) rowView.findViewById(R.id.txt_area);
		 TextView mQualification = (TextView) rowView.findViewById(R.id.txt_quali);
		 TextView mExperience = (TextView) rowView.findViewById(R.id.txt_experience);
		 TextView mSpeciality = (TextView) rowView.findViewById(R.id.txt_speciality);
		 ImageView policymatchIcon=(ImageView) rowView.findViewById(R.id.match_policy_icon1);
		 
		  
		  
		    // The stored name gets a "Dr. " prefix, so an empty name still displays as "Dr. ".
		    mTxtTitle.setText("Dr. "+ name.get(position));
		    mArea.setText(Area.get(position));
		    mQualification.setText(""+qualification.get(position));
		    mExperience.setText(Experience.get(position));
		    mSpeciality.setText(Speciality.get(position));
	        // Logs the whole id list on every bind, not just the entry at this position.
	        System.out.println("Id" + id);
	        
	        // Only "1", in any case, shows the policy icon; any other value hides it.
	        if(matchpolicy.get(position).equalsIgnoreCase("1")){
		    	policymatchIcon.setVisibility(View.VISIBLE);
		    }
		    else{
		    	policymatchIcon.setVisibility(View.GONE);
			}
	        
	        // These checks test the list entries directly, not the TextViews. Experience has no
	        // container check and is never hidden here.
	        if(Speciality.get(position).equalsIgnoreCase("")){
		    	mspecialitycointainer.setVisibility(View.GONE);
			}
			else{
				mspecialitycointainer.setVisibility(View.VISIBLE);
			}
	           
	        if(qualification.get(position).equalsIgnoreCase("")){
		    	mqualificationcointainer.setVisibility(View.GONE);
			}
			else{
				mqualificationcointainer.setVisibility(View.VISIBLE);
			}
		 

	        if(Area.get(position).equalsIgnoreCase("")){
		    	mareacointainer.setVisibility(View.GONE);
			}
			else{
				mareacointainer.setVisibility(View.VISIBLE);
			}
	        
	        /*---------START ANIMATION-----------*/
       // Loading Animations
	        
       animation = AnimationUtils.loadAnimation(context, R.anim.push_left_in);
       rowView.startAnimation(animation);
       // Clearing the field does not stop the animation, because the row keeps its own reference
       // to the animation it was started with.
       animation=null;
	       
		        /*---------END ANIMATION-----------*/
		   
		    return rowView;
	}
}
