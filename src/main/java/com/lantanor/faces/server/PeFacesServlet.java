package com.lantanor.faces.server;

import com.lantanor.core.CoreHelper;
import com.lantanor.core.PeEventObject;
import com.lantanor.core.configuration.StaticOutput;
import com.lantanor.faces.FacesHack;
import com.lantanor.faces.FileUploadButton;
import com.lantanor.faces.PeComponent;
import com.lantanor.faces.PeFacesApplication;
import com.lantanor.faces.PeUploadButton;
import com.lantanor.faces.app.sync.AppSyncMonitor;
import com.lantanor.faces.core.IPeHostAPI;
import com.lantanor.faces.core.protocol.Request;
import com.lantanor.faces.core.protocol.Response;
import com.lantanor.faces.download.IPeFileDownloader;
import com.lantanor.faces.download.IPeOutputWriter;
import com.lantanor.faces.download.PeOutputWriterManager;
import com.lantanor.faces.structs.PeUploadedFile;
import com.lantanor.util.T10NumberUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.Part;

/**
 * Joins the applications to the servlet container. Each HTTP session gets its application, and:
 * <ul>
 * <li>POST esus/service: a request in JSON, answered with the response in JSON;</li>
 * <li>POST esus/upload?id=WIDGET: a multipart "file" for an upload button;</li>
 * <li>GET esus/download?f=NAME: the file NAME of the application's cache path;</li>
 * <li>GET esus/download?d=KEY, esus/writer?w=KEY, esus/download/PATTERN, esus/writer/PATTERN: the
 * outputs kept in PeOutputWriterManager;</li>
 * <li>GET cache/NAME: a file of the cache path, such as an image bundle;</li>
 * <li>GET esus/push: what the application pushes from other threads, a text a line.</li>
 * </ul>
 */
