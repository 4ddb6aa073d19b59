/*
 * Holds thirty-eight int constants, one per view name, whose values form one unbroken run from
 * Simple (lowest) to imageButton1 (highest).
 */
package com.wellavo.android;

public final class ViewIds
{
  public static final int Dynamic = 2131034113;
  public static final int Simple = 2131034112;
  public static final int back = 2131034138;
  public static final int backnew = 2131034143;
  public static final int browserItemIcon = 2131034115;
  public static final int browserItemText = 2131034116;
  public static final int browserTabHost = 2131034114;
  public static final int btn_next = 2131034137;
  public static final int btn_nextnew = 2131034142;
  public static final int btn_prev = 2131034136;
  public static final int btn_prevnew = 2131034141;
  /**
   * A separate constant from StringIds.cancel, with a different value, so the class name decides
   * which one a reference gets.
   */
  public static final int cancel = 2131034123;
  public static final int docNameText = 2131034121;
  public static final int gallery1 = 2131034130;
  public static final int goToButton = 2131034132;
  /**
   * gotopage and goToButton are distinct constants with distinct values, and LayoutIds.gotopage is
   * a third one; case and class both matter.
   */
  public static final int gotopage = 2131034145;
  public static final int imageButton1 = 2131034149;
  public static final int lowerButtons = 2131034127;
  public static final int outlineButton = 2131034120;
  public static final int page = 2131034134;
  public static final int pageNumber = 2131034129;
  public static final int pageNumberTextEdit = 2131034131;
  public static final int pageSlider = 2131034128;
  /**
   * Differs from pageNumber only by case, yet has its own value.
   */
  public static final int pagenumber = 2131034144;
  public static final int pdf_toolbar = 2131034135;
  public static final int pdf_toolbarnew = 2131034140;
  public static final int pdf_view = 2131034139;
  public static final int pdf_viewnew = 2131034147;
  public static final int relativeLayout1 = 2131034148;
  public static final int searchBack = 2131034125;
  public static final int searchButton = 2131034119;
  public static final int searchForward = 2131034126;
  public static final int searchText = 2131034124;
  public static final int switcher = 2131034117;
  public static final int testButton = 2131034146;
  public static final int title = 2131034133;
  public static final int topBar = 2131034118;
  public static final int topBar2 = 2131034122;
}
