/*
 * Stand-in for the ksoap2 library's org.ksoap2.SoapEnvelope (ksoap2 is not served by any registry
 * here). Only the members the app calls: the SOAP 1.1 version constant and the body in and out.
 */
package org.ksoap2;

/**
 * The constructor drops its version argument, which ksoap2 keeps.
 */
public class SoapEnvelope {

	public static final int VER11 = 110;

	/** The reply's body: the element inside soap:Body, as read by HttpTransportSE. */
	public Object bodyIn;

	/** The request's body: the method element to send. */
	public Object bodyOut;

	/** Only SOAP 1.1 is written. */
	public SoapEnvelope(int version) {
	}
}
