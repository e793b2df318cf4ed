/*
 * Multiplicity of a schema element, attribute or content group.
 */
package xmc.core.schemagen;

public enum Arity {
	OneOrMore,
	ZeroOrOne,
	ZeroOrMore,
	One
}
