/*
 * Exercises the market billing plug-in end to end against the bound market service: support check,
 * purchases, restore, stop and TestActivity's buttons. Answers come back as game messages read in
 * arrival order through Game.message. Each test therefore takes messages in the order they were
 * sent, including lists it does not check.
 */
package com.FenviTra.StarSplitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.WelroVo.InAppBilling;
import com.WelroVo.InAppBillingInternal;
import com.WelroVo.TestActivity;
import com.android.vending.billing.MarketBillingServiceStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MarketBillingTest {
	private final Activity game = Game.start();
	/**
	 * Field initialisers run for every test, so each test gets a new game and a new market
	 * binding.
	 */
	private final MarketBillingServiceStandIn market = Game.bindMarket();

	// The plug-in is a singleton; each test plays a new game.
	@Before
	public void restartPlugIn() throws Exception {
		// The plug-in keeps these values in static fields; without the reset, a test would inherit
		// the previous test's instance and support flag.
		for (String name : new String[] { "sInstance", "billingSupported" }) {
			Field field = InAppBillingInternal.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, name.equals("sInstance") ? null : false);
		}
	}

	private static String state() throws Exception {
		// 28 is the length of "Camm.CallbackHandler: state:". Removing the time makes
		// "state:PURCHASED,itemId:sword,purchaseTime:123" compare as "PURCHASED,itemId:sword,".
		return Game.message("Camm.CallbackHandler: state:").substring(28).replaceAll("purchaseTime:\\d*", "");
	}

	private static String owned() throws Exception {
		// The prefix "Camm.CallbackPurchasedList: " is also 28 characters long, leaving for
		// example "sword;".
		return Game.message("Camm.CallbackPurchasedList: ").substring(28);
	}

	@Test
	public void initializeConnectsAndAsksWhetherBillingIsSupported() throws Exception {
		InAppBilling.Initialize(game);
		// Support reads false until the market's answer is delivered, and waiting for the owned
		// list runs the loopers that deliver it.
		assertFalse(InAppBilling.IsBillingSupported());
		assertEquals("", owned());
		assertTrue(InAppBilling.IsBillingSupported());
		assertEquals("Billing not supported\nBilling supported\n", InAppBilling.MessageView());
	}

	@Test
	public void purchasesReachTheGameAndTheDatabase() throws Exception {
		InAppBilling.Initialize(game);
		assertTrue(InAppBilling.BuyByID("shield"));
		assertEquals("CANCELED,itemId:shield,", state());
		InAppBilling.BuyByID("");
		assertEquals("RESULT_DEVELOPER_ERROR,itemId:,", state());
		market.setPaid(true);
		InAppBilling.BuyByID("sword");
		assertEquals("PURCHASED,itemId:sword,", state());
		// This empty list is the one Initialize sent before the purchase; only the list taken next
		// reflects the purchase.
		assertEquals("", owned());
		InAppBilling.CheckOwnedIntems();
		assertEquals("sword;", owned());
	}

	@Test
	public void restoreBringsThePaidOrdersBack() throws Exception {
		InAppBilling.Initialize(game);
		owned();
		market.setPaid(true);
		InAppBilling.BuyByID("sword");
		state();
		InAppBilling.Stop();
		// Deleting the database and resetting the plug-in leaves the market's record as the only
		// source to restore from.
		game.deleteDatabase("purchase.db");
		restartPlugIn();
		InAppBilling.Initialize(game);
		assertTrue(InAppBilling.RestoreTransactions());
		assertEquals("PURCHASED,itemId:sword,", state());
		InAppBilling.CheckOwnedIntems();
		// The first list belongs to the second Initialize and is taken before the one that checks
		// the restore.
		owned();
		assertEquals("sword;", owned());
	}

	@Test
	public void stopUnbindsAndEndsTheObserverThread() throws Exception {
		InAppBilling.Initialize(game);
		owned();
		int loopers = ShadowLooper.getAllLoopers().size();
		InAppBilling.Stop();
		assertEquals(1, Shadows.shadowOf(game.getApplication()).getUnboundServiceConnections().size());
		// Stop ends one looper thread, so the wait passes when the looper count drops by one.
		Game.until(() -> ShadowLooper.getAllLoopers().size() == loopers - 1);
	}

	@Test
	public void testScreenButtonsDoTheirCalls() throws Exception {
		TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
		owned();
		screen.findViewById(R.id.is_supported).performClick();
		screen.findViewById(R.id.dummy_purchase).performClick();
		assertEquals("CANCELED,itemId:android.test.purchased,", state());
		market.setPaid(true);
		screen.findViewById(R.id.dummy_refund).performClick();
		screen.findViewById(R.id.restore_transactions).performClick();
		assertEquals("REFUNDED,itemId:android.test.refunded,", state());
		// Both the refund and the restore report the refunded item, so the state arrives twice.
		assertEquals("REFUNDED,itemId:android.test.refunded,", state());
		screen.findViewById(R.id.recheck).performClick();
		// Refunded orders are not owned, so the list is empty.
		assertEquals("", owned());
		assertTrue(((TextView) screen.findViewById(R.id.logger)).getText().toString().endsWith("Billing supported: true\n"
				+ "Dummy bought sent successfull\nDummy bought sent successfull\nTransactions restored successfull\n"
				+ "Trying to restore transaction: true\n"));
	}
}
