package standin;

/**
 * Part of the stand-in for the VPN account API and the Smart DNS API (see StandInServer): writes
 * the XML replies, escaping every text and attribute value.
 */
final class Xml {

    private final StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

    Xml open(String name) {
        out.append('<').append(name).append('>');
        return this;
    }

    Xml close(String name) {
        out.append("</").append(name).append('>');
        return this;
    }

    /** An element holding text; a null value writes an empty element. */
    Xml element(String name, Object value) {
        out.append('<').append(name).append('>');
        if (value != null) {
            out.append(escape(String.valueOf(value)));
        }
        out.append("</").append(name).append('>');
        return this;
    }

    /** An element holding text, written only when the value is present. */
    Xml optional(String name, Object value) {
        return value == null ? this : element(name, value);
    }

    /** An element holding text with one attribute. */
    Xml element(String name, String attribute, String attributeValue, Object value) {
        out.append('<').append(name).append(' ').append(attribute).append("=\"")
                .append(escape(attributeValue)).append("\">");
        if (value != null) {
            out.append(escape(String.valueOf(value)));
        }
        out.append("</").append(name).append('>');
        return this;
    }

    @Override
    public String toString() {
        return out.toString();
    }

    static String escape(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                case '\r': sb.append("&#13;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
