/*
 * Holds one friend for the friend menu; selected is the one field that changes as the user picks
 * or unpicks.
 */
package com.telvetor.twitter;

/**
 * A friend in the dialog's friend menu: the screen name, the name shown and whether it is picked.
 */
public class FriendActionItem {
	public final String user;
	public final String name;
	public boolean selected;

	public FriendActionItem(String user, String name) {
		this.user = user;
		this.name = name;
	}
}
