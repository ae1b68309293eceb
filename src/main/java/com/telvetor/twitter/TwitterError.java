/*
 * Carries a message and a Bundle of details to a DialogListener; getValues returns the Bundle
 * exactly as it was passed in.
 */
package com.telvetor.twitter;

import android.os.Bundle;

/**
 * An error that a Twitter dialog reports to its listener, with the values that tell its details.
 */
public class TwitterError extends Exception {
	private final Bundle values;

	public TwitterError(String message, Bundle values) {
		super(message);
		this.values = values;
	}

	public Bundle getValues() {
		return values;
	}
}
