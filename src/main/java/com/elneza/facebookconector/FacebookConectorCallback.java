/*
 * Holds a Unity game object name and method name and forwards each result string to that method
 * through UnityPlayer.UnitySendMessage, logging it first.
 */
package com.elneza.facebookconector;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class FacebookConectorCallback {
	private String GameO;
	private String CallBM;
	public FacebookConectorCallback(String GameObject, String CallBackMethod){		
		GameO = GameObject;
		CallBM = CallBackMethod;
	}
	public void SendMessageToUnity(String Mesage){		
		Log.e("ElneZa", "Calback = "+ Mesage);		
		UnityPlayer.UnitySendMessage(GameO, CallBM, Mesage);
	}
}
