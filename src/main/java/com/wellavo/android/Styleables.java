/*
 * Pairs six int arrays, each listing the attribute values of one group, with index constants that
 * give the position of each attribute within its group's array.
 */
package com.wellavo.android;

public final class Styleables
{
  public static final int Gallery1_android_galleryItemBackground = 0;
  /**
   * Each index is the position of its attribute in the array: LabelView_text is 0 because
   * LabelView starts with the value of AttrIds.text, and LabelView_textSize is 2 because
   * AttrIds.textSize sits third.
   */
  public static final int LabelView_text = 0;
  public static final int LabelView_listtextColor = 1;
  public static final int LabelView_textSize = 2;
  public static final int TogglePrefAttrs_android_preferenceLayoutChild = 0;
  public static final int PageCurlView_enableDebugMode = 0;
  public static final int PageCurlView_curlSpeed = 1;
  public static final int PageCurlView_updateRate = 2;
  public static final int PageCurlView_initialEdgeOffset = 3;
  public static final int PageCurlView_curlMode = 4;
  public static final int cn_domob_android_ads_DomobAdView_backgroundColor = 0;
  public static final int cn_domob_android_ads_DomobAdView_primaryTextColor = 1;
  public static final int cn_domob_android_ads_DomobAdView_keywords = 2;
  public static final int cn_domob_android_ads_DomobAdView_spots = 3;
  public static final int cn_domob_android_ads_DomobAdView_refreshInterval = 4;
  public static final int AdView_backColor = 0;
  public static final int AdView_textColor = 1;
  public static final int AdView_backAlpha = 2;
  public static final int AdView_titleColor = 3;
  public static final int[] Gallery1 = { 16842828 };
  /**
   * These arrays hold the AttrIds values as literals rather than naming the constants, in the same
   * order as the index constants above; reordering an array without renumbering its indexes breaks
   * that pairing.
   */
  public static final int[] LabelView = { 2130771972, 2130771973, 2130771974 };
  public static final int[] TogglePrefAttrs = { 16842900 };
  public static final int[] PageCurlView = { 2130771975, 2130771976, 2130771977, 2130771978, 2130771979 };
  public static final int[] cn_domob_android_ads_DomobAdView = { 2130771980, 2130771981, 2130771982, 2130771983, 2130771984 };
  public static final int[] AdView = { 2130771968, 2130771969, 2130771970, 2130771971 };
}
