/*
 * Turns a byte stream into SAX events for a single ContentHandler by scanning characters by hand.
 * parse(InputSource) picks a channel, and the private parse loops over top-level markup, calling
 * getElem, which recurses through handleContent for child elements and uses consumeEndTag to close
 * each one. The nested MyFile holds the decoded characters and a small pushback stack that get,
 * peek, push and skipWhitespace all share, so a character looked ahead at must be pushed back
 * before the next read. MyFile also translates character data and entity or character references
 * before they reach characters(). The handler must be set before parsing, because every event goes
 * to it.
 */
package xmc.util.xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

import org.xml.sax.ContentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributesImpl;

/**
 * A minimal SAX reader that reads byte-stream sources, decodes bytes as ISO-8859-1 and
 * reports only to the ContentHandler; features, properties and other handlers are accepted but
 * have no effect.
 */
public class SimpleXMLParser implements XMLReader {

	/**
	 * Receives every event; it stays null until setContentHandler is called.
	 */
	private ContentHandler ch;

	/**
	 * Returns false for every feature name and never throws for unknown ones.
	 */
	public boolean getFeature(String feat)
			throws org.xml.sax.SAXNotRecognizedException,
			org.xml.sax.SAXNotSupportedException {
		return false;
	}

	public void setFeature(String feat, boolean value)
			throws org.xml.sax.SAXNotRecognizedException,
			org.xml.sax.SAXNotSupportedException {
		// Ignored.
	}

	public Object getProperty(String prop)
			throws org.xml.sax.SAXNotRecognizedException,
			org.xml.sax.SAXNotSupportedException {
		return null;
	}

	public void setProperty(String prop, Object value)
			throws org.xml.sax.SAXNotRecognizedException,
			org.xml.sax.SAXNotSupportedException {
		// Ignore
	}

	public void setEntityResolver(EntityResolver er) {
	}

	public EntityResolver getEntityResolver() {
		return null;
	}

	public void setDTDHandler(org.xml.sax.DTDHandler dup) {
	}

	public org.xml.sax.DTDHandler getDTDHandler() {
		return null;
	}

	public void setContentHandler(ContentHandler cont) {
		ch = cont;
	}

	public ContentHandler getContentHandler() {
		return ch;
	}

	public void setErrorHandler(org.xml.sax.ErrorHandler err) {
	}

	public org.xml.sax.ErrorHandler getErrorHandler() {
		return null;
	}

	/**
	 * Parsing by system id is refused, so callers must supply an InputSource that carries a byte
	 * stream.
	 */
	public void parse(java.lang.String systemId)
			throws java.io.IOException, org.xml.sax.SAXException {
		throw new SAXException("Not supported");
	}

	public void parse(org.xml.sax.InputSource input)
			throws java.io.IOException, org.xml.sax.SAXException {
		InputStream src = input.getByteStream();
		// A file is read through its own channel, any other byte stream through a wrapping one; a
		// character-stream source is silently skipped and no document events are sent.
		if (src instanceof FileInputStream) {
			FileInputStream fis = (FileInputStream)src;
			parse(fis.getChannel());
		} else if (src != null)
			parse(Channels.newChannel(src));
	}

	/**
	 * Brackets the document in startDocument and endDocument. Each non-blank run at top level must
	 * begin with '<', or getElem throws, and the loop goes on after the first element, so several
	 * top-level elements are accepted.
	 */
	private void parse(ReadableByteChannel chan) throws java.io.IOException,
			SAXException {
		ch.startDocument();		
		MyFile myFile = new MyFile(chan);
		while (myFile.hasMore()) {
			myFile.skipWhitespace();
			// skipWhitespace may reach the end of input, so hasMore is checked again before
			// reading.
			if (myFile.hasMore())
				getElem(myFile);
		}
		ch.endDocument();
	}
	
