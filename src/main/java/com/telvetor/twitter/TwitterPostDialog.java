/*
 * Provides the shared part of a Twitter post dialog. It inflates the layout, wires the add-users
 * button to loadFriends and the send button to sendTweet, and leaves posting, picking and checking
 * to subclasses. Network work runs on new threads and comes back to the UI through an activity
 * captured beforehand. friendsList and addUserMenu are replaced together on the UI thread after
 * each load.
 */
package com.telvetor.twitter;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.FenviTra.StarSplitter.R;
import com.telvetor.twitter.popup.PopupActionDialog;

import java.util.ArrayList;

import twitter4j.TwitterException;
import twitter4j.User;

/** A dialog to write a post and pick friends from a menu; the subclass says what is done with them. */
@SuppressWarnings("deprecation")
public abstract class TwitterPostDialog extends DialogFragment {
	protected Twitter.DialogListener mListener;
	protected PopupActionDialog addUserMenu;
	protected ArrayList<FriendActionItem> friendsList = new ArrayList<FriendActionItem>();
	private EditText postText;

	public TwitterPostDialog(Twitter.DialogListener listener) {
		mListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.twitter_post_dialog, container, false);
		postText = view.findViewById(R.id.post_text);
		view.findViewById(R.id.add_users).setOnClickListener(v -> loadFriends());
		view.findViewById(R.id.send).setOnClickListener(v -> sendTweet(v));
		return view;
	}

	// False, and the user is told, when the settings give Twitter no credentials.
	protected boolean checkTwitter() {
		if (Twitter.getTwitterInstance().isAuthorized()) {
			return true;
		}
		Toast.makeText(getActivity(), "Twitter is not authorized", Toast.LENGTH_LONG).show();
		return false;
	}

	protected EditText getPostText() {
		return postText;
	}

	protected void sendTweet(View v) {
		Activity activity = getActivity();
		// getActivity is read on the UI thread before the thread starts, and postTweet runs off
		// the UI thread, so it must use the activity it is given for any UI work.
		new Thread(() -> postTweet(v, activity)).start();
	}

	// Loads the user's friends off the UI thread into friendsList, then shows them in addUserMenu.
	protected void loadFriends() {
		if (!checkTwitter()) {
			return;
		}
		Activity activity = getActivity();
		new Thread(() -> {
			try {
				// Filling a local list and swapping it in on the UI thread keeps the menu from
				// ever seeing a half-built list; a reload also drops earlier picks.
				ArrayList<FriendActionItem> friends = new ArrayList<FriendActionItem>();
				for (User user : Twitter.getTwitterInstance().getFriends()) {
					friends.add(new FriendActionItem(user.getScreenName(), user.getName()));
				}
				activity.runOnUiThread(() -> {
					friendsList = friends;
					addUserMenu = new PopupActionDialog(activity, friendsList, this::selectFriend);
					addUserMenu.show();
					// checkFriends is called only once the new menu exists and is showing.
					checkFriends();
				});
			} catch (TwitterException e) {
				activity.runOnUiThread(() -> Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show());
			}
		}).start();
	}

	protected abstract void postTweet(View view, Activity activity);

	protected abstract void selectFriend(PopupActionDialog source, int pos);

	protected abstract void checkFriends();
}
