// Stands in for the store's in-app billing service, which is not rebuilt here: it answers unpaid.
package com.example.com.billing;

import java.util.Set;

public class Inventory {
	Set<String> mSkus;

	Inventory(Set<String> skus) {
		mSkus = skus;
	}

	public boolean hasPurchase(String sku) {
		return mSkus.contains(sku);
	}
}
