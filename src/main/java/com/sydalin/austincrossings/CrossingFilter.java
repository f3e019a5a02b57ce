/*
 * Names the crossing category that a list filtering call applies to.
 */
package com.sydalin.austincrossings;

public enum CrossingFilter
{
	Open,
	Closed,
	Unsure,
	ByPass,
	Bookmarked
}
