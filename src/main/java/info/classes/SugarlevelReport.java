/*
 * Holds one sugar-level report: a report date, fasting, postpartum and random values as doubles,
 * each with its own time string, plus a free-text remark. All fields are public and the Get/Set
 * pairs only read or write them; no value is parsed or range-checked.
 */
package info.classes;

public class SugarlevelReport {

	 public String _reportdate;
	 public double _fasting;
	 public double _postpartum;
	 public double _random;
	 public String _remark;
	 public String _fastingTime;
	 public String _postpartumTime;
	 public String _randomTime;

	 /**
	  * Argument order is date, three readings, remark, then three times; the readings share one
	  * type and the remark and times share another, so a misordered call compiles and stores
	  * values in the wrong fields.
	  */
	 public SugarlevelReport(String reportdate,double fasting,double postpartum,double random,String remark,
			 String fastingtime,String postpartumtime,String randomtime){
		 _reportdate=reportdate;
		 _fasting=fasting;
		 _postpartum=postpartum;
		 _random=random;
		 _remark=remark;
		 _fastingTime=fastingtime;
		 _postpartumTime=postpartumtime;
		 _randomTime=randomtime;	 
	 }
	 
	 public String Getreportdate() {  
		  return _reportdate;  
		 }  
		 public void Setreportdate(String reportdate) {  
		  this._reportdate = reportdate;  
		 } 
	
	 public double Getfasting() {  
		  return _fasting;  
		 }  
		 public void Setfasting(double fasting) {  
		  this._fasting = fasting;  
		 } 
		 
	 public double Getpostpartum() {  
		  return _postpartum;  
		 }  
		 public void Setpostpartum(double postpartum) {  
		  this._postpartum = postpartum;  
		 } 
		 
	 public double Getrandom() {  
		  return _random;  
		 }  
		 public void Setrandom(double random) {  
		  this._random = random;  
		 } 
		 
	 public String Getremark() {  
		  return _remark;  
		 }  
		 public void Setremark(String remark) {  
		  this._remark = remark;  
		 } 
		 
		 /**
		  * The three time accessors pair with the readings above: fastingTime with _fasting,
		  * postpartumTime with _postpartum, randomTime with _random.
		  */
		 public String GetfastingTime() {  
			  return _fastingTime;  
			 }  
			 public void SetfastingTime(String fastingTime) {  
			  this._fastingTime = fastingTime;  
			 } 
			 
		 public String GetpostpartumTime() {  
			  return _postpartumTime;  
			 }  
			 public void SetpostpartumTime(String postpartumTime) {  
			  this._postpartumTime = postpartumTime;  
			 } 
			 
			 public String GetrandomTime() {  
				  return _randomTime;  
				 }  
				 public void SetrandomTime(String randomTime) {  
				  this._randomTime = randomTime;  
				 }
	
}
