/*
 * Downloads magazines in the background and unpacks them into the app's private files folder. When
 * first started it clears the PREF_DESCARGANDO preferences and registers one receiver for
 * DownloadManager completions, "status" and CatalogoActivity.ACTION_PASA_DATOS. Each
 * ACTION_PASA_DATOS intent records a zip name and download reference in descargas. When a
 * completion arrives with a matching reference, Asincrona copies the file out of DownloadManager
 * and extracts it if it is a zip. It then removes the magazine's key from the preferences and
 * broadcasts CatalogoActivity.RELOAD with the magazine name.
 */
package es.dorvevo.mongolia;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

public class ServicioBroadcast extends Service {

	private static final String TAG = "ServicioBroadcast";
	/**
	 * Assigned in onStartCommand; onReceive needs it to open a completed download, so the service
	 * must be started before any completion is handled.
	 */
	private DownloadManager downloadManager = null;
	/**
	 * Each ACTION_PASA_DATOS intent appends one entry, and a completion scans every entry, so two
	 * entries with the same reference are each copied and unpacked.
	 */
	private ArrayList<DatosServicio> descargas = new ArrayList<DatosServicio>();
	/**
	 * Non-null once onStartCommand has run, which also marks the service as already set up.
	 */
	private BroadCastPersonalizado broadcast = null;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
			unregisterReceiver(broadcast);
			

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Ya en marcha: el receptor registrado y las descargas en curso siguen valiendo
		if (broadcast != null)
			return super.onStartCommand(intent, flags, startId);

		// Cleared on first start so that only downloads recorded during this run are looked up by
		// claveEnDescarga.
		SharedPreferences prefer = getSharedPreferences(CatalogoActivity.PREF_DESCARGANDO,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefer.edit();
		editor.clear();
		editor.commit();
		IntentFilter filtro;

		filtro = new IntentFilter();

		broadcast = new BroadCastPersonalizado();

		filtro.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		filtro.addAction("status");
		filtro.addAction(CatalogoActivity.ACTION_PASA_DATOS);
		registerReceiver(broadcast, filtro);
		
		downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null makes the service start-only; clients cannot bind to it.
		return null;
	}

