/*
 * Checks that the application.class setting replaces the application with HookedApplication, whose
 * onStarted hook sets the title from the start data. It also starts a real server whose settings
 * add an output class, then checks over plain HTTP that the output is served and that the start
 * request creates the main form. settings() extends the inherited settings, and
 * configuredApplicationGetsItsHooks uses the inherited post and value helpers.
 */
package com.lantanor.faces.server;

import static org.junit.Assert.assertEquals;

import com.lantanor.faces.FacesTestSupport;
import com.lantanor.faces.core.IPeHostAPI;
import com.lantanor.faces.core.IPeRequestContext;
import com.lantanor.util.JSONUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpSession;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.Test;

public class StartTest extends FacesTestSupport {

	/**
	 * Event 1 on reference -1 with empty changes, written as strict JSON.
	 */
	static final String START = "{\"actions\":[{\"reference\":-1,\"event\":1}],\"changes\":{}}";

	/**
	 * An application of the configuration, with its own hook.
	 */
	public static class HookedApplication extends PeServletApplication {
		public HookedApplication(String identifier, IPeHostAPI host, IPeRequestContext requestContext, HttpSession session) {
			super(identifier, host, requestContext, session);
		}

		@Override
		protected void onStarted(Map<Object, Object> data) {
			// data holds the changes sent for reference -1 at start; with userAgent 'curl' the
			// title becomes "started by curl".
			setTitle("started by " + data.get("userAgent"));
		}
	}

	@Override
	protected Properties settings() throws Exception {
		Properties settings = super.settings();
		settings.setProperty("application.class", HookedApplication.class.getName());
		return settings;
	}

	static void assertMainFormCreated(List<Map<String, Object>> answer) {
		// The first "new" entry must be an EsusMainComposite, and its id must equal the "main"
		// value on reference -1.
		Map<String, Object> created = entries(answer, null, "new").get(0);
		assertEquals("EsusMainComposite", created.get("type"));
		assertEquals(created.get("id"), value(answer, -1L, "main"));
	}

	@Test
	public void configuredApplicationGetsItsHooks() {
		List<Map<String, Object>> answer = post("{actions:[{reference:-1,event:1}],changes:{'-1':{userAgent:'curl'}}}");
		assertEquals("started by curl", value(answer, -1L, "title"));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void startOverHttp() throws Exception {
		Properties settings = settings();
		// The key output.fresh.txt.class makes /esus/writer/fresh.txt serve TextWriter, so the
		// request answers "hello".
		settings.setProperty("output.fresh.txt.class", HttpJobsTest.TextWriter.class.getName());
		Server server = PeFacesServer.start(0, settings);
		try {
			String base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
			HttpURLConnection output = (HttpURLConnection) new URL(base + "/esus/writer/fresh.txt").openConnection();
			assertEquals("hello", new String(output.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
			HttpURLConnection connection = (HttpURLConnection) new URL(base + "/esus/service").openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(START.getBytes(StandardCharsets.UTF_8));
			}
			String answer = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			assertMainFormCreated((List<Map<String, Object>>) JSONUtils.parse(answer));
		} finally {
			// Stopping in finally releases the port and server threads even when an assertion
			// fails.
			server.stop();
		}
	}
}
