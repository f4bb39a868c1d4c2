/*
 * Parses a login answer's user_info object into typed fields and keeps the raw JSONObject for
 * getData. The string fields go through getString, so a missing key gives an empty string instead
 * of ending the parse. auth and the format list share one try block, so a missing or non-numeric
 * auth leaves auth at 0 and skips the formats. The no-argument constructor leaves every string
 * null and the format list empty.
 */
package com.norlaNo.iptvemag.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class User_Info {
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
	/**
	 * Starts empty, so getAllowed_output_formats returns an empty list rather than null until
	 * setAllowed_output_formats replaces it.
	 */
	private ArrayList<String> allowed_output_formats=new ArrayList<String>() ;
	
	public User_Info() {
	}

	public User_Info(JSONObject data) {		
		super();
		// Must be assigned before the getString calls below, because they read this field.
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
			// org.json's getInt also accepts a numeric string such as "1".
			this.auth=data.getInt("auth");
			// optJSONArray returns null both when the key is absent and when its value is not an
			// array, and the loop condition covers both cases.
			JSONArray formats=data.optJSONArray("allowed_output_formats");
			if (formats==null){
				System.out.println("**zorvan es nulo el formato");
			}
			// WrapperJsonTest's ["ts"] ends up as a one-element list holding "ts".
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

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setAuth(int auth) {
		this.auth = auth;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setExpdate(String exp_date) {
		this.exp_date = exp_date;
	}

	public void setIstrial(String is_trial) {
		this.is_trial = is_trial;
	}

	public void setActive_cons(String active_cons) {
		this.active_cons = active_cons;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public void setMax_connections(String max_connections) {
		this.max_connections = max_connections;
	}

	public void setAllowed_output_formats(ArrayList<String> allowed_output_formats) {
		this.allowed_output_formats = allowed_output_formats;
	}

	public JSONObject getData() {
		return data;
	}
	/**
	 * Returns "" for a null key name or a missing key; the JSONException is only printed.
	 */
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
