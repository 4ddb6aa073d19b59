/*
 * Holds a single int constant, flip, for other code to refer to by name.
 */
package com.wellavo.android;

public final class AnimIds
{
  public static final int flip = 2130968576;
}
