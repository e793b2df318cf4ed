/*
 * Holds the simultaneous and alternating player maxima, or a non-game label.
 */
package ca.renronor.maws.parser;

class Result
{
	int maxSimul,maxAlt;
	String alt;
}
