// Stand-in for ksoap2-android's MarshalBase64: registering it on an envelope lets byte[] parameters
// be sent base64-encoded by a small working SOAP 1.1 client written for this project; the real
// library is not served by any registry.
package org.ksoap2.serialization;

public class MarshalBase64 {
    public void register(SoapSerializationEnvelope envelope) {
        envelope.enableBase64();
    }
}
