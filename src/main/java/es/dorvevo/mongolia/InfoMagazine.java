/*
 * Shows one magazine's title, number description and extended information in three text views,
 * taking both each text and its size from the launching intent's extras under CatalogoActivity's
 * keys.
 */
package es.dorvevo.mongolia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Muestra el titulo, el numero y la informacion extendida de una revista.
 */
public class InfoMagazine extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_magazine);
		Intent intento = getIntent();
		// A missing size extra falls back to a fixed default, 24 for the title, 22 for the
		// description and 20 for the extended info, so the title stays the largest of the three.
		muestra(R.id.titulo_info_magazine, intento.getStringExtra(CatalogoActivity.TITULO_INFO), intento.getFloatExtra(CatalogoActivity.TAMANO_TITULO_INFO, 24));
		muestra(R.id.descripcion_info_magazine, intento.getStringExtra(CatalogoActivity.DESCRIPCION_INFO), intento.getFloatExtra(CatalogoActivity.TAMANO_DESCRIPCION_INFO, 22));
		muestra(R.id.info_info_magazine, intento.getStringExtra(CatalogoActivity.INFO_INFO), intento.getFloatExtra(CatalogoActivity.TAMANO_INFO_INFO, 20));
	}

	private void muestra(int id, String texto, float tamano) {
		TextView vista = (TextView) findViewById(id);
		vista.setText(texto);
		vista.setTextSize(tamano);
	}
}
