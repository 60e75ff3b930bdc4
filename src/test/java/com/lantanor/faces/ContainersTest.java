/*
 * Tests the core containers, layouts, windows, popups, curtain composite and message dialogs
 * through the same harness. Widgets are built inside run, the returned answer entries are checked
 * by widget id and key, and client events and property changes are fed back with post. One test
 * needs no harness: it round-trips layout configurations and per-child layout data through getData
 * and readData. Listener effects go into the shared seen list and their order is asserted, so the
 * order of posts within a test matters.
 */
package com.lantanor.faces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lantanor.faces.core.IPeLayoutData;
import com.lantanor.faces.layouts.PeAnchorData;
import com.lantanor.faces.layouts.PeDockData;
import com.lantanor.faces.layouts.PeGridData;
import com.lantanor.faces.layouts.PeGridLayout;
import com.lantanor.faces.layouts.PeHorizontalData;
import com.lantanor.faces.layouts.PeHorizontalLayout;
import com.lantanor.faces.layouts.PeMarkupLayout;
import com.lantanor.faces.layouts.PeMatrixLayout;
import com.lantanor.faces.layouts.PeTableData;
import com.lantanor.faces.layouts.PeVerticalData;
import com.lantanor.faces.layouts.PeXYLayout;
import com.lantanor.faces.panels.PeAnchorPanel;
import com.lantanor.faces.panels.PeDockPanel;
import com.lantanor.faces.panels.PeFlowPanel;
import com.lantanor.faces.panels.PeGridPanel;
import com.lantanor.faces.panels.PeHorizontalPanel;
import com.lantanor.faces.panels.PeMatrixPanel;
import com.lantanor.faces.panels.PeTablePanel;
import com.lantanor.faces.panels.PeTemplatePanel;
import com.lantanor.faces.panels.PeVerticalPanel;
import com.lantanor.faces.structs.PeBackground;
import com.lantanor.faces.structs.PeHorizontalAlignment;
import com.lantanor.faces.structs.PeVerticalAlignment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

@SuppressWarnings("unchecked")
public class ContainersTest extends FacesTestSupport {

	/**
	 * JUnit creates a new instance for each test, so the list starts empty every time.
	 */
	final List<Object> seen = new ArrayList<Object>();

	/**
	 * Unchecked-cast helper for answer values that are nested attribute maps.
	 */
	static Map<String, Object> map(Object value) {
		return (Map<String, Object>) value;
	}


	@Test
	public void compositeChildrenAndClick() {
		PeComposite[] w = new PeComposite[4];
		List<Map<String, Object>> answer = run(() -> {
			PeComposite.Attributes attrs = new PeComposite.Attributes();
			attrs.setDecoration(new PeComposite.GroupDecoration("Group", 4));
			attrs.setBackgroundColor("red");
			attrs.setOverflow(PeComposite.Overflow.values()[0]);
			w[0] = new PeComposite(attrs);
			w[0].addEventListener(PeComposite.CLICK, event -> seen.add("click"));
			w[1] = new PeComposite();
			w[2] = new PeComposite();
			w[3] = new PeComposite();
			// w1 is added through a PeXYLayout at 5,6, so its addChild entry carries layoutData x
			// 5 and y 6 as longs; w2 and w3 are added with addWidgetAt at -1 and no layout data.
			new PeXYLayout(w[0]).add(w[1], 5, 6);
			w[0].addWidgetAt(-1, w[2], null);
			w[0].addWidgetAt(-1, w[3], null);
			// The children start as w1, w2, w3. Swapping positions 0 and 1 gives w2, w1, w3, so
			// getChildAt(1) is w1 and the entry lists the ids w1, w2.
			w[0].swapCreationOrder(0, 1);
		});
		Map<String, Object> attrs = created(answer, w[0].getId());
		assertEquals("group", map(attrs.get("decoration")).get("type"));
		assertEquals("red", map(attrs.get("background")).get("color"));
		assertTrue(attrs.containsKey("overflow"));
		assertEquals(Map.of("x", 5L, "y", 6L), map(entries(answer, w[0].getId(), "addChild").get(0).get("value")).get("layoutData"));
		assertEquals(List.of(w[1].getId(), w[2].getId()), value(answer, w[0].getId(), "swapCreationOrder"));
		assertEquals(w[1], w[0].getChildAt(1));
		answer = run(() -> {
			// Both calls are expected to return true for attached children; afterwards deleteChild
			// must have invalidated w1.
			assertTrue(w[0].removeChild(w[2]));
			assertTrue(w[0].deleteChild(w[1]));
		});
		assertEquals(w[2].getId(), value(answer, w[0].getId(), "removeChild"));
		assertFalse(w[1].isValid());
		// Only w3 is still a child after the removal and the deletion, so deleteAllChildren is
		// expected to list just its id.
		Long last = w[3].getId();
		answer = run(() -> w[0].deleteAllChildren());
		assertEquals(List.of(last), value(answer, w[0].getId(), "deleteAllChildren"));
		// The CLICK listener added after construction must fire for an action posted to w0's
		// reference.
		post("{actions:[{reference:" + w[0].getId() + ",event:2}]}");
		assertEquals(List.of("click"), seen);
	}

