/*
 * Holds seventeen int constants, one per attribute name, whose values form one unbroken run from
 * backColor (lowest) to refreshInterval (highest), not in the alphabetical order of the fields.
 */
package com.wellavo.android;

public final class AttrIds
{
  public static final int backAlpha = 2130771970;
  public static final int backColor = 2130771968;
  public static final int backgroundColor = 2130771980;
  public static final int curlMode = 2130771979;
  public static final int curlSpeed = 2130771976;
  public static final int enableDebugMode = 2130771975;
  public static final int initialEdgeOffset = 2130771978;
  public static final int keywords = 2130771982;
  public static final int listtextColor = 2130771973;
  public static final int primaryTextColor = 2130771981;
  public static final int refreshInterval = 2130771984;
  public static final int spots = 2130771983;
  public static final int text = 2130771972;
  public static final int textColor = 2130771969;
  public static final int textSize = 2130771974;
  public static final int titleColor = 2130771971;
  public static final int updateRate = 2130771977;
}
