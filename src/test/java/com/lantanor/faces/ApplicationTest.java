/*
 * Exercises PeFacesApplication through FacesTestSupport. run() executes code inside the
 * application and returns the answer entries, and post() replays a browser request of changes and
 * actions, with reference -1 naming the application itself. The tests cover start-up data, the
 * order of changes and actions, error routing, form aliases from the settings, modal windows,
 * timers, post actions, history, browser commands, closing forms and teardown. The seen list
 * records what listeners receive.
 */
package com.lantanor.faces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lantanor.core.IPeEventListener;
import com.lantanor.core.PeEventObject;
import com.lantanor.faces.exceptions.FormCreationException;
import com.lantanor.faces.inputs.PeTextInput;
import com.lantanor.faces.server.PeApplicationSession;
import com.lantanor.faces.server.PeHostAPI;
import com.lantanor.faces.structs.PeNativeWindowFeatures;
import com.lantanor.faces.util.PeTimerTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;

public class ApplicationTest extends FacesTestSupport {

	/**
	 * Each test gets a fresh list, as JUnit 4 builds a new instance for every test method.
	 */
	final List<Object> seen = new ArrayList<Object>();

	/**
	 * A main form whose class is nested, so its binary and canonical names differ.
	 */
	public static class NestedMainForm extends PeComposite {
	}

	@Override
	protected Properties settings() throws Exception {
		Properties settings = super.settings();
		// The aliases are set up as follows: probe is a real form with a title, missing names a
		// class that does not exist, and text names a class that is not a form. main.class names
		// the nested form.
		settings.setProperty("main.class", NestedMainForm.class.getName());
		settings.setProperty("form.probe.class", ProbeForm.class.getName());
		settings.setProperty("form.probe.title", "Probe");
		settings.setProperty("form.missing.class", "no.such.Form");
		settings.setProperty("form.text.class", String.class.getName());
		return settings;
	}

	/**
	 * With a null key the listener records the event itself; otherwise it records the named object
	 * from the event.
	 */
	IPeEventListener record(final String key) {
		return new IPeEventListener() {
			@Override
			public void handleEvent(PeEventObject event) {
				seen.add(key == null ? event : event.getObject(key));
			}
		};
	}

	@Test
	public void startReadsTheBrowserData() {
		run(() -> PeHistory.getInstance().addEventListener(PeHistory.CHANGE, record("token")));
		// Event 1 on the application carries the browser's data; its token also fires the history
		// CHANGE listener registered just before.
		post("{actions:[{reference:-1,event:1}],changes:{'-1':{userAgent:'UA',flashVersion:'11',tzRawOffset:-10800000,"
				+ "popup:true,screenWidth:1280,screenHeight:720,token:'home'}}}");
		assertEquals("UA", app.getUserAgent());
		assertEquals("11", app.getFlashVersion());
		// The raw offset is in milliseconds, so -10800000 is minus three hours.
		assertEquals(-10800000, app.getBrowserTimeZone().getRawOffset());
		assertTrue(app.isPopupEnabled());
		assertEquals(1280, app.getScreenSize().getWidth());
		assertEquals(720, app.getScreenSize().getHeight());
		assertEquals(List.of("home"), seen);
	}

	@Test
	public void changesComeBeforeActionsAndDeferredEventsFireOnce() {
		final PeTextInput[] input = new PeTextInput[1];
		run(() -> {
			input[0] = new PeTextInput();
			input[0].addEventListener(PeTextInput.VALUE_CHANGED, event -> seen.add(input[0].getFieldValue()));
		});
		Long id = input[0].getId();
		// Changes are applied before actions, so the listener reads the typed value. A change
		// together with its action fires one event, not two.
		post("{actions:[{reference:" + id + ",event:2}],changes:{'" + id + "':{value:'typed'}}}");
		assertEquals(List.of("typed"), seen);
		// A change on its own also fires VALUE_CHANGED.
		post("{changes:{'" + id + "':{value:'again'}}}");
		assertEquals(List.of("typed", "again"), seen);
		run(() -> input[0].setEnable(false));
		// A disabled input takes neither the change nor the action.
		post("{actions:[{reference:" + id + ",event:2}],changes:{'" + id + "':{value:'ignored'}}}");
		assertEquals("again", input[0].getFieldValue());
		assertEquals(2, seen.size());
	}

