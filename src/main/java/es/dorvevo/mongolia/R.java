package es.dorvevo.mongolia;

public final class R {

    public static final class styleable {
    	public static final int[] ButtonBarContainerTheme = { 2130771968, 2130771969 };
    	public static final int ButtonBarContainerTheme_buttonBarButtonStyle = 1;
    	public static final int ButtonBarContainerTheme_buttonBarStyle = 0;
    	public static final int[] PDFGallery = { 16842828 };
    	public static final int PDFGallery_android_galleryItemBackground = 0;
    	public static final int[] View = {
    		16842851, 16842852, 16842853, 16842854, 16842855, 16842856, 16842857, 
    		16842879, 16842960, 16842961, 16842962, 16842963, 16842964, 16842965, 
    		16842966, 16842967, 16842968, 16842969, 16842970, 16842971, 16842972, 
    		16842973, 16842974, 16842975, 16842976, 16842977, 16842978, 16842979, 
    		16842980, 16842981, 16842982, 16842983, 16842984, 16842985, 16843071, 
    		16843072, 16843285, 16843286, 16843342, 16843358, 16843375, 16843379, 
    		16843432, 16843433, 16843434
    	};
    	public static final int View_android_background = 12;
    	public static final int View_android_clickable = 29;
    	public static final int View_android_contentDescription = 41;
    	public static final int View_android_drawingCacheQuality = 32;
    	public static final int View_android_duplicateParentState = 33;
    	public static final int View_android_fadeScrollbars = 44;
    	public static final int View_android_fadingEdge = 23;
    	public static final int View_android_fadingEdgeLength = 24;
    	public static final int View_android_fitsSystemWindows = 21;
    	public static final int View_android_focusable = 18;
    	public static final int View_android_focusableInTouchMode = 19;
    	public static final int View_android_hapticFeedbackEnabled = 39;
    	public static final int View_android_id = 8;
    	public static final int View_android_isScrollContainer = 38;
    	public static final int View_android_keepScreenOn = 37;
    	public static final int View_android_longClickable = 30;
    	public static final int View_android_minHeight = 35;
    	public static final int View_android_minWidth = 34;
    	public static final int View_android_nextFocusDown = 28;
    	public static final int View_android_nextFocusLeft = 25;
    	public static final int View_android_nextFocusRight = 26;
    	public static final int View_android_nextFocusUp = 27;
    	public static final int View_android_onClick = 40;
    	public static final int View_android_padding = 13;
    	public static final int View_android_paddingBottom = 17;
    	public static final int View_android_paddingLeft = 14;
    	public static final int View_android_paddingRight = 16;
    	public static final int View_android_paddingTop = 15;
    	public static final int View_android_saveEnabled = 31;
    	public static final int View_android_scrollX = 10;
    	public static final int View_android_scrollY = 11;
    	public static final int View_android_scrollbarAlwaysDrawHorizontalTrack = 5;
    	public static final int View_android_scrollbarAlwaysDrawVerticalTrack = 6;
    	public static final int View_android_scrollbarDefaultDelayBeforeFade = 43;
    	public static final int View_android_scrollbarFadeDuration = 42;
    	public static final int View_android_scrollbarSize = 0;
    	public static final int View_android_scrollbarStyle = 7;
    	public static final int View_android_scrollbarThumbHorizontal = 1;
    	public static final int View_android_scrollbarThumbVertical = 2;
    	public static final int View_android_scrollbarTrackHorizontal = 3;
    	public static final int View_android_scrollbarTrackVertical = 4;
    	public static final int View_android_scrollbars = 22;
    	public static final int View_android_soundEffectsEnabled = 36;
    	public static final int View_android_tag = 9;
    	public static final int View_android_visibility = 20;
    }

public static final class style {
    	public static final int AppBaseTheme = 2131296256;
    	public static final int AppTheme = 2131296257;

