package com.renlerix;

/**
 * Resource id namespace.
 */
public final class R {
  private R() {
  }

  /** Animation resource type. */
  public static final class anim {
    private anim() {
    }

    public static int dialog_zoom_in = 2130771996;

    public static int dialog_zoom_out = 2130771997;

    public static int glow_pulse = 2130771999;

    public static int heart_pop = 2130772000;

    public static int item_slide_up = 2130772001;

    public static int layout_anim_slide_up = 2130772002;

    public static int logo_pop = 2130772007;

    public static int slide_up = 2130772019;

    public static int splash_fade_in = 2130772020;
  }

  /** Color resource type. */
  public static final class color {
    private color() {
    }

    public static int bg_light = 2131099681;

    public static int black = 2131099683;

    public static int green_bg = 2131099770;

    public static int green_light = 2131099771;

    public static int green_primary = 2131099772;

    public static int green_status = 2131099773;

    public static int green_text = 2131099774;

    public static int grey_600 = 2131099775;

    public static int grey_icon = 2131099776;

    public static int nav_item_color = 2131100430;

    public static int notif_unread_bg = 2131100431;

    public static int red = 2131100443;

    public static int red_soft = 2131100444;

    public static int red_status = 2131100445;

    public static int red_text = 2131100446;

    public static int white = 2131100487;
  }

  /** Drawable resource type. */
  public static final class drawable {
    private drawable() {
    }

    public static int anim_widget_shimmer = 2131230840;

    public static int baseline_monetization_on_24 = 2131230843;

    public static int bg_badge_public = 2131230844;

    public static int bg_bottom_nav = 2131230845;

    public static int bg_bottom_sheet = 2131230846;

    public static int bg_chat_bubble = 2131230847;

    public static int bg_chat_received = 2131230848;

    public static int bg_chat_sent = 2131230849;

    public static int bg_circle_dark = 2131230850;

    public static int bg_circle_light_green = 2131230851;

    public static int bg_circle_translucent = 2131230852;

    public static int bg_dialog_rounded = 2131230853;

    public static int bg_dot_selector = 2131230854;

    public static int bg_dot_separator = 2131230855;

    public static int bg_edittext_simple = 2131230856;

    public static int bg_filter_chip = 2131230857;

    public static int bg_gradient_card = 2131230858;

    public static int bg_id_card_back = 2131230859;

    public static int bg_id_card_footer = 2131230860;

    public static int bg_id_card_gradient = 2131230861;

    public static int bg_id_card_premium = 2131230862;

    public static int bg_magnetic_stripe = 2131230863;

    public static int bg_marquee = 2131230864;

    public static int bg_message_received = 2131230865;

    public static int bg_message_sent = 2131230866;

    public static int bg_notif_icon_green = 2131230867;

    public static int bg_notif_icon_grey = 2131230868;

    public static int bg_notif_icon_red = 2131230869;

    public static int bg_poll_badge = 2131230870;

    public static int bg_poll_badge_selected = 2131230871;

    public static int bg_poll_container = 2131230872;

    public static int bg_poll_header = 2131230873;

    public static int bg_poll_progress = 2131230874;

    public static int bg_post_gradient = 2131230875;

    public static int bg_profile_gradient = 2131230876;

    public static int bg_shimmer = 2131230877;

    public static int bg_status_approved = 2131230878;

    public static int bg_status_due = 2131230879;

    public static int bg_status_paid = 2131230880;

    public static int bg_status_pending = 2131230881;

    public static int bg_status_verified = 2131230882;

    public static int bg_tab_selected = 2131230883;

    public static int bg_tab_unselected = 2131230884;

    public static int bg_table_header = 2131230885;

    public static int bg_timer_unit = 2131230886;

    public static int bg_unread_dot = 2131230887;

    public static int bg_upload_box = 2131230888;

    public static int bg_verified_glow = 2131230889;

    public static int bg_white_circle = 2131230890;

    public static int bg_widget_shimmer_linear = 2131230891;

    public static int developer_cover = 2131230926;

    public static int developer_logo = 2131230927;

    public static int ic_activity = 2131231011;

    public static int ic_add = 2131231012;

    public static int ic_add_photo = 2131231013;

    public static int ic_arrow_back = 2131231014;

    public static int ic_arrow_down = 2131231016;

    public static int ic_arrow_right = 2131231017;

    public static int ic_arrow_up = 2131231018;

    public static int ic_back = 2131231019;

    public static int ic_badge_bronze = 2131231020;

    public static int ic_badge_diamond = 2131231021;

    public static int ic_badge_gold = 2131231022;

    public static int ic_badge_new = 2131231023;

    public static int ic_badge_platinum = 2131231024;

    public static int ic_badge_silver = 2131231025;

    public static int ic_badge_star = 2131231026;

    public static int ic_badge_verified = 2131231027;

    public static int ic_bkash_logo = 2131231028;

    public static int ic_blood = 2131231029;

    public static int ic_bookmark_border = 2131231030;

    public static int ic_bookmark_filled = 2131231031;

    public static int ic_calendar = 2131231032;

    public static int ic_card_chip = 2131231039;

    public static int ic_chat = 2131231040;

    public static int ic_check_circle = 2131231041;

    public static int ic_close = 2131231044;

    public static int ic_comment = 2131231045;

    public static int ic_contact = 2131231046;

    public static int ic_copy = 2131231047;

    public static int ic_crop = 2131231048;

    public static int ic_delete_action = 2131231049;

    public static int ic_delete_white = 2131231050;

    public static int ic_developer = 2131231051;

    public static int ic_donate = 2131231052;

    public static int ic_download = 2131231053;

    public static int ic_edit = 2131231054;

    public static int ic_email_contact = 2131231055;

    public static int ic_external_link = 2131231056;

    public static int ic_eye_small = 2131231057;

    public static int ic_f_logo = 2131231058;

    public static int ic_facebook_contact = 2131231059;

    public static int ic_favorite = 2131231060;

    public static int ic_favorite_border = 2131231061;

    public static int ic_filter = 2131231062;

    public static int ic_filter_list = 2131231063;

    public static int ic_foundation_white = 2131231064;

    public static int ic_gallery = 2131231065;

