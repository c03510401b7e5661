/*
 * Follows downloads from click to viewer: enqueueing through DownloadManager, unzipping into
 * Dir_<id>, opening the PDF in MuPDFActivity, and the PMCloneMagazine shelf that shows, opens and
 * deletes downloaded issues. It also checks ServicioBroadcast's receiver registration and its zip
 * extraction. Tests reuse CatalogoBase's fixture, and files live under the app's files directory.
 */
package es.dorvevo.mongolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.artifex.mupdfdemo.MuPDFActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(Anfitrion.Runner.class)
public class DescargasTest extends CatalogoBase {

	/**
	 * Folder name follows DatosServicio.getCarpeta: for r3.zip, Dir_ plus r3, giving
	 * files/Dir_r3/r3.pdf.
	 */
	private String pdf(String revista) {
		return new File(actividad.getFilesDir(), "Dir_" + revista + "/" + revista + ".pdf").getPath();
	}

	/**
	 * Clicks, lets pending work run, has anfitrion serve queued downloads, then waits until the
	 * state turns to "1".
	 */
	private void descarga(String revista) throws Exception {
		boton(revista).performClick();
		anfitrion.espera(() -> true);
		anfitrion.sirveDescargas();
		anfitrion.espera(() -> "1".equals(estado(revista)));
	}

	@Test
	public void descargaPorS3YAbreElVisor() throws Exception {
		abreCatalogo();
		boton("r3").performClick();
		assertTrue(visible("r3", R.id.caja_cat_progress));
		assertTrue(visible("r3", R.id.caja_cat_cortina));
		DownloadManager manager = (DownloadManager) actividad.getSystemService(Context.DOWNLOAD_SERVICE);
		String uri = shadowOf(shadowOf(manager).getRequest(0)).getUri().toString();
		// The request goes to the local server for r3.zip under mongolia.documentos, with a signed
		// query starting with X-Amz-.
		assertTrue(uri, uri.startsWith("http://127.0.0.1:8089/mongolia.documentos/r3.zip?X-Amz-"));
		// A cell built again during the download shows its progress
		actividad.findViewById(R.id.catalogo_boton_categorias).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertTrue(visible("r3", R.id.caja_cat_progress));
		anfitrion.espera(() -> true);
		anfitrion.sirveDescargas();
		anfitrion.espera(() -> "1".equals(estado("r3")));
		assertTrue(new File(pdf("r3")).exists());
		assertFalse(visible("r3", R.id.caja_cat_progress));
		// When the download finishes the pending-download preferences are left empty.
		assertTrue(actividad.getSharedPreferences(CatalogoActivity.PREF_DESCARGANDO, Context.MODE_PRIVATE).getAll().isEmpty());
		boton("r3").performClick();
		// With state "1" the same button opens MuPDFActivity on the PDF instead of downloading
		// again.
		Intent visor = shadowOf(actividad).getNextStartedActivity();
		assertEquals(MuPDFActivity.class.getName(), visor.getComponent().getClassName());
		assertEquals(pdf("r3"), visor.getData().getPath());
	}

	@Test
	public void unaRevistaYaDescargadaSeMuestraParaVer() throws Exception {
		// A Dir_r1/r1.pdf present before opening makes r1 start as "1" with no download, while r3,
		// with no folder, stays "0".
		File carpeta = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Dir_r1");
		carpeta.mkdirs();
		new File(carpeta, "r1.pdf").createNewFile();
		abreCatalogo();
		assertEquals("1", estado("r1"));
		assertEquals("0", estado("r3"));
	}

