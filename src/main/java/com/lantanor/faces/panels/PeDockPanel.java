package com.lantanor.faces.panels;

import com.lantanor.faces.PeComposite;
import com.lantanor.faces.PeWidget;
import com.lantanor.faces.layouts.PeDockData;
import com.lantanor.faces.layouts.PeDockLayout;

/**
 * composante spécialisée pour utiliser le layout PeDockLayout
 * 
 */
public class PeDockPanel extends PeComposite
{
	
	/**
	 * Every setter writes straight into the dock configuration that the panel hands to its layout
	 * at construction.
	 */
	public static class Attributes extends PeComposite.Attributes
	{
		private final PeDockLayout.Configuration layoutConfig = new PeDockLayout.Configuration();
	
		public void setMargin(int... margin) { layoutConfig.setMargin(margin); }
		public int[] getMargin() { return layoutConfig.getMargin(); }
		
		public int getHorizontalSpacing() { return layoutConfig.getHorizontalSpacing(); }
		public void setHorizontalSpacing(int value) { layoutConfig.setHorizontalSpacing(value); }
		
		public int getVerticalSpacing() { return layoutConfig.getVerticalSpacing(); }
	 	public void setVerticalSpacing(int value) { layoutConfig.setVerticalSpacing(value); }
	
	 	public void setGrabHorizontalSpace(boolean value) { layoutConfig.setGrabHorizontalSpace(value); }
	 	public boolean getGrabHorizontalSpace() { return layoutConfig.getGrabHorizontalSpace(); }
	 	
	 	public void setGrabVerticalSpace(boolean value) { layoutConfig.setGrabVerticalSpace(value); }
	 	public boolean getGrabVerticalSpace() { return layoutConfig.getGrabVerticalSpace(); }
	 	
	 	public void setBorderWidth(int borderWidth) { layoutConfig.setBorderWidth(borderWidth); }
	}

	private final PeDockLayout layout;

	public PeDockPanel()
	{
		// Uses fresh attributes so the layout always receives a non-null configuration.
		this(new Attributes());
	}
	
	public PeDockPanel(Attributes attrs)
	{
		super(attrs);
		// The attributes argument must not be null here; reading its configuration would throw a
		// NullPointerException.
		this.layout = new PeDockLayout(this, attrs.layoutConfig);
	}
	
	/**
	 * renvoi mis à jour : layout.add
	 * @param widget le widget à ajouter
	 * @param data les données layout
	 * @see PeDockLayout#add(PeWidget, PeDockData)
	 */
	public final void add( PeWidget<?> widget, PeDockData data )
	{
		layout.add(widget, data);		
	}
	
	/**
	 * renvoi mis à jour : layout.add
	 * @param widget le widget à ajouter
	 * @param direction L'edge vers lequel déplacer la composante
	 * @see PeDockLayout#add(PeWidget, Edge);
	 */
	final public void add(PeWidget<?> widget, PeDockData.Edge direction)
	{
		// Shortcut that docks the widget to an edge without building a PeDockData.
		layout.add(widget, direction);
	}
	
	
}
