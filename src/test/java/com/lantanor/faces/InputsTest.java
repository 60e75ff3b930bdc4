/*
 * Tests the input widgets end to end. Each test builds widgets inside run and checks the parsed
 * entries that run returns, which are what was sent to the browser. It then posts wire-format JSON
 * with actions and changes to play the browser's part. Finally it checks the server-side values
 * and what listeners added to seen. Listeners built by record append event fields in order, so
 * assertions depend on the exact sequence of events across a whole test. Widget references sit in
 * one-element arrays because the lambdas must assign them but may only capture effectively final
 * locals.
 */
package com.lantanor.faces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lantanor.Performer;
import com.lantanor.core.IPeEventListener;
import com.lantanor.core.PeEventObject;
import com.lantanor.faces.gwt.PeAutoComplete;
import com.lantanor.faces.gwt.PePasswordTextBox;
import com.lantanor.faces.gwt.PeTextBox;
import com.lantanor.faces.inputs.PeCheckGroupInput;
import com.lantanor.faces.inputs.PeCheckInput;
import com.lantanor.faces.inputs.PeComboInput;
import com.lantanor.faces.inputs.PeDateInput;
import com.lantanor.faces.inputs.PeInput;
import com.lantanor.faces.inputs.PeMaskedInput;
import com.lantanor.faces.inputs.PeMemoInput;
import com.lantanor.faces.inputs.PeNumberInput;
import com.lantanor.faces.inputs.PeRadioGroupInput;
import com.lantanor.faces.inputs.PeRadioInput;
import com.lantanor.faces.inputs.PeRichInput;
import com.lantanor.faces.inputs.PeTextInput;
import com.lantanor.faces.inputs.PeTimeInput;
import com.lantanor.faces.listeners.PeKeyEventDelegate;
import com.lantanor.faces.providers.PeDataProvider;
import com.lantanor.faces.structs.PeViewFields;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Test;

@SuppressWarnings("unchecked")
public class InputsTest extends FacesTestSupport {

	/**
	 * Filled by listeners during a test; JUnit 4 creates a new test instance for each test method,
	 * so it starts empty every time.
	 */
	final List<Object> seen = new ArrayList<Object>();


	/**
	 * The returned listener appends the event's value for each key in the order given, so one
	 * event adds keys.length entries to seen.
	 */
	IPeEventListener record(final String... keys) {
		return event -> {
			for (String key : keys) {
				seen.add(event.getObject(key));
			}
		};
	}

	/** The browser types a value into the widget. */
	void type(PeComponent widget, Object value) {
		post("{changes:{'" + widget.getId() + "':{value:" + value + "}}}");
	}

	/** Called by the key delegate of the input base test. */
	void onKey(PeEventObject event) {
		// getInteger yields an Integer, which is why the later assertion expects 13 and not the
		// 13L that values parsed from an answer carry.
		seen.add(event.getInteger("keyCode"));
	}

	@Test
	public void inputBaseAttributesFocusInvalidAndKeys() {
		PeTextInput[] input = new PeTextInput[1];
		List<Map<String, Object>> answer = run(() -> {
			PeTextInput.Attributes attrs = new PeTextInput.Attributes();
			attrs.setLabel("Name");
			attrs.setRequired(true);
			attrs.setReadOnly(false);
			attrs.setTabIndex(3);
			attrs.addEventListener(PeInput.KEY_PRESSED, new PeKeyEventDelegate(this, "onKey", 13));
			input[0] = new PeTextInput(attrs);
			input[0].addEventListener(PeInput.FOCUS, event -> seen.add("focus"));
			input[0].addEventListener(PeInput.BLUR, event -> seen.add("blur"));
			input[0].markInvalid("required");
			input[0].clearInvalid();
			input[0].focus();
			input[0].blur();
		});
		Long id = input[0].getId();
		Map<String, Object> created = created(answer, id);
		// Numbers parsed from the answer come back as Long, hence 3L beside the label and flags.
		assertEquals(List.of("Name", true, false, 3L), List.of(created.get("label"), created.get("required"), created.get("readOnly"), created.get("tabIndex")));
		// The key delegate for 13 shows up in the created attributes as a keyMonitor list holding
		// the key codes, followed by false.
		assertEquals(List.of(List.of(13L), false), created.get("keyMonitor"));
		assertEquals("required", value(answer, id, "markInvalid"));
		assertEquals(1, entries(answer, id, "clearInvalid").size());
		assertEquals(1, entries(answer, id, "focus").size());
		// One request carries three actions plus the keyCode change; the recorded order focus, 13,
		// blur follows the order of the actions.
		post("{actions:[{reference:" + id + ",event:4},{reference:" + id + ",event:16},{reference:" + id + ",event:8}],changes:{'" + id + "':{keyCode:13}}}");
		assertEquals(List.of("focus", 13, "blur"), seen);
		// Validity here comes from the invalid flag the browser sends, not from any server-side
		// check.
		post("{changes:{'" + id + "':{invalid:true}}}");
		assertFalse(input[0].isValid());
	}

