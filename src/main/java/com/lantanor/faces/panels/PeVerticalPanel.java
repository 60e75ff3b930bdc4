package com.lantanor.faces.panels;

import com.lantanor.faces.PeComposite;
import com.lantanor.faces.PeWidget;
import com.lantanor.faces.layouts.PeVerticalData;
import com.lantanor.faces.layouts.PeVerticalLayout;

public class PeVerticalPanel extends PeComposite
{
	/**
	 * Configuration for the vertical layout; it is given to the layout at construction and again
	 * through setAttributes.
	 */
	public static class Attributes extends PeComposite.Attributes
	{
		private final PeVerticalLayout.Configuration layoutConfig = new PeVerticalLayout.Configuration(); 
		
		public void setMargin(int... margin) { layoutConfig.setMargin(margin); }

		public int[] getMargin() { return layoutConfig.getMargin(); }
		
		public int getSpacing() { return layoutConfig.getSpacing(); }
		public void setSpacing(int spacing) { layoutConfig.setSpacing(spacing); }
				
		public void setBorderWidth(int borderWidth) { layoutConfig.setBorderWidth(borderWidth); }
		
		public void setGrabHorizontalSpace(boolean value) { layoutConfig.setGrabHorizontalSpace(value); }
	}

	private final PeVerticalLayout layout;

	public PeVerticalPanel()
	{
		this(new Attributes());
	}
	
	public PeVerticalPanel(Attributes attrs)
	{
		super(attrs);
		// The attributes argument must not be null, since its configuration is read directly.
		layout = new PeVerticalLayout(this, attrs.layoutConfig);
	}
	
	/**
	 * reformaté pour : layout.configure
	 * @param attrs les attributs de compositions
	 * @see PeVerticalLayout#configure(Configuration)
	 */
	@Override
	public void setAttributes(PeComposite.Attributes attrs)
	{
		// Generic attributes go to the parent; only vertical panel attributes reconfigure the
		// layout.
		super.setAttributes(attrs);
		if(attrs instanceof PeVerticalPanel.Attributes)
		{
			layout.configure(((PeVerticalPanel.Attributes)attrs).layoutConfig);
		}
	}
	
	/**
	 * reformaté pour : layout.add
	 * @param widget la widget à ajouter au layout
	 * @see PeVerticalLayout#add(PeWidget)
	 */
	public void add(PeWidget<?> widget)
	{
		layout.add( widget);
	}
	
	
	/**
	 * reformaté pour : layout.add
	 * @param widget le widget à ajouter
	 * @param layoutData les données layout spécifique au widget
	 * @see PeVerticalLayout#add(PeWidget, PeVerticalData)
	 */
	public void add(PeWidget<?> widget, PeVerticalData layoutData)
	{
		layout.add(widget, layoutData);
		
	}
	
	/**
	 * reformaté pour : layout.addAt
	 * @param index l'endoit où ajouter l'élément
	 * @param widget le widget à ajouter au layout
	 * @see PeVerticalLayout#addAt(int, PeWidget, PeVerticalData)
	 */
	final public void addAt(int index, PeWidget<?> widget)
	{
		// A fresh PeVerticalData is created for each insert, so widgets never share layout data.
		layout.addAt(index, widget, new PeVerticalData());
	}
	
	/**
	 * reformaté pour : layout.addAt
	 * @param index l'index où l'élément doit être ajouté
	 * @param widget le widget à ajouter
	 * @param layoutData les données spécifique au widget
	 * @see PeVerticalLayout#addAt(int, PeWidget, PeVerticalData)
	 */
	final public void addAt(int index, PeWidget<?> widget, PeVerticalData layoutData)
	{
		layout.addAt(index, widget, layoutData);
	}
}