	@Test
	public void elRevisteroMuestraBorraYDevuelveLasBorradas() throws Exception {
		abreCatalogo();
		descarga("r1");
		anfitrion.espera(() -> new File(actividad.getFilesDir(), "portadas/r1.png").exists());
		actividad.findViewById(R.id.catalogo_boton_revistero).performClick();
		Intent intent = shadowOf(actividad).getNextStartedActivity();
		PMCloneMagazine revistero = Robolectric.buildActivity(PMCloneMagazine.class, intent).setup().get();
		TableLayout estantes = (TableLayout) revistero.findViewById(R.id.tlRevistero);
		assertTrue(estantes.getChildCount() >= 1);
		int alturaEstante = revistero.getResources().getDrawable(R.drawable.estante_v_phone).getIntrinsicHeight();
		// The shelf adds enough shelves that their drawable height together covers at least the
		// screen height.
		assertTrue(estantes.getChildCount() * alturaEstante >= revistero.getResources().getDisplayMetrics().heightPixels);
		// The first slot of the first shelf holds a group with the cover at index 0 and the delete
		// button at index 1.
		ViewGroup revista = (ViewGroup) ((ViewGroup) ((TableRow) estantes.getChildAt(0)).getChildAt(0)).getChildAt(0);
		ImageView portada = (ImageView) revista.getChildAt(0);
		ImageButton borrar = (ImageButton) revista.getChildAt(1);
		assertTrue(portada.getDrawable() != null);
		assertEquals(View.INVISIBLE, borrar.getVisibility());
		portada.performClick();
		assertEquals(pdf("r1"), shadowOf(revistero).getNextStartedActivity().getData().getPath());
		Button editar = (Button) revistero.findViewById(R.id.btnMenuEditar);
		// Edit mode shows the delete button and changes the button text to "Hecho".
		editar.performClick();
		assertEquals("Hecho", editar.getText().toString());
		assertEquals(View.VISIBLE, borrar.getVisibility());
		borrar.performClick();
		// Deleting removes the whole Dir_r1 folder and empties the shelf row.
		assertFalse(new File(pdf("r1")).getParentFile().exists());
		assertEquals(0, ((TableRow) estantes.getChildAt(0)).getChildCount());
		revistero.findViewById(R.id.btnMenuCatalogo).performClick();
		assertTrue(revistero.isFinishing());
		Intent resultado = shadowOf(revistero).getResultIntent();
		// Leaving through the catalogue button returns deleted ids under YA_NO_ESTAN; feeding that
		// result back sets r1 to "0".
		assertEquals(Arrays.asList("r1"), resultado.getStringArrayListExtra(CatalogoActivity.YA_NO_ESTAN));
		shadowOf(actividad).receiveResult(intent, Activity.RESULT_OK, resultado);
		assertEquals("0", estado("r1"));
	}

	@Test
	public void volverDelRevisteroSinResultadoRehaceLaTablaSinDuplicar() throws Exception {
		abreCatalogo();
		View antes = celda("r1");
		actividad.findViewById(R.id.catalogo_boton_revistero).performClick();
		shadowOf(actividad).receiveResult(shadowOf(actividad).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		// A cancelled result makes the catalogue rebuild its table; once r1's cell is a new view,
		// the table must hold 3 cells, one per magazine.
		anfitrion.espera(() -> celda("r1") != antes);
		TableLayout tabla = (TableLayout) actividad.findViewById(R.id.catalogo_table);
		int celdas = 0;
		for (int fila = 0; fila < tabla.getChildCount(); fila++)
			celdas += ((TableRow) tabla.getChildAt(fila)).getChildCount();
		assertEquals(3, celdas);
	}

	@Test
	public void unSegundoArranqueDelServicioNoDuplicaElReceptorNiOlvidaDescargas() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ServiceController<ServicioBroadcast> servicio = Robolectric.buildService(ServicioBroadcast.class).create().startCommand(0, 1);
		app.getSharedPreferences(CatalogoActivity.PREF_DESCARGANDO, Context.MODE_PRIVATE).edit().putString("hoy&0", "r1").commit();
		// A second start must not register another ACTION_DOWNLOAD_COMPLETE receiver and must keep
		// the entry written between the two starts.
		servicio.startCommand(0, 2);
		assertEquals(1, shadowOf((Application) app).getReceiversForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).size());
		assertEquals("r1", app.getSharedPreferences(CatalogoActivity.PREF_DESCARGANDO, Context.MODE_PRIVATE).getString("hoy&0", null));
	}

	@Test
	public void unaEntradaDelZipFueraDeLaCarpetaSeOmite() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Robolectric.buildService(ServicioBroadcast.class).create().startCommand(0, 1);
		File zip = new File(app.getCacheDir(), "malo.zip");
		try (ZipOutputStream salida = new ZipOutputStream(new FileOutputStream(zip))) {
			// An entry whose path climbs out of the target folder sits beside a normal one; both
			// have no content.
			salida.putNextEntry(new ZipEntry("../fuera.pdf"));
			salida.putNextEntry(new ZipEntry("malo.pdf"));
		}
		// Download id 7 is registered with the zip; ACTION_PASA_DATOS gives the service the zip
		// name and reference, and DOWNLOAD_COMPLETE with id 7 starts extraction into Dir_malo.
		Anfitrion.descargados.put(7L, zip);
		app.sendBroadcast(new Intent(CatalogoActivity.ACTION_PASA_DATOS).putExtra(CatalogoActivity.DIFUSION_NOMBRE_ZIP, "malo.zip").putExtra(CatalogoActivity.DIFUSION_REFERENCIA, 7L));
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 7L));
		anfitrion.espera(() -> new File(app.getFilesDir(), "Dir_malo/malo.pdf").exists());
		// Only malo.pdf is extracted, and nothing is written at files/fuera.pdf.
		assertFalse(new File(app.getFilesDir(), "fuera.pdf").exists());
	}
}
