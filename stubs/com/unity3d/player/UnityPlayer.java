package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for the Unity engine: UnitySendMessage prints and keeps "GameObject.Method: message". */
public class UnityPlayer {
	public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Delivers nothing to a scene, unlike Unity, which calls the named method on the named
	 * GameObject.
	 */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		String line = gameObject + "." + method + ": " + message;
		System.out.println("Unity <- " + line);
		messages.add(line);
	}
}
