/*
 * Starts a Facebook feed post from Unity: postMassage saves the post parameters and callback
 * target, registers this object in FacebookConectorActivity.conector and launches that activity,
 * whose onCreate stores itself in the static activity field and calls OnCallbackCreated to hand
 * over the session, parameters and callback.
 */
package com.elneza.facebookconector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.android.Facebook;

public class FacebookConector {
	
	private FacebookConectorCallback callbackConect;
	public String API_KEY; 


    public Facebook facebook;
    
	
    Intent intent;
	Activity unity;
	
	public static FacebookConectorActivity activity;
	
	public FacebookConector(String Api, String GameObject, String CallBackMethod){
		
		callbackConect = new FacebookConectorCallback(GameObject, CallBackMethod);
		API_KEY = Api;
		facebook = new Facebook(API_KEY);
		
	}
	
	public void OnCallbackCreated(){
		 
		 // Relies on activity having been set by FacebookConectorActivity.onCreate just before
		 // this call.
		 activity.Conect(facebook, postParams, callbackConect); 
		 
	 }
	
	private Bundle postParams; 
	
	public void postMassage(Activity un, Bundle params, String GameObject, String CallBackMethod){		
		
		Log.e("ElneZa", "Stast Posting");
		
		postParams = params;
		
		callbackConect = new FacebookConectorCallback(GameObject, CallBackMethod);
		
		unity = un; 
		
		intent = new Intent(unity,com.elneza.facebookconector.FacebookConectorActivity.class);		
		FacebookConectorActivity.conector = this;
		unity.startActivity(intent);				
		
	}

}
