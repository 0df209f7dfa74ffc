/*
 * Wraps one city name as a string; the public field and the getter/setter reach the same value.
 */
package info.classes;

public class City {
	
	public String _cityName;

	public City(String cityName) {  
	     this._cityName = cityName;  
	 } 
	
	public String GetCityName() {  
		  return _cityName;  
		 }  
		 public void SetCityName(String cityName) {  
		  this._cityName = cityName;  
		 } 

}
