/*
 * Plays Unity's side for the tests: a fresh game Activity, the billing service binding, the
 * Twitter settings, and waiting on Robolectric's loopers. The waiting covers answers that arrive
 * from other threads. Results are read from UnityPlayer.messages, and message consumes them one
 * entry at a time.
 */
package com.FenviTra.StarSplitter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.WelroVo.Consts;
import com.android.vending.billing.MarketBillingServiceStandIn;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import twitterserver.TwitterServerStandIn;

/** Unity's part under Robolectric: the game's Activity, the host's bindings, and waiting. */
final class Game {
	static Activity start() {
		UnityPlayer.messages.clear();
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	static MarketBillingServiceStandIn bindMarket() {
		MarketBillingServiceStandIn market = new MarketBillingServiceStandIn(RuntimeEnvironment.getApplication());
		// The intent must match the one BillingService.runRequest binds with, both action and
		// package, or the bind finds no service.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(Consts.MARKET_BILLING_SERVICE_ACTION).setPackage(Consts.MARKET_PACKAGE),
				new ComponentName(Consts.MARKET_PACKAGE, "MarketBillingService"), market);
		return market;
	}

	// Friends ann and bob, of whom only ann follows the user.
	static TwitterServerStandIn startTwitter() throws Exception {
		TwitterServerStandIn server = new TwitterServerStandIn(Arrays.asList("me", "ann", "bob"),
				Arrays.asList("ann", "bob"), Arrays.asList("ann"));
		// twitter4j reads these properties, so its REST calls go to the local server and
		// isAuthorized finds credentials.
		System.setProperty("twitter4j.restBaseURL", server.restBaseUrl());
		for (String key : new String[] { "consumerKey", "consumerSecret", "accessToken", "accessTokenSecret" }) {
			System.setProperty("twitter4j.oauth." + key, "1-" + key);
		}
		return server;
	}

	// Runs the loopers until the condition holds, for 5 s at most.
	static void until(BooleanSupplier condition) throws InterruptedException {
		// 500 passes with a 10 ms sleep after each failed check give the 5 s. Each pass idles
		// every looper whose thread is alive, so handler posts from background threads get to run.
		for (int i = 0; i < 500; i++, Thread.sleep(10)) {
			for (Looper looper : ShadowLooper.getAllLoopers()) {
				if (looper.getThread().isAlive()) {
					shadowOf(looper).idle();
				}
			}
			if (condition.getAsBoolean()) {
				return;
			}
		}
		// The failure lists the messages the game received, to show what arrived instead.
		throw new AssertionError("timed out; the game got " + UnityPlayer.messages);
	}

	// Waits for the first message to the game that starts with the given text, and takes it.
	static String message(String start) throws InterruptedException {
		String[] found = new String[1];
		until(() -> {
			// The list is locked because other threads add to it. Since remove(null) returns
			// false, the wait continues until a match is found and removed.
			synchronized (UnityPlayer.messages) {
				UnityPlayer.messages.stream().filter(m -> m.startsWith(start)).findFirst().ifPresent(m -> found[0] = m);
				return UnityPlayer.messages.remove(found[0]);
			}
		});
		// Taking the message out means a second call with the same prefix gets the next matching
		// one.
		return found[0];
	}
}
