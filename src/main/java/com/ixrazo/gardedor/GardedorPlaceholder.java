/*
 * Declares an empty class with no members in package com.ixrazo.gardedor.
 */
package com.ixrazo.gardedor;

public class GardedorPlaceholder {
}
