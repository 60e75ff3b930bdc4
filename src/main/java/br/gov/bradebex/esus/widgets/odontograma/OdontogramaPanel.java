/*
 * A vertical panel holding one horizontal row panel per OdontogramaRow, with one DentePanel per
 * Dente placed in its row and indexed by tooth id. A single shared listener mirrors each tooth's
 * CHANGED event into value's dentes map. Another forwards ADICIONAR_EVOLUCAO clicks to the
 * optional external AdicionarEvolucaoListener. setFieldValue pushes a whole form down to every
 * tooth widget.
 */
package br.gov.bradebex.esus.widgets.odontograma;

import br.gov.bradebex.esus.user.odontograma.EvolucaoDenteForm;
import br.gov.bradebex.esus.user.odontograma.OdontogramaForm;

import com.lantanor.core.IPeEventListener;
import com.lantanor.core.PeEventObject;
import com.lantanor.faces.core.api.WidgetFormField;
import com.lantanor.faces.layouts.PeHorizontalData;
import com.lantanor.faces.layouts.PeVerticalData;
import com.lantanor.faces.panels.PeHorizontalPanel;
import com.lantanor.faces.panels.PeVerticalPanel;
import com.lantanor.faces.structs.PeHorizontalAlignment;
import com.lantanor.faces.structs.PeVerticalAlignment;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

public class OdontogramaPanel extends PeVerticalPanel implements WidgetFormField<OdontogramaForm> {
	
	private Map<OdontogramaRow, PeHorizontalPanel> rows;
	private Map<Integer, DentePanel> tooths;
	
	private OdontogramaForm value;
	private boolean enable;
	
	private IPeEventListener toothListener;
	
	private IPeEventListener internalAdicionarEvolucaoListener;
	private AdicionarEvolucaoListener adicionarEvolucaoListener;
	
	public static interface AdicionarEvolucaoListener {
		public void onAdicionarEvolucaoClicked(Integer id);
	}

	public static class Attributes extends PeVerticalPanel.Attributes {
		public Attributes() {
			super();
			setSpacing(5);
		}
	}

	public OdontogramaPanel(Attributes attrs) {
		super(attrs);
		// enable is read before create() because addToothWidget copies it into each tooth's
		// attributes.
		this.enable = attrs.isEnabled();
		create();
	}

	private void create() {
		rows = new HashMap<>();
		tooths = new HashMap<>();
		value = new OdontogramaForm();
		//Cria painel horizontal vazio para cada linha possivel de dentes (deciduos superior, deciduos inferior, permanente superior, permanente inferior)  
		for (OdontogramaRow row : OdontogramaRow.values()) {
			PeHorizontalPanel.Attributes rowPanelAttrs = new PeHorizontalPanel.Attributes();
			PeHorizontalPanel rowPanel = new PeHorizontalPanel(rowPanelAttrs);
			rows.put(row, rowPanel);
			this.add(rowPanel, new PeVerticalData(PeHorizontalAlignment.CENTER, PeVerticalAlignment.MIDDLE));
		}
		//Adiciona widget do dente para cada dente possivel na linha correspondente
		for (Dente dente : Dente.values()) {
			// Runs only after every row panel exists, since addToothWidget looks up its row and
			// would hit a null panel otherwise.
			addToothWidget(dente);
		}
    }
	
	private void addToothWidget(Dente dente) {
		DentePanel.Attributes attrs = new DentePanel.Attributes(dente);
		attrs.setWidth(40);
		attrs.setEnable(enable);
		DentePanel dentePanel = new DentePanel(attrs);
		PeHorizontalPanel peHorizontalPanel = rows.get(dente.getRow());
		// The row's own alignment is used, so top rows hang teeth from the bottom edge and lower
		// rows from the top.
		peHorizontalPanel.add(dentePanel, new PeHorizontalData(PeHorizontalAlignment.LEFT, dente.getRow().getVerticalAlignment()));
		// Every tooth shares the same lazily created listener instances, and the id carried in
		// each event tells them apart.
		dentePanel.addEventListener(DentePanel.CHANGED, getToothListener());
		dentePanel.addEventListener(DentePanel.ADICIONAR_EVOLUCAO, getAdicionarEvolucaoListener());
		tooths.put(dente.getId(), dentePanel);
	}

	private IPeEventListener getToothListener() {
		if (toothListener == null) {
			toothListener = new IPeEventListener() {
				@Override
				public void handleEvent(PeEventObject event) {
					Integer denteId = event.getInteger("id");
					EvolucaoDenteForm dente = (EvolucaoDenteForm) event.getObject("value");
					// A null value removes the entry. For example, tooth 36 syncing with too
					// little data leads to dentes.remove(36).
					if (dente != null) {
						value.getDentes().put(denteId, dente);
					} else {
						value.getDentes().remove(denteId);
					}
				}
			};
		}
		return toothListener;
	}
	
	private IPeEventListener getAdicionarEvolucaoListener() {
		if (internalAdicionarEvolucaoListener == null) {
			internalAdicionarEvolucaoListener = new IPeEventListener() {
				@Override
				public void handleEvent(PeEventObject event) {
					// The external listener is checked when the event fires, so it may be set
					// after construction. Clicks before that are dropped.
					if (adicionarEvolucaoListener != null) {
						adicionarEvolucaoListener.onAdicionarEvolucaoClicked(event.getInteger("id"));
					}
				}
			};
		}
		return internalAdicionarEvolucaoListener;
	}
	
	public void setAdicionarEvolucaoListener(AdicionarEvolucaoListener adicionarEvolucaoListener) {
		this.adicionarEvolucaoListener = adicionarEvolucaoListener;
	}
	
	@Override
	public OdontogramaForm getFieldValue() {
		return value;
	}

	@Override
	public void setFieldValue(OdontogramaForm value) {
		// A null form becomes an empty one. Every tooth is either set or cleared, so teeth absent
		// from the new form lose any previous value.
		if (value == null) {
			value = new OdontogramaForm();
		}
		Map<Integer, EvolucaoDenteForm> dentes = value.getDentes();
		for (Entry<Integer, DentePanel> entry : tooths.entrySet()) {
			// Only ids that have a tooth widget are pushed. Extra keys in the form are not sent,
			// but they stay in value.
			if (dentes.containsKey(entry.getKey())) {
				entry.getValue().setFieldValue(dentes.get(entry.getKey()));
			} else {
				entry.getValue().clearFieldValue();
			}
		}
		// The panel keeps the given form object itself, so later tooth events edit the map its
		// getDentes returns.
		this.value = value;
	}

	@Override
	public Class<OdontogramaForm> getTypeClass() {
		return OdontogramaForm.class;
	}

	@Override
	public void clearFieldValue() {
		// An empty form sends every tooth through clearFieldValue.
		this.setFieldValue(new OdontogramaForm());
	}
	
	public void enableDeciduosSuperiores(boolean enable) {
		// Only the SECOND row panel is toggled here, while the THIRD row has its own method below.
		rows.get(OdontogramaRow.SECOND).setEnable(enable);
	}
	
	public void enableDeciduosInferiores(boolean enable) {
		rows.get(OdontogramaRow.THIRD).setEnable(enable);
	}

}
