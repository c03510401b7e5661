/*
 * An activity that shows an information screen from its layout and sizes the outer table to 90% of
 * the display height and 95% of its width. It sets the text size of each inner table row's first
 * child to the float extra "tamanoLetraInfo" from the launching intent, or 16 when that extra is
 * absent. Any touch on the screen closes it. Each button opens its own label as a URI.
 */
package es.dorvevo.mongolia;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class TextInfo extends Activity {
	private TableLayout tableLayout = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_layout);
		tableLayout = (TableLayout) findViewById(R.id.table_acercade);
		// The layout must have a ScrollView at index 1 of the outer table, holding the inner
		// TableLayout as its first child; otherwise these casts throw ClassCastException.
		ScrollView scroll = (ScrollView) tableLayout.getChildAt(1);
		TableLayout tabla = (TableLayout) scroll.getChildAt(0);
		// This must run after tableLayout is assigned, because it reads that view's layout params.
		escala();	
		Intent intento = getIntent();
		for (int i = 0; i < tabla.getChildCount(); i++){
			TableRow row = (TableRow) tabla.getChildAt(i);
			// Only each row's first child is resized; other children keep their layout size.
			if(row.getChildAt(0) instanceof TextView){
				TextView text = (TextView) row.getChildAt(0);
				text.setTextSize(intento.getFloatExtra("tamanoLetraInfo",16));
			}else if(row.getChildAt(0) instanceof Button){
				Button boton = (Button) row.getChildAt(0);
				boton.setTextSize(intento.getFloatExtra("tamanoLetraInfo",16));
			}
		}
	}

	private void escala() {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int alto = displaymetrics.heightPixels;
		int ancho = displaymetrics.widthPixels;
		ViewGroup.LayoutParams parametros = tableLayout.getLayoutParams();
		// Multiplying before dividing keeps integer precision: a 1280-pixel-tall, 720-pixel-wide
		// display gives 1152 by 684.
		parametros.height = (alto * 90) / 100;
		parametros.width = (ancho * 95) / 100;
		tableLayout.setLayoutParams(parametros);
	}

	@Override
	  public boolean onTouchEvent(MotionEvent event){
	    // Any touch event that reaches the activity ends it.
	    finish();
	    return false;
	  }

	public void onClick(View view){
		Button button = (Button)view;
		// The visible label is the target, so a label of "E-mail: " followed by an address becomes
		// "mailto:" followed by that address.
		String url = (String)button.getText();
		if(url.startsWith("E-mail:")){
			url = url.replace("E-mail: ", "mailto:");
		}
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(intent);
	}
}