	// When this method is called, we are at the first character of an XML element.
	private boolean getElem(MyFile mf) throws java.io.IOException,
		SAXException {
		char c = mf.get();
		if (c != '<')
			throw new SAXException("Unexpected character: " + c);
		char d = mf.get();
		if (d == '!') {
			if (mf.get() == '-' && mf.get() == '-')
				consumeComment(mf);
			else {
				int nesting = 0;
				while (true) {
					c = mf.get();
					if (c == '>') {
						if (nesting < 1)
							break;
						nesting--;
					} else if (c == '<') 
						nesting++;
				}
			}
			return false;
		} else if (d == '?') {
			while (mf.get() != '>')
				;
			return false;
		}
		
		if (d == '/')
			throw new SAXException("Unexpected end-tag");
		
		// d is already the first character of the name, so pushing it back lets getWord read the
		// whole name.
		mf.push(d);
		String elemName = getWord(mf);		
		AttributesImpl attributes = new AttributesImpl();
		while (addAttribute(mf, attributes));
		// Namespaces are not processed, so the URI and local name are empty and the raw tag is
		// passed as the qName.
		ch.startElement("", "", elemName, attributes);
		
		// getWord pushed back the '>' or '/' that ended the attribute list, so this reads it.
		c = mf.get();
		if (c == '>') {
			handleContent(mf);
			consumeEndTag(mf, elemName);
		} else if (c == '/' && mf.get() == '>')
			; // Yes, we see the closing.
		else
			throw new SAXException("Failed to find end of element tag");		
		// Sent for both the "<a/>" form and the "<a>...</a>" form.
		ch.endElement("", "", elemName);
		return true;
	}
	
	// When this method is called, we are at the first character of content.
	private void handleContent(MyFile mf) throws java.io.IOException,
	SAXException {
		while (mf.hasMore()) {
			mf.doCharacterData(ch);
			char c = mf.get();
			if (c != '<')
				throw new SAXException("Unexpected character: " + c);
			char c2 = mf.peek();
			// Pushing '<' after peek puts it on top of the stack, so the next two gets return '<'
			// and then the peeked character, and the input looks untouched to consumeEndTag or
			// getElem.
			mf.push(c);
			if (c2 == '/')
				return;
			getElem(mf);
		}		
	}
	
	// When this method is called, we are at the first character of an end tag.
	private void consumeEndTag(MyFile mf, String name) throws java.io.IOException,
	SAXException {
		char c1 = mf.get();
		char c2 = mf.get();
		if (c1 == '<' && c2 == '/') {
			String word = getWord(mf);
			if (word != null && word.equals(name)) {
				mf.skipWhitespace();
				c1 = mf.get();
				if (c1 == '>')
					return;
				throw new SAXException("Expected '>'");
			}
			throw new SAXException("End tag does not match start tag: " + name + "/" + word);
		}		
		throw new SAXException("Expected end tag sequence");
	}

	private void consumeComment(MyFile mf) throws java.io.IOException,
		SAXException {
		// Counts consecutive dashes; the first '>' after two or more of them ends the comment, so
		// "--->" closes it but "- ->" does not.
		int count = 0;
		while (true) {
			char c = mf.get();
			if (c == '-')
				count++;
			else if (c == '>' && count >= 2)
				return;
			else
				count = 0;
		}
	}
	
	/**
	 * Collects characters up to whitespace, which is consumed, or up to '=', '>' or '/', which are
	 * pushed back for the caller to see. For "name='x'" it returns "name" and leaves '='. It
	 * returns null when nothing was collected, for example at '>'.
	 */
	private String getWord(MyFile mf) throws java.io.IOException,
		SAXException {
		mf.skipWhitespace();
		StringBuilder sb = new StringBuilder(40);
		char c;
		while (true) {
			c = mf.get();
			if (Character.isWhitespace(c))
				break;
			if (c == '=' || c == '>' || c == '/') {
				mf.push(c);
				break;
			}
			sb.append(c);
		}
		if (sb.length() < 1)
			return null;
		return sb.toString();
	}

	// Entity references inside the quoted value are translated as well
	private String getQuotedWord(MyFile mf) throws java.io.IOException,
		SAXException {
		mf.skipWhitespace();
		StringBuilder sb = new StringBuilder(40);
		// Either quote kind is accepted, and the value runs to the matching quote, so the other
		// kind may appear inside it.
		char q = mf.get();
		if (q != '\'' && q != '"')
			throw new SAXException("Expecting a quote around attribute value");
		char c;
		StringBuilder translate = null;
		while (true) {
			c = mf.get();
			if (c == q)
				break;
			// Text from '&' to ';' is collected and replaced by a single character, so "a&amp;b"
			// yields "a&b".
			if (c == '&') {
				translate = new StringBuilder();
			} else if (translate != null) {
				if (c == ';') {
					String xlate = translate.toString();
					sb.append(mf.translate(xlate));
					translate = null;
				} else
					translate.append(c);
			} else
				sb.append(c);
		}
		return sb.toString();
	}
	
