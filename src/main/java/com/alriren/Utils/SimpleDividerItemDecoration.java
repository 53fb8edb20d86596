/*
 * Declares an empty class with no fields, methods or declared superclass.
 */
package com.alriren.Utils;

public class SimpleDividerItemDecoration {
}
