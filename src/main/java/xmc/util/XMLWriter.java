package xmc.util;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

/**
 * This potent little class can  write an XML-document to a Writer
 * resulting XML documents are usually indented.
 *
 * All element and attribute names are kept as-is, ie. are not altered!  
 * If you need the element names to follow the java-naming conventions 
 * of camelCasing, then don't use the XMLWriter!
 */
public class XMLWriter {
    private ArrayList<String> currentElement = new ArrayList<String>();
    /**
     * Set while a start tag is open and still awaiting its '>' or '/>'.
     */
    private boolean inElement; // in case the content is set with setContent(), this flag is reset to avoid writing inner elements
    private boolean pretty = true;
    /**
     * Decides whether end() writes a separate closing tag or collapses the open tag into a
     * self-closing one.
     */
    private boolean hasContent;
    private Writer dest;
    private int indentLevel;


    /**
     * Initialize a new XML Writer.
     *
     * @param dest the target writer
     * @param header TRUE if the header should be added
     */
    public XMLWriter(Writer dest, boolean header) {
        this.dest = dest;
        if (header)
            put("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    }

    /**
     * Initialize a new XML Writer, including a text which should serve as the document type definition
     * (in case the document should be validated against a DTD)
     * @param dest  target writer
     * @param header   TRUE if the XML header should be added
     * @param dtdDecl the content of the DTD declaration, example: <!ATTLIST ...
     */
    public XMLWriter(Writer dest, boolean header, String dtdDecl) {
        this(dest, header);
        this.put(dtdDecl + "\n");
    }

    /**
     * Write a start element tag, ie. <elementName>
     * and increments internal state
     * @param name the element name
     */
    public void startElement(String name) {
        start(name);
        // Cleared after start so a following end with no children or content collapses to
        // "<name/>".
        hasContent = false;
    }

    /**
     * Write an end element tag, ie. </elementName>.
     * This method decrements the internal state.
     * @param name the name of the element
     */
    public void endElement(String name) {
        end(name);
        // Set so the parent's later end() writes a full closing tag instead of "/>".
        hasContent = true;
    }

    /**
     * Write a empty element, ie. <elementName />
     * @param name the element name
     */
    public void element(String name) {
        start(name);
        hasContent = false;
        end(name);
        hasContent = true;
    }

    /**
     * Write a start element using the given param as attribute values.  The element is also closed immediately!
     * This is functionally identical to:
     * <pre>
     * element.startElement("MyElement");
     * element.addAttribute("Attr1", "Val1");
     * element.addAttribute("Attr2", "Val2");
     * element.endElement("MyElement");
     * </pre>
     * @param name the element's name
     * @param attributes the values must be given in matching pairs: param0 = attr0-name, param1 = attr0-val, param2=attr1-name, etc.
     */
    public void element(String name, String ... attributes) {
        if (attributes.length % 2 != 0)
            throw new IllegalArgumentException("Unmatched pair of name/value attributes");
        start(name);
        hasContent = false;
        for (int i=0; i<attributes.length; i+=2)
            addAttribute( attributes[i], attributes[i+1] );
        end(name);
        hasContent = true;
    }

    /**
     * Add an attribute to the last started element
     * @param name name of attribute
     * @param value value of attribute
     */
    public void addAttribute(String name, String value) {
        if (!inElement)
            throw new IllegalStateException("Adding attribute '" + name + "' outside of an element creation");
        put(" " + verifyAttrName(name) + "='" + processAttr(value) + "'");
    }

    /**
     * Write the content to the target writer, escaping '&', '<' and '>'
     * @param content
     */
    public void setContent(String content) {
        hasContent = true;
        // Content ends the open start tag with ">" first; setContent outside an open tag just
        // appends text.
        closeTag(true);
        put(cleanContent(content));
    }

    /**
     * Write an XML fragment.  This isn't encouraged but sometimes inevitable.
     */
    public void addXML(String xmlText) {
        put(xmlText);
    }


    public void close() throws IOException {
        dest.close();
    }

    // -------------------------------------------------------------------------------------------------------

    private void start(String name) {
        closeTag(true);
        if (pretty)
            indent(true);

        put("<" + name);
        inElement = true;
        currentElement.add(name);
    }

    private void end( String name ) {
        if (currentElement.size() < 1)
            throw new IndexOutOfBoundsException("Cannot END an element which has not been STARTED");
        // Ends must nest strictly; closing any name but the last started one throws.
        if (!currentElement.get(currentElement.size()-1).equals(name))
            throw new IllegalArgumentException(
                    "Element named in end() '" + name
                            + "' is not the current element (" + currentElement.get(currentElement.size()-1) + ")");
        currentElement.remove(currentElement.size()-1);
        // When hasContent is false, closeTag(false) writes "/>" and undoes the indent step that
        // start took.
        if (hasContent) {
            if (pretty)
                indent(false);
            put("</" + name + ">\n");
        } else
            this.closeTag( false );
    }

    /**
     * Finalize a start tag, if the current element is still open.
     * Appends either '>\n' or a slash ('/>\n') to the current line, depending on whether
     * more content follows, or the element is closed immediately.
     * @param moreContentComing set to TRUE, if more content is coming, set to FALSE if the element is closed immediately
     */
    private void closeTag(boolean moreContentComing) {
        if (inElement) {
            if (moreContentComing || hasContent)
                put(">\n");
            else {
                put("/>\n");
                // Balances the indentLevel++ from start(), since no closing tag will call
                // indent(false).
                indentLevel--;
            }
            inElement = false;
        }
    }
    
    private void put(String txt) {
        try {
            // Write failures are only printed, so callers never see an IOException until close().
            dest.write(txt);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void indent(boolean increment) {
        // Decrements before writing so a closing tag lines up with its matching start tag.
        if (! increment)
            indentLevel--;
        for (int i=0; i<indentLevel; i++)
            this.put("    ");

        if (increment)
            indentLevel++;
    }

    /**
     * Hook for attribute name checks; currently returns the name unchanged.
     * @param name the name to be checked
     */
    private String verifyAttrName(String name) {
        return name;
    }

    /**
     * Escape characters that would end or break a single-quoted attribute value.
     * @param attrValue the value to be processed
     */
    private String processAttr(String attrValue) {
        if (attrValue == null)
            return attrValue;
        // '&' first, so the entities added after it are not escaped again; the single quote,
        // because values are wrapped in single quotes.
        return attrValue.replace("&", "&amp;").replace("<", "&lt;").replace("'", "&apos;");
    }

    /**
     * Escape '&', '<' and '>', which are invalid within XML content.
     * @param content the content to be cleaned
     */
    private String cleanContent(String content) {
        content = content.replaceAll("&", "&amp;");
        content = content.replaceAll("<", "&lt;");
        content = content.replaceAll(">", "&gt;");
        return content;
    }
}
