package com.norlaNo.iptvemagxtream;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerInfo {

	private String url;
	private String port;
	
	
	
	public ServerInfo(JSONObject data) {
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
	
}
