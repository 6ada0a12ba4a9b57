/*
 * Stand-in for the QuickSDK channel SDK (sign-in and billing), which no registry serves.
 * Only what this app calls is here; see README.md.
 */
package com.quicksdk.entity;

/** A signed-in user as the SDK reports it. */
public class UserInfo {
	private final String uid;
	private final String token;
	private final String userName;

	public UserInfo(String uid, String token, String userName) {
		this.uid = uid;
		this.token = token;
		this.userName = userName;
	}

	public String getUID() { return uid; }
	public String getToken() { return token; }
	public String getUserName() { return userName; }
}
