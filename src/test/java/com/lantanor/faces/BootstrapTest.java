/*
 * Builds Bootstrap widgets through the FacesTestSupport harness and checks what they send. Each
 * test creates or changes widgets inside run, which returns the recorded answer as a list of maps.
 * The assertions then pick entries out of that answer by widget id and key, using entries and
 * value. Widgets live in small arrays so the lambdas and anonymous Runnables can assign them and
 * the assertions can read them after run returns. Client input is simulated with post, whose JSON
 * carries actions by reference and changes keyed by id. Listener effects are collected in the
 * shared seen list.
 */
package com.lantanor.faces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.gov.bradebex.esus.client.bootstrap.remote.event.BootstrapEvent;

import com.lantanor.core.IPeEventListener;
import com.lantanor.core.PeEventObject;
import com.lantanor.faces.bootstrap.composite.BootstrapContainer;
import com.lantanor.faces.bootstrap.composite.BootstrapJumbotron;
import com.lantanor.faces.bootstrap.composite.BootstrapPanel;
import com.lantanor.faces.bootstrap.composite.BootstrapPanelBody;
import com.lantanor.faces.bootstrap.composite.BootstrapPanelHeader;
import com.lantanor.faces.bootstrap.composite.BootstrapRootContainer;
import com.lantanor.faces.bootstrap.constants.Pull;
import com.lantanor.faces.bootstrap.html.BootstrapAnchorListItem;
import com.lantanor.faces.bootstrap.html.BootstrapDropDownMenu;
import com.lantanor.faces.bootstrap.html.BootstrapHeading;
import com.lantanor.faces.bootstrap.html.BootstrapListDropDown;
import com.lantanor.faces.bootstrap.html.BootstrapText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Unchecked is suppressed because answer values come back as Object and are cast to Map and List
 * throughout.
 */
@SuppressWarnings("unchecked")
public class BootstrapTest extends FacesTestSupport {

	/**
	 * Listeners append here; JUnit creates a new instance for each test method, so every test
	 * starts with an empty list.
	 */
	final List<Object> seen = new ArrayList<Object>();

	@Test
	public void rootContainerChildrenAndLooks() {
		// A one-element array lets the lambda, which can only capture effectively final locals,
		// store the root for the assertions that follow run.
		BootstrapRootContainer[] root = new BootstrapRootContainer[1];
		BootstrapText[] text = new BootstrapText[3];
		List<Map<String, Object>> answer = run(() -> {
			BootstrapRootContainer.Attributes attrs = new BootstrapRootContainer.Attributes();
			attrs.setDecoration(new BootstrapRootContainer.GroupDecoration("Group"));
			attrs.setBackgroundColor("white");
			// values()[0] is simply the first declared constant; the test only checks that an
			// overflow key is present, not which value it holds.
			attrs.setOverflow(BootstrapRootContainer.Overflow.values()[0]);
			root[0] = new BootstrapRootContainer(attrs);
			for (int i = 0; i < text.length; i++) {
				text[i] = new BootstrapText("t" + i);
				root[0].addWidget(text[i]);
			}
			// These setters run after construction, so they are expected as separate color and
			// image entries, while the creation attributes still carry white.
			root[0].setBackgroundColor("black");
			root[0].setBackgroundImage("bg.png");
			root[0].setSkin(null);
			text[0].setVisible(false);
			text[0].setHint("hint");
			// Removing text 0 is reported as removeChild with its id, which leaves only text 1 and
			// text 2 for the delete and deleteAll steps below.
			root[0].remove(text[0]);
		});
		Long id = root[0].getId();
		// The value of the creation entry holds the constructor attributes; the decoration built
		// with "Group" is expected to arrive with type "group".
		Map<String, Object> created = (Map<String, Object>) entries(answer, id, "new").get(0).get("value");
		assertEquals("group", ((Map<String, Object>) created.get("decoration")).get("type"));
		assertEquals("white", ((Map<String, Object>) created.get("background")).get("color"));
		assertTrue(created.containsKey("overflow"));
		assertEquals(3, entries(answer, id, "addChild").size());
		assertEquals(List.of("black", "bg.png"), List.of(value(answer, id, "color"), value(answer, id, "image")));
		assertEquals(false, value(answer, text[0].getId(), "visible"));
		assertEquals("hint", value(answer, text[0].getId(), "hint"));
		assertEquals(text[0].getId(), value(answer, id, "removeChild"));
		// Ids are read while the widgets are still valid, because text 2 is expected to be invalid
		// once deleteAll has run.
		Long[] ids = { text[1].getId(), text[2].getId() };
		answer = run(() -> root[0].delete(text[1]));
		// delete reports a one-id list; deleteAll then lists only the ids still attached, here
		// just text 2, since text 0 was removed and text 1 deleted.
		assertEquals(List.of(ids[0]), value(answer, id, "deleteChild"));
		answer = run(() -> root[0].deleteAll());
		assertEquals(List.of(ids[1]), value(answer, id, "deleteAllChildren"));
		assertFalse(text[2].isValid());
	}

