package com.aldetec.report.tokyomotorshow;

public final class R {

    public static final class attr {
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2130968576;
        public static final int activity_vertical_margin = 2130968577;
    }

    public static final class drawable {
        public static final int bg1 = 2130837504;
        public static final int bg2 = 2130837505;
        public static final int bladeglider01 = 2130837506;
        public static final int bladeglider02 = 2130837507;
        public static final int bladeglider03 = 2130837508;
        public static final int bladeglider04 = 2130837509;
        public static final int bladeglider05 = 2130837510;
        public static final int dekadeka01 = 2130837511;
        public static final int dekadeka02 = 2130837512;
        public static final int dekadeka03 = 2130837513;
        public static final int dekadeka04 = 2130837514;
        public static final int dekadeka05 = 2130837515;
        public static final int dekadeka06 = 2130837516;
        public static final int dekadeka07 = 2130837517;
        public static final int dekadeka08 = 2130837518;
        public static final int dekadeka09 = 2130837519;
        public static final int dekadeka10 = 2130837520;
        public static final int dekadeka11 = 2130837521;
        public static final int fcdeck01 = 2130837522;
        public static final int fcdeck02 = 2130837523;
        public static final int fcdeck03 = 2130837524;
        public static final int fcdeck04 = 2130837525;
        public static final int home = 2130837526;
        public static final int hondansx01 = 2130837527;
        public static final int hondansx02 = 2130837528;
        public static final int hondansx03 = 2130837529;
        public static final int hondansx04 = 2130837530;
        public static final int hondansx05 = 2130837531;
        public static final int hondansx06 = 2130837532;
        public static final int hondansx07 = 2130837533;
        public static final int hondansx08 = 2130837534;
        public static final int hondansx09 = 2130837535;
        public static final int hondansx10 = 2130837536;
        public static final int hondansx11 = 2130837537;
        public static final int hondansx12 = 2130837538;
        public static final int hondansx13 = 2130837539;
        public static final int hondansx14 = 2130837540;
        public static final int hondansx15 = 2130837541;
        public static final int hustler01 = 2130837542;
        public static final int hustler02 = 2130837543;
        public static final int hustler03 = 2130837544;
        public static final int hustler04 = 2130837545;
        public static final int hustler05 = 2130837546;
        public static final int hustlercoupe01 = 2130837547;
        public static final int hustlercoupe02 = 2130837548;
        public static final int hustlercoupe03 = 2130837549;
        public static final int hustlercoupe04 = 2130837550;
        public static final int hustlercoupe05 = 2130837551;
        public static final int hustlercoupe06 = 2130837552;
        public static final int ic_launcher = 2130837553;
        public static final int icon = 2130837554;
        public static final int image1 = 2130837555;
        public static final int image10 = 2130837556;
        public static final int image11 = 2130837557;
        public static final int image12 = 2130837558;
        public static final int image13 = 2130837559;
        public static final int image14 = 2130837560;
        public static final int image15 = 2130837561;
        public static final int image16 = 2130837562;
        public static final int image2 = 2130837563;
        public static final int image3 = 2130837564;
        public static final int image4 = 2130837565;
        public static final int image5 = 2130837566;
        public static final int image6 = 2130837567;
        public static final int image7 = 2130837568;
        public static final int image8 = 2130837569;
        public static final int image9 = 2130837570;
        public static final int lfnx01 = 2130837571;
        public static final int lfnx02 = 2130837572;
        public static final int lfnx03 = 2130837573;
        public static final int lfnx04 = 2130837574;
        public static final int lfnx05 = 2130837575;
        public static final int lfnx06 = 2130837576;
        public static final int lfnx07 = 2130837577;
        public static final int lfnx08 = 2130837578;
        public static final int lfnx09 = 2130837579;
        public static final int m401 = 2130837580;
        public static final int m402 = 2130837581;
        public static final int next = 2130837582;
        public static final int other01 = 2130837583;
        public static final int other02 = 2130837584;
        public static final int other03 = 2130837585;
        public static final int other04 = 2130837586;
        public static final int other05 = 2130837587;
        public static final int other06 = 2130837588;
        public static final int other07 = 2130837589;
        public static final int other08 = 2130837590;
        public static final int prev = 2130837591;
        public static final int s66001 = 2130837592;
        public static final int s66002 = 2130837593;
        public static final int s66003 = 2130837594;
        public static final int s66004 = 2130837595;
        public static final int s66005 = 2130837596;
        public static final int s66006 = 2130837597;
        public static final int s66007 = 2130837598;
        public static final int s66008 = 2130837599;
        public static final int s66009 = 2130837600;
        public static final int s66010 = 2130837601;
        public static final int s66011 = 2130837602;
        public static final int s66012 = 2130837603;
        public static final int sclasscoupe01 = 2130837604;
        public static final int sclasscoupe02 = 2130837605;
        public static final int sclasscoupe03 = 2130837606;
        public static final int sclasscoupe04 = 2130837607;
        public static final int sclasscoupe05 = 2130837608;
        public static final int sclasscoupe06 = 2130837609;
        public static final int sclasscoupe07 = 2130837610;
        public static final int sclasscoupe08 = 2130837611;
        public static final int sclasscoupe09 = 2130837612;
        public static final int sclasscoupe10 = 2130837613;
        public static final int sclasscoupe11 = 2130837614;
        public static final int sclasscoupe12 = 2130837615;
        public static final int sclasscoupe13 = 2130837616;
        public static final int sclasscoupe14 = 2130837617;
        public static final int sclasscoupe15 = 2130837618;
        public static final int sclasscoupe16 = 2130837619;
        public static final int sclasscoupe17 = 2130837620;
        public static final int shape_button = 2130837621;
        public static final int slsamggt01 = 2130837622;
        public static final int tractor01 = 2130837623;
        public static final int tractor02 = 2130837624;
        public static final int vezel01 = 2130837625;
        public static final int vezel02 = 2130837626;
        public static final int xlander01 = 2130837627;
        public static final int xrphev01 = 2130837628;
        public static final int xrphev02 = 2130837629;
        public static final int xrphev03 = 2130837630;
        public static final int xrphev04 = 2130837631;
    }

