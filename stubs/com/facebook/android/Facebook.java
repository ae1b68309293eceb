package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Facebook's sign-in and feed dialog. Login (counted in logins) grants an hour's session
 * whose token comes from the app id; an empty app id fails. The feed dialog needs a valid session
 * and keeps the post in posts; extendAccessTokenIfNeeded renews a valid session.
 */
public class Facebook {
	private static final long HOUR = 3600 * 1000;
	public static final List<Bundle> posts = new ArrayList<Bundle>();
	public static int logins = 0;
	private final String appId;
	private String accessToken;
	private long accessExpires;

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	public Facebook(String appId) {
		this.appId = appId;
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		if (appId.isEmpty()) {
			listener.onFacebookError(new FacebookError("Invalid application id"));
			return;
		}
		logins++;
		accessToken = "token-" + appId;
		accessExpires = System.currentTimeMillis() + HOUR;
		// Completes at once with an empty Bundle and shows no login dialog, unlike the SDK, whose
		// completion values carry access_token and expires_in.
		listener.onComplete(new Bundle());
	}

	/**
	 * Empty, unlike the SDK, which finishes single sign-on here from the returned activity result.
	 */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		if (!isSessionValid()) {
			listener.onFacebookError(new FacebookError("An active access token must be used"));
			return;
		}
		posts.add(parameters);
		listener.onComplete(new Bundle());
	}

	public boolean extendAccessTokenIfNeeded(Context context, DialogListener listener) {
		if (!isSessionValid()) {
			return false;
		}
		accessExpires = System.currentTimeMillis() + HOUR;
		return true;
	}

	public boolean isSessionValid() {
		return accessToken != null && System.currentTimeMillis() < accessExpires;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}
}
