package com.lantanor.faces.layouts;

import com.lantanor.faces.PeComposite;
import com.lantanor.faces.PeLayout;
import com.lantanor.faces.PeWidget;
import com.lantanor.faces.structs.PeHorizontalAlignment;
import com.lantanor.faces.structs.PeVerticalAlignment;

import java.util.HashMap;
import java.util.Map;

/**
 * Table layout whose column and row properties are changed by pushing named commands with an
 * argument map.
 */
public class PeTableLayout extends PeLayout<PeTableData, PeTableLayout.Configuration> {
	public static class Configuration extends PeLayout.Configuration {

		/**
		 * Get map based configuration for user interface.
		 *
		 * @return hash map of configuration.
		 */
		@Override
		public Map<String, Object> getData() {
			Map<String, Object> data = super.getData();
			data.put("type", LayoutTypes.table.toString());
			return data;
		}
	}

	public PeTableLayout(PeComposite owner) {
		this(owner, new Configuration());
	}

	public PeTableLayout(PeComposite owner, Configuration config) {
		// A null config is replaced by a default one, so the base class always gets a non-null
		// configuration.
		super(owner, config != null ? config : new Configuration());
	}

	@Override
	public void add(PeWidget<?> widget, PeTableData layoutData) {
		super.add(widget, layoutData);
	}

	@Override
	public void addAt(int index, PeWidget<?> widget, PeTableData layoutData) {
		super.addAt(index, widget, layoutData);
	}

	/**
	 * Horizontal spacing of table elements
	 *
	 * @param value horizontal gaps
	 */
	public void setSpacingX(Integer value) {
		// The Integer is unboxed, so a null value throws NullPointerException.
		push("spacingX", value.intValue());
	}

	/**
	 * Vertical spacing of table elements
	 *
	 * @param value vertical gaps
	 */
	public void setSpacingY(Integer value) {
		push("spacingY", value.intValue());
	}

	/**
	 * Spacing between table elements
	 *
	 * @param value vertical and horizontal gaps
	 */
	public void setSpacing(Integer value) {
		push("spacing", value.intValue());
	}

	/**
	 * Setup column alignment
	 *
	 * @param column column index
	 * @param hAlign horizontal alignment
	 * @param vAlign vertical alignment
	 */
	public void setColumnAlign(int column, PeHorizontalAlignment hAlign, PeVerticalAlignment vAlign) {
		// Each map holds three entries, so the capacity of 2 only sizes the initial table and the
		// map still grows.
		Map<String, Object> args = new HashMap<String, Object>(2);
		args.put("column", column);
		// Missing alignments default to LEFT and TOP.
		args.put("hAlign", hAlign != null ? hAlign.toString() : PeHorizontalAlignment.LEFT.toString());
		args.put("vAlign", vAlign != null ? vAlign.toString() : PeVerticalAlignment.TOP.toString());
		push("columnAlign", args);
	}

	/**
	 * Setup row alignment
	 *
	 * @param row row index
	 * @param hAlign horizontal alignment
	 * @param vAlign vertical alignment
	 */
	public void setRowAlign(int row, PeHorizontalAlignment hAlign, PeVerticalAlignment vAlign) {
		Map<String, Object> args = new HashMap<String, Object>(2);
		args.put("row", row);
		args.put("hAlign", hAlign != null ? hAlign.toString() : PeHorizontalAlignment.LEFT.toString());
		args.put("vAlign", vAlign != null ? vAlign.toString() : PeVerticalAlignment.TOP.toString());
		push("rowAlign", args);
	}

	/**
	 * adjust flex value for column
	 *
	 * @param column column index
	 * @param flex column flex value
	 */
	public void setColumnFlex(int column, int flex) {
		// Each table command sends the index under "column" or "row" plus one value named after
		// the property.
		Map<String, Object> args = new HashMap<String, Object>(2);
		args.put("column", column);
		args.put("flex", flex);
		push("columnFlex", args);
	}

	/**
	 * adjust flex value for row
	 *
	 * @param row row index
	 * @param flex row flex value
	 */
	public void setRowFlex(int row, int flex) {
		Map<String, Object> args = new HashMap<String, Object>(2);
		args.put("row", row);
		args.put("flex", flex);
		push("rowFlex", args);
	}

	/**
	 * Set column maximum width
	 *
	 * @param column column index
	 * @param maxWidth max width of column
	 */
	public void setColumnMaxWidth(int column, int maxWidth) {
		Map<String, Object> args = new HashMap<String, Object>(2);
		args.put("column", column);
		args.put("maxWidth", maxWidth);
		push("columnMaxWidth", args);
	}

	/**
	 * Set column width
	 *
	 * @param column column index
	 * @param width  width of column
	 */
	public void setColumnWidth(int column, int width) {
		Map<String, Object> args = new HashMap<String, Object>(2);
		args.put("column", column);
		args.put("width", width);
		push("columnWidth", args);
	}


	/**
	 * Set column minimum width
	 *
	 * @param column column index
	 * @param minWidth  minimum width of column
	 */
	public void setColumnMinWidth(int column, int minWidth) {
		Map<String, Object> args = new HashMap<String, Object>(2);
		args.put("column", column);
		args.put("minWidth", minWidth);
		push("columnMinWidth", args);
	}

	/**
	 * Set row maximum height
	 *
	 * @param row row index
	 * @param maxHeight max height of row
	 */
	public void setRowMaxHeight(int row, int maxHeight) {
		Map<String, Object> args = new HashMap<String, Object>(2);
		args.put("row", row);
		args.put("maxHeight", maxHeight);
		push("rowMaxHeight", args);
	}

	/**
	 * Set row height
	 *
	 * @param row row index
	 * @param height  height of row
	 */
	public void setRowHeight(int row, int height) {
		Map<String, Object> args = new HashMap<String, Object>(2);
		args.put("row", row);
		args.put("height", height);
		push("rowHeight", args);
	}

	/**
	 * Set row minimum height
	 *
	 * @param row row index
	 * @param minHeight  minimum height of row
	 */
	public void setRowMinHeight(int row, int minHeight) {
		Map<String, Object> args = new HashMap<String, Object>(2);
		args.put("row", row);
		args.put("minHeight", minHeight);
		push("rowMinHeight", args);
	}


}