    public static int ic_guilloche_pattern = 2131231066;

    public static int ic_heart_filled = 2131231067;

    public static int ic_heart_outline = 2131231068;

    public static int ic_history = 2131231069;

    public static int ic_hologram_seal = 2131231070;

    public static int ic_home = 2131231071;

    public static int ic_image = 2131231072;

    public static int ic_info = 2131231073;

    public static int ic_language = 2131231075;

    public static int ic_launcher_background = 2131231076;

    public static int ic_launcher_foreground = 2131231077;

    public static int ic_location = 2131231078;

    public static int ic_lock_outline = 2131231079;

    public static int ic_members = 2131231083;

    public static int ic_membership_card = 2131231084;

    public static int ic_menu = 2131231085;

    public static int ic_more_vert = 2131231086;

    public static int ic_nagad_logo = 2131231091;

    public static int ic_next = 2131231092;

    public static int ic_notification = 2131231093;

    public static int ic_notification_bell = 2131231094;

    public static int ic_phone_contact = 2131231095;

    public static int ic_pin = 2131231096;

    public static int ic_privacy = 2131231097;

    public static int ic_profile = 2131231098;

    public static int ic_profile_placeholder = 2131231099;

    public static int ic_qrcode_placeholder = 2131231100;

    public static int ic_refresh = 2131231101;

    public static int ic_rl_developer_logo = 2131231103;

    public static int ic_rocket_logo = 2131231104;

    public static int ic_rocket_logo_rect = 2131231105;

    public static int ic_rocket_new = 2131231106;

    public static int ic_rocket_rect = 2131231107;

    public static int ic_save = 2131231108;

    public static int ic_search = 2131231109;

    public static int ic_send = 2131231111;

    public static int ic_share = 2131231112;

    public static int ic_signature_placeholder = 2131231113;

    public static int ic_stat_mkf = 2131231114;

    public static int ic_verified = 2131231115;

    public static int ic_verified_fb = 2131231116;

    public static int ic_whatsapp = 2131231117;

    public static int ic_widget_shimmer_beam = 2131231118;

    public static int indicator_active = 2131231119;

    public static int indicator_inactive = 2131231120;

    public static int onboarding_1 = 2131231194;

    public static int onboarding_2 = 2131231195;

    public static int onboarding_3 = 2131231196;

    public static int rakib_portrait = 2131231199;

    public static int shape_filter_bg = 2131231203;

    public static int widget_background = 2131231228;

    public static int widget_badge_bg = 2131231229;
  }

  /** Id resource type. */
  public static final class id {
    private id() {
    }

    public static int action_crop = 2131361853;

    public static int action_history = 2131361855;

    public static int action_save = 2131361862;

    public static int animationView = 2131361876;

    public static int appBarLayout = 2131361879;

    public static int bottomContainer = 2131361898;

    public static int bottom_navigation = 2131361899;

    public static int btnAction = 2131361909;

    public static int btnAddAccount = 2131361910;

    public static int btnAddAmount = 2131361911;

    public static int btnAddLocation = 2131361912;

    public static int btnAddOption = 2131361913;

    public static int btnAddToHome = 2131361914;

    public static int btnApplyFilter = 2131361915;

    public static int btnCancelReply = 2131361916;

    public static int btnCardClaim = 2131361917;

    public static int btnClearAccounts = 2131361918;

    public static int btnClearAll = 2131361919;

    public static int btnClearFilter = 2131361920;

    public static int btnClearLocation = 2131361921;

    public static int btnClearSignature = 2131361922;

    public static int btnClose = 2131361923;

    public static int btnCloseDetail = 2131361924;

    public static int btnCloseDev = 2131361925;

    public static int btnClosePinned = 2131361926;

    public static int btnComment = 2131361927;

    public static int btnCommentMenu = 2131361928;

    public static int btnCopyBkash = 2131361929;

    public static int btnCopyNagad = 2131361930;

    public static int btnCopyRocket = 2131361931;

    public static int btnDelete = 2131361932;

    public static int btnDone = 2131361933;

    public static int btnDoneSignature = 2131361934;

    public static int btnDownload = 2131361935;

    public static int btnDownloadCard = 2131361936;

    public static int btnDownloadPdf = 2131361937;

    public static int btnDownloadReport = 2131361938;

    public static int btnDrawSignature = 2131361939;

    public static int btnEdit = 2131361940;

    public static int btnEditProfile = 2131361941;

    public static int btnFilter = 2131361942;

    public static int btnGoToUpload = 2131361943;

    public static int btnLike = 2131361944;

    public static int btnLikesList = 2131361945;

    public static int btnLogin = 2131361946;

    public static int btnLogout = 2131361947;

    public static int btnMessageMember = 2131361948;

    public static int btnMessageUser = 2131361949;

    public static int btnMore = 2131361950;

    public static int btnPost = 2131361951;

    public static int btnRemove = 2131361952;

    public static int btnReply = 2131361953;

    public static int btnSave = 2131361954;

    public static int btnSaveAll = 2131361955;

    public static int btnSavedAccounts = 2131361956;

    public static int btnSelectImage = 2131361957;

    public static int btnSelectPassportImage = 2131361958;

    public static int btnSend = 2131361959;

    public static int btnSendComment = 2131361960;

    public static int btnShare = 2131361961;

    public static int btnShareImage = 2131361962;

    public static int btnSubmitDonation = 2131361963;

    public static int btnSwitchAccount = 2131361964;

    public static int btnTabDeposit = 2131361965;

    public static int btnTabExpense = 2131361966;

    public static int btnTogglePoll = 2131361967;

    public static int btnUpload = 2131361968;

    public static int btnUploadDocs = 2131361969;

    public static int btnUploadPassport = 2131361970;

    public static int btnViewFullProfile = 2131361971;

    public static int btnWhatsApp = 2131361972;

    public static int btnWidgetLaunch = 2131361973;

    public static int btnWidgetRefresh = 2131361974;

    public static int btn_close = 2131361975;

    public static int captureContainer = 2131361983;

    public static int cardAdmin = 2131361984;

    public static int cardAvatar = 2131361985;

    public static int cardAvatarRight = 2131361986;

