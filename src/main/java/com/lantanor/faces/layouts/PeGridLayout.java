package com.lantanor.faces.layouts;

import com.lantanor.faces.PeComposite;
import com.lantanor.faces.PeWidget;
import com.lantanor.faces.layouts.base.CellLayout;

import java.util.Map;

/**
 * Grid layout that places children into a fixed number of columns; child data may be null when
 * added without explicit grid data.
 */
public class PeGridLayout extends CellLayout<PeGridData, PeGridLayout.Configuration> {
	public static class Configuration extends CellLayout.Configuration {
		private int numColumns;
		private boolean makeColumnsEqualWidth;

		public Configuration(int numColumns) {
			setNumColumns(numColumns);
		}

		/**
		 * Set number of columns.
		 *
		 * @param value number of columns
		 */
		public void setNumColumns(Integer value) {
			// Null, zero or negative counts are clamped to one column, so the stored value is
			// always at least 1.
			if (value == null || value < 1) {
				numColumns = 1;
			} else {
				numColumns = value;
			}
		}

		/**
		 * Get number of colums.
		 *
		 * @return number of columns
		 */
		public int getNumColumns() {
			return numColumns;
		}

		/**
		 * A null value is read as false, so the flag is never left unset.
		 */
		public void setMakeColumnsEqualWidth(Boolean value) {
			if (value == null) {
				makeColumnsEqualWidth = false;
			} else {
				makeColumnsEqualWidth = value;
			}
		}

		public boolean getMakeColumnsEqualWidth() {
			return makeColumnsEqualWidth;
		}

		/**
		 * read data
		 *
		 * @param data Map hash
		 */
		@Override
		public void readData(Map<String, Object> data) {
			super.readData(data);

			Object value = data.get("columns");
			// Numeric values are truncated by intValue, so 2.9 becomes 2 columns.
			if (value instanceof Number) {
				setNumColumns(((Number) value).intValue());
			} else if (value instanceof String) {
				// A non-numeric string makes Integer.parseInt throw NumberFormatException; "0" or
				// "-3" end up as one column.
				setNumColumns(Integer.parseInt((String) value));
			}
			value = data.get("equalWidth");
			if (value instanceof Boolean) {
				setMakeColumnsEqualWidth((Boolean) value);
			} else if (value instanceof String) {
				setMakeColumnsEqualWidth(Boolean.parseBoolean((String) value));
			}
		}

		/**
		 * Get map based configuration for user interface.
		 *
		 * @return hash map of configuration.
		 */
		@Override
		public Map<String, Object> getData() {
			Map<String, Object> data = super.getData();
			data.put("type", LayoutTypes.grid.toString());
			data.put("columns", numColumns);
			// The equal width key is written only when true; readers must treat its absence as
			// false.
			if (makeColumnsEqualWidth) {
				data.put("equalWidth", true);
			}
			return data;
		}
	}

	public PeGridLayout(PeComposite owner, int numColumns) {
		this(owner, new Configuration(numColumns));
	}

	public PeGridLayout(PeComposite owner, PeGridLayout.Configuration config) {
		super(owner, config);
	}

	public final void add(PeWidget<?> widget) {
		super.add(widget, null);
	}

	@Override
	public final void add(PeWidget<?> widget, PeGridData layoutData) {
		super.add(widget, layoutData);
	}

	public final void addAt(int index, PeWidget<?> widget) {
		super.addAt(index, widget, null);
	}

	@Override
	public final void addAt(int index, PeWidget<?> widget, PeGridData layoutData) {
		super.addAt(index, widget, layoutData);
	}

	/**
	 * Adjust number of columns
	 *
	 * @param value number of colums to display
	 */
	public void setNumColumns(int value) {
		// This only pushes the change to the client side and does not update the stored
		// Configuration.
		push("columns", value);
	}

	/**
	 * Adjust whether all columns get equal width
	 *
	 * @param value true for equal column widths
	 */
	public void setMakeColumnsEqualWidth(boolean value) {
		push("equalWidth", value);
	}
}
