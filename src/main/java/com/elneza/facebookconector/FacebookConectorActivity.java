/*
 * Hosts the Facebook login and feed dialog for one post. onCreate publishes this instance to
 * FacebookConector and has it call Conect, which restores a saved token and expiry from the
 * activity's private preferences, then either posts at once or authorizes first. Authorization
 * saves the new token and expiry before posting. Each dialog outcome is reported to Unity through
 * the callback, and the feed dialog's outcomes also finish the activity.
 */
package com.elneza.facebookconector;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

@SuppressWarnings("deprecation")
public class FacebookConectorActivity extends Activity {
	
    private SharedPreferences mPrefs;
	
	public static FacebookConector conector;  
	
    private final String[] permissions = { "publish_stream", "email", "publish_checkins", "" };
    
	private Facebook facebook;
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		Log.e("ElneZa", "Activity Creating");
		super.onCreate(savedInstanceState); 
		
		// Must be assigned before OnCallbackCreated, which reaches Conect through this static
		// field.
		FacebookConector.activity = this; 
				
		conector.OnCallbackCreated();
	} 
	
	@Override
    public void onResume() { 
        super.onResume(); 
        // Lets the SDK extend the access token when needed; no listener is passed, so the outcome
        // is not reported anywhere.
        facebook.extendAccessTokenIfNeeded(this, null);        
    }

	
	/**
	 * Sends the token to Unity only when the session is valid and the extension call returns true;
	 * otherwise nothing is sent.
	 */
	public void Resume(FacebookConectorCallback callback){
		
		if(facebook.isSessionValid()){
			if(facebook.extendAccessTokenIfNeeded(this, null)){
					callback.SendMessageToUnity(facebook.getAccessToken());		
			}
		}
		}
	
	@SuppressWarnings("unused")
	public void Conect(Facebook fbook, Bundle params, FacebookConectorCallback callback){
		
		Log.e("ElneZa", "Stast Connecting");
		
		facebook = fbook;
		postParams = params;				
        mPrefs = getPreferences(MODE_PRIVATE);
        // A null token or a zero expiry means nothing was saved, so the Facebook object keeps its
        // own value for that field.
        String access_token = mPrefs.getString("access_token", null);
        long expires = mPrefs.getLong("access_expires", 0);
        
        if(access_token != null) {
            facebook.setAccessToken(access_token);            
        } 
        
        if(expires != 0) {
            facebook.setAccessExpires(expires);
        }     
        
        // A restored session that is still valid skips the login dialog.
        if(facebook.isSessionValid()) {
            PostMessage(callback);
        }
        else {
            Authorize(callback);  
        }         
		}
	
	public void Authorize(final FacebookConectorCallback callback){
		
		facebook.authorize(this, permissions, new Facebook.DialogListener() { 
			        @Override 
			        public void onComplete(Bundle values) {
			        	
			        	// Stores the token and expiry under the same keys Conect reads, so later
			        	// posts can skip authorization.
			        	SharedPreferences.Editor editor = mPrefs.edit();
			            editor.putString("access_token", facebook.getAccessToken());
			            editor.putLong("access_expires", facebook.getAccessExpires());
			            editor.commit();
			        	
			        	PostMessage(callback);
			        	
			        	
			        	} 

			        @Override 
					public void onFacebookError(FacebookError error) {
						// Authorization errors and cancel are reported to Unity but, unlike the
						// outcomes in PostMessage, do not finish the activity.
						callback.SendMessageToUnity(error.getMessage());				
					}

					@Override 
					public void onError(DialogError e) {						
						callback.SendMessageToUnity(e.getMessage());
					}

					@Override 
					public void onCancel() {
						callback.SendMessageToUnity("Cancel");
						} 
					}); 
	}
	
	public void PostMessage(final FacebookConectorCallback callback){
		
		Log.e("ElneZa", "PostMessage");

		// Opens the feed dialog with the parameters stored by Conect; each outcome sends one
		// message to Unity and then closes the activity.
		facebook.dialog(this, "feed", postParams,
    			new Facebook.DialogListener() { 
			        @Override 
			        public void onComplete(Bundle values) {
			        	
			        	Log.e("ElneZa", "Complite");
			          	
			        	callback.SendMessageToUnity("Complite");
			        	
			        	finish();
			        	
			        	} 

			        @Override 
					public void onFacebookError(FacebookError e) {
			        	Log.e("ElneZa", e.getMessage());
			        	
			        	callback.SendMessageToUnity(e.getMessage());
			        	
			        	finish();
					}

					@Override 
					public void onError(DialogError e) {
						Log.e("ElneZa", e.getMessage());
						
						callback.SendMessageToUnity(e.getMessage());
						
						finish();
					}

					@Override 
					public void onCancel() {
						Log.e("ElneZa", "Cancel");
						
						callback.SendMessageToUnity("Cancel");
						
						finish();
						} 
					});
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the login result to the SDK so the listener passed in Authorize gets called.
		facebook.authorizeCallback(requestCode, resultCode, data);
	}
	
	private Bundle postParams;  

	
}
