package com.lantanor.faces;

import com.lantanor.core.CoreHelper;
import com.lantanor.faces.core.protocol.Request;
import com.lantanor.faces.core.protocol.Response;
import com.lantanor.faces.server.PeApplicationSession;
import com.lantanor.faces.server.PeFacesServer;
import com.lantanor.faces.server.PeHostAPI;
import com.lantanor.util.JSONUtils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;

/**
 * Boots an application through the start's IApplicationSession with the shipped configuration
 * and plays the browser's part with requests in the wire format.
 */
public abstract class FacesTestSupport {

	/**
	 * Replaced before each test, so no widget or listener outlives the test that made it.
	 */
	protected PeApplicationSession session;
	protected PeFacesApplication app;

	protected Properties settings() throws Exception {
		// Read from the test classpath root, so each test boots with the same shipped settings.
		return PeFacesServer.load(FacesTestSupport.class.getResourceAsStream("/faces.properties"));
	}

	@Before
	public void boot() throws Exception {
		session = new PeApplicationSession(null);
		session.boot("test", new PeHostAPI(settings()), null);
		app = session.getInstance();
	}

	@After
	public void remove() {
		// Ends the session booted in boot(), so each test gets an application of its own.
		session.remove();
	}

	/**
	 * Serves the request and answers the response's entries.
	 */
	@SuppressWarnings("unchecked")
	protected List<Map<String, Object>> post(String json) {
		// The answer text must be taken before clear() empties the response.
		Response response = session.service(new Request(json));
		String answer = response.toJSON();
		response.clear();
		// Integers in the answer parse as Long, which is why the tests compare with 3L rather than
		// 3.
		return (List<Map<String, Object>>) JSONUtils.parse(answer);
	}

	/**
	 * Runs code of a form inside the application, and answers what it pushed.
	 */
	protected List<Map<String, Object>> run(Runnable form) {
		// Detached in finally, so a form that throws does not leave the application bound.
		CoreHelper.attachApplication(app);
		try {
			form.run();
		} finally {
			CoreHelper.dettachApplication();
		}
		// An empty request only collects what the form pushed while it ran.
		return post("{}");
	}

	/**
	 * The entries for the widget with the command.
	 */
	protected static List<Map<String, Object>> entries(List<Map<String, Object>> answer, Long id, String cmd) {
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> entry : answer) {
			// A null id matches every widget. The id is compared with Long.equals, so only Long
			// ids ever match, as the parser gives. cmd must not be null.
			if ((id == null || id.equals(entry.get("id"))) && cmd.equals(entry.get("cmd"))) {
				result.add(entry);
			}
		}
		return result;
	}

	/**
	 * What the browser does with the "mkey" it was sent: textbook RSA with the fixed exponent.
	 */
	protected static String encrypt(String text, String mkey) {
		// The text is read as a positive number. It must be smaller than the base-36 modulus, or
		// modPow reduces it and the value is lost.
		return new BigInteger(1, text.getBytes(StandardCharsets.UTF_8)).modPow(BigInteger.valueOf(65537), new BigInteger(mkey, 36)).toString(36);
	}

	/**
	 * The attributes the widget was created with.
	 */
	@SuppressWarnings("unchecked")
	protected static Map<String, Object> created(List<Map<String, Object>> answer, Long id) {
		// Takes the first "new" entry. Throws IndexOutOfBoundsException when the widget was not
		// created in this answer.
		return (Map<String, Object>) entries(answer, id, "new").get(0).get("value");
	}

	protected static Object value(List<Map<String, Object>> answer, Long id, String cmd) {
		List<Map<String, Object>> found = entries(answer, id, cmd);
		// The last entry wins when a command was sent more than once. Null means either no entry
		// or a null value.
		return found.isEmpty() ? null : found.get(found.size() - 1).get("value");
	}
}
