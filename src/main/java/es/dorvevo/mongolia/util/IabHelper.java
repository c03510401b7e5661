/*
 * Wraps the store's in-app billing service (API version 3) for the single item type "inapp".
 * startSetup binds to the service and keeps its interface in mService; queryInventory and
 * launchPurchaseFlow call through that field, so they depend on a setup that has connected.
 * launchPurchaseFlow records a request code and listener, and handleActivityResult, fed from the
 * activity's onActivityResult, matches that code and reports to the recorded listener. Purchases
 * from either path are counted only after verifyPurchase checks them against the public key given
 * to the constructor.
 */
package es.dorvevo.mongolia.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Compras in-app (API 3) a traves del servicio de facturacion de la tienda. Solo se cuentan las
 * compras cuya firma verifica la clave publica de la aplicacion.
 */
public class IabHelper {
	/**
	 * Zero and positive codes come from the store; the negative -100x codes are made within this
	 * class for local failures, and IabResult.isSuccess is true only for 0.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_USER_CANCELLED = -1005;

	private static final String TAG = "IabHelper";
	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";
	private static final String RESPONSE_CODE = "RESPONSE_CODE";
	private static final String RESPONSE_GET_SKU_DETAILS_LIST = "DETAILS_LIST";
	private static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
	private static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	private static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
	private static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
	private static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
	private static final String GET_SKU_DETAILS_ITEM_LIST = "ITEM_ID_LIST";

	/**
	 * Application context taken from whatever context the constructor receives, so the helper
	 * holds no reference to a passed activity; it supplies the package name and performs the
	 * binding.
	 */
	private final Context mContext;
	private final String mSignatureBase64;
	private boolean mDebugLog = false;
	private IInAppBillingService mService = null;
	/**
	 * Stays -1 until a purchase flow obtains its buy intent; handleActivityResult ignores every
	 * request code that differs from the stored one.
	 */
	private int mRequestCode = -1;
	private OnIabPurchaseFinishedListener mPurchaseListener = null;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	private void logDebug(String msg) {
		if (mDebugLog)
			Log.d(TAG, msg);
	}

