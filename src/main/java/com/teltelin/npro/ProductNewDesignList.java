package com.teltelin.npro;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.teltelin.bahaquote.R;

/**
 * The launcher activity: hosts the product list and shows its item count in showtotal.
 * The intent extras fromquote and fromstate are handed on to the fragment.
 */
public class ProductNewDesignList extends AppCompatActivity {
	public TextView showtotal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_new_design_list);
		showtotal = (TextView) findViewById(R.id.showtotal);
		if (savedInstanceState == null) {
			String fromquote = getIntent().getStringExtra("fromquote");
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, ProductActivityFragment.createInstance(0,
							fromquote == null ? "0" : fromquote, getIntent().getStringExtra("fromstate")))
					.commit();
		}
	}
}