	@Test
	public void addAtShiftsTheLaterChildrenAndSwapReportsIt() {
		final PeVerticalPanel[] panel = new PeVerticalPanel[1];
		final PeComposite[] child = new PeComposite[3];
		// Holds the two return values of swapCreationOrder so they can be asserted outside run.
		final boolean[] swapped = new boolean[2];
		run(new Runnable() {
			@Override
			public void run() {
				panel[0] = new PeVerticalPanel();
				for (int i = 0; i < child.length; i++) {
					child[i] = new PeComposite();
				}
				panel[0].add(child[0]);
				panel[0].add(child[1]);
				// addAt 0 inserts child 2 in front, giving child2, child0, child1.
				panel[0].addAt(0, child[2]);
				// Swapping two different positions gives child0, child2, child1 and returns true;
				// swapping a position with itself returns false and changes nothing.
				swapped[0] = panel[0].swapCreationOrder(0, 1);
				swapped[1] = panel[0].swapCreationOrder(1, 1);
			}
		});
		assertTrue(swapped[0]);
		assertFalse(swapped[1]);
		Long id = child[1].getId();
		List<Map<String, Object>> answer = run(new Runnable() {
			@Override
			public void run() {
				// Destroying a child directly is reported by its parent as deleteChild. Only
				// child1 goes away, so after the earlier swap the order is child0, then child2.
				child[1].destroy();
			}
		});
		assertEquals(List.of(id), value(answer, panel[0].getId(), "deleteChild"));
		assertFalse(child[1].isValid());
		assertTrue(child[0].isValid());
		assertEquals(List.of(child[0], child[2]), List.of(panel[0].getChildAt(0), panel[0].getChildAt(1)));
	}