    public static int cardBackContainer = 2131361987;

    public static int cardDashboard = 2131361988;

    public static int cardDevEmail = 2131361989;

    public static int cardDevPhone = 2131361990;

    public static int cardDevWhatsApp = 2131361991;

    public static int cardDeveloper = 2131361992;

    public static int cardEmail = 2131361993;

    public static int cardFacebook = 2131361994;

    public static int cardFilterStatus = 2131361995;

    public static int cardIdContainer = 2131361996;

    public static int cardIdentity = 2131361997;

    public static int cardLinkPreview = 2131361998;

    public static int cardModerator = 2131361999;

    public static int cardPhoto = 2131362000;

    public static int cardPinned = 2131362001;

    public static int cardPostImg = 2131362002;

    public static int cardPreviewContainer = 2131362003;

    public static int cardProfile = 2131362004;

    public static int cardUpload = 2131362005;

    public static int chatToolbar = 2131362015;

    public static int chipAll = 2131362018;

    public static int chipBlood = 2131362019;

    public static int chipDisaster = 2131362020;

    public static int chipEducation = 2131362021;

    public static int chipFood = 2131362022;

    public static int chipGeneral = 2131362023;

    public static int chipGroupCategory = 2131362024;

    public static int chipGroupTags = 2131362025;

    public static int chipHealth = 2131362026;

    public static int chipOthers = 2131362027;

    public static int collapsingToolbar = 2131362036;

    public static int containerAccounts = 2131362041;

    public static int contentScroll = 2131362044;

    public static int emptyStateLayout = 2131362100;

    public static int etAddress = 2131362107;

    public static int etAmount = 2131362108;

    public static int etBloodGroup = 2131362109;

    public static int etComment = 2131362110;

    public static int etContent = 2131362111;

    public static int etDOB = 2131362112;

    public static int etDate = 2131362113;

    public static int etDescription = 2131362114;

    public static int etEditTitle = 2131362115;

    public static int etEmail = 2131362116;

    public static int etFilterMonth = 2131362117;

    public static int etMessage = 2131362118;

    public static int etName = 2131362119;

    public static int etPassword = 2131362120;

    public static int etPhone = 2131362121;

    public static int etPollQuestion = 2131362122;

    public static int etSenderNumber = 2131362123;

    public static int etStatus = 2131362124;

    public static int etTitle = 2131362125;

    public static int etTrxId = 2131362126;

    public static int fabAdd = 2131362179;

    public static int fabAddMember = 2131362180;

    public static int fabCreatePost = 2131362181;

    public static int fabNewChat = 2131362182;

    public static int fragment_container = 2131362206;

    public static int frameAvatar = 2131362208;

    public static int icLike = 2131362229;

    public static int imgCommenter = 2131362244;

    public static int imgCurrentUser = 2131362245;

    public static int imgCurrentUserInComment = 2131362246;

    public static int imgHoverProfile = 2131362247;

    public static int imgLinkPreview = 2131362248;

    public static int imgNotifAvatar = 2131362249;

    public static int imgNotifBg = 2131362250;

    public static int imgNotifIcon = 2131362251;

    public static int imgPreview = 2131362254;

    public static int imgProfile = 2131362255;

    public static int imgProfileBg = 2131362256;

    public static int imgSlider = 2131362257;

    public static int imgUser = 2131362258;

    public static int imgVerified = 2131362259;

    public static int ivAvatar = 2131362269;

    public static int ivAvatarRight = 2131362270;

    public static int ivBackQRCode = 2131362271;

    public static int ivBadge = 2131362272;

    public static int ivCheck = 2131362273;

    public static int ivContactPhoto = 2131362274;

    public static int ivDetailProfile = 2131362275;

    public static int ivDetailSignature = 2131362276;

    public static int ivDevProfile = 2131362277;

    public static int ivDownload = 2131362278;

    public static int ivEditPreview = 2131362279;

    public static int ivFilterPreview = 2131362280;

    public static int ivGalleryImage = 2131362281;

    public static int ivHologram = 2131362282;

    public static int ivLevelBadge = 2131362283;

    public static int ivLike = 2131362284;

    public static int ivMemberPhoto = 2131362285;

    public static int ivMemberProfile = 2131362286;

    public static int ivMethodLogo = 2131362287;

    public static int ivNotification = 2131362288;

    public static int ivOnboarding = 2131362289;

    public static int ivPassportPreview = 2131362290;

    public static int ivPreview = 2131362291;

    public static int ivProfile = 2131362292;

    public static int ivQRCode = 2131362293;

    public static int ivRegisterProfile = 2131362294;

    public static int ivSignature = 2131362295;

    public static int ivSignaturePreview = 2131362296;

    public static int ivStatusIcon = 2131362297;

    public static int ivToolbarProfile = 2131362298;

    public static int ivToolbarVerified = 2131362299;

    public static int ivUnread = 2131362300;

    public static int ivUserPhoto = 2131362301;

    public static int ivVerified = 2131362302;

    public static int ivVerifiedBadge = 2131362303;

    public static int ivWidgetCard = 2131362304;

    public static int layoutAboutSection = 2131362309;

    public static int layoutActionButtons = 2131362310;

    public static int layoutActivitySection = 2131362311;

    public static int layoutAdminActions = 2131362312;

    public static int layoutAdminNoteType = 2131362313;

    public static int layoutBadge = 2131362314;

    public static int layoutBottom = 2131362315;

    public static int layoutBubbleContainer = 2131362316;

    public static int layoutCardBack = 2131362317;

    public static int layoutCardFront = 2131362318;

    public static int layoutCountdownContainer = 2131362319;

    public static int layoutDetailAddress = 2131362320;

    public static int layoutDetailBloodGroup = 2131362321;

    public static int layoutDetailDOB = 2131362322;

    public static int layoutDetailEmail = 2131362323;

    public static int layoutDetailPhone = 2131362324;

    public static int layoutDetailSignature = 2131362325;

    public static int layoutDownload = 2131362326;

    public static int layoutEmpty = 2131362327;

    public static int layoutEmptyState = 2131362328;

    public static int layoutExpense = 2131362329;

    public static int layoutExtra = 2131362330;

