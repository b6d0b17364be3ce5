/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.ralvolix.mposplus;

public class PlaceholderMarker {

}
