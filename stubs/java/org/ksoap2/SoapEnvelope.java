package org.ksoap2;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for ksoap2-android's org.ksoap2.SoapEnvelope: a SOAP 1.1 envelope that writes its
 * outgoing body as XML and reads the body of the answer (a Fault becomes a {@link SoapFault}).
 * Only the members the app uses.
 */
public class SoapEnvelope {
    /** SOAP 1.1 */
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";
    public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";

    /** the body element sent */
    public Object bodyOut;
    /** the first element of the answer's body */
    public Object bodyIn;

    /** version: only SOAP 1.1 (VER11) is spoken */
    public SoapEnvelope(int version) {
    }

    /** the whole request document */
    public String toXml() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(XSD)
                .append("\" xmlns:c=\"").append(ENC).append("\" xmlns:v=\"").append(ENV).append("\">");
        sb.append("<v:Header /><v:Body>");
        writeBody(sb);
        sb.append("</v:Body></v:Envelope>");
        return sb.toString();
    }

    /** writes bodyOut; the serialization envelope knows how */
    protected void writeBody(StringBuilder sb) {
        if (bodyOut != null)
            sb.append(escape(bodyOut.toString()));
    }

    /** reads the answer, sets bodyIn or throws the Fault it carries */
    public void parseBody(InputStream in) throws IOException {
        Document doc;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            doc = factory.newDocumentBuilder().parse(in);
        } catch (Exception e) {
            throw new IOException("bad SOAP answer: " + e.getMessage());
        }
        NodeList bodies = doc.getElementsByTagNameNS(ENV, "Body");
        if (bodies.getLength() == 0)
            throw new IOException("no SOAP body");
        Element first = firstElement(bodies.item(0));
        if (first == null)
            throw new IOException("empty SOAP body");
        if ("Fault".equals(first.getLocalName()))
            throw new SoapFault(childText(first, "faultcode"), childText(first, "faultstring"));
        bodyIn = readElement(first);
    }

    /** turns an answer element into the object the envelope keeps; plain text here */
    protected Object readElement(Element element) {
        return element.getTextContent();
    }

    protected static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n.getNodeType() == Node.ELEMENT_NODE)
                return (Element) n;
        return null;
    }

    private static String childText(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            String name = n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
            if (n.getNodeType() == Node.ELEMENT_NODE && localName.equals(name))
                return n.getTextContent();
        }
        return "";
    }

    public static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
