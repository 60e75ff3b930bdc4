package com.lantanor.faces.server;

import static org.junit.Assert.assertEquals;

import com.lantanor.faces.FacesTestSupport;
import com.lantanor.util.JSONUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.Test;

public class StartTest extends FacesTestSupport {

	static final String START = "{\"actions\":[{\"reference\":-1,\"event\":1}],\"changes\":{}}";

	static void assertMainFormCreated(List<Map<String, Object>> answer) {
		Map<String, Object> created = entries(answer, null, "new").get(0);
		assertEquals("EsusMainComposite", created.get("type"));
		assertEquals(created.get("id"), value(answer, -1L, "main"));
	}

	@Test
	public void startCreatesTheMainForm() {
		assertMainFormCreated(post(START));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void startOverHttp() throws Exception {
		Server server = PeFacesServer.start(0, settings());
		try {
			int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
			HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/esus/service").openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(START.getBytes(StandardCharsets.UTF_8));
			}
			String answer = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			assertMainFormCreated((List<Map<String, Object>>) JSONUtils.parse(answer));
		} finally {
			server.stop();
		}
	}
}