	@Test
	public void compositesDeleteTheirChildrenById() {
		BootstrapContainer[] container = new BootstrapContainer[1];
		BootstrapText[] text = new BootstrapText[3];
		run(() -> {
			container[0] = new BootstrapContainer();
			for (int i = 0; i < text.length; i++) {
				text[i] = new BootstrapText("t" + i);
				container[0].add(text[i]);
			}
		});
		// Children are created in one run and deleted in a second, so the delete entries can be
		// checked apart from the creation ones.
		Long[] ids = { text[0].getId(), text[1].getId(), text[2].getId() };
		List<Map<String, Object>> answer = run(() -> {
			container[0].delete(text[0]);
			container[0].deleteAll();
		});
		assertEquals(List.of(ids[0]), value(answer, container[0].getId(), "deleteChild"));
		// With t0 already deleted, deleteAll is expected to list t1 and t2 in the order they were
		// added.
		assertEquals(List.of(ids[1], ids[2]), value(answer, container[0].getId(), "deleteAllChildren"));
	}

	@Test
	public void destroyedContainersTakeTheirChildren() {
		final BootstrapRootContainer[] root = new BootstrapRootContainer[1];
		final BootstrapPanelBody[] body = new BootstrapPanelBody[1];
		final BootstrapText[] text = new BootstrapText[1];
		run(new Runnable() {
			@Override
			public void run() {
				root[0] = new BootstrapRootContainer(new BootstrapRootContainer.Attributes());
				BootstrapPanel panel = new BootstrapPanel(BootstrapPanel.BootstrapPanelType.PRIMARY);
				body[0] = new BootstrapPanelBody();
				text[0] = new BootstrapText("t");
				// The listener sits on the innermost text, so the test shows that destroying the
				// root reaches nested descendants through the panel and its body.
				text[0].addEventListener(PeComponent.DESTROYED, new IPeEventListener() {
					@Override
					public void handleEvent(PeEventObject event) {
						seen.add("destroyed");
					}
				});
				body[0].add(text[0]);
				panel.add(body[0]);
				root[0].addWidget(panel);
			}
		});
		Long[] ids = { text[0].getId(), body[0].getId(), root[0].getId() };
		List<Map<String, Object>> answer = run(new Runnable() {
			@Override
			public void run() {
				root[0].destroy();
			}
		});
		// The destroy entry, looked up under id -1, must include the text, the body and the root;
		// containsAll also permits other ids, such as the panel's.
		assertTrue(((List<Object>) value(answer, -1L, "destroy")).containsAll(List.of(ids)));
		assertFalse(text[0].isValid());
		assertEquals(List.of("destroyed"), seen);
		// An action posted to the destroyed text's reference is expected to produce exactly one
		// exception entry under id -1.
		assertEquals(1, entries(post("{actions:[{reference:" + ids[0] + ",event:2}]}"), -1L, "exception").size());
	}

