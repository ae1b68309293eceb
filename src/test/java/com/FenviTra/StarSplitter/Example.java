package com.FenviTra.StarSplitter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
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

import twitterserver.TwitterServerStandIn;

/** The game's part, as Unity plays it: calls each plug-in and prints what comes back. */
@RunWith(RobolectricTestRunner.class)
public class Example {
	@Test
	public void play() throws Exception {
		Activity game = Game.start();
		Game.bindMarket();
		TwitterServerStandIn server = Game.startTwitter();

		System.out.println("== Samsung store: Initialize, BuyByID(gold)");
		com.BelriMex.InAppBilling samsung = new com.BelriMex.InAppBilling();
		samsung.Initialize(game);
		samsung.BuyByID("gold");

		System.out.println("== Market billing: TestActivity's buttons, then BuyByID(\"\")");
		TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
		for (int id : new int[] { R.id.is_supported, R.id.dummy_purchase, R.id.dummy_refund,
				R.id.restore_transactions, R.id.recheck }) {
			Game.until(() -> true);
			screen.findViewById(id).performClick();
		}
		Game.message("Camm.CallbackPurchasedList");
		com.WelroVo.InAppBilling.BuyByID("");
		Game.message("Camm.CallbackHandler: state:RESULT_DEVELOPER_ERROR");
		com.WelroVo.InAppBilling.Stop();
		System.out.println("logger:\n" + ((TextView) screen.findViewById(R.id.logger)).getText());

		System.out.println("== Facebook: two posts, then Resume");
		for (int i = 1; i <= 2; i++) {
			Bundle post = new Bundle();
			post.putString("message", "Star Splitter score " + i * 1000);
			new FacebookConector("1234567890", "Social", "OnPost").postMassage(game, post, "Social", "OnPost");
			Robolectric.buildActivity(FacebookConectorActivity.class, shadowOf(game).getNextStartedActivity()).setup();
		}
		FacebookConector.activity.Resume(new FacebookConectorCallback("Social", "OnResume"));

		System.out.println("== Twitter: a direct message to ann and bob, who does not follow");
		StringBuilder heard = new StringBuilder();
		TwitterPostDirectDialog dialog = new TwitterPostDirectDialog(new Twitter.DialogListener() {
			public void onComplete(Bundle values) {
				heard.append("onComplete ").append(values);
			}

			public void onTwitterError(TwitterError e) {
				heard.append("onTwitterError USERS=").append(e.getValues().getStringArrayList("USERS"));
			}
		});
		dialog.show(game.getFragmentManager(), "direct");
		Game.until(() -> true);
		dialog.getView().findViewById(R.id.add_users).performClick();
		Game.until(() -> ShadowDialog.getLatestDialog() instanceof PopupActionDialog);
		PopupActionDialog menu = (PopupActionDialog) ShadowDialog.getLatestDialog();
		menu.getActionItemView(0).performClick();
		menu.getActionItemView(1).performClick();
		((EditText) dialog.getView().findViewById(R.id.post_text)).setText("Join my star fleet!");
		dialog.getView().findViewById(R.id.send).performClick();
		Game.until(() -> heard.length() > 0);
		System.out.println("listener: " + heard + "; server delivered: " + server.messages);
		server.stop();
	}
}
