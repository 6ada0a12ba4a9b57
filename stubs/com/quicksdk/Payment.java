/*
 * Stand-in for the QuickSDK channel SDK (sign-in and billing), which no registry serves.
 * Only what this app calls is here; see README.md.
 */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import java.util.UUID;

/** Billing: every order is answered unpaid, unless a test's own call says the next one is paid. */
public class Payment {
	private static final Payment instance = new Payment();
	private boolean nextPaid;

	public static Payment getInstance() {
		return instance;
	}

	public void pay(Activity activity, final OrderInfo orderInfo, GameRoleInfo roleInfo) {
		final boolean paid = nextPaid;
		nextPaid = false;
		QuickSDK.later(new Runnable() {
			@Override
			public void run() {
				if (paid) {
					QuickSDK.getInstance().payNotifier.onSuccess(UUID.randomUUID().toString(),
							orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
				} else {
					QuickSDK.getInstance().payNotifier.onFailed(orderInfo.getCpOrderID(), "not paid", "");
				}
			}
		});
	}

	/** For tests only: the next order is answered paid. */
	public void answerNextPayPaid() {
		nextPaid = true;
	}
}
