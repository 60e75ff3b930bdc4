package br.gov.bradebex.esus.user.odontograma;

import java.util.HashMap;
import java.util.Map;

/**
 * The odontogram's value: the evolution of each tooth that has one, by tooth number.
 */
public class OdontogramaForm {

	/**
	 * A tooth with no evolution has no entry, and get gives null for it.
	 */
	private final Map<Integer, EvolucaoDenteForm> dentes = new HashMap<Integer, EvolucaoDenteForm>();

	public Map<Integer, EvolucaoDenteForm> getDentes() {
		return dentes;
	}
}