    public static int layoutIncome = 2131362331;

    public static int layoutIndicators = 2131362332;

    public static int layoutInput = 2131362333;

    public static int layoutLike = 2131362334;

    public static int layoutLocation = 2131362335;

    public static int layoutLocked = 2131362336;

    public static int layoutMessageBubble = 2131362337;

    public static int layoutName = 2131362338;

    public static int layoutNameWithBadge = 2131362339;

    public static int layoutNotice = 2131362340;

    public static int layoutParent = 2131362341;

    public static int layoutPoll = 2131362342;

    public static int layoutPollContainer = 2131362343;

    public static int layoutPollOptions = 2131362344;

    public static int layoutPollOptionsDisplay = 2131362345;

    public static int layoutPostLocation = 2131362346;

    public static int layoutPrivate = 2131362347;

    public static int layoutProfileContainer = 2131362348;

    public static int layoutPublic = 2131362349;

    public static int layoutReplyingContext = 2131362350;

    public static int layoutSelfActions = 2131362351;

    public static int layoutSenderInfo = 2131362352;

    public static int layoutStatus = 2131362353;

    public static int layoutTabs = 2131362354;

    public static int layoutUser = 2131362355;

    public static int lblCurrentBalance = 2131362359;

    public static int loadingOverlay = 2131362369;

    public static int logoContainer = 2131362370;

    public static int lottieEmpty = 2131362371;

    public static int mcvBackCard = 2131362399;

    public static int mcvFrontCard = 2131362400;

    public static int mcvUserPhotoOutline = 2131362401;

    public static int menuAbout = 2131362405;

    public static int menuContact = 2131362406;

    public static int menuDonate = 2131362407;

    public static int menuLanguage = 2131362408;

    public static int menuMembers = 2131362409;

    public static int menuMyDonations = 2131362410;

    public static int menuNotepad = 2131362411;

    public static int menuPrivacy = 2131362412;

    public static int menuProfile = 2131362413;

    public static int menuSavedPosts = 2131362414;

    public static int menuShare = 2131362415;

    public static int menuSupportChat = 2131362416;

    public static int menuTheme = 2131362417;

    public static int nav_chat = 2131362454;

    public static int nav_feed = 2131362455;

    public static int nav_gallery = 2131362456;

    public static int nav_home = 2131362457;

    public static int nav_menu = 2131362458;

    public static int nestedScrollView = 2131362466;

    public static int optionCopy = 2131362496;

    public static int optionDelete = 2131362497;

    public static int optionPin = 2131362498;

    public static int pbWidgetShimmer = 2131362511;

    public static int photoEditorView = 2131362514;

    public static int photoView = 2131362515;

    public static int photo_view = 2131362516;

    public static int profileTabs = 2131362522;

    public static int progressBar = 2131362523;

    public static int radioGroupPayment = 2131362527;

    public static int radioGroupStatus = 2131362528;

    public static int radioGroupType = 2131362529;

    public static int rbBkash = 2131362531;

    public static int rbCash = 2131362532;

    public static int rbDeposit = 2131362533;

    public static int rbDue = 2131362534;

    public static int rbExpense = 2131362535;

    public static int rbNagad = 2131362536;

    public static int rbPaid = 2131362537;

    public static int rbPrivate = 2131362538;

    public static int rbPublic = 2131362539;

    public static int rbRocket = 2131362540;

    public static int rgNoteType = 2131362546;

    public static int rootCommentContainer = 2131362551;

    public static int rvChatList = 2131362556;

    public static int rvComments = 2131362557;

    public static int rvContacts = 2131362558;

    public static int rvFeed = 2131362559;

    public static int rvFilters = 2131362560;

    public static int rvGallery = 2131362561;

    public static int rvHistory = 2131362562;

    public static int rvImagePreviews = 2131362563;

    public static int rvLikes = 2131362564;

    public static int rvMembers = 2131362565;

    public static int rvMessages = 2131362566;

    public static int rvMyDonations = 2131362567;

    public static int rvNotes = 2131362568;

    public static int rvNotifications = 2131362569;

    public static int rvPrivateMessages = 2131362570;

    public static int rvPublicMessages = 2131362571;

    public static int rvSavedPosts = 2131362572;

    public static int rvUserPosts = 2131362573;

    public static int rvUsers = 2131362574;

    public static int searchView = 2131362586;

    public static int signatureView = 2131362606;

    public static int splashAppName = 2131362620;

    public static int splashLogo = 2131362621;

    public static int splashSlogan = 2131362622;

    public static int swipeRefresh = 2131362649;

    public static int swipeRefreshHome = 2131362650;

    public static int swipeRefreshMembers = 2131362651;

    public static int swipeRefreshMenu = 2131362652;

    public static int tabLayout = 2131362653;

    public static int tabLayoutIndicator = 2131362654;

    public static int tlAddress = 2131362694;

    public static int tlName = 2131362695;

    public static int tlPhone = 2131362696;

    public static int tlStatus = 2131362697;

    public static int toolbar = 2131362699;

    public static int toolbarComments = 2131362700;

    public static int toolbarTitle = 2131362701;

    public static int topBar = 2131362704;

    public static int tvAccEmail = 2131362715;

    public static int tvAccName = 2131362716;

    public static int tvAmount = 2131362717;

    public static int tvBadgePublic = 2131362718;

    public static int tvCardAddress = 2131362719;

    public static int tvCardBlood = 2131362720;

    public static int tvCardDOB = 2131362721;

    public static int tvCardId = 2131362722;

    public static int tvCardName = 2131362723;

    public static int tvCardReadyDesc = 2131362724;

    public static int tvContactName = 2131362725;

    public static int tvContactRole = 2131362726;

    public static int tvCurrentBalance = 2131362727;

    public static int tvCurrentFilter = 2131362728;

    public static int tvCurrentLanguage = 2131362729;

    public static int tvCurrentTheme = 2131362730;

    public static int tvDate = 2131362731;

    public static int tvDays = 2131362732;

    public static int tvDescription = 2131362733;

    public static int tvDetailAddress = 2131362734;

    public static int tvDetailBadge = 2131362735;

