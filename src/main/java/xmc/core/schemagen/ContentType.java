package xmc.core.schemagen;

/**
 * How children of a Content group combine.
 */
public enum ContentType {
	Sequence,
	Choice
}
