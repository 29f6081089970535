package com.fenrevio.app;

public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static int node_modules_reactnavigation_elements_lib_module_assets_backicon = 2131230862;
    public static int node_modules_reactnavigation_elements_lib_module_assets_backiconmask = 2131230863;
    public static int node_modules_reactnavigation_elements_lib_module_assets_clearicon = 2131230864;
    public static int node_modules_reactnavigation_elements_lib_module_assets_closeicon = 2131230865;
    public static int node_modules_reactnavigation_elements_lib_module_assets_searchicon = 2131230866;
    public static int rn_edit_text_material = 2131230883;

    public static int src_assets_img_info_aboutgoals = 2131230885;
    public static int src_assets_img_info_abouthero = 2131230886;
    public static int src_assets_img_info_aboutlegacy = 2131230887;
    public static int src_assets_img_info_board1 = 2131230888;
    public static int src_assets_img_info_board2 = 2131230889;
    public static int src_assets_img_info_board3 = 2131230890;
    public static int src_assets_img_info_brands_camperoloungehotel = 2131230891;
    public static int src_assets_img_info_brands_dyafainn = 2131230892;
    public static int src_assets_img_info_brands_karimhotel = 2131230893;
    public static int src_assets_img_info_brands_luxuryhospitalityhotel = 2131230894;
    public static int src_assets_img_info_brands_makarimrecidencehotel = 2131230895;
    public static int src_assets_img_info_brands_mirothotel = 2131230896;
    public static int src_assets_img_info_brands_sedrahotel = 2131230897;
    public static int src_assets_img_info_brands_terraceviewhotel = 2131230898;
    public static int src_assets_img_info_brands_theaddresshotel = 2131230899;
    public static int src_assets_img_info_brands_waveresorthotel = 2131230900;
    public static int src_assets_img_info_careers = 2131230901;
    public static int src_assets_img_info_privacy = 2131230902;
    public static int src_assets_img_logodark = 2131230903;
    public static int src_assets_img_logolight = 2131230904;
    public static int src_assets_img_payment_applepay = 2131230905;
    public static int src_assets_img_payment_mada = 2131230906;
    public static int src_assets_img_payment_mastercard = 2131230907;
    public static int src_assets_img_payment_visa = 2131230908;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131558400;
    public static int ic_launcher_round = 2131558401;
  }

  public static final class string {
    private string() {}

    public static int app_name = 2131689501;
    public static int fenrevio_card_label = 2131689539;
  }

  public static final class xml {
    private xml() {}

    public static int fenrevio_card_aid = 2131886080;
  }

  public static final class style {
    private style() {}

    public static int AppTheme = 2131755018;
  }

  public static final class integer {
    private integer() {}

    public static int react_native_dev_server_port = 2131361843;
  }

}
