package com.sysabex.loginsdk;

public final class R {

    public static final class anim {
        public static final int linear_interpolator = 2130968586;
        public static final int rotate_indefinitely = 2130968587;
    }

    public static final class attr {
        public static final int loginSDKCustomFont = 2130771968;
        public static final int loginSDKCustomFontAuto = 2130771970;
        public static final int loginSDKCustomFontBtn = 2130771969;
        public static final int loginSDKCustomFontCbox = 2130771972;
        public static final int loginSDKCustomFontEdit = 2130771971;
    }

    public static final class color {
        public static final int lsdk_black = 2131099654;
        public static final int lsdk_black_trans = 2131099655;
        public static final int lsdk_blue1 = 2131099667;
        public static final int lsdk_blue2 = 2131099668;
        public static final int lsdk_blue3 = 2131099669;
        public static final int lsdk_blue4 = 2131099670;
        public static final int lsdk_blue5 = 2131099671;
        public static final int lsdk_button_black_background = 2131099687;
        public static final int lsdk_button_yellow_background = 2131099686;
        public static final int lsdk_button_yellow_background_on_click = 2131099688;
        public static final int lsdk_dark_blue = 2131099672;
        public static final int lsdk_dark_blue_2 = 2131099673;
        public static final int lsdk_defaultHeaderColor = 2131099648;
        public static final int lsdk_defaultNegativeButtonColor = 2131099650;
        public static final int lsdk_defaultSignInButtonColor = 2131099649;
        public static final int lsdk_edittext_stroke = 2131099685;
        public static final int lsdk_gray1 = 2131099656;
        public static final int lsdk_gray2 = 2131099657;
        public static final int lsdk_gray3 = 2131099658;
        public static final int lsdk_gray4 = 2131099659;
        public static final int lsdk_gray5 = 2131099660;
        public static final int lsdk_gray6 = 2131099661;
        public static final int lsdk_gray7 = 2131099662;
        public static final int lsdk_gray8 = 2131099663;
        public static final int lsdk_gray_background = 2131099684;
        public static final int lsdk_gray_divider = 2131099666;
        public static final int lsdk_gray_pale = 2131099664;
        public static final int lsdk_gray_pale_2 = 2131099665;
        public static final int lsdk_green1 = 2131099674;
        public static final int lsdk_green2 = 2131099675;
        public static final int lsdk_list_background_pressed = 2131099691;
        public static final int lsdk_list_divider = 2131099689;
        public static final int lsdk_loading_backround = 2131099683;
        public static final int lsdk_menu_background = 2131099692;
        public static final int lsdk_orange = 2131099680;
        public static final int lsdk_pager_selected = 2131099681;
        public static final int lsdk_pager_unselected = 2131099682;
        public static final int lsdk_paymentHintBlue = 2131099693;
        public static final int lsdk_red = 2131099679;
        public static final int lsdk_red2 = 2131099678;
        public static final int lsdk_transparent = 2131099651;
        public static final int lsdk_white = 2131099652;
        public static final int lsdk_white246 = 2131099653;
        public static final int lsdk_yellow1 = 2131099676;
        public static final int lsdk_yellow2 = 2131099677;
        public static final int nav_drawer_list_divider = 2131099690;
    }

    public static final class dimen {
        public static final int badge_corner_radius = 2131165189;
        public static final int corner_radius = 2131165188;
        public static final int edittext_padding = 2131165186;
        public static final int lsdk_button_padding = 2131165184;
        public static final int lsdk_stroked_button_padding = 2131165185;
        public static final int stroke_width = 2131165187;
    }

