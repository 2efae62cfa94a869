/*
 * Loads the product named by the ProdId extra into six edit fields, and on save writes them back
 * and closes. The database handle opened in onCreate serves both the load and the save, and is
 * closed in onDestroy.
 */
package com.teltelin.npro;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.teltelin.bahaquote.R;
import com.teltelin.bahaquote_database.DataBaseHandler;

/**
 * The product screen: shows the product given by the extra ProdId for editing, and saves it.
 */
public class ProductDetailNew extends AppCompatActivity {
	EditText et_name, et_code, et_sell, et_cost, et_stock, et_desc;
	DataBaseHandler dataBaseHandler;
	String proid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail);
		et_name = (EditText) findViewById(R.id.et_name);
		et_code = (EditText) findViewById(R.id.et_code);
		et_sell = (EditText) findViewById(R.id.et_sell);
		et_cost = (EditText) findViewById(R.id.et_cost);
		et_stock = (EditText) findViewById(R.id.et_stock);
		et_desc = (EditText) findViewById(R.id.et_desc);
		proid = getIntent().getStringExtra("ProdId");
		dataBaseHandler = new DataBaseHandler(this).open();

		Cursor cur = dataBaseHandler.getProductValue(proid);
		// An unknown id gives an empty cursor and leaves the fields blank; query() has already
		// moved to the first row.
		if (cur.getCount() != 0) {
			et_name.setText(cur.getString(cur.getColumnIndex("ProductName")));
			et_code.setText(cur.getString(cur.getColumnIndex("ProductCode")));
			et_sell.setText(cur.getString(cur.getColumnIndex("SellingPrice")));
			et_cost.setText(cur.getString(cur.getColumnIndex("CostPrice")));
			et_stock.setText(cur.getString(cur.getColumnIndex("Stock")));
			et_desc.setText(cur.getString(cur.getColumnIndex("Description")));
		}
		// Only the cursor is closed here; the handle stays open for the save.
		cur.close();

		findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The trim makes a name of spaces count as empty; the other fields are saved
				// untrimmed.
				String name = et_name.getText().toString().trim();
				if (name.isEmpty()) {
					et_name.setError(getString(R.string.required));
					return;
				}
				dataBaseHandler.updateProduct(proid, name, et_code.getText().toString(),
						et_sell.getText().toString(), et_cost.getText().toString(),
						et_stock.getText().toString(), et_desc.getText().toString());
				// Finishing only after the update means the list screen, on resume, shows the
				// edited values.
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dataBaseHandler.close();
	}
}