	@Test
	public void unknownReferenceStopsTheRequest() {
		final PeComposite[] form = new PeComposite[1];
		run(() -> {
			form[0] = new PeComposite();
			form[0].addEventListener(PeComposite.CLICK, record(null));
		});
		// Reference 999 is unknown, so one exception entry goes to the application and the valid
		// action after it does not run.
		List<Map<String, Object>> answer = post("{actions:[{reference:999,event:2},{reference:" + form[0].getId() + ",event:2}]}");
		assertEquals(1, entries(answer, -1L, "exception").size());
		assertTrue(seen.isEmpty());
	}

	@Test
	public void failingListenerReachesExceptionListenersOrTheAnswer() {
		final PeComposite[] form = new PeComposite[1];
		run(() -> {
			form[0] = new PeComposite();
			form[0].addEventListener(PeComposite.CLICK, event -> {
				throw new IllegalStateException("boom");
			});
		});
		String click = "{actions:[{reference:" + form[0].getId() + ",event:2}]}";
		// With no EXCEPTION listener, the failure's text goes into the answer. Once a listener is
		// added, it gets the Throwable and the answer holds no exception entry.
		assertTrue(String.valueOf(value(post(click), -1L, "exception")).contains("boom"));
		app.addEventListener(PeFacesApplication.EXCEPTION, record("exception"));
		assertTrue(entries(post(click), -1L, "exception").isEmpty());
		assertEquals("boom", ((Throwable) seen.get(0)).getMessage());
	}

