package es.dorvevo.mongolia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import com.android.vending.billing.TiendaSimulada;

import editorial.ServidorEditorial;

import es.dorvevo.mongolia.util.GCMIntentService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part, what Android does and Robolectric leaves to the caller, shared by the start
 * example and the tests: the publisher's server stand-in on this machine, the store stand-in
 * bound to the billing intent, the services the app asks to start, the system's download
 * provider, delivery of push intents, and idling the main looper while background work runs.
 */
public class Anfitrion {
	public static final String SKU_DE_PAGO = "mongolia.r2";
	static final Map<Long, File> descargados = new HashMap<Long, File>();
	public final TiendaSimulada tienda = new TiendaSimulada();
	public final ServidorEditorial servidor;
	private final Application app = RuntimeEnvironment.getApplication();
	private long siguienteDescarga = 0;

	/** Runs under Robolectric with httpclient's org.apache.http, not android-all's old copy. */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> clase) throws InitializationError {
			super(clase);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("org.apache.http.").build();
		}
	}

	/** The system's download provider: content://downloads/all_downloads/<id>. */
	public static class ProveedorDescargas extends ContentProvider {
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			return ParcelFileDescriptor.open(descargados.get(ContentUris.parseId(uri)), ParcelFileDescriptor.MODE_READ_ONLY);
		}
	}

	public Anfitrion(boolean conTienda) throws Exception {
		servidor = new ServidorEditorial("127.0.0.1", 8089, new File("stubs/datos"));
		tienda.anadeProducto(SKU_DE_PAGO, "1,99 €");
		if (conTienda) {
			Intent enlace = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(enlace, new ComponentName("com.android.vending", "TiendaSimulada"), tienda);
		}
		ProviderInfo proveedor = new ProviderInfo();
		proveedor.authority = "downloads";
		Robolectric.buildContentProvider(ProveedorDescargas.class).create(proveedor);
	}

	public void cierra() {
		servidor.para();
	}

	/** Starts the app's own services that it has asked to start. */
	@SuppressWarnings("unchecked")
	public void arrancaServicios() throws Exception {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			ComponentName componente = intent.getComponent();
			if (componente != null && componente.getPackageName().equals(app.getPackageName()))
				Robolectric.buildService((Class<? extends Service>) Class.forName(componente.getClassName()), intent).create().startCommand(0, 1);
		}
	}

	/** Fetches each new DownloadManager request and announces its completion. */
	public void sirveDescargas() throws Exception {
		DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request peticion;
		while ((peticion = shadowOf(manager).getRequest(siguienteDescarga)) != null) {
			File fichero = new File(app.getCacheDir(), "descarga" + siguienteDescarga);
			try (InputStream entrada = new URL(shadowOf(peticion).getUri().toString()).openStream()) {
				Files.copy(entrada, fichero.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			descargados.put(siguienteDescarga, fichero);
			app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, siguienteDescarga));
			siguienteDescarga++;
		}
	}

	/** Hands a push intent to the app's GCMIntentService and waits until it is handled. */
	public void entregaPush(Intent intent) {
		GCMIntentService servicio = Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1).get();
		shadowOf((Looper) ReflectionHelpers.getField(servicio, "mServiceLooper")).idle();
	}

	/** Idles the main looper, starting requested services, until the condition holds. */
	public void espera(BooleanSupplier condicion) throws Exception {
		long limite = System.currentTimeMillis() + 30000;
		while (true) {
			arrancaServicios();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condicion.getAsBoolean())
				return;
			if (System.currentTimeMillis() > limite)
				throw new AssertionError("Time-out waiting for the app");
			Thread.sleep(20);
		}
	}
}
