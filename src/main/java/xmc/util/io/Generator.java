package xmc.util.io;

/**
 * Represents a source generation that doesn't know about where come from.
 * <p>
 * Generators are like <i>machines</i> that produce content to be read. The
 * destination that will process it will know how to handle this.
 * <p>
 * You can create <i>sources</i> in a lot of ways. Simple text, file, name a
 * file. Here are some examples:
 * <ul>
 * <li>Programatic: you have a format/pattern and you put your text in it. For
 * example you have a XML-based simple template and process the strings to fill
 * in with MESSAGE DB;
 * <li>random string generators: from regular expressions and/or fixed lists of
 * words from your dictionary, fixed size terms, etc...
 * <li>special composition: when you avoid using dictionaries and actually
 * compose some words formas to obtain a specific element
 * </ul>
 * <p>
 * Some kinds of generators (not a complete list):
 * <ul>
 * <li>loaded sources: loads data from existing DBs or files</li>
 * <li>text patterns: loads text from lexical patterns</li>
 * <li>math expressions/models</li>
 * <li>RSS container</li>
 * <li>ATOM container</li>
 * </ul>
 */
public interface Generator {
}
