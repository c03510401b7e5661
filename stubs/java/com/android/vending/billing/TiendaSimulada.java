/*
 * Products keep their insertion order, and getSkuDetails returns only the requested SKUs that have
 * a price.
 */
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app store's billing service: a table of products and prices, and no
 * payments. Every buy request is answered with an error, so nothing is ever paid for; the
 * owned purchases are only those that a test adds itself.
 */
public class TiendaSimulada extends IInAppBillingService.Stub {
	private static final int RESULT_OK = 0;
	private static final int RESULT_BILLING_UNAVAILABLE = 3;
	private static final int RESULT_ERROR = 6;
	private final Map<String, String> precios = new LinkedHashMap<String, String>();
	private final ArrayList<String> compras = new ArrayList<String>();
	private final ArrayList<String> firmas = new ArrayList<String>();

	public void anadeProducto(String sku, String precio) {
		precios.put(sku, precio);
	}

	public void anadeCompra(String datosCompra, String firma) {
		compras.add(datosCompra);
		firmas.add(firma);
	}

	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion >= 3 && "inapp".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
	}

	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> detalles = new ArrayList<String>();
		try {
			for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
				if (precios.containsKey(sku))
					detalles.add(new JSONObject().put("productId", sku).put("type", type).put("price", precios.get(sku)).toString());
			}
		} catch (JSONException e) {
			return respuesta(RESULT_ERROR);
		}
		Bundle bundle = respuesta(RESULT_OK);
		bundle.putStringArrayList("DETAILS_LIST", detalles);
		return bundle;
	}

	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		return respuesta(RESULT_ERROR);
	}

	/**
	 * Ignores the type and the continuation token and returns every added purchase at once, with
	 * no INAPP_PURCHASE_ITEM_LIST. The store service pages its results and also lists the SKUs.
	 */
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle bundle = respuesta(RESULT_OK);
		bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(compras));
		bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>(firmas));
		return bundle;
	}

	private Bundle respuesta(int codigo) {
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", codigo);
		return bundle;
	}
}
