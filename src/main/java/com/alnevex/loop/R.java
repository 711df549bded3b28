package com.alnevex.loop;

public final class R {
  private R() {
  }

  public static final class array {
    public static final int com_google_android_gms_fonts_certs=0x7f030000;

    public static final int com_google_android_gms_fonts_certs_dev=0x7f030001;

    public static final int com_google_android_gms_fonts_certs_prod=0x7f030002;

    private array() {
    }
  }

  public static final class color {
    public static final int black=0x7f060021;

    public static final int purple_200=0x7f06038f;

    public static final int purple_500=0x7f060390;

    public static final int purple_700=0x7f060391;

    public static final int teal_200=0x7f0604f5;

    public static final int teal_700=0x7f0604f6;

    public static final int alnevex_blue=0x7f0604f7;

    public static final int white=0x7f0604fc;

    private color() {
    }
  }

  public static final class drawable {
    public static final int avatar_1=0x7f08007e;

    public static final int avatar_2=0x7f08007f;

    public static final int avatar_3=0x7f080080;

    public static final int baby_bottle=0x7f080083;

    public static final int baby_card_background=0x7f080084;

    public static final int baby_developmental=0x7f080085;

    public static final int baby_icon=0x7f080086;

    public static final int baby_poo=0x7f080087;

    public static final int baby_sleep=0x7f080088;

    public static final int baby_weight=0x7f080089;

    public static final int chatbot_icon=0x7f080094;

    public static final int create_circle=0x7f0800aa;

    public static final int delete_account_header=0x7f0800ab;

    public static final int emergency_contact_popup_header_img=0x7f0800b1;

    public static final int groups_icon=0x7f0800b4;

    public static final int ic_launcher_background=0x7f08011e;

    public static final int ic_launcher_foreground=0x7f08011f;

    public static final int image_loading_placeholder=0x7f080129;

    public static final int leave_loop_popup_img=0x7f08012a;

    public static final int log_out_popup_img=0x7f08012b;

    public static final int loop_joinfamily=0x7f08012c;

    public static final int main_logo=0x7f080138;

    public static final int places_tab_header=0x7f080179;

    public static final int role_father=0x7f08017e;

    public static final int role_father_green=0x7f08017f;

    public static final int role_friends=0x7f080180;

    public static final int role_friends_green=0x7f080181;

    public static final int role_grandparents=0x7f080182;

    public static final int role_grandparents_green=0x7f080183;

    public static final int role_mother=0x7f080184;

    public static final int role_mother_green=0x7f080185;

    public static final int role_nanny=0x7f080186;

    public static final int role_partner=0x7f080187;

    public static final int role_partner_green=0x7f080188;

    public static final int role_sondaughter=0x7f080189;

    public static final int role_sondaughter_green=0x7f08018a;

    public static final int sample=0x7f08018b;

    public static final int saved_place_icon=0x7f08018c;

    public static final int splash_icon=0x7f08018d;

    public static final int welcom_image_two=0x7f080191;

    public static final int welcome_img_1=0x7f080192;

    public static final int welcome_img_2=0x7f080193;

    public static final int welcome_img_3=0x7f080194;

    public static final int welcome_vector_2=0x7f080195;

    public static final int welcome_vector_one=0x7f080196;

    public static final int welcome_vector_three=0x7f080197;

    public static final int add_icon=0x7f080001;

    public static final int back=0x7f080002;

    public static final int car=0x7f080003;

    public static final int feeding_plus=0x7f080019;

    public static final int galleryicon=0x7f08001a;

    public static final int ic_arrow_drop_down=0x7f08001d;

    public static final int ic_chevron_left=0x7f080024;

    public static final int location_pin=0x7f080026;

    public static final int loop_icon_dark=0x7f080027;

    public static final int loop_icon_light=0x7f080028;

    public static final int loop_logo=0x7f080029;

    private drawable() {
    }
  }

  public static final class font {
    public static final int alnevex_bold=0x7f090000;

    public static final int alnevex_bolditalic=0x7f090001;

    public static final int alnevex_light=0x7f090002;

    public static final int alnevex_lightitalic=0x7f090003;

    public static final int alnevex_regular=0x7f090004;

    public static final int alnevex_regularitalic=0x7f090005;

    public static final int inter_regular=0x7f090006;

    private font() {
    }
  }

  public static final class mipmap {
    public static final int ic_launcher=0x7f100000;

    public static final int ic_launcher_foreground=0x7f100001;

    public static final int ic_launcher_round=0x7f100002;

    private mipmap() {
    }
  }

  public static final class string {
    public static final int app_name=0x7f13001c;

    public static final int com_google_firebase_crashlytics_mapping_file_id=0x7f130032;

    public static final int default_web_client_id=0x7f130048;

    public static final int firebase_database_url=0x7f130053;

    public static final int gcm_defaultSenderId=0x7f130054;

    public static final int google_api_key=0x7f130055;

    public static final int google_app_id=0x7f130056;

    public static final int google_crash_reporting_api_key=0x7f130057;

    public static final int google_storage_bucket=0x7f130058;

    public static final int project_id=0x7f1301b6;

    public static final int test=0x7f1301d3;

    public static final int cancel=0x7f13002b;

    public static final int okay=0x7f130072;

    public static final int settings_screen_top_bar_title=0x7f130074;

    private string() {
    }
  }

  public static final class style {
    public static final int Theme_App_splash=0x7f140213;

    public static final int Theme_Loop=0x7f140230;

    private style() {
    }
  }

  public static final class xml {
    public static final int backup_rules=0x7f160000;

    public static final int data_extraction_rules=0x7f160001;

    public static final int path_provider=0x7f160005;

    private xml() {
    }
  }
}
