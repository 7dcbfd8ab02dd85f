// Stand-in for ksoap2-android's SoapPrimitive: the text of a SOAP result element, as returned by
// SoapSerializationEnvelope.getResponse() of a small working SOAP 1.1 client written for this
// project; the real library is not served by any registry.
package org.ksoap2.serialization;

public class SoapPrimitive {
    private final String value;

    SoapPrimitive(String value) {
        this.value = value == null ? "" : value;
    }

    /** The element's text, verbatim; "" for an empty element. */
    @Override
    public String toString() {
        return value;
    }
}
