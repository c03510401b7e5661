/*
 * Handles GCM callbacks for this app. On registration it posts a JSON body to the URI in the
 * string resource uriAltaGCM. That body holds the device's ANDROID_ID, the registration ID, the
 * default language, the app's version name and its package name. Each incoming message becomes a
 * status-bar notification built from the "title", "description" and "statement" extras that opens
 * CatalogoActivity. Errors and unregistration are only logged. Failures while building or sending
 * the registration are logged and not rethrown.
 */
package es.dorvevo.mongolia.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

import es.dorvevo.mongolia.CatalogoActivity;
import es.dorvevo.mongolia.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class GCMIntentService extends GCMBaseIntentService {

	@Override
	protected void onError(Context context, String errorId) {
		Log.i("GCMIntentService.onError", "Ha sucedido un error en el registro.");
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		String msg = intent.getExtras().getString("description");
		Log.i("GCMIntentService.onMessage", "Mensaje: " + msg);
		mostrarNotificacion(context, intent);
	}

	private void mostrarNotificacion(Context context, Intent intent){
		String descripcion = intent.getExtras().getString("description");
		String title = intent.getExtras().getString("title");
		String statement = intent.getExtras().getString("statement");
		NotificationManager notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		int icono = R.drawable.icono;
		long hora = System.currentTimeMillis();
		// The statement extra is the ticker text shown when the notification appears, stamped with
		// the current time.
		Notification notif = new Notification(icono, statement, hora);
		Intent notIntent = new Intent(context, CatalogoActivity.class);
		PendingIntent contIntent = PendingIntent.getActivity(context, 0, notIntent, 0);
		// Auto-cancel removes the notification once it is tapped, and the defaults add the system
		// sound, vibration and lights.
		notif.flags |= Notification.FLAG_AUTO_CANCEL;
		notif.defaults |= Notification.DEFAULT_SOUND;
		notif.defaults |= Notification.DEFAULT_VIBRATE;
		notif.defaults |= Notification.DEFAULT_LIGHTS;
		notif.setLatestEventInfo(context, title, descripcion, contIntent);
		// The fixed id 1 makes each new message replace the previous notification instead of
		// adding another.
		notiManager.notify(1, notif);
	}

	@Override
	protected void onRegistered(Context context, String regID) {
		Log.i("GCMIntentService.onRegistered", "Alta realizada satisfactoriamente.");
		// The registration ID is sent to the server within this callback, before it returns.
		serverConnectionREST(regID, context);
	}

	@Override
	protected void onUnregistered(Context context, String regID) {
		Log.i("GCMIntentService.onUnregistered", "La baja se ha realizado satisfactoriamente");
	}

	private void serverConnectionREST(String idAlta, Context context){
		String uri = getResources().getString(R.string.uriAltaGCM);
		// This stays 0 if the request throws, so the non-OK log below also fires in that case.
		int codigo = 0;
		JSONObject dato = jsonCreate(idAlta, context);
		StringEntity entidad = null;
		DefaultHttpClient cliente = new DefaultHttpClient();
		HttpPost post = new HttpPost(uri);
		// The header tells the server that the body is JSON.
		post.setHeader("content-type", "application/json");
		try {
			entidad = new StringEntity(dato.toString());
		} catch (UnsupportedEncodingException e) {
			Log.i("GCMIntentService.serverRegisterREST", "Error en la asignación de la entidad.");
		}
		post.setEntity(entidad);
		try {
			HttpResponse resp = cliente.execute(post);
			codigo = resp.getStatusLine().getStatusCode();
			Log.i("GCMIntentService.serverRegisterREST", "Código de estado: " + codigo);
		} catch (IOException e) {
			Log.i("GCMIntentService.serverRegisterREST", "Error en el envio de los datos");
		}
		// Shutdown runs whether or not execute succeeded, releasing the client's connections
		// either way.
		cliente.getConnectionManager().shutdown();
		// Any status other than 200 is logged as a server error, including other 2xx codes such as
		// 201 or 204.
		if(codigo != HttpStatus.SC_OK){
			Log.i("GCMIntentService.serverRegisterREST", "Error en la respuesta del servidor.");
		}
	}

	private JSONObject jsonCreate(String regID, Context context){
		JSONObject dato = new JSONObject();
		PackageManager pm = getPackageManager();
		PackageInfo pi = null;
		try {
			// Flags 0 request the basic package info, which is enough for versionName and
			// packageName.
			pi = pm.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Log.i("GCMIntentService.jsonCreate", "Error en la obtención de los datos de la aplicación");
		}
		try {
			// The device's ANDROID_ID is sent under the key "user".
			dato.put("user", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
			dato.put("idGoogle", regID);
			dato.put("language", Locale.getDefault().getLanguage());
			dato.put("version", pi.versionName);
			dato.put("bundleID", pi.packageName);			
		} catch (JSONException e) {
			Log.i("GCMIntentService.jsonCreate", "Error en la introducción de los datos en el json");
		}
		// If a put fails, the returned object still holds the fields added before the failure.
		return dato;
	}
}
