/*
 * Gives a composite whose children are placed in a grid by a PeGridLayout. Attributes holds a grid
 * layout Configuration built from the column count, and its setters write straight into it. The
 * panel constructor hands that Configuration to a new layout tied to this panel, setAttributes
 * passes it to the layout again, and each add call forwards the widget to the layout.
 */
package com.lantanor.faces.panels;

import com.lantanor.faces.PeComposite;
import com.lantanor.faces.PeWidget;
import com.lantanor.faces.layouts.PeGridData;
import com.lantanor.faces.layouts.PeGridLayout;

public class PeGridPanel extends PeComposite
{	
	public static class Attributes extends PeComposite.Attributes
	{
		/**
		 * Final and set only in the constructor, so the column count must be known when the
		 * Attributes are built and is read back through getNumColumns.
		 */
		private final PeGridLayout.Configuration layoutConfig;
		
		public Attributes(int numColumns)
		{
			this.layoutConfig = new PeGridLayout.Configuration(numColumns);
		}
		
		// layout attributes
		
		public void setMakeColumnsEqualWidth(Boolean value) { layoutConfig.setMakeColumnsEqualWidth(value); }
		public int getNumColumns() { return layoutConfig.getNumColumns(); }
				
		public int getHorizontalSpacing() { return layoutConfig.getHorizontalSpacing(); }
		public void setHorizontalSpacing(int value) { layoutConfig.setHorizontalSpacing(value); }
		
		public int getVerticalSpacing() { return layoutConfig.getVerticalSpacing(); }
	 	public void setVerticalSpacing(int value) { layoutConfig.setVerticalSpacing(value); }
	
	 	public void setGrabHorizontalSpace(boolean value) { layoutConfig.setGrabHorizontalSpace(value); }
	 	public boolean getGrabHorizontalSpace() { return layoutConfig.getGrabHorizontalSpace(); }
	 	
	 	public void setGrabVerticalSpace(boolean value) { layoutConfig.setGrabVerticalSpace(value); }
	 	public boolean getGrabVerticalSpace() { return layoutConfig.getGrabVerticalSpace(); }
	 	
	 	public void setBorderWidth(int borderWidth) { layoutConfig.setBorderWidth(borderWidth); }
	 	
	 	public void setMargin(int... margin) { layoutConfig.setMargin(margin); }
	 	public int[] getMargin() { return layoutConfig.getMargin(); }
	}
		
	private final PeGridLayout layout;
	
	/**
	 * Constructeur utilitaire
	 * @param numColumns
	 */
	public PeGridPanel(int numColumns)
	{
		// A panel built from a column count alone gets default Attributes for that count.
		this(new Attributes(numColumns));
	}

	/**
	 * constructeur
	 * @param attrs la configuration de la composante
	 */
	public PeGridPanel(Attributes attrs)
	{
		super(attrs);
		// The layout is created after super(attrs) and receives this panel together with the
		// Configuration filled by the Attributes setters.
		layout = new PeGridLayout(this, attrs.layoutConfig);
	}
	
	/**
	 * reformaté pour : layout.configure
	 * @see PeGridLayout#configure(Configuration)
	 */
	@Override
	public void setAttributes(PeComposite.Attributes attrs)
	{
		super.setAttributes(attrs);
		// Attributes of another composite type update only the base composite, and the layout
		// keeps its current configuration.
		if(attrs instanceof PeGridPanel.Attributes)
		{
			layout.configure(((PeGridPanel.Attributes)attrs).layoutConfig);
		}
	}
	
	/**
	 * reformaté pour : layout.add
	 * @param widget la widget à ajouter au layout
	 * @see PeGridPanel#add
	 */
	public void add(PeWidget<?> widget)
	{
		layout.add(widget);
	}
	
	
	/**
	 * reformaté pour : layout.add
	 * @param widget le widget à ajouter
	 * @param layoutData les données spécifique au widget
	 * @see PeGridLayout#add(PeWidget, PeGridData)
	 */
	public void add(PeWidget<?> widget, PeGridData layoutData)
	{
		layout.add(widget, layoutData);
	}
}
