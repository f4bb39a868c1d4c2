/*
 * Receives progress results from a download service and turns the finished download into a parsed
 * JSON object for a callback. A progress dialog appears as soon as the receiver is built. A
 * progress value of 100 triggers reading the downloaded file from external storage, which is then
 * deleted, validated and parsed. ErrorCode shows the matching alert and always dismisses the
 * dialog, so every outcome shown here ends by passing through it.
 */
package com.norlaNo.iptvemagxtream;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ResultReceiver;

import com.norlaNo.iptvemag.UIitils.AlertMessage;
import com.norlaNo.iptvemag.UIitils.CallbackJson;
import com.norlaNo.iptvemag.UIitils.DownloadService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class  DownloadJson extends ResultReceiver{
    /**
     * Codes passed to ErrorCode. Only the first five have alert texts; ERROR_AUTH_FAIL and
     * CONECTION_SUCCESS just close the dialog.
     */
    final int ERROR_SERVER_EMPTY=0;
    final int ERROR_USERNAME_EMPTY=1;
    final int ERROR_PASSWORD_EMPTY=2;
    final int ERROR_SERVER_WRONG=3;
    final int ERROR_SERVER_BAD_RESPONSE=4;
    final int ERROR_AUTH_FAIL=5;
    final int CONECTION_SUCCESS=6;
    private Context mContext;
    private CallbackJson callback;
    private ProgressDialog progress;
    public DownloadJson(Handler handler,CallbackJson event,Context c) {
        super(handler);
        mContext=c;
        callback=event;
        progress = new ProgressDialog(c);
        progress.setTitle("Loading");
        progress.setMessage("Connecting with the server...");
        // Shown at once, and stays up until ErrorCode is called with some outcome.
        progress.show();
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        if(resultCode==DownloadService.UPDATE_PROGRESS){
            int progress=resultData.getInt("progress");
            // Progress values below 100 are ignored; only completion reads the file.
            if(progress==100){
                readFileMedia(Environment.getExternalStorageDirectory()+"/AbelcoXtreme.Json");
            }
        }else{
            // Any result code other than a progress update is reported as a wrong server host.
            ErrorCode(ERROR_SERVER_WRONG);
    }
    }

    void readFileMedia(String filePath) {
        File file = new File(filePath);
        StringBuilder text = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                // Lines are joined without separators, which does not change the meaning for JSON,
                // since line breaks there can only be whitespace between tokens.
                text.append(line);
            }
            br.close();
        } catch (IOException e) {
            ErrorCode(ERROR_SERVER_WRONG);
            // Returns before the delete, so the file is left on storage when it cannot be read.
            return;
        }
        file.delete();
        if (!isJSONValid(text.toString())) {
            ErrorCode(ERROR_SERVER_BAD_RESPONSE);
        } else {
            try {
                // The dialog is dismissed before the callback runs, so the callback starts with no
                // dialog showing.
                ErrorCode(CONECTION_SUCCESS);
                callback.callbackFisnish(new JSONObject(text.toString()));

            } catch (JSONException e) {
                e.printStackTrace();
                // valid JSON, but an array where the login answer is an object
                ErrorCode(ERROR_SERVER_BAD_RESPONSE);

            }
        }
    }
    /**
     * Counts text as valid if it parses as either a JSON object or a JSON array.
     */
    public boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            // e.g. in case JSONArray is valid as well...
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }
    public void ErrorCode(int code){
        switch(code){
            case ERROR_SERVER_EMPTY:{
                AlertMessage.showAlert("Please fill the Server field", mContext);
                break;
            }
            case ERROR_USERNAME_EMPTY:{
                AlertMessage.showAlert("Please fill the User name field", mContext);
                break;
            }
            case ERROR_PASSWORD_EMPTY:{
                AlertMessage.showAlert("Please fill the Password field", mContext);
                break;
            }
            case ERROR_SERVER_WRONG:{
                AlertMessage.showAlert("The server host is wrong, please use the following format http://domine:port", mContext);
                break;
            }
            case ERROR_SERVER_BAD_RESPONSE:{
                AlertMessage.showAlert("The server isn't allowed to display IPTV Json", mContext);
                break;
            }
        }
        progress.dismiss();
    }

}
