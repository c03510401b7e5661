/*
 * Runs the start under Anfitrion's runner with native graphics, so drawing the decor view produces
 * real pixels. The test binds the store, waits for three cover files and then redraws the window
 * into a bitmap. The host is closed in finally, so the server's port is freed even when the wait
 * times out.
 */
package es.dorvevo.mongolia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches CatalogoActivity against the publisher's server stand-in and its sample
 * data, waits until the catalogue and its covers show, and writes target/catalogo.png.
 */
@RunWith(Anfitrion.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arranque {

	@Test
	public void muestraElCatalogo() throws Exception {
		Anfitrion anfitrion = new Anfitrion(true);
		try {
			final CatalogoActivity actividad = Robolectric.buildActivity(CatalogoActivity.class).setup().get();
			anfitrion.espera(() -> {
				String[] portadas = new File(actividad.getFilesDir(), "portadas").list();
				// list() returns null until the app creates the portadas folder, so the wait keeps
				// going until exactly three entries exist.
				return portadas != null && portadas.length == 3;
			});
			View raiz = actividad.getWindow().getDecorView();
			int ancho = raiz.getWidth(), alto = raiz.getHeight();
			// Measures and lays out the view at the window's current size before drawing, so the
			// bitmap has the same dimensions as the screen.
			raiz.measure(View.MeasureSpec.makeMeasureSpec(ancho, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(alto, View.MeasureSpec.EXACTLY));
			raiz.layout(0, 0, ancho, alto);
			Bitmap pantalla = Bitmap.createBitmap(ancho, alto, Bitmap.Config.ARGB_8888);
			raiz.draw(new Canvas(pantalla));
			try (FileOutputStream salida = new FileOutputStream("target/catalogo.png")) {
				// PNG is lossless, so the quality value 100 has no effect.
				pantalla.compress(Bitmap.CompressFormat.PNG, 100, salida);
			}
			System.out.println("Catalogue screen written to target/catalogo.png");
		} finally {
			anfitrion.cierra();
		}
	}
}
