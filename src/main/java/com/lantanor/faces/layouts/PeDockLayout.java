/*
 * Dock layout built on CellLayout that never adds a widget without PeDockData, because a null edge
 * or null data becomes NORTH. Its configuration only tags the data with type "dock".
 */
package com.lantanor.faces.layouts;

import com.lantanor.faces.PeComposite;
import com.lantanor.faces.PeWidget;
import com.lantanor.faces.layouts.base.CellLayout;

import java.util.Map;

public class PeDockLayout extends CellLayout<PeDockData, PeDockLayout.Configuration> {

	public static class Configuration extends CellLayout.Configuration {
		@Override
		public Map<String, Object> getData() {
			Map<String, Object> data =  super.getData();
			data.put("type",LayoutTypes.dock.toString());
			return data;
		}
	}

	public PeDockLayout(PeComposite owner, Configuration configuration) {
		// A null configuration is replaced with a new default one.
		super(owner, configuration != null ? configuration : new Configuration());
	}

	public PeDockLayout(PeComposite owner) {
		super(owner, new Configuration());
	}

	/**
	 * Wraps the edge in a new PeDockData, so each widget added this way gets its own data object.
	 */
	public final void add(PeWidget<?> widget, PeDockData.Edge direction) {
		if (direction == null) direction = PeDockData.NORTH;
		super.add(widget, new PeDockData(direction));
	}

	@Override
	public void add(PeWidget<?> widget, PeDockData layoutData) {
		if(layoutData == null)
			layoutData = new PeDockData(PeDockData.NORTH);
		super.add(widget, layoutData);
	}
	
	/**
	 * Index-based adding is protected here, unlike add.
	 */
	protected final void addAt(int index, PeWidget<?> widget, PeDockData.Edge direction) {
		if (direction == null) direction = PeDockData.NORTH;
		super.addAt(index, widget, new PeDockData(direction));
	}
	
	@Override
	protected final void addAt(int index, PeWidget<?> widget, PeDockData layoutData) {
		if(layoutData == null)
			layoutData = new PeDockData(PeDockData.NORTH);
		super.addAt(index, widget, layoutData);
	}

}
