package com.lantanor.faces.panels;

import com.lantanor.faces.PeComposite;
import com.lantanor.faces.PeWidget;
import com.lantanor.faces.layouts.PeHorizontalData;
import com.lantanor.faces.layouts.PeHorizontalLayout;

public class PeHorizontalPanel extends PeComposite
{
	/**
	 * Configuration for the horizontal layout; it is given to the layout at construction and again
	 * through setAttributes.
	 */
	public static class Attributes extends PeComposite.Attributes
	{
		private final PeHorizontalLayout.Configuration layoutConfig = new PeHorizontalLayout.Configuration(); 
	
		public void setMargin(int... margin) { layoutConfig.setMargin(margin); }
		public int[] getMargin() { return layoutConfig.getMargin(); }
		
		public int getSpacing() { return layoutConfig.getSpacing(); }
		public void setSpacing(int spacing) { layoutConfig.setSpacing(spacing); }
				
		public void setBorderWidth(int borderWidth) { layoutConfig.setBorderWidth(borderWidth); }
		
		public void setGrabVerticalSpace(boolean value) { layoutConfig.setGrabVerticalSpace(value); }
	}
	
	private final PeHorizontalLayout layout;

	public PeHorizontalPanel()
	{
		this(new Attributes());
	}
	
	/**
	 * constructeur
	 * @param attrs les attributs de compositions
	 */
	public PeHorizontalPanel(Attributes attrs)
	{
		super(attrs);
		// The attributes argument must not be null, since its configuration is read directly.
		layout = new PeHorizontalLayout(this, attrs.layoutConfig);
	}
	
	/**
	 * reformaté pour : layout.configure
	 * @param attrs les attributs de compositions
	 * @see PeHorizontalLayout#configure(Configuration)
	 */
	@Override
	public void setAttributes(PeComposite.Attributes attrs)
	{
		// Generic attributes go to the parent; only horizontal panel attributes are passed on to
		// layout.configure, others leave the layout as it was.
		super.setAttributes(attrs);
		if(attrs instanceof PeHorizontalPanel.Attributes)
		{
			layout.configure(((PeHorizontalPanel.Attributes)attrs).layoutConfig);
		}
	}
	
	/**
	 * reformaté pour : layout.add
	 * @param widget la widget à ajouter au layout
	 * @see PeHorizontalPanel#add
	 */
	public void add(PeWidget<?> widget)
	{
		layout.add(widget);
	}

	/**
	 * reformaté pour : layout.addAt
	 * @param index l'endoit où ajouter l'élément
	 * @param widget le widget à ajouter au layout
	 * @see PeHorizontalLayout#addAt(int, PeWidget)
	 */
	public void addAt(int index, PeWidget<?> widget)
	{
		// Inserts at the given position instead of appending; index checks are left to the layout.
		layout.addAt(index, widget);
	}

	/**
	 * reformaté pour : layout.add
	 * @param widget le widget à ajouter
	 * @param layoutData les données spécifique au widget
	 * @see PeHorizontalLayout#add(PeWidget, PeHorizontalData)
	 */
	public void add(PeWidget<?> widget, PeHorizontalData layoutData)
	{
		layout.add(widget, layoutData);		
	}
	
	/**
	 * reformaté pour : layout.addAt
	 * @param index l'index où l'élément doit être ajouté
	 * @param widget le widget à ajouter
	 * @param layoutData les données spécifique au widget
	 * @see PeHorizontalLayout#addAt(int, PeWidget, PeHorizontalData)
	 */
	public void addAt(int index, PeWidget<?> widget, PeHorizontalData layoutData)
	{
		layout.addAt(index, widget, layoutData);		
	}
}
