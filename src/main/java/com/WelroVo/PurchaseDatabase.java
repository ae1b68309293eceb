/*
 * Keeps one row per order in an SQLite table keyed by order id, and derives owned quantities by
 * counting a product's rows whose state is PURCHASED. updatePurchase writes and counts in one call
 * for ResponseHandler, while queryAllPurchasedItems groups the same rows into a list.
 */
package com.WelroVo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.WelroVo.Consts.PurchaseState;

/** Every order that the market reported, with its latest state; an item is owned once for each PURCHASED order. */
public class PurchaseDatabase {
	private static final String HISTORY = "history";
	/**
	 * The state column stores ordinals, so PURCHASED is matched as its ordinal written as text,
	 * "0".
	 */
	private static final String PURCHASED = String.valueOf(PurchaseState.PURCHASED.ordinal());

	private final SQLiteOpenHelper mHelper;

	public PurchaseDatabase(Context context) {
		mHelper = new SQLiteOpenHelper(context, "purchase.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + HISTORY + " (_id TEXT PRIMARY KEY, productId TEXT, state INTEGER, purchaseTime INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	// Records the order's state and returns how many of the product are owned now.
	int updatePurchase(String orderId, String productId, PurchaseState state, long purchaseTime) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("_id", orderId);
		values.put("productId", productId);
		values.put("state", state.ordinal());
		values.put("purchaseTime", purchaseTime);
		// replace overwrites an earlier row for the same order id, so a later refund lowers the
		// count: two sword orders PURCHASED give 2, and if one is then reported REFUNDED the
		// result is 1.
		db.replace(HISTORY, null, values);
		return (int) DatabaseUtils.queryNumEntries(db, HISTORY, "productId = ? AND state = ?",
				new String[] { productId, PURCHASED });
	}

	// One row an owned product: its id as _id and its count as quantity.
	public Cursor queryAllPurchasedItems() {
		// productId is renamed _id because CursorAdapter needs a column of that name; the caller
		// owns and closes the returned cursor.
		return mHelper.getReadableDatabase().rawQuery(
				"SELECT productId AS _id, COUNT(*) AS quantity FROM " + HISTORY + " WHERE state = ? GROUP BY productId",
				new String[] { PURCHASED });
	}

	public void close() {
		mHelper.close();
	}
}
