package com.lantanor.faces.panels;

import com.lantanor.faces.PeComposite;
import com.lantanor.faces.PeWidget;
import com.lantanor.faces.layouts.PeMatrixData;
import com.lantanor.faces.layouts.PeMatrixLayout;

public class PeMatrixPanel extends PeComposite
{
	/**
	 * Holds only the matrix configuration, sized either by counts or by row and column strings.
	 */
	public static class Attributes extends PeComposite.Attributes
	{
		private final PeMatrixLayout.Configuration layoutConfig;
		
		public Attributes(int numRows, int numCols)
		{
			this.layoutConfig = new PeMatrixLayout.Configuration(numRows, numCols);
		}
		
		public Attributes(String rows, String cols)
		{
			// The string form is passed to the configuration as is; its format is interpreted
			// there.
			this.layoutConfig = new PeMatrixLayout.Configuration(rows, cols);
		}
	}
	
	private final PeMatrixLayout layout;
	
	/**
	 * Constructeur utilitaire pour expliciter numRows et numCols
	 * @param numRows
	 * @param numCols
	 */
	public PeMatrixPanel(int numRows, int numCols)
	{
		this(new Attributes(numRows, numCols));
	}
	
	/**
	 * Constructeur utilitaire pour expliciter id de numRows et numCols
	 * @param rows
	 * @param cols
	 */
	public PeMatrixPanel(String rows, String cols)
	{
		this(new Attributes(rows, cols));
	}
	
	/**
	 * Constructeur
	 * @param attrs les attributs de composition
	 */
	public PeMatrixPanel(Attributes attrs)
	{
		super(attrs);
		// The attributes argument must not be null, since its configuration is read directly.
		this.layout = new PeMatrixLayout(this, attrs.layoutConfig);
	}

	/**
	 * overload : layout.add
	 * @param widget le widget à ajouter
	 * @see PeMatrixLayout#add(PeWidget)
	 */
	final public void add(PeWidget<?> widget)
	{
		layout.add(widget);
	}
	
	/**
	 * overload : layout.add
	 * @param widget le widget à ajouter
	 * @param data les données layout
	 * @throws RuntimeException si data est nul
	 * @see PeMatrixLayout#add(PeWidget, PeMatrixData)
	 */
	final public void add(PeWidget<?> widget, PeMatrixData data)
	{
		// Explicit data is required for this overload; to add without data, use add(widget).
		if(data == null)
			throw new RuntimeException("data can not be null");
		layout.add(widget, data);
	}
}