	/**
	 * Tracks downloads announced through CatalogoActivity.ACTION_PASA_DATOS in descargas and, on
	 * DownloadManager completion, copies and unpacks the one whose reference id matches.
	 */
	private class BroadCastPersonalizado extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context contexto, Intent intent) {
			

			String action = intent.getAction();
			ArrayList<String> rutas = new ArrayList<String>();
			long referenceId = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, -1);

			if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {

				for (DatosServicio dato : descargas) {

					long referenciaRevista = dato
							.getReferenciaRevista();

					if (referenciaRevista == referenceId) {
						String nombreZip = dato.getNombreZip();

						// The folder is named by the entry's carpeta under getFilesDir(); mkdir
						// creates only that last level.
						File path = new File(getFilesDir() + "/"
								+ dato.getCarpeta());
						path.mkdir();

						File archivoDescargado = new File(path, nombreZip);
						// Skips a zip name such as "../x.zip" that would resolve outside the
						// folder.
						if (!estaDentro(path, archivoDescargado)) {
							Log.w(TAG, "--- Nombre de archivo no valido: " + nombreZip);
							continue;
						}
						archivoDescargado.delete();

						try {

							ParcelFileDescriptor parcelFileDescriptor = downloadManager
									.openDownloadedFile(referenciaRevista);

							// Order matters: index 0 is the full file path and index 1 is the
							// folder. doInBackground and onPostExecute read them by position.
							rutas.add(path + "/" + nombreZip);
							rutas.add(path.toString());

							// Parameters are passed by position (descriptor, target file, paths,
							// context, folder), and doInBackground casts them in that same order.
							new Asincrona().execute(parcelFileDescriptor,
									archivoDescargado, rutas, contexto,
									dato.getCarpeta());

						} catch (FileNotFoundException e) {

							e.printStackTrace();

						}
					}

				}

			} else if (CatalogoActivity.ACTION_PASA_DATOS.equals(action)) {

				if (intent.getBooleanExtra(CatalogoActivity.DIFUSION_FIN, false)) {
					

				} else {

					DatosServicio datos = new DatosServicio();
					datos.setNombreZip(intent
							.getStringExtra(CatalogoActivity.DIFUSION_NOMBRE_ZIP));
					datos.setReferenciaRevista(intent.getLongExtra(
							CatalogoActivity.DIFUSION_REFERENCIA, -1));
					descargas.add(datos);

				}

			}

			

		}
	}

	private class Asincrona extends AsyncTask<Object, Void, File> {

		Context contexto = null;
		String carpeta = "";
		ArrayList<String> rutas;

		@Override
		protected File doInBackground(Object... params) {

			contexto = (Context) params[3];
			carpeta = (String) params[4];

			File archivoDescargado;
			ParcelFileDescriptor parcelFileDescriptor;

			// Copies in 1024-byte chunks; read returns -1 at the end of the stream, which ends the
			// loop.
			byte[] buffer = new byte[1024];

			parcelFileDescriptor = (ParcelFileDescriptor) params[0];
			archivoDescargado = (File) params[1];
			rutas = (ArrayList<String>) params[2];

		
			// Try-with-resources closes both streams, and AutoCloseInputStream also closes the
			// DownloadManager descriptor.
			try (FileInputStream entrada = new ParcelFileDescriptor.AutoCloseInputStream(
						parcelFileDescriptor);
					FileOutputStream fout = new FileOutputStream(archivoDescargado)) {
				int bufferLength = 0;
				while ((bufferLength = entrada.read(buffer)) > 0) {
					fout.write(buffer, 0, bufferLength);
				}
				fout.flush();
			} catch (IOException ioe) {
				Log.w("ServicioBroadcast.graba", ioe.getMessage());
				ioe.printStackTrace();
			}
		
			Log.d("ServicioBroadcast Asincrona", "--- Finaliza el guardado");
		
			// Only a path ending in ".zip" is extracted; any other file stays as copied.
			if(rutas.get(0).endsWith(".zip")){
				try {
					ZipFile zipFile = new ZipFile(rutas.get(0));
					if (zipFile.isEncrypted()) {
						zipFile.setPassword("ZIP_PASSWORD_PLACEHOLDER");
					}
					
					Log.d("ServicioBroadcast Asincrona", "--- Inicia la descomresion");

					File destino = new File(rutas.get(1));
					List<?> cabeceras = zipFile.getFileHeaders();
					if (cabeceras != null) {
						for (Object objeto : cabeceras) {
							FileHeader cabecera = (FileHeader) objeto;
							// Each entry is extracted only if its resolved path stays inside the
							// destination folder, which guards against names like "../../x".
							if (estaDentro(destino, new File(destino, cabecera.getFileName()))) {
								zipFile.extractFile(cabecera, rutas.get(1));
							} else {
								Log.w("ServicioBroadcast Asincrona", "--- Entrada omitida: " + cabecera.getFileName());
							}
						}
					}
					
					Log.d("ServicioBroadcast Asincrona", "--- Finaliza la descomresion");

				} catch (ZipException e1) {

					Log.w("ServicioBroadcast Asincrona", e1.getMessage());
					e1.printStackTrace();

				}	
			}
			
			// onPostExecute takes the magazine name from rutas, not from this returned file.
			return archivoDescargado;
		}

		@Override
		protected void onPostExecute(File result) {
		

			super.onPostExecute(result);

			String revistaDescargada;

			// Magazine name is the downloaded file name without its extension
			revistaDescargada = rutas.get(0).substring(
					rutas.get(0).lastIndexOf("/") + 1,
					rutas.get(0).lastIndexOf("."));

			// The magazine's "downloading" key is removed before the reload broadcast, so
			// receivers see the updated preferences.
			cambiaPreferencias(revistaDescargada);
			refrescaVista(revistaDescargada);

		}

	}

	/**
	 * Compares canonical paths, so ".." and symlinks are resolved first. An IOException counts as
	 * outside.
	 */
	private static boolean estaDentro(File base, File destino) {
		try {
			String raiz = base.getCanonicalPath();
			String ruta = destino.getCanonicalPath();
			// Appending the separator means base "/f/abc" accepts "/f/abc/x" but rejects
			// "/f/abc2/x" and the base itself.
			return ruta.startsWith(raiz + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	private void cambiaPreferencias(String revista) {
		String clave = claveEnDescarga(revista);

		SharedPreferences prefer = getSharedPreferences(CatalogoActivity.PREF_DESCARGANDO,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefer.edit();

		editor.remove(clave);
		editor.commit();

	}

	private void refrescaVista(String revista) {
		Intent intento;

		ArrayList<String> revistasDescargada = new ArrayList<String>();

		intento = new Intent();
		// The intent carries a one-element list in NUEVA_DESCARGA holding the magazine name.
		intento.setAction(CatalogoActivity.RELOAD);

		revistasDescargada.add(revista);

		intento.putStringArrayListExtra(CatalogoActivity.NUEVA_DESCARGA, revistasDescargada);

		sendBroadcast(intento);

	}

	private String claveEnDescarga(String nombreRevista) {
		String retorno = "";

		SharedPreferences prefer = getSharedPreferences(CatalogoActivity.PREF_DESCARGANDO,
				Context.MODE_PRIVATE);

		// Values are matched case-insensitively against the name; if several match, the last one
		// in the map's unspecified iteration order wins.
		Map<String, ?> keys = prefer.getAll();
		if (keys != null) {
			for (Map.Entry<String, ?> entry : keys.entrySet()) {

				if (entry.getValue().toString()
						.equalsIgnoreCase(nombreRevista)) {

					retorno = entry.getKey();
				}

				Log.d(TAG + ".claveEnDescarga", "--- "
						+ entry.getKey() + ": " + entry.getValue().toString());
			}
		}

		return retorno;
	}

}
