package info.classes;

/**
 * Speciality id and name, stored unchecked.
 */
public class Speciality {
	
	public int _SpecialityID;
	public String _SpecialityName;

	
	public Speciality(int SpecialityID,String SpecialityName){
		_SpecialityID=SpecialityID;
		_SpecialityName=SpecialityName;
	}
	
	public int Get_SpecialityID() {  
		  return _SpecialityID;  
		 }  
		 /**
		  * Sets _SpecialityID.
		  */
		 public void SetCityId(int SpecialityID) {  
		  this._SpecialityID = SpecialityID;  
		 } 
		 
	public String GetSpecialityName() {  
		  return _SpecialityName;  
		 }  
		 /**
		  * Sets _SpecialityName.
		  */
		 public void SetCityName(String SpecialityName) {  
		  this._SpecialityName = SpecialityName;  
		 } 
}