    public static final class drawable {
        public static final int lsdk_androidphoneiconwithshadow = 2130837816;
        public static final int lsdk_appicon = 2130837817;
        public static final int lsdk_icon_changepass = 2130837818;
        public static final int lsdk_icon_checkbox_active = 2130837819;
        public static final int lsdk_icon_checkbox_normal = 2130837820;
        public static final int lsdk_icon_error = 2130837821;
        public static final int lsdk_icon_forgotpass = 2130837822;
        public static final int lsdk_icon_hesabim = 2130837823;
        public static final int lsdk_icon_info = 2130837824;
        public static final int lsdk_icon_positive = 2130837825;
        public static final int lsdk_icon_refresh = 2130837826;
        public static final int lsdk_icon_sifre = 2130837827;
        public static final int lsdk_icon_smspass = 2130837828;
        public static final int lsdk_icon_sysabex = 2130837829;
        public static final int lsdk_icon_ustbar_back = 2130837830;
        public static final int lsdk_icon_ustbar_close = 2130837831;
        public static final int lsdk_icon_ustbar_turkcellcircle = 2130837832;
        public static final int lsdk_image_fingerprint = 2130837833;
        public static final int lsdk_image_login = 2130837834;
        public static final int lsdk_loadercircle = 2130837835;
        public static final int lsdk_loaderturkcellicon = 2130837836;
        public static final int lsdk_loginremindmeactive = 2130837837;
        public static final int lsdk_loginremindmepassive = 2130837838;
        public static final int lsdk_selector_rememberme_checkbox = 2130837839;
        public static final int popover_background = 2130837856;
        public static final int shape_circle_background = 2130837871;
        public static final int shape_circle_yellow_background = 2130837872;
        public static final int shape_rounded_background = 2130837873;
        public static final int shape_rounded_background_dark_blue = 2130837874;
        public static final int shape_rounded_black_trans_background = 2130837875;
        public static final int shape_rounded_button_black_background = 2130837876;
        public static final int shape_rounded_button_negative_background = 2130837877;
        public static final int shape_rounded_button_positive_background = 2130837878;
        public static final int shape_rounded_button_positive_background_with_color = 2130837879;
        public static final int shape_rounded_edittext_background_dark_blue = 2130837880;
        public static final int shape_rounded_edittext_background_gray = 2130837881;
        public static final int shape_rounded_edittext_background_white = 2130837882;
        public static final int shape_rounded_edittext_without_background = 2130837883;
    }

    public static final class id {
        public static final int button1 = 2131493225;
        public static final int button2 = 2131493226;
        public static final int button3 = 2131493227;
        public static final int buttonChangePassword = 2131493223;
        public static final int buttonCommonPopup = 2131493253;
        public static final int buttonForgotPassword = 2131493248;
        public static final int buttonFreeText = 2131493249;
        public static final int buttonMobilsignLoginSignIn = 2131493270;
        public static final int buttonNormalLoginForgotUser = 2131493244;
        public static final int buttonNormalLoginSignIn = 2131493243;
        public static final int buttonTakePassword = 2131493246;
        public static final int checkBoxNormalLoginRememberMe = 2131493241;
        public static final int checkBoxNormalLoginRememberMeHint = 2131493242;
        public static final int container = 2131492957;
        public static final int dividerPass = 2131493247;
        public static final int editTextCaptcha = 2131493240;
        public static final int editTextChangePassMsisdn = 2131493215;
        public static final int editTextChangePassNew = 2131493217;
        public static final int editTextChangePassNewRe = 2131493218;
        public static final int editTextChangePassOld = 2131493216;
        public static final int editTextChangePasswordCaptcha = 2131493222;
        public static final int editTextMobilsignLoginMsisdn = 2131493268;
        public static final int editTextMobilsignLoginTck = 2131493269;
        public static final int editTextNormalLoginMsisdn = 2131493235;
        public static final int editTextNormalLoginPassword = 2131493236;
        public static final int imageRememberMe = 2131493263;
        public static final int imageViewChangePassBack = 2131493208;
        public static final int imageViewChangePassLogo = 2131493209;
        public static final int imageViewCommonPopupType = 2131493250;
        public static final int imageViewCustomDialogCircle = 2131493257;
        public static final int imageViewCustomDialogSysabexIcon = 2131493256;
        public static final int imageViewLoginExit = 2131493230;
        public static final int imageViewNormalLogin = 2131493231;
        public static final int imageViewRememberMeLogo = 2131493259;
        public static final int imageviewChangePasswordCaptcha = 2131493220;
        public static final int imageviewChangePasswordCaptchaRefresh = 2131493221;
        public static final int imageviewloginPasswordCaptcha = 2131493238;
        public static final int imageviewloginPasswordCaptchaRefresh = 2131493239;
        public static final int layout_forgot_password = 2131493224;
        public static final int linearChangePasswordCaptcha = 2131493219;
        public static final int linearLayoutBaseChangePassword = 2131493210;
        public static final int linearLayoutBaseLogin = 2131493232;
        public static final int linearLayoutBaseRememberMe = 2131493260;
        public static final int linearLayoutChangePass = 2131493214;
        public static final int linearLayoutCustomDialogBase = 2131493254;
        public static final int linearLayoutLoginBaseForLeftMenuClick = 2131493272;
        public static final int linearLayoutMobilsignLoginBase = 2131493267;
        public static final int linearLayoutNormalLogin = 2131493212;
        public static final int linearLayoutNormalLoginBase = 2131493234;
        public static final int linearLayoutOpenMessageAdSoyad = 2131493271;
        public static final int linearLayoutRememberMe = 2131493261;
        public static final int linearLloginPasswordCaptcha = 2131493237;
        public static final int loginSdkCommonPopupInfo = 2131493252;
        public static final int loginSdkCommonPopupType = 2131493251;
        public static final int relativeLayoutBaseLogin = 2131493228;
        public static final int relativeLayoutChangePassword = 2131493206;
        public static final int relativeLayoutCustomDialog = 2131493255;
        public static final int relativeLayoutHeaderChangePass = 2131493207;
        public static final int relativeLayoutHeaderLogin = 2131493229;
        public static final int relativeLayoutPasswordField = 2131493245;
        public static final int relativeLayoutRememberMe = 2131493258;
        public static final int rememberMeInformationText = 2131493264;
        public static final int rememberMeNoButton = 2131493266;
        public static final int rememberMeYesButton = 2131493265;
        public static final int scrollViewChangePass = 2131493211;
        public static final int scrollViewLogin = 2131493233;
        public static final int textViewHeaderLogin = 2131493213;
        public static final int textViewHeaderRememberMe = 2131493262;
    }

