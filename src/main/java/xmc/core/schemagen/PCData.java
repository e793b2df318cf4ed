/*
 * Empty marker in content lists, printed as PCDATA by SchemaDumper.
 */
package xmc.core.schemagen;

public class PCData {
}