    	public static final int ButtonBar = 2131296259;
    	public static final int ButtonBarButton = 2131296258;
    	public static final int FullscreenActionBarStyle = 2131296262;
    	public static final int FullscreenTheme = 2131296260;
    	public static final int Theme_Transparent = 2131296261;
}

public static final class layout {
    	public static final int activity_rock_zone_magazine = 2130903040;
    	public static final int audio_view = 2130903041;
    	public static final int buttons = 2130903042;
    	public static final int caja_catalogo = 2130903043;
    	public static final int catalogo = 2130903044;
    	public static final int info_layout = 2130903045;
    	public static final int info_magazine = 2130903046;
    	public static final int layout_pdfview = 2130903047;
    	public static final int local_video = 2130903048;
    	public static final int main= 2130903049;
    	public static final int outline_entry = 2130903050;
    	public static final int picker_entry = 2130903051;
    	public static final int revistero = 2130903052;
    	public static final int splash = 2130903053;
    	public static final int textentry = 2130903054;
    	public static final int vidconsult = 2130903055;
    	public static final int vidconsult2 = 2130903056;
}
public static final class id {
    	public static final int btnLocalVideo = 2131361858;
    	public static final int btnMenuCatalogo = 2131361867;
    	public static final int btnMenuEditar = 2131361866;
    	public static final int button = 2131361837;
    	public static final int button2 = 2131361838;
    	public static final int button3 = 2131361839;
    	public static final int button4 = 2131361840;
    	public static final int button5 = 2131361841;
    	public static final int button6 = 2131361842;
    	public static final int button7 = 2131361843;
    	public static final int button8 = 2131361844;
    	public static final int caja_cat_btn_desc = 2131361825;
    	public static final int caja_cat_btn_info = 2131361826;
    	public static final int caja_cat_caja_desc = 2131361818;
    	public static final int caja_cat_cortina = 2131361820;
    	public static final int caja_cat_descarga = 2131361821;
    	public static final int caja_cat_descripcion = 2131361824;
    	public static final int caja_cat_portada = 2131361819;
    	public static final int caja_cat_progress = 2131361822;
    	public static final int caja_cat_relative = 2131361815;
    	public static final int caja_cat_sombra = 2131361817;
    	public static final int caja_cat_titulo = 2131361823;
    	public static final int cancel = 2131361803;
    	public static final int cancelSelectButton = 2131361808;
    	public static final int catalogo_banner = 2131361831;
    	public static final int catalogo_boton_categorias = 2131361830;
    	public static final int catalogo_boton_revistero = 2131361828;
    	public static final int catalogo_relative = 2131361827;
    	public static final int catalogo_scroll = 2131361832;
    	public static final int catalogo_table = 2131361833;
    	public static final int catalogo_titulo = 2131361829;
    	public static final int copySelectButton = 2131361810;
    	public static final int descripcion_info_magazine = 2131361848;
    	public static final int docNameText = 2131361796;
    	public static final int enfoque = 2131361851;
    	public static final int icon = 2131361863;
    	public static final int imageView = 2131361870;
    	public static final int indice = 2131361854;
    	public static final int info = 2131361814;
    	public static final int info_info_magazine = 2131361849;
    	public static final int linearLayout = 2131361816;
    	public static final int linkButton = 2131361797;
    	public static final int llRevistero = 2131361865;
    	public static final int lllocal_video = 2131361855;
    	public static final int lowerButtons = 2131361811;
    	public static final int main_audio_view = 2131361792;
    	public static final int marco = 2131361850;
    	public static final int name = 2131361864;
    	public static final int now_playing_text = 2131361793;
    	public static final int outlineButton = 2131361799;
    	public static final int page = 2131361862;
    	public static final int pageNumber = 2131361813;
    	public static final int pageSlider = 2131361812;
    	public static final int paginador = 2131361853;
    	public static final int reflowButton = 2131361800;
    	public static final int relative_info_magazine = 2131361845;
    	public static final int scrollView = 2131361836;
    	public static final int searchBack = 2131361805;
    	public static final int searchButton = 2131361801;
    	public static final int searchForward = 2131361806;
    	public static final int searchText = 2131361804;
    	public static final int selectButton = 2131361798;
    	public static final int strikeOutButton = 2131361809;
    	public static final int switcher = 2131361794;
    	public static final int table_acercade = 2131361834;
    	public static final int textView = 2131361835;
    	public static final int textView1 = 2131361852;
    	public static final int title = 2131361861;
    	public static final int titulo_info_magazine = 2131361846;
    	public static final int titulo_magazine = 2131361847;
    	public static final int tlMenuRevistero = 2131361856;
    	public static final int tlRevistero = 2131361869;
    	public static final int topBar = 2131361795;
    	public static final int topBar2 = 2131361802;
    	public static final int topBar3 = 2131361807;
    	public static final int trMenuRevistero = 2131361857;
    	public static final int txtLocalVideo = 2131361859;
    	public static final int txtMenuRevistero = 2131361868;
    	public static final int videoview1 = 2131361860;
    	public static final int vidview = 2131361871;
    	public static final int vidview2 = 2131361872;
    }
public static final class drawable {
    	public static final int banner = 2130837504;
    	public static final int barra_superior = 2130837505;
    	public static final int bg_catalogo_h = 2130837506;
    	public static final int bg_catalogo_h_phone = 2130837507;
    	public static final int bg_catalogo_v = 2130837508;
    	public static final int bg_catalogo_v_phone = 2130837509;
    	public static final int btn_descargar_celda = 2130837510;
    	public static final int btn_menu_editar = 2130837511;
    	public static final int btn_ver_celda = 2130837512;
    	public static final int busy = 2130837513;
    	public static final int button = 2130837514;
    	public static final int button_style = 2130837515;
    	public static final int color_progressbar = 2130837516;
    	public static final int darkdenim3 = 2130837517;
    	public static final int delete = 2130837518;
    	public static final int estante_h = 2130837519;
    	public static final int estante_h_phone = 2130837520;
    	public static final int estante_rep = 2130837521;
    	public static final int estante_v = 2130837522;
    	public static final int estante_v_phone = 2130837523;
    	public static final int ic_action_search = 2130837524;
    	public static final int ic_arrow_left = 2130837525;
    	public static final int ic_arrow_right = 2130837526;
    	public static final int ic_arrow_up = 2130837527;
    	public static final int ic_cancel = 2130837528;
    	public static final int ic_clipboard = 2130837529;
    	public static final int ic_dir = 2130837530;
    	public static final int ic_doc = 2130837531;
    	public static final int ic_link = 2130837532;
    	public static final int ic_list = 2130837533;
    	public static final int ic_magnifying_glass = 2130837534;
    	public static final int ic_reflow = 2130837535;
    	public static final int ic_select = 2130837536;
    	public static final int ic_strike = 2130837537;
    	public static final int ic_updir = 2130837538;
    	public static final int icono = 2130837539;
    	public static final int info_blanco = 2130837540;
    	public static final int page_num = 2130837541;
    	public static final int portada_transparente = 2130837542;
    	public static final int search = 2130837543;
    	public static final int seek_progress = 2130837544;
    	public static final int seek_thumb = 2130837545;
    	public static final int sombra = 2130837546;
    	public static final int splash = 2130837547;
    	public static final int splash_android = 2130837548;
    	public static final int tiled_background = 2130837549;
    }
public static final class dimen {
	    public static final int activity_horizontal_margin = 2131165184;
	    public static final int activity_vertical_margin = 2131165185;
    	public static final int catalogo_margin_componentes_titulo = 2131165186;
}
public static final class color {
    	public static final int app_background = 2131099648;
    	public static final int black = 2131099650;
    	public static final int black_overlay = 2131099668;
    	public static final int busy_indicator = 2131099672;
    	public static final int button_normal = 2131099673;
    	public static final int button_pressed = 2131099674;
    	public static final int canvas = 2131099669;
    	public static final int dark_blue = 2131099656;
    	public static final int dark_gray = 2131099663;
    	public static final int dark_green = 2131099661;
    	public static final int dark_red = 2131099652;
    	public static final int gray = 2131099665;
    	public static final int light_blue = 2131099657;
    	public static final int light_dark_gray = 2131099664;
    	public static final int light_gray = 2131099666;
    	public static final int light_green = 2131099662;
    	public static final int light_red = 2131099651;
    	public static final int page_indicator = 2131099671;
    	public static final int seek_progress = 2131099681;
   	    public static final int seek_thumb = 2131099680;
    	public static final int text_border_focused = 2131099679;
    	public static final int text_border_normal = 2131099677;
    	public static final int text_border_pressed = 2131099678;
    	public static final int text_normal = 2131099675;
    	public static final int text_pressed = 2131099676;
    	public static final int text_tab_selected = 2131099654;
    	public static final int text_tab_unselected = 2131099655;
    	public static final int toolbar = 2131099670;
    	public static final int transparent = 2131099667;
    	public static final int very_light_blue = 2131099658;
    	public static final int very_light_blue_2 = 2131099659;
    	public static final int very_light_green = 2131099660;
   	    public static final int very_light_red = 2131099653;
    	public static final int white = 2131099649;
}
public static final class bool {
    	public static final int debugLogging = 2131034113;
    	public static final int tiendaActiva = 2131034112;
}
public static final class attr {
    	public static final int buttonBarButtonStyle = 2130771969;
    	public static final int buttonBarStyle = 2130771968;
}
public static final class animator {
    	public static final int info = 2130968576;
}
public static final class string {
   	    public static final int amazonAccessKey = 2131230740;
    	public static final int amazonEndpoint = 2131230742;
    	public static final int amazonSecretKey = 2131230741;
    	public static final int app_name = 2131230763;
    	public static final int backPressId = 2131230768;
    	public static final int bannerDescription = 2131230733;
    	public static final int barra_menu_des = 2131230720;
    	public static final int base64EncodedPublicKey = 2131230770;
    	public static final int bntMenuCatalogo = 2131230722;
    	public static final int bntMenuRevistero = 2131230723;
   	    public static final int btnLocalVideo = 2131230725;
    	public static final int btnMenuEditar = 2131230724;
    	public static final int btnMenuHecho = 2131230726;
    	public static final int cancel = 2131230748;
    	public static final int cancelledDownload = 2131230777;
    	public static final int cancelledDownloadConnection = 2131230779;
    	public static final int confirmCancell = 2131230736;
    	public static final int content_failure = 2131230747;
    	public static final int copy = 2131230761;
    	public static final int edition_title_categorias = 2131230734;
    	public static final int edition_title_web = 2131230735;
    	public static final int enter_password = 2131230754;
    	public static final int error_conexion = 2131230729;
    	public static final int estPB= 2131230731;
    	public static final int facebook_id = 2131230765;
    	public static final int facebook_user = 2131230764;
    	public static final int flurryKey = 2131230771;
    	public static final int info = 2131230739;
    	public static final int label = 2131230721;
    	public static final int link_control = 2131230757;
    	public static final int menu_settings = 2131230730;
    	public static final int no_further_occurences_found = 2131230758;
    	public static final int no_media_hint = 2131230745;
    	public static final int no_media_warning = 2131230744;
    	public static final int open_failed = 2131230746;
    	public static final int outline_title = 2131230753;
    	public static final int picker_title = 2131230752;
    	public static final int progDialog_Message = 2131230728;
    	public static final int progDialog_Title= 2131230727;
    	public static final int salir = 2131230776;
    	public static final int search = 2131230760;
    	public static final int search_backwards = 2131230749;
    	public static final int search_document = 2131230751;
    	public static final int search_forwards = 2131230750;
   	    public static final int searching_ = 2131230756;
    	public static final int select = 2131230759;
    	public static final int senderIdGCM = 2131230769;
    	public static final int strike_out = 2131230762;
    	public static final int subscriptionId = 2131230772;
    	public static final int subtitul_portada = 2131230738;
    	public static final int text0 = 2131230781;
    	public static final int text1 = 2131230782;
    	public static final int text10 = 2131230791;
    	public static final int text2 = 2131230783;
    	public static final int text3 = 2131230784;
    	public static final int text4 = 2131230785;
    	public static final int text5 = 2131230786;
    	public static final int text6 = 2131230787;
    	public static final int text7 = 2131230788;
    	public static final int text8 = 2131230789;
    	public static final int text9 = 2131230790;
    	public static final int textIdioma = 2131230792;
    	public static final int text_ = 2131230780;
    	public static final int text_not_found = 2131230755;
    	public static final int textv0 = 2131230803;
    	public static final int textv1 = 2131230793;
    	public static final int textv10 = 2131230802;
    	public static final int textv2 = 2131230794;
    	public static final int textv3 = 2131230795;
    	public static final int textv4 = 2131230796;
    	public static final int textv5 = 2131230797;
    	public static final int textv6 = 2131230798;
    	public static final int textv7 = 2131230799;
    	public static final int textv8 = 2131230800;
    	public static final int textv9 = 2131230801;
    	public static final int titul_portada = 2131230737;
    	public static final int twitter_id = 2131230767;
    	public static final int twitter_user = 2131230766;
    	public static final int uriAltaGCM = 2131230732;
    	public static final int urlCategories = 2131230775;
    	public static final int urlInfo = 2131230773;
    	public static final int urlInfoExtendida = 2131230774;
    	public static final int version = 2131230743;
    	public static final int withoutCatalog = 2131230778;
}
}
