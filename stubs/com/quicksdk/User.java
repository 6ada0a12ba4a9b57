/*
 * Stand-in for the QuickSDK channel SDK (sign-in and billing), which no registry serves.
 * Only what this app calls is here; see README.md.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

/** Sign-in: every login signs in a new local guest, and logout always succeeds. */
public class User {
	private static final User instance = new User();
	private int guests;

	public static User getInstance() {
		return instance;
	}

	private UserInfo newGuest() {
		guests++;
		return new UserInfo("guest" + guests, UUID.randomUUID().toString(), "Guest " + guests);
	}

	public void login(Activity activity) {
		final UserInfo guest = newGuest();
		QuickSDK.later(new Runnable() {
			@Override
			public void run() {
				QuickSDK.getInstance().loginNotifier.onSuccess(guest);
			}
		});
	}

	public void logout(Activity activity) {
		QuickSDK.later(new Runnable() {
			@Override
			public void run() {
				QuickSDK.getInstance().logoutNotifier.onSuccess();
			}
		});
	}

	public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
		Log.d(QuickSDK.TAG, "role " + roleInfo.getGameRoleID() + (isCreateRole ? " created" : " entered"));
	}

	/** For tests only: switches to a new guest, as the SDK's own menu would. */
	public void simulateSwitchAccount() {
		final UserInfo guest = newGuest();
		QuickSDK.later(new Runnable() {
			@Override
			public void run() {
				QuickSDK.getInstance().switchAccountNotifier.onSuccess(guest);
			}
		});
	}
}
