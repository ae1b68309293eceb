/*
 * Wraps a single lazily created twitter4j client shared across the app. It reports whether
 * credentials are configured, pages through the user's friends and sends direct messages. The
 * friend and message calls go over the network and throw TwitterException, so callers run them off
 * the UI thread.
 */
package com.telvetor.twitter;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import twitter4j.PagableResponseList;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;

/** The user's Twitter account, through twitter4j as its own settings configure it. */
public class Twitter {
	private static Twitter sInstance;
	private final twitter4j.Twitter twitter = new TwitterFactory().getInstance();

	public interface DialogListener {
		void onComplete(Bundle values);

		void onTwitterError(TwitterError e);
	}

	public static synchronized Twitter getTwitterInstance() {
		if (sInstance == null) {
			sInstance = new Twitter();
		}
		return sInstance;
	}

	public boolean isAuthorized() {
		return twitter.getAuthorization().isEnabled();
	}

	public List<User> getFriends() throws TwitterException {
		List<User> friends = new ArrayList<User>();
		PagableResponseList<User> page;
		// -1 asks for the first page, and each page's next cursor fetches the following one until
		// hasNext is false, so three pages of 20 give one list of 60.
		long cursor = -1;
		do {
			page = twitter.getFriendsList(twitter.getId(), cursor);
			friends.addAll(page);
			cursor = page.getNextCursor();
		} while (page.hasNext());
		return friends;
	}

	public void sendDirectMessage(String user, String text) throws TwitterException {
		twitter.sendDirectMessage(user, text);
	}
}