	/** Conecta con el servicio de la tienda; el listener recibe el resultado en el hilo principal. */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		// mService is set on connect and cleared on disconnect, so a call made after a disconnect
		// finds it null.
		ServiceConnection conexion = new ServiceConnection() {
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}

			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = IInAppBillingService.Stub.asInterface(service);
				// Starts as unavailable so that a null interface reports the same code as a device
				// without billing support.
				int response = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
				try {
					if (mService != null)
						response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
				} catch (RemoteException e) {
					// A failing isBillingSupported call still reaches the listener, with this
					// class's remote-exception code instead of a store code.
					response = IABHELPER_REMOTE_EXCEPTION;
				}
				logDebug("Billing response: " + response);
				listener.onIabSetupFinished(new IabResult(response, response == BILLING_RESPONSE_RESULT_OK ? "Setup successful." : "Error checking for billing v3 support."));
			}
		};
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		// When bindService returns false no connection callback will run, so the failure is posted
		// to the main looper; the listener then runs later on the main thread rather than inside
		// startSetup.
		if (!mContext.bindService(serviceIntent, conexion, Context.BIND_AUTO_CREATE)) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
				}
			});
		}
	}

	/** Compras propias con firma valida y, si se pide, los detalles de los productos indicados. */
	public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws IabException {
		Inventory inv = new Inventory();
		try {
			// A null continuation token asks for the first batch of owned items, and this method
			// reads that one reply.
			Bundle compras = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
			int response = compras.getInt(RESPONSE_CODE);
			if (response != BILLING_RESPONSE_RESULT_OK)
				throw new IabException(response, "Error refreshing inventory (querying owned items).");
			ArrayList<String> datos = compras.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
			ArrayList<String> firmas = compras.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
			// Purchase data and signatures are paired by index; an entry whose signature fails is
			// logged and left out, so the inventory only holds purchases that verified.
			for (int i = 0; i < datos.size(); i++) {
				if (verifyPurchase(datos.get(i), firmas.get(i)))
					inv.addPurchase(new Purchase(datos.get(i)));
				else
					Log.w(TAG, "Purchase signature verification FAILED: " + datos.get(i));
			}
			// Details are requested only when asked for and with at least one SKU; for example
			// querySkuDetails true with an empty list returns just the owned purchases.
			if (querySkuDetails && moreSkus != null && !moreSkus.isEmpty()) {
				Bundle consulta = new Bundle();
				consulta.putStringArrayList(GET_SKU_DETAILS_ITEM_LIST, new ArrayList<String>(moreSkus));
				Bundle detalles = mService.getSkuDetails(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, consulta);
				response = detalles.getInt(RESPONSE_CODE);
				if (response != BILLING_RESPONSE_RESULT_OK)
					throw new IabException(response, "Error refreshing inventory (querying prices of items).");
				for (String json : detalles.getStringArrayList(RESPONSE_GET_SKU_DETAILS_LIST))
					inv.addSkuDetails(new SkuDetails(json));
			}
		} catch (RemoteException e) {
			// Remote and JSON failures both become IabException carrying this class's codes, so
			// callers catch one type; either failure discards purchases already added to inv.
			throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
		} catch (JSONException e) {
			throw new IabException(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
		}
		return inv;
	}

	/** Pide a la tienda el intent de compra y lo lanza; un error va directo al listener. */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		try {
			Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
			int response = buyIntentBundle.getInt(RESPONSE_CODE);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
			// Request code and listener are stored only after the store returned OK, so a refused
			// buy leaves any earlier flow's values in place.
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			// The outcome arrives in the activity's onActivityResult, which has to pass it to
			// handleActivityResult for the listener to be called.
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
		} catch (RemoteException e) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
		}
	}

	/** Trata el resultado del flujo de compra; false si el requestCode es de otra actividad. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != mRequestCode)
			return false;
		IabResult result;
		Purchase purchase = null;
		// Checks run in this order: null data, then a non-OK activity result (reported as user
		// cancellation), then the store's code, then the signature. For example RESULT_OK with
		// RESPONSE_CODE 1 gives "Problem purchasing item." with code 1, and no Purchase.
		if (data == null) {
			result = new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result");
		} else if (resultCode != Activity.RESULT_OK) {
			result = new IabResult(IABHELPER_USER_CANCELLED, "Purchase canceled.");
		} else {
			// A reply without a RESPONSE_CODE extra is treated as OK, so it goes on to the
			// signature check.
			int response = data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
			String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
			String dataSignature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				result = new IabResult(response, "Problem purchasing item.");
			} else if (purchaseData == null || dataSignature == null || !verifyPurchase(purchaseData, dataSignature)) {
				result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed.");
			} else {
				try {
					purchase = new Purchase(purchaseData);
					result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
				} catch (JSONException e) {
					result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
				}
			}
		}
		// Reported to the listener saved by launchPurchaseFlow; purchase stays null on every path
		// except success.
		mPurchaseListener.onIabPurchaseFinished(result, purchase);
		return true;
	}

	// Verifica la firma SHA1withRSA de los datos con la clave publica en base64
	private boolean verifyPurchase(String signedData, String signature) {
		// Decodes the base64 public key into an X.509 RSA key on each call, then checks a
		// SHA1withRSA signature over the data's bytes in the platform default charset; any
		// exception, such as bad base64 or a bad key, is logged and counts as not verified.
		try {
			byte[] clave = Base64.decode(mSignatureBase64, Base64.DEFAULT);
			PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(clave));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(publicKey);
			sig.update(signedData.getBytes());
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			Log.w(TAG, "Signature not verified: " + e.getMessage());
			return false;
		}
	}
}
