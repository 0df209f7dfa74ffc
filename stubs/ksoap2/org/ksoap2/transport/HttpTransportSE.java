/*
 * Stand-in for ksoap2's HttpTransportSE: posts the envelope's request over HTTP and reads the
 * reply's body into SoapObject trees (elements with children become SoapObjects, text becomes a
 * SoapPrimitive, an empty element an empty "anyType" SoapObject). A failed call throws.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class HttpTransportSE {

	private static final int TIMEOUT = 20000;

	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws Exception {
		byte[] request = ((SoapSerializationEnvelope) envelope).toXml().getBytes(StandardCharsets.UTF_8);
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		connection.setRequestProperty("SOAPAction", soapAction);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(request);
		}
		int status = connection.getResponseCode();
		if (status != HttpURLConnection.HTTP_OK) {
			connection.disconnect();
			throw new IOException("HTTP request failed, HTTP status: " + status);
		}
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element root;
		try (InputStream in = connection.getInputStream()) {
			root = factory.newDocumentBuilder().parse(in).getDocumentElement();
		}
		Element body = firstElement(root, "Body");
		Element content = body == null ? null : firstElement(body, null);
		// A SOAP fault throws an IOException here; ksoap2 instead reads it into a SoapFault held
		// in bodyIn and throws that when the response is asked for.
		if (content == null || "Fault".equals(content.getLocalName())) {
			throw new IOException("SOAP fault or empty body");
		}
		envelope.bodyIn = read(content);
	}

	private static Element firstElement(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}

	private static Object read(Element element) {
		if (firstElement(element, null) != null) {
			SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
			for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n.getNodeType() == Node.ELEMENT_NODE) {
					object.addProperty(n.getLocalName(), read((Element) n));
				}
			}
			return object;
		}
		String text = element.getTextContent();
		if (text.isEmpty()) {
			return new SoapObject(element.getNamespaceURI(), "anyType");
		}
		// The primitive keeps only the text; ksoap2's also records the element's name and
		// namespace.
		return new SoapPrimitive(text);
	}
}