	/**
	 * Returns false when no name is present, which ends the caller's loop. Otherwise it requires
	 * '=' and a quoted value. The attribute type is recorded as an empty string, and a repeated
	 * name is added again.
	 */
	private boolean addAttribute(MyFile mf, AttributesImpl atts) throws java.io.IOException,
		SAXException {
		mf.skipWhitespace();
		String name = getWord(mf);
		if (name == null)
			return false;
		mf.skipWhitespace();
		char c = mf.get();
		if (c != '=') {
			throw new SAXException("Unexpected char '" + c + "', expected the '=' part of an attribute expression");
		}
		mf.skipWhitespace();
		String value = getQuotedWord(mf);
		atts.addAttribute("", "", name, "", value);
		return true;
	}
	
	/**
	 * Bytes are read from the channel in chunks of BUFFER_SIZE, and each chunk is decoded into a
	 * new CharBuffer. ISO-8859-1 maps each byte to one char, so a chunk boundary never splits a
	 * character. pushers is a stack with pushedIndex at its top (-1 when empty), and pushed
	 * characters are returned before buffered ones. It holds five characters, so a sixth push
	 * would overflow the array.
	 */
	private class MyFile {
		public static final int BUFFER_SIZE = 16384;
		private final ReadableByteChannel chan;
		private ByteBuffer bbuf;
	    private CharBuffer buf;
		private final CharsetDecoder decoder;
		private final char pushers[] = new char[5];
		int pushedIndex = -1;

		private MyFile(ReadableByteChannel chan) throws java.io.IOException {
			this.chan = chan;
		    Charset latin1 = Charset.forName("ISO-8859-1");
			decoder = latin1.newDecoder();
			loadNext();
		}

		final boolean hasMore() throws java.io.IOException {
			if (!buf.hasRemaining() && pushedIndex < 0) {
				return loadNext() >= 0;
			} else
				return true;
		}
		
		/**
		 * clear, read and flip make decode see exactly the bytes just read. Returns the byte
		 * count, or -1 at end of input, in which case the previous buf is kept.
		 */
		private int loadNext() throws java.io.IOException {
			if (bbuf == null)
				bbuf = ByteBuffer.allocate(BUFFER_SIZE);
			bbuf.clear();
			int n = chan.read(bbuf);
			bbuf.flip();
			if (n >= 0)
				buf = decoder.decode(bbuf);
			return n;
		}
		
		final char get() throws java.io.IOException {
			// Pushed characters come out first, in last-in, first-out order.
			if (pushedIndex >= 0)
				return pushers[pushedIndex--];
			if (!buf.hasRemaining())
				loadNext();
			return buf.get();
		}

		final void push(char c) {
			pushers[++pushedIndex] = c;
		}

		final char peek() throws java.io.IOException {
			char c = get();
			push(c);
			return c;
		}

		final void skipWhitespace() throws java.io.IOException {
			while (pushedIndex >= 0) {
				char c = pushers[pushedIndex];
				if (!Character.isWhitespace(c))
					return;
				pushedIndex--;
			}
			while (true) {
				if (!buf.hasRemaining()) {
					int n = loadNext();
					if (n < 0)
						return;
				}
				char c = buf.get();
				if (!Character.isWhitespace(c)) {
					push(c);
					break;
				}
			}
		}

