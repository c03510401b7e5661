package es.dorvevo.mongolia.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detalles de un producto de la tienda, leidos del JSON que devuelve.
 */
public class SkuDetails {
	private final String mSku;
	private final String mPrice;

	public SkuDetails(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		mSku = o.optString("productId");
		mPrice = o.optString("price");
	}

	public String getSku() {
		return mSku;
	}

	public String getPrice() {
		return mPrice;
	}
}
