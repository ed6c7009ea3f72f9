/*
 * Declares an empty class with no fields or methods in package com.ixrazo.
 */
package com.ixrazo;

public class Placeholder {
}
