/*
 * Runs each test against an embedded Jetty server that listens on a free port and uses ClickForm
 * as its main form. The client keeps cookies, so every request belongs to one session. start posts
 * event 1 on reference -1, which creates the form; click then stores a Runnable in a static field
 * and posts event 2 on that form, so the Runnable runs inside the server's click handler, where
 * app is set. Tests read URLs from the answer's "download" and "open" commands and fetch them, or
 * call the upload, push and image paths directly. The static volatile fields carry values between
 * the test thread and the server's threads.
 */
package com.lantanor.faces.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lantanor.faces.PeComposite;
import com.lantanor.faces.PeFacesApplication;
import com.lantanor.faces.PeImage;
import com.lantanor.faces.PeUploadButton;
import com.lantanor.faces.download.IPeFileDownloader;
import com.lantanor.faces.structs.PeUploadedFile;
import com.lantanor.util.JSONUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Jobs that need the browser's other HTTP requests: outputs, uploads, the cache and the push
 * channel. The main form runs the test's code when the browser clicks it.
 */
public class HttpJobsTest {

	/**
	 * Written by click before it posts and read by the listener on a server thread, so the
	 * listener runs whatever was set at the time of the event, not at construction.
	 */
	static volatile Runnable onClick;
	/**
	 * Set when the server builds ClickForm during start's first post, from the instance that
	 * getInstance returns on that thread.
	 */
	static volatile PeFacesApplication app;
	/**
	 * Written by the upload listener on a server thread and read by the test thread once the
	 * upload response has arrived.
	 */
	static volatile PeUploadedFile uploaded;

	public static class ClickForm extends PeComposite {
		public ClickForm() {
			app = PeFacesApplication.getInstance();
			addEventListener(CLICK, event -> onClick.run());
		}
	}

	/**
	 * Writes a fixed five-byte body, "hello", so fileSize 5 matches what write sends; StartTest
	 * also uses it as a configured output class.
	 */
	public static class TextWriter implements IPeFileDownloader {
		@Override
		public String mimeType() {
			return "text/plain";
		}

		@Override
		public void write(HttpServletRequest req, HttpServletResponse resp) throws IOException {
			resp.getWriter().write("hello");
		}

		@Override
		public String fileName() {
			return "report.txt";
		}

		@Override
		public long fileSize() {
			return 5;
		}
	}

	Server server;
	String base;
	/**
	 * The CookieManager keeps the session cookie, so posts, downloads, uploads and the push
	 * request reach the application that start created.
	 */
	final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
	Long formId;

	@SuppressWarnings("unchecked")
	@Before
	public void start() throws Exception {
		Properties settings = PeFacesServer.load(HttpJobsTest.class.getResourceAsStream("/faces.properties"));
		settings.setProperty("main.class", ClickForm.class.getName());
		server = PeFacesServer.start(0, settings);
		// Port 0 makes Jetty pick a free port, so the real port is read back from the first
		// connector.
		base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		List<Map<String, Object>> answer = post("{actions:[{reference:-1,event:1}]}");
		// The test relies on the second entry of the start answer holding the new form's id as a
		// Long.
		formId = (Long) answer.get(1).get("value");
	}

	@After
	public void stop() throws Exception {
		server.stop();
	}

	@SuppressWarnings("unchecked")
	List<Map<String, Object>> post(String json) throws Exception {
		// The body is parsed as a list of command maps; any other JSON shape fails the cast.
		return (List<Map<String, Object>>) JSONUtils.parse(send(HttpRequest.newBuilder(URI.create(base + "/esus/service"))
				.POST(HttpRequest.BodyPublishers.ofString(json))).body());
	}

	HttpResponse<String> send(HttpRequest.Builder request) throws Exception {
		return client.send(request.build(), HttpResponse.BodyHandlers.ofString());
	}

	List<Map<String, Object>> click(Runnable code) throws Exception {
		onClick = code;
		// onClick must be set before posting, because the listener reads it only when this event
		// arrives.
		return post("{actions:[{reference:" + formId + ",event:2}]}");
	}

	@SuppressWarnings("unchecked")
	static String url(List<Map<String, Object>> answer, String cmd) {
		for (Map<String, Object> entry : answer) {
			if (cmd.equals(entry.get("cmd"))) {
				return (String) ((Map<String, Object>) entry.get("value")).get("url");
			}
		}
		return null;
	}

	@Test
	public void downloadsAndOutputsAnswerAtTheirUrls() throws Exception {
		// A one-element array lets the lambda pass the URL of the defined output back to the test.
		String[] defined = new String[1];
		List<Map<String, Object>> answer = click(() -> {
			app.downloadFile(new TextWriter());
			app.openWindow(new TextWriter(), 400, 300, false, false);
			defined[0] = app.defineStaticOutput("runtime.txt", new TextWriter(), false);
		});
		HttpResponse<String> download = send(HttpRequest.newBuilder(URI.create(url(answer, "download"))));
		assertEquals("hello", download.body());
		assertEquals("attachment; filename=\"report.txt\"", download.headers().firstValue("Content-Disposition").get());
		assertEquals("hello", send(HttpRequest.newBuilder(URI.create(url(answer, "open")))).body());
		assertEquals("hello", send(HttpRequest.newBuilder(URI.create(defined[0]))).body());
		// A download key the server does not know gives 404 rather than an empty body.
		assertEquals(404, send(HttpRequest.newBuilder(URI.create(base + "/esus/download?d=unknown"))).statusCode());
	}

