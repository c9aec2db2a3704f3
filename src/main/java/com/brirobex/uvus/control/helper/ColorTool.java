package com.brirobex.uvus.control.helper;

import android.graphics.Color;

/**
 * Compares colours channel by channel, as TipsActivity does with its hotspot image.
 */
public class ColorTool {

	/**
	 * True when red, green and blue each differ by at most the tolerance.
	 */
	public boolean closeMatch(int color1, int color2, int tolerance) {
		// Alpha is not compared. With tolerance 10, red 100 matches 110 but not 111.
		return Math.abs(Color.red(color1) - Color.red(color2)) <= tolerance
				&& Math.abs(Color.green(color1) - Color.green(color2)) <= tolerance
				&& Math.abs(Color.blue(color1) - Color.blue(color2)) <= tolerance;
	}
}