    public static final class id {
        public static final int TextView01 = 2131230722;
        public static final int action_settings = 2131230731;
        public static final int adview = 2131230727;
        public static final int btn_left = 2131230723;
        public static final int btn_right = 2131230725;
        public static final int btn_save = 2131230728;
        public static final int button1 = 2131230721;
        public static final int image_car = 2131230724;
        public static final int item_img = 2131230729;
        public static final int item_text = 2131230730;
        public static final int list = 2131230720;
        public static final int text_view_num = 2131230726;
    }

    public static final class layout {
        public static final int activity_list = 2130903040;
        public static final int activity_main = 2130903041;
        public static final int activity_view = 2130903042;
        public static final int listview_item = 2130903043;
    }

    public static final class menu {
        public static final int main = 2131165184;
    }

    public static final class string {
        public static final int action_settings = 2131034114;
        public static final int app_name = 2131034112;
        public static final int hello_world = 2131034115;
        public static final int str_app_info = 2131034113;
        public static final int str_list_01 = 2131034116;
        public static final int str_list_02 = 2131034117;
        public static final int str_list_03 = 2131034118;
        public static final int str_list_04 = 2131034119;
        public static final int str_list_05 = 2131034120;
        public static final int str_list_06 = 2131034121;
        public static final int str_list_07 = 2131034122;
        public static final int str_list_08 = 2131034123;
        public static final int str_list_09 = 2131034124;
        public static final int str_list_10 = 2131034125;
        public static final int str_list_11 = 2131034126;
        public static final int str_list_12 = 2131034127;
        public static final int str_list_13 = 2131034128;
        public static final int str_list_14 = 2131034129;
        public static final int str_list_15 = 2131034130;
        public static final int str_list_16 = 2131034131;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131099648;
        public static final int AppTheme = 2131099649;
    }
}
