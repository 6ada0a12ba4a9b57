/*
 * Stand-in for the QuickSDK channel SDK (sign-in and billing), which no registry serves.
 * Only what this app calls is here; see README.md.
 */
package com.quicksdk;

/** Facts about the channel the app runs on. */
public class Extend {
	/** This stand-in's own channel number. */
	private static final int CHANNEL_TYPE = 0;
	private static final Extend instance = new Extend();

	public static Extend getInstance() {
		return instance;
	}

	public int getChannelType() {
		return CHANNEL_TYPE;
	}
}
