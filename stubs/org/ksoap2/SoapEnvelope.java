// Stand-in for ksoap2-android's SoapEnvelope: only the SOAP version constant the app passes to
// SoapSerializationEnvelope. Written for this project; the real library is not served by any registry.
package org.ksoap2;

public class SoapEnvelope {
    /** SOAP 1.1, the only version this stand-in speaks. */
    public static final int VER11 = 110;
}
