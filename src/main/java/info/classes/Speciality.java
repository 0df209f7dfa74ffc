/*
 * Pairs a speciality id with its name as plain data; the id is the same kind of int that Keywords
 * stores in its own _SpecialityID field.
 */
package info.classes;

public class Speciality {
	
	public int _SpecialityID;
	public String _SpecialityName;

	
	public Speciality(int SpecialityID,String SpecialityName){
		_SpecialityID=SpecialityID;
		_SpecialityName=SpecialityName;
	}
	
	public int GetSpecialityID() {  
		  return _SpecialityID;  
		 }  
		 public void SetSpecialityID(int SpecialityID) {  
		  this._SpecialityID = SpecialityID;  
		 } 
		 
	public String GetSpecialityName() {  
		  return _SpecialityName;  
		 }  
		 public void SetSpecialityName(String SpecialityName) {  
		  this._SpecialityName = SpecialityName;  
		 } 
}
