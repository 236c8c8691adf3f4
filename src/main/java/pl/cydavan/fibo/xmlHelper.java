/*
 * Parses an XML string into a DOM document and reads element text and attribute values from its
 * nodes. getDomElement builds the document; on any failure it returns null after writing a
 * description to globale.opisBledu. The other methods read from the parsed nodes and return an
 * empty string, never null, when the element, text or attribute is absent.
 */
package pl.cydavan.fibo;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

class xmlHelper {

    /**
     * Returns every descendant element with the given tag name, in document order.
     */
    public static NodeList getNodeList(Document domElement, String nodeName) {
        return domElement.getElementsByTagName(nodeName);
    }

    public static Document getDomElement(String xml) {
        Document doc;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Do not resolve external entities where the parser supports these features
        try {
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException ignored) {
        }
        // A failure at any step below leaves opisBledu set and returns null, so callers must check
        // the result for null.
        try {

            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(xml));
            doc = db.parse(is);

        } catch (ParserConfigurationException e) {
            globale.opisBledu = "Parser XML: " + e.getMessage();
            return null;
        } catch (SAXException e) {
            globale.opisBledu = "Parser XML SAX: " + e.getMessage();
            int start, stop;
            // When the input looks like an HTML page, its title text is appended to the message.
            // For "<html><head><title>X</title>", start is 12, and start + 7 = 19 skips the seven
            // characters of "<title>", giving "X".
            if (xml.indexOf("<html>") >= 0) {
                start = xml.indexOf("<title>");
                stop = xml.indexOf("</title");
                // The title is appended only when both tags are found with the opening one first.
                if (start > 0 && stop > 0 && start < stop)
                    globale.opisBledu += "\nBłąd z serwera:\n" + xml.substring(start + 7, stop);
            }
            return null;
        } catch (IOException e) {
            globale.opisBledu = "Parser XML błąd IO: " + e.getMessage();
            return null;
        } catch (Exception e) {
            globale.opisBledu = "Ogólny błąd: " + e.getMessage();
            return null;
        }
        return doc;
    }

    public static String getValue(Element item, String str) {
        NodeList nList = item.getElementsByTagName(str);
        // item(0) is null when no such element exists, and getElementValue turns that into an
        // empty string.
        return getElementValue(nList.item(0));
    }

    /**
     * Returns the value of the first direct text child only. CDATA sections and text inside nested
     * elements are skipped, and a null node or one without text gives "".
     */
    public static String getElementValue(Node elem) {
        Node child;
        if (elem != null) {
            if (elem.hasChildNodes()) {
                for (child = elem.getFirstChild(); child != null; child = child
                        .getNextSibling()) {
                    if (child.getNodeType() == Node.TEXT_NODE) {
                        return child.getNodeValue();
                    }
                }
            }
        }
        return "";
    }

    public static String getAttributeValue(Node n, String attribute) {
        // getAttributes is null for nodes that are not elements; then, as with a missing
        // attribute, "" is returned.
        NamedNodeMap nnp = n.getAttributes();
        if (nnp != null)
        {
            Node anode = nnp.getNamedItem(attribute);
            if (anode != null)
            {
                return anode.getNodeValue();
            }
        }

        return "";
    }
}
