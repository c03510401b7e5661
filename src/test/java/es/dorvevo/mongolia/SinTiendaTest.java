/*
 * Runs the catalogue with conTienda false and expects it to find no billing service. The catalogue
 * should then show an alert whose message starts with the billing setup error, and the activity
 * should stay open.
 */
package es.dorvevo.mongolia;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(Anfitrion.Runner.class)
public class SinTiendaTest extends CatalogoBase {

	@Override
	protected boolean conTienda() {
		return false;
	}

	@Test
	public void sinServicioDeFacturacionAvisaSinCerrar() throws Exception {
		actividad = Robolectric.buildActivity(CatalogoActivity.class).setup().get();
		// The alert appears asynchronously, so espera idles the main looper until a dialog exists.
		anfitrion.espera(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog alerta = ShadowAlertDialog.getLatestAlertDialog();
		String mensaje = ((TextView) alerta.findViewById(android.R.id.message)).getText().toString();
		assertTrue(mensaje, mensaje.startsWith("Problem setting up in-app billing"));
		assertFalse(actividad.isFinishing());
	}
}