	@Test
	public void boxLayoutsSendTheirConfigurationAndChildData() {
		PeHorizontalPanel[] h = new PeHorizontalPanel[1];
		PeVerticalPanel[] v = new PeVerticalPanel[1];
		List<Map<String, Object>> answer = run(() -> {
			PeHorizontalPanel.Attributes attrs = new PeHorizontalPanel.Attributes();
			attrs.setSpacing(3);
			h[0] = new PeHorizontalPanel(attrs);
			v[0] = new PeVerticalPanel();
			// Public fields are set directly; width 50 and grabHeight 1.0 are expected back in the
			// addChild layoutData as 50L and 1.0.
			PeHorizontalData data = new PeHorizontalData(PeHorizontalAlignment.CENTER, PeVerticalAlignment.MIDDLE);
			data.width = 50;
			data.grabHeight = 1.0;
			h[0].add(v[0], data);
			// Calling setAttributes on an existing panel is expected to send a layoutConfig entry,
			// separate from the layout entry that carried spacing 3 at creation.
			PeHorizontalPanel.Attributes config = new PeHorizontalPanel.Attributes();
			config.setMargin(1, 2);
			h[0].setAttributes(config);
		});
		assertEquals(3L, map(value(answer, h[0].getId(), "layout")).get("spacing"));
		Map<String, Object> layoutData = map(map(value(answer, h[0].getId(), "addChild")).get("layoutData"));
		assertEquals(50L, layoutData.get("width"));
		assertEquals(1.0, layoutData.get("grabHeight"));
		// The alignment only has to appear somewhere among the map's values; the map is printed as
		// the failure message.
		assertTrue(layoutData.toString(), layoutData.containsValue(PeHorizontalAlignment.CENTER.toString()));
		assertTrue(map(value(answer, h[0].getId(), "layoutConfig")).toString().contains("margin"));
	}

	@Test
	public void layoutSettingsReadBackWhatTheyWrite() {
		// Each pair holds a configured object and a default one. Reading the first one's data into
		// the second must make both report equal data.
		PeMatrixLayout.Configuration matrix = new PeMatrixLayout.Configuration(2, 2);
		matrix.setHorizontalSpacing(3);
		matrix.setVerticalSpacing(3);
		matrix.setRightToLeft(true);
		PeGridLayout.Configuration grid = new PeGridLayout.Configuration(2);
		grid.setHorizontalSpacing(4);
		grid.setVerticalSpacing(6);
		PeHorizontalLayout.Configuration box = new PeHorizontalLayout.Configuration();
		box.setReversed(true);
		PeMarkupLayout.Configuration markup = new PeMarkupLayout.Configuration("page.html");
		markup.setCacheable(true);
		// The markup target is built with a null URL, so the read must supply page.html and the
		// cacheable flag.
		PeLayout.Configuration[][] configs = { { matrix, new PeMatrixLayout.Configuration(2, 2) },
				{ grid, new PeGridLayout.Configuration(2) }, { box, new PeHorizontalLayout.Configuration() },
				{ markup, new PeMarkupLayout.Configuration(null) } };
		for (PeLayout.Configuration[] pair : configs) {
			pair[1].readData(pair[0].getData());
			assertEquals(pair[0].getData(), pair[1].getData());
		}
		// The same round trip is applied to per-child layout data, with one non-default field or
		// two set on each source.
		PeGridData cell = new PeGridData();
		cell.horizontalIdent = 2;
		cell.verticalIdent = 3;
		PeHorizontalData horizontal = new PeHorizontalData();
		horizontal.marginLeft = 1;
		horizontal.marginBottom = 2;
		PeVerticalData vertical = new PeVerticalData();
		vertical.marginTop = 5;
		IPeLayoutData[][] data = { { cell, new PeGridData() }, { horizontal, new PeHorizontalData() },
				{ vertical, new PeVerticalData() } };
		for (IPeLayoutData[] pair : data) {
			pair[1].readData(pair[0].getData());
			assertEquals(pair[0].getData(), pair[1].getData());
		}
	}

