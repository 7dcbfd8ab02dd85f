// Stand-in for ksoap2-android's SoapSerializationEnvelope: writes the SOAP 1.1 request for the
// SoapObject set with setOutputSoapObject and reads the reply (DOM) for getResponse(). Part of a
// small working SOAP 1.1 client written for this project; the real library is not served by any
// registry.
package org.ksoap2.serialization;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SoapSerializationEnvelope {
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";

    /** Set by the app for ASMX services; the request form below is the one such services read. */
    public boolean dotNet;

    private SoapObject bodyOut;
    private Element bodyIn;
    private boolean base64;

    public SoapSerializationEnvelope(int version) {
        // Unlike ksoap2, which also takes VER10 and VER12, any other version throws.
        if (version != SoapEnvelope.VER11)
            throw new IllegalArgumentException("only SOAP 1.1 (SoapEnvelope.VER11) is supported");
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = (SoapObject) soapObject;
    }

    /**
     * The reply's result: the text of the first child element of the Body's first element
     * (the OpResult inside OpResponse), "" when it is empty.
     */
    public Object getResponse() throws IOException {
        if (bodyIn == null)
            throw new IOException("no SOAP response has been received");
        for (Node n = bodyIn.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE)
                return new SoapPrimitive(n.getTextContent());
        }
        return new SoapPrimitive(bodyIn.getTextContent());
    }

    void enableBase64() {
        base64 = true;
    }

    /** Used by AndroidHttpTransport: the request envelope, UTF-8 encoded. */
    public byte[] createRequestBody() throws IOException {
        if (bodyOut == null)
            throw new IOException("no output SoapObject set");
        StringBuilder sb = new StringBuilder();
        sb.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(XSD)
                .append("\" xmlns:c=\"").append(ENC).append("\" xmlns:v=\"").append(ENV).append("\">")
                .append("<v:Header /><v:Body>");
        String op = bodyOut.getName();
        sb.append('<').append(op).append(" xmlns=\"").append(escape(bodyOut.getNamespace()))
                .append("\" id=\"o0\" c:root=\"1\">");
        for (int i = 0; i < bodyOut.getPropertyCount(); i++) {
            String name = bodyOut.getPropertyName(i);
            Object value = bodyOut.getPropertyValue(i);
            sb.append('<').append(name);
            if (value == null) {
                sb.append(" i:nil=\"true\" />");
                continue;
            }
            String text;
            if (value instanceof String) {
                sb.append(" i:type=\"d:string\">");
                text = (String) value;
            } else if (value instanceof byte[]) {
                if (!base64)
                    throw new IOException("cannot serialize byte[] parameter " + name
                            + " without MarshalBase64.register");
                sb.append(" i:type=\"d:base64Binary\">");
                text = java.util.Base64.getEncoder().encodeToString((byte[]) value);
            } else {
                // Unlike ksoap2, numbers, booleans and other values that are neither String nor
                // byte[] are not serialized; they throw.
                throw new IOException("cannot serialize parameter " + name + " of type "
                        + value.getClass().getName());
            }
            sb.append(escape(text)).append("</").append(name).append('>');
        }
        sb.append("</").append(op).append("></v:Body></v:Envelope>");
        return sb.toString().getBytes(Charset.forName("UTF-8"));
    }

    /**
     * Used by AndroidHttpTransport: reads a reply envelope received with the given HTTP status.
     * Throws on a SOAP Fault, a status other than 200, a reply that is not a SOAP envelope, or an
     * empty Body; only a good reply is kept for getResponse().
     */
    public void parseResponseBody(byte[] reply, int httpStatus) throws IOException {
        bodyIn = null;
        String status = httpStatus == 200 ? "" : "HTTP " + httpStatus + ": ";
        Document doc;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            try {
                f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // parser without this feature: fine
            }
            DocumentBuilder b = f.newDocumentBuilder();
            b.setErrorHandler(new DefaultHandler()); // report errors by exception only, not on stderr
            doc = b.parse(new ByteArrayInputStream(reply));
        } catch (ParserConfigurationException e) {
            throw new IOException("cannot create XML parser: " + e.getMessage(), e);
        } catch (SAXException e) {
            throw new IOException(status + "malformed SOAP response: " + e.getMessage(), e);
        }
        Element env = doc.getDocumentElement();
        if (env == null || !"Envelope".equals(localName(env)))
            throw new IOException(status + "not a SOAP envelope");
        Element body = null;
        for (Element e = firstElement(env); e != null; e = nextElement(e)) {
            if ("Body".equals(localName(e))) {
                body = e;
                break;
            }
        }
        if (body == null)
            throw new IOException(status + "SOAP envelope without Body");
        Element first = firstElement(body);
        if (first == null)
            throw new IOException(status + "empty SOAP Body");
        if ("Fault".equals(localName(first))) {
            String code = "", text = "";
            for (Element e = firstElement(first); e != null; e = nextElement(e)) {
                if ("faultcode".equals(localName(e)))
                    code = e.getTextContent().trim();
                else if ("faultstring".equals(localName(e)))
                    text = e.getTextContent().trim();
            }
            // ksoap2 reports a Fault as a SoapFault; here it is a plain IOException with the code
            // and text.
            throw new IOException(status + "SOAP Fault " + code + ": " + text);
        }
        if (httpStatus != 200)
            throw new IOException("HTTP status " + httpStatus);
        bodyIn = first;
    }

    private static String localName(Node n) {
        return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
    }

    private static Element firstElement(Node parent) {
        Node n = parent.getFirstChild();
        while (n != null && n.getNodeType() != Node.ELEMENT_NODE)
            n = n.getNextSibling();
        return (Element) n;
    }

    private static Element nextElement(Node node) {
        Node n = node.getNextSibling();
        while (n != null && n.getNodeType() != Node.ELEMENT_NODE)
            n = n.getNextSibling();
        return (Element) n;
    }

    /** XML-escapes text; "\n" and "\t" stay as they are, "\r" becomes &#13;, other control characters are dropped. */
    private static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\r': sb.append("&#13;"); break;
                case '\n':
                case '\t': sb.append(c); break;
                default:
                    if (c >= 0x20 && c != 0xFFFE && c != 0xFFFF)
                        sb.append(c);
            }
        }
        return sb.toString();
    }
}