	@Test
	public void panelsMenusAndHeadings() {
		// Object is used so widgets of unrelated types fit in one array; each one is cast to
		// PeComponent to read its id.
		Object[] w = new Object[7];
		List<Map<String, Object>> answer = run(() -> {
			BootstrapPanel panel = new BootstrapPanel(BootstrapPanel.BootstrapPanelType.PRIMARY);
			BootstrapPanelHeader header = new BootstrapPanelHeader();
			header.setText("Title");
			panel.add(header);
			panel.add(new BootstrapPanelBody());
			BootstrapListDropDown list = new BootstrapListDropDown();
			list.setPull(Pull.RIGHT);
			BootstrapDropDownMenu menu = new BootstrapDropDownMenu();
			menu.setPull(Pull.LEFT);
			list.add(menu);
			BootstrapHeading heading = new BootstrapHeading(BootstrapHeading.HeadingSize.H3);
			heading.setText("Heading");
			w[0] = panel;
			w[1] = header;
			w[2] = list;
			w[3] = menu;
			w[4] = heading;
			w[5] = new BootstrapJumbotron();
		});
		// Panel type PRIMARY is expected as "panel-primary", and adding the header and the body
		// gives two addChild entries.
		assertEquals("panel-primary", ((Map<String, Object>) entries(answer, ((PeComponent) w[0]).getId(), "new").get(0).get("value")).get("type"));
		assertEquals(2, entries(answer, ((PeComponent) w[0]).getId(), "addChild").size());
		assertEquals("Title", value(answer, ((PeComponent) w[1]).getId(), "text"));
		// Pull.RIGHT and Pull.LEFT are expected to arrive as the strings "pull-right" and
		// "pull-left".
		assertEquals("pull-right", value(answer, ((PeComponent) w[2]).getId(), "pull"));
		assertEquals("pull-left", value(answer, ((PeComponent) w[3]).getId(), "pull"));
		assertEquals("H3", ((Map<String, Object>) entries(answer, ((PeComponent) w[4]).getId(), "new").get(0).get("value")).get("size"));
		// Nothing is configured on the jumbotron, so only the type name on its creation entry is
		// checked.
		assertEquals("BootstrapJumbotron", entries(answer, ((PeComponent) w[5]).getId(), "new").get(0).get("type"));
	}

	@Test
	public void anchorListItemClickCarriesTheCode() {
		BootstrapAnchorListItem[] item = new BootstrapAnchorListItem[1];
		List<Map<String, Object>> answer = run(() -> {
			item[0] = new BootstrapAnchorListItem("Home");
			// The listener reads code, which arrives from the changes part of the post below, not
			// from the item's text.
			item[0].addEventListener(BootstrapEvent.CLICK, event -> seen.add(event.getObject("code")));
			item[0].setText("Start");
		});
		// The constructor text goes into the creation attributes, while the later setText is sent
		// as its own text entry.
		assertEquals("Home", ((Map<String, Object>) entries(answer, item[0].getId(), "new").get(0).get("value")).get("text"));
		assertEquals("Start", value(answer, item[0].getId(), "text"));
		// The change map keyed by the item id supplies code 'home' along with the action, so the
		// listener records 'home'.
		post("{actions:[{reference:" + item[0].getId() + ",event:2}],changes:{'" + item[0].getId() + "':{code:'home'}}}");
		assertEquals(List.of("home"), seen);
		answer = run(new Runnable() {
			@Override
			public void run() {
				BootstrapAnchorListItem.Attributes attrs = new BootstrapAnchorListItem.Attributes("About");
				// Registering by event id on Attributes, before construction, is expected to put
				// events 2L into the creation attributes instead of sending a separate entry.
				attrs.addEventListener(BootstrapEvent.CLICK.getEventId(), new IPeEventListener() {
					@Override
					public void handleEvent(PeEventObject event) {
						seen.add(event.getObject("code"));
					}
				});
				item[0] = new BootstrapAnchorListItem(attrs);
			}
		});
		assertEquals(2L, ((Map<String, Object>) entries(answer, item[0].getId(), "new").get(0).get("value")).get("events"));
		post("{actions:[{reference:" + item[0].getId() + ",event:2}],changes:{'" + item[0].getId() + "':{code:'about'}}}");
		// seen still holds 'home' from the first item, so the second post appends 'about' after
		// it.
		assertEquals(List.of("home", "about"), seen);
	}
}
