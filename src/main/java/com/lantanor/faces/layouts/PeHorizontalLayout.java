/*
 * A box layout that places widgets horizontally, each paired with a PeHorizontalData. Its
 * Configuration marks the map it builds with the horizontal layout type and can serialize that map
 * to JSON. Every add and addAt passes a non-null layout data object on to BoxLayout, taken from
 * the widget itself or created fresh with defaults.
 */
package com.lantanor.faces.layouts;

import com.lantanor.faces.PeComposite;
import com.lantanor.faces.PeWidget;
import com.lantanor.faces.layouts.base.BoxLayout;
import com.lantanor.faces.layouts.interfaces.HasLayoutData;
import com.lantanor.util.JSONUtils;

import java.util.Map;

public class PeHorizontalLayout extends BoxLayout<PeHorizontalData, PeHorizontalLayout.Configuration> {
	public static class Configuration extends BoxLayout.Configuration {

		/**
		 * Get map based configuration for user interface.
		 *
		 * @return hash map of configuration.
		 */
		@Override
		public Map<String, Object> getData() {
			Map<String, Object> data = super.getData();
			data.put("type", LayoutTypes.horizontal.toString());

			return data;
		}

		/**
		 * Render configuration to JSON - JavaScript Object notation.
		 *
		 * @return JSON string.
		 */
		public String toJSON() {
			// Serializes the same map getData returns, so the JSON always carries the "type" entry
			// as well as the parent's settings.
			return JSONUtils.serialize(getData());
		}
	}

	public PeHorizontalLayout(PeComposite owner) {
		this(owner, new Configuration());
	}

	public PeHorizontalLayout(PeComposite owner, Configuration configuration) {
		// A null configuration is replaced by a fresh default one, so BoxLayout never receives
		// null.
		super(owner, configuration == null ? new Configuration() : configuration);
	}

	/**
	 * A widget implementing HasLayoutData supplies its own horizontal data, and any other widget
	 * gets a new default PeHorizontalData.
	 */
	public final void add(PeWidget<?> widget) {
		if (widget instanceof HasLayoutData) {
			super.add(widget, ((HasLayoutData) widget).getHorizontalData());
		} else {
			super.add(widget, new PeHorizontalData());
		}
	}

	@Override
	public final void add(PeWidget<?> widget, PeHorizontalData layoutData) {
		super.add(widget, layoutData);
	}

	/**
	 * No index-based lookup of the widget's own data happens here, so the widget is always
	 * inserted with a new default PeHorizontalData.
	 */
	public final void addAt(int index, PeWidget<?> widget) {
		super.addAt(index, widget, new PeHorizontalData());
	}

	@Override
	public final void addAt(int index, PeWidget<?> widget, PeHorizontalData layoutData) {
		super.addAt(index, widget, layoutData);
	}

}
