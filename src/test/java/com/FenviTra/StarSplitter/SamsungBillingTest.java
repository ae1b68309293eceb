/*
 * Checks the com.BelriMex billing plug-in against Plasma's paid switch. Answers land in
 * UnityPlayer.messages before each call returns, so the tests read got directly without waiting.
 */
package com.FenviTra.StarSplitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.BelriMex.InAppBilling;
import com.samsungapps.plasma.Plasma;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SamsungBillingTest {
	/**
	 * got is the game's message list itself, so clearing it clears the game's messages.
	 */
	private final List<String> got = UnityPlayer.messages;

	@After
	public void unpaid() {
		// The paid switch is static, and resetting it keeps a paid test from leaking into the next
		// one.
		Plasma.setPaid(false);
	}

	@Test
	public void initializeListsThePurchasedItems() {
		Activity game = Game.start();
		Plasma.setPaid(true);
		new InAppBilling().Initialize(game);
		new InAppBilling().BuyByID("sword");
		got.clear();
		new InAppBilling().Initialize(game);
		assertEquals(1, got.size());
		// Other items may come before sword, so the pattern only requires "sword;" to appear in
		// the list.
		assertTrue(got.get(0).matches("Camm.CallbackPurchasedList: (.*;)?sword;.*"));
	}

	@Test
	public void buyByIdReportsTheStoreAnswerThenTheList() {
		InAppBilling billing = new InAppBilling();
		billing.Initialize(Game.start());
		got.clear();
		billing.BuyByID("shield");
		assertEquals("Camm.CallbackHandler: state:CANCELED,itemId:,purchaseTime:", got.get(0));
		assertFalse(got.get(1).contains("shield"));
		got.clear();
		Plasma.setPaid(true);
		billing.BuyByID("shield");
		assertTrue(got.get(0).matches("Camm.CallbackHandler: state:PURCHASED,itemId:shield,purchaseTime:.* GMT"));
		assertTrue(got.get(1).matches("Camm.CallbackPurchasedList: (.*;)?shield;"));
	}
}
