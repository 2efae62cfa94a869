package com.teltelin.npro;

import android.app.AlertDialog;
import android.content.Context;

import com.teltelin.bahaquote.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The plan's expiry check: the plan runs to the date saved as yyyy-MM-dd in the expiredDate setting.
 */
public class CheckInternetConnection {
	private Context context;

	public CheckInternetConnection(Context context) {
		this.context = context;
	}

	/**
	 * Returns true when the plan has run out: the date is before today, missing or unreadable.
	 */
	public boolean valdate(String expiredDate) {
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			dateFormat.setLenient(false);
			Date expiry = dateFormat.parse(expiredDate);
			Calendar today = Calendar.getInstance();
			today.set(Calendar.HOUR_OF_DAY, 0);
			today.set(Calendar.MINUTE, 0);
			today.set(Calendar.SECOND, 0);
			today.set(Calendar.MILLISECOND, 0);
			return expiry.before(today.getTime());
		} catch (Exception e) {
			return true;
		}
	}

	public void StorerLimit() {
		new AlertDialog.Builder(context)
				.setMessage(R.string.planexpired)
				.setPositiveButton(R.string.OK, null)
				.show();
	}
}
