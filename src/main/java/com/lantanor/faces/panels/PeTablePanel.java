package com.lantanor.faces.panels;

import com.lantanor.faces.PeComposite;
import com.lantanor.faces.PeWidget;
import com.lantanor.faces.layouts.PeTableData;
import com.lantanor.faces.layouts.PeTableLayout;
import com.lantanor.faces.structs.PeHorizontalAlignment;
import com.lantanor.faces.structs.PeVerticalAlignment;

/**
 * composante contenant une PeTableLayout comme layout interne
 * 
 */
public class PeTablePanel extends PeComposite
{
	/**
	 * This configuration is handed to the table layout only when the panel is constructed; later
	 * changes go through the panel's own setters.
	 */
	public static class Attributes extends PeComposite.Attributes
	{
		private PeTableLayout.Configuration layoutConfig = new PeTableLayout.Configuration();

		public void setMargin(int... margin) { layoutConfig.setMargin(margin); }
		
		public void setGrabHorizontalSpace(boolean value) { layoutConfig.setGrabHorizontalSpace(value); }
		
		public void setGrabVerticalSpace(boolean value) { layoutConfig.setGrabVerticalSpace(value); }
	}
	
	private final PeTableLayout layout;
	
	/**
	 * Constructeur utilitaire
	 */
	public PeTablePanel()
	{
		// A null configuration is allowed here and passed on as null.
		this(null);
	}
	
	/**
	 * constructeur
	 * @param cfg la configuration de la composante
	 */
	public PeTablePanel(Attributes cfg)
	{
		super(cfg);
		// With no attributes the layout receives null and must supply its own defaults.
		layout = new PeTableLayout(this, cfg != null ? cfg.layoutConfig : null);
	}
	
	/**
	 * reformaté pour : layout.add
	 * @param widget le widget à ajouter
	 * @param layoutData les données spécifique au widget
	 * @see PeTableLayout#add(PeWidget, PeTableData)
	 */
	public void add(PeWidget<?> widget, PeTableData layoutData)
	{
		layout.add(widget, layoutData);
	}
	
	/**
	 * reformaté pour : layout.addAt (protégé)
	 * @param index l'endroit où l'élément doit être ajouté
	 * @param widget le widget à ajouter
	 * @param layoutData les données spécifique au widget
	 * @see PeTableLayout#addAt(int,PeWidget,PeTableData)
	 */
	protected void addAt(int index, PeWidget<?> widget, PeTableData layoutData)
	{
		// Protected, so only subclasses or package classes can insert at a position.
		layout.addAt(index, widget, layoutData);
	}
	
	// reformaté pour layout
	public void setMargin(int... value) { layout.setMargin(value); }
	/**
	 * reformaté pour : layout.setSpacingX
	 */
	public void setSpacingX(Integer value)	{ layout.setSpacingX(value); }
	/**
	 * reformaté pour : layout.setSpacingY
	 */
	public void setSpacingY(Integer value)	{ layout.setSpacingY(value); }
	/**
	 * reformaté pour : layout.setSpacing
	 */
	public void setSpacing(Integer value)	{ layout.setSpacing(value); }
	/**
	 * reformaté pour : layout.setColumnAlign
	 */
	public void setColumnAlign(int column, PeHorizontalAlignment hAlign, PeVerticalAlignment vAlign) 
	{
		// Applies the alignment to a whole column; a single cell keeps its own data in
		// PeTableData.
		layout.setColumnAlign(column, hAlign, vAlign); 
	}
	/**
	 * reformaté pour : layout.setRowAlign
	 */
	public void setRowAlign(int row, PeHorizontalAlignment hAlign, PeVerticalAlignment vAlign)
	{
		// Applies the alignment to a whole row, in the same way as setColumnAlign does for
		// columns.
		layout.setRowAlign(row, hAlign, vAlign);
	}
	/**
	 * reformaté pour : layout.setColumnFlex
	 */
	public void setColumnFlex(int column, int flex) {	layout.setColumnFlex(column, flex); }
	/**
	 * reformaté pour : layout.setRowFlex
	 */
	public void setRowFlex(int row, int flex) { layout.setRowFlex(row, flex); }
	/**
	 * reformaté pour : layout.setColumnMaxWidth
	 */
	public void setColumnMaxWidth(int column, int maxWidth){ layout.setColumnMaxWidth(column, maxWidth); }
	/**
	 * reformaté pour : layout.setColumnWidth
	 */
	public void setColumnWidth(int column, int width)	{ layout.setColumnWidth(column, width); }
	/**
	 * reformaté pour : layout.setColumnMinWidth
	 */
	public void setColumnMinWidth(int column, int minWidth)	{ layout.setColumnMinWidth(column, minWidth); }
	/**
	 * reformaté pour : layout.setRowMaxHeight
	 */
	public void setRowMaxHeight(int row, int maxHeight)	{ layout.setRowMaxHeight(row, maxHeight); }
	/**
	 * reformaté pour : layout.setRowHeight
	 */
	public void setRowHeight(int row, int height){ layout.setRowHeight(row, height); }
	/**
	 * reformaté pour : layout.setRowMinHeight
	 */
	public void setRowMinHeight(int row, int minHeight){ layout.setRowMinHeight(row, minHeight); }
}
