package es.dorvevo.mongolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(Anfitrion.Runner.class)
public class PushTest {
	private Anfitrion anfitrion;

	@Before
	public void arranca() throws Exception {
		anfitrion = new Anfitrion(true);
	}

	@After
	public void cierra() {
		anfitrion.cierra();
	}

	private Intent registro(String id) {
		// Only registration_id is set, so the base service routes this intent to onRegistered and
		// not to the unregistered or error branches.
		return new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", id);
	}

	@Test
	public void elRegistroSeEnviaAlServidor() throws Exception {
		anfitrion.entregaPush(registro("reg-1"));
		assertEquals(1, anfitrion.servidor.getAltas().size());
		JSONObject alta = new JSONObject(anfitrion.servidor.getAltas().get(0));
		assertEquals("reg-1", alta.getString("idGoogle"));
		// The version, bundle ID and language are expected to match the test app's version, its
		// package name and Robolectric's default en locale.
		assertEquals("1.0", alta.getString("version"));
		assertEquals("es.dorvevo.mongolia", alta.getString("bundleID"));
		assertEquals("en", alta.getString("language"));
	}

	@Test
	public void sinServidorElRegistroSoloSeAnota() throws Exception {
		// Stopping the server first makes the POST fail. The test then checks only for the message
		// that the failed send logs under its tag.
		anfitrion.servidor.para();
		anfitrion.entregaPush(registro("reg-2"));
		assertTrue(ShadowLog.getLogsForTag("GCMIntentService.serverRegisterREST").stream().anyMatch(l -> l.msg.equals("Error en el envio de los datos")));
	}

	@Test
	public void cadaMensajeSustituyeLaNotificacion() throws Exception {
		for (String n : new String[] { "1", "2" })
			anfitrion.entregaPush(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "Título " + n).putExtra("description", "Nuevo número " + n).putExtra("statement", "Aviso " + n));
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// The two messages post under the same id, 1, so the second replaces the first and the
		// manager holds one notification.
		assertEquals(1, shadowOf(manager).size());
		Notification aviso = shadowOf(manager).getNotification(1);
		assertEquals("Aviso 2", aviso.tickerText.toString());
		assertEquals("Título 2", aviso.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// Tapping the notification has to open the catalogue activity.
		assertEquals(CatalogoActivity.class.getName(), shadowOf(aviso.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
