// Stand-in for HoloGraphLibrary's PieSlice (com.echo.holographlibrary), a library no registry
// serves: one slice of a PieGraph, its colour and its value.
package com.echo.holographlibrary;

public class PieSlice {

	private int color = 0xFF33B5E5;
	private float value;

	int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}
}
