package com.lantanor.faces.panels;

import com.lantanor.faces.PeComposite;
import com.lantanor.faces.PeWidget;
import com.lantanor.faces.layouts.PeMarkupLayout;

/**
 * Permet de créer un contenant dont le layout vient d'un HTML externe.
 * Ce layout HTML contient les infos de placement de la composante.
 * 
 *
 */
public class PeTemplatePanel extends PeComposite
{
	/**
	 * The template URL is fixed at construction because the configuration field is final.
	 */
	public static class Attributes extends PeComposite.Attributes
	{
		private final PeMarkupLayout.Configuration layoutConfig;

		public Attributes(String url)
		{
			layoutConfig = new PeMarkupLayout.Configuration(url);
		}

		public void setMargin(int ... margin) { layoutConfig.setMargin(margin); }
		public int[] getMargin() { return layoutConfig.getMargin(); }

		/**
		 * Returns the URL the markup layout configuration was built with.
		 */
		public String getURL() { return layoutConfig.getURL(); }

	}
	
	private final PeMarkupLayout layout;
	
	/**
	 * Constructeur utilitaire
	 * @param url le url de template
	 */
	public PeTemplatePanel(String url)
	{
		this(new Attributes(url));
	}
	
	/**
	 * constructeur
	 * @param attrs les attributes de la composante
	 */
	public PeTemplatePanel(Attributes attrs)
	{
		super(attrs);
		// The attributes argument must not be null; the layout reads the template location from
		// its configuration.
		this.layout = new PeMarkupLayout(this, attrs.layoutConfig);
	}
	
	/**
	 * reformaté pour : layout.add
	 * @param widget le widget à ajouter
	 * @see PeMarkupLayout#add(PeWidget)
	 */
	public final void add(PeWidget<?> widget)
	{
		// Adds the widget without position data; its placement comes from the external template.
		layout.add(widget);
	}

}
