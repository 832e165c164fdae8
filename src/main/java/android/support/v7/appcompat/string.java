/*
 * Holds integer identifiers for string resources, one public static final int per name, for code
 * that looks these strings up. Three fields are blank finals set in the static block, and the rest
 * are constant-initialized.
 */
package android.support.v7.appcompat;

public final class string
{
  public static final int abc_action_bar_home_description = 2131361800;
  public static final int abc_action_bar_home_description_format = 2131361801;
  public static final int abc_action_bar_home_subtitle_description_format = 2131361802;
  /**
   * This blank final is not a compile-time constant, so other classes read its value from here at
   * run time instead of inlining it.
   */
  public static final int abc_action_bar_up_description;
  public static final int abc_action_menu_overflow_description = 2131361804;
  public static final int abc_action_mode_done = 2131361805;
  public static final int abc_activity_chooser_view_see_all;
  public static final int abc_activitychooserview_choose_application;
  public static final int abc_search_hint = 2131361808;
  public static final int abc_searchview_description_clear = 2131361809;
  public static final int abc_searchview_description_query = 2131361810;
  public static final int abc_searchview_description_search = 2131361811;
  public static final int abc_searchview_description_submit = 2131361812;
  public static final int abc_searchview_description_voice = 2131361813;
  public static final int abc_shareactionprovider_share_with = 2131361814;
  public static final int abc_shareactionprovider_share_with_application = 2131361815;
  public static final int abc_toolbar_collapse_description = 2131361816;

  static
  {
    // Fills the gap in the sequence, between 2131361802 above and 2131361804 below.
    abc_action_bar_up_description = 2131361803;
    abc_activity_chooser_view_see_all = 2131361806;
    abc_activitychooserview_choose_application = 2131361807;
  }
}
