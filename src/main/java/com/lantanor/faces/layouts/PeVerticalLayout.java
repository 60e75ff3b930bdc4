/*
 * A box layout that stacks widgets vertically, each paired with a PeVerticalData. Its
 * Configuration marks the map with the vertical layout type. The constructors fall back to a
 * default configuration, and the add methods always pass a non-null data object to BoxLayout.
 */
package com.lantanor.faces.layouts;

import com.lantanor.faces.PeComposite;
import com.lantanor.faces.PeWidget;
import com.lantanor.faces.layouts.base.BoxLayout;
import com.lantanor.faces.layouts.interfaces.HasLayoutData;

import java.util.Map;

public class PeVerticalLayout extends BoxLayout<PeVerticalData, PeVerticalLayout.Configuration> {
	public static class Configuration extends BoxLayout.Configuration {

		/**
		 * Get map based configuration for user interface.
		 *
		 * @return hash map of configuration.
		 */
		@Override
		public Map<String, Object> getData() {
			Map<String, Object> data = super.getData();
			data.put("type", LayoutTypes.vertical.toString());
			return data;
		}
	}

	public PeVerticalLayout(PeComposite owner) {
		this(owner, new Configuration());
	}

	public PeVerticalLayout(PeComposite owner, Configuration configuration) {
		// A null configuration is swapped for a default one before BoxLayout sees it.
		super(owner, configuration == null ? new Configuration() : configuration);
	}

	/**
	 * A widget implementing HasLayoutData provides its own vertical data, and any other widget
	 * gets a new default PeVerticalData.
	 */
	public final void add(PeWidget<?> widget) {
		if (widget instanceof HasLayoutData) {
			super.add(widget, ((HasLayoutData) widget).getVerticalData());
		} else {
			super.add(widget, new PeVerticalData());
		}
	}

	@Override
	public final void add(PeWidget<?> widget, PeVerticalData layoutData) {
		super.add(widget, layoutData);
	}

	/**
	 * The widget is inserted at the index with a new default PeVerticalData, without consulting
	 * the widget.
	 */
	public final void addAt(int index, PeWidget<?> widget) {
		super.addAt(index, widget, new PeVerticalData());
	}

	@Override
	public final void addAt(int index, PeWidget<?> widget, PeVerticalData layoutData) {
		super.addAt(index, widget, layoutData);
	}
}
