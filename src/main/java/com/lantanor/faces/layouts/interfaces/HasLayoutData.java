/*
 * Gives access to a vertical and a horizontal layout data object.
 */
package com.lantanor.faces.layouts.interfaces;

import com.lantanor.faces.layouts.PeHorizontalData;
import com.lantanor.faces.layouts.PeVerticalData;

public interface HasLayoutData
{
	public PeVerticalData getVerticalData();

	public PeHorizontalData getHorizontalData();
}
