package es.dorvevo.mongolia.util;

/**
 * Fallo de una consulta a la tienda, con su resultado.
 */
public class IabException extends Exception {
	private static final long serialVersionUID = 1L;

	public IabException(int response, String message) {
		super(new IabResult(response, message).toString());
	}
}
