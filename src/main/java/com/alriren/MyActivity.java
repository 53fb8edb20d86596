/*
 * Declares an empty class with no fields, methods or declared superclass.
 */
package com.alriren;

public class MyActivity {
}
