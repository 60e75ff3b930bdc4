/*
 * Tests common widget behaviour through the wire format. Each test builds widgets inside run and
 * checks the parsed entries sent to the browser: created attributes, later setter commands and
 * special entries. It then posts actions to play the browser's part and checks what listeners
 * appended to seen. Listeners from record append a fixed name, while others append event fields
 * such as code, so assertions depend on the order of the posts.
 */
package com.lantanor.faces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lantanor.core.IPeEventListener;
import com.lantanor.core.PeEventObject;
import com.lantanor.faces.clocks.PeClock;
import com.lantanor.faces.clocks.PeSimpleClock;
import com.lantanor.faces.core.IPeKeyEventListener;
import com.lantanor.faces.font.PeFont;
import com.lantanor.faces.icharts.PeIChart;
import com.lantanor.faces.image.ImageBundleBuilderWrapper;
import com.lantanor.faces.listeners.PeKeyEventListener;
import com.lantanor.faces.structs.PeFonts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

@SuppressWarnings("unchecked")
public class WidgetsTest extends FacesTestSupport {

	/**
	 * Per-test list of what the listeners saw, in firing order.
	 */
	final List<Object> seen = new ArrayList<Object>();

	/**
	 * Each call creates a distinct listener object, so removing one by reference leaves the others
	 * registered.
	 */
	IPeEventListener record(final String name) {
		return new IPeEventListener() {
			@Override
			public void handleEvent(PeEventObject event) {
				seen.add(name);
			}
		};
	}

	@Test
	public void listenersRemovedOrSetToNullLeaveOnlyTheOthers() {
		final PeComposite[] widget = new PeComposite[3];
		List<Map<String, Object>> answer = run(new Runnable() {
			@Override
			public void run() {
				PeComposite.Attributes removed = new PeComposite.Attributes();
				IPeEventListener first = record("first");
				removed.addEventListener(PeComposite.CLICK, first);
				removed.addEventListener(PeComposite.CLICK, record("second"));
				// Only the listener passed by reference is removed; second stays and is the one
				// that fires.
				removed.removeEventListener(PeComposite.CLICK, first);
				widget[0] = new PeComposite(removed);
				PeComposite.Attributes replaced = new PeComposite.Attributes();
				replaced.setEventListener(PeComposite.CLICK, record("old attribute"));
				// Setting null on the attributes drops the earlier listener, so only the one added
				// afterwards fires.
				replaced.setEventListener(PeComposite.CLICK, null);
				replaced.addEventListener(PeComposite.CLICK, record("new attribute"));
				widget[1] = new PeComposite(replaced);
				widget[2] = new PeComposite();
				widget[2].addEventListener(PeComposite.CLICK, record("old live"));
				// The same rule holds on a live widget: null clears, and the later add survives.
				widget[2].setEventListener(PeComposite.CLICK, null);
				widget[2].addEventListener(PeComposite.CLICK, record("new live"));
			}
		});
		assertEquals(2L, created(answer, widget[0].getId()).get("events"));
		for (PeComposite clicked : widget) {
			// One click per widget, in array order, adds one name for each.
			post("{actions:[{reference:" + clicked.getId() + ",event:2}]}");
		}
		assertEquals(List.of("second", "new attribute", "new live"), seen);
	}


	@Test
	public void commonPropertiesReachTheBrowserAndADisabledWidgetDropsClicks() {
		final PeComposite[] widget = new PeComposite[1];
		List<Map<String, Object>> answer = run(new Runnable() {
			@Override
			public void run() {
				PeComposite.Attributes attrs = new PeComposite.Attributes();
				attrs.setSize(10, 20);
				attrs.setMinimumWidth(5);
				attrs.setMaximumSize(100, 200);
				attrs.setZIndex(3);
				attrs.setCursor("pointer");
				// The inline style string is sent parsed into a properties map, as asserted below.
				attrs.setInlineStyle("color: red");
				attrs.setEnable(false);
				attrs.setTheme(PeWidget.ThemeType.SELECTED, "dark");
				widget[0] = new PeComposite(attrs);
				widget[0].addEventListener(PeComposite.CLICK, record("click"));
				// Setters called after construction in the same run are sent as separate hint,
				// minSize and visibility entries, not in the created map.
				widget[0].setHint("tip");
				widget[0].setMinSize(1, 2);
				widget[0].hide();
			}
		});
		Long id = widget[0].getId();
		Map<String, Object> created = created(answer, id);
		assertEquals(List.of(10L, 20L), created.get("size"));
		assertEquals(5L, created.get("minWidth"));
		assertEquals(List.of(100L, 200L), created.get("maxSize"));
		assertEquals(List.of(3L, "pointer", Map.of("properties", Map.of("color", "red")), false),
				List.of(created.get("zIndex"), created.get("cursor"), created.get("style"), created.get("enabled")));
		assertEquals(Map.of("SELECTED", "dark"), created.get("theme1"));
		assertEquals("tip", value(answer, id, "hint"));
		assertEquals(List.of(1L, 2L), value(answer, id, "minSize"));
		assertEquals("hidden", value(answer, id, "visibility"));
		String click = "{actions:[{reference:" + id + ",event:2}]}";
		// The widget is still disabled, so this click adds nothing to seen.
		post(click);
		answer = run(new Runnable() {
			@Override
			public void run() {
				widget[0].setEnable(true);
				widget[0].show();
			}
		});
		assertEquals(true, value(answer, id, "enabled"));
		post(click);
		// Only the click made after enabling was recorded.
		assertEquals(List.of("click"), seen);
		run(new Runnable() {
			@Override
			public void run() {
				PeComposite.Attributes disabled = new PeComposite.Attributes();
				disabled.setEnable(false);
				// Attributes applied to a live widget disable it again, so the next click is
				// dropped as well.
				widget[0].setAttributes(disabled);
			}
		});
		post(click);
		assertEquals(List.of("click"), seen);
	}