	@Test
	public void textAndMemoInputs() {
		PeTextInput[] text = new PeTextInput[2];
		PeMemoInput[] memo = new PeMemoInput[1];
		List<Map<String, Object>> answer = run(() -> {
			PeTextInput.Attributes attrs = new PeTextInput.Attributes();
			attrs.setValidator(PeTextInput.Validator.email, "not an e-mail");
			attrs.setKeyFilter("[a-z@.]");
			attrs.setMinLength(3);
			attrs.setMaxLength(20, "too long");
			attrs.setPasswordMode(true);
			text[0] = new PeTextInput(attrs);
			text[0].addEventListener(PeInput.VALUE_CHANGED, record("oldValue", "newValue"));
			text[0].setPlaceholder("e-mail");
			memo[0] = new PeMemoInput();
			memo[0].addEventListener(PeInput.VALUE_CHANGED, record("newValue"));
			PeTextInput.Attributes digits = new PeTextInput.Attributes();
			digits.setValidator(PeTextInput.Validator.email);
			// With a custom validator set after the e-mail one, this input's created map holds
			// validator3 and no validator1, as asserted below.
			digits.setCustomValidator("^[0-9]+$", "digits only");
			text[1] = new PeTextInput(digits);
		});
		Map<String, Object> created = created(answer, text[0].getId());
		assertEquals(List.of("email", "not an e-mail"), created.get("validator1"));
		Map<String, Object> digits = created(answer, text[1].getId());
		assertEquals(List.of("^[0-9]+$", "digits only"), digits.get("validator3"));
		assertFalse(digits.containsKey("validator1"));
		assertEquals("[a-z@.]", created.get("keyFilter"));
		assertEquals(3L, created.get("minLength"));
		assertEquals(List.of(20L, "too long"), created.get("maxLength1"));
		assertEquals(true, created.get("password"));
		assertEquals("e-mail", value(answer, text[0].getId(), "placeholder"));
		type(text[0], "'a@b.c'");
		type(memo[0], "'line one'");
		assertEquals("a@b.c", text[0].getFieldValue());
		assertEquals(Arrays.asList(null, "a@b.c", "line one"), seen);
		answer = run(() -> text[0].setValue("x@y.z"));
		assertEquals("x@y.z", value(answer, text[0].getId(), "value"));
		assertEquals(List.of("a@b.c", "x@y.z"), seen.subList(3, 5));
	}

	@Test
	public void maskedInputChecksTheLengthOfTheMask() {
		PeMaskedInput[] input = new PeMaskedInput[1];
		List<Map<String, Object>> answer = run(() -> {
			PeMaskedInput.Attributes attrs = new PeMaskedInput.Attributes();
			attrs.setMask("##-aa");
			input[0] = new PeMaskedInput(attrs);
		});
		assertEquals("##-aa", created(answer, input[0].getId()).get("mask1"));
		// Against the mask ##-aa, '12ab' is kept, while the shorter '12a' below leaves the value
		// null.
		type(input[0], "'12ab'");
		assertEquals("12ab", input[0].getValue());
		type(input[0], "'12a'");
		assertNull(input[0].getValue());
		run(new Runnable() {
			@Override
			public void run() {
				input[0].setMask("####?");
			}
		});
		// After the mask becomes ####?, both five and four characters are kept and three
		// characters give null.
		type(input[0], "'12345'");
		assertEquals("12345", input[0].getValue());
		type(input[0], "'1234'");
		assertEquals("1234", input[0].getValue());
		type(input[0], "'123'");
		assertNull(input[0].getValue());
	}

