package br.gov.bradebex.esus.user.odontograma;

import com.adobe.serialization.json.JSONSerializable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The evolution of one tooth, as the tooth widget edits it: the values the browser sent for it.
 */
public class EvolucaoDenteForm implements JSONSerializable {

	/**
	 * Insertion order is kept, so the values come back in the order of the map they were copied
	 * from.
	 */
	private final Map<Object, Object> data = new LinkedHashMap<Object, Object>();

	public EvolucaoDenteForm() {
	}

	public EvolucaoDenteForm(Map<Object, Object> clientData) {
		// The entries are copied, so later changes to the client's map do not reach this form.
		data.putAll(clientData);
	}

	@Override
	public Object getData() {
		return data;
	}
}
