/*
 * Drives CatalogoActivity under Robolectric with Anfitrion's runner, checking cell contents,
 * category filtering, localized text, purchases, the exit confirmation and the info screen. Each
 * test goes through CatalogoBase.arranca first, so the static catalogue cache is empty and a fresh
 * Anfitrion is built. Cells are found by their tag, the magazine ids r1, r2 and r3.
 */
package es.dorvevo.mongolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import editorial.ServidorEditorial;

import java.io.File;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(Anfitrion.Runner.class)
public class CatalogoActivityTest extends CatalogoBase {

	/**
	 * Reads one text view inside the cell tagged with the magazine id; it throws
	 * NullPointerException if that cell is not in the table.
	 */
	private String texto(String revista, int id) {
		return ((TextView) celda(revista).findViewById(id)).getText().toString();
	}

	/**
	 * Robolectric keeps the most recently created AlertDialog, so this returns the one the last
	 * click opened.
	 */
	private AlertDialog ultimoDialogo() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void abreElCatalogoConUnaCeldaPorRevista() throws Exception {
		abreCatalogo();
		assertEquals("Steppe", texto("r1", R.id.caja_cat_titulo));
		assertEquals("Número 1", texto("r1", R.id.caja_cat_descripcion));
		assertEquals("Gobi", texto("r3", R.id.caja_cat_titulo));
		// Free magazine: the download button; paid one: the store's price
		assertEquals("0", estado("r1"));
		assertEquals("", boton("r1").getText().toString());
		assertEquals("1,99 €", boton("r2").getText().toString());
		// The info button only where isExtendedInfo
		assertFalse(visible("r1", R.id.caja_cat_btn_info));
		assertTrue(visible("r3", R.id.caja_cat_btn_info));
		// Covers are written under files/portadas, named by magazine id.
		anfitrion.espera(() -> new File(actividad.getFilesDir(), "portadas/r1.png").exists());
		// Newest edition first
		ViewGroup primeraFila = (ViewGroup) ((ViewGroup) actividad.findViewById(R.id.catalogo_table)).getChildAt(0);
		// r3 sits first in the first row, ahead of r1 and r2.
		assertEquals("r3", primeraFila.getChildAt(0).getTag());
	}

