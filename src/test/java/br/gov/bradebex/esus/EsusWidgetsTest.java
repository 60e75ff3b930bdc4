/*
 * Tests the server side of three widgets over the protocol of FacesTestSupport: run() executes
 * code and returns the answer entries meant for the browser, and post() replays a browser request
 * of changes and actions. The login panel, the main composite and the odontogram panel are each
 * checked for the values they send and for the listener calls a request triggers. The seen list
 * collects those calls in order.
 */
package br.gov.bradebex.esus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.gov.bradebex.esus.faces.PeEsusLoginPanel;
import br.gov.bradebex.esus.faces.PeEsusMainComposite;
import br.gov.bradebex.esus.user.odontograma.EvolucaoDenteForm;
import br.gov.bradebex.esus.user.odontograma.OdontogramaForm;
import br.gov.bradebex.esus.widgets.odontograma.Dente;
import br.gov.bradebex.esus.widgets.odontograma.OdontogramaPanel;

import com.lantanor.faces.FacesTestSupport;
import com.lantanor.faces.PeComposite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

@SuppressWarnings("unchecked")
public class EsusWidgetsTest extends FacesTestSupport {

	/**
	 * Listener calls in the order they happen; each test compares it with the whole expected list.
	 */
	final List<Object> seen = new ArrayList<Object>();


	@Test
	public void loginDecryptsThePasswordWithThePushedKey() {
		// One-element array so the lambda can hand the panel out of run().
		PeEsusLoginPanel[] login = new PeEsusLoginPanel[1];
		List<Map<String, Object>> answer = run(() -> {
			PeEsusLoginPanel.Attributes attrs = new PeEsusLoginPanel.Attributes();
			attrs.setUser("ana");
			login[0] = new PeEsusLoginPanel(attrs);
			login[0].addEventListener(PeEsusLoginPanel.SIGNIN_CLICK, event -> {
				seen.add(event.getObject("user"));
				seen.add(event.getObject("password"));
			});
			login[0].setUser("bia");
		});
		Long id = login[0].getId();
		// The user given to the constructor goes into the created entry, while the later setUser
		// is sent as a value change.
		assertEquals("ana", created(answer, id).get("user"));
		assertEquals("bia", value(answer, id, "user"));
		String first = (String) created(answer, id).get("mkey");
		// updateSecret sends a new mkey, which must differ from the one sent at creation.
		String mkey = (String) value(run(() -> login[0].updateSecret()), id, "mkey");
		assertFalse(first.equals(mkey));
		// The password is encrypted with the latest mkey; the listener receives only the part
		// before the § mark, and an empty password reaches it as null.
		post("{actions:[{reference:" + id + ",event:2}],changes:{'" + id + "':{user:'bia',password:'" + encrypt("ção§xyz", mkey) + "'}}}");
		post("{actions:[{reference:" + id + ",event:2}],changes:{'" + id + "':{user:'bia',password:''}}}");
		assertEquals(Arrays.asList("bia", "ção", "bia", null), seen);
	}

	@Test
	public void mainCompositeSlotsOptionsAndEvents() {
		// Event 1 on reference -1 starts the application, which makes the main composite the root.
		post("{actions:[{reference:-1,event:1}]}");
		PeEsusMainComposite main = (PeEsusMainComposite) app.getRoot();
		Long id = main.getId();
		PeComposite[] parts = new PeComposite[4];
		List<Map<String, Object>> answer = run(() -> {
			main.setImage64("aGk=");
			// Texts get codes from 1 in order, skipping empty ones; an empty text becomes code 0
			// with a null label.
			main.setOptions("A", "", "B");
			main.setInformation("info");
			for (int i = 0; i < parts.length; i++) {
				parts[i] = new PeComposite();
			}
			main.setHeaderWidget(parts[0]);
			main.setContentWidget(parts[1]);
			main.setFooterWidget(parts[2]);
			// A second content widget replaces the first; only the last one is sent and kept.
			main.setContentWidget(parts[3]);
			main.addEventListener(PeEsusMainComposite.BACK_CLICK, event -> seen.add("back"));
			main.addEventListener(PeEsusMainComposite.MENU_CLICK, event -> seen.add(event.getObject("code")));
			main.addEventListener(PeEsusMainComposite.SEARCH_ACTION, event -> seen.add(event.getObject("text")));
			main.addEventListener(PeEsusMainComposite.LOGO_CLICK, event -> seen.add("logo"));
		});
		assertEquals("aGk=", value(answer, id, "image64"));
		assertEquals(List.of(List.of(1L, "A"), Arrays.asList(0L, null), List.of(2L, "B")), value(answer, id, "options"));
		assertEquals("info", value(answer, id, "information"));
		assertEquals(parts[0].getId(), value(answer, id, "header"));
		assertEquals(parts[2].getId(), value(answer, id, "footer"));
		assertEquals(parts[3].getId(), value(answer, id, "content"));
		assertEquals(parts[3], main.getContentWidget());
		LinkedHashMap<Integer, String> options = new LinkedHashMap<Integer, String>();
		options.put(7, "Seven");
		// A map keeps its own keys as codes, while a plain list of texts is numbered from 1.
		assertEquals(List.of(List.of(7L, "Seven")), value(run(() -> main.setOptions(options)), id, "options"));
		assertEquals(List.of(List.of(1L, "X")), value(run(() -> main.setOptions(List.of("X"))), id, "options"));
		// Destroying the content widget empties the content slot and invalidates the widget.
		run(() -> parts[3].destroy());
		assertNull(main.getContentWidget());
		assertFalse(parts[3].isValid());
		run(() -> main.setHeaderWidget(null));
		// Clearing the header leaves child slot 0 empty.
		assertEquals(null, main.getChildAt(0));
		post("{actions:[{reference:" + id + ",event:2}]}");
		// A menu click with no code in the changes adds nothing to seen; with code 3 the listener
		// gets 3 as a Long.
		post("{actions:[{reference:" + id + ",event:4}]}");
		post("{actions:[{reference:" + id + ",event:4}],changes:{'" + id + "':{code:3}}}");
		post("{actions:[{reference:" + id + ",event:8}],changes:{'" + id + "':{text:'find'}}}");
		post("{actions:[{reference:" + id + ",event:16}]}");
		assertEquals(List.of("back", 3L, "find", "logo"), seen);
	}

