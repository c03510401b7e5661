package es.dorvevo.mongolia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.amazonaws.HttpMethod;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.GeneratePresignedUrlRequest;
import com.artifex.mupdfdemo.MuPDFActivity;
import com.flurry.android.FlurryAgent;
import com.google.android.gcm.GCMRegistrar;

import es.dorvevo.mongolia.util.IabException;
import es.dorvevo.mongolia.util.IabHelper;
import es.dorvevo.mongolia.util.IabResult;
import es.dorvevo.mongolia.util.Inventory;
import es.dorvevo.mongolia.util.Purchase;
import es.dorvevo.mongolia.util.SkuDetails;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Esta clase Actividad nace basada en el código de la clase Catalogo abarcando
 * todas las operaciones necesarias para gestionar toda la administracion del
 * servicio de compra de revistas in-app-subscriptions.
 */
@SuppressLint({ "DefaultLocale", "WorldReadableFiles" })
public class CatalogoActivity extends Activity {
	// Claves de los extras para InfoMagazine
	private static final String PORTADA_INFO = "portada";
	
	public static final String TITULO_INFO = "titulo";
	public static final String DESCRIPCION_INFO = "descripcion";
	public static final String INFO_INFO = "info";
	public static final String TAMANO_TITULO_INFO = "tamanoLetraTitulo";
	public static final String TAMANO_DESCRIPCION_INFO = "tamanoLetraDescripcion";
	public static final String TAMANO_INFO_INFO = "tamanoLetraInfo";
	
	// constantes de intent
	public static final String ACTION_PASA_DATOS = "es.dorvevo.pmclone2.PASA_DATOS";
	public static final String DIFUSION_NOMBRE_ZIP = "nombreZipRevistaDifusion";
	public static final String DIFUSION_REFERENCIA = "referenciaRevistaDifusion";
	public static final String DIFUSION_FIN = "finServicio";
	public static final String RELOAD = "recargaObjetosRevistas";
	
	public static final String PREF_DESCARGANDO = "descargando";
	
	public static final String NUEVA_DESCARGA = "revistaNueva";
	private static final String REVISTA_BORRADA = "revistaBorrada";
	private static final String REVISTA_DESCARGADA = "revistaDescargada";
	
	public static final String YA_NO_ESTAN = "revistasBorradas";
	public static final String REVISTAS = "extrasRevistas";
	public static final String PORTADAS = "extrasPortadas";
	
	private static final String TAG = "CatalogoActivity";
	
	private static final int CODIGO_RESPUESTA = 1; // Activity Result
	private static final int WITHOUT_CATALOG = 1;
	private static final int ALERT = 2;
	private static final int SALIR = 3;
	// Preferencias y editor
	private SharedPreferences preferencias = null;
	private SharedPreferences.Editor editor = null;
	
	private String urlInfo = null;
	private static String readCatalogInfo = null;
	private static String readCategories = null;
	private String[] categories;
	private static float screenwidth = 0;
	private static int device = 0;
	private View[] cellMagazine = null;
	private ProgressDialog barraProgreso = null;
	private ArrayList<Magazine> catalog = new ArrayList<Magazine>(); // Listado de revistas del catalogo
	
	private Context contexto = null; // Paso del contexto al receptor
	
	private Global pressmaticGlobal = null; // Uso de clases globales
	private int revistaAlto = 0; // Pantallas moviles
	private int revistaAncho = 0; 
	private boolean mayorSietePulgadas = false; // Detectar el tamaño de la pantalla
	// Configuracion tienda
	private boolean tiendaActiva = true;
	// Compras in-app
	private static final int RC_REQUEST = 10001; // (arbitrary) request code for the purchase flow
	private IabHelper mHelper = null;
	
	private final String SKU_INFINITE_GAS = null;
	
	/**
	 * onCreate: Declaracion inicial de objetos (listeners) e inicializar variables
	 * 
	 * Recibe el objeto Bundle e inicializa la actividad.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arranca el servicio de difusion
		Intent msgIntent = new Intent(this, ServicioBroadcast.class);
		startService(msgIntent);
		setContentView(R.layout.catalogo);
		contexto = this;
		tiendaActiva = getResources().getBoolean(R.bool.tiendaActiva);	
		preferencias = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		urlInfo = getResources().getString(R.string.urlInfo) + getResources().getString(R.string.backPressId);
		// Muestra el splash durante el tiempo que tarda en descargar el
		// catalogo
		muestraSplash();
		// Uso de clases globales
		pressmaticGlobal = new Global(this);
		
		float screenheight = pressmaticGlobal.getScreenHeight();
		screenwidth = pressmaticGlobal.getScreenWidth();
		// Pantallas moviles
		device = pressmaticGlobal.getDeviceType();
		if (screenheight > screenwidth) {
			revistaAlto = (int) (screenheight / 5.5);
			revistaAncho = (int) (screenwidth / 4.5);
		} else {
			revistaAlto = (int) (screenwidth / 5.5);
			revistaAncho = (int) (screenheight / 4.5);
		}
		// Detectar el tamaño de la pantalla
		mayorSietePulgadas = ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
		try {
			// Registro en GCM
			GCMRegistrar.checkDevice(this);
			GCMRegistrar.register(this, getResources().getString(R.string.senderIdGCM));
		} catch (UnsupportedOperationException e) {
			Log.w("CatalogoActivity.onCreate", "Este dispositivo no permite el servicio GCM");
		}
	}
	
	/**
	 * onStart: Inicia la sesion de Flurry y registra el receptor de difusion.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, getResources().getString(R.string.flurryKey)); // Obtiene el Key
		// Registro al receptor para recibir la notificación de descarga completa
		IntentFilter filtro = new IntentFilter();
		filtro.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		filtro.addAction(RELOAD);
		registerReceiver(receptorDifusion, filtro);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		unregisterReceiver(receptorDifusion);
	}
	
	// ///////////////////////////////////////////////////////////////
	// /////////OnKeyUp//////////////////////////
	// ///////////////////////////////////////////////////////////////
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		SharedPreferences prefer = getSharedPreferences(PREF_DESCARGANDO, MODE_PRIVATE);
		Map<String, ?> descargando = prefer.getAll();
		if (descargando == null || descargando.size() == 0) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
			} else {
				return super.onKeyUp(keyCode, event);
			}
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				creaDialogos(SALIR, null);
				
			} else {
				return super.onKeyUp(keyCode, event);
			}
		}
		return true;
	}
	
	// /////////////////////////////////////////////////////////////////////
	// /////////RECEPTOR DE DIFUSION PARA AVISOS DE DESCARGA //////////////
	// /////////////////////////////////////////////////////////////////////
	private final BroadcastReceiver receptorDifusion = new BroadcastReceiver() {
		@Override
		public void onReceive(Context ctx, final Intent data) {
			String action = data.getAction();
			ArrayList<String> listadoDescargadas = data.getStringArrayListExtra(NUEVA_DESCARGA);
			// Ha terminado la descarga de una revista
			if (RELOAD.equals(action)) {
				refrescoCatalogo(listadoDescargadas, REVISTA_DESCARGADA);
			}
		}
	};

	// /////////////////////////////////////////////////////////////////////
	// /////////Procedimientos y Funciones /////////////////////////////////
	// /////////////////////////////////////////////////////////////////////
	
	/**
	 * muestraSplash
	 * 
	 * Muestra la pantalla inicial mientras se descarga el catalogo y despues
	 * la barra de progreso.
	 */
	private void muestraSplash() {
		final Dialog splash = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		splash.setContentView(R.layout.splash);
		splash.show();
		// Barra de progreso
		barraProgreso = new ProgressDialog(this);
		barraProgreso.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		barraProgreso.setTitle(R.string.progDialog_Title);
		barraProgreso.setMessage(getString(R.string.progDialog_Message));
		barraProgreso.setCancelable(false);
		(new Handler()).postDelayed(new Runnable() {
			public void run() {
				splash.dismiss();
				barraProgreso.show();
			}
		}, 0);
		// La descarga se lanza con la barra ya creada y su show ya en cola: al
		// terminar la cierra
		descargaInicial();
	}
	
