package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for ksoap2-android's org.ksoap2.serialization.SoapSerializationEnvelope: writes a
 * SoapObject as the request body (one child element per property, typed with i:type) and reads the
 * answer body back into SoapObject / SoapPrimitive, so getResponse() gives the text of
 * &lt;MethodResult&gt;.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
    /** .NET (ASMX) services: properties take the method's namespace */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** the only (first) child of the answer's body element; null when it has none */
    public Object getResponse() {
        if (!(bodyIn instanceof SoapObject))
            return bodyIn;
        SoapObject body = (SoapObject) bodyIn;
        return body.getPropertyCount() == 0 ? null : body.getProperty(0);
    }

    @Override
    protected void writeBody(StringBuilder sb) {
        if (!(bodyOut instanceof SoapObject)) {
            super.writeBody(sb);
            return;
        }
        SoapObject request = (SoapObject) bodyOut;
        sb.append('<').append(request.getName()).append(" xmlns=\"").append(escape(request.getNamespace()))
                .append("\" id=\"o0\" c:root=\"1\">");
        for (int i = 0; i < request.getPropertyCount(); i++) {
            String name = request.getPropertyName(i);
            Object value = request.getProperty(i);
            sb.append('<').append(name);
            if (!dotNet)
                sb.append(" xmlns=\"\"");
            if (value == null) {
                sb.append(" i:null=\"true\" />");
                continue;
            }
            sb.append(" i:type=\"d:").append(typeOf(value)).append("\">")
                    .append(escape(value.toString())).append("</").append(name).append('>');
        }
        sb.append("</").append(request.getName()).append('>');
    }

    private static String typeOf(Object value) {
        if (value instanceof Integer)
            return "int";
        if (value instanceof Long)
            return "long";
        if (value instanceof Boolean)
            return "boolean";
        if (value instanceof Double)
            return "double";
        return "string";
    }

    /** elements with element children (or none at all) become SoapObjects, text ones SoapPrimitives */
    @Override
    protected Object readElement(Element element) {
        if (firstElement(element) == null && element.getTextContent().length() > 0)
            return new SoapPrimitive(element.getTextContent());
        SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
            if (n.getNodeType() == Node.ELEMENT_NODE)
                object.addProperty(n.getLocalName(), readElement((Element) n));
        return object;
    }
}
