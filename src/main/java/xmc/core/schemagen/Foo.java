/*
 * Enum with two constants and no behaviour of its own.
 */
package xmc.core.schemagen;

public enum Foo {
	bar, lol
}
