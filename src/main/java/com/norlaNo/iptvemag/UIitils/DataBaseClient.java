package com.norlaNo.iptvemag.UIitils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The login saved between starts: server url, user name and password.
 */
public class DataBaseClient {
	public String url;
	public String nombre;
	public String password;

	public DataBaseClient() {
	}

	public DataBaseClient(String url, String nombre, String password) {
		this.url = url;
		this.nombre = nombre;
		this.password = password;
	}

	// The callers never close the streams they hand in, so both methods do.
	public void writeObject(ObjectOutputStream salida) throws IOException {
		try {
			salida.writeObject(url);
			salida.writeObject(nombre);
			salida.writeObject(password);
		} finally {
			salida.close();
		}
	}

	public void readObject(ObjectInputStream entrada) throws IOException, ClassNotFoundException {
		try {
			url = (String) entrada.readObject();
			nombre = (String) entrada.readObject();
			password = (String) entrada.readObject();
		} finally {
			entrada.close();
		}
	}
}