	@Test
	public void cellTableFlowAnchorAndTemplateLayouts() {
		PeComposite[] p = new PeComposite[7];
		PeComposite[] child = new PeComposite[7];
		List<Map<String, Object>> answer = run(() -> {
			// Each of the seven panels gets one child through its own add form, so index i pairs
			// panel i with child i for the loop below.
			p[0] = new PeGridPanel(2);
			p[1] = new PeDockPanel();
			p[2] = new PeMatrixPanel(2, 2);
			p[3] = new PeTablePanel();
			p[4] = new PeFlowPanel();
			p[5] = new PeAnchorPanel();
			p[6] = new PeTemplatePanel("page.html");
			for (int i = 0; i < child.length; i++) {
				child[i] = new PeComposite();
			}
			((PeGridPanel) p[0]).add(child[0]);
			((PeDockPanel) p[1]).add(child[1], PeDockData.Edge.NORTH);
			((PeMatrixPanel) p[2]).add(child[2]);
			PeTableData cell = new PeTableData();
			cell.column = 1;
			cell.row = 2;
			((PeTablePanel) p[3]).add(child[3], cell);
			((PeFlowPanel) p[4]).add(child[4]);
			PeAnchorData anchor = new PeAnchorData();
			anchor.setLeft(10);
			anchor.setRight("50%");
			((PeAnchorPanel) p[5]).add(child[5], anchor);
			((PeTemplatePanel) p[6]).add(child[6]);
		});
		// Every panel must report its child's id in addChild and send its layout as a map,
		// whichever layout it uses.
		for (int i = 0; i < p.length; i++) {
			assertEquals(child[i].getId(), map(value(answer, p[i].getId(), "addChild")).get("id"));
			assertTrue(value(answer, p[i].getId(), "layout") instanceof Map);
		}
		// Edge NORTH is expected in lower case.
		assertEquals("north", map(map(value(answer, p[1].getId(), "addChild")).get("layoutData")).get("edge"));
		Map<String, Object> tableCell = map(map(value(answer, p[3].getId(), "addChild")).get("layoutData"));
		// Column 1 and row 2 come back as longs.
		assertEquals(List.of(1L, 2L), List.of(tableCell.get("column"), tableCell.get("row")));
		Map<String, Object> anchor = map(map(value(answer, p[5].getId(), "addChild")).get("layoutData"));
		// Anchor sides accept both kinds of value: 10 stays numeric and "50%" stays a string.
		assertEquals(10L, anchor.get("left"));
		assertEquals("50%", anchor.get("right"));
		assertEquals("page.html", map(value(answer, p[6].getId(), "layout")).get("url"));
		// A new PeXYLayout wrapped around the existing flow panel sends setXY as a layoutAction
		// holding the method name, the child id as wid, and x 7, y 8.
		answer = run(() -> new PeXYLayout(p[4]).setXY(child[4], 7, 8));
		assertEquals(Map.of("m", "setXY", "wid", child[4].getId(), "x", 7L, "y", 8L), value(answer, p[4].getId(), "layoutAction"));
	}

	@Test
	public void windowShowsClosesAndFollowsItsContent() {
		PeWindow[] window = new PeWindow[2];
		PeComposite[] content = new PeComposite[2];
		List<Map<String, Object>> answer = run(() -> {
			PeWindow.Attributes attrs = new PeWindow.Attributes();
			attrs.setTitle("W");
			content[0] = new PeComposite();
			attrs.setContent(content[0]);
			attrs.addEventListener(PeWindow.CLOSE, event -> {
				seen.add("close");
				// The veto depends on the close count. On the first close seen holds one "close",
				// so allow is false and the window stays; on the second the count is 2 and the
				// close goes through.
				event.setBoolean("allow", java.util.Collections.frequency(seen, "close") > 1);
			});
			attrs.addEventListener(PeWindow.SHOW, event -> seen.add("show"));
			attrs.addEventListener(PeWindow.HIDE, event -> seen.add("hide"));
			window[0] = new PeWindow(attrs);
			window[0].show();
			window[0].center();
			window[0].toFront(false);
			window[0].hide();
		});
		Map<String, Object> created = created(answer, window[0].getId());
		assertEquals("W", created.get("title"));
		for (String cmd : new String[] { "show", "center", "toFront", "hide" }) {
			assertEquals(cmd, 1, entries(answer, window[0].getId(), cmd).size());
		}
		Long id = window[0].getId();
		// Visibility changes from the client trigger the SHOW and HIDE listeners, which explains
		// the start of the expected seen order.
		post("{changes:{'" + id + "':{visible:true}}}");
		post("{changes:{'" + id + "':{visible:false}}}");
		// The first close action is vetoed by the listener, so the window must still be valid.
		post("{actions:[{reference:" + id + ",event:4}]}");
		assertTrue(window[0].isValid());
		answer = post("{actions:[{reference:" + id + ",event:4}]}");
		assertFalse(window[0].isValid());
		// Closing the window also invalidates the content that was set through its attributes.
		assertFalse(content[0].isValid());
		assertEquals(List.of("show", "hide", "close", "close"), seen);
		run(() -> {
			PeWindow.Attributes attrs = new PeWindow.Attributes();
			content[1] = new PeComposite();
			attrs.setContent(content[1]);
			window[1] = new PeWindow(attrs);
			// The reverse also holds: destroying the content is expected to invalidate the window
			// that holds it.
			content[1].destroy();
		});
		assertFalse(window[1].isValid());
	}

