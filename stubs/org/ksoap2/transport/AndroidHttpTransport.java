// Stand-in for ksoap2-android's AndroidHttpTransport: POSTs the envelope's SOAP 1.1 request to the
// URL over HTTP (java.net.HttpURLConnection) and hands the reply to the envelope. Part of a small
// working SOAP 1.1 client written for this project; the real library is not served by any registry.
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class AndroidHttpTransport {
    private static final int TIMEOUT_MS = 20000;

    private final String url;
    /** Set by the app; this stand-in keeps no request/response dumps. */
    public boolean debug;

    public AndroidHttpTransport(String url) {
        this.url = url;
    }

    /**
     * Sends the request and reads the reply into the envelope. Throws an IOException when the
     * server cannot be reached, answers with an HTTP status other than 200, or with a SOAP Fault.
     */
    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
        byte[] request = envelope.createRequestBody();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setUseCaches(false);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            // A null soapAction goes out here as the quoted text null, where ksoap2 sends an empty
            // quoted value instead.
            conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            conn.setFixedLengthStreamingMode(request.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(request);
            } finally {
                out.close();
            }
            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            byte[] reply = readAll(in);
            envelope.parseResponseBody(reply, status);
        } finally {
            conn.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null)
            return new byte[0];
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1)
                buf.write(chunk, 0, n);
            return buf.toByteArray();
        } finally {
            in.close();
        }
    }
}