	@Test
	public void richInputValuesAndPlaceholder() {
		PeRichInput[] input = new PeRichInput[1];
		List<Map<String, Object>> answer = run(() -> {
			PeRichInput.Attributes attrs = new PeRichInput.Attributes();
			attrs.getToolBar().setBold(false);
			attrs.getToolBar().setStrikethrough(true);
			attrs.setMaxLength(100);
			input[0] = new PeRichInput(attrs);
			input[0].addEventListener(PeInput.VALUE_CHANGED, record("oldValue", "newValue"));
			input[0].setPlaceholder("write here");
			PeWindow.Attributes window = new PeWindow.Attributes();
			window.setContent(input[0]);
			// The window's first child is the input itself, recorded here before any value event
			// reaches seen.
			seen.add(new PeWindow(window).getChildAt(0));
		});
		Long id = input[0].getId();
		Map<String, Object> created = created(answer, id);
		assertEquals(100L, created.get("maxLength"));
		Map<String, Object> toolbar = (Map<String, Object>) created.get("toolbar");
		assertEquals(Arrays.asList(false, true), Arrays.asList(toolbar.get("bold"), toolbar.get("strikethrough")));
		// The placeholder travels inside the value entry rather than as a command of its own.
		assertTrue(String.valueOf(value(answer, id, "value")).contains("write here"));
		// After this action exactly one value entry is sent, and it is null, which clears the
		// placeholder text.
		answer = post("{actions:[{reference:" + id + ",event:4}]}");
		assertEquals(1, entries(answer, id, "value").size());
		assertNull(value(answer, id, "value"));
		// value and userRawValue arrive together; only value reaches the listener, as old null and
		// new <b>hi</b>.
		post("{changes:{'" + id + "':{value:'<b>hi</b>',userRawValue:'hi'}}}");
		assertEquals("<b>hi</b>", input[0].getValue());
		assertEquals("hi", input[0].getUserRawValue());
		assertEquals(Arrays.asList(input[0], null, "<b>hi</b>"), seen);
	}

	@Test
	public void numberInputLimits() {
		PeNumberInput[] input = new PeNumberInput[1];
		List<Map<String, Object>> answer = run(() -> {
			PeNumberInput.Attributes attrs = new PeNumberInput.Attributes();
			attrs.setMinValue(1.0);
			attrs.setMaxValue(10.0);
			attrs.setMaxLength(4);
			attrs.setAllowDecimals(true);
			attrs.setDecimalPrecision(2);
			attrs.setAllowNegative(false);
			input[0] = new PeNumberInput(attrs);
			input[0].addEventListener(PeInput.VALUE_CHANGED, record("newValue"));
		});
		Map<String, Object> created = created(answer, input[0].getId());
		assertEquals(List.of(1.0, 10.0, 4L, true, 2L, false), List.of(created.get("minValue"), created.get("maxValue"),
				created.get("maxLength"), created.get("allowDecimals"), created.get("decimalPrecision"), created.get("allowNegative")));
		type(input[0], "2.5");
		assertEquals(2.5, input[0].getFieldValue(), 0);
		assertEquals(List.of(2.5), seen);
		// 11 exceeds maxValue 10, but validity is taken from the invalid flag sent alongside it.
		post("{changes:{'" + input[0].getId() + "':{value:11,invalid:true}}}");
		assertFalse(input[0].isValid());
	}

