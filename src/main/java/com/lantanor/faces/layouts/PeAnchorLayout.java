/*
 * Anchor layout whose per-widget data is PeAnchorData, with a configuration that adds the
 * keepPreferedSize flag and tags its data with type "anchor". The single-argument add and the
 * two-argument addAt attach a widget with null layout data, and the overrides only delegate to the
 * inherited methods.
 */
package com.lantanor.faces.layouts;

import com.lantanor.faces.PeComposite;
import com.lantanor.faces.PeLayout;
import com.lantanor.faces.PeWidget;

import java.util.Map;

public class PeAnchorLayout extends PeLayout<PeAnchorData, PeAnchorLayout.Configuration> {

	public static class Configuration extends PeLayout.Configuration {

		public Configuration() {
		}

		private Boolean keepPreferedSize;

		public void setKeepPreferedSize(Boolean value) {
			keepPreferedSize = value;
		}

		public Boolean getKeepPreferedSize() {
			return keepPreferedSize;
		}

		@Override
		public void readData(Map<String, Object> data) {
			super.readData(data);
			Object v = data.get("keepPreferedSize");
			if (v != null) {
				// Any non-null value is compared by its text, so Boolean.TRUE or "TRUE" give true,
				// and every other value, such as "yes" or 1, gives false.
				keepPreferedSize = "true".equalsIgnoreCase(v.toString());
			}
		}

		@Override
		public Map<String, Object> getData() {
			Map<String, Object> data = super.getData();
			// The type key is written on every call, so the stored data names its layout kind.
			data.put("type", LayoutTypes.anchor.toString());
			// Null means unset and is left out of the map.
			if (keepPreferedSize != null)
				data.put("keepPreferedSize",keepPreferedSize);
			return data;
		}

	}

	public PeAnchorLayout(PeComposite owner) {
		super(owner, new Configuration());
	}

	public PeAnchorLayout(PeComposite owner, Configuration config) {
		super(owner, config);
	}
	
	public final void add(PeWidget<?> widget) {
		super.add(widget, null);
	}
	
	public final void addAt(int index, PeWidget<?> widget) {
		super.addAt(index, widget, null);
	}
	
	@Override
	public void add(PeWidget<?> widget, PeAnchorData layoutData) {
		super.add(widget, layoutData);
	}
	
	@Override
	public void addAt(int index, PeWidget<?> widget, PeAnchorData layoutData) {
		super.addAt(index, widget, layoutData);
	}

}
