/*
 * Declares an empty class with no fields or methods.
 */
package com.norlatro.layout.adapter;

public class PlaceholderAdapter {
}
