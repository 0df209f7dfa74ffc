/*
 * Holds one insurance company id and name as plain data; both fields are public and the Get/Set
 * pairs read and write them directly without validation or null checks.
 */
package info.classes;

public class InsuranceCompanies {

	public int _InsuranceCompanieID;
	public String _InsuranceCompanieName;

	public InsuranceCompanies(int InsuranceCompanieID,String InsuranceCompanieName){
		_InsuranceCompanieID=InsuranceCompanieID;
		_InsuranceCompanieName=InsuranceCompanieName;
	}
	
	public int GetInsuranceCompanieID() {  
		  return _InsuranceCompanieID;  
		 }  
		 public void SetInsuranceCompanieID(int InsuranceCompanieID) {  
		  this._InsuranceCompanieID = InsuranceCompanieID;  
		 } 
		 
	public String GetInsuranceCompanieName() {  
		  return _InsuranceCompanieName;  
		 }  
		 public void SetInsuranceCompanieName(String InsuranceCompanieName) {  
		  this._InsuranceCompanieName = InsuranceCompanieName;  
		 } 
}