public class PeFacesServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;
	/**
	 * The session attribute key is this class's name, so each HTTP session holds at most one
	 * application.
	 */
	private static final String SESSION_KEY = PeApplicationSession.class.getName();

	private final transient IPeHostAPI host;

	public PeFacesServlet(IPeHostAPI host) {
		this.host = host;
	}

	/**
	 * The configured static outputs answer from the first request, before any session starts.
	 */
	@Override
	public void init() {
		// Two threads serve AppSyncMonitor, and further jobs wait in the unbounded queue, so the
		// pool never grows past two.
		AppSyncMonitor.getInstance().setExecutor(new ThreadPoolExecutor(2, 2, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>()));
		for (Map.Entry<String, StaticOutput> entry : host.getConfiguration().getStaticOutputs().entrySet()) {
			// Each writer class needs a public no-argument constructor. A class that fails to load
			// or build is logged and skipped, so the other static outputs still start.
			try {
				PeOutputWriterManager.scheduleStaticOutput(entry.getKey(),
						(IPeOutputWriter) Class.forName(entry.getValue().getClassName()).getConstructor().newInstance());
			} catch (Exception exn) {
				log("static output " + entry.getKey(), exn);
			}
		}
	}

	/**
	 * The session's application, booted on its first request; the request context follows the
	 * request being served.
	 */
	private PeApplicationSession session(HttpServletRequest req) {
		HttpSession httpSession = req.getSession();
		// The check and the boot share one lock, so two first requests of the same session cannot
		// boot two applications.
		synchronized (this) {
			PeApplicationSession session = (PeApplicationSession) httpSession.getAttribute(SESSION_KEY);
			if (session == null) {
				session = new PeApplicationSession(httpSession);
				session.boot(httpSession.getId(), host, new PeServletRequestContext(req));
				httpSession.setAttribute(SESSION_KEY, session);
			}
			((PeServletRequestContext) session.getInstance().getRequestContext()).request = req;
			return session;
		}
	}

	private static void answer(HttpServletResponse resp, Response response) throws IOException {
		resp.setContentType("application/json;charset=UTF-8");
		resp.getWriter().write(response.toJSON());
		response.clear();
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		String path = req.getPathInfo();
		// Only these two paths take a POST. Any other path gets 404 before a session is created.
		if (!"/esus/service".equals(path) && !"/esus/upload".equals(path)) {
			resp.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		PeApplicationSession session = session(req);
		PeFacesApplication app = session.getInstance();
		if ("/esus/service".equals(path)) {
			// The body is read before taking the application's lock, so a slow client does not
			// hold up the application's other requests.
			Request request = new Request(new String(req.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
			// One application serves its requests one at a time.
			synchronized (app) {
				answer(resp, session.service(request));
			}
		} else {
			upload(req, resp, session, app);
		}
	}

	/**
	 * The upload button's FILEUPLOAD event gets the file, unless it is past the button's limit.
	 */
	private void upload(HttpServletRequest req, HttpServletResponse resp, PeApplicationSession session, PeFacesApplication app) throws IOException {
		Part part;
		try {
			// A request that is not multipart or has no "file" part ends in 400 below.
			part = req.getPart("file");
		} catch (Exception exn) {
			part = null;
		}
		synchronized (app) {
			// A missing or non-numeric id is passed on as null.
			PeComponent widget = FacesHack.getWidgetById(app, T10NumberUtils.castToLong(req.getParameter("id"), null));
			if (part == null || !(widget instanceof FileUploadButton)) {
				resp.sendError(HttpServletResponse.SC_BAD_REQUEST);
			} else if (part.getSize() > ((FileUploadButton) widget).getFileSizeLimit()) {
				// An oversized part is removed at once, before the 413 is sent.
				part.delete();
				resp.sendError(HttpServletResponse.SC_REQUEST_ENTITY_TOO_LARGE);
			} else {
				PeEventObject event = new PeEventObject(widget);
				event.setObject("file", new UploadedFile(part));
				// Listeners run with the application attached to this thread. The finally detaches
				// it even when a listener throws.
				CoreHelper.attachApplication(app);
				try {
					widget.fireEvent(PeUploadButton.FILEUPLOAD, event);
				} finally {
					CoreHelper.dettachApplication();
				}
				// An upload is answered the same way as an empty service request.
				answer(resp, session.service(new Request()));
			}
		}
	}

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		// String.valueOf turns a missing path info into "null". That matches no branch and ends in
		// 404.
		String path = String.valueOf(req.getPathInfo());
		if (path.equals("/esus/download") && req.getParameter("f") != null) {
			String name = req.getParameter("f");
			File file = new File(session(req).getInstance().getCachePath(), name);
			// A name with a directory part, such as "a/b", differs from its file's last part "b",
			// so it gets 404. Only plain names in the cache path are sent.
			sendFile(resp, file.getName().equals(name) ? file : null, name);
		} else if (path.equals("/esus/download")) {
			write(resp, PeOutputWriterManager.getOutput(session(req).getInstance(), req.getParameter("d")), req, true);
		} else if (path.equals("/esus/writer")) {
			write(resp, PeOutputWriterManager.getOutput(session(req).getInstance(), req.getParameter("w")), req, false);
		} else if (path.startsWith("/esus/download/")) {
			// 15 is the length of "/esus/download/", so "/esus/download/a.pdf" gives the key
			// "a.pdf". Likewise 13 is the length of "/esus/writer/".
			write(resp, PeOutputWriterManager.getStaticOutput(path.substring(15)), req, true);
		} else if (path.startsWith("/esus/writer/")) {
			write(resp, PeOutputWriterManager.getStaticOutput(path.substring(13)), req, false);
		} else if (path.startsWith("/" + PeFacesApplication.cacheRelativePath) && !path.contains("..")) {
			sendFile(resp, host.getRealPath(path.substring(1)), null);
		} else if (path.equals("/esus/push")) {
			push(resp, session(req));
		} else {
			resp.sendError(HttpServletResponse.SC_NOT_FOUND);
		}
	}

	/**
	 * A file with its type, as an attachment when one is named; 404 when it is not there.
	 */
	private void sendFile(HttpServletResponse resp, File file, String attachment) throws IOException {
		if (file == null || !file.isFile()) {
			resp.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		resp.setContentType(getServletContext().getMimeType(file.getName()));
		if (attachment != null) {
			resp.setHeader("Content-Disposition", "attachment; filename=\"" + attachment + "\"");
		}
		Files.copy(file.toPath(), resp.getOutputStream());
	}

	/**
	 * A download goes as an attachment, named by the downloader or else by the URL's last part.
	 */
	private static void write(HttpServletResponse resp, IPeOutputWriter writer, HttpServletRequest req, boolean download) throws IOException {
		if (writer == null) {
			resp.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		resp.setContentType(writer.mimeType());
		if (download) {
			String path = req.getPathInfo();
			// For example, "/esus/download/report.pdf" gives "report.pdf". With ?d=KEY the path is
			// "/esus/download", so the name becomes "download".
			String name = writer instanceof IPeFileDownloader ? ((IPeFileDownloader) writer).fileName() : path.substring(path.lastIndexOf('/') + 1);
			resp.setHeader("Content-Disposition", "attachment; filename=\"" + name + "\"");
		}
		writer.write(req, resp);
	}

	/**
	 * Streams each pushed text as a line, until the application ends or the browser goes away.
	 */
	private static void push(HttpServletResponse resp, PeApplicationSession session) throws IOException {
		resp.setContentType("application/json;charset=UTF-8");
		PrintWriter out = resp.getWriter();
		// Flushing commits the headers at once, so the stream is open before the first text
		// arrives.
		out.flush();
		try {
			// checkError flushes and reports a failed write, which is how a closed connection ends
			// the loop.
			while (session.getInstance() != null && !out.checkError()) {
				// The wait is bounded, so both loop conditions are checked again even when nothing
				// is pushed. Null means nothing arrived.
				String text = session.nextPushed(1000);
				if (text != null) {
					out.println(text);
					out.flush();
				}
			}
		} catch (InterruptedException exn) {
			// The interrupt status is restored so that the container's thread still sees it.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * A file of a multipart request; the container keeps it while the request lasts.
	 */
	private static class UploadedFile extends PeUploadedFile {

		private static final long serialVersionUID = 1L;
		/**
		 * Part is not serialized, so a deserialized copy has a null part.
		 */
		private final transient Part part;

		UploadedFile(Part part) {
			this.part = part;
		}

		@Override
		public InputStream getInputStream() throws IOException {
			return part.getInputStream();
		}

		@Override
		public String getContentType() {
			return part.getContentType();
		}

		@Override
		public String getFileName() {
			return part.getSubmittedFileName();
		}

		@Override
		public long getSize() {
			return part.getSize();
		}

		@Override
		public void write(File path) throws Exception {
			try (InputStream in = part.getInputStream()) {
				// A file already at path is replaced.
				Files.copy(in, path.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}

		@Override
		public void delete() {
			try {
				part.delete();
			} catch (IOException exn) {
				// the container removes it at the end of the request anyway
			}
		}
	}
}
