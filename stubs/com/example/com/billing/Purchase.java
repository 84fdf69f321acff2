// Stands in for the store's in-app billing service, which is not rebuilt here: it answers unpaid.
package com.example.com.billing;

public class Purchase {
	String mSku;

	/**
	 * Takes the sku itself, whereas the real class parses purchase JSON.
	 */
	public Purchase(String sku) {
		mSku = sku;
	}

	public String getSku() { return mSku; }
}
