package com.teltelin.bahaquote;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.math.RoundingMode;

public class FormatList {

	/**
	 * Formats value with format as the decimal separator, thoushand as the grouping separator and
	 * place decimals. An empty or non-numeric value formats as zero.
	 */
	public static String numberformat(String value, String format, String thoushand, String place) {
		double number;
		try {
			number = Double.parseDouble(value.trim());
		} catch (Exception e) {
			number = 0;
		}
		int decimals = Integer.parseInt(place);
		StringBuilder pattern = new StringBuilder("#,##0");
		for (int i = 0; i < decimals; i++) {
			pattern.append(i == 0 ? ".0" : "0");
		}
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator(format.charAt(0));
		symbols.setGroupingSeparator(thoushand.charAt(0));
		DecimalFormat decimalFormat = new DecimalFormat(pattern.toString(), symbols);
		decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
		return decimalFormat.format(number);
	}
}
