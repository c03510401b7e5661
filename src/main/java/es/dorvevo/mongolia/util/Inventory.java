/*
 * Two maps keyed by product id hold store details and purchases; adding a second entry with the
 * same id replaces the first, and both getters return null for an id never added.
 */
package es.dorvevo.mongolia.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Compras y detalles de productos obtenidos de la tienda.
 */
public class Inventory {
	private final Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
	private final Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	public SkuDetails getSkuDetails(String sku) {
		return mSkuMap.get(sku);
	}

	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}

	void addSkuDetails(SkuDetails d) {
		mSkuMap.put(d.getSku(), d);
	}

	void addPurchase(Purchase p) {
		mPurchaseMap.put(p.getSku(), p);
	}
}
