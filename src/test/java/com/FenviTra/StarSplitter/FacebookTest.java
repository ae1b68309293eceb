/*
 * Checks the Facebook plug-in's post flow: the first post logs in and stores the token, later
 * posts reuse it, and a login error reaches the game without finishing the activity. Each post
 * goes through a FacebookConectorActivity started from the game, and results arrive as
 * "Social.Method: text" messages.
 */
package com.FenviTra.StarSplitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.elneza.facebookconector.FacebookConector;
import com.elneza.facebookconector.FacebookConectorActivity;
import com.elneza.facebookconector.FacebookConectorCallback;
import com.facebook.android.Facebook;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
	/**
	 * Each test builds a new game, which also clears the game's messages.
	 */
	private final Activity game = Game.start();

	private FacebookConectorActivity post(String appId, String message) {
		Bundle params = new Bundle();
		params.putString("message", message);
		new FacebookConector(appId, "Social", "OnPost").postMassage(game, params, "Social", "OnPost");
		// Building the activity from the intent the game started is what runs the post.
		return Robolectric.buildActivity(FacebookConectorActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
	}

	@Test
	public void firstPostLogsInAndLaterPostsReuseTheToken() throws Exception {
		int logins = Facebook.logins;
		FacebookConectorActivity activity = post("42", "first");
		assertEquals("Social.OnPost: Complite", Game.message("Social.OnPost"));
		assertEquals("token-42", activity.getPreferences(0).getString("access_token", null));
		assertTrue(activity.isFinishing());
		post("42", "second");
		assertEquals("Social.OnPost: Complite", Game.message("Social.OnPost"));
		// Two posts cost only one login: with n logins before, there are n + 1 after.
		assertEquals(logins + 1, Facebook.logins);
		FacebookConector.activity.Resume(new FacebookConectorCallback("Social", "OnResume"));
		assertEquals("Social.OnResume: token-42", Game.message("Social.OnResume"));
	}

	@Test
	public void loginErrorReachesTheGameAndKeepsTheActivity() throws Exception {
		FacebookConectorActivity activity = post("", "hello");
		// An empty app id fails the login, and the game gets exactly this one message.
		assertEquals("[Social.OnPost: Invalid application id]", UnityPlayer.messages.toString());
		assertFalse(activity.isFinishing());
		FacebookConector.activity.Resume(new FacebookConectorCallback("Social", "OnResume"));
		// Calling Resume after a failed login sends the game nothing more.
		assertEquals(1, UnityPlayer.messages.size());
	}
}
