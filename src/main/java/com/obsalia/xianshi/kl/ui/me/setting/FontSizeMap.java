/*
 * Static lookup tables that map a font-size index of 0, 1 or 2 to a size number for titles,
 * subtitles, body text and captions, filled once when the class loads.
 */
package com.obsalia.xianshi.kl.ui.me.setting;

import android.util.SparseArray;

public class FontSizeMap {

	public static SparseArray<Integer> titleSizes = new SparseArray<>();
	public static SparseArray<Integer> subtitleSizes;
	public static SparseArray<Integer> bodySizes;
	public static SparseArray<Integer> captionSizes;

	static {

		// SparseArray.get returns null for any key other than 0, 1 or 2.
		titleSizes.put(0, 17);
		titleSizes.put(1, 18);
		titleSizes.put(2, 24);

		subtitleSizes = new SparseArray<>();

		subtitleSizes.put(0, 13);
		subtitleSizes.put(1, 15);
		subtitleSizes.put(2, 20);
		bodySizes = new SparseArray<>();

		bodySizes.put(0, 22);
		bodySizes.put(1, 24);
		bodySizes.put(2, 26);

		captionSizes = new SparseArray<>();

		captionSizes.put(0, 16);
		captionSizes.put(1, 18);
		captionSizes.put(2, 23);
	}

}