    public static int tvDetailBlood = 2131362736;

    public static int tvDetailBloodGroup = 2131362737;

    public static int tvDetailDOB = 2131362738;

    public static int tvDetailEmail = 2131362739;

    public static int tvDetailName = 2131362740;

    public static int tvDetailPhone = 2131362741;

    public static int tvDetailRole = 2131362742;

    public static int tvDevEmail = 2131362743;

    public static int tvDevName = 2131362744;

    public static int tvDevPhone = 2131362745;

    public static int tvDevRole = 2131362746;

    public static int tvEmpty = 2131362747;

    public static int tvFilterName = 2131362748;

    public static int tvFromUserName = 2131362749;

    public static int tvHours = 2131362750;

    public static int tvIdCardName = 2131362751;

    public static int tvIdCardRole = 2131362752;

    public static int tvJoiningDate = 2131362753;

    public static int tvLabelDOB = 2131362754;

    public static int tvLabelDays = 2131362755;

    public static int tvLabelHours = 2131362756;

    public static int tvLabelJoined = 2131362757;

    public static int tvLabelMemberId = 2131362758;

    public static int tvLabelMinutes = 2131362759;

    public static int tvLabelPassport = 2131362760;

    public static int tvLabelSeconds = 2131362761;

    public static int tvLabelSignature = 2131362762;

    public static int tvLanguageName = 2131362763;

    public static int tvLastMessage = 2131362764;

    public static int tvLevelBadge = 2131362765;

    public static int tvLikeCount = 2131362766;

    public static int tvLockMessage = 2131362767;

    public static int tvMarquee = 2131362768;

    public static int tvMemberId = 2131362769;

    public static int tvMemberName = 2131362770;

    public static int tvMessage = 2131362771;

    public static int tvMethod = 2131362772;

    public static int tvMinutes = 2131362773;

    public static int tvMyDonationAmount = 2131362774;

    public static int tvNoteContent = 2131362775;

    public static int tvNoteDate = 2131362776;

    public static int tvNoteTitle = 2131362777;

    public static int tvNumberBkash = 2131362778;

    public static int tvNumberNagad = 2131362779;

    public static int tvNumberRocket = 2131362780;

    public static int tvOfficialNotice = 2131362781;

    public static int tvPaymentMode = 2131362782;

    public static int tvPinnedMessage = 2131362784;

    public static int tvPrivacyText = 2131362785;

    public static int tvProfileName = 2131362786;

    public static int tvProfileRole = 2131362787;

    public static int tvSeconds = 2131362788;

    public static int tvSeen = 2131362789;

    public static int tvSender = 2131362790;

    public static int tvSignHint = 2131362791;

    public static int tvSkip = 2131362792;

    public static int tvStatDonations = 2131362793;

    public static int tvStatPosts = 2131362794;

    public static int tvStatRank = 2131362795;

    public static int tvStatus = 2131362796;

    public static int tvSupportChatText = 2131362797;

    public static int tvTime = 2131362798;

    public static int tvTitle = 2131362799;

    public static int tvToggleMode = 2131362800;

    public static int tvToolbarTitle = 2131362801;

    public static int tvTotalCollected = 2131362802;

    public static int tvTotalDonation = 2131362803;

    public static int tvTotalExpense = 2131362804;

    public static int tvTrx = 2131362805;

    public static int tvUploadHint = 2131362806;

    public static int tvUserEmail = 2131362807;

    public static int tvUserName = 2131362808;

    public static int tvUserRole = 2131362809;

    public static int tvUserStatus = 2131362810;

    public static int txtCommentCount = 2131362811;

    public static int txtCommentText = 2131362812;

    public static int txtCommentTime = 2131362813;

    public static int txtCommenterName = 2131362814;

    public static int txtCurrentUserName = 2131362815;

    public static int txtDescription = 2131362816;

    public static int txtHoverBlood = 2131362817;

    public static int txtHoverName = 2131362818;

    public static int txtHoverRole = 2131362819;

    public static int txtHoverStatus = 2131362820;

    public static int txtLikeAction = 2131362821;

    public static int txtLikeCount = 2131362822;

    public static int txtLinkSource = 2131362823;

    public static int txtLinkTitle = 2131362824;

    public static int txtLoadingStatus = 2131362825;

    public static int txtName = 2131362826;

    public static int txtOptionBadge = 2131362827;

    public static int txtOptionName = 2131362828;

    public static int txtOptionPercent = 2131362829;

    public static int txtPollQuestion = 2131362830;

    public static int txtPostLocation = 2131362831;

    public static int txtReadMore = 2131362832;

    public static int txtReplyingTo = 2131362833;

    public static int txtSelectedLocation = 2131362834;

    public static int txtTime = 2131362835;

    public static int txtTotalVotes = 2131362836;

    public static int txtViewCount = 2131362837;

    public static int viewDivider = 2131362849;

    public static int viewPager = 2131362850;

    public static int viewPagerImages = 2131362851;

    public static int viewProgress = 2131362852;

    public static int viewShimmerBack = 2131362853;

    public static int viewShimmerFront = 2131362854;

    public static int viewUnreadDot = 2131362855;

    public static int viewVerticalDivider = 2131362856;

    public static int widgetBadge = 2131362869;

    public static int widgetContainer = 2131362870;

    public static int widgetLogo = 2131362871;

    public static int widgetMyDonation = 2131362872;

    public static int widgetTotalBalance = 2131362873;
  }

  /** Layout resource type. */
  public static final class layout {
    private layout() {
    }

    public static int activity_add_note = 2131558428;

    public static int activity_admin_chat_list = 2131558429;

    public static int activity_card_claim = 2131558430;

    public static int activity_comments = 2131558431;

    public static int activity_contact = 2131558432;

    public static int activity_create_post = 2131558433;

    public static int activity_donate = 2131558434;

    public static int activity_donation_history = 2131558435;

    public static int activity_feed = 2131558436;

    public static int activity_fullscreen_image = 2131558437;

    public static int activity_login = 2131558438;

    public static int activity_main = 2131558439;

    public static int activity_members = 2131558440;

    public static int activity_my_donations = 2131558441;

    public static int activity_notepad = 2131558442;