	@Test
	public void formsByAlias() {
		run(() -> {
			try {
				// The optional parent and argument reach the form in any combination, and an
				// argument left out stays null.
				ProbeForm parent = (ProbeForm) app.createForm("probe");
				assertNull(parent.argument);
				assertSame(parent, ((ProbeForm) app.createForm("probe", parent)).parentArgument);
				assertEquals("x", ((ProbeForm) app.createForm("probe", null, "x")).argument);
				ProbeForm both = (ProbeForm) app.createForm("probe", parent, "y");
				assertSame(parent, both.parentArgument);
				assertEquals("y", both.argument);
			} catch (FormCreationException exn) {
				throw new AssertionError(exn);
			}
			// The failure types are 1 for an alias not in the settings, 2 for a class that cannot
			// be found, and 3 for a class that is not a form.
			for (String[] alias : new String[][] { { "none", "1" }, { "missing", "2" }, { "text", "3" } }) {
				try {
					app.createForm(alias[0]);
					throw new AssertionError(alias[0]);
				} catch (FormCreationException exn) {
					assertEquals(Integer.parseInt(alias[1]), exn.getType());
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Test
	public void modalWindowTakesTheFormTitle() {
		List<Map<String, Object>> answer = run(() -> app.openModal("probe", 300, 200));
		// The second new entry is the Window. It is modal and takes its title from
		// form.probe.title.
		Map<String, Object> window = entries(answer, null, "new").get(1);
		assertEquals("Window", window.get("type"));
		assertEquals("Probe", ((Map<String, Object>) window.get("value")).get("title"));
		assertEquals(Boolean.TRUE, ((Map<String, Object>) window.get("value")).get("modal"));
		final Object[] result = { "" };
		// An unknown alias returns null and reports through a MessageDialog created under
		// reference -2.
		answer = run(() -> result[0] = app.openModal("none", null));
		assertNull(result[0]);
		assertEquals("MessageDialog", entries(answer, -2L, "new").get(0).get("type"));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void timersRunUntilCancelled() {
		final PeTimerTask once = new PeTimerTask() {
			@Override
			public void run() {
				seen.add("once");
			}
		};
		final PeTimerTask repeating = new PeTimerTask() {
			@Override
			public void run() {
				seen.add("repeating");
			}
		};
		List<Map<String, Object>> answer = run(() -> {
			once.schedule(100);
			repeating.scheduleRepeating(50);
		});
		// Scheduling sends one addTimerTask entry per timer, with delay for the one-shot timer and
		// period for the repeating one.
		List<Map<String, Object>> added = entries(answer, -1L, "addTimerTask");
		assertEquals(100L, ((Map<String, Object>) added.get(0).get("value")).get("delay"));
		assertEquals(50L, ((Map<String, Object>) added.get(1).get("value")).get("period"));
		// Event 2 on the application with a timer id fires that timer. Firing each timer twice
		// runs the one-shot timer once and the repeating one twice.
		for (int i = 0; i < 2; i++) {
			post("{actions:[{reference:-1,event:2}],changes:{'-1':{id:" + once.getTimerId() + "}}}");
			post("{actions:[{reference:-1,event:2}],changes:{'-1':{id:" + repeating.getTimerId() + "}}}");
		}
		assertEquals(List.of("once", "repeating", "repeating"), seen);
		// Cancelling sends removeTimerTask with the id, and a later fire of that id runs nothing.
		answer = run(() -> repeating.cancel());
		assertEquals(repeating.getTimerId().longValue(), value(answer, -1L, "removeTimerTask"));
		post("{actions:[{reference:-1,event:2}],changes:{'-1':{id:" + repeating.getTimerId() + "}}}");
		assertEquals(3, seen.size());
	}

	@Test
	public void postActionRunsOnceAfterItsRequest() {
		run(new Runnable() {
			@Override
			public void run() {
				// The post action is queued under a name and runs once after the next request,
				// here an empty one.
				app.putPostAction("once", record(null), new PeEventObject(app));
			}
		});
		post("{}");
		assertEquals(1, seen.size());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void oneShotTimerMayScheduleItselfAgain() {
		final PeTimerTask again = new PeTimerTask() {
			@Override
			public void run() {
				seen.add("again");
				// Rescheduling inside run() keeps the timer id, so the same fire request works
				// again.
				schedule(100);
			}
		};
		run(new Runnable() {
			@Override
			public void run() {
				again.schedule(100);
			}
		});
		String fire = "{actions:[{reference:-1,event:2}],changes:{'-1':{id:" + again.getTimerId() + "}}}";
		List<Map<String, Object>> answer = post(fire);
		assertEquals(again.getTimerId().longValue(), ((Map<String, Object>) value(answer, -1L, "addTimerTask")).get("id"));
		post(fire);
		assertEquals(List.of("again", "again"), seen);
	}

	@Test
	public void history() {
		List<Map<String, Object>> answer = run(() -> {
			PeHistory history = PeHistory.getInstance();
			history.addEventListener(PeHistory.CHANGE, record("token"));
			// back, forward and push each become one browser command. The CHANGE listener hears
			// nothing from them, only the token a later request brings.
			history.back();
			history.forward();
			history.push("page");
		});
		assertEquals(1, entries(answer, -1L, "historyBack").size());
		assertEquals(1, entries(answer, -1L, "historyForward").size());
		assertEquals("page", value(answer, -1L, "historyPush"));
		post("{actions:[{reference:-1,event:4}],changes:{'-1':{token:'other'}}}");
		assertEquals(List.of("other"), seen);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void windowFeaturesSendOnlyWhatIsSet() {
		PeNativeWindowFeatures features = new PeNativeWindowFeatures();
		features.width = 640;
		// Only the url and the width that was set are sent; unset features stay out of the map.
		Map<String, Object> open = (Map<String, Object>) value(run(() -> app.openWindow("http://example/", features)), -1L, "open");
		assertEquals(Map.of("url", "http://example/", "width", 640L), open);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void applicationCommandsAndBrowserEvents() {
		// Each command becomes its own entry under reference -1.
		List<Map<String, Object>> answer = run(() -> {
			app.setTitle("T");
			app.exit("http://bye/");
			app.openBrowserTab("http://tab/");
			app.waitForRestart();
			app.setBrasilBarVisible(false);
			app.showConfirmNavigationDialog();
			app.sendNavigationConfirmation();
			app.forcePecGo("http://go/");
			app.showPecNotification("info", "hello", 3);
		});
		assertEquals("T", value(answer, -1L, "title"));
		assertEquals("http://bye/", value(answer, -1L, "exit"));
		assertEquals("http://tab/", value(answer, -1L, "openBrowserTab"));
		assertEquals(1, entries(answer, -1L, "waitForRestart").size());
		assertEquals(false, value(answer, -1L, "setBrasilBarVisible"));
		assertEquals(1, entries(answer, -1L, "showConfirmNavigation").size());
		assertEquals(1, entries(answer, -1L, "sendNavigationConfirmation").size());
		assertEquals("http://go/", value(answer, -1L, "forcePecGo"));
		assertEquals("hello", ((Map<String, Object>) value(answer, -1L, "showPecNotification")).get("message"));
		// Selectors 32 to 256 are application events. Each iteration adds one listener, and each
		// post fires only its own selector's listener, so four posts give four records.
		for (int selector : new int[] { 32, 64, 128, 256 }) {
			app.addEventListener(selector, record(null));
			post("{actions:[{reference:-1,event:" + selector + "}]}");
		}
		assertEquals(4, seen.size());
	}

	@Test
	public void closeAllFormsKeepsTheMainFormAndAsksCloseableForms() {
		post("{actions:[{reference:-1,event:1}]}");
		final ProbeForm[] forms = new ProbeForm[2];
		run(() -> {
			try {
				forms[0] = (ProbeForm) app.createForm("probe");
				ProbeForm.closeable = false;
				// closeAllForms(false) closes only forms that agree to close, while
				// closeAllForms() closes them regardless; the main form stays valid either way.
				app.closeAllForms(false);
				assertTrue(forms[0].isValid());
				ProbeForm.closeable = true;
				app.closeAllForms(false);
				assertFalse(forms[0].isValid());
				forms[1] = (ProbeForm) app.createForm("probe");
				ProbeForm.closeable = false;
				app.closeAllForms();
				assertFalse(forms[1].isValid());
			} catch (FormCreationException exn) {
				throw new AssertionError(exn);
			} finally {
				ProbeForm.closeable = true;
			}
		});
		assertTrue(app.getRoot().isValid());
	}

	@Test
	public void anotherSessionKeepsTheCache() throws Exception {
		File bundle = new File(app.getCachePath(), "bundle.png");
		Files.write(bundle.toPath(), new byte[] { 1 });
		PeApplicationSession other = new PeApplicationSession(null);
		// Booting and removing a second session on the same settings leaves the files in the
		// shared cache path in place.
		other.boot("other", new PeHostAPI(settings()), null);
		other.remove();
		assertTrue(bundle.isFile());
	}

	@Test
	public void destroyTearsDownOnce() {
		post("{actions:[{reference:-1,event:1}]}");
		final PeComposite[] widget = new PeComposite[1];
		final PeTimerTask timer = new PeTimerTask() {
			@Override
			public void run() {
			}
		};
		run(() -> {
			widget[0] = new PeComposite();
			timer.scheduleRepeating(10);
			app.openModal(new PeComposite(), null);
		});
		PeWidget<?> main = app.getRoot();
		app.addEventListener(PeFacesApplication.DESTROY, event -> seen.add("destroy"));
		app.addEventListener(PeFacesApplication.AFTER_DESTROY, event -> seen.add("after"));
		// Removing the session fires DESTROY, then AFTER_DESTROY, invalidates the widgets and
		// drops window references and timers. A later destroy fires nothing again.
		session.remove();
		assertEquals(List.of("destroy", "after"), seen);
		assertFalse(main.isValid());
		assertFalse(widget[0].isValid());
		assertFalse(app.hasWindowsReference());
		assertTrue(FacesHack.getTimers(app).isEmpty());
		FacesHack.destroy(app);
		assertEquals(2, seen.size());
	}
}
