/*
 * Public class with no members.
 */
package com.ralvolix.mposplus;

public class EmptyPlaceholder {
}
