/*
 * Holds twelve int constants, one per layout name, with consecutive values running in alphabetical
 * order from browser to testmask.
 */
package com.wellavo.android;

public final class LayoutIds
{
  public static final int browser = 2130903040;
  public static final int browseritem = 2130903041;
  public static final int buttons = 2130903042;
  public static final int garallary = 2130903043;
  public static final int gotopage = 2130903044;
  public static final int main = 2130903045;
  public static final int moueebook = 2130903046;
  public static final int outline_entry = 2130903047;
  public static final int pdf = 2130903048;
  public static final int pdfpage = 2130903049;
  public static final int picker_entry = 2130903050;
  public static final int testmask = 2130903051;
}
