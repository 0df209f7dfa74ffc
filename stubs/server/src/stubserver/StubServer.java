// Stand-in for the app's web service (Service.asmx) and for the pages and doctors' pictures its
// site serves (ftp/..., Images/Doctors/...). An HTTP server on the JDK alone: it reads the SOAP
// requests the app's AsyncManager sends and answers in the .NET DataSet shape the screens parse.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Serves, under any base path: POST .../Service.asmx (SOAP 1.1, namespace http://tempuri.org/),
 * GET .../ftp/AboutUs/aboutus.html, .../ftp/desclaimer/disclaimer.html, .../ftp/help/test1.html and
 * .../Images/Doctors/&lt;id&gt;_P.jpg or _L.jpg.
 *
 * <p>Run: {@code java -cp <classes> stubserver.StubServer [port (8080)] [seed (stubs/server/seed.txt)]}.
 * From a test: {@code HttpServer server = StubServer.start(0, "stubs/server/seed.txt")}, the port is
 * {@code server.getAddress().getPort()}, {@link #state(HttpServer)} gives what was recorded, and
 * {@code server.stop(0)} ends it.
 */
public final class StubServer {

	public static final String DEFAULT_SEED = "stubs/server/seed.txt";

	private static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final Pattern PICTURE = Pattern.compile(".*/Images/Doctors/(\\d+)_([PL])\\.jpg");
	private static final Map<HttpServer, State> STATES = Collections.synchronizedMap(new WeakHashMap<>());

	private final State state;
	private final Service service;

	private StubServer(State state) {
		this.state = state;
		this.service = new Service(state);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		String seed = args.length > 1 ? args[1] : DEFAULT_SEED;
		HttpServer server = start(port, seed);
		System.out.println("Stand-in web service on http://127.0.0.1:" + server.getAddress().getPort()
				+ "/Service.asmx (seed " + seed + "); stop it with Ctrl-C.");
	}

	/** Starts a server on 127.0.0.1 (port 0: a free one) with fresh state read from the seed file. */
	public static HttpServer start(int port, String seedPath) throws IOException {
		StubServer stub = new StubServer(State.load(Path.of(seedPath)));
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			try (exchange) {
				stub.handle(exchange);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		});
		server.start();
		STATES.put(server, stub.state);
		return server;
	}

	/** The data of a server {@link #start} gave: the seed, and what the app saved (public fields). */
	public static State state(HttpServer server) {
		return STATES.get(server);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String method = ex.getRequestMethod();
		if (path.endsWith("/Service.asmx")) {
			if (!method.equals("POST")) {
				send(ex, 405, "text/plain", "POST a SOAP request.".getBytes(StandardCharsets.UTF_8));
				return;
			}
			byte[] body = ex.getRequestBody().readAllBytes();
			String reply;
			int status = 200;
			synchronized (state) {
				try {
					Element call = call(new ByteArrayInputStream(body));
					// The method is taken from the name of the Body's first element, and the
					// SOAPAction header is never read. An ASP.NET .asmx service by default picks
					// the method from the SOAPAction header instead, so a request whose header and
					// body disagree is answered here where ASP.NET would handle it differently.
					String name = call.getLocalName();
					Element arg = firstElement(call);
					reply = envelope(name, service.call(name, arg == null ? "" : arg.getTextContent()));
				} catch (Service.UnknownMethod e) {
					reply = fault("soap:Client", e.getMessage());
					status = 500;
				} catch (Exception e) { // an unreadable request or argument
					reply = fault("soap:Server", String.valueOf(e.getMessage()));
					status = 500;
				}
			}
			send(ex, status, "text/xml; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
		} else if (!method.equals("GET") && !method.equals("HEAD")) {
			send(ex, 405, "text/plain", new byte[0]);
		} else if (path.endsWith("/ftp/AboutUs/aboutus.html")) {
			page(ex, "About us", "MyDoctor finds doctors near you: " + state.doctors.size() + " doctors and "
					+ state.hospitals.size() + " hospitals in " + state.cities.size() + " cities.");
		} else if (path.endsWith("/ftp/desclaimer/disclaimer.html")) {
			page(ex, "Disclaimer", "The doctors' details are given by the doctors themselves. MyDoctor does not "
					+ "give medical advice; ask your doctor about your readings.");
		} else if (path.endsWith("/ftp/help/test1.html")) {
			page(ex, "Help", "Pick a city, a speciality or a doctor's name on the home screen and press Search. "
					+ "Record your sugar level and blood pressure under Health record.");
		} else {
			Matcher m = PICTURE.matcher(path);
			State.Doctor d = m.matches() ? state.doctors.get(Integer.valueOf(m.group(1))) : null;
			if (d == null || !d.pictures().contains(m.group(2))) {
				send(ex, 404, "text/plain", "Not found.".getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, "image/jpeg", picture(d.id(), m.group(2).equals("P")));
			}
		}
	}

	// ---- SOAP ----

	/** The Body's first element of a SOAP request: the web method, holding its argument. */
	private static Element call(InputStream in) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		DocumentBuilder b = f.newDocumentBuilder();
		b.setErrorHandler(null);
		Element envelope = b.parse(in).getDocumentElement();
		for (Element e = firstElement(envelope); e != null; e = nextElement(e)) {
			if ("Body".equals(e.getLocalName())) {
				Element call = firstElement(e);
				if (call == null) {
					throw new IllegalArgumentException("empty SOAP Body");
				}
				return call;
			}
		}
		throw new IllegalArgumentException("no SOAP Body");
	}

	private static Element firstElement(Node parent) {
		Node n = parent.getFirstChild();
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
			n = n.getNextSibling();
		}
		return (Element) n;
	}

	private static Element nextElement(Node node) {
		Node n = node.getNextSibling();
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
			n = n.getNextSibling();
		}
		return (Element) n;
	}

	/** The reply: &lt;methodResponse&gt;&lt;methodResult&gt; a schema, then a diffgram of the rows. */
	static String envelope(String method, List<Map<String, String>> rows) {
		// The schema written here is a bare NewDataSet element, unlike an ASP.NET web service
		// returning a DataSet, which writes a full schema describing each table and its columns
		// ahead of the diffgram; a client reading the reply gets its rows only from the diffgram.
		StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"")
				.append(SOAP).append("\"><soap:Body><").append(method).append("Response xmlns=\"http://tempuri.org/\"><")
				.append(method).append("Result><xs:schema id=\"NewDataSet\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">"
						+ "<xs:element name=\"NewDataSet\"/></xs:schema><diffgr:diffgram"
						+ " xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\""
						+ " xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\">");
		if (rows.isEmpty()) {
			x.append("<NewDataSet xmlns=\"\"/>");
		} else {
			x.append("<NewDataSet xmlns=\"\">");
			for (int i = 0; i < rows.size(); i++) {
				x.append("<Table diffgr:id=\"Table").append(i + 1).append("\" msdata:rowOrder=\"").append(i).append("\">");
				rows.get(i).forEach((field, value) -> x.append(value.isEmpty() ? "<" + field + "/>"
						: "<" + field + ">" + escape(value) + "</" + field + ">"));
				x.append("</Table>");
			}
			x.append("</NewDataSet>");
		}
		return x.append("</diffgr:diffgram></").append(method).append("Result></").append(method)
				.append("Response></soap:Body></soap:Envelope>").toString();
	}

	static String fault(String code, String message) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP
				+ "\"><soap:Body><soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + escape(message)
				+ "</faultstring><detail/></soap:Fault></soap:Body></soap:Envelope>";
	}

	static String escape(String s) {
		StringBuilder b = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			switch (c) {
			case '&' -> b.append("&amp;");
			case '<' -> b.append("&lt;");
			case '>' -> b.append("&gt;");
			case '"' -> b.append("&quot;");
			case '\'' -> b.append("&apos;");
			default -> b.append(c < 0x20 && c != '\t' && c != '\n' && c != '\r' ? ' ' : c);
			}
		}
		return b.toString();
	}

	// ---- pages and pictures ----

	private static void page(HttpExchange ex, String title, String text) throws IOException {
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title)
				+ "</title></head><body><h1>" + escape(title) + "</h1><p>" + escape(text) + "</p></body></html>";
		send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	/** A plain placeholder: a photo (120x150) or a logo (200x80) in a colour of the doctor's own. */
	private static byte[] picture(int doctorId, boolean photo) throws IOException {
		BufferedImage img = new BufferedImage(photo ? 120 : 200, photo ? 150 : 80, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.getHSBColor((doctorId * 0.13f) % 1f, photo ? 0.35f : 0.6f, 0.85f));
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "jpg", out);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		boolean head = ex.getRequestMethod().equals("HEAD");
		ex.sendResponseHeaders(status, head ? -1 : body.length == 0 ? -1 : body.length);
		if (!head && body.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
	}
}
