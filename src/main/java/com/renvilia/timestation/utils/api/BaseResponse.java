/*
 * Carries the error code, error text and alert title and text that a server reply can hold, and is
 * extended by the typed responses. The no-argument constructor leaves the code at 0 and the
 * strings null; the other constructors fill only some fields, and alert text is set only through
 * its setter.
 */
package com.renvilia.timestation.utils.api;

public class BaseResponse {

	private int mErrorCode;
	private String mErrorText;
	private String mAlertTitle;
	private String mAlertText;
	
	public BaseResponse(){		
	}
	
	public BaseResponse(int errCode, String errText){
		mErrorCode = errCode;
		mErrorText = errText;
	}
	
	public BaseResponse(String alertTitle, int errCode, String errText){
		mAlertTitle = alertTitle;
		mErrorCode = errCode;
		mErrorText = errText;		
	}
	
	public int errorCode(){
		return mErrorCode;
	}
	public void setErrorCode(int val) {
		mErrorCode = val;
	}
	
	public String getErrorText(){
		return mErrorText;
	}
	public void setErrorText(String val){
		mErrorText = val;
	}
	
	public String alertTitle(){
		return mAlertTitle;
	}
	public void setAlertTitle(String val) {
		mAlertTitle = val;
	}
	
	public String alertText(){
		return mAlertText;
	}
	public void setAlertText(String val) {
		mAlertText = val;
	}
}