	@Test
	public void odontogramaTeethRowsAndValues() {
		OdontogramaPanel[] panel = new OdontogramaPanel[1];
		List<Map<String, Object>> answer = run(() -> {
			panel[0] = new OdontogramaPanel(new OdontogramaPanel.Attributes());
			panel[0].setAdicionarEvolucaoListener(id -> seen.add(id));
		});
		List<Map<String, Object>> teeth = new ArrayList<Map<String, Object>>();
		// Only new entries of type Tooth are counted. There are 52 of them, in the order of
		// Dente.values(), inside a panel with 4 children.
		for (Map<String, Object> entry : entries(answer, null, "new")) {
			if ("Tooth".equals(entry.get("type"))) {
				teeth.add(entry);
			}
		}
		assertEquals(52, teeth.size());
		assertEquals(4, panel[0].getChildCount());
		for (int i = 0; i < teeth.size(); i++) {
			assertEquals(Dente.values()[i].getId().longValue(), ((Map<String, Object>) teeth.get(i).get("value")).get("toothId"));
		}
		// The first tooth entry is tooth 18 and the seventeenth is tooth 55.
		Long tooth18 = (Long) teeth.get(0).get("id");
		Long tooth55 = (Long) teeth.get(16).get("id");
		// A face and status are stored under tooth number 18; a null face then drops that tooth
		// from the form.
		post("{changes:{'" + tooth18 + "':{face:'M',status:'caried'}}}");
		EvolucaoDenteForm form = panel[0].getFieldValue().getDentes().get(18);
		assertEquals(Map.of("face", "M", "status", "caried"), form.getData());
		post("{changes:{'" + tooth18 + "':{face:null}}}");
		assertFalse(panel[0].getFieldValue().getDentes().containsKey(18));
		post("{actions:[{reference:" + tooth55 + ",event:4}]}");
		// While enableDeciduosSuperiores(false) holds, the click on tooth 55 reaches no listener,
		// so three clicks record 55 only twice.
		run(() -> panel[0].enableDeciduosSuperiores(false));
		post("{actions:[{reference:" + tooth55 + ",event:4}]}");
		run(() -> panel[0].enableDeciduosSuperiores(true));
		post("{actions:[{reference:" + tooth55 + ",event:4}]}");
		assertEquals(List.of(55, 55), seen);
		OdontogramaForm value = new OdontogramaForm();
		value.getDentes().put(18, form);
		// Setting a value sends each tooth its data, and an empty map to every tooth missing from
		// the form.
		answer = run(() -> panel[0].setFieldValue(value));
		assertEquals(Map.of("face", "M", "status", "caried"), value(answer, tooth18, "value"));
		assertEquals(Map.of(), value(answer, tooth55, "value"));
		// clearFieldValue empties both the teeth sent and the form held.
		answer = run(() -> panel[0].clearFieldValue());
		assertEquals(Map.of(), value(answer, tooth18, "value"));
		assertTrue(panel[0].getFieldValue().getDentes().isEmpty());
		answer = run(new Runnable() {
			@Override
			public void run() {
				panel[0].setFieldValue(value);
				// Setting null right after a value leaves tooth 18 empty in the answer.
				panel[0].setFieldValue(null);
			}
		});
		assertEquals(Map.of(), value(answer, tooth18, "value"));
	}
}
