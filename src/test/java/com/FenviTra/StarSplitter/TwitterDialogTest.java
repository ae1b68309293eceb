/*
 * Tests the direct-message dialog against a local Twitter server holding friends ann and bob. Each
 * test shows the dialog in a new game and loads the friend menu through the add-users button. It
 * waits on Game.until for work the dialog does on background threads.
 */
package com.FenviTra.StarSplitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.telvetor.twitter.Twitter;
import com.telvetor.twitter.TwitterError;
import com.telvetor.twitter.TwitterPostDirectDialog;
import com.telvetor.twitter.popup.PopupActionDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import twitterserver.TwitterServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class TwitterDialogTest {
	/**
	 * Shared by every test because startTwitter sets process-wide properties once.
	 */
	private static TwitterServerStandIn server;
	/**
	 * Set by the listener to the values Bundle on completion, or to the failed users' list on
	 * error; send waits until it is no longer null.
	 */
	private Object heard;
	private final TwitterPostDirectDialog dialog = new TwitterPostDirectDialog(new Twitter.DialogListener() {
		public void onComplete(Bundle values) {
			heard = values;
		}

		public void onTwitterError(TwitterError e) {
			heard = e.getValues().getStringArrayList("USERS");
		}
	});

	@BeforeClass
	public static void startServer() throws Exception {
		server = Game.startTwitter();
	}

	@Before
	public void show() throws Exception {
		dialog.show(Game.start().getFragmentManager(), "direct");
		Game.until(() -> dialog.getView() != null);
	}

	private PopupActionDialog loadFriends() throws Exception {
		click(R.id.add_users);
		Game.until(() -> ShadowDialog.getLatestDialog() instanceof PopupActionDialog);
		return (PopupActionDialog) ShadowDialog.getLatestDialog();
	}

	private void click(int id) {
		dialog.getView().findViewById(id).performClick();
	}
	private void send(String text) throws Exception {
		heard = null;
		((TextView) dialog.getView().findViewById(R.id.post_text)).setText(text);
		click(R.id.send);
		// Sending happens on a thread, so the wait ends only once the listener has answered.
		Game.until(() -> heard != null);
	}

	@Test
	public void tapTogglesTheFriendAndItsColours() throws Exception {
		PopupActionDialog menu = loadFriends();
		TextView title = menu.getActionItemView(1).findViewById(R.id.tv_title);
		menu.getActionItemView(1).performClick();
		assertTrue(menu.getActionItem(1).selected);
		// Picking a friend changes the row title's colour, and unpicking restores the other
		// colour.
		assertEquals(Color.rgb(143, 170, 251), title.getCurrentTextColor());
		menu.getActionItemView(1).performClick();
		assertFalse(menu.getActionItem(1).selected);
		assertEquals(Color.rgb(31, 31, 31), title.getCurrentTextColor());
	}

	@Test
	public void sendMessagesEachPickedFriendAndNamesTheFailures() throws Exception {
		PopupActionDialog menu = loadFriends();
		menu.getActionItemView(0).performClick();
		menu.getActionItemView(1).performClick();
		send("to both");
		// bob, who does not follow the user, is the only failure named, while ann still gets the
		// message.
		assertEquals("[bob]", heard.toString());
		assertTrue(server.messages.contains("ann: to both"));
		// Unpicking bob leaves only ann, and a send with no failures completes with an empty
		// Bundle.
		menu.getActionItemView(1).performClick();
		send("to ann");
		assertTrue(((Bundle) heard).isEmpty());
	}

	@Test
	public void sendWithoutPicksTellsTheUser() throws Exception {
		click(R.id.send);
		// Before any load the dialog has no friends at all, which gives a different toast from a
		// load where nobody is picked.
		assertEquals("No friends selected", ShadowToast.getTextOfLatestToast());
		loadFriends();
		click(R.id.send);
		assertEquals("Friends Loaded but no one selected", ShadowToast.getTextOfLatestToast());
	}
}
