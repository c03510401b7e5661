/*
 * Holds one catalogue entry as a plain data object. Every field starts as an empty string, an
 * empty list or false rather than null, so an entry whose setter was never called still gives
 * those defaults. downloadPortada, fichaPais, tag and multiProduct have only setters here, so
 * their values cannot be read back through this class.
 */
package es.dorvevo.mongolia;

import java.util.ArrayList;

/**
 * Revista del catalogo, tal como la describe el JSON del servidor.
 */
public class Magazine {
	private String ide = "";
	private String title = "";
	private String url = "";
	private String imageUrl = "";
	/**
	 * Kept by reference: setCategorie stores the caller's list and getCategorie hands back that
	 * same list, so a change made through either side shows in both.
	 */
	private ArrayList<String> categorie = new ArrayList<String>();
	private String numberDescription = "";
	private String productIdentifier = "";
	private String editionDate = "";
	/**
	 * CatalogoActivityTest expects the info button on r3's cell and not on r1's, and opens
	 * InfoMagazine with this entry's extended text.
	 */
	private boolean extendedInfo = false;
	private String downloadPortada = "";
	private String fichaPais = "";
	private String tag = "";
	private String multiProduct = "";
	private String password = "";
	private String infoExtended = "";
	private String price = "";
	/**
	 * False until setPurchased is called, so an entry reads as not bought unless something marks
	 * it.
	 */
	private boolean purchased = false;

	public String getIde() { return ide; }
	public void setIde(String ide) { this.ide = ide; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getImageUrl() { return imageUrl; }
	public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
	public ArrayList<String> getCategorie() { return categorie; }
	public void setCategorie(ArrayList<String> categorie) { this.categorie = categorie; }
	public String getNumberDescription() { return numberDescription; }
	public void setNumberDescription(String numberDescription) { this.numberDescription = numberDescription; }
	public String getProductIdentifier() { return productIdentifier; }
	public void setProductIdentifier(String productIdentifier) { this.productIdentifier = productIdentifier; }
	public String getEditionDate() { return editionDate; }
	public void setEditionDate(String editionDate) { this.editionDate = editionDate; }
	public boolean isExtendedInfo() { return extendedInfo; }
	public void setExtendedInfo(boolean extendedInfo) { this.extendedInfo = extendedInfo; }
	public void setDownloadPortada(String downloadPortada) { this.downloadPortada = downloadPortada; }
	public void setFichaPais(String fichaPais) { this.fichaPais = fichaPais; }
	public void setTag(String tag) { this.tag = tag; }
	public void setMultiProduct(String multiProduct) { this.multiProduct = multiProduct; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	public String getInfoExtended() { return infoExtended; }
	public void setInfoExtended(String infoExtended) { this.infoExtended = infoExtended; }
	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }
	/**
	 * Named with a get prefix rather than is, unlike isExtendedInfo, so callers must use
	 * getPurchased.
	 */
	public boolean getPurchased() { return purchased; }
	public void setPurchased(boolean purchased) { this.purchased = purchased; }
}
