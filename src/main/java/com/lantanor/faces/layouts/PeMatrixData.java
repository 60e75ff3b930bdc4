/*
 * Cell data for a matrix layout; unless alignments are passed in, it fills its cell along both
 * axes.
 */
package com.lantanor.faces.layouts;

import com.lantanor.faces.layouts.base.AlignableData;
import com.lantanor.faces.structs.PeHorizontalAlignment;
import com.lantanor.faces.structs.PeVerticalAlignment;

public class PeMatrixData extends AlignableData {
	public PeMatrixData() {

	}

	public PeMatrixData(PeHorizontalAlignment horzAlign, PeVerticalAlignment vertAlign) {
		super(horzAlign, vertAlign);
	}

	/**
	 * Configure defaults for horizontal and vertical alignment
	 */
	@Override
	protected void configureDefaults() {
		horizontalAlignment = FILL_X;
		verticalAlignment = FILL_Y;
	}
}
