// Stands in for the store's in-app billing service, which is not rebuilt here: it answers unpaid.
package com.example.com.billing;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class IabHelper {

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	// skus a test marked owned; nothing else makes a sku owned
	private final Set<String> owned = new HashSet<String>();

	public void setOwned(String sku) {
		owned.add(sku);
	}

	public IabHelper(Context ctx) {
	}

	/**
	 * Answers at once with 7 or 3 and no Purchase, whereas the real helper opens the store's
	 * purchase screen.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		if (owned.contains(sku))
			listener.onIabPurchaseFinished(new IabResult(7, "already owned"), null);
		else
			listener.onIabPurchaseFinished(new IabResult(3, "billing unavailable: not paid"), null);
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new IabResult(0, "inventory"), new Inventory(new HashSet<String>(owned)));
	}

	public void flagEndAsync() {
	}
}
