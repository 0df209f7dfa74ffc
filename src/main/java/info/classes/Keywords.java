/*
 * Holds one keyword entry: its own id, a _SpecialityID and the keyword text, all public with
 * Get/Set pairs.
 */
package info.classes;

public class Keywords {
	
	public int _KeywordsID;
	public int _SpecialityID;
	public String _KeywordName;

	/**
	 * KeywordsID and SpecialityID are adjacent ints, so swapping them compiles; nothing here
	 * checks the speciality id against any Speciality object.
	 */
	public Keywords(int KeywordsID,int SpecialityID,String KeywordName){
		_KeywordsID=KeywordsID;
		_SpecialityID=SpecialityID;
		_KeywordName=KeywordName;
	}
	
	public int GetKeywordsID() {  
		  return _KeywordsID;  
		 }  
		 public void SetKeywordsID(int KeywordsID) {  
		  this._KeywordsID = KeywordsID;  
		 } 
		 
	public int GetSpecialityID() {  
				  return _SpecialityID;  
				 }  
				 public void SetSpecialityID(int SpecialityID) {  
				  this._SpecialityID = SpecialityID;  
				 } 
				 
	public String GetKeywordName() {  
					  return _KeywordName;  
					 }  
					 public void SetKeywordName(String KeywordName) {  
					  this._KeywordName = KeywordName;  
					 } 
}
