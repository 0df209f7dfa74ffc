/*
 * Holds a doctor's id, name, city and address as plain data with public fields and Get/Set pairs;
 * nothing validates any value.
 */
package info.classes;

public class Doctor {
	
	public int _doctorID;
	public String _doctorName;
	public String _City;
	public String _Address;
	
	/**
	 * Name, City and Address are all Strings, so their order must match the signature because a
	 * swap still compiles; GetDoctorCity and GetDoctorAddress read _City and _Address.
	 */
	public Doctor(int doctorID,String doctorName,String City,String Address){
		_doctorID=doctorID; _doctorName=doctorName;_City=City; _Address=Address;
	}
	
	public int GetDoctorID() {  
		  return _doctorID;  
		 }  
		 public void SetDoctorID(int doctorID) {  
		  this._doctorID = doctorID;  
		 } 
		 
	public String GetDoctorName() {  
			  return _doctorName;  
			 }  
			 public void SetDoctorName(String DoctorName) {  
			  this._doctorName = DoctorName;  
			 } 
			 
			 public String GetDoctorCity() {  
				  return _City;  
				 }  
				 public void SetDoctorCity(String City) {  
				  this._City = City;  
				 } 
				 
	public String GetDoctorAddress() {  
				  return _Address;  
				 }  
				 public void SetDoctorAddress(String Address) {  
				  this._Address = Address;  
				 } 
			 
	 
}
