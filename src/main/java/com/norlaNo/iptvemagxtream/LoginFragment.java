/*
 * Shows a login form and fills it from credentials saved in the app's files directory. It sends
 * the entered host, user and password to the panel_api.php auth query through DownloadService. The
 * answer reaches callbackFisnish, which either shows an alert or saves the credentials and hands
 * the whole JSON to the host activity through Responser. onAttach must run before onViewCreated,
 * because the saved-file path is built from the context it stores.
 */
package com.norlaNo.iptvemagxtream;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.norlaNo.iptvemag.UIitils.AlertMessage;
import com.norlaNo.iptvemag.UIitils.CallbackJson;
import com.norlaNo.iptvemag.UIitils.DataBaseClient;
import com.norlaNo.iptvemag.UIitils.DownloadService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Fragment implements CallbackJson{
	public String SAVED_LOGIN_PATH;
	public Responser callbackresponse;
	private Button submmit;
	private EditText username;
	private EditText password;
	private EditText hostserver;
	private Context mContext;
	public LoginFragment() {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext=activity;
		// The host activity must implement Responser, or this cast throws ClassCastException.
		callbackresponse=(Responser)activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	    return inflater.inflate(R.layout.fragment_login, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		hostserver=(EditText)view.findViewById(R.id.login_et_hostname);
		username=(EditText)view.findViewById(R.id.login_et_username);
		password=(EditText)view.findViewById(R.id.login_et_password);
		submmit=(Button)view.findViewById(R.id.login_button);
		
		File dataDir= mContext.getFilesDir();
		// The path is set only here, so doLogin and the save and load methods depend on the view
		// having been created first.
		SAVED_LOGIN_PATH=dataDir.getAbsolutePath()+"/server.obj";
		File file = new File(SAVED_LOGIN_PATH);
		if(file.exists()){
			DataBaseClient cliente=getUserInfo();
			if(cliente!=null){
				hostserver.setText(cliente.url);
				username.setText(cliente.nombre);
				password.setText(cliente.password);		
			}
			


		}
		
		submmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				doLogin();
			}
		});

	}
	

	
	
	public void doLogin(){
		String url="";
		hostserver.setText(hostserver.getText().toString().trim());
		if(!hostserver.getText().toString().isEmpty()){
			if(!hostserver.getText().toString().toLowerCase().contains("http")){
				hostserver.setText("http://"+hostserver.getText().toString());
			}
		}
		
		
		// Username and password are URI-encoded, so characters such as & or spaces cannot split
		// the query. The host is used as typed.
		url=hostserver.getText().toString()+"/panel_api.php?mode=auth&username="+Uri.encode(username.getText().toString())+"&password="+Uri.encode(password.getText().toString());
		Intent i=new Intent(getActivity(),DownloadService.class);
		i.putExtra("url",url);
		// The new Handler binds to the calling thread's looper. This fragment is passed in as the
		// CallbackJson that receives the answer.
		i.putExtra("receiver", new DownloadJson(new Handler(),this,getActivity()));
		getActivity().startService(i);
		
	}

	@Override
	public void callbackFisnish(JSONObject object) {
		JSONObject auth_object=object.optJSONObject("user_info");
		// A missing or non-numeric auth key makes getInt throw. The catch only prints the trace,
		// so neither the alert nor the next screen appears.
		try {
			// an answer without user_info is no login either
			if(auth_object==null || auth_object.getInt("auth")==0){

				AlertMessage.showAlert(
						"You aren't allowed to enjoy IPTV, you " +
						"must pay before contact your dealer (veryfy your user namer or password)",
						mContext);
			}else{
				
				// The old file is deleted before writing, so the stored file reflects the latest
				// successful login.
				File file = new File(SAVED_LOGIN_PATH);
				if(file.exists()){
					file.delete();
				}
				setUserInfo(hostserver.getText().toString(),
						username.getText().toString(),password.getText().toString());
				callbackresponse.onLoginResponse(object);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Serializes the three strings through DataBaseClient.writeObject. Any failure is ignored and
	 * leaves no saved login.
	 */
	void setUserInfo(String url,String username,String password){
      
		DataBaseClient cliente=new DataBaseClient(url, username, password);
		try {
			ObjectOutputStream salida=new ObjectOutputStream(
					new FileOutputStream(SAVED_LOGIN_PATH));
			cliente.writeObject(salida);
		} catch (Exception e) {
		}
	}

	/**
	 * Always returns a DataBaseClient from the no-argument constructor, filled by readObject when
	 * the file can be read. Errors are ignored, so in that case the fields keep what that
	 * constructor set.
	 */
	public DataBaseClient getUserInfo(){
		DataBaseClient obj=new DataBaseClient();
		try{
			ObjectInputStream entrada=
					new ObjectInputStream(new FileInputStream(SAVED_LOGIN_PATH));
			obj.readObject(entrada);
		}catch(Exception e ){

		}
		return obj;
	}
	/**
	 * Implemented by the host activity to receive the answer of a successful auth.
	 */
	public interface Responser{
		public void onLoginResponse(JSONObject object);
	}
}
