/*
 * Shows the downloaded magazines as covers on shelves and lets the user open or delete them,
 * returning the deleted names when the screen closes. onCreate and onRestart size the covers and
 * call inicializamosMenu and then inicializaRevisteroInfo. inicializaRevisteroInfo removes
 * unmatched top-level files, collects the pdf names found in subdirectories, and fills the table
 * one shelf row at a time through crearRevista. crearRevista builds each cover and its delete
 * button. The counters numRevistas and numbtnDelete are shared state, so every rebuild resets them
 * and clears the table first. Edit mode (estEdicion) decides whether the delete buttons are
 * visible.
 */
package es.dorvevo.mongolia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.artifex.mupdfdemo.MuPDFActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shelf screen for downloaded magazines; on back or catalogue it returns the names deleted here
 * under the CatalogoActivity.YA_NO_ESTAN extra.
 */
public class PMCloneMagazine extends Activity {
	/**
	 * Capacity of arraybtnDelete; crearRevista stores one delete button per magazine at index
	 * numbtnDelete.
	 */
	public static final int MAX_MAGAZINES_LIBRARY = 200;
	public static final int ESTANTES_MINIMO = 3;
	public int						revistaAlto = 0;
	public int						revistaAncho = 0;
	public static int				device = 0;
	public static float				screenwidth = 0; 
	public static float				screenheight = 0;
	/**
	 * Horizontal margins and shadows go through getScaledWidth in crearRevista, while the top and
	 * bottom margins are used unscaled.
	 */
	public static int				tamMargen = 40;
	public static int				tamSombraIzq = 5;
	public static int				tamSombraDer = 15;
	public static int				tamMargenSup = 50;
	public static int				tamMargenInf = 10;
	private static String			nombreApp = "";
	private int						numRevistas = 0;
	/**
	 * Edit mode flag: 0 hides the delete buttons and 1 shows them; it toggles on each press of the
	 * edit button.
	 */
	private int 					estEdicion = 0;
	private int						numbtnDelete = 0;
	private static ImageButton[] 	arraybtnDelete = new ImageButton[MAX_MAGAZINES_LIBRARY];
	private Intent					returnIntent = null;
	/**
	 * Names of magazines deleted while this screen is open; they are sent back under YA_NO_ESTAN
	 * on back or catalogue.
	 */
	private ArrayList<String> 		revistasBorradas = new ArrayList<String>();
	private static String			TAG = "PMCloneMagazine";
	private ArrayList<String> 		portadas = new ArrayList<String>();
	private ArrayList<String> 		revistas = new ArrayList<String>();
	/**
	 * Overwritten by every crearRevista call, so each one holds only the most recently built
	 * cover.
	 */
	private static RelativeLayout	revista;
	private static LinearLayout 	revistaInfo;
	public Global 					pressmaticGlobal;

	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.revistero);
		nombreApp = getResources().getString(R.string.app_name);
		returnIntent = new Intent();
		Bundle extras = getIntent().getExtras();
		// Parallel lists: the cover file at index i in portadas belongs to the magazine named at
		// index i in revistas, and crearRevista looks covers up this way.
		portadas = extras.getStringArrayList(CatalogoActivity.PORTADAS);
		revistas = extras.getStringArrayList(CatalogoActivity.REVISTAS);
		   try {
			   // permitAll turns off thread policy checks, so the file listing and bitmap decoding
			   // done here on the main thread are not flagged.
			   if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
					StrictMode.setThreadPolicy(policy);
			   }
		       pressmaticGlobal = new Global(this);
		   	   screenheight = pressmaticGlobal.getScreenHeight();
		   	   screenwidth = pressmaticGlobal.getScreenWidth();
		   	   // The longer side always sets the height, so covers keep the same size in both
		   	   // orientations; for example, 1280x720 gives alto 1280/5.5 = 232 and ancho 720/4.5 =
		   	   // 160.
		   	   if(screenheight > screenwidth) {
		   	      revistaAlto = (int)(screenheight /5.5);
		   	      revistaAncho = (int)(screenwidth/4.5);
		   	   }
		   	   else {
		   	      revistaAlto = (int)(screenwidth /5.5);
		   	      revistaAncho = (int)(screenheight /4.5);
		   	   }
		   	  int screenLayout = getResources().getConfiguration().screenLayout;
			  // device is 1 for screen size classes up to large and 0 above that; it chooses the
			  // shelf background drawable per row.
			  if((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
	                  <= Configuration.SCREENLAYOUT_SIZE_LARGE) device = 1;
		   	  else device = 0;
		      inicializamosMenu();
		      inicializaRevisteroInfo(pressmaticGlobal.getScreenOrientation());
		   }
		   catch(Exception e) {
		      Log.w(TAG + ".onCreate","Error en el onCreate: " + e.getMessage());
		      e.printStackTrace();
		   }
	}
	
	public void onRestart() {
	   super.onRestart();
	   try {
		   // Counters must return to 0 before the rebuild, because obtenerRevistas and
		   // crearRevista append at these indexes.
		   numbtnDelete = 0;
		   numRevistas = 0;
		   TableLayout tl = (TableLayout) findViewById(R.id.tlRevistero);
		   while(tl.getChildCount() > 0) tl.removeViewAt(0);
		   int screenLayout = getResources().getConfiguration().screenLayout;
		   if((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
	            <= Configuration.SCREENLAYOUT_SIZE_LARGE) device = 1;
		   else device = 0;
	       inicializamosMenu();
		   inicializaRevisteroInfo(pressmaticGlobal.getScreenOrientation());
	   }
	   catch(Exception e) {
	     Log.w(TAG + ".onRestart","Error en el onRestart: " + e.getMessage());
	     e.printStackTrace();
	   }
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
	    if(keyCode == KeyEvent.KEYCODE_BACK) {
	        returnIntent.putExtra(CatalogoActivity.YA_NO_ESTAN, revistasBorradas);
	        setResult(RESULT_OK, returnIntent);
	        finish();
	    } 
	    // Returns false for every key, including after back has finished the activity.
	    return false;
	}
	
	public void onClick(View vista) {
		 switch (vista.getId()){
		     // Same toggle as the listener set in inicializamosMenu: it flips estEdicion, swaps
		     // the button text and shows or hides every delete button created so far.
		     case R.id.btnMenuEditar:
		    		Button btnMenuEditar = (Button)findViewById(R.id.btnMenuEditar);
					if (estEdicion == 0)estEdicion = 1;
					else estEdicion = 0;
					if (estEdicion == 0)btnMenuEditar.setText(R.string.btnMenuEditar);
					else btnMenuEditar.setText(R.string.btnMenuHecho);
					for(int i = 0; i < numbtnDelete; i++) {
						if (estEdicion == 0)arraybtnDelete[i].setVisibility(View.INVISIBLE);
						else arraybtnDelete[i].setVisibility(View.VISIBLE);
					}
		    	    break;
		     case R.id.btnMenuCatalogo:	 
		         returnIntent.putExtra(CatalogoActivity.YA_NO_ESTAN, revistasBorradas);
		     	 setResult(RESULT_OK, returnIntent);
		         finish();
		         break;
		 }
	}
	
	private void inicializamosMenu() {
		 try {
	         final Button 	btnMenuEditar;
	         btnMenuEditar = (Button) findViewById(R.id.btnMenuEditar);
	         if (estEdicion == 0)btnMenuEditar.setText(R.string.btnMenuEditar);
		     else btnMenuEditar.setText(R.string.btnMenuHecho);
             // Uses the same toggle as the editar case of onClick, and works on the buttons up to
             // the current numbtnDelete when it is clicked.
             btnMenuEditar.setOnClickListener(
             	 new View.OnClickListener() {
                      public void onClick(View v) {
                    	  if (estEdicion == 0)estEdicion = 1;
                    	  else estEdicion = 0;
                    	  if (estEdicion == 0) btnMenuEditar.setText(R.string.btnMenuEditar);
        		          else btnMenuEditar.setText(R.string.btnMenuHecho);
        		          for(int i = 0; i < numbtnDelete; i++) {
							 if (estEdicion == 0)arraybtnDelete[i].setVisibility(View.INVISIBLE);
						     else arraybtnDelete[i].setVisibility(View.VISIBLE);
        		          }
                      }
             	 }  
             );
	     }
	     catch(Exception e) {
	    	Log.w(TAG + ".inicializamosMenu","Error en el inicializamosMenu: " + e.getMessage());
	    	e.printStackTrace();
	     }
	}
	
	// Collects the names of the pdf files found inside the subdirectories of the files dir
	private void obtenerRevistas(String[] revistero) {
		// Only top-level entries are listed; pdf files are searched one directory level below
		// them.
		String[] files = fileList();
		int aux = 0;
		try {
			while (aux <= files.length-1) {
				File magazineFile = new File(getFilesDir() + "/" + files[aux]);
				if(magazineFile.exists()) {
					if(magazineFile.isDirectory()) {
					    for(File child : magazineFile.listFiles()) {
					        if (pressmaticGlobal.obtenerFileExtension(child.getName()).equals("pdf")){
					        	// Names are written from index numRevistas upward, so the caller
					        	// must reset numRevistas first; the caller passes its own
					        	// fileList() array, whose leading entries are overwritten here.
					        	revistero[numRevistas] = child.getName();
					        	numRevistas++;
					        }
					    }		
					}
				}
				aux++;
			}
		}
		catch(Exception e) {
			Log.w(TAG + ".obtenerRevistas",e.getMessage());
	        e.printStackTrace();
		}
	}
	
	// Deletes pdf files without a matching jpg and other files without a matching pdf
	private void limpiarRevistero() {
		String[] files = fileList();
		try {
			// Sorting is required because Arrays.binarySearch only works on a sorted array; a
			// negative result means no partner file exists.
			Arrays.sort(files);
			for(int aux = 0; aux <= files.length-1; aux++) {
				if (pressmaticGlobal.obtenerFileExtension(files[aux]).equals("pdf")) {
					// A pdf survives only if the name from obtenerFileName plus ".jpg" exists at
					// top level; for example, a.pdf stays when a.jpg is present.
					int encontrado = Arrays.binarySearch(files, pressmaticGlobal.obtenerFileName(files[aux]) + ".jpg");
					if(encontrado < 0) {
						deleteFile(files[aux]);
					}
				}
				else {
					// Any non-pdf entry survives only if its name plus ".pdf" exists, so b.jpg
					// stays when b.pdf is present.
					int encontrado = Arrays.binarySearch(files, pressmaticGlobal.obtenerFileName(files[aux]) + ".pdf");
					if(encontrado < 0) {
						deleteFile(files[aux]);
					}
				}
			}
		}
		catch(Exception e) {
			Log.w(TAG + ".limpiarRevistero","Error en el limpiarRevistero: " + e.getMessage());
			e.printStackTrace();
		}
	}
	
	private void inicializaRevisteroInfo(int orientacion) {
	    String[] revistero = fileList();
	    int revistaActual = 0; 
	    int revistasEstanteActual = 0; 
	    int estantesMinimo = 0;
	    int revistasPorEstante = 3;
		TableLayout tl = (TableLayout) findViewById(R.id.tlRevistero);
	    try {
	    	limpiarRevistero();
	    	Bitmap recurEstante;
	    	int screenLayout = getResources().getConfiguration().screenLayout;
			if((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
	                  <= Configuration.SCREENLAYOUT_SIZE_LARGE) recurEstante = BitmapFactory.decodeResource(getResources(), R.drawable.estante_v_phone);
			else recurEstante = BitmapFactory.decodeResource(getResources(), R.drawable.estante_v);
			int alturaEstante = recurEstante.getHeight();
			// Enough shelves to fill the screen height
			estantesMinimo = (int)(screenheight / alturaEstante);
			// For example, a screen height of 1280 and a shelf height of 300 give 4 with remainder
			// 80, so 5 shelves.
			if((screenheight % alturaEstante) > 0) estantesMinimo++;
	    	obtenerRevistas(revistero);
	        // Ceiling of numRevistas over 3 per shelf; for example, 7 magazines need 2 + 1 = 3
	        // shelves.
	        int estantesNecesarios = numRevistas / revistasPorEstante;
	        if((numRevistas % revistasPorEstante) > 0) estantesNecesarios++;
	        int estantes = 0;
	        // The larger count is drawn, so a short collection still fills the screen with empty
	        // shelves; with 3 needed and a minimum of 5, the last 2 rows stay empty.
	        if(estantesNecesarios <= estantesMinimo) estantes = estantesMinimo;
	        else estantes = estantesNecesarios;
		    // revistasEstanteActual is a cumulative end index, not a per-shelf count; for 7
		    // magazines it goes 3, 6, 7 and then stays at 7, so later rows get no covers.
		    if(revistasPorEstante < numRevistas) revistasEstanteActual = revistasPorEstante;
		    else revistasEstanteActual = numRevistas;
		    for(int estanteActual = 0; estanteActual < estantes; estanteActual++) { 
		        TableRow tr = new TableRow(this);
		        tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
		        while(revistaActual < revistasEstanteActual) { 
		            if(pressmaticGlobal.obtenerFileExtension(revistero[revistaActual]).equals("pdf")) {
		                // The bare name from obtenerFileName is both the key into the revistas
		                // list and the part of the pdf path in crearRevista.
		                tr.addView(crearRevista(pressmaticGlobal.obtenerFileName(revistero[revistaActual])));
		            }
		            Log.d(TAG, revistero[revistaActual]);
		    	    revistaActual++; 
		        }
		        // crearRevista creates its delete buttons invisible, so the current edit mode is
		        // applied again; this keeps them visible after a rebuild done while editing.
		        for(int i = 0; i < numbtnDelete; i++) {
		            if (estEdicion == 0)arraybtnDelete[i].setVisibility(View.INVISIBLE);
		            else arraybtnDelete[i].setVisibility(View.VISIBLE);
		        }
			    if(device == 0)tr.setBackgroundResource(R.drawable.estante_v);
			    else tr.setBackgroundResource(R.drawable.estante_v_phone);
				tl.addView(tr, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
			    if((revistasEstanteActual + revistasPorEstante) < numRevistas)revistasEstanteActual = revistasEstanteActual + revistasPorEstante;
			    else revistasEstanteActual = numRevistas;
			}
		}
	    catch(Exception e) {
	    	Log.w(TAG + ".inicializaRevisteroInfo","Error en inicializaRevisteroInfo: " + e.getMessage()); 
	        e.printStackTrace();
	    }
	}

	private LinearLayout crearRevista(final String pdfFile) {
		     try {
				 revistaInfo = new LinearLayout(this);	
				 revista = new RelativeLayout(this);
		         TableRow.LayoutParams paramsRevInf = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT);
		         // Left margin is the scaled tamMargen and top is tamMargenSup; the right margin
		         // comes from obtenerMargenRevistas, given the screen width, the scaled cover
		         // width, the margin and the combined shadow widths.
		         paramsRevInf.setMargins(pressmaticGlobal.getScaledWidth(tamMargen), tamMargenSup, pressmaticGlobal.obtenerMargenRevistas(screenwidth,pressmaticGlobal.getScaledWidth(revistaAncho), pressmaticGlobal.getScaledWidth(tamMargen), pressmaticGlobal.getScaledWidth(tamSombraIzq)+pressmaticGlobal.getScaledWidth(tamSombraDer), 0),tamMargenInf);
		         revistaInfo.setLayoutParams(paramsRevInf);
		         revistaInfo.setOrientation(LinearLayout.HORIZONTAL);
			     final ImageView ivMagazine = new ImageView(this);  
			     // The cover file is found through the magazine's position in revistas.
			     String portadaActual = portadas.get(revistas.indexOf(pdfFile));
			     String imagepath = getFilesDir() + "/portadas/" + portadaActual;
			     // Each magazine is expected at files/Dir_<name>/<name>.pdf, and this path is both
			     // the viewer's data and the delete button's tag.
			     final String pdfPath = getFilesDir() + "/Dir_" + pdfFile + "/" + pdfFile + ".pdf";
			     File imgFile = new File(imagepath);
			     // Without a cover file the ImageView stays empty but remains clickable.
			     if(imgFile.exists()){
				     Bitmap portada = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
				     Bitmap portadaEscalada = Bitmap.createScaledBitmap(portada, revistaAncho, revistaAlto, true);
				     ivMagazine.setImageBitmap(portadaEscalada);
				     Bitmap sombreado = BitmapFactory.decodeResource(getResources(), R.drawable.sombra);
				     BitmapDrawable sombreadoEscalado = new BitmapDrawable(this.getResources(), Bitmap.createScaledBitmap(sombreado, revistaAncho, revistaAlto, true));  
				     ivMagazine.setBackgroundDrawable(sombreadoEscalado);
				     // The padding insets the scaled cover inside the scaled shadow background, so
				     // the shadow shows around its edges.
				     ivMagazine.setPadding(pressmaticGlobal.getScaledWidth(tamSombraIzq),tamSombraIzq,pressmaticGlobal.getScaledWidth(tamSombraDer),tamSombraDer);
			     }
			     ivMagazine.setOnClickListener(new View.OnClickListener(){
		    	 		public void onClick(View v) {		
		    	 			// The local file path becomes the Uri of an ACTION_VIEW intent for
		    	 			// MuPDFActivity.
		    	 			Uri uri = Uri.parse(pdfPath);
							Intent intent = new Intent(PMCloneMagazine.this, MuPDFActivity.class);
							intent.setAction(Intent.ACTION_VIEW);
							intent.setData(uri);
							startActivity(intent);
		    	 		}
		    	 });
		    	 final ImageButton btnDelete = new ImageButton(this);
		    	 btnDelete.setTag(pdfPath);
			     btnDelete.setBackgroundResource(R.drawable.delete);
			     TableRow.LayoutParams paramsDel = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT);
			     paramsDel.setMargins(0, 0, 0, 0);
			     btnDelete.setLayoutParams(paramsDel);
			     btnDelete.setVisibility(View.INVISIBLE);
			     btnDelete.setOnClickListener(new View.OnClickListener(){
			             @Override
			             public void onClick(View v) {
			                  // The directory obtenerFileDir derives from the tagged pdf path is
			                  // removed recursively. Then the shelves are rebuilt in the same
			                  // order as onRestart: counters reset, rows removed, menu and shelves
			                  // set up again.
			                  revistasBorradas.add(pdfFile);
					          String tmpFileName =  btnDelete.getTag().toString();
							  File magazineDel = new File(pressmaticGlobal.obtenerFileDir(tmpFileName));
					          pressmaticGlobal.deleteRecursive(magazineDel);
					          numbtnDelete = 0;
					          numRevistas = 0;
					          TableLayout tl = (TableLayout) findViewById(R.id.tlRevistero);
					          while(tl.getChildCount() > 0)tl.removeViewAt(0);
						      inicializamosMenu();
						      inicializaRevisteroInfo(pressmaticGlobal.getScreenOrientation());
			             }
			     });
			     revista.addView(ivMagazine);
			     revista.addView(btnDelete);
				 // Registered so the edit toggles and the rebuild loop can change this button's
				 // visibility.
				 arraybtnDelete[numbtnDelete] = btnDelete;   
			     numbtnDelete++;
			     revistaInfo.addView(revista);
		     }
		     catch(Exception e) {
		    	 Log.w(TAG + ".crearVistaRevista","Error en el crearVistaRevista: " + e.getMessage());
		         e.printStackTrace();
		     }
	 		 // Returns the layout assigned most recently to revistaInfo.
	 		 return revistaInfo;
	}
}
