/*
 * Checks TextInfo's about table. The text size comes from the tamanoLetraInfo extra, or is 16
 * without it. One row opens the web address and another opens a mailto link. A touch down closes
 * the screen.
 */
package es.dorvevo.mongolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextInfoTest {

	private TextView fila(TextInfo info, int i) {
		// Walks the view tree by position. The table_acercade table's second child is a
		// ScrollView, and its single child is the inner table of rows, so any change to the layout
		// breaks this lookup.
		TableLayout tabla = (TableLayout) ((ScrollView) ((TableLayout) info.findViewById(R.id.table_acercade)).getChildAt(1)).getChildAt(0);
		return (TextView) ((TableRow) tabla.getChildAt(i)).getChildAt(0);
	}

	@Test
	public void tamanoDeLetraYEnlaces() {
		TextInfo info = Robolectric.buildActivity(TextInfo.class, new Intent(RuntimeEnvironment.getApplication(), TextInfo.class).putExtra("tamanoLetraInfo", 22f)).setup().get();
		// getTextSize reports pixels, and with Robolectric's default density of 1 the 22 that was
		// set comes back as 22 pixels.
		assertEquals(22f, fila(info, 0).getTextSize(), 0.01);
		assertEquals(22f, fila(info, 1).getTextSize(), 0.01);
		fila(info, 1).performClick();
		Intent web = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://127.0.0.1:8089/", web.getDataString());
		fila(info, 2).performClick();
		assertEquals("mailto:info@example.com", shadowOf(info).getNextStartedActivity().getDataString());
		// A single touch down at the origin is enough to finish the activity.
		info.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertTrue(info.isFinishing());
	}

	@Test
	public void sinTamanoLaLetraEsDe16() {
		TextInfo info = Robolectric.buildActivity(TextInfo.class).setup().get();
		// Only the first row is checked for the default size.
		assertEquals(16f, fila(info, 0).getTextSize(), 0.01);
	}
}
