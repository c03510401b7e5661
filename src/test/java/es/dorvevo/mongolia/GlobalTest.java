/*
 * Checks Global's helpers for path and file names, recursive folder deletion and device type under
 * Robolectric. Every device type check builds a new Global after the screen qualifiers change.
 */
package es.dorvevo.mongolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlobalTest {

	/**
	 * A new Activity is created for each Global, so each one sees the resource qualifiers in force
	 * when it is built.
	 */
	private Global global() {
		return new Global(Robolectric.buildActivity(Activity.class).create().get());
	}

	@Test
	public void nombresDeFicheroDeUnaUrlORuta() {
		Global global = global();
		assertEquals("r1.zip", global.obtenerFile("http://127.0.0.1:8089/revistas/r1.zip"));
		assertEquals("r1", global.obtenerFileName("http://127.0.0.1:8089/revistas/r1.zip"));
		// A plain name with no slash and no dot comes back unchanged.
		assertEquals("portadas", global.obtenerFileName("portadas"));
		assertEquals("pdf", global.obtenerFileExtension("r1.pdf"));
		// A name without an extension gives an empty string, not null.
		assertEquals("", global.obtenerFileExtension("Dir_r1"));
		// The directory is the path up to the last slash, without that slash.
		assertEquals("/files/Dir_r1", global.obtenerFileDir("/files/Dir_r1/r1.pdf"));
	}

	@Test
	public void borraUnaCarpetaConTodoLoQueTiene() throws Exception {
		File carpeta = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Dir_r1");
		// mkdirs creates both Dir_r1 and its sub folder, so the deletion has to go through a
		// folder nested inside a folder that is not empty.
		new File(carpeta, "sub").mkdirs();
		new File(carpeta, "sub/r1.pdf").createNewFile();
		global().deleteRecursive(carpeta);
		assertFalse(carpeta.exists());
	}

	@Test
	public void tipoDeDispositivoSegunElTamanoDePantalla() {
		// The default qualifiers and large both give 1, and only xlarge gives 0.
		assertEquals(1, global().getDeviceType());
		RuntimeEnvironment.setQualifiers("large");
		assertEquals(1, global().getDeviceType());
		RuntimeEnvironment.setQualifiers("xlarge");
		assertEquals(0, global().getDeviceType());
	}
}