	@Test
	public void labelSettersEventsAndFieldValue() {
		PeLabel[] label = new PeLabel[3];
		List<Map<String, Object>> answer = run(() -> {
			PeLabel.Attributes attrs = new PeLabel.Attributes();
			attrs.setHtml("<b>hi</b>");
			attrs.setHint("tip");
			attrs.setLink("http://link/");
			attrs.setWrap(true);
			label[0] = new PeLabel(attrs);
			label[0].addEventListener(PeLabel.CLICK, event -> seen.add("click"));
			label[0].addEventListener(PeLabel.LINK, event -> seen.add("link"));
			label[0].addEventListener(PeLabel.HTML_EVENT, event -> seen.add(event.getObject("anchor")));
			// setText after construction sends a separate text entry rather than changing the
			// created map.
			label[0].setText("plain");
			label[0].setTarget("_blank");
			label[0].setFieldValue("field");
			PeLabel.Attributes truncated = new PeLabel.Attributes();
			truncated.setWidth(80);
			// A truncated label of width 80; a long value is sent shortened, with the full text as
			// hint.
			label[1] = new PeTruncatedLabel(truncated);
			PeLabel.Attributes plain = new PeLabel.Attributes();
			plain.setHtml("<b>bold</b>");
			// Text set after html on the same attributes makes the label non-rich, as rich false
			// below shows.
			plain.setText("a < b");
			label[2] = new PeLabel(plain);
			label[1].setFieldValue("a text that is longer than ten");
		});
		Long id = label[0].getId();
		Map<String, Object> created = created(answer, id);
		assertEquals("tip", created.get("hint"));
		assertEquals("http://link/", created.get("link"));
		assertEquals("plain", value(answer, id, "text"));
		assertEquals("_blank", value(answer, id, "target"));
		assertEquals("field", value(answer, id, "value"));
		assertEquals("field", label[0].getFieldValue());
		// The shown value is cut to a text..., while getFieldValue still returns the full string.
		assertEquals("a text...", value(answer, label[1].getId(), "value"));
		assertEquals(false, created(answer, label[2].getId()).get("rich"));
		assertEquals("a text that is longer than ten", value(answer, label[1].getId(), "hint"));
		assertEquals("a text that is longer than ten", label[1].getFieldValue());
		// One action produces click, link and the anchor listener's value, in that order.
		post("{actions:[{reference:" + id + ",event:14}],changes:{'" + id + "':{anchor:'more'}}}");
		assertEquals(List.of("click", "link", "more"), seen);
	}

	@Test
	public void buttonsSendTheirAttributesAndClickCode() {
		PeButton[] button = new PeButton[1];
		PeSimpleButton[] simple = new PeSimpleButton[1];
		List<Map<String, Object>> answer = run(() -> {
			PeButton.Attributes attrs = new PeButton.Attributes();
			attrs.setText("Save");
			attrs.setIcon("icon-save");
			attrs.setColor("green");
			button[0] = new PeButton(attrs);
			button[0].addEventListener(PeButton.CLICK, event -> seen.add(event.getObject("code")));
			button[0].setText("Saved");
			PeSimpleButton.Attributes simpleAttrs = new PeSimpleButton.Attributes();
			simpleAttrs.setText("Go");
			simple[0] = new PeSimpleButton(simpleAttrs);
			simple[0].addEventListener(PeSimpleButton.CLICK, event -> seen.add(event.getObject("code")));
		});
		Map<String, Object> created = created(answer, button[0].getId());
		assertEquals(List.of("Save", "icon-save", "green"), List.of(created.get("text"), created.get("icon"), created.get("color")));
		assertEquals("Saved", value(answer, button[0].getId(), "text"));
		assertEquals("Go", created(answer, simple[0].getId()).get("text"));
		// The code from the change reaches the listener as a Long, 7L.
		post("{actions:[{reference:" + button[0].getId() + ",event:2}],changes:{'" + button[0].getId() + "':{code:7}}}");
		post("{actions:[{reference:" + simple[0].getId() + ",event:2}],changes:{'" + simple[0].getId() + "':{code:8}}}");
		assertEquals(List.of(7L, 8L), seen);
	}