	/**
	 * Lanza la tarea asincrona que descarga el fichero JSON con la
	 * informacion del catalogo.
	 */
	private void descargaInicial() {
		// Lanza un hilo asíncrono para listar las revistas disponibles
		DescargarCatalogo taskDescargarCatalogo = new DescargarCatalogo();
		taskDescargarCatalogo.execute(urlInfo, this);
	}
	
	/**
	 * Gestiona los botones del revistero y de las categorias.
	 */
	public void onClick(View view) {
		ArrayList<Magazine> revistasSeleccionadas = new ArrayList<Magazine>();
		switch (view.getId()) {
		// Muestra el catalogo completo en el revistero
		case R.id.catalogo_boton_revistero:
			ArrayList<String> revistas = new ArrayList<String>();
			ArrayList<String> portadas = new ArrayList<String>();
			for (Magazine rev : catalog) {
				revistas.add(rev.getUrl().substring(rev.getUrl().lastIndexOf("/") + 1, rev.getUrl().lastIndexOf(".")));
				portadas.add(rev.getImageUrl().substring(rev.getImageUrl().lastIndexOf("/") + 1, rev.getImageUrl().length()));
			}
			Intent intent = new Intent(this, PMCloneMagazine.class);
			intent.putExtra(REVISTAS, revistas);
			intent.putExtra(PORTADAS, portadas);
			startActivityForResult(intent, CODIGO_RESPUESTA);
			break;
		// Abre el AlertDialog con las categorias disponibles
		case R.id.catalogo_boton_categorias:
			AlertDialog.Builder builderCategorias = new AlertDialog.Builder(this);
			builderCategorias.setTitle(R.string.edition_title_categorias);
			// Creamos el dialogo con la lista categories como parametros
			builderCategorias.setItems(categories, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialoginterface, int i) {
					if (categories[i].equals("Todas") || categories[i].equals("All")) {
						creaTabla(catalog);
					} else {
						for (Magazine revista : catalog) {
							if (revista.getCategorie().contains(categories[i])) {
								revistasSeleccionadas.add(revista);
							}
						}
						creaTabla(revistasSeleccionadas);
					}
				}
			});
			builderCategorias.show();
			break;
		default:
			break;
		}
	}
	
	/**
	 * leerJSON(URL): Recibe la dirección de un archivo JSON y lo lee, copiando el
	 * contenido del archivo a un StringBuilder
	 * 
	 * @param urlDescarga
	 *            : URL del fichero JSON
	 * @return String con el contenido leido del fichero
	 */
	private String leerJSON(String urlDescarga) {
		StringBuilder builder = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(urlDescarga);
		try {
			HttpResponse response = client.execute(httpGet);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(content));
				String line = null;
				// Lee cadena a cadena.
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
			} else {
				// fallo en descarga de fichero
				Log.w(CatalogoActivity.class.toString(), "Fallo en la descarga del fichero JSON");
			}
		} catch (ClientProtocolException e) {
			Log.w(TAG, "Error en ejecucion de obtenerInfoCatalogos (Conexion): " + e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			Log.w(TAG, "Error en ejecucion de obtenerInfoCatalogos (Fichero): " + e.getMessage());
			e.printStackTrace();
		}
		client.getConnectionManager().shutdown();
		return builder.toString();
	}
	
	private String selectLenguaje(String titulo) {
		String filter = ";PME:";
		if (titulo.contains(filter)) {
			String language = Locale.getDefault().getDisplayLanguage();
			int pos = titulo.indexOf(filter);
			if (language.equals("espa\u00f1ol") || language.equals("catal\u00e0")) {
				titulo = titulo.substring(0, pos);
			} else {
				titulo = titulo.substring(pos + filter.length(), titulo.length());
			}
		}
		Log.d("CatalogoActivity.selectLenguaje", titulo);
		return titulo;
	}
	
	/**
	 * creaDialogos (dialogKind): Genera un dialogo en funcion de tipo pasado por
	 * parametro.
	 * WITHOUT_CATALOG: alert default cuando no hay catalogo
	 * ALERT: Alert con OK con el estado del listener de compra
	 * SALIR: Dialogo con preguntas de Salir o Cancelar
	 * 
	 * @param dialogKind
	 *            : tipo de Alert que se desea lanzar
	 * @param message
	 *            : mensaje del Alert
	 */
	private void creaDialogos(int dialogKind, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.app_name);
		switch (dialogKind) {
		// AlertDialog: Dialogo con boton
		case WITHOUT_CATALOG:
			builder.setMessage(R.string.withoutCatalog);
			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			break;
		// In-app Billing V3
		case ALERT:
			builder.setMessage(message);
			builder.setNeutralButton("OK", null);
			break;
		case SALIR:
			builder.setMessage(R.string.salir);
			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int i) {
					cancelaSale();
					finish();
				}
			});
			builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int i) {
					dialogInterface.cancel();
				}
			});
			break;
		// Si ninguno de los anteriores
		default:
			Log.d(TAG, Integer.toString(dialogKind));
			break;
		}
		builder.show();
	}
	
	private void cancelaSale() {
		// Cancela las descargas en curso y las borra de las preferencias
		SharedPreferences prefer = getSharedPreferences(PREF_DESCARGANDO, MODE_PRIVATE);
		DownloadManager downloadManager = (DownloadManager) contexto.getSystemService(Context.DOWNLOAD_SERVICE);
		SharedPreferences.Editor editor = prefer.edit();
		Map<String, ?> keys = prefer.getAll();
		if (keys != null) {
			for (Map.Entry<String, ?> entry : keys.entrySet()) {
				String inicialCad = entry.getKey();
				downloadManager.remove(Integer.valueOf(inicialCad.substring(inicialCad.lastIndexOf("&") + 1, inicialCad.length())));
			}
		}
		editor.clear();
		editor.commit();
	}
	
	// Resultados y Extras con StartActivityForResult
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mHelper != null && !mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}
		if (requestCode == CODIGO_RESPUESTA) {
			if (resultCode == RESULT_OK) {
				ArrayList<String> listadoBorradas = data.getStringArrayListExtra(YA_NO_ESTAN);
				if (listadoBorradas != null && listadoBorradas.size() != 0) {
					refrescoCatalogo(listadoBorradas, REVISTA_BORRADA);
				}
			} else if (resultCode == RESULT_CANCELED) {
				descargaInicial();
			}
		}
	}
	
	// Actualiza las celdas de las revistas indicadas segun se hayan borrado o
	// descargado
	private void refrescoCatalogo(ArrayList<String> listadoRevistas, String estado) {
		String[] btnParametros = new String[2];
		for (int cont = 0; cont < this.cellMagazine.length; cont++) {
			String layoutTAG = this.cellMagazine[cont].getTag().toString();
			for (String revista : listadoRevistas) {
				if (layoutTAG.equals(revista)) {
					View vistaCajaCatalogo = this.cellMagazine[cont];
					Button botonDescarga = (Button) vistaCajaCatalogo.findViewById(R.id.caja_cat_btn_desc);
					Button botonInfo = (Button) vistaCajaCatalogo.findViewById(R.id.caja_cat_btn_info);
					ImageView cortina = (ImageView) vistaCajaCatalogo.findViewById(R.id.caja_cat_cortina);
					ProgressBar progreso = (ProgressBar) vistaCajaCatalogo.findViewById(R.id.caja_cat_progress);
					TextView textDescarga = (TextView) vistaCajaCatalogo.findViewById(R.id.caja_cat_descarga);
					cortina.setVisibility(View.INVISIBLE);
					progreso.setVisibility(View.INVISIBLE);
					textDescarga.setVisibility(View.INVISIBLE);
					if (estado.equalsIgnoreCase(REVISTA_BORRADA)) {
						// Devuelve el boton a su estado original
						botonDescarga.setBackgroundResource(R.drawable.btn_descargar_celda);
						btnParametros[0] = "0";
						botonDescarga.setTag(btnParametros);
					} else if (estado.equalsIgnoreCase(REVISTA_DESCARGADA)) {
						// Cambia el estado del botón a
						// descargado
						botonDescarga.setBackgroundResource(R.drawable.btn_ver_celda);
						btnParametros[0] = "1";
						botonDescarga.setClickable(true);
						botonDescarga.setTag(btnParametros);
					}
					// Si lleva info extendida se muestra el botón INFO
					for (Magazine mag : this.catalog) {
						if (pressmaticGlobal.obtenerFileName(mag.getUrl()).equals(revista)) {
							if (estado.equalsIgnoreCase(REVISTA_BORRADA)) {
								if (mag.isExtendedInfo())
									botonInfo.setVisibility(View.VISIBLE);
							} else if (estado.equalsIgnoreCase(REVISTA_DESCARGADA)) {
								botonInfo.setVisibility(View.INVISIBLE);
								botonDescarga.setText("");
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Descarga en segundo plano el fichero JSON con la informacion del
	 * catalogo, lo encapsula en objetos Magazine y prepara las compras in-app.
	 */
	private class DescargarCatalogo extends AsyncTask<Object, Integer, Void> {
		private static final String TAG = "DescargarCatalogo";
		private Context contexto = null;
		
		@Override
		protected Void doInBackground(Object... params) {
			String url = (String) params[0];
			this.contexto = (Context) params[1];
			try {
				crearEdicionCatalogo(url);
				inicializaCompras();
			} catch (Exception e) {
				Log.w(TAG, "Error en doInBackground");
				e.printStackTrace();
			}
			return null;
		}
		
		public void inicializaCompras() {
			if (!tiendaActiva) {
				Log.d("CatalogoActivity.inicializaCompras()", "Crea crearCatalogo si la tienda NO esta activa");
				runOnUiThread(new Runnable() {
					public void run() {
						creaTabla(catalog);
					}
				});
			} else {
				try {
					// Carga las preferencias personales
					loadData();
					// In-app Billing V3
					String base64EncodedPublicKey = getResources().getString(R.string.base64EncodedPublicKey);
					
					if (base64EncodedPublicKey.contains("CONSTRUCT_YOUR")) {
						throw new RuntimeException("Please put your app's public key in MainActivity.java. See README.");
					}
					if (getPackageName().startsWith("com.example")) {
						throw new RuntimeException("Please change the sample's package name! See README.");
					}
					// Create the helper, passing it our context and the public
					// key to verify signatures with
					Log.d(TAG, "Creating IAB helper.");
					mHelper = new IabHelper(contexto, base64EncodedPublicKey);
					// enable debug logging (for a production application, you
					// should set this to false).
					mHelper.enableDebugLogging(getResources().getBoolean(R.bool.debugLogging));
					// Log debug message
					Log.d("CatalogoActivity.inicializaCompras", "Starting setup.");
					// Start setup. This is asynchronous and the specified
					// listener
					// will be called once setup completes.
					mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
						public void onIabSetupFinished(IabResult result) {
							Log.d("CatalogoActivity.inicializaCompras", "Setup finished.");
							if (!result.isSuccess()) {
								// Oh noes, there was a problem.
								creaDialogos(ALERT, "Problem setting up in-app billing: " + result);
							} else {
								Log.d(TAG, "Setup successful. Querying inventory.");

								List<String> additionalSkuList = new ArrayList<String>();
								List<String> additionalSkuList_rep = new ArrayList<String>();
								// Crea una lista con los inAppID de cada cabecera de
								// revista

								try {
									for (Magazine aCatalog : catalog) {
										if (aCatalog != null)
											if (aCatalog.getProductIdentifier().length() != 0) {
												additionalSkuList.add(aCatalog.getProductIdentifier());
											}
									}
								} catch (NullPointerException e) {
									creaDialogos(WITHOUT_CATALOG, null);
								}

								try {
									for (int i = 0; i < additionalSkuList.size(); i++) {
										additionalSkuList_rep.add(i, additionalSkuList.get(i));
									}
									Inventory inv = mHelper.queryInventory(true, additionalSkuList_rep);
									for (Magazine aCatalog : catalog) {
										if (aCatalog != null) {
											if (aCatalog.getProductIdentifier().length() != 0) {
												String productIdentifier = aCatalog.getProductIdentifier();
												SkuDetails skuDetails = inv.getSkuDetails(productIdentifier);
												if (skuDetails != null) {
													aCatalog.setPrice(skuDetails.getPrice());
												} else {
													aCatalog.setPurchased(true);
												}
												Log.d("CatalogoActivity.inicializaCompras", "Numero de la revista " + aCatalog.getTitle());
												Purchase haspurchase = inv.getPurchase(productIdentifier);
												// Si la revista ya se ha comprado
												if (haspurchase != null) {
													aCatalog.setPurchased(true);
													Log.d("CatalogoActivity.inicializaCompras", "NO Entra al haspurchase");
												}
											} else {
												aCatalog.setPurchased(true);
												
												Log.d("CatalogoActivity.inicializaCompras", "Entra al haspurchase GRATUITA");
											}
										}
									}
								} catch (IabException e) {
									e.printStackTrace();
								} catch (NullPointerException e) {
									Log.w("CatalogoActivity.inicializaCompras", "Excepcion capturada: " + e.getMessage());
								}
								
								// Se crea el catalogo una vez que se ha
								// verificado la compra
								creaTabla(catalog);
							}
						}
					});
				} catch (Exception e) {
					Log.w("CatalogoActivity.inicializaCompras", "Error en descargaFichero: " + e.getMessage());
					e.printStackTrace();
				}
			}

			barraProgreso.dismiss();
		}
		
		/**
		 * Recibe como entrada el fichero JSON con la informacion del catalogo y
		 * encapsula cada revista en un objeto Magazine.
		 */
		@SuppressLint("NewApi")
		public void crearEdicionCatalogo(String url) {
			String urlCategories = getResources().getString(R.string.urlCategories) + getResources().getString(R.string.backPressId);
			String urlInfoExtendida = getResources().getString(R.string.urlInfoExtendida);
			try {
				// Lee las categorias una sola vez
				if (readCategories == null || readCategories.length() == 0) {
					readCategories = leerJSON(urlCategories); // Lectura del archivo JSON
				}
				if (readCatalogInfo == null || readCatalogInfo.length() == 0) {
					// Lee el catálogo una vez
					readCatalogInfo = leerJSON(url); // Lectura del archivo JSON
				}
				JSONArray jsonArray = new JSONArray(readCatalogInfo);
				
				// JSON con las categorias
				if (readCategories != null) {
					JSONArray jsonCategories = new JSONArray(readCategories);
					// Array con el nombre de las diferentes categorias
					int numbersCategories = jsonCategories.length();
					categories = new String[numbersCategories + 1];
					for (int categoryIndex = 0; categoryIndex < numbersCategories; categoryIndex++) {
						JSONObject jsonCategory = jsonCategories.getJSONObject(categoryIndex);
						String formatedCategorie = selectLenguaje(jsonCategory.getString("Categoria"));
						// Mete el nombre de la categoria en un String[] para
						// mostrarlo como opciones en el alert
						categories[categoryIndex + 1] = formatedCategorie;
					}
					categories[0] = selectLenguaje("Todas;PME:All");
				}
				// El catalogo se rehace en una lista nueva y se sustituye entero
				ArrayList<Magazine> revistas = new ArrayList<Magazine>();
				int numbersMagazines = jsonArray.length();
				cellMagazine = new RelativeLayout[numbersMagazines];
				for (int magazineActual = 0; magazineActual < jsonArray.length(); magazineActual++) {
					// Array que almacenara las categorias de cada revista
					ArrayList<String> arrayCategorias = new ArrayList<String>();
					JSONObject jsonObject = jsonArray.getJSONObject(magazineActual);
					// Estructura de datos
					Magazine mag = new Magazine();
					try {
						// Del objeto catalogo se extrae toda la información
						// relevante
						mag.setIde(jsonObject.getString("ide"));
						String titulo = jsonObject.getString("title");
						if (titulo.contains(";PME:")) {
							titulo = selectLenguaje(titulo);
						}
						mag.setTitle(titulo);
						mag.setUrl(jsonObject.getString("url"));
						mag.setImageUrl(jsonObject.getString("imageUrl"));
						// Nodo con todas las categorias que tocan por revista
						JSONArray categorias = jsonObject.getJSONArray("categorie");
						// Recorremos el array y veremos el nombre de cada categoria
						for (int cont = 0; cont < categorias.length(); cont++)
						{
							arrayCategorias.add(selectLenguaje(categorias.getString(cont)));
						}
						// Array en el que cada revista almacena sus categorias
						mag.setCategorie(arrayCategorias);
						mag.setNumberDescription(jsonObject.getString("numberDescription"));
						
						if (jsonObject.getString("productIdentifier") != null) {
							mag.setProductIdentifier(jsonObject.getString("productIdentifier").toLowerCase());
							Log.d("CatalogoActivity.crearEdicionCatalogo", "productIdentifier " + mag.getProductIdentifier());
						} else {
							mag.setProductIdentifier("");
						}
						mag.setEditionDate(jsonObject.getString("editionDate"));
						mag.setExtendedInfo(jsonObject.getBoolean("isExtendedInfo"));
						mag.setDownloadPortada(jsonObject.getString("downloadPortada"));
						mag.setFichaPais(jsonObject.getString("fichaPais"));
						mag.setTag(jsonObject.getString("tag"));
						mag.setMultiProduct(jsonObject.getString("multiProduct"));
						// /////////EXTRAE EL PASSWORD////////
						if (jsonObject.getString("androidID") != null) {
							String nombreRevista = Global.obtenerFile(mag.getUrl());
							nombreRevista = nombreRevista.substring(0, nombreRevista.length() - 4);
							mag.setPassword(jsonObject.getString("androidID"));
							preferencias = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
							editor = preferencias.edit();
							editor.putString(nombreRevista, mag.getPassword()); // Almacena la clave en las preferencias
							editor.commit();
						}
					} catch (Exception e) {
						Log.w(TAG, "Error en ejecucion al obtener ID: " + e.getMessage());
						e.printStackTrace();
					}
					try {
						mag.setInfoExtended(new JSONObject(leerJSON(urlInfoExtendida + mag.getIde())).getString("informacionExtendida"));
					} catch (Exception e) { // NO se ha podido obtener la informacion extendida de la revista.
						Log.w(TAG, "CatalogoActivity.crearEdicionCatalogo: " + e.getMessage());
						e.printStackTrace();
					}
					revistas.add(mag);
				}
				// Ordena las revistas del catalogo por fecha de edicion, de la
				// mas reciente a la mas antigua.
				if (revistas != null) {
					Collections.sort(revistas, new Comparator<Magazine>() {
						public int compare(Magazine m1, Magazine m2) {
							return m2.getEditionDate().compareTo(
									m1.getEditionDate());
						}
					});
				}
				catalog = revistas;
			} catch (Exception e) {
				Log.w(TAG, "Error en ejecucion de crearEdicionCatalogo: " + e.getMessage());
				e.printStackTrace();
			}
		}
	}

	/**
	 * crearVistaRevista (infRevista, revistaActual): Por cada revista genera una vista. Para poder procesar todas las celdas, se le añade un identificador a
	 * cada vista
	 * 
	 * @param infRevista
	 * @param revistaActual
	 * @return Vista de la celda de la revista
	 */
	private View creaRevista(Magazine infRevista, int revistaActual) {
		// Layout con las imagenes como la portada y otro por las imageviews
		final View vistaRetorno = getLayoutInflater().inflate(R.layout.caja_catalogo, null);
		ImageView imagenSombra = (ImageView) vistaRetorno.findViewById(R.id.caja_cat_sombra);
		ImageView imagenPortada = (ImageView) vistaRetorno.findViewById(R.id.caja_cat_portada);
		ImageView imagenCortina = (ImageView) vistaRetorno.findViewById(R.id.caja_cat_cortina);
		Button botonDescarga = (Button) vistaRetorno.findViewById(R.id.caja_cat_btn_desc);
		Button botonInfo = (Button) vistaRetorno.findViewById(R.id.caja_cat_btn_info);
		TextView textTitulo = (TextView) vistaRetorno.findViewById(R.id.caja_cat_titulo);
		TextView textDescripcion = (TextView) vistaRetorno.findViewById(R.id.caja_cat_descripcion);
		TextView textDescarga = (TextView) vistaRetorno.findViewById(R.id.caja_cat_descarga);
		ProgressBar progressBar = (ProgressBar) vistaRetorno.findViewById(R.id.caja_cat_progress);
		ArrayList<String> enDescarga = revistasEnDescarga();
		int estado = obtenerEstadoRevista(infRevista);
		imagenSombra.setImageResource(R.drawable.sombra);
		imagenCortina.setImageResource(R.drawable.portada_transparente);
		imagenCortina.setVisibility(View.INVISIBLE);
		// / DESCARGA PORTADA ---------////
		imagenPortada.setImageResource(R.drawable.splash);
		new DescargarPortada().execute(infRevista.getImageUrl(), imagenPortada, this);
		textTitulo.setText(infRevista.getTitle());
		textTitulo.setTextColor(Color.BLACK);
		if (mayorSietePulgadas)
			textTitulo.setTextSize(pressmaticGlobal.getScaledTextSize(14));
		else
			textTitulo.setTextSize(pressmaticGlobal.getScaledTextSize(20));
		textDescripcion.setText(infRevista.getNumberDescription());
		textDescripcion.setTextColor(Color.rgb(92, 64, 51));
		if (mayorSietePulgadas)
			textDescripcion.setTextSize(pressmaticGlobal.getScaledTextSize(12));
		else
			textDescripcion.setTextSize(pressmaticGlobal.getScaledTextSize(17));
		textDescarga.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		String[] btnParametros = new String[2];
		if (estado == 0) { // La revista no se ha descargado
			btnParametros[0] = "0";
			if (tiendaActiva && !infRevista.getPurchased()) {
				botonDescarga.setBackgroundResource(R.drawable.btn_menu_editar);
				botonDescarga.setText(infRevista.getPrice());
				botonDescarga.setTextColor(Color.WHITE);
			} else { // si no esta activo se muestra el boton de descarga
				botonDescarga.setBackgroundResource(R.drawable.btn_descargar_celda);
			}
		} else {
			btnParametros[0] = "1";
			botonInfo.setVisibility(View.INVISIBLE);
			botonDescarga.setBackgroundResource(R.drawable.btn_ver_celda);
		}
		btnParametros[1] = infRevista.getUrl();
		botonDescarga.setTag(btnParametros);
		botonDescarga.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String[] btnParametros = (String[]) botonDescarga.getTag();
				String appdir = getFilesDir() + "/";
				String pdfdir = appdir + "Dir_" + pressmaticGlobal.obtenerFileName(infRevista.getUrl()) + "/";
				String pdfpath = pdfdir + pressmaticGlobal.obtenerFileName(infRevista.getUrl()) + ".pdf";
				if (btnParametros[0].equals("1")) {
					Uri uri = Uri.parse(pdfpath);
					Intent intent = new Intent(CatalogoActivity.this, MuPDFActivity.class);
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(uri);
					startActivity(intent);
				} else {
					textDescarga.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.VISIBLE);
					imagenCortina.setVisibility(View.VISIBLE);
					botonDescarga.setText("");
					botonDescarga.setBackgroundResource(R.drawable.btn_descargar_celda);
					botonDescarga.setClickable(false);
					// Muestra el progressBar y una cortina encima de la portada
					magazineToDownload = revistaActual;
					if (tiendaActiva && !infRevista.getPurchased()) {
						Log.d("CatalogoActivity", "Launching purchase flow for infinite gas subscription .");
						String payload = "developerPayload";
						Log.d("CatalogoActivity.crearVistaRevista", "catalog[magazineActual]: " + infRevista.getProductIdentifier());
						mHelper.launchPurchaseFlow(CatalogoActivity.this, infRevista.getProductIdentifier(), RC_REQUEST, mPurchaseFinishedListener, payload);					
					} else {
						descargaRevista(infRevista);
					}
				}
			}
		});
		botonInfo.setBackgroundResource(R.drawable.btn_menu_editar);
		botonInfo.setText(R.string.info);
		botonInfo.setTextColor(Color.WHITE);
		if (!infRevista.isExtendedInfo())
			botonInfo.setVisibility(View.INVISIBLE);
		botonInfo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final Intent intent = new Intent(getApplicationContext(), InfoMagazine.class);
				intent.putExtra(PORTADA_INFO, "");
				intent.putExtra(TITULO_INFO, infRevista.getTitle());
				intent.putExtra(TAMANO_TITULO_INFO, (float) pressmaticGlobal.getScaledTextSize(24));
				intent.putExtra(DESCRIPCION_INFO, infRevista.getNumberDescription());
				intent.putExtra(TAMANO_DESCRIPCION_INFO, (float) pressmaticGlobal.getScaledTextSize(22));
				intent.putExtra(INFO_INFO, infRevista.getInfoExtended());
				intent.putExtra(TAMANO_INFO_INFO, (float) pressmaticGlobal.getScaledTextSize(20));
				startActivity(intent);
			}
		});
		// Chequea si la revista en cuestion esta en proceso de descarga
		for (String descargando : enDescarga) {
			// Si se encuentra en descarga muestra el progressBar
			if (pressmaticGlobal.obtenerFileName(infRevista.getUrl()).equalsIgnoreCase(descargando)) {
				textDescarga.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.VISIBLE);
				imagenCortina.setVisibility(View.VISIBLE);
				botonDescarga.setClickable(false);
			}
		}
		// Almacena qué revista se esta analizando, de tal modo que se pueda
		// volver sobre la celda
		vistaRetorno.setTag(pressmaticGlobal.obtenerFileName(infRevista.getUrl()));
		this.cellMagazine[revistaActual] = vistaRetorno;
		return vistaRetorno;
	}
	
	/**
	 * Construye la tabla de estantes con las revistas indicadas y la completa
	 * con estantes vacios hasta ocupar el alto del scroll.
	 * 
	 * @param catalogoRevistas
	 *            revistas a mostrar
	 */
	private void creaTabla(ArrayList<Magazine> catalogoRevistas) {
		// ITERAR TABLA RESPECTO AL ALTO
		// DEBEMOS EXTRAER EL TAMAÑO DEL SCROLLVIEW
		TableLayout tabla = (TableLayout) findViewById(R.id.catalogo_table);
		ScrollView scroll = (ScrollView) findViewById(R.id.catalogo_scroll);
		int altoScroll = scroll.getHeight();
		int revistaActual = 0;
		int altoTabla = 0;
		scroll.fullScroll(ScrollView.FOCUS_UP);
		tabla.removeAllViews();
		int fondoEstante;
		if (device == 0)// Pantallas moviles: ajuste de pantalla según
						// dispositivo
			fondoEstante = R.drawable.bg_catalogo_v;
		else
			fondoEstante = R.drawable.bg_catalogo_v_phone;
		int revistasPorEstante;
		if (mayorSietePulgadas)
			revistasPorEstante = 2;
		else
			revistasPorEstante = 1;
		int estantesMinimos = Math.round((float) catalogoRevistas.size() / revistasPorEstante);
		for (int cont = 0; cont < estantesMinimos; cont++) {
			TableRow row = new TableRow(this);
			row.setPadding(revistaAncho / 10, revistaAlto / 10, 0, 0);
			row.setBackgroundResource(fondoEstante);
			for (int cont2 = 0; cont2 < revistasPorEstante; cont2++) {
				if (revistaActual < catalogoRevistas.size()) {
					row.addView(creaRevista(catalogoRevistas.get(revistaActual), catalog.indexOf(catalogoRevistas.get(revistaActual))), (int) screenwidth / revistasPorEstante, LayoutParams.MATCH_PARENT);
					revistaActual++;
				}
			}
			tabla.addView(row, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			altoTabla += row.getBackground().getMinimumHeight();
		}
		while (altoTabla < altoScroll) {
			TableRow row = new TableRow(this);
			row.setPadding(revistaAncho / 10, revistaAlto / 10, 0, 0);
			row.setBackgroundResource(fondoEstante);
			tabla.addView(row, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			altoTabla += row.getBackground().getMinimumHeight();
		}
	}
	
	private ArrayList<String> revistasEnDescarga() {
		ArrayList<String> retorno = new ArrayList<String>();
		SharedPreferences prefer = getSharedPreferences(PREF_DESCARGANDO, MODE_PRIVATE);
		Map<String, ?> keys = prefer.getAll();
		if (keys != null) {
			for (Map.Entry<String, ?> entry : keys.entrySet()) {
				retorno.add(entry.getValue().toString());
				Log.d("map values", entry.getKey() + ": " + entry.getValue().toString());
			}
		}
		return retorno;
	}

	/**
	 * Descarga una revista del servidor, firmando la URL con Amazon S3 si
	 * se encuentra en el bucket de documentos.
	 * 
	 * Uso de las librerias DownloadManager y GlobalData
	 * 
	 * @param revista
	 *            : estructura con la informacion de la revista
	 */
	private void descargaRevista(Magazine revista) {
		URL urlDescarga = null;
		
		// Obtiene las claves de acceso al Amazon AWS S3
		String accessKey = contexto.getResources().getString(R.string.amazonAccessKey);
		String secretKey = contexto.getResources().getString(R.string.amazonSecretKey);
		AmazonS3Client s3Client = new AmazonS3Client(new BasicAWSCredentials(accessKey, secretKey));
		s3Client.setEndpoint(contexto.getResources().getString(R.string.amazonEndpoint));
		// Obtiene la url de descarga
		
		if(!revista.getUrl().contains(".documentos.")) {
			try {
				urlDescarga = new URL(revista.getUrl());
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
		else {
			GeneratePresignedUrlRequest presignedUrlRequest = new GeneratePresignedUrlRequest(getBucketName(revista.getUrl()), 
					revista.getUrl().substring(revista.getUrl().lastIndexOf("/") + 1),	HttpMethod.GET);
			urlDescarga = s3Client.generatePresignedUrl(presignedUrlRequest);
		}
		
		Date fecha = new Date();
		SharedPreferences prefer = getSharedPreferences(PREF_DESCARGANDO, MODE_PRIVATE);
		Uri uriDescarga = Uri.parse(urlDescarga.toString());
		
		DownloadManager downloadManager = (DownloadManager) contexto.getSystemService(DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(uriDescarga);
		
		request.setTitle(contexto.getResources().getString(R.string.app_name));
		request.setDescription(revista.getTitle());
		long referenciaRevista = downloadManager.enqueue(request);
		
		// Difunde el nombre del Zip y la referencia de la descarga
		Intent intento = new Intent();
		intento.setAction(ACTION_PASA_DATOS);
		intento.putExtra(DIFUSION_NOMBRE_ZIP, revista.getUrl().substring(revista.getUrl().lastIndexOf("/") + 1));
		intento.putExtra(DIFUSION_REFERENCIA, referenciaRevista);
		contexto.sendBroadcast(intento);
		// Añade a las preferencias la referencia de la descarga y el nombre
		// de la revista
		editor = prefer.edit();
		editor.putString(fecha.toString() + "&" + referenciaRevista, pressmaticGlobal.obtenerFileName(revista.getUrl()));
		editor.commit();
	}

	// Extrae el nombre del bucket de una URL http://<bucket>.s3.amazonaws.com/...
	private String getBucketName(String urlRevista) {
		final String PREFIX = "http://";
		final String SUFFIX = ".s3.amazonaws.com/";
		String bucketName = urlRevista.substring(PREFIX.length());
		return bucketName.substring(0, bucketName.indexOf(SUFFIX));
	}

	/**
	 * obtenerEstadoRevista: Recorre el sistema de ficheros y obtiene el
	 * estado de una revista
	 * 
	 * @param revista
	 *            : revista a analizar
	 * @return int: 0 el archivo no se encuentra, así que no se ha descargado;
	 *         1 el archivo esta en el sist.Archivos, descargado.
	 */
	private int obtenerEstadoRevista(Magazine revista) {
		// listamos los ficheros de nuestra aplicacion
		String[] files = fileList();
		int estado = 0;
		try {
			String fileName = pressmaticGlobal.obtenerFileName(revista.getUrl()) + ".pdf";
			for (int aux = 0; aux <= files.length - 1; aux++) {
				// Accede a la ruta Files donde se guardan los pdf
				File magazineFile = new File(getFilesDir() + "/" + files[aux]);
				if (magazineFile.exists() && magazineFile.isDirectory()) {
					for (File child : magazineFile.listFiles()) {
						if (pressmaticGlobal.obtenerFileExtension(child.getName()).equals("pdf")) {
							// si el nombre del fichero se corresponde con el
							// fichero local
							if (fileName.equals(child.getName())) {
								estado = 1;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			Log.w(TAG, "Error en ejecucion de obtenerEstadoRevista: " + e.getMessage());
			e.printStackTrace();
		}
		return estado;
	}
	
	/**
	 * DESCARGA PORTADA:<br>
	 * Cuando se ejecuta el execute del task asincrono primeramente se llama al
	 * doInBackground que se encarga de descargar la portada, y por ultimo se
	 * llama al onPostExecute pero esta vez en el thread principal de la
	 * aplicacion, y que por tanto si tiene permisos para modificar la UI.
	 */
	private class DescargarPortada extends AsyncTask<Object, Void, Void> {
		private Context contexto = null;
		private ImageView imageView = null;
		private Bitmap portada = null;
		private String fname = "";
		private File archivoPortada = null;
		private final String TAG = "DescargaPortada";
		
		@Override
		protected Void doInBackground(Object... params) {
			// Extrae referencias para la transferencia de datos
			String url = (String) params[0];
			this.imageView = (ImageView) params[1];
			this.contexto = (Context) params[2];
			this.fname = url.substring(url.lastIndexOf("/") + 1);
			try {
				descargaFichero(url);
			} catch (Exception e) {
				Log.w(TAG + ".doInBackground", e.getMessage());
				e.printStackTrace();
			}
			return null;
		}
		
		private void descargaFichero(String url) {
			String pathPortada = this.contexto.getFilesDir() + "/portadas/" + fname;
			try {
				archivoPortada = new File(pathPortada);
				if (archivoPortada.exists()) {
					portada = BitmapFactory.decodeFile(pathPortada);
				} else {
					URL imageUrl = new URL(url);
					HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
					conn.connect();
					portada = BitmapFactory.decodeStream(conn.getInputStream());
					conn.disconnect();
				}
			} catch (Exception e) {
				Log.w(TAG + ".descargaFichero", e.getMessage());
				e.printStackTrace();
			}
		}
		
		/**
		 * Copia la portada obtenida en el imageView correspondiente. Si no
		 * estaba guardada, tambien la guarda en disco.
		 */
		protected void onPostExecute(Void result) {
			try {
				if (!archivoPortada.exists()) {
					this.graba(portada);
				}
				// Una vez que la imagen ha acabado de descargarse esta se
				// añade a la imageView
				imageView.setImageBitmap(portada);
				imageView.setAdjustViewBounds(true);
			} catch (Exception e) {
				Log.w(TAG + ".onPostExecute", "No ha sido posible cargar la portada");
				e.printStackTrace();
			}
		}
		
		public void graba(Bitmap portada) {
			File carpetaPortadas = new File(this.contexto.getFilesDir() + "/portadas");
			try {
				// Crea el directorio donde se guardan las portadas
				if (!carpetaPortadas.exists())
					carpetaPortadas.mkdir();
				File fileWithinMyDir = new File(carpetaPortadas, this.fname);
				FileOutputStream out = new FileOutputStream(fileWithinMyDir);
				portada.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				out.close();
			} catch (FileNotFoundException e) {
				Log.w(TAG + ".graba", e.getMessage());
				e.printStackTrace();
			} catch (IOException e) {
				Log.w(TAG + ".graba", e.getMessage());
				e.printStackTrace();
			}
		}
	}
	
	/** Verifies the developer payload of a purchase. */
	boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();
		if (payload.equals("developerPayload"))
			Log.d(TAG, "Payload true.");
		return true;
		/*
		 * This method should verify the developer payload of the purchase with the payload that your application sent for that purchase.
		 * 
		 * WARNING: Locally generating a random string when starting a purchase and verifying it here might seem like a good approach, but this will fail in the
		 * case where the user purchases an item on one device and then uses your app on a different device, because on the other device you will not have access
		 * to the random string you originally generated.
		 * 
		 * So a good developer payload has these characteristics:
		 * 
		 * 1. If two different users purchase an item, the payload is different between them, so that one user's purchase can't be replayed to another user.
		 * 2. The payload must be such that you can verify it even when the app wasn't the one who initiated the purchase flow (so that items purchased by the user
		 * on one device work on other devices owned by the user).
		 * 
		 * Using your own server to store and verify developer payloads across app installations is recommended.
		 */
		
	}
	
	private int magazineToDownload;
	private final IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "ed: " + result + ", purchase: " + purchase);
			
			String magazineName = pressmaticGlobal.obtenerFileName(catalog.get(magazineToDownload).getUrl());
			View llMagazine = cellMagazine[magazineToDownload];
			Button botonDescarga = (Button) llMagazine.findViewById(R.id.caja_cat_btn_desc);
			TextView textDescarga = (TextView) llMagazine.findViewById(R.id.caja_cat_descarga);
			ImageView imagenCortina = (ImageView) llMagazine.findViewById(R.id.caja_cat_cortina);
			ProgressBar progressBar = (ProgressBar) llMagazine.findViewById(R.id.caja_cat_progress);
			
			if (result.isSuccess()) {
				Map<String, String> articleParams = new HashMap<String, String>();
				articleParams.put("Descarga", magazineName);
				FlurryAgent.logEvent("Descarga", articleParams);
				descargaRevista(catalog.get(magazineToDownload));
				
			} else {
				textDescarga.setVisibility(View.INVISIBLE);
				progressBar.setVisibility(View.INVISIBLE);
				imagenCortina.setVisibility(View.INVISIBLE);
				
				botonDescarga.setBackgroundResource(R.drawable.btn_menu_editar);
				botonDescarga.setText(catalog.get(magazineToDownload).getPrice());
				botonDescarga.setClickable(true);
			}
		}
	};
	
	void saveData() {
		SharedPreferences.Editor spe = getPreferences(MODE_PRIVATE).edit();
	}
	
	void loadData() {
		SharedPreferences sp = getPreferences(MODE_PRIVATE);
	}
	
	// Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			try {
				Log.d(TAG, "Query inventory finished.");
				
				if (result.isFailure()) {
					creaDialogos(ALERT, "Failed to query inventory: " + result);
					return;
				}
				
				Log.d(TAG, "Query inventory was successful.");
				
				/*
				 * Check for items we own. Notice that for each purchase, we check the developer payload to see if it's correct! See verifyDeveloperPayload().
				 */
				
				Purchase infiniteGasPurchase = inventory.getPurchase(SKU_INFINITE_GAS);
				boolean mSubscribed = (infiniteGasPurchase != null && verifyDeveloperPayload(infiniteGasPurchase));
				
				Log.d(TAG, "User " + (mSubscribed ? "HAS" : "DOES NOT HAVE") + " infinite gas subscription.");
			
				for (Magazine aCatalog : catalog) {
					if (aCatalog != null)
						if (aCatalog.getProductIdentifier().length() != 0) {
							SkuDetails skuDetails = inventory.getSkuDetails(aCatalog.getProductIdentifier());
							String price = skuDetails.getPrice();
							
							if (price != null) {
								aCatalog.setPrice(price);
							} else {
								aCatalog.setPrice("0");
							}
							Log.d(TAG, "Lee el precio " + price);
							
							Purchase haspurchase = inventory.getPurchase(aCatalog.getProductIdentifier());
							
							if (haspurchase == null) {
								aCatalog.setPurchased(false);
							} else {
								aCatalog.setPurchased(true);
							}
						}
				}
				Log.d(TAG, "Initial inventory query finished; enabling main UI.");
				
			} catch (Exception e) {
				Log.w(TAG, "Error en QueryInventoryFinishedListener: " + e.getMessage());
				e.printStackTrace();
			}
		}
	};
}
