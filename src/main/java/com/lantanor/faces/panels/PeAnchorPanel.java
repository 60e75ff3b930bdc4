package com.lantanor.faces.panels;

import com.lantanor.faces.PeComposite;
import com.lantanor.faces.PeWidget;
import com.lantanor.faces.layouts.PeAnchorData;
import com.lantanor.faces.layouts.PeAnchorLayout;

import java.util.List;

/**
 * un panel qui se base sur le pouvoir d'attachement pour placer les éléments
 * 
 */
public class PeAnchorPanel extends PeComposite
{
	/**
	 * Holds the anchor layout configuration; the panel's layout is built from this same object, so
	 * it must be set before the panel is constructed.
	 */
	public static class Attributes extends PeComposite.Attributes
	{
		private final PeAnchorLayout.Configuration layoutConfig = new PeAnchorLayout.Configuration();
		
		public void setKeepPreferedSize(Boolean keepPreferedSize)
		{
			this.layoutConfig.setKeepPreferedSize(keepPreferedSize);
		}
		
		public Boolean getKeepPreferedSize()
		{
			return this.layoutConfig.getKeepPreferedSize();
		}
		
	}
	
	PeAnchorLayout layout;

	/**
	 * Constructeur utilitaire 
	 */
	public PeAnchorPanel()
	{
		// A null configuration is accepted; the other constructor then creates a default layout
		// configuration.
		this(null);
	}

	/**
	 * constructeur
	 * @param cfg la configuration de la composante
	 */
	public PeAnchorPanel(Attributes cfg)
	{
		// The parent is built first, so the layout is created with an already initialised
		// composite as its owner.
		super(cfg);
		PeAnchorLayout.Configuration layoutConfig;
		if(cfg != null)
		{
			// The layout shares this configuration object rather than a copy, so later setter
			// calls on these attributes reach the same object.
			layoutConfig = cfg.layoutConfig;
		}
		else
		{
			layoutConfig = new PeAnchorLayout.Configuration();
		}
		layout = new PeAnchorLayout(this, layoutConfig);
	}

	/**
	 * défini la marge extérieure
	 * @param value la valeur de la marge extérieure
	 */
	public void setMargin(int... value)
	{
		layout.setMargin(value);
	}


	/**
	 * défini la marge extérieure
	 * @param margin
	 */
	public void setMargin(List<Number> margin)
	{
		layout.setMargin(margin);
	}

	/**
	 * reformaté par : layout.add
	 * @param widget la widget à ajouter au layout
	 * @see PeAnchorPanel#add
	 */
	final public void add(PeWidget<?> widget)
	{
		// Passes null layout data; how the layout treats a widget without data is decided by
		// PeAnchorLayout.
		layout.add(widget, null);
	}
	
	/**
	 * reformaté par : layout.addAt
	 * @param index l'index où l'élément doit être ajouté
	 * @param widget l'élément à ajouter
	 * @see PeAnchorLayout#addAt(int, PeWidget, PeAnchorData)
	 */
	final public void addAt(int index, PeWidget<?> widget)
	{
		// Same as add without data, but placed at the given position in the layout's order.
		layout.addAt(index, widget, null);
	}

	/**
	 * reformaté par : layout.add
	 * @param widget le widget à ajouter
	 * @param layoutData les données spécifique au widget
	 * @see PeAnchorLayout#add(PeWidget, PeAnchorData)
	 */
	public void add(PeWidget<?> widget, PeAnchorData layoutData)
	{
		layout.add(widget, layoutData);
	}
	
	/**
	 * reformaté par : layout.addAt
	 * @param index l'index où l'élément doit être ajouté
	 * @param widget le widget à ajouter
	 * @param layoutData les données spécifique au widget
	 * @see PeAnchorLayout#addAt(int, PeWidget, PeAnchorData)
	 */
	public void addAt(int index, PeWidget<?> widget, PeAnchorData layoutData)
	{
		layout.addAt(index, widget, layoutData);
	}
	

}
