package editorial;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the publisher's server: serves the files of a data folder on this machine
 * (catalogue, categories, extended info, covers and magazine zips, also the S3 bucket's path
 * /bucket/key) and answers each push registration POST with 200, keeping its body.
 */
public class ServidorEditorial implements HttpHandler {
	private final File datos;
	private final HttpServer servidor;
	private final List<String> altas = Collections.synchronizedList(new ArrayList<String>());

	public ServidorEditorial(String host, int puerto, File datos) throws IOException {
		this.datos = datos;
		servidor = HttpServer.create(new InetSocketAddress(host, puerto), 0);
		servidor.createContext("/", this);
		servidor.start();
	}

	public List<String> getAltas() {
		return altas;
	}

	public void para() {
		servidor.stop(0);
	}

	public void handle(HttpExchange peticion) throws IOException {
		byte[] cuerpo = new byte[0];
		int codigo = 200;
		if ("POST".equals(peticion.getRequestMethod())) {
			altas.add(new String(peticion.getRequestBody().readAllBytes(), "UTF-8"));
		} else {
			File fichero = new File(datos, peticion.getRequestURI().getPath());
			if (fichero.isFile())
				cuerpo = Files.readAllBytes(fichero.toPath());
			else
				codigo = 404;
		}
		peticion.sendResponseHeaders(codigo, cuerpo.length == 0 ? -1 : cuerpo.length);
		OutputStream salida = peticion.getResponseBody();
		salida.write(cuerpo);
		salida.close();
	}
}
