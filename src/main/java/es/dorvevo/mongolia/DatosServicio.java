package es.dorvevo.mongolia;

/**
 * Datos de una descarga en curso que guarda ServicioBroadcast.
 */
public class DatosServicio {
	private String nombreZip = "";
	private long referenciaRevista = -1;

	public String getNombreZip() { return nombreZip; }
	public void setNombreZip(String nombreZip) { this.nombreZip = nombreZip; }
	public long getReferenciaRevista() { return referenciaRevista; }
	public void setReferenciaRevista(long referenciaRevista) { this.referenciaRevista = referenciaRevista; }

	// Carpeta de la revista: Dir_ y el nombre del zip sin extension
	public String getCarpeta() {
		return "Dir_" + Global.obtenerFileName(nombreZip);
	}
}
