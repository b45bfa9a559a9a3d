/*
 * Holds a pattern string and an entrust_bs string in package-private fields.
 */
package com.wellebex.mystockgmu;

public class IndexPattern {
	String pattern;
	String entrust_bs;
}