	@Test
	public void imageStatesAreBundledAndSettersGathered() {
		PeImage[] image = new PeImage[2];
		List<Map<String, Object>> answer = run(() -> {
			PeImage.Attributes plain = new PeImage.Attributes();
			plain.setImage("images/blue.png");
			plain.setTabIndex(2);
			// A key listener on Enter; the created keyMonitor below shows [[13], false].
			plain.addEventListener(PeImage.KEY_PRESSED, new PeKeyEventListener(IPeKeyEventListener.KEYS.VK_ENTER) {
				@Override
				public void handleEvent(PeEventObject event) {
				}
			});
			image[0] = new PeImage(plain);
			PeImage.Attributes states = new PeImage.Attributes();
			states.addImageState("images/red.png", PeImage.ImageState.NORMAL);
			states.addImageState("images/blue.png", PeImage.ImageState.PRESSED);
			image[1] = new PeImage(states);
			image[1].addEventListener(PeImage.CLICK, event -> seen.add("click"));
			image[1].addEventListener(PeImage.FOCUS, event -> seen.add("focus"));
			image[1].addEventListener(PeImage.BLUR, event -> seen.add("blur"));
			image[1].addEventListener(PeImage.KEY_PRESSED, new PeKeyEventListener(IPeKeyEventListener.KEYS.VK_BACK_SPACE) {
				@Override
				public void handleEvent(PeEventObject event) {
					seen.add(event.getInteger("key"));
				}
			});
			image[0].setHint("a");
			// These two setters are gathered into a single attributes entry rather than sent
			// separately.
			image[0].setActiveIndex(1);
		});
		Map<String, Object> plain = created(answer, image[0].getId());
		assertEquals(List.of("images/blue.png", 24L, 8L, 1L), plain.get("image"));
		assertEquals(List.of(List.of(List.of(13L), false), 2L), List.of(plain.get("keyMonitor"), plain.get("tabIndex")));
		List<Object> bundle = (List<Object>) created(answer, image[1].getId()).get("image");
		// The image states are combined into a cached bundle that the application serves at the
		// returned path.
		assertTrue(((String) bundle.get(0)).startsWith("cache/"));
		assertEquals(List.of(40L, 16L, 1L, 5L), bundle.subList(1, 5));
		assertTrue(app.getResource((String) bundle.get(0)) != null);
		assertEquals(List.of(List.of(8L), false), value(answer, image[1].getId(), "keyMonitor"));
		List<Map<String, Object>> attributes = entries(answer, image[0].getId(), "attributes");
		assertEquals(1, attributes.size());
		assertEquals(Map.of("active", 1L, "hint", "a"), attributes.get(0).get("value"));
		Long id = image[1].getId();
		// One action yields click, the back-space code 8 read with getInteger, focus and blur, in
		// that order.
		post("{actions:[{reference:" + id + ",event:58}],changes:{'" + id + "':{key:8}}}");
		assertEquals(List.of("click", 8, "focus", "blur"), seen);
	}

	@Test
	public void imageButtonsShowTheirPartOfTheBundle() {
		List<Object> parts = new ArrayList<Object>();
		run(() -> {
			for (int i = 0; i < 2; i++) {
				ImageBundleBuilderWrapper bundle = new ImageBundleBuilderWrapper();
				bundle.addImage(app.getResource("images/red.png"));
				bundle.addImage(app.getResource("images/blue.png"));
				PeImageButton.Attributes attrs = new PeImageButton.Attributes();
				attrs.setImageBundle(bundle);
				attrs.setImage("images/blue.png");
				PeImageButton button = new PeImageButton(attrs);
				button.addEventListener(PeImageButton.CLICK, event -> seen.add(event.getObject("code")));
				parts.add(button);
			}
		});
		PeImageButton first = (PeImageButton) parts.get(0);
		// Setting the bundle again on existing buttons sends an imageBundle entry for each of
		// them.
		List<Map<String, Object>> answer = run(() -> {
			for (Object button : parts) {
				ImageBundleBuilderWrapper bundle = new ImageBundleBuilderWrapper();
				bundle.addImage(app.getResource("images/red.png"));
				bundle.addImage(app.getResource("images/blue.png"));
				((PeImageButton) button).setImageBundle(bundle, "images/blue.png");
			}
		});
		for (Object button : parts) {
			assertEquals(List.of(16L, 24L, 8L), ((List<Object>) value(answer, ((PeImageButton) button).getId(), "imageBundle")).subList(1, 4));
		}
		// The code may be a string; it reaches the listener as sent.
		post("{actions:[{reference:" + first.getId() + ",event:2}],changes:{'" + first.getId() + "':{code:'b'}}}");
		assertEquals(List.of("b"), seen);
	}

