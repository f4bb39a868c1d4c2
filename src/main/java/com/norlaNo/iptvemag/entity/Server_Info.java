/*
 * Holds the panel's url and port as strings. If "url" is missing, the JSON constructor prints the
 * trace and leaves both fields null; if only "port" is missing, url is still set.
 */
package com.norlaNo.iptvemag.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class Server_Info {

	private String url;
	private String port;
	
	
	
	public Server_Info() {
	}

	public Server_Info(JSONObject data) {
		super();
		try {
			this.url =data.getString("url");
			this.port=data.getString("port");
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}
	public String getUrl() {
		return url;
	}
	public String getPort() {
		return port;
	}	
	public void setUrl(String url) {
		this.url = url;
	}
	public void setPort(String port) {
		this.port = port;
	}
	
}
