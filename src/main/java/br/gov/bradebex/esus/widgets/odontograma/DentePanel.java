/*
 * A single tooth widget whose field value is an EvolucaoDenteForm. On creation it pushes a client
 * "Tooth" component carrying toothId and any preset value. Client updates arrive in
 * synchronizeData, which rebuilds value and queues CHANGED. dispatch then fires the CHANGED or
 * ADICIONAR_EVOLUCAO listeners with the tooth id. setFieldValue goes the other way, storing the
 * form and pushing it to the client.
 */
package br.gov.bradebex.esus.widgets.odontograma;

import br.gov.bradebex.esus.user.odontograma.EvolucaoDenteForm;

import com.lantanor.core.IPeEventListener;
import com.lantanor.core.PeEventObject;
import com.lantanor.faces.FacesHack;
import com.lantanor.faces.PeComponent;
import com.lantanor.faces.PeWidget;
import com.lantanor.faces.core.api.FormField;

import java.util.Map;

public class DentePanel extends PeWidget<DentePanel.Attributes> implements FormField<EvolucaoDenteForm> {

	/**
	 * Selectors are bit flags (2 and 4) tested with &, so one selector value can trigger both
	 * listeners in dispatch.
	 */
	public static final Integer CHANGED = 2;
	public static final Integer ADICIONAR_EVOLUCAO = 4;

	private Integer denteId;
	private EvolucaoDenteForm value;

	public static class Attributes extends PeWidget.Attributes {
		static final long serialVersionUID = 1L;
		private Dente dente;
		private EvolucaoDenteForm value;

		public Attributes(Dente dente) {
			this.dente = dente;
		}

		public void setValue(EvolucaoDenteForm value) {
			this.value = value;
		}

		@Override
		protected void writeData(Map<Object, Object> data) {
			super.writeData(data);
			// toothId is always sent, while value is sent only when a form was set before
			// creation.
			data.put("toothId", dente.getId());

			if (value != null) {
				data.put("value", value);
			}
		}

	}

	public DentePanel(Attributes attrs) {
		super(attrs);
		this.denteId = attrs.dente.getId();
	}

	@Override
	protected void create(Attributes attrs) {
		FacesHack.response(this).pushNew(getId(), "Tooth", attrs);
	}

	private void setValue(EvolucaoDenteForm value) {
		FacesHack.response(this).push(getId(), "value", value);
	}

	@Override
	protected void synchronizeData(Map<PeComponent, Integer> deferredEvents, Map<Object, Object> data) {
		super.synchronizeData(deferredEvents, data);
		// A map with one entry or fewer leaves the tooth without a value. Through CHANGED, this
		// makes OdontogramaPanel remove the tooth from its form. A larger map is parsed into a new
		// form.
		if (data.size() > 1) {
			value = new EvolucaoDenteForm(data);
		} else {
			value = null;
		}
		// CHANGED is queued on every sync, even when the value becomes null, so listeners also
		// learn about cleared teeth.
		deferredEvents.put(this, CHANGED);
	}

	@Override
	protected void dispatch(Integer selector, Map<Object, Object> data) {
		super.dispatch(selector, data);
		IPeEventListener listener;
		if ((selector & CHANGED) != 0
				&& (listener = getEventListener(CHANGED)) != null) {	
			PeEventObject event = new PeEventObject(this);
			event.setObject("id", denteId);
			event.setObject("value", value);
			listener.handleEvent(event);
		}
		if ((selector & ADICIONAR_EVOLUCAO) != 0
				&& (listener = getEventListener(ADICIONAR_EVOLUCAO)) != null) {	
			PeEventObject event = new PeEventObject(this);
			event.setObject("id", denteId);
			listener.handleEvent(event);
		}
	}

	@Override
	public EvolucaoDenteForm getFieldValue() {
		return value;
	}

	@Override
	public void setFieldValue(EvolucaoDenteForm value) {
		// The field is updated before the client push so getFieldValue reflects the new form at
		// once. No CHANGED event is queued here.
		this.value = value;
		setValue(value);
	}

	@Override
	public Class<EvolucaoDenteForm> getTypeClass() {
		return EvolucaoDenteForm.class;
	}

	@Override
	public void clearFieldValue() {
		// Clearing sets an empty form rather than null, so the tooth keeps a non-null value.
		setFieldValue(new EvolucaoDenteForm());
	}

}