	@Test
	public void popupAndTheWidgetsPopupAndWindow() {
		PePopup[] popup = new PePopup[1];
		PeComposite[] owner = new PeComposite[1];
		List<Map<String, Object>> answer = run(() -> {
			PePopup.Attributes attrs = new PePopup.Attributes();
			attrs.setCssClass("menu");
			attrs.addEventListener(PePopup.CLOSE, event -> seen.add("close"));
			attrs.addEventListener(PePopup.SHOW, event -> seen.add("show"));
			popup[0] = new PePopup(attrs);
			popup[0].setContent(new PeComposite());
			owner[0] = new PeComposite();
			// showPopup is expected to send showRelativeTo with the owner's id and to mark the
			// popup visible.
			owner[0].setPopup(popup[0]);
			owner[0].showPopup();
			popup[0].addCssClass("wide");
			popup[0].removeCssClass("menu");
			owner[0].setWindow(new PeWindow(new PeWindow.Attributes()));
			owner[0].setWindow(null);
		});
		Long id = popup[0].getId();
		// The class given in the attributes is sent in the creation entry under addCssClass; the
		// later add and remove calls become their own entries.
		assertEquals("menu", created(answer, id).get("addCssClass"));
		assertEquals(owner[0].getId(), value(answer, id, "showRelativeTo"));
		assertTrue(popup[0].isVisible());
		assertEquals("wide", value(answer, id, "addCssClass"));
		assertEquals("menu", value(answer, id, "removeCssClass"));
		assertEquals("tl-bl?", ((List<Object>) value(answer, owner[0].getId(), "popup")).get(1));
		assertEquals(1, entries(answer, owner[0].getId(), "nopopup").size());
		// hidePopup on the owner is expected to produce exactly one hide entry on the popup
		// itself.
		answer = run(() -> owner[0].hidePopup());
		assertEquals(1, entries(answer, id, "hide").size());
		post("{changes:{'" + id + "':{visible:true}}}");
		// The CLOSE listener sets no allow flag here, yet the popup is still expected to become
		// invalid after the close action.
		post("{actions:[{reference:" + id + ",event:4}]}");
		assertEquals(List.of("show", "close"), seen);
		assertFalse(popup[0].isValid());
	}

