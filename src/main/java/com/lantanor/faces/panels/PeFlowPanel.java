package com.lantanor.faces.panels;

import com.lantanor.faces.PeComposite;
import com.lantanor.faces.PeWidget;
import com.lantanor.faces.layouts.PeFlowData;
import com.lantanor.faces.layouts.PeFlowLayout;

/**
 * composante spécialisée pour utiliser le layout PeFlowLayout
 * 
 */
public class PeFlowPanel extends PeComposite
{
	/**
	 * Margin and spacing settings go into the flow configuration passed to the layout when the
	 * panel is built.
	 */
	public static class Attributes extends PeComposite.Attributes
	{
		private final PeFlowLayout.Configuration layoutConfig = new PeFlowLayout.Configuration();
		
		public void setMargin(int ... margin) { layoutConfig.setMargin(margin); }
		public int[] getMargin() { return layoutConfig.getMargin(); }
		public void setSpacing(int value) { layoutConfig.setSpacing(value); }
		public int getSpacing() { return layoutConfig.getSpacing(); }
	}

	private final PeFlowLayout layout ;

	public PeFlowPanel()
	{
		this(new Attributes());
	}
	
	public PeFlowPanel(Attributes attrs)
	{
		super(attrs);
		// The attributes argument must not be null; its configuration is read directly.
		this.layout = new PeFlowLayout(this, attrs.layoutConfig);
	}

	/**
	 * overload : layout.add
	 * @param widget le widget à ajouter
	 * @see PeFlowLayout#add(PeWidget, PeFlowData)
	 */
	final public void add(PeWidget<?> widget)
	{
		// Each call gets its own new PeFlowData, so no two widgets share layout data.
		layout.add(widget, new PeFlowData());
	}

	/**
	 * overload : layout.add
	 * @param widget le widget à ajouter
	 * @param layoutData les données layout spécifiques au widget
	 * @see PeFlowLayout#add(PeWidget, PeFlowData)
	 */
	final public void add(PeWidget<?> widget, PeFlowData layoutData)
	{
		layout.add(widget, layoutData);
	}
}