	@Test
	public void dateAndTimeInputs() throws Exception {
		PeDateInput[] date = new PeDateInput[1];
		PeTimeInput[] time = new PeTimeInput[1];
		List<Map<String, Object>> answer = run(() -> {
			PeDateInput.Attributes attrs = new PeDateInput.Attributes();
			attrs.setDisabledDays(new int[] { 0, 6 });
			attrs.setDisabledDates("12/25/2026");
			date[0] = new PeDateInput(attrs);
			date[0].setMinValue(new Date(0), "too early");
			PeTimeInput.Attributes timeAttrs = new PeTimeInput.Attributes();
			timeAttrs.setIncrement(15);
			time[0] = new PeTimeInput(timeAttrs);
		});
		Map<String, Object> created = created(answer, date[0].getId());
		assertEquals(List.of(0L, 6L), created.get("disabledDays"));
		assertEquals(List.of("12/25/2026"), created.get("disabledDates"));
		assertEquals(15L, created(answer, time[0].getId()).get("increment"));
		// The minimum may be sent either as minValue1 or as minValue, so a count from either entry
		// passes.
		assertTrue(entries(answer, date[0].getId(), "minValue1").size() + entries(answer, date[0].getId(), "minValue").size() > 0);
		// Arrays are year, zero-based Calendar month and day, read in the browser's time zone;
		// [2026,11,12] is 12 December 2026.
		type(date[0], "[2026,11,12]");
		Calendar calendar = Calendar.getInstance(app.getBrowserTimeZone());
		calendar.setTime(date[0].getValue());
		assertEquals(List.of(2026, 11, 12), List.of(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)));
		// A non-numeric part makes the whole date null.
		type(date[0], "[2026,'x',12]");
		assertNull(date[0].getValue());
		// A bare number is taken as milliseconds, so 3600000 gives new Date(3600000).
		type(time[0], 3600000);
		assertEquals(new Date(3600000), time[0].getValue());
		// Text in the short date format must parse to the same Date that the formatter's own parse
		// returns.
		String dateText = Performer.Formats.getShortDateFormat().format(new Date(0));
		type(date[0], "'" + dateText + "'");
		assertEquals(Performer.Formats.getShortDateFormat().parse(dateText), date[0].getValue());
		String timeText = DateFormat.getTimeInstance().format(new Date(0));
		type(time[0], "'" + timeText + "'");
		assertEquals(DateFormat.getTimeInstance().parse(timeText), time[0].getValue());
		// 22:30 on the server is 01:30 of the next day in the browser.
		Calendar server = Calendar.getInstance();
		server.clear();
		server.set(2026, 11, 12, 22, 30);
		final Date late = server.getTime();
		// Reports a browser raw offset equal to the server zone's offset at that instant plus
		// 10800000 ms, that is three hours ahead. So 22:30 server time on the 12th falls on the
		// 13th in the browser.
		post("{actions:[{reference:-1,event:1}],changes:{'-1':{tzRawOffset:" + (TimeZone.getDefault().getOffset(late.getTime()) + 10800000) + "}}}");
		answer = run(new Runnable() {
			@Override
			public void run() {
				date[0].setValue(late);
			}
		});
		// setValue sends the date as a browser-side [year, month, day] list.
		assertEquals(List.of(2026L, 11L, 13L), value(answer, date[0].getId(), "value"));
	}

	@Test
	public void checkAndRadioInputs() {
		PeCheckInput[] check = new PeCheckInput[1];
		PeRadioInput[] radio = new PeRadioInput[1];
		List<Map<String, Object>> answer = run(() -> {
			check[0] = new PeCheckInput("Accept", false);
			check[0].addEventListener(PeInput.VALUE_CHANGED, record("newValue"));
			PeRadioInput.Attributes attrs = new PeRadioInput.Attributes();
			attrs.setText("Option");
			attrs.setGroupName("group");
			radio[0] = new PeRadioInput(attrs);
		});
		assertEquals("Accept", created(answer, check[0].getId()).get("label"));
		assertEquals("group", created(answer, radio[0].getId()).get("groupName"));
		type(check[0], "true");
		type(radio[0], "true");
		assertEquals(true, check[0].getFieldValue());
		assertEquals(true, radio[0].getFieldValue());
		// Only the check input has a VALUE_CHANGED listener, so seen holds one entry.
		assertEquals(List.of(true), seen);
	}

	@Test
	public void groupInputsReportOldAndNewChoices() {
		PeRadioGroupInput[] radios = new PeRadioGroupInput[1];
		PeCheckGroupInput[] checks = new PeCheckGroupInput[1];
		List<Map<String, Object>> answer = run(() -> {
			radios[0] = new PeRadioGroupInput("Size");
			radios[0].addOption("s", "Small");
			radios[0].addOption("m", "Medium");
			radios[0].addOption("l", "Large");
			radios[0].setOptionLabel("m", "Middle");
			// With l removed the options are s and m, so index 1 in the later change is m.
			radios[0].removeOption("l");
			radios[0].addEventListener(PeInput.VALUE_CHANGED, record("oldIndex", "oldValue", "newIndex", "newValue"));
			PeCheckGroupInput.Attributes attrs = new PeCheckGroupInput.Attributes();
			attrs.addOption("Red");
			attrs.addOption("Green", true);
			checks[0] = new PeCheckGroupInput(attrs);
			checks[0].addEventListener(PeInput.VALUE_CHANGED, record("index", "oldValue", "newValue"));
		});
		assertTrue(entries(answer, radios[0].getId(), "removeOption").size() == 1);
		// value 1 selects m; nothing was chosen before, so the old index is -1 and the old value
		// null.
		post("{actions:[{reference:" + radios[0].getId() + ",event:2}],changes:{'" + radios[0].getId() + "':{value:1}}}");
		assertEquals(Arrays.asList(-1, null, 1, "m"), seen);
		assertEquals("m", radios[0].getValue());
		seen.clear();
		// i1 targets option index 1, Green, which was added checked; the event therefore records
		// index 1, old true, new false.
		post("{actions:[{reference:" + checks[0].getId() + ",event:2}],changes:{'" + checks[0].getId() + "':{i1:false}}}");
		assertEquals(List.of(1, true, false), seen);
		assertEquals(false, checks[0].getValue(1));
		// A full array sets every option at once, as getRawValue then shows.
		type(checks[0], "[true,true]");
		assertEquals(List.of(true, true), checks[0].getRawValue());
	}

	/**
	 * Serves three words as options whose code is their position; both the combo and the data view
	 * use it.
	 */
	static class Numbers extends PeDataProvider {
		final List<String> items = List.of("one", "two", "three");
		final Object value;

		/**
		 * Reads the event's value once; a numeric value pins every option request to that single
		 * position.
		 */
		Numbers(PeEventObject event) {
			super(event);
			value = event.getObject("value");
		}

		@Override
		public int getTotal() {
			return items.size();
		}

		@Override
		public Map<String, Object> createOption(int index) {
			// Example: with query 't' and a base index of 1, indices 0 and 1 give positions 1 and
			// 2, two and three, both starting with t. A position past the end or a word not
			// matching the query yields null.
			int at = value instanceof Number ? ((Number) value).intValue() : getBaseIndex() + index;
			return at < items.size() && items.get(at).startsWith(getQuery() == null ? "" : getQuery()) ? Map.of("code", at, "text", items.get(at)) : null;
		}
	}

	@Test
	public void comboItemsFromTheProvider() {
		PeComboInput[] combo = new PeComboInput[1];
		List<Map<String, Object>> answer = run(() -> {
			combo[0] = new PeComboInput();
			combo[0].addEventListener(PeComboInput.DATA_PROVIDER, event -> event.setObject("result", new Numbers(event)));
			// setValue(1) makes the provider resolve position 1, so the browser receives value1 as
			// [1, two].
			combo[0].setValue(1);
		});
		assertEquals(List.of(1L, "two"), value(answer, combo[0].getId(), "value1"));
		answer = post("{actions:[{reference:" + combo[0].getId() + ",event:32}],changes:{'" + combo[0].getId() + "':{query:'t',start:1,limit:2}}}");
		Map<String, Object> page = (Map<String, Object>) value(answer, combo[0].getId(), "data");
		// getTotal counts all three words whatever the query is.
		assertEquals(3L, page.get("total"));
		assertEquals(List.of(Map.of("code", 1L, "text", "two"), Map.of("code", 2L, "text", "three")), page.get("data"));
		// setListItems sends the map as an items0 pair of key and label.
		answer = run(() -> combo[0].setListItems(Map.of("a", "A")));
		assertEquals(List.of("a", "A"), value(answer, combo[0].getId(), "items0"));
	}

	@Test
	public void dataViewPagesAndSelection() {
		PeDataView[] view = new PeDataView[1];
		List<Map<String, Object>> answer = run(() -> {
			PeDataView.Attributes attrs = new PeDataView.Attributes();
			PeViewFields fields = new PeViewFields();
			fields.addField("code", PeViewFields.Type.INT);
			fields.addField("text");
			attrs.setFields(fields);
			// This initial row is embedded in the created attributes, as the contains check on
			// zero shows.
			attrs.setData(List.of(Map.of("code", 0, "text", "zero")));
			view[0] = new PeDataView(attrs);
			view[0].addEventListener(PeDataView.DATA_PROVIDER, event -> event.setObject("result", new Numbers(event)));
			view[0].addEventListener(PeDataView.SELECTED, record("code", "selecteds"));
			view[0].reload();
		});
		Long id = view[0].getId();
		assertTrue(created(answer, id).toString().contains("zero"));
		assertEquals(1, entries(answer, id, "reload").size());
		// Start 0 with limit 2 gives a two-row page; the next request, without a limit, returns
		// all three rows.
		answer = post("{actions:[{reference:" + id + ",event:4}],changes:{'" + id + "':{start:0,limit:2}}}");
		assertEquals(2, ((List<Object>) ((Map<String, Object>) value(answer, id, "updateData")).get("data")).size());
		answer = post("{actions:[{reference:" + id + ",event:4}],changes:{'" + id + "':{start:0}}}");
		assertEquals(3, ((List<Object>) ((Map<String, Object>) value(answer, id, "updateData")).get("data")).size());
		// The SELECTED event carries code 2 and the selecteds list exactly as sent.
		post("{actions:[{reference:" + id + ",event:2}],changes:{'" + id + "':{selecteds:[2,1]}}}");
		assertEquals(List.of(2L, List.of(2L, 1L)), seen);
	}

	@Test
	public void textBoxesReportTheirValue() {
		PeTextBox[] box = new PeTextBox[1];
		PePasswordTextBox[] password = new PePasswordTextBox[1];
		PeAutoComplete[] auto = new PeAutoComplete[1];
		List<Map<String, Object>> answer = run(() -> {
			PeTextBox.Attributes attrs = new PeTextBox.Attributes();
			attrs.setCssClass("field");
			attrs.setValue("start");
			box[0] = new PeTextBox(attrs);
			box[0].addEventListener(PeInput.VALUE_CHANGED, record("oldValue", "newValue"));
			box[0].markInvalid("bad");
			password[0] = new PePasswordTextBox(new PePasswordTextBox.Attributes());
			password[0].addEventListener(PeInput.VALUE_CHANGED, record("newValue"));
			password[0].addEventListener(PePasswordTextBox.ENTER_PRESSED, event -> seen.add("enter"));
			auto[0] = new PeAutoComplete();
			auto[0].addEventListener(PeAutoComplete.DATA_PROVIDER, event -> event.setObject("result", List.of(event.getString("query") + "!")));
		});
		assertEquals("field", created(answer, box[0].getId()).get("cssClass"));
		assertEquals("start", box[0].getValue());
		assertEquals("bad", value(answer, box[0].getId(), "markInvalid"));
		type(box[0], "'typed'");
		run(() -> box[0].setValue("set"));
		// Typing fires start to typed and setValue fires typed to set, each event adding its old
		// and new values.
		assertEquals(Arrays.asList("start", "typed", "typed", "set"), seen);
		seen.clear();
		// The mkey sent in the password box's created attributes is the modulus for encrypt. The
		// box reads back only the text before §, as the next assertion expects.
		String cipher = encrypt("Édith§pad", (String) created(answer, password[0].getId()).get("mkey"));
		// This single action yields the value change and then the enter event, in that order.
		post("{actions:[{reference:" + password[0].getId() + ",event:4}],changes:{'" + password[0].getId() + "':{value:'" + cipher + "'}}}");
		assertEquals("Édith", password[0].getValue());
		assertEquals(List.of("Édith", "enter"), seen);
		// The provider's list is sent back as the data entry for this query.
		answer = post("{actions:[{reference:" + auto[0].getId() + ",event:32}],changes:{'" + auto[0].getId() + "':{query:'ab',limit:3}}}");
		assertEquals(List.of("ab!"), value(answer, auto[0].getId(), "data"));
	}
}
