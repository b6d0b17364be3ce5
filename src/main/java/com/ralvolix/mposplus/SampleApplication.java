package com.ralvolix.mposplus;

/**
 * The type of ManualSwipeFragment's application field, which nothing sets or reads.
 */
public class SampleApplication {
}
