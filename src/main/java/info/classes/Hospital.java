/*
 * Pairs a hospital id with its name; the public fields and the GetHospitalId/GetHospitalName
 * accessors reach the same state, with no validation.
 */
package info.classes;

public class Hospital {
	
	public int _hospitalID;
	public String _hospitalName;

	public Hospital(int hospitalID, String hospitalName) {
		_hospitalID=hospitalID;
		_hospitalName=hospitalName;
	}
	
	public int GetHospitalId(){
		return _hospitalID;
	}
	
	public void SetHospitalId(int HospitalId){
		this._hospitalID=HospitalId;
	}

	public String GetHospitalName(){
		return _hospitalName;
	}
	
	public void SetHospitalName(String HospitalName){
		this._hospitalName=HospitalName;
	}

}
