/*
 * Stores products and services in a SQLite file and serves them as cursors and single-row updates.
 * open() has to run first, since every query and update uses the writable handle it saves. Lookups
 * bind their arguments as ? parameters, and the caller closes each cursor it gets.
 */
package com.teltelin.bahaquote_database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database. Products and services share one table (Type "P" or "S"); a deleted row
 * stays with IsDeleted 1 and its sync flag. Each cursor comes back on its first row.
 */
public class DataBaseHandler extends SQLiteOpenHelper {
	private SQLiteDatabase db;

	public DataBaseHandler(Context context) {
		super(context, "bahaquote.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every product value, prices and stock included, is TEXT, so values round-trip as typed
		// strings; a new row defaults to Type P, IsDeleted 0 and an empty CostPrice.
		db.execSQL("CREATE TABLE Product (ProdId TEXT PRIMARY KEY, ProductName TEXT, ProductCode TEXT,"
				+ " SellingPrice TEXT, CostPrice TEXT DEFAULT '', ProductStatus TEXT, Description TEXT,"
				+ " Stock TEXT, Inventory TEXT, AllowTax TEXT, Type TEXT DEFAULT 'P',"
				+ " IsDeleted INTEGER DEFAULT 0, SyncFlag TEXT)");
		// No key here, so one product can have several image rows.
		db.execSQL("CREATE TABLE ProductImages (ProdId TEXT, Images TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public DataBaseHandler open() {
		db = getWritableDatabase();
		return this;
	}

	private Cursor query(String sql, String... args) {
		Cursor c = db.rawQuery(sql, args);
		// On an empty result moveToFirst returns false and the cursor sits before the first row,
		// so callers test getCount before reading.
		c.moveToFirst();
		return c;
	}

	public Cursor getAllProductServiceList(String type) {
		return query("SELECT * FROM Product WHERE Type = ? AND IsDeleted = 0", type);
	}

	public Cursor searchProductsNew(String word, String type) {
		// The % on both sides matches the word anywhere in name or code; SQLite LIKE ignores ASCII
		// case, so torque finds Torque nut.
		String like = "%" + word + "%";
		return query("SELECT * FROM Product WHERE Type = ? AND IsDeleted = 0"
				+ " AND (ProductName LIKE ? OR ProductCode LIKE ?)", type, like, like);
	}

	public Cursor getProductValue(String id) {
		// No IsDeleted filter here, so a soft-deleted product still loads by id.
		return query("SELECT * FROM Product WHERE ProdId = ?", id);
	}

	public Cursor getProductImgValue(String id) {
		return query("SELECT * FROM ProductImages WHERE ProdId = ?", id);
	}

	public boolean deleteProduct(String id, String flag) {
		ContentValues values = new ContentValues();
		values.put("IsDeleted", 1);
		values.put("SyncFlag", flag);
		// The row stays; returns true only when some row had this id.
		return db.update("Product", values, "ProdId = ?", new String[] { id }) > 0;
	}

	public boolean updateProduct(String id, String name, String code, String sellingPrice,
			String costPrice, String stock, String description) {
		ContentValues values = new ContentValues();
		values.put("ProductName", name);
		values.put("ProductCode", code);
		values.put("SellingPrice", sellingPrice);
		values.put("CostPrice", costPrice);
		values.put("Stock", stock);
		values.put("Description", description);
		return db.update("Product", values, "ProdId = ?", new String[] { id }) > 0;
	}
}
