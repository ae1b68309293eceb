package com.facebook.android;

/** Stand-in for Facebook's error of a dialog's page (see Facebook); the stand-in raises none. */
public class DialogError extends Exception {
}
