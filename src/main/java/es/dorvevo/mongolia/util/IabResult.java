package es.dorvevo.mongolia.util;

/**
 * Resultado de una operacion de compras in-app: el codigo de respuesta de la tienda y un mensaje.
 */
public class IabResult {
	private final int mResponse;
	private final String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		mMessage = message + " (response: " + response + ")";
	}

	public boolean isSuccess() {
		return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	public String toString() {
		return "IabResult: " + mMessage;
	}
}