    public static int activity_notifications = 2131558443;

    public static int activity_onboarding = 2131558444;

    public static int activity_pending_approval = 2131558445;

    public static int activity_photo_editor = 2131558446;

    public static int activity_privacy = 2131558447;

    public static int activity_private_chat = 2131558448;

    public static int activity_profile = 2131558449;

    public static int activity_saved_posts = 2131558450;

    public static int activity_select_contact = 2131558451;

    public static int activity_splash = 2131558452;

    public static int activity_support_chat = 2131558453;

    public static int activity_upload_photo = 2131558454;

    public static int bottom_sheet_chat_options = 2131558457;

    public static int dialog_account_switcher = 2131558477;

    public static int dialog_add_member = 2131558478;

    public static int dialog_add_transaction = 2131558479;

    public static int dialog_developer_info = 2131558480;

    public static int dialog_edit_gallery = 2131558481;

    public static int dialog_filter_transactions = 2131558482;

    public static int dialog_fullscreen_image = 2131558483;

    public static int dialog_member_details = 2131558484;

    public static int dialog_signature = 2131558485;

    public static int fragment_chat = 2131558497;

    public static int fragment_feed = 2131558499;

    public static int fragment_gallery = 2131558500;

    public static int fragment_home = 2131558501;

    public static int fragment_menu = 2131558502;

    public static int item_account_switch = 2131558506;

    public static int item_chat_message = 2131558507;

    public static int item_chat_user = 2131558508;

    public static int item_comment = 2131558509;

    public static int item_contact = 2131558510;

    public static int item_donation_history = 2131558511;

    public static int item_filter = 2131558512;

    public static int item_gallery = 2131558513;

    public static int item_image_preview = 2131558514;

    public static int item_like_user = 2131558515;

    public static int item_member = 2131558516;

    public static int item_note = 2131558517;

    public static int item_notification = 2131558518;

    public static int item_onboarding = 2131558519;

    public static int item_poll_option = 2131558520;

    public static int item_post = 2131558521;

    public static int item_post_image_slider = 2131558522;

    public static int item_user = 2131558523;

    public static int item_user_dropdown = 2131558524;

    public static int layout_likes_bottom_sheet = 2131558525;

    public static int layout_marquee_notice = 2131558526;

    public static int layout_profile_hover = 2131558527;

    public static int widget_balance = 2131558608;

    public static int widget_id_card = 2131558609;
  }

  /** Menu resource type. */
  public static final class menu {
    private menu() {
    }

    public static int bottom_nav_menu = 2131689472;

    public static int menu_donate = 2131689474;

    public static int menu_photo_editor = 2131689475;
  }

  /** Mipmap resource type. */
  public static final class mipmap {
    private mipmap() {
    }

    public static int ic_launcher = 2131755008;

    public static int ic_launcher_foreground = 2131755009;

    public static int ic_launcher_round = 2131755010;
  }

  /** Raw resource type. */
  public static final class raw {
    private raw() {
    }

    public static int empty_animation = 2131886080;

    public static int empty_gallery = 2131886081;
  }

  /** String resource type. */
  public static final class string {
    private string() {
    }

    public static int action_crop = 2131951643;

    public static int action_save_to_gallery = 2131951644;

    public static int add_transaction = 2131951645;

    public static int admin_whatsapp_number = 2131951646;

    public static int amount_format_added = 2131951647;

    public static int amount_format_taka = 2131951648;

    public static int app_name = 2131951650;

    public static int btn_cancel = 2131951661;

    public static int btn_clear = 2131951662;

    public static int btn_clear_filter = 2131951663;

    public static int btn_close = 2131951664;

    public static int btn_crop = 2131951665;

    public static int btn_delete = 2131951666;

    public static int btn_delete_member = 2131951667;

    public static int btn_done = 2131951668;

    public static int btn_download_card = 2131951669;

    public static int btn_edit = 2131951670;

    public static int btn_edit_profile = 2131951671;

    public static int btn_filter = 2131951672;

    public static int btn_generate_report = 2131951673;

    public static int btn_get_started = 2131951674;

    public static int btn_identity_verification = 2131951675;

    public static int btn_login = 2131951676;

    public static int btn_next = 2131951677;

    public static int btn_no = 2131951678;

    public static int btn_ok = 2131951679;

    public static int btn_register = 2131951680;

    public static int btn_save = 2131951681;

    public static int btn_save_gallery = 2131951682;

    public static int btn_save_member = 2131951683;

    public static int btn_saving = 2131951684;

    public static int btn_select_image = 2131951685;

    public static int btn_skip = 2131951686;

    public static int btn_thanks = 2131951687;

    public static int btn_update = 2131951688;

    public static int btn_upload = 2131951689;

    public static int btn_upload_photo_sign = 2131951690;

    public static int btn_yes = 2131951691;

    public static int cancel = 2131951699;

    public static int card_instructions = 2131951700;

    public static int confirm_delete_msg = 2131951723;

    public static int confirm_delete_title = 2131951724;

    public static int contact_admin_label = 2131951726;

    public static int contact_call = 2131951727;

    public static int contact_call_detail = 2131951728;

    public static int contact_chat_whatsapp = 2131951729;

    public static int contact_developer = 2131951730;

    public static int contact_developer_subtitle = 2131951731;

    public static int contact_email = 2131951732;

    public static int contact_email_detail = 2131951733;

    public static int contact_facebook = 2131951734;

    public static int contact_facebook_group = 2131951735;

    public static int contact_moderator_label = 2131951736;

    public static int contact_page_subtitle = 2131951737;

    public static int contact_page_title = 2131951738;

    public static int current_balance = 2131951740;

    public static int default_notification_channel_id = 2131951742;

    public static int delete = 2131951744;

    public static int delete_message = 2131951745;

    public static int desc_upload_verification = 2131951746;

    public static int developer_dialog_title = 2131951747;

    public static int developer_email = 2131951748;

    public static int developer_name = 2131951749;

    public static int developer_phone = 2131951750;

    public static int developer_role = 2131951751;

    public static int developer_whatsapp_msg = 2131951752;

    public static int dialog_about_msg = 2131951753;

    public static int dialog_about_title = 2131951754;

