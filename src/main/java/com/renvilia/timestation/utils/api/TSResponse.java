/*
 * Wraps the reply to one TSRequest, pairing the caller's request id and name with the parsed JSON
 * body and the error and alert fields inherited from BaseResponse. The two-argument constructor
 * leaves the data null until setResponseData is called.
 */
package com.renvilia.timestation.utils.api;

import org.json.JSONObject;

public class TSResponse extends BaseResponse{
	
	private JSONObject mResponseData;
	private String mRequestId;
	private String mRequestName;
	
	public TSResponse (String requestId, String requestName){
		super();
		mRequestId = requestId;
		mRequestName = requestName;
	}
	public TSResponse (String requestId, String requestName, JSONObject respData){
		super();
		mRequestId = requestId;
		mRequestName = requestName;
		mResponseData = respData;
	}
	
	public String requestId(){
		return mRequestId;
	}
	public void setRequestId(String val) {
		mRequestId = val;
	}
	
	public String requestName(){
		return mRequestName;
	}
	public void setRequestName(String val) {
		mRequestName = val;
	}

	public JSONObject responseData(){
		return mResponseData;
	}
	public void setResponseData(JSONObject val)
	{
		mResponseData = val;
	}
	
}