	@Test
	public void clocksAreCreated() {
		PeWidget<?>[] clock = new PeWidget<?>[2];
		List<Map<String, Object>> answer = run(() -> {
			PeClock.Attributes attrs = new PeClock.Attributes();
			attrs.setWidth(100);
			clock[0] = new PeClock(attrs);
			clock[1] = new PeSimpleClock();
		});
		assertEquals(100L, created(answer, clock[0].getId()).get("width"));
		// The simple clock's new entry has type SimpleClock.
		assertEquals("SimpleClock", entries(answer, clock[1].getId(), "new").get(0).get("type"));
	}

	@Test
	public void chartDrawsAndReportsTheImage() {
		PeIChart[] chart = new PeIChart[1];
		List<Map<String, Object>> answer = run(() -> {
			PeIChart.Attributes attrs = new PeIChart.Attributes();
			// Creating empty chart data makes the created data an empty map.
			attrs.getChartData(true);
			chart[0] = new PeIChart(attrs);
			chart[0].addEventListener(PeIChart.ON_DRAW, event -> seen.add(List.of(event.getObject("img"), event.getObject("scale"))));
			PeIChart.Options options = new PeIChart.Options();
			PeIChart.LineBasic2D line = new PeIChart.LineBasic2D();
			PeIChart.Coordinate2D coordinate = line.getCoordinate(true);
			coordinate.getAxis(true).setColor("gray");
			PeIChart.Scale scale = new PeIChart.Scale();
			PeIChart.Text label = new PeIChart.Text();
			label.setText("kg");
			scale.setLabel(label);
			coordinate.setScales(new PeIChart.Scales());
			coordinate.getScales().add(scale);
			options.setMainChart(line);
			// draw sends the options as a data entry nesting mainChart, coordinate, the axis color
			// and the scale label.
			chart[0].draw(options);
			chart[0].addPoint(1, 2.5);
			PeIChart.Serie serie = new PeIChart.Serie(3);
			serie.setName("s");
			chart[0].addOrReplaceSerie(serie);
			chart[0].removeSerie(3);
			// Default options are sent under reference -4 as an options entry, not on the chart.
			PeIChart.setDefaultOptions(new PeIChart.Options());
		});
		Long id = chart[0].getId();
		assertEquals(Map.of(), created(answer, id).get("data"));
		Map<String, Object> coordinate = (Map<String, Object>) ((Map<String, Object>) ((Map<String, Object>) value(answer, id, "data")).get("mainChart")).get("coordinate");
		assertEquals(Map.of("color", "gray"), coordinate.get("axis"));
		assertEquals("kg", ((Map<String, Object>) ((List<Map<String, Object>>) coordinate.get("scale")).get(0).get("label")).get("text"));
		assertTrue(value(answer, id, "addPoint") instanceof Map);
		assertEquals("s", ((Map<String, Object>) value(answer, id, "addSerie")).get("name"));
		assertEquals(3L, value(answer, id, "removeSerie"));
		assertEquals(Map.of(), value(answer, -4L, "options"));
		// The draw event reports the image and the scale taken from the change.
		post("{actions:[{reference:" + id + ",event:2}],changes:{'" + id + "':{img:'data:png',scale:2}}}");
		assertEquals(List.of(List.of("data:png", 2L)), seen);
		PeIChart.CoordinateLabel unset = new PeIChart.CoordinateLabel();
		assertEquals(Arrays.asList(null, null, null), Arrays.asList(new PeIChart.CustomizableXLineBasic2D().getCoordinateLabelsEnable(), unset.getOffsetX(), unset.getOffsetY()));
	}

	@Test
	public void fontsAreAddedAndUsedById() {
		PeFont font = new PeFont("title");
		font.setSize(14);
		font.setBold(true);
		PeLabel[] label = new PeLabel[1];
		List<Map<String, Object>> answer = run(() -> {
			// addFont is sent under reference -1 with the font's key, size and bold flag.
			app.addFont(font);
			label[0] = new PeLabel("x");
			// A predefined font is sent to the label by its name, bold.
			label[0].setFont(PeFonts.BOLD);
		});
		assertEquals(Map.of("font-key", "title", "size", 14L, "bold", true), value(answer, -1L, "addFont"));
		assertEquals("bold", value(answer, label[0].getId(), "font"));
	}

}
