/*
 * Pairs a feedback type id with its name as plain data; the fields are public, and the Get/Set
 * methods read and write the same two fields without any checks.
 */
package info.classes;

public class FeedbackType {
	
	public int _feedbackTypeID;
	public String _feedbackTypeName;

	public FeedbackType(int FeedbackTypeID,String FeedbackTypeName){
		_feedbackTypeID=FeedbackTypeID;
		_feedbackTypeName=FeedbackTypeName;
	}
	
	public int GetFeedbackTypeID() {  
		  return _feedbackTypeID;  
		 }  
		 public void SetFeedbackTypeID(int feedbackTypeID) {  
		  this._feedbackTypeID = feedbackTypeID;  
		 } 
		 
	public String GetFeedbackTypeName() {  
		  return _feedbackTypeName;  
		 }  
		 public void SetFeedbackTypeName(String feedbackTypeName) {  
		  this._feedbackTypeName = feedbackTypeName;  
		 } 
}