    public static final class layout {
        public static final int login_sdk_change_password_fragment = 2130903127;
        public static final int login_sdk_forgot_password_modal = 2130903128;
        public static final int login_sdk_fragment_main = 2130903129;
        public static final int login_sdk_main = 2130903130;
        public static final int login_sdk_popup_one_button = 2130903131;
        public static final int login_sdk_progress_loader = 2130903132;
        public static final int login_sdk_remember_me_fragment = 2130903133;
    }

    public static final class string {
        public static final int account_type = 2131230722;
        public static final int action_sign_in = 2131230823;
        public static final int action_sign_in_short = 2131230824;
        public static final int allowedCharactersPhoneEdit = 2131230747;
        public static final int allowedCharactersPhoneEditCC = 2131230748;
        public static final int app_name = 2131230720;
        public static final int auth_token_type = 2131230723;
        public static final int changePassAccountLocked = 2131230787;
        public static final int changePassCaptchaRequired = 2131230785;
        public static final int changePassInvalidCaptcha = 2131230786;
        public static final int changePassInvalidCredentials = 2131230788;
        public static final int changePassInvalidUserName = 2131230791;
        public static final int changePassMsisdnHint = 2131230781;
        public static final int changePassNewPassAgainHint = 2131230784;
        public static final int changePassNewPassHint = 2131230783;
        public static final int changePassOldPassHint = 2131230782;
        public static final int changePassServiceOnFailure = 2131230789;
        public static final int changePassServiceOnSuccess = 2131230790;
        public static final int changePassword_Success = 2131230802;
        public static final int changePassword_invalidChars = 2131230795;
        public static final int changePassword_msisdn = 2131230799;
        public static final int changePassword_newPassword = 2131230794;
        public static final int changePassword_newPasswordEmpty = 2131230801;
        public static final int changePassword_nonturkcellSubscriber = 2131230804;
        public static final int changePassword_oldNewMatch = 2131230793;
        public static final int changePassword_oldPasswordEmpty = 2131230800;
        public static final int changePassword_passwordMatch = 2131230792;
        public static final int changePassword_phoneInfo = 2131230798;
        public static final int changePassword_quit = 2131230805;
        public static final int changePassword_sameChars = 2131230796;
        public static final int changePassword_seqChars = 2131230797;
        public static final int changePassword_sysabexSubscriber = 2131230803;
        public static final int changePasswordChange = 2131230780;
        public static final int commonPopupHeaderApproval = 2131230810;
        public static final int commonPopupHeaderCaution = 2131230807;
        public static final int commonPopupHeaderError = 2131230806;
        public static final int commonPopupHeaderInfo = 2131230809;
        public static final int commonPopupHeaderPositive = 2131230808;
        public static final int commonpopupbuttonnegative = 2131230811;
        public static final int commonpopupbuttonok = 2131230813;
        public static final int commonpopupbuttonpositive = 2131230812;
        public static final int error_field_required = 2131230828;
        public static final int error_incorrect_password = 2131230827;
        public static final int error_invalid_email = 2131230825;
        public static final int error_invalid_password = 2131230826;
        public static final int imageContentDesc = 2131230817;
        public static final int login3LoginButton = 2131230773;
        public static final int login3LoginButtonOther = 2131230774;
        public static final int login3gConnectionTypeChanged = 2131230777;
        public static final int login3gInvalidTwoDigis = 2131230775;
        public static final int login3gTooManyCall = 2131230776;
        public static final int loginAccountLocked = 2131230738;
        public static final int loginCaptchaRequired = 2131230745;
        public static final int loginErrorGsmEmpty = 2131230749;
        public static final int loginErrorTcId = 2131230750;
        public static final int loginErrorSysabexSifre = 2131230751;
        public static final int loginErrorTwoDigit = 2131230752;
        public static final int loginInvalidCaptcha = 2131230740;
        public static final int loginInvalidCredentials = 2131230742;
        public static final int loginInvalidUsername = 2131230739;
        public static final int loginMobilSignClock = 2131230736;
        public static final int loginMobilSignDate = 2131230737;
        public static final int loginMobilsigLoginNewPassword1 = 2131230768;
        public static final int loginMobilsigLoginNewPassword2 = 2131230769;
        public static final int loginMobilsigLoginNewPassword3 = 2131230770;
        public static final int loginNormalLoginCapthchaHint = 2131230771;
        public static final int loginNormalLoginChangePass = 2131230760;
        public static final int loginNormalLoginCheckboxHint = 2131230778;
        public static final int loginNormalLoginForgotPass = 2131230762;
        public static final int loginNormalLoginForgotUser = 2131230764;
        public static final int loginNormalLoginMsisdnHint = 2131230757;
        public static final int loginNormalLoginNewPassword1 = 2131230765;
        public static final int loginNormalLoginNewPassword2 = 2131230766;
        public static final int loginNormalLoginNewPassword3 = 2131230767;
        public static final int loginNormalLoginPasswordHint = 2131230758;
        public static final int loginNormalLoginSignIn = 2131230763;
        public static final int loginNormalLoginTakePass = 2131230761;
        public static final int loginNormalLoginTckHint = 2131230772;
        public static final int loginPasswordExpired = 2131230746;
        public static final int loginRemindMe = 2131230759;
        public static final int loginServiceOnFailure = 2131230741;
        public static final int logoutAlertBody = 2131230724;
        public static final int logoutAlertNegative = 2131230726;
        public static final int logoutAlertPositive = 2131230725;
        public static final int lsdkLoginCheckPass = 2131230744;
        public static final int lsdkLoginCheckUsername = 2131230743;
        public static final int lsdkRememberMeHeader = 2131230814;
        public static final int lsdkchangePasswordHeader = 2131230779;
        public static final int lsdkloginButtonSignIn = 2131230728;
        public static final int lsdkloginButtonSignOut = 2131230729;
        public static final int lsdkloginHeader = 2131230727;
        public static final int lsdkloginTypePasswordGSM = 2131230730;
        public static final int lsdkloginTypePasswordPass = 2131230731;
        public static final int mobilSignHeaderComplete = 2131230735;
        public static final int mobilSignHeaderWaiting = 2131230734;
        public static final int mobilSignInfoComplete = 2131230733;
        public static final int mobilSignInfoWaiting = 2131230732;
        public static final int mobilsignLoginText = 2131230756;
        public static final int normalLoginText = 2131230753;
        public static final int prompt_email = 2131230821;
        public static final int prompt_password = 2131230822;
        public static final int rememberMeHeader = 2131230754;
        public static final int rememberMeInfoPart1 = 2131230818;
        public static final int rememberMeInfoPart2 = 2131230819;
        public static final int rememberMeNo = 2131230816;
        public static final int rememberMeText = 2131230755;
        public static final int rememberMeYes = 2131230815;
        public static final int tcell_account_name = 2131230721;
        public static final int title_activity_login = 2131230820;
    }

    public static final class style {
        public static final int LoginSDKAppTheme = 2131296256;
    }

    public static final class styleable {
        public static final int LoginSDKFontEdittext_loginSDKCustomFontEdit = 0;
        public static final int LoginSDKFontCheckBox_loginSDKCustomFontCbox = 0;
        public static final int LoginSDKFontTextView_loginSDKCustomFont = 0;
        public static final int FontButton_loginSDKCustomFontBtn = 0;
        public static final int FontAutoCompleteTextViewBackEvent_loginSDKCustomFontAuto = 0;
        public static final int[] LoginSDKFontEdittext = {R.attr.loginSDKCustomFontEdit};
        public static final int[] LoginSDKFontCheckBox = {R.attr.loginSDKCustomFontCbox};
        public static final int[] LoginSDKFontTextView = {R.attr.loginSDKCustomFont};
        public static final int[] FontButton = {R.attr.loginSDKCustomFontBtn, 2130772103};
        public static final int[] FontAutoCompleteTextViewBackEvent = {R.attr.loginSDKCustomFontAuto, 2130772103};
    }

    public static final class xml {
        public static final int authenticator = 2131034112;
    }
}