	@Test
	public void downloadByNameServesTheCacheFile() throws Exception {
		// The file must exist in the cache folder before the click, because downloadFile names it
		// by its path there.
		Files.writeString(new File(app.getCachePath(), "notes.txt").toPath(), "noted");
		List<Map<String, Object>> answer = click(new Runnable() {
			@Override
			public void run() {
				app.downloadFile("notes.txt", "notes.txt");
			}
		});
		HttpResponse<String> download = send(HttpRequest.newBuilder(URI.create(url(answer, "download"))));
		assertEquals("noted", download.body());
		assertEquals("attachment; filename=\"notes.txt\"", download.headers().firstValue("Content-Disposition").get());
		assertEquals(404, send(HttpRequest.newBuilder(URI.create(base + "/esus/download?f=missing.txt"))).statusCode());
	}

	@Test
	public void logoutAnswerCarriesTheExit() throws Exception {
		List<Map<String, Object>> answer = click(new Runnable() {
			@Override
			public void run() {
				app.exit("http://bye/");
				// The exit is recorded before the session is invalidated, and the answer still
				// carries it as its first entry.
				app.getRequestContext().sessionInvalidate();
			}
		});
		assertEquals("exit", answer.get(0).get("cmd"));
		assertEquals("http://bye/", answer.get(0).get("value"));
	}

	@Test
	public void syncFromAnotherThreadReachesThePushChannel() throws Exception {
		// sync is called from the test thread, not from a server thread; the inner check makes the
		// title end in "true" only when getInstance returns app inside the synced code.
		app.sync(() -> app.setTitle("synced by " + (PeFacesApplication.getInstance() == app)));
		HttpResponse<java.io.InputStream> push = client.send(HttpRequest.newBuilder(URI.create(base + "/esus/push")).build(),
				HttpResponse.BodyHandlers.ofInputStream());
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(push.body(), StandardCharsets.UTF_8))) {
			// Only the first pushed line is read, and the title must appear in it as a quoted JSON
			// string.
			assertTrue(reader.readLine().contains("\"synced by true\""));
		}
	}

	@SuppressWarnings("unchecked")
	@Test
	public void imageBundleIsServedFromTheCache() throws Exception {
		List<Map<String, Object>> answer = click(() -> {
			PeImage.Attributes attrs = new PeImage.Attributes();
			attrs.addImageState("images/red.png", PeImage.ImageState.NORMAL);
			attrs.addImageState("images/blue.png", PeImage.ImageState.SELECTED);
			new PeImage(attrs);
		});
		// The image path is the first element of the "image" list in the first entry's value, and
		// it is relative to the server root.
		String path = (String) ((List<Object>) ((Map<String, Object>) answer.get(0).get("value")).get("image")).get(0);
		HttpResponse<byte[]> image = client.send(HttpRequest.newBuilder(URI.create(base + "/" + path)).build(), HttpResponse.BodyHandlers.ofByteArray());
		assertEquals(200, image.statusCode());
		assertEquals("image/png", image.headers().firstValue("Content-Type").get());
		// The body must decode as an image; the test expects a width of 40.
		assertEquals(40, ImageIO.read(new ByteArrayInputStream(image.body())).getWidth());
	}

	HttpResponse<String> upload(Long id, String content) throws Exception {
		String boundary = "b0undary";
		// One part named "file" with filename a.txt, CRLF line ends, and a closing boundary ending
		// in "--"; the server reads the size and the content type from this part.
		String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.txt\"\r\n"
				+ "Content-Type: text/plain\r\n\r\n" + content + "\r\n--" + boundary + "--\r\n";
		return send(HttpRequest.newBuilder(URI.create(base + "/esus/upload?id=" + id))
				.header("Content-Type", "multipart/form-data; boundary=" + boundary)
				.POST(HttpRequest.BodyPublishers.ofString(body)));
	}

	@Test
	public void uploadReachesTheButtonWithinItsLimit() throws Exception {
		PeUploadButton[] button = new PeUploadButton[1];
		click(() -> {
			PeUploadButton.Attributes attrs = new PeUploadButton.Attributes();
			// A limit of 10 bytes lets "small" (5 bytes) through and refuses "far too large" (13
			// bytes).
			attrs.setFileSizeLimit(10);
			button[0] = new PeUploadButton(attrs);
			button[0].addEventListener(PeUploadButton.FILEUPLOAD, event -> {
				uploaded = PeUploadedFile.fromEvent(event);
				try {
					File copy = File.createTempFile("upload", ".txt");
					// The content is copied to a temporary file to check it, and only then is the
					// upload deleted; the name, size and content type are still read afterwards.
					uploaded.write(copy);
					assertEquals("small", Files.readString(copy.toPath()));
					copy.delete();
				} catch (Exception exn) {
					throw new AssertionError(exn);
				}
				uploaded.delete();
				button[0].setText("got " + uploaded.getFileName());
			});
		});
		// The upload response carries the button's changed text, so the listener must have run
		// before the server answered.
		assertTrue(upload(button[0].getId(), "small").body().contains("got a.txt"));
		assertEquals(5, uploaded.getSize());
		assertEquals("text/plain", uploaded.getContentType());
		// Reset so that the null check after the oversized upload shows the listener did not fire
		// for it.
		uploaded = null;
		assertEquals(413, upload(button[0].getId(), "far too large").statusCode());
		assertEquals(null, uploaded);
	}
}