    public static int dialog_add_member_title = 2131951755;

    public static int dialog_add_title = 2131951756;

    public static int dialog_confirm_unpin = 2131951757;

    public static int dialog_contact_title = 2131951758;

    public static int dialog_edit_member_title = 2131951759;

    public static int dialog_members_info = 2131951760;

    public static int dialog_select_language = 2131951761;

    public static int dialog_select_theme = 2131951762;

    public static int dialog_title_change_name = 2131951763;

    public static int dialog_update_entry = 2131951764;

    public static int donate_amount_hint = 2131951765;

    public static int donate_bkash_personal = 2131951766;

    public static int donate_btn_confirm = 2131951767;

    public static int donate_desc = 2131951768;

    public static int donate_method_bkash = 2131951769;

    public static int donate_method_nagad = 2131951770;

    public static int donate_method_rocket = 2131951771;

    public static int donate_nagad_personal = 2131951772;

    public static int donate_numbers_title = 2131951773;

    public static int donate_rocket_personal = 2131951774;

    public static int donate_sender_hint = 2131951775;

    public static int donate_submit_title = 2131951776;

    public static int donate_trxid_hint = 2131951777;

    public static int email_hint = 2131951779;

    public static int error_unknown = 2131951782;

    public static int filter_brightness = 2131951845;

    public static int filter_contrast = 2131951846;

    public static int filter_gray = 2131951847;

    public static int filter_negative = 2131951848;

    public static int filter_none = 2131951849;

    public static int filter_polaroid = 2131951850;

    public static int filter_posterize = 2131951851;

    public static int filter_saturate = 2131951852;

    public static int filter_sepia = 2131951853;

    public static int filter_sharpen = 2131951854;

    public static int filter_vignette = 2131951855;

    public static int filter_vivid = 2131951856;

    public static int firebase_database_url = 2131951867;

    public static int gallery_empty_subtitle = 2131951868;

    public static int gallery_empty_title = 2131951869;

    public static int gallery_title_hint = 2131951870;

    public static int gallery_upload_title = 2131951871;

    public static int gcm_defaultSenderId = 2131951872;

    public static int google_api_key = 2131951876;

    public static int google_app_id = 2131951877;

    public static int google_crash_reporting_api_key = 2131951878;

    public static int google_storage_bucket = 2131951879;

    public static int hint_amount = 2131951881;

    public static int hint_date = 2131951882;

    public static int hint_description = 2131951883;

    public static int hint_dob = 2131951884;

    public static int hint_email_optional = 2131951885;

    public static int hint_enter_added_amount = 2131951886;

    public static int hint_enter_name = 2131951887;

    public static int hint_full_name = 2131951888;

    public static int hint_joining_date = 2131951889;

    public static int hint_select_blood_group = 2131951890;

    public static int label_address = 2131951893;

    public static int label_administrator = 2131951894;

    public static int label_blood_group = 2131951895;

    public static int label_blood_param = 2131951896;

    public static int label_card_blood = 2131951897;

    public static int label_card_dob = 2131951898;

    public static int label_card_joined = 2131951899;

    public static int label_card_member_id = 2131951900;

    public static int label_card_office = 2131951901;

    public static int label_card_president = 2131951902;

    public static int label_card_terms = 2131951903;

    public static int label_clear = 2131951904;

    public static int label_contact_us_all_caps = 2131951905;

    public static int label_copied_message = 2131951906;

    public static int label_days = 2131951907;

    public static int label_dob = 2131951908;

    public static int label_done = 2131951909;

    public static int label_email = 2131951910;

    public static int label_filter_by_month = 2131951911;

    public static int label_general_member = 2131951912;

    public static int label_hours = 2131951913;

    public static int label_instructions = 2131951914;

    public static int label_joining_date = 2131951915;

    public static int label_member_email = 2131951916;

    public static int label_member_id = 2131951917;

    public static int label_member_phone = 2131951918;

    public static int label_membership_status = 2131951919;

    public static int label_minutes = 2131951920;

    public static int label_no_name = 2131951921;

    public static int label_not_provided = 2131951922;

    public static int label_passport_image = 2131951923;

    public static int label_passport_step = 2131951924;

    public static int label_payment_method = 2131951925;

    public static int label_phone = 2131951926;

    public static int label_phone_number = 2131951927;

    public static int label_president = 2131951928;

    public static int label_seconds = 2131951929;

    public static int label_select_month = 2131951930;

    public static int label_showing_results_for = 2131951931;

    public static int label_signature = 2131951932;

    public static int label_signature_instruction = 2131951933;

    public static int label_signature_step = 2131951934;

    public static int label_status = 2131951935;

    public static int label_trx_id_param = 2131951936;

    public static int level_bronze = 2131951937;

    public static int level_diamond = 2131951938;

    public static int level_gold = 2131951939;

    public static int level_new = 2131951940;

    public static int level_platinum = 2131951941;

    public static int level_silver = 2131951942;

    public static int level_title = 2131951943;

    public static int lock_msg_verifying = 2131951953;

    public static int login_title = 2131951954;

    public static int login_toggle_msg = 2131951955;

    public static int menu_about_us = 2131951994;

    public static int menu_card_claim = 2131951995;

    public static int menu_contact_us = 2131951996;

    public static int menu_donate = 2131951997;

    public static int menu_logout = 2131952001;

    public static int menu_members_list = 2131952002;

    public static int menu_my_profile = 2131952003;

    public static int menu_privacy_policy = 2131952004;

    public static int menu_share_app = 2131952005;

    public static int menu_theme = 2131952006;

    public static int method_bkash = 2131952007;

    public static int method_cash = 2131952008;

    public static int method_nagad = 2131952009;

    public static int method_rocket = 2131952010;

    public static int moderator_whatsapp_number = 2131952011;

    public static int month_all = 2131952012;

    public static int month_apr = 2131952013;

    public static int month_aug = 2131952014;

    public static int month_dec = 2131952015;

    public static int month_feb = 2131952016;

    public static int month_jan = 2131952017;

    public static int month_jul = 2131952018;

    public static int month_jun = 2131952019;

    public static int month_mar = 2131952020;

    public static int month_may = 2131952021;

