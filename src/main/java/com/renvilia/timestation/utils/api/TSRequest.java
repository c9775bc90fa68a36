/*
 * Sends one Volley request, GET or POST depending on the constructor, and turns the JSON reply
 * into a TSResponse tagged with the caller's request id and name. parseNetworkResponse fills the
 * response object built in the constructor, copying any error and alert keys into it and keeping
 * the whole JSON object, and Volley then hands that object to deliverResponse and the listener.
 */
package com.renvilia.timestation.utils.api;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class TSRequest extends Request<TSResponse> {

	private final Response.Listener<TSResponse> mListener;
	private final String mRequestId;
	private final String mRequestName;
	private TSResponse mResponse;
	private final String mParams;
	
	public TSRequest(String requestId, String requestName, String url, JSONObject jsonRequest,
			Response.Listener<TSResponse> listener, Response.ErrorListener errorListener) {
		super(Method.GET, url, errorListener);
		mRequestId = requestId;
		mRequestName = requestName;		
		// The response object is built up front so it already carries the request id and name
		// before parseNetworkResponse adds the reply data.
		mResponse = new TSResponse(mRequestId, mRequestName);
		mListener = listener;
		// GET requests carry no parameters, so getBody encodes this empty string to an empty byte
		// array.
		mParams = "";
	}
	
	public TSRequest(String requestId, String requestName, String postParams, String url, JSONObject jsonRequest,
			Response.Listener<TSResponse> listener, Response.ErrorListener errorListener) {
		super(Method.POST, url, errorListener);
		mRequestId = requestId;
		mRequestName = requestName;
		mResponse = new TSResponse(mRequestId, mRequestName);
		mListener = listener;
		mParams = postParams;
	}

	/* (non-Javadoc)
	 * @see com.android.volley.Request#getBody()
	 */
	@Override
	public byte[] getBody() throws AuthFailureError {
		try {			
			// Only spaces are escaped before UTF-8 encoding, e.g. "name=Ann Lee" becomes
			// "name=Ann%20Lee"; any other reserved characters pass through unchanged, and an
			// encoding failure surfaces as a RuntimeException carrying only the message.
			return mParams.replace(" ", "%20").getBytes("UTF-8");
		} catch (Exception uee) {
			throw new RuntimeException(uee.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.android.volley.Request#deliverResponse(java.lang.Object)
	 */
	@Override
	protected void deliverResponse(TSResponse response) {
		mListener.onResponse(response);
	}

	/* (non-Javadoc)
	 * @see com.android.volley.Request#parseNetworkResponse(com.android.volley.NetworkResponse)
	 */
	@Override
	protected Response<TSResponse> parseNetworkResponse(NetworkResponse response) {
		Response<TSResponse> result;
		try {
			String responseData = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			JSONObject o = new JSONObject(responseData);
			mResponse.setResponseData(o);
			// Each key is copied only when present, so an absent key leaves that field at its
			// default of null or 0.
			if(o.has("alertTitle")){
				mResponse.setAlertTitle(o.getString("alertTitle"));
			}			
			if(o.has("alertText")){
				mResponse.setAlertText(o.getString("alertText"));				
			}
			if(o.has("errorCode")){
				mResponse.setErrorCode(o.getInt("errorCode"));
			}			
			if(o.has("errorText")){
				mResponse.setErrorText(o.getString("errorText"));
			}
			// Counts as a Volley success even when errorCode is nonzero, so the listener must
			// check errorCode itself.
			result = Response.success(mResponse,
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			// Charset or JSON failures reach the error listener as a ParseError instead of the
			// success listener.
			result = Response.error(new ParseError(e));
		} catch (JSONException je) {
			result = Response.error(new ParseError(je));
		}    	
		return result;
	}
}