		/**
		 * Reports text up to the next '<', or hands off to parseCharacterData at the first '&' so
		 * that references are translated.
		 */
		final void doCharacterData(ContentHandler ch) throws SAXException, IOException {
			char[] array = buf.array();
			int start = buf.position();
			// i starts one slot per pushed character before the buffer position. When that would
			// be negative, the pushed characters are copied out and reported on their own first.
			int i = start - (pushedIndex + 1);
			if (i < 0) {
				// Pushed data to go first.
				char[] pushed = new char[pushedIndex + 1];
				boolean containsAmpersand = false;
				for (int j = pushedIndex; j >= 0; j--) {
					char c = pushers[j];
					pushed[pushedIndex - j] = c;
					if (c == '&')
						containsAmpersand = true;
				}
				if (containsAmpersand) {
					parseCharacterData(pushed, array, ch, start, start);
					return;
				}
				ch.characters(pushed, 0, pushedIndex + 1);
				pushedIndex = 0;
				i = start;
			}
			// CharBuffer.length() counts only the remaining chars, so end is the position plus the
			// remaining count.
			int end = start + buf.length();
			while (true) {
				// At the end of a chunk the text scanned so far is flushed and the next chunk is
				// scanned from 0, so text that crosses a chunk boundary arrives in two
				// characters() calls.
				if (i >= end) {
					if (i > start)
						ch.characters(array, start, i-start);
					int n = loadNext();
					if (n < 0)
						return;
					start = 0;
					i = 0;
					end = buf.length();
					array = buf.array();
					continue;
				} else if (array[i] == '<') {
					if (i > start)
						ch.characters(array, start, i-start);
					// Leaves the buffer at '<', so the next get returns it.
					buf.position(i);
					return;
				} else if (array[i] == '&') {
					parseCharacterData(null, array, ch, start, i);
					return;
				}
				i++;
			}
		}
		
		/**
		 * Copies preBuf and array[start..idx) into dst, then keeps scanning and replaces each
		 * "&...;" with one char until '<' or end of input. For example, "a&lt;b<" is reported as
		 * "a<b". dst is at least 128 chars and is flushed whenever it fills.
		 */
		private void parseCharacterData(char[] preBuf, char[] array, ContentHandler ch, int start, int idx) 
			throws SAXException, IOException {
			int arrCopySize = idx - start;
			int dstLen = Math.max(128, arrCopySize + (preBuf == null ? 0 : preBuf.length));
			char[] dst = new char[dstLen];
			int dstIdx = 0;
			if (preBuf != null) {
				System.arraycopy(preBuf, 0, dst, 0, preBuf.length);
				dstIdx = preBuf.length;
			}
		    if (arrCopySize > 0) {
		    	System.arraycopy(array, start, dst, dstIdx, arrCopySize);
		    	dstIdx += arrCopySize;
		    }
			int end = array.length;
			StringBuilder sb = null;
			while (true) {
				if (idx >= end) {
					if (loadNext() < 0)
						break;
					start = 0;
					idx = 0;
					end = buf.length();
					array = buf.array();
					continue;
				}
				char c = array[idx++];
				if (c == '<')
					break;
				if (c == '&') {
					if (sb != null)
						throw new SAXException("Found a '&' within an entity or character reference");
					sb = new StringBuilder(8);
				} else if (sb != null) {
					if (c == ';') {
						dst[dstIdx++] = translate(sb.toString());
						sb = null;
					} else   
						sb.append(c);
				} else
					dst[dstIdx++] = c;				
				
				if (dstIdx >= dstLen) {
					ch.characters(dst, 0, dstIdx);
					dstIdx = 0;
				}
			}
			if (dstIdx > 0)
				ch.characters(dst, 0, dstIdx);
			// idx has already moved past the '<', so stepping back one leaves the buffer
			// positioned on it.
			buf.position(--idx);
		}
		
		// Only partial support of XML character references!
		public char translate(String ref) throws SAXException {
			if (ref.charAt(0) == '#') {
				int ch = -1;
				try {
					if (ref.charAt(1) == 'x')
						ch = Integer.parseInt(ref.substring(2), 16);
					else
						ch = Integer.parseInt(ref.substring(1), 10);
					if (ch > Character.MAX_VALUE) {
						Character.toChars(ch);
						throw new SAXException("Not currently handling expanded character set entity references");					
					}
				} catch (NumberFormatException nfe) {
					throw new SAXException("Invalid numeric entity reference");			
				}
				return (char)ch;
			}
			if (ref.equals("amp"))
		    	return '&';
			if (ref.equals("lt"))
		    	return '<';
			if (ref.equals("gt"))
		    	return '>';
			if (ref.equals("quot"))
		    	return '\"';
			if (ref.equals("apos"))
		    	return '\'';
			throw new SAXException("Unknown entity or character reference:: &" + ref + ";");
		}
	}
}
