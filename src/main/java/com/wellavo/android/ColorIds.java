/*
 * Holds six int constants, one per colour name, so code can refer to each by name instead of by
 * number.
 */
package com.wellavo.android;

public final class ColorIds
{
  public static final int all_black = 2131099649;
  public static final int all_white = 2131099648;
  public static final int bar = 2131099653;
  public static final int canvas = 2131099652;
  public static final int listbg = 2131099650;
  public static final int listselect = 2131099651;
}
