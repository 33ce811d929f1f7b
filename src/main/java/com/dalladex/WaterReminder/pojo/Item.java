package com.dalladex.WaterReminder.pojo;

import android.graphics.Bitmap;

/**
 * A drink in the mug grid: its picture, its title and the colour code it is logged with.
 */
public class Item {

	private Bitmap image;
	private String title;
	private int colorCode;

	public Item(Bitmap image, String title, int colorCode) {
		this.image = image;
		this.title = title;
		this.colorCode = colorCode;
	}

	public Bitmap getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}

	public int getColorCode() {
		return colorCode;
	}
}
