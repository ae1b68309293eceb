package com.FenviTra.StarSplitter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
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

/** Unity's part under Robolectric: the game's Activity, the host's bindings and settings, and waiting. */
public final class Game {
	public static Activity start() {
		UnityPlayer.messages.clear();
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	public static MarketBillingServiceStandIn bindMarket() {
		Application app = RuntimeEnvironment.getApplication();
		MarketBillingServiceStandIn market = new MarketBillingServiceStandIn(app);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(Consts.MARKET_BILLING_SERVICE_ACTION).setPackage(Consts.MARKET_PACKAGE),
				new ComponentName(Consts.MARKET_PACKAGE, "MarketBillingService"), market);
		return market;
	}

	/** Starts Twitter's server with friends ann and bob, of whom only ann follows, and points twitter4j at it. */
	public static TwitterServerStandIn startTwitter() throws Exception {
		TwitterServerStandIn server = new TwitterServerStandIn(Arrays.asList("starsplitter", "ann", "bob"),
				Arrays.asList("ann", "bob"), Arrays.asList("ann"));
		System.setProperty("twitter4j.restBaseURL", server.restBaseUrl());
		System.setProperty("twitter4j.oauth.consumerKey", "game-key");
		System.setProperty("twitter4j.oauth.consumerSecret", "game-secret");
		System.setProperty("twitter4j.oauth.accessToken", "1-user-token");
		System.setProperty("twitter4j.oauth.accessTokenSecret", "user-secret");
		return server;
	}

	/** Runs the loopers until the condition holds, for 5 s at most. */
	public static void until(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; ; i++) {
			for (Looper looper : ShadowLooper.getAllLoopers()) {
				if (looper.getThread().isAlive()) {
					shadowOf(looper).idle();
				}
			}
			if (condition.getAsBoolean()) {
				return;
			}
			if (i == 500) {
				throw new AssertionError("timed out; the game got " + UnityPlayer.messages);
			}
			Thread.sleep(10);
		}
	}

	/** Waits for the first message to the game that starts with the given text, and takes it. */
	public static String message(String start) throws InterruptedException {
		String[] found = new String[1];
		until(() -> {
			synchronized (UnityPlayer.messages) {
				for (String message : UnityPlayer.messages) {
					if (message.startsWith(start)) {
						UnityPlayer.messages.remove(found[0] = message);
						return true;
					}
				}
			}
			return false;
		});
		return found[0];
	}
}
