/*
 * A layout that places widgets at explicit x and y coordinates. Each add or addAt builds a new
 * PeXYData holding the coordinates, and widgets added without coordinates land at 0,0. Once
 * widgets are placed, the setXY, setX and setY methods move them by pushing a named command that
 * carries the widget's id and the new values.
 */
package com.lantanor.faces.layouts;

import com.lantanor.faces.PeComposite;
import com.lantanor.faces.PeLayout;
import com.lantanor.faces.PeWidget;

import java.util.HashMap;
import java.util.Map;

public class PeXYLayout extends PeLayout<PeXYData, PeXYLayout.Configuration> {
	public static class Configuration extends PeLayout.Configuration {

		/**
		 * Get map based configuration for user interface.
		 *
		 * @return hash map of configuration.
		 */
		@Override
		public Map<String, Object> getData() {
			Map<String, Object> data = super.getData();
			// The type is written as the literal "xy" instead of through LayoutTypes.
			data.put("type", "xy");
			return data;
		}
	}

	public PeXYLayout(PeComposite owner) {
		super(owner, new Configuration());
	}

	public PeXYLayout(PeComposite owner, Configuration config) {
		super(owner, config == null ? new Configuration() : config);
	}

	public final void add(PeWidget<?> widget) {
		add(widget, 0, 0);
	}

	/**
	 * The widget comes before the index here, the reverse of the addAt argument order in the other
	 * layouts.
	 */
	public final void addAt(PeWidget<?> widget, int index) {
		addAt(widget, index, 0, 0);
	}

	public final void add(PeWidget<?> widget, int x, int y) {
		PeXYData layoutData = new PeXYData();
		layoutData.x = x;
		layoutData.y = y;
		super.add(widget, layoutData);
	}

	/**
	 * The coordinates are wrapped in new PeXYData and handed to the parent with the index first.
	 */
	public final void addAt(PeWidget<?> widget, int index, int x, int y) {
		PeXYData layoutData = new PeXYData();
		layoutData.x = x;
		layoutData.y = y;
		super.addAt(index,widget, layoutData);
	}

	/**
	 * The widget must not be null, since its id is read to identify it in the pushed "setXY"
	 * arguments.
	 */
	public void setXY(PeWidget<?> widget, int x, int y) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("wid", widget.getId());
		args.put("x", x);
		args.put("y", y);
		super.push("setXY", args);
	}

	/**
	 * Only "x" is sent, so the widget's y position is not part of this command.
	 */
	public void setX(PeWidget<?> widget, int x) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("wid", widget.getId());
		args.put("x", x);
		super.push("setX", args);
	}

	public void setY(PeWidget<?> widget, int y) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("wid", widget.getId());
		args.put("y", y);
		super.push("setY", args);
	}
}
