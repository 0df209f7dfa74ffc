/*
 * Holds one blood-pressure reading as plain data: date and time as unparsed strings, weight as a
 * double, and pulse, systolic, diastolic and _srno as ints. Every field is public, so the Get/Set
 * pairs are optional ways to reach the same state, and nothing checks ranges or nulls.
 */
package info.classes;

public class BloodPressure {

	public String _reportdate;
	public String _reporttime;
	public double _weight;
	public int _pulse;
	public int _systolic;
	public int _diastolic;
	public int  _srno;
	
	/**
	 * Pulse, systolic, diastolic and srno are four adjacent ints, so passing them in the wrong
	 * order compiles and silently swaps values.
	 */
	public BloodPressure(String reportdate,String reporttime,double weight,int pulse,int systolic,int diastolic,int srno){
		_reportdate=reportdate;
		_reporttime=reporttime;
		_weight=weight;
		_pulse=pulse;
		_systolic=systolic;
		_diastolic=diastolic;
		_srno=srno;
		
	}
	
	 public String Getreportdate() {  
	  return _reportdate;  
	 }  
	 public void Setreportdate(String reportdate) {  
	  this._reportdate = reportdate;  
	 }  
	 
	 public String Getreporttime() {  
		  return _reporttime;  
		 }  
		 public void Setreporttime(String reporttime) {  
		  this._reporttime = reporttime;  
		 } 
		 
	 public double Getweight() {  
		  return _weight;  
		 }  
		 public void Setweight(double weight) {  
		  this._weight = weight;  
		 } 
		 public int Getpulse() {  
			  return _pulse;  
			 }  
			 public void Setpulse(int pulse) {  
			  this._pulse = pulse;  
			 } 
			 
			 public int Getsystolic() {  
				  return _systolic;  
				 }  
				 public void Setsystolic(int systolic) {  
				  this._systolic = systolic;  
				 } 
				 
				 public int Getdiastolic() {  
					  return _diastolic;  
					 }  
					 public void Setdiastolic(int diastolic) {  
					  this._diastolic = diastolic;  
					 } 
	 
					 /**
					  * Reads _srno; SetSerialno below writes it.
					  */
					 public int GetSerialno() {  
						  return _srno;  
						 }  
						 public void SetSerialno(int srno) {  
						  this._srno = srno;  
						 } 
						 
	}
