package ca.renronor.maws.gui;

import ca.renronor.mame.model.Game;
import ca.renronor.maws.DataAccess;

import java.util.ArrayList;

public class TextFormatter {
    private String text;    //info text
    /**
     * Output buffer, filled completely during construction, so every call to getFormattedText
     * returns the same finished document.
     */
    StringBuilder dst = new StringBuilder();
    /**
     * True while lines fall between a "Recommended Games ...:" heading and the next "Romset:"
     * line; it persists across formatPara calls.
     */
    private boolean gamelist = false;
    
    public TextFormatter(String text) {
        this.text = text;
        init();
    }
    
    public String getFormattedText() {
        return dst.toString();
    }
    
    private void init() {
        dst.append("<HTML><BODY>");
        if (text != null) {
            text = text.trim();
            if (text.length() > 0) {
                String para;
                int newline;
                // Each pass takes the text up to the next newline and moves i past it; a last
                // segment with no newline ends the loop by setting i to the length. Consecutive
                // newlines give empty paragraphs, e.g. "a\n\nb" yields "a", "" and "b", and the
                // empty one becomes an empty <p>.
                for (int i = 0; i < text.length(); ) {
                    newline = text.indexOf('\n', i);
                    if (newline < 0) {
                        para = text.substring(i);
                        i = text.length();
                    } else {
                        para = text.substring(i, newline);
                        i = newline+1;
                    }
                    formatPara(para);
                }
            }
        }
        dst.append("</BODY></HTML>");
    }
    
    private void formatPara(String para) {
        dst.append("<p>");
        // A line that both starts and ends with a dash is treated as a section title; a lone "-"
        // matches too.
        if (para.startsWith("-") && para.endsWith("-")) {
            dst.append("<H1>").append(para).append("</H1>");
        } else if (para.equalsIgnoreCase("wip:")) {
            dst.append("<H2>").append(para).append("</H2>");
        } else if (para.startsWith("*")) {
            // The colon position decides how much is highlighted. With no colon, a line under 40
            // characters is red as a whole. With a colon at index 1 to 49, only the text up to and
            // including the colon is red, e.g. "* Note: see" has its colon at 6, so "* Note:" is
            // red and " see" follows plainly. Other starred lines fall through to normal
            // formatting.
            int i = para.indexOf(":");
            if (i < 0 && para.length() < 40) {
                dst.append("<span style='color:red; font-weight:bold;'>");
                dst.append(para).append("</span>");
                return;
            } else if (i > 0 && i < 50) {
                dst.append("<span style='color:red; font-weight:bold;'>");
                dst.append(para.substring(0, i+1)).append("</span>").append(para.substring(i+1));
                return;
            }
            formatText(para);
            dst.append("</p>\n");
        } else if (para.indexOf("Recommended Games") >= 0 && para.indexOf(':') > 0) {
            dst.append("<H2>").append(para).append("</H2>");
            gamelist = true;
        } else if (gamelist) {
            if (para.startsWith("Romset:")) {
                gamelist = false;
                // Only the text after the first colon is kept, under a fixed "Romset:" heading.
                dst.append("<H3>").append("Romset:").append("</H3>").append(para.substring(para.indexOf(':')+1));
            } else {
                if (para.length() > 0) {
                    // One match links to that game's name as an in-page anchor. Several matches
                    // link to a search pseudo-anchor carrying the line text. No match, or an empty
                    // line, falls back to normal text.
                    ArrayList<Game> game = DataAccess.da.getGamesByDescription(para);
                    if (game != null && game.size() > 0) {
                        if (game.size() == 1) {
                            dst.append("<a href='#").append(game.get(0).getName()).append("'>").append(para).append("</a>");
                        } else {
                            dst.append("<a href='#search(").append(para).append(")'>").append(para).append("</a>");
                        }
                        return;
                    }
                }
                formatText(para);
                dst.append("</p>\n");
            }
        } else {
            formatText(para);
            dst.append("</p>\n");
        }
    }

    private void formatText(String para) {
        int link, linka, start, end;
        // Each pass copies text up to the next feature, a URL or a quoted span, whichever starts
        // first, then moves index past that feature.
        for (int index = 0; index < para.length(); ) {
            start = getStart(para, index);
            linka = para.indexOf("<a href", index);
            link = para.indexOf("http://", index);   //TODO: set up linkChars, check for all, not just http
            // A URL is linked only when it comes before any quote and does not start within 10
            // characters after an "<a href", so URLs already inside markup are not wrapped again.
            if (link >= 0 && (start < 0 || link < start) && !(linka >= 0 && (link - linka) <= 10)) {
                dst.append(para.substring(index, link));
                index = formatLink(para, link);
            } else if (start >= 0) {
                char c = para.charAt(start);
                end = getEnd(para, c, start+1);
                // An unclosed quote stops processing, and the rest of the line is copied
                // unchanged.
                if (end > 0) {
                    dst.append(para.substring(index, start)).append("<span style='color:red; font-style:italic;'>").append(para.substring(start, end+1)).append("</span>");
                    index = end + 1;
                } else {
                    dst.append(para.substring(index));
                    return;
                }
            } else {
                dst.append(para.substring(index));
                return;
            }
        }
    }

    /**
     * The link runs from index to the first space character or ')' after it, or to the end of the
     * string. The end position is returned so formatText resumes there.
     */
    private int formatLink(String txt, int index) {
        int end = txt.length();    //does not contain a space in string after link
        for (int i = index+1; i < txt.length(); i++) {
            if (Character.isSpaceChar(txt.charAt(i)) || txt.charAt(i) == ')') {
                end = i;
                break;
            }
        }
        // leave trailing punctuation out of the link
        if (txt.charAt(end - 1) == '.' || txt.charAt(end - 1) == ',')
            end--;
        dst.append("<a href='").append(txt.substring(index, end)).append("'>").append(txt.substring(index, end)).append("</a>");
        return end;
    }

    /**
     * Returns the earlier of the next single or double quote from 'from', or -1 when there is
     * none. A single quote with at least two characters on each side is skipped by recursion when
     * it follows a letter, as in "it's", or is followed by "n" and a space, as in "rock 'n roll",
     * because these are apostrophes rather than opening quotes.
     */
    private static int getStart(String str, int from) {
        int singleQuote = str.indexOf("'", from);
        int doubleQuote = str.indexOf("\"", from);
        int i = singleQuote > 0 ? (doubleQuote > 0 ? Math.min(singleQuote, doubleQuote) : singleQuote) : Math.max(doubleQuote, -1);
        if (i < 0)
            return i;
        if (str.charAt(i) == '\'' && i > 1 && i < str.length() - 2 &&
                (Character.isLetter(str.charAt(i-1)) ||
                        (str.charAt(i+1) == 'n' && Character.isSpaceChar(str.charAt(i+2)))) ) {
            return getStart(str, i + 1);
        }
        return i;
    }

    /**
     * For a single quote, a match with two characters on each side that is followed by a letter,
     * such as the apostrophe in "don't", is skipped and the search goes on, so a closing quote
     * must not be directly followed by a letter.
     */
    private static int getEnd(String str, char c, int from) {
        int i = -1;
        for (;;) {
            i = str.indexOf(c, from);
            if (c == '\'' && i > 1 && i < str.length()-2 && Character.isLetter(str.charAt(i+1)))
                from = i + 1;
            else
                return i;
        }
    }
}