	@Test
	public void sinServidorNoHayCeldasNiCierre() throws Exception {
		// The host's server is stopped before the activity is built, so loading fails; the wait
		// holds until a ProgressDialog exists and is no longer showing.
		anfitrion.servidor.para();
		actividad = Robolectric.buildActivity(CatalogoActivity.class).setup().get();
		anfitrion.espera(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
		assertNull(celda("r1"));
		assertFalse(actividad.isFinishing());
		// A later opening reads the catalogue again once the server answers
		ServidorEditorial servidor = new ServidorEditorial("127.0.0.1", 8089, new File("stubs/datos"));
		try {
			abreCatalogo();
		} finally {
			servidor.para();
		}
	}

	@Test
	public void filtraPorCategoriaYVuelveATodas() throws Exception {
		abreCatalogo();
		actividad.findViewById(R.id.catalogo_boton_categorias).performClick();
		AlertDialog dialogo = ultimoDialogo();
		// Index 0 is the "All" entry; index 2 is Culture, which keeps r2 and r3 and drops r1.
		assertEquals("All", dialogo.getListView().getAdapter().getItem(0));
		assertEquals("Culture", dialogo.getListView().getAdapter().getItem(2));
		shadowOf(dialogo).clickOnItem(2);
		assertNull(celda("r1"));
		assertEquals("Nomads", texto("r2", R.id.caja_cat_titulo));
		assertEquals("Gobi", texto("r3", R.id.caja_cat_titulo));
		actividad.findViewById(R.id.catalogo_boton_categorias).performClick();
		shadowOf(ultimoDialogo()).clickOnItem(0);
		assertEquals("Steppe", texto("r1", R.id.caja_cat_titulo));
	}

	@Test
	public void enEspanolLosTitulosYTodasSalenEnEspanol() throws Exception {
		Locale antes = Locale.getDefault();
		// The default locale is changed before the activity is built and restored in finally so
		// later tests keep theirs; index 1 then reads "Viajes".
		Locale.setDefault(new Locale("es", "ES"));
		try {
			abreCatalogo();
			assertEquals("Estepa", texto("r1", R.id.caja_cat_titulo));
			actividad.findViewById(R.id.catalogo_boton_categorias).performClick();
			assertEquals("Todas", ultimoDialogo().getListView().getAdapter().getItem(0));
			assertEquals("Viajes", ultimoDialogo().getListView().getAdapter().getItem(1));
		} finally {
			Locale.setDefault(antes);
		}
	}

	@Test
	public void laCompraQueLaTiendaNoCobraDevuelveElPrecio() throws Exception {
		abreCatalogo();
		// Only Culture: r2 stands elsewhere in the table than in the catalogue
		actividad.findViewById(R.id.catalogo_boton_categorias).performClick();
		shadowOf(ultimoDialogo()).clickOnItem(2);
		boton("r2").performClick();
		anfitrion.espera(() -> true);
		// After a purchase the store does not charge, the button shows the price again, stays
		// clickable, the curtain is hidden and no download is enqueued.
		assertEquals("1,99 €", boton("r2").getText().toString());
		assertTrue(boton("r2").isClickable());
		assertFalse(visible("r2", R.id.caja_cat_cortina));
		DownloadManager manager = (DownloadManager) actividad.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(0, shadowOf(manager).getRequestCount());
	}

	@Test
	public void unaCompraConFirmaNoValidaNoCuenta() throws Exception {
		// This signature does not verify against the app's key, so IabHelper leaves the purchase
		// out and r2 still shows its price and state "0".
		anfitrion.tienda.anadeCompra("{\"productId\":\"" + Anfitrion.SKU_DE_PAGO + "\",\"developerPayload\":\"developerPayload\"}", "ZmlybWE=");
		abreCatalogo();
		assertEquals("1,99 €", boton("r2").getText().toString());
		assertEquals("0", estado("r2"));
	}

	@Test
	public void salirConDescargasPideConfirmacion() throws Exception {
		abreCatalogo();
		boton("r1").performClick();
		DownloadManager manager = (DownloadManager) actividad.getSystemService(Context.DOWNLOAD_SERVICE);
		// Clicking the free r1 enqueues exactly one download, which makes back ask for
		// confirmation.
		assertEquals(1, shadowOf(manager).getRequestCount());
		// Volume-down is ignored; only back leads to the exit check.
		actividad.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertFalse(actividad.isFinishing());
		actividad.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The negative button keeps the activity open and the download queued.
		ultimoDialogo().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		anfitrion.espera(() -> true);
		assertFalse(actividad.isFinishing());
		actividad.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The positive button finishes the activity, removes the queued download and empties the
		// PREF_DESCARGANDO preferences.
		ultimoDialogo().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		anfitrion.espera(() -> actividad.isFinishing());
		assertEquals(0, shadowOf(manager).getRequestCount());
		assertTrue(actividad.getSharedPreferences(CatalogoActivity.PREF_DESCARGANDO, Context.MODE_PRIVATE).getAll().isEmpty());
	}

	@Test
	public void sinDescargasAtrasCierra() throws Exception {
		abreCatalogo();
		actividad.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertFalse(actividad.isFinishing());
		actividad.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// With nothing downloading, back finishes at once without a dialog.
		assertTrue(actividad.isFinishing());
	}

	@Test
	public void elBotonInfoAbreLaInformacionExtendida() throws Exception {
		abreCatalogo();
		celda("r3").findViewById(R.id.caja_cat_btn_info).performClick();
		// The info button starts InfoMagazine; the test builds that activity from the same intent
		// to read what it shows.
		Intent intent = shadowOf(actividad).getNextStartedActivity();
		InfoMagazine info = Robolectric.buildActivity(InfoMagazine.class, intent).setup().get();
		assertEquals("Gobi", ((TextView) info.findViewById(R.id.titulo_info_magazine)).getText().toString());
		assertEquals("Número 3", ((TextView) info.findViewById(R.id.descripcion_info_magazine)).getText().toString());
		TextView extendida = (TextView) info.findViewById(R.id.info_info_magazine);
		assertEquals("Un viaje por el desierto del Gobi.", extendida.getText().toString());
		// The size passed in the extra must match the view's text size within 0.01.
		assertEquals(intent.getFloatExtra(CatalogoActivity.TAMANO_INFO_INFO, 0), extendida.getTextSize(), 0.01);
	}
}

