package com.lantanor.faces.layouts;

import com.lantanor.faces.core.IPeLayoutData;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Layout data with no settings: readData ignores its input and getData always returns an empty
 * map.
 */
public class PeMarkupData implements IPeLayoutData {

	static final long serialVersionUID = 1L;

	/**
	 * read data
	 *
	 * @param data Map hash
	 */
	@Override
	public void readData(Map<String, Object> data) {
		// empty
	}

	/**
	 * Get map based configuration for user interface.
	 *
	 * @return hash map of configuration.
	 */
	@Override
	public Map<String, Object> getData() {
		// LinkedHashMap keeps insertion order for any keys added by callers.
		return new LinkedHashMap<String, Object>();
	}
}
