package com.lantanor.faces.layouts;

import com.lantanor.faces.PeComposite;
import com.lantanor.faces.PeWidget;
import com.lantanor.faces.layouts.base.CellLayout;

import java.util.Map;

/**
 * Cell layout whose rows and columns are given as comma-separated size descriptions.
 */
public class PeMatrixLayout extends CellLayout<PeMatrixData, PeMatrixLayout.Configuration> {
	public static class Configuration extends CellLayout.Configuration {
		private String cols;
		private String rows;
		private boolean rightToLeft;

		/**
		 * A null rows or cols value is stored as the empty string, never as null.
		 */
		public Configuration(String rows, String cols) {
			setColumns(cols);
			setRows(rows);
		}

		/**
		 * Builds one "*" per row or column, so 3 rows gives "*,*,*". A count of zero or less skips
		 * that setter and leaves the field null.
		 */
		public Configuration(int numRows, int numCols) {
			if (numRows > 0) {
				StringBuilder cfg = new StringBuilder();
				cfg.append("*");
				// The loop starts at 1 because the first "*" is appended before it without a
				// comma.
				for (int i = 1; i < numRows; i++) {
					cfg.append(",*");
				}
				setRows(cfg.toString());
			}
			if (numCols > 0) {
				StringBuilder cfg = new StringBuilder();
				cfg.append("*");
				for (int i = 1; i < numCols; i++) {
					cfg.append(",*");
				}
				setColumns(cfg.toString());
			}
		}

		/**
		 * set columns
		 *
		 * @param cols columns description defines width of columns
		 */
		public void setColumns(String cols) {
			this.cols = cols == null ? "" : cols;
		}

		/**
		 * return current columns configuration
		 *
		 * @return columns width configuration
		 */
		public String getColumns() {
			return cols;
		}

		/**
		 * set rows
		 *
		 * @param rows height of rows
		 */
		public void setRows(String rows) {
			this.rows = rows == null ? "" : rows;
		}

		/**
		 * return current rows configuration
		 *
		 * @return rows height configuration
		 */
		public String getRows() {
			return rows;
		}

		/**
		 * Right to left column configuration
		 *
		 * @param value enable right to left order
		 */
		public void setRightToLeft(Boolean value) {
			if (value == null) {
				rightToLeft = false;
			} else {
				rightToLeft = value;
			}
		}

		/**
		 * return if right to left order is enabled
		 *
		 * @return boolean right to left configuration
		 */
		public boolean getRightToLeft() {
			return rightToLeft;
		}

		/**
		 * read configuration data
		 *
		 * @param data hash map config
		 */
		@Override
		public void readData(Map<String, Object> data) {
			super.readData(data);

			// get row description
			Object value = data.get("rows");
			if (value instanceof String) {
				setRows((String) value);
			}

			// get cols description
			value = data.get("cols");
			if (value instanceof String) {
				setColumns((String) value);
			}

			// get right to left flag
			value = data.get("rtl");
			if (value instanceof Boolean) {
				setRightToLeft((Boolean) value);
			} else if (value instanceof String) {
				// Any string other than a case-insensitive "true" turns the flag off.
				setRightToLeft(Boolean.parseBoolean((String) value));
			}
		}

		/**
		 * Get hash map configuration
		 *
		 * @return hash map configuration
		 */
		@Override
		public Map<String, Object> getData() {
			Map<String, Object> data = super.getData();

			data.put("type", LayoutTypes.matrix.toString());
			// The values may be null if the int constructor was given a count below 1.
			data.put("cols", cols);
			data.put("rows", rows);
			if (rightToLeft) {
				data.put("rtl", true);
			}
			return data;
		}
	}

	public PeMatrixLayout(PeComposite owner, Configuration configuration) {
		super(owner, configuration);
	}

	public final void add(PeWidget<?> widget) {
		super.add(widget, null);
	}

	@Override
	public final void add(PeWidget<?> widget, PeMatrixData layoutData) {
		super.add(widget, layoutData);
	}

	public final void addAt(int index, PeWidget<?> widget) {
		super.addAt(index, widget, null);
	}

	@Override
	public final void addAt(int index, PeWidget<?> widget, PeMatrixData layoutData) {
		super.addAt(index, widget, layoutData);
	}

	/**
	 * Setup columns on the fly
	 *
	 * @param cols columns description defines width of columns
	 */
	public void setColumns(String cols) {
		push("cols", cols);
	}

	/**
	 * Setup rows on the fly
	 *
	 * @param rows height of rows
	 */
	public void setRows(String rows) {
		push("rows", rows);
	}

	/**
	 * Enable right to left order of columns
	 *
	 * @param enable boolean indicator
	 */
	public void setRightToLeft(boolean enable) {
		// The key "rtl" matches the one getData writes.
		push("rtl", enable);
	}
}
