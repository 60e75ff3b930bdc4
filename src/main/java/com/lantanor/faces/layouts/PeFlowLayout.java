/*
 * Flow layout whose configuration holds a spacing and five flags (wrap, pack, fill, center,
 * justify) and converts them to and from a map tagged with type "flow". Widgets are added with
 * null PeFlowData. The layout-level setters pass each setting to the inherited push under the same
 * key that the configuration reads and writes.
 */
package com.lantanor.faces.layouts;

import com.lantanor.faces.PeComposite;
import com.lantanor.faces.PeLayout;
import com.lantanor.faces.PeWidget;

import java.util.Map;

public final class PeFlowLayout extends PeLayout<PeFlowData, PeFlowLayout.Configuration> {
	
	public static class Configuration extends PeLayout.Configuration {
		
		public Configuration() {
		}
		
		/**
		 * Defaults are spacing 0, wrap and pack on, and the other flags off; getData writes only
		 * values that differ from these.
		 */
		private int spacing;
		private boolean wrap = true;
		private boolean pack = true;
		private boolean fill = false;
		private boolean center = false;
		private boolean justify = false;
		
		public int getSpacing() {
			return spacing;
		}

		public void setSpacing(int value) {
			spacing = value;
		}

		public void setWrap(boolean value) {
			wrap = value;
		}

		public boolean getWrap() {
			return wrap;
		}

		public void setPack(boolean value) {
			pack = value;
		}

		public boolean getPack() {
			return pack;
		}

		public void setFill(boolean value) {
			fill = value;
		}

		public boolean getFill() {
			return fill;
		}

		public void setCenter(boolean value) {
			center = value;
		}

		public boolean getCenter() {
			return center;
		}

		public void setJustify(boolean value) {
			justify = value;
		}

		public boolean getJustify() {
			return justify;
		}
		
		@Override
		public void readData(Map<String, Object> data) {
			super.readData(data);
			// Spacing accepts any Number and is truncated to int, so 4.7 becomes 4.
			Object v = data.get("spacing");
			if (v instanceof Number) {
				setSpacing(((Number) v).intValue());
			}
			// Each flag accepts a Boolean or a string. Boolean.parseBoolean gives true only for
			// "true" in any letter case, so "yes" turns the flag off, and values of other types
			// leave the flag unchanged.
			v = data.get("wrap");
			if (v instanceof Boolean) {
				setWrap((Boolean) v);
			} else if (v instanceof String) {
				setWrap(Boolean.parseBoolean((String)v));
			}
			v = data.get("pack");
			if (v instanceof Boolean) {
				setPack((Boolean) v);
			} else if (v instanceof String) {
				setPack(Boolean.parseBoolean((String)v));
			}
			v = data.get("fill");
			if (v instanceof Boolean) {
				setFill((Boolean) v);
			} else if (v instanceof String) {
				setFill(Boolean.parseBoolean((String)v));
			}
			v = data.get("center");
			if (v instanceof Boolean) {
				setCenter((Boolean) v);
			} else if (v instanceof String) {
				setCenter(Boolean.parseBoolean((String)v));
			}
			v = data.get("justify");
			if (v instanceof Boolean) {
				setJustify((Boolean) v);
			} else if (v instanceof String) {
				setJustify(Boolean.parseBoolean((String)v));
			}
			
		}
		
		@Override
		public Map<String, Object> getData() {
			Map<String, Object> data = super.getData();
			data.put("type",LayoutTypes.flow.toString());
			// Zero and negative spacing are both omitted, so a new configuration reading this map
			// back has spacing 0.
			if (spacing > 0)
				data.put("spacing", spacing);
			if (!wrap) 	
				data.put("wrap", wrap);
			if (!pack)
				data.put("pack",false);
			if (fill)
				data.put("fill",true);
			if (center)
				data.put("center",true);
			if (justify)
				data.put("justify",true);
			return data;
		}

	}
	
	public PeFlowLayout(PeComposite owner) {
		super(owner, new Configuration());
	}

	public PeFlowLayout(PeComposite owner, Configuration config) {
		super(owner, config);
	}
		
	public final void add(PeWidget<?> widget) {
		super.add(widget, null);
	}
	
	public final void addAt(int index, PeWidget<?> widget) {
		super.addAt(index, widget, null);
	}
	
	/**
	 * Sends the value through push rather than setting a Configuration field here.
	 */
	public void setSpacing(int value) {
		push("spacing", value);
	}
	
	public void setWrap(boolean value) {
		push("wrap", value);
	}
	
	public void setPack(boolean value) {
		push("pack", value);
	}
	
	public void setFill(boolean value) {
		push("fill", value);
	}
	
	public void setCenter(boolean value) {
		push("center", value);
	}
	
	public void setJustify(boolean value) {
		push("justify", value);
	}
	
}
