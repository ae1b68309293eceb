package com.facebook.android;

/** Stand-in for Facebook's error of a login or a dialog (see Facebook). */
public class FacebookError extends RuntimeException {
	/**
	 * Only the message constructor exists, whereas the SDK's class also takes an error type and
	 * code.
	 */
	public FacebookError(String message) {
		super(message);
	}
}
