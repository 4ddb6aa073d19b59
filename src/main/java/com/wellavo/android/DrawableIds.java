/*
 * Holds thirty-three int constants, one per drawable name, for code to refer to by name.
 */
package com.wellavo.android;

public final class DrawableIds
{
  /**
   * The first thirty names, from arrowup to white, take consecutive values in alphabetical order.
   */
  public static final int arrowup = 2130837504;
  public static final int audio_play = 2130837505;
  public static final int audio_stop = 2130837506;
  /**
   * black and blue, like transparent below, take the three highest values after white, so the
   * values stay distinct but are not sorted by name.
   */
  public static final int black = 2130837534;
  public static final int blue = 2130837535;
  public static final int book = 2130837507;
  public static final int btngarally = 2130837508;
  public static final int busy = 2130837509;
  public static final int center = 2130837510;
  public static final int darkdenim3 = 2130837511;
  public static final int defaultbackground = 2130837512;
  public static final int folderopen = 2130837513;
  public static final int home = 2130837514;
  public static final int ic_arrow_left = 2130837515;
  public static final int ic_arrow_right = 2130837516;
  public static final int ic_cancel = 2130837517;
  public static final int ic_hl_link = 2130837518;
  public static final int ic_launcher = 2130837519;
  public static final int ic_link = 2130837520;
  public static final int ic_list = 2130837521;
  public static final int ic_magnifying_glass = 2130837522;
  public static final int ic_nolink = 2130837523;
  public static final int icon = 2130837524;
  public static final int left = 2130837525;
  public static final int page_num = 2130837526;
  public static final int right = 2130837527;
  public static final int serifs = 2130837528;
  public static final int skip = 2130837529;
  public static final int slider = 2130837530;
  public static final int tbp = 2130837531;
  public static final int tiled_background = 2130837532;
  public static final int transparent = 2130837536;
  public static final int white = 2130837533;
}
