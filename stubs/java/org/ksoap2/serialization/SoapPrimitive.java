package org.ksoap2.serialization;

/**
 * Stand-in for ksoap2-android's org.ksoap2.serialization.SoapPrimitive: a text value of an answer,
 * e.g. the content of &lt;MethodResult&gt;. toString() gives the text.
 */
public class SoapPrimitive {
    private final String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
