package es.dorvevo.mongolia;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import java.io.File;

/**
 * Medidas de pantalla y utilidades de nombres de fichero comunes a las actividades.
 */
public class Global {
	// Pantalla de referencia (1280x800) para la que se disenaron los tamanos
	private static final float LADO_CORTO_REFERENCIA = 800f;
	private Activity actividad = null;

	public Global(Activity actividad) {
		this.actividad = actividad;
	}

	private DisplayMetrics metricas() {
		DisplayMetrics metricas = new DisplayMetrics();
		actividad.getWindowManager().getDefaultDisplay().getMetrics(metricas);
		return metricas;
	}

	public int getScreenHeight() {
		return metricas().heightPixels;
	}

	public int getScreenWidth() {
		return metricas().widthPixels;
	}

	public int getScreenOrientation() {
		return actividad.getResources().getConfiguration().orientation;
	}

	// 0 para pantallas xlarge (tablet), 1 para small, normal y large (movil)
	public int getDeviceType() {
		int screenLayout = actividad.getResources().getConfiguration().screenLayout;
		if ((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) <= Configuration.SCREENLAYOUT_SIZE_LARGE)
			return 1;
		return 0;
	}

	// Escala un tamano de la pantalla de referencia segun el lado corto de esta
	private float escala() {
		return Math.min(getScreenHeight(), getScreenWidth()) / LADO_CORTO_REFERENCIA;
	}

	public int getScaledWidth(int ancho) {
		return Math.round(ancho * escala());
	}

	public int getScaledTextSize(int tamano) {
		return Math.round(tamano * escala());
	}

	// Margen derecho de cada portada para repartir tres por estante a lo ancho
	public int obtenerMargenRevistas(float screenwidth, int anchoRevista, int margen, int sombras, int extra) {
		int margenDerecho = (int) ((screenwidth - 3 * (anchoRevista + margen + sombras + extra)) / 3);
		return Math.max(margenDerecho, 0);
	}

	public static String obtenerFile(String url) {
		return url.substring(url.lastIndexOf("/") + 1);
	}

	public static String obtenerFileName(String nombre) {
		String fichero = obtenerFile(nombre);
		int punto = fichero.lastIndexOf(".");
		return punto < 0 ? fichero : fichero.substring(0, punto);
	}

	public String obtenerFileExtension(String nombre) {
		int punto = nombre.lastIndexOf(".");
		return punto < 0 ? "" : nombre.substring(punto + 1);
	}

	public String obtenerFileDir(String ruta) {
		return new File(ruta).getParent();
	}

	public void deleteRecursive(File fichero) {
		if (fichero.isDirectory()) {
			for (File hijo : fichero.listFiles()) {
				deleteRecursive(hijo);
			}
		}
		fichero.delete();
	}
}
