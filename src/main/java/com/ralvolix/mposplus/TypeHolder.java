/*
 * Empty generic class declaring a type parameter T with no fields or methods.
 */
package com.ralvolix.mposplus;

public class TypeHolder<T> { }