    public static int month_nov = 2131952022;

    public static int month_oct = 2131952023;

    public static int month_sep = 2131952024;

    public static int msg_deleted = 2131952025;

    public static int msg_no_donations = 2131952026;

    public static int msg_no_notifications = 2131952027;

    public static int nav_chat = 2131952090;

    public static int nav_gallery = 2131952091;

    public static int nav_home = 2131952092;

    public static int nav_menu = 2131952093;

    public static int notif_admin_announcement = 2131952094;

    public static int notif_default_title = 2131952095;

    public static int notif_message_received = 2131952096;

    public static int notif_new_activity = 2131952097;

    public static int notif_view_details = 2131952098;

    public static int onboarding_desc_1 = 2131952099;

    public static int onboarding_desc_2 = 2131952100;

    public static int onboarding_desc_3 = 2131952101;

    public static int onboarding_title_1 = 2131952102;

    public static int onboarding_title_2 = 2131952103;

    public static int onboarding_title_3 = 2131952104;

    public static int option_copy = 2131952105;

    public static int option_delete = 2131952106;

    public static int option_pin = 2131952107;

    public static int password_hint = 2131952108;

    public static int pending_approval_msg = 2131952114;

    public static int pending_approval_title = 2131952115;

    public static int pinned_message = 2131952116;

    public static int press_back_again = 2131952117;

    public static int privacy_policy_text = 2131952118;

    public static int project_id = 2131952119;

    public static int public_chat = 2131952120;

    public static int recent_transactions = 2131952121;

    public static int register_toggle_msg = 2131952122;

    public static int report_col_amount = 2131952123;

    public static int report_col_date = 2131952124;

    public static int report_col_name = 2131952125;

    public static int report_col_status = 2131952126;

    public static int report_subtitle = 2131952127;

    public static int report_title = 2131952128;

    public static int report_total_balance = 2131952129;

    public static int role_admin = 2131952130;

    public static int role_member = 2131952131;

    public static int scrolling_notice_placeholder = 2131952133;

    public static int send_message = 2131952138;

    public static int splash_slogan = 2131952141;

    public static int status_due = 2131952143;

    public static int status_paid = 2131952144;

    public static int subtitle_biometric_verify = 2131952145;

    public static int support_whatsapp_msg = 2131952146;

    public static int support_whatsapp_number = 2131952147;

    public static int suspended_account_msg = 2131952148;

    public static int suspended_account_title = 2131952149;

    public static int theme_dark = 2131952150;

    public static int theme_light = 2131952151;

    public static int theme_system = 2131952152;

    public static int title_add_amount = 2131952153;

    public static int title_biometric_verify = 2131952154;

    public static int title_card_claim = 2131952155;

    public static int title_donation_history = 2131952156;

    public static int title_edit_photo = 2131952157;

    public static int title_latest_notice = 2131952158;

    public static int title_membership_card = 2131952159;

    public static int title_my_donations = 2131952160;

    public static int title_notifications = 2131952161;

    public static int title_personal_details = 2131952162;

    public static int title_upload_verification = 2131952163;

    public static int toast_add_deposit_success = 2131952164;

    public static int toast_add_expense_success = 2131952165;

    public static int toast_admin_only = 2131952166;

    public static int toast_auth_failed = 2131952167;

    public static int toast_auth_required = 2131952168;

    public static int toast_card_saved = 2131952169;

    public static int toast_card_saved_both = 2131952170;

    public static int toast_copy_success = 2131952171;

    public static int toast_delete_success = 2131952172;

    public static int toast_donation_submitted = 2131952173;

    public static int toast_download_failed = 2131952174;

    public static int toast_failed_load_numbers = 2131952175;

    public static int toast_fill_info = 2131952176;

    public static int toast_generating_pdf = 2131952177;

    public static int toast_login_required = 2131952178;

    public static int toast_msg_not_found = 2131952179;

    public static int toast_name_updated = 2131952180;

    public static int toast_nfc_disabled = 2131952181;

    public static int toast_no_message = 2131952182;

    public static int toast_pin_success = 2131952183;

    public static int toast_profile_updated = 2131952184;

    public static int toast_refreshed = 2131952185;

    public static int toast_registering = 2131952186;

    public static int toast_registration_failed = 2131952187;

    public static int toast_registration_success_pending = 2131952188;

    public static int toast_report_generated = 2131952189;

    public static int toast_save_failed_param = 2131952190;

    public static int toast_saved_to_gallery = 2131952191;

    public static int toast_select_payment_method = 2131952192;

    public static int toast_send_failed = 2131952193;

    public static int toast_update_failed = 2131952194;

    public static int toast_update_failed_general = 2131952195;

    public static int toast_update_success = 2131952196;

    public static int toast_upload_failed = 2131952197;

    public static int toast_upload_photo_first = 2131952198;

    public static int toast_upload_photo_success = 2131952199;

    public static int toast_upload_success = 2131952200;

    public static int toast_uploading = 2131952201;

    public static int toast_wait_card_load = 2131952202;

    public static int total_collected = 2131952203;

    public static int total_expense = 2131952204;

    public static int type_deposit = 2131952205;

    public static int type_expense = 2131952206;

    public static int update_required_msg = 2131952215;

    public static int update_required_title = 2131952216;

    public static int whatsapp_msg_default = 2131952224;
  }

  /** Style resource type. */
  public static final class style {
    private style() {
    }

    public static int DialogAnimation = 2132017442;

    public static int FullScreenDialog = 2132017475;

    public static int ShapeAppearanceOverlay_App_Circle = 2132017570;

    public static int ShapeAppearanceOverlay_App_Corner8 = 2132017571;

    public static int ShapeAppearanceOverlay_App_TopRounded = 2132017572;

    public static int Theme_RenleRix = 2132017745;
  }

  /** Xml resource type. */
  public static final class xml {
    private xml() {
    }

    public static int account_authenticator = 2132148230;

    public static int backup_rules = 2132148224;

    public static int data_extraction_rules = 2132148225;

    public static int file_paths = 2132148226;

    public static int id_card_widget_info = 2132148227;

    public static int widget_balance_info = 2132148229;
  }
}
