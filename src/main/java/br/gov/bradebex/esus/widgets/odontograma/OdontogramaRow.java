/*
 * Chart rows in top-to-bottom order, since OdontogramaPanel adds their panels in values() order.
 * Each row carries the vertical alignment used for its tooth widgets.
 */
package br.gov.bradebex.esus.widgets.odontograma;

import com.lantanor.faces.structs.PeVerticalAlignment;

public enum OdontogramaRow {
	FIRST(PeVerticalAlignment.BOTTOM), 
	SECOND(PeVerticalAlignment.BOTTOM), 
	THIRD(PeVerticalAlignment.TOP), 
	FOURTH (PeVerticalAlignment.TOP);
	
	private PeVerticalAlignment verticalAlignment;
	
	OdontogramaRow(PeVerticalAlignment verticalAlignment) {
		this.verticalAlignment = verticalAlignment;
	}
	
	public PeVerticalAlignment getVerticalAlignment() { return verticalAlignment; }
	
}
