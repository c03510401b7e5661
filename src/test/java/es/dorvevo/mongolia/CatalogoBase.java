/*
 * Fixture shared by the catalogue tests: before each test the static caches are cleared and an
 * Anfitrion is created, after it the Anfitrion is closed. The helpers find a magazine's cell,
 * download button, state and view visibility by the magazine id set as the cell's tag.
 */
package es.dorvevo.mongolia;

import android.view.View;
import android.widget.Button;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** Opens the catalogue against the server stand-in, with the store stand-in bound. */
public abstract class CatalogoBase {
	protected Anfitrion anfitrion;
	protected CatalogoActivity actividad;

	/**
	 * Subclasses may override this to false; the value is passed to the Anfitrion constructor.
	 */
	protected boolean conTienda() {
		return true;
	}

	@Before
	public void arranca() throws Exception {
		// The catalogue and categories are cached statically across activities
		ReflectionHelpers.setStaticField(CatalogoActivity.class, "readCatalogInfo", null);
		ReflectionHelpers.setStaticField(CatalogoActivity.class, "readCategories", null);
		anfitrion = new Anfitrion(conTienda());
	}

	@After
	public void cierra() {
		anfitrion.cierra();
	}

	protected void abreCatalogo() throws Exception {
		actividad = Robolectric.buildActivity(CatalogoActivity.class).setup().get();
		// Returns only once a cell tagged r1 exists, so tests can read cells straight away.
		anfitrion.espera(() -> celda("r1") != null);
	}

	protected View celda(String revista) {
		return actividad.findViewById(R.id.catalogo_table).findViewWithTag(revista);
	}

	protected Button boton(String revista) {
		return (Button) celda(revista).findViewById(R.id.caja_cat_btn_desc);
	}

	protected String estado(String revista) {
		// The button's tag is a String[] whose first element is the state, "0" before download and
		// "1" after.
		return ((String[]) boton(revista).getTag())[0];
	}

	protected boolean visible(String revista, int id) {
		return celda(revista).findViewById(id).getVisibility() == View.VISIBLE;
	}
}
