package com.lantanor.faces.server;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.servlet.MultipartConfigElement;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * Starts Jetty on loopback with the faces servlet. Settings: faces.port (8080) and faces.config,
 * the configuration file (faces.properties from the classpath when unset).
 */
public class PeFacesServer {

	public static void main(String[] args) throws Exception {
		String file = System.getProperty("faces.config");
		Server server = start(Integer.getInteger("faces.port", 8080),
				load(file == null ? PeFacesServer.class.getResourceAsStream("/faces.properties") : new FileInputStream(file)));
		server.join();
	}

	public static Properties load(InputStream in) throws IOException {
		Properties settings = new Properties();
		// The file is read as UTF-8 rather than ISO-8859-1, the default when loading from a
		// stream, so accented values load as written. The try also closes the stream.
		try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			settings.load(reader);
		}
		return settings;
	}

	/**
	 * Port 0 takes a free port; the connector tells which.
	 */
	public static Server start(int port, Properties settings) throws Exception {
		Server server = new Server();
		ServerConnector connector = new ServerConnector(server);
		// Binding to loopback means only this machine can connect.
		connector.setHost("127.0.0.1");
		connector.setPort(port);
		server.addConnector(connector);
		// SESSIONS turns on the HttpSession that the servlet keys each application on.
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		ServletHolder holder = new ServletHolder(new PeFacesServlet(new PeHostAPI(settings)));
		// This lets the servlet call getPart, and parts that need temporary storage go to the
		// JVM's temp directory.
		holder.getRegistration().setMultipartConfig(new MultipartConfigElement(System.getProperty("java.io.tmpdir")));
		context.addServlet(holder, "/*");
		server.setHandler(context);
		// This returns once Jetty is running, and a port already in use makes it throw here.
		server.start();
		return server;
	}
}
