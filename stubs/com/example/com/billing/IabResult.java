// Stands in for the store's in-app billing service, which is not rebuilt here: it answers unpaid.
package com.example.com.billing;

public class IabResult {
	int mResponse;
	String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		// The message is kept as given, without the response description the real class appends.
		mMessage = message;
	}

	public int getResponse() { return mResponse; }
	public boolean isSuccess() { return mResponse == 0; }
	public boolean isFailure() { return !isSuccess(); }
}
