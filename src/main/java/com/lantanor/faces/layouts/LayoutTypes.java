/*
 * Names the layout kinds; each configuration writes a constant's name as its "type" value.
 */
package com.lantanor.faces.layouts;

public enum LayoutTypes {
	dock,
	anchor,
	flow,
	grid,
	horizontal,
	matrix,
	markup,
	vertical,
	table
}