	@Test
	public void curtainSlots() {
		PeCurtainComposite[] curtain = new PeCurtainComposite[1];
		PeComposite[] parts = new PeComposite[3];
		List<Map<String, Object>> answer = run(() -> {
			PeCurtainComposite.Attributes attrs = new PeCurtainComposite.Attributes();
			attrs.setBackgroundColor("blue");
			attrs.setOverflow(PeComposite.Overflow.values()[0]);
			curtain[0] = new PeCurtainComposite(attrs);
			for (int i = 0; i < parts.length; i++) {
				parts[i] = new PeComposite();
			}
			// Each slot child also counts as a child of the curtain, three in all.
			curtain[0].setHeader(parts[0]);
			curtain[0].setBody(parts[1]);
			curtain[0].setFooter(parts[2]);
			curtain[0].setSkin(null);
		});
		Long id = curtain[0].getId();
		assertEquals("blue", map(created(answer, id).get("background")).get("color"));
		assertEquals(parts[0].getId(), value(answer, id, "header"));
		assertEquals(parts[1].getId(), value(answer, id, "body"));
		assertEquals(parts[2].getId(), value(answer, id, "footer"));
		assertEquals(3, curtain[0].getChildCount());
		answer = run(() -> {
			// Passing null clears each slot, so each getter then returns null.
			curtain[0].setHeader(null);
			curtain[0].setBody(null);
			curtain[0].setFooter(null);
		});
		assertNull(curtain[0].getHeader());
		assertNull(curtain[0].getBody());
		assertNull(curtain[0].getFooter());
		final PeWindow[] owned = new PeWindow[1];
		answer = run(new Runnable() {
			@Override
			public void run() {
				curtain[0].setBody(parts[1]);
				owned[0] = new PeWindow(new PeWindow.Attributes());
				// parts[1] owns a window, so destroying the curtain below must invalidate that
				// window as well as the body.
				parts[1].setWindow(owned[0]);
				PeBackground sprite = new PeBackground();
				// Negative pixel offsets are expected as strings with a px suffix, -16px and
				// -32px.
				sprite.setPixelPosition(-16, -32);
				curtain[0].setBackground(sprite);
			}
		});
		assertEquals(Map.of("x", "-16px", "y", "-32px"), value(answer, id, "background"));
		Long body = parts[1].getId();
		answer = run(new Runnable() {
			@Override
			public void run() {
				curtain[0].destroy();
			}
		});
		// The destroy list, looked up under -1, must include both the body's id and the curtain's
		// id.
		assertTrue(((List<Object>) value(answer, -1L, "destroy")).containsAll(List.of(body, id)));
		assertFalse(parts[1].isValid());
		assertFalse(owned[0].isValid());
	}

	@Test
	public void messageDialogAnswersReachTheCallback() {
		// The dialog is recorded under id -2 with type prompt and OKCANCEL buttons; its callback
		// stores the clicked action and the entered value.
		List<Map<String, Object>> answer = run(() -> PeMessages.inputDialog("Name", "Your name?", event -> {
			seen.add(event.getObject(PeMessages.PARAM_CLICKED));
			seen.add(event.getString(PeMessages.PARAM_VALUE));
		}));
		Map<String, Object> created = created(answer, -2L);
		assertEquals("Name", created.get("title"));
		assertEquals("prompt", created.get("type"));
		assertEquals("OKCANCEL", created.get("buttons"));
		// The test expects clicked 1 to reach the callback as PeMessages.Action.OK, and text 'Ana'
		// as its value.
		post("{actions:[{reference:-2,event:2}],changes:{'-2':{clicked:1,text:'Ana'}}}");
		assertEquals(List.of(PeMessages.Action.OK, "Ana"), seen);
		answer = run(() -> {
			PeMessages.confirmDialog("Sure?", "Delete it?", PeMessages.Buttons.YES_NO, event -> seen.add(event.getObject(PeMessages.PARAM_CLICKED)));
			PeMessages.showDialog("Done", "Deleted", PeMessages.Icon.INFO);
			PeMessages.notify("Saved", "All saved");
		});
		// The two dialogs are open entries under -2 in call order: index 0 is the confirm with
		// YESNO and index 1 the INFO message. notify is expected to send title, text and 4.5.
		assertEquals("YESNO", map(entries(answer, -2L, "open").get(0).get("value")).get("buttons"));
		assertEquals("INFO", map(entries(answer, -2L, "open").get(1).get("value")).get("icon"));
		assertEquals(List.of("Saved", "All saved", 4.5), value(answer, -2L, "notify"));
	}

}
