/*
 * Plays the game's side of every plug-in once under Robolectric and prints what comes back, with
 * no assertions. It drives the market billing plug-in through TestActivity's buttons and the
 * com.BelriMex billing plug-in directly. It also makes two Facebook posts through
 * FacebookConectorActivity and sends a Twitter direct message through the friend menu. Game
 * supplies the bindings and the waiting.
 */
package com.FenviTra.StarSplitter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.WelroVo.TestActivity;
import com.elneza.facebookconector.FacebookConector;
import com.elneza.facebookconector.FacebookConectorActivity;
import com.elneza.facebookconector.FacebookConectorCallback;
import com.telvetor.twitter.Twitter;
import com.telvetor.twitter.TwitterError;
import com.telvetor.twitter.TwitterPostDirectDialog;
import com.telvetor.twitter.popup.PopupActionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The game's part, as Unity plays it: calls each plug-in and prints what comes back. */
@RunWith(RobolectricTestRunner.class)
public class Example {
	@Test
	public void play() throws Exception {
		Activity game = Game.start();
		// bindMarket must come before any billing call so that the bind finds the market service.
		Game.bindMarket();
		com.BelriMex.InAppBilling samsung = new com.BelriMex.InAppBilling();
		samsung.Initialize(game);
		samsung.BuyByID("gold");

		TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
		for (int id : new int[] { R.id.is_supported, R.id.dummy_purchase, R.id.restore_transactions, R.id.recheck }) {
			// An always-true condition makes until run the loopers exactly once, which lets the
			// previous click's answers arrive before the next click.
			Game.until(() -> true);
			screen.findViewById(id).performClick();
		}
		Game.message("Camm.CallbackPurchasedList");
		com.WelroVo.InAppBilling.BuyByID("");
		Game.message("Camm.CallbackHandler: state:RESULT");
		System.out.println("TestActivity's logger:\n" + ((TextView) screen.findViewById(R.id.logger)).getText());

		for (int i = 1; i <= 2; i++) {
			Bundle post = new Bundle();
			post.putString("message", "Star Splitter score " + i * 1000);
			new FacebookConector("1234", "Social", "OnPost").postMassage(game, post, "Social", "OnPost");
			// The post starts FacebookConectorActivity by intent, and building the activity from
			// that started intent is what actually runs the post.
			Robolectric.buildActivity(FacebookConectorActivity.class, shadowOf(game).getNextStartedActivity()).setup();
		}
		FacebookConector.activity.Resume(new FacebookConectorCallback("Social", "OnResume"));

		Game.startTwitter();
		TwitterPostDirectDialog dialog = new TwitterPostDirectDialog(new Twitter.DialogListener() {
			public void onComplete(Bundle values) {
				System.out.println("onComplete " + values);
			}

			public void onTwitterError(TwitterError e) {
				System.out.println("onTwitterError " + e.getValues());
			}
		});
		dialog.show(game.getFragmentManager(), "direct");
		Game.until(() -> dialog.getView() != null);
		dialog.getView().findViewById(R.id.add_users).performClick();
		Game.until(() -> ShadowDialog.getLatestDialog() instanceof PopupActionDialog);
		PopupActionDialog menu = (PopupActionDialog) ShadowDialog.getLatestDialog();
		// Rows 0 and 1 are ann and bob, the two friends startTwitter sets up.
		menu.getActionItemView(0).performClick();
		menu.getActionItemView(1).performClick();
		((TextView) dialog.getView().findViewById(R.id.post_text)).setText("Join my fleet!");
		dialog.getView().findViewById(R.id.send).performClick();
		// Sending runs on its own thread and nothing here waits for its answer, so a fixed sleep
		// lets it finish before the test ends.
		Thread.sleep(1000);
	}
}
