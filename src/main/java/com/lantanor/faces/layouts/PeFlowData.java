/*
 * Flow layout data with no settings: readData ignores its input and getData returns a new empty
 * map on each call.
 */
package com.lantanor.faces.layouts;

import com.lantanor.faces.core.IPeLayoutData;

import java.util.LinkedHashMap;
import java.util.Map;

public class PeFlowData implements IPeLayoutData {
	
	public PeFlowData() {
		
	}

	@Override
	public void readData(Map<String, Object> data) {
		
	}

	@Override
	public Map<String, Object> getData() {
		return new LinkedHashMap<String, Object>();
	}

}
