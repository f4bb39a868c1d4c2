package com.norlaNo.iptvemagxtream;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
	private JSONObject data;
	private String username;
	private String password;
	private int auth;
	private String status;
	private String exp_date;
	private String is_trial;
	private String active_cons;
	private String created_at;
	private String max_connections;
	private ArrayList<String> allowed_output_formats=new ArrayList<String>() ;
	
	public UserInfo(JSONObject data) {		
		super();
		this.data=data;
		this.username=getString("username");
		this.password=getString("password");
		this.status=getString("status");
		this.exp_date=getString("exp_date");
		this.is_trial=getString("is_trial");
		this.active_cons=getString("active_cons");
		this.created_at=getString("created_at");
		this.max_connections=getString("max_connections");
		
		try {
			this.auth=data.getInt("auth");
			JSONArray formats=data.optJSONArray("allowed_output_formats");
			if (formats==null){
				System.out.println("**zorvan es nulo el formato");
			}
			for (int i=0;formats!=null && i<formats.length();i++){
				allowed_output_formats.add(formats.getString(i));				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public int getAuth() {
		return auth;
	}

	public String getStatus() {
		return status;
	}

	public String getExp_date() {
		return exp_date;
	}

	public String getIs_trial() {
		return is_trial;
	}

	public String getActive_cons() {
		return active_cons;
	}

	public String getCreated_at() {
		return created_at;
	}

	public String getMax_connections() {
		return max_connections;
	}

	


	public ArrayList<String> getAllowed_output_formats() {
		return allowed_output_formats;
	}

	public JSONObject getData() {
		return data;
	}
	private String getString(String cadena){
		String regreso="";
		if (cadena!=null){			
			try {
				regreso=data.getString(cadena);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			    if (regreso==null){
			    	regreso="";
			    }
				
			
		}
		return regreso;
	}
	
	
	
}
