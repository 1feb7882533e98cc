/*
 * Gives each style name an int constant, in one class with no methods and no mutable state, so
 * that code can pass a named field instead of a raw number wherever a style ID is expected. The
 * fields are listed in name order, but the values follow a different sequence, so a field's place
 * in the file says nothing about its number. Each value is distinct. Because these are
 * compile-time constants, Java copies each value into every class that reads it, so a changed
 * number takes effect only after those readers are recompiled.
 */
package com.brivirex.ids;

/**
 * Each constant is a style resource ID that has to equal the value in the compiled resource table.
 * A mismatch does not fail at compile time. Instead, lookups silently resolve to the wrong style
 * or throw at runtime. All values lie in one block, from 2131492864 for AboutDialog to
 * 2131493284 for Widget_Support_CoordinatorLayout: 421 IDs, all used but 2131493202. A new style
 * therefore means regenerating the whole block, not appending one number.
 */
public final class StyleIds {
    /**
     * AboutDialog holds the lowest value, so the slot of any field is its value minus 2131492864:
     * AboutFrame is slot 1 and Widget_Support_CoordinatorLayout is slot 420. In hex the base is
     * 0x7F0C0000 and the top is 0x7F0C01A4, so every slot fits in the low 16 bits. All values are
     * positive, and the largest is 15990363 below Integer.MAX_VALUE, so comparing or subtracting
     * any two of them cannot overflow an int.
     */
    public static final int AboutDialog = 2131492864;
    /**
     * Being distinct compile-time constants, these fields can serve as case labels in a switch.
     * Two fields with the same value would make such a switch fail to compile; no two fields here
     * share a value, so they never collide.
     */
    public static final int AboutFrame = 2131492865;
    public static final int AlertDialog_AppCompat = 2131492866;
    public static final int AlertDialog_AppCompat_Light = 2131492867;
    /**
     * AnimationPopup sorts ahead of the Animation_ names because 'P' comes before '_' in char
     * codes, yet its value comes after theirs. Read top to bottom, the values run 2131492867,
     * 2131492871, 2131492868, 2131492869, 2131492870. So a new value cannot be worked out from
     * where a name would be inserted.
     */
    public static final int AnimationPopup = 2131492871;
    public static final int Animation_AppCompat_Dialog = 2131492868;
    public static final int Animation_AppCompat_DropDownUp = 2131492869;
    public static final int Animation_AppCompat_Tooltip = 2131492870;
    /**
     * From here through Base_Animation_AppCompat_Tooltip the values step by one, 2131492872 to
     * 2131492876. That continues straight on from the three Animation_AppCompat fields above
     * rather than from AnimationPopup.
     */
    public static final int Base_AlertDialog_AppCompat = 2131492872;
    public static final int Base_AlertDialog_AppCompat_Light = 2131492873;
    public static final int Base_Animation_AppCompat_Dialog = 2131492874;
    public static final int Base_Animation_AppCompat_DropDownUp = 2131492875;
    public static final int Base_Animation_AppCompat_Tooltip = 2131492876;
    /**
     * Same inversion as the Animation names: Base_DialogWindowTitleBackground_AppCompat, at
     * 2131492878, is listed before Base_DialogWindowTitle_AppCompat at 2131492877. The longer name
     * wins by letter order ('B' before '_') but loses by value.
     */
    public static final int Base_DialogWindowTitleBackground_AppCompat = 2131492878;
    public static final int Base_DialogWindowTitle_AppCompat = 2131492877;
    /**
     * The Base_TextAppearance run covers 48 fields, 2131492879 through 2131492926, with no jumps.
     * A value anywhere inside it is 2131492879 plus the field's position in the run. For example,
     * Base_TextAppearance_AppCompat_Medium is the 16th field, giving 2131492894.
     */
    public static final int Base_TextAppearance_AppCompat = 2131492879;
    public static final int Base_TextAppearance_AppCompat_Body1 = 2131492880;
    public static final int Base_TextAppearance_AppCompat_Body2 = 2131492881;
    public static final int Base_TextAppearance_AppCompat_Button = 2131492882;
    public static final int Base_TextAppearance_AppCompat_Caption = 2131492883;
    public static final int Base_TextAppearance_AppCompat_Display1 = 2131492884;
    public static final int Base_TextAppearance_AppCompat_Display2 = 2131492885;
    public static final int Base_TextAppearance_AppCompat_Display3 = 2131492886;
    public static final int Base_TextAppearance_AppCompat_Display4 = 2131492887;
    public static final int Base_TextAppearance_AppCompat_Headline = 2131492888;
    public static final int Base_TextAppearance_AppCompat_Inverse = 2131492889;
    public static final int Base_TextAppearance_AppCompat_Large = 2131492890;
    public static final int Base_TextAppearance_AppCompat_Large_Inverse = 2131492891;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131492892;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131492893;
    public static final int Base_TextAppearance_AppCompat_Medium = 2131492894;
    public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 2131492895;
    public static final int Base_TextAppearance_AppCompat_Menu = 2131492896;
    public static final int Base_TextAppearance_AppCompat_SearchResult = 2131492897;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 2131492898;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 2131492899;
    public static final int Base_TextAppearance_AppCompat_Small = 2131492900;
    public static final int Base_TextAppearance_AppCompat_Small_Inverse = 2131492901;
    public static final int Base_TextAppearance_AppCompat_Subhead = 2131492902;
    public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 2131492903;
    public static final int Base_TextAppearance_AppCompat_Title = 2131492904;
    public static final int Base_TextAppearance_AppCompat_Title_Inverse = 2131492905;
    public static final int Base_TextAppearance_AppCompat_Tooltip = 2131492906;
    /**
     * The ActionBar and ActionMode text fields continue the same run without a break, 2131492907
     * to 2131492913. The Inverse variants sit directly after their plain form, as in Subtitle 908
     * followed by Subtitle_Inverse 909.
     */
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131492907;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131492908;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131492909;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 2131492910;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131492911;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131492912;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 2131492913;
    /**
     * Button text variants take 2131492914 to 2131492917 in listed order. Borderless_Colored comes
     * before Colored both by name and by value, so this part of the run reads straight.
     */
    public static final int Base_TextAppearance_AppCompat_Widget_Button = 2131492914;
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 2131492915;
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored = 2131492916;
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 2131492917;
    public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 2131492918;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = 2131492919;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131492920;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131492921;
    public static final int Base_TextAppearance_AppCompat_Widget_Switch = 2131492922;
    public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131492923;
    public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131492924;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131492925;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 2131492926;
    /**
     * The seven Base_ThemeOverlay fields, 2131492941 to 2131492947, are listed ahead of the
     * Base_Theme fields even though their values are higher. 'O' sorts before '_', so ThemeOverlay
     * precedes Theme_ by name, while the Base_Theme values, 927 to 940, come first numerically.
     */
    public static final int Base_ThemeOverlay_AppCompat = 2131492941;
    public static final int Base_ThemeOverlay_AppCompat_ActionBar = 2131492942;
    public static final int Base_ThemeOverlay_AppCompat_Dark = 2131492943;
    public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 2131492944;
    public static final int Base_ThemeOverlay_AppCompat_Dialog = 2131492945;
    public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 2131492946;
    public static final int Base_ThemeOverlay_AppCompat_Light = 2131492947;
    /**
     * Within Base_Theme_AppCompat, DialogWhenLarge (2131492933) is listed before Dialog_Alert,
     * Dialog_FixedSize and Dialog_MinWidth (930 to 932) but is numbered after them. The Light
     * branch repeats this, with DialogWhenLarge at 940 after 937 to 939.
     */
    public static final int Base_Theme_AppCompat = 2131492927;
    public static final int Base_Theme_AppCompat_CompactMenu = 2131492928;
    public static final int Base_Theme_AppCompat_Dialog = 2131492929;
    public static final int Base_Theme_AppCompat_DialogWhenLarge = 2131492933;
    public static final int Base_Theme_AppCompat_Dialog_Alert = 2131492930;
    public static final int Base_Theme_AppCompat_Dialog_FixedSize = 2131492931;
    public static final int Base_Theme_AppCompat_Dialog_MinWidth = 2131492932;
    public static final int Base_Theme_AppCompat_Light = 2131492934;
    public static final int Base_Theme_AppCompat_Light_DarkActionBar = 2131492935;
    public static final int Base_Theme_AppCompat_Light_Dialog = 2131492936;
    public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 2131492940;
    public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 2131492937;
    public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 2131492938;
    public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 2131492939;
    /**
     * Base_V21 again puts its ThemeOverlay field, at 2131492952, above the four themes numbered
     * 948 to 951. The highest value of the group comes first in the listing.
     */
    public static final int Base_V21_ThemeOverlay_AppCompat_Dialog = 2131492952;
    public static final int Base_V21_Theme_AppCompat = 2131492948;
    public static final int Base_V21_Theme_AppCompat_Dialog = 2131492949;
    public static final int Base_V21_Theme_AppCompat_Light = 2131492950;
    public static final int Base_V21_Theme_AppCompat_Light_Dialog = 2131492951;
    /**
     * The V22, V23 and V26 fields pair each theme with its Light form on consecutive values, 953
     * and 954, 955 and 956, 957 and 958. Base_V26_Widget_AppCompat_Toolbar follows at 959.
     */
    public static final int Base_V22_Theme_AppCompat = 2131492953;
    public static final int Base_V22_Theme_AppCompat_Light = 2131492954;
    public static final int Base_V23_Theme_AppCompat = 2131492955;
    public static final int Base_V23_Theme_AppCompat_Light = 2131492956;
    public static final int Base_V26_Theme_AppCompat = 2131492957;
    public static final int Base_V26_Theme_AppCompat_Light = 2131492958;
    public static final int Base_V26_Widget_AppCompat_Toolbar = 2131492959;
    /**
     * Base_V7 repeats the V21 layout: the overlay, at 2131492964, is listed first, the four themes
     * take 960 to 963, and the three widget fields take 965 to 967.
     */
    public static final int Base_V7_ThemeOverlay_AppCompat_Dialog = 2131492964;
    public static final int Base_V7_Theme_AppCompat = 2131492960;
    public static final int Base_V7_Theme_AppCompat_Dialog = 2131492961;
    public static final int Base_V7_Theme_AppCompat_Light = 2131492962;
    public static final int Base_V7_Theme_AppCompat_Light_Dialog = 2131492963;
    public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 2131492965;
    public static final int Base_V7_Widget_AppCompat_EditText = 2131492966;
    public static final int Base_V7_Widget_AppCompat_Toolbar = 2131492967;
    /**
     * Base_Widget_AppCompat begins at 2131492968, one past the last Base_V7 widget. It continues
     * unbroken to Base_Widget_AppCompat_Toolbar_Button_Navigation at 2131493024, apart from the
     * ButtonBar swap just below.
     */
    public static final int Base_Widget_AppCompat_ActionBar = 2131492968;
    public static final int Base_Widget_AppCompat_ActionBar_Solid = 2131492969;
    public static final int Base_Widget_AppCompat_ActionBar_TabBar = 2131492970;
    public static final int Base_Widget_AppCompat_ActionBar_TabText = 2131492971;
    public static final int Base_Widget_AppCompat_ActionBar_TabView = 2131492972;
    public static final int Base_Widget_AppCompat_ActionButton = 2131492973;
    public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 2131492974;
    public static final int Base_Widget_AppCompat_ActionButton_Overflow = 2131492975;
    public static final int Base_Widget_AppCompat_ActionMode = 2131492976;
    public static final int Base_Widget_AppCompat_ActivityChooserView = 2131492977;
    public static final int Base_Widget_AppCompat_AutoCompleteTextView = 2131492978;
    public static final int Base_Widget_AppCompat_Button = 2131492979;
    /**
     * Base_Widget_AppCompat_ButtonBar and ButtonBar_AlertDialog, at 985 and 986, are listed before
     * the five Button_ variants at 980 to 984. The values jump from 979 to 985, drop back to 980,
     * then resume at 987.
     */
    public static final int Base_Widget_AppCompat_ButtonBar = 2131492985;
    public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 2131492986;
    public static final int Base_Widget_AppCompat_Button_Borderless = 2131492980;
    public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 2131492981;
    public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131492982;
    public static final int Base_Widget_AppCompat_Button_Colored = 2131492983;
    public static final int Base_Widget_AppCompat_Button_Small = 2131492984;
    /**
     * From the CheckBox field to Base_Widget_AppCompat_Toolbar_Button_Navigation, 38 fields run
     * straight from 2131492987 to 2131493024. Here the listed order and the value order agree.
     */
    public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 2131492987;
    public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 2131492988;
    public static final int Base_Widget_AppCompat_CompoundButton_Switch = 2131492989;
    public static final int Base_Widget_AppCompat_DrawerArrowToggle = 2131492990;
    public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 2131492991;
    public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 2131492992;
    public static final int Base_Widget_AppCompat_EditText = 2131492993;
    public static final int Base_Widget_AppCompat_ImageButton = 2131492994;
    public static final int Base_Widget_AppCompat_Light_ActionBar = 2131492995;
    public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 2131492996;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 2131492997;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 2131492998;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131492999;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 2131493000;
    public static final int Base_Widget_AppCompat_Light_PopupMenu = 2131493001;
    public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 2131493002;
    public static final int Base_Widget_AppCompat_ListMenuView = 2131493003;
    public static final int Base_Widget_AppCompat_ListPopupWindow = 2131493004;
    public static final int Base_Widget_AppCompat_ListView = 2131493005;
    public static final int Base_Widget_AppCompat_ListView_DropDown = 2131493006;
    public static final int Base_Widget_AppCompat_ListView_Menu = 2131493007;
    public static final int Base_Widget_AppCompat_PopupMenu = 2131493008;
    public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 2131493009;
    public static final int Base_Widget_AppCompat_PopupWindow = 2131493010;
    public static final int Base_Widget_AppCompat_ProgressBar = 2131493011;
    public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 2131493012;
    public static final int Base_Widget_AppCompat_RatingBar = 2131493013;
    public static final int Base_Widget_AppCompat_RatingBar_Indicator = 2131493014;
    public static final int Base_Widget_AppCompat_RatingBar_Small = 2131493015;
    public static final int Base_Widget_AppCompat_SearchView = 2131493016;
    public static final int Base_Widget_AppCompat_SearchView_ActionBar = 2131493017;
    public static final int Base_Widget_AppCompat_SeekBar = 2131493018;
    public static final int Base_Widget_AppCompat_SeekBar_Discrete = 2131493019;
    public static final int Base_Widget_AppCompat_Spinner = 2131493020;
    public static final int Base_Widget_AppCompat_Spinner_Underlined = 2131493021;
    public static final int Base_Widget_AppCompat_TextView_SpinnerItem = 2131493022;
    public static final int Base_Widget_AppCompat_Toolbar = 2131493023;
    public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 2131493024;
    /**
     * The Dialog group spans 17 fields, 2131493025 through 2131493041. It directly follows the
     * last Base_Widget value, so no slot is skipped between the two groups.
     */
    public static final int Dialog = 2131493025;
    public static final int DialogButton = 2131493026;
    public static final int DialogButtonBar = 2131493027;
    public static final int DialogButtonBase = 2131493028;
    public static final int DialogButtonHuge = 2131493029;
    public static final int DialogButtonSmall = 2131493030;
    public static final int DialogContent = 2131493031;
    public static final int DialogGroupLabel = 2131493032;
    public static final int DialogHeaderLabel = 2131493033;
    public static final int DialogInput = 2131493034;
    public static final int DialogInputText = 2131493035;
    public static final int DialogInputTitle = 2131493036;
    public static final int DialogLabel = 2131493037;
    public static final int DialogListItem = 2131493038;
    public static final int DialogMessage = 2131493039;
    public static final int DialogText = 2131493040;
    public static final int DialogTextBase = 2131493041;
    /**
     * The Main group covers 15 fields, from MainBrowserListItem at 2131493042 to MainToastText at
     * 2131493056.
     */
    public static final int MainBrowserListItem = 2131493042;
    public static final int MainChannel = 2131493043;
    public static final int MainFrame = 2131493044;
    public static final int MainOverlayButton = 2131493045;
    public static final int MainOverlayPatternButton = 2131493046;
    public static final int MainOverlaySlider = 2131493047;
    public static final int MainTabBeatPosition = 2131493048;
    public static final int MainTabButton = 2131493049;
    public static final int MainTabButtonBPM = 2131493050;
    public static final int MainTabButtonBase = 2131493051;
    public static final int MainTabButtonMenu = 2131493052;
    public static final int MainTabButtonTiny = 2131493053;
    public static final int MainTabPadButton = 2131493054;
    public static final int MainToastFrame = 2131493055;
    public static final int MainToastText = 2131493056;
    /**
     * BrivirexStyle sits here by its value, 2131493057, one past MainToastText, and not where its
     * name would fall alphabetically among the B entries near the top of the file. Anyone
     * searching the file by name order will not find it there.
     */
    public static final int BrivirexStyle = 2131493057;
    /**
     * The Panel group runs 31 fields, from 2131493058 for PanelBelowGroup to 2131493088 for
     * PanelText, one step each in listed order.
     */
    public static final int PanelBelowGroup = 2131493058;
    public static final int PanelButton = 2131493059;
    public static final int PanelButtonBase = 2131493060;
    public static final int PanelButtonFx = 2131493061;
    public static final int PanelButtonIconLarge = 2131493062;
    public static final int PanelButtonLarge = 2131493063;
    public static final int PanelButtonMid = 2131493064;
    public static final int PanelButtonRecord = 2131493065;
    public static final int PanelButtonSmall = 2131493066;
    public static final int PanelDisplayMid = 2131493067;
    public static final int PanelFrame = 2131493068;
    public static final int PanelFxBox = 2131493069;
    public static final int PanelFxController = 2131493070;
    public static final int PanelFxFrame = 2131493071;
    public static final int PanelFxGroup = 2131493072;
    public static final int PanelFxKnob = 2131493073;
    public static final int PanelFxLabel = 2131493074;
    public static final int PanelFxLevelMeter = 2131493075;
    /**
     * PanelFxLevelMeterVertical comes directly after PanelFxLevelMeter, at 2131493076 and
     * 2131493075. Unlike the underscore cases, an appended letter keeps both orders in step.
     */
    public static final int PanelFxLevelMeterVertical = 2131493076;
    public static final int PanelFxPedal = 2131493077;
    public static final int PanelGroup = 2131493078;
    public static final int PanelGroupKeys = 2131493079;
    public static final int PanelGroupSteps = 2131493080;
    public static final int PanelKnob = 2131493081;
    public static final int PanelLabel = 2131493082;
    public static final int PanelLabelGroup = 2131493083;
    public static final int PanelRecordWave = 2131493084;
    public static final int PanelSampleTitle = 2131493085;
    public static final int PanelSlicerEnvelope = 2131493086;
    public static final int PanelSlicerWave = 2131493087;
    public static final int PanelText = 2131493088;
    /**
     * The ten Platform fields take 2131493089 to 2131493098. They are followed by the seven Popup
     * fields at 2131493099 to 2131493105, both groups with no gaps.
     */
    public static final int Platform_AppCompat = 2131493089;
    public static final int Platform_AppCompat_Light = 2131493090;
    public static final int Platform_ThemeOverlay_AppCompat = 2131493091;
    public static final int Platform_ThemeOverlay_AppCompat_Dark = 2131493092;
    public static final int Platform_ThemeOverlay_AppCompat_Light = 2131493093;
    public static final int Platform_V21_AppCompat = 2131493094;
    public static final int Platform_V21_AppCompat_Light = 2131493095;
    public static final int Platform_V25_AppCompat = 2131493096;
    public static final int Platform_V25_AppCompat_Light = 2131493097;
    public static final int Platform_Widget_AppCompat_Spinner = 2131493098;
    public static final int Popup = 2131493099;
    public static final int PopupBorder = 2131493100;
    public static final int PopupButton = 2131493101;
    public static final int PopupButtonSmall = 2131493102;
    public static final int PopupEntry = 2131493103;
    public static final int PopupGroup = 2131493104;
    public static final int PopupVolumeSlider = 2131493105;
    /**
     * The RtlOverlay group covers 2131493106 to 2131493117. SearchView_MagIcon, at 1117, is listed
     * before the five Search_DropDown fields at 1112 to 1116, because 'V' sorts before '_' by name
     * while by value it comes last.
     */
    public static final int RtlOverlay_DialogWindowTitle_AppCompat = 2131493106;
    public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 2131493107;
    public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 2131493108;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 2131493109;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 2131493110;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 2131493111;
    public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 2131493117;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 2131493112;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 2131493113;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 2131493114;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 2131493115;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 2131493116;
    /**
     * The two RtlUnderlay fields take 2131493118 and 2131493119. These are the last values before
     * the TextAppearance block.
     */
    public static final int RtlUnderlay_Widget_AppCompat_ActionButton = 2131493118;
    public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 2131493119;
    /**
     * TextAppearance_AppCompat spans 48 fields, 2131493120 through 2131493167, in listed order.
     * Its length matches Base_TextAppearance_AppCompat, but the members differ: this block has the
     * Light_SearchResult and ActionMode _Inverse fields, and the Base block has
     * Light_Widget_PopupMenu_Large and Small instead.
     */
    public static final int TextAppearance_AppCompat = 2131493120;
    public static final int TextAppearance_AppCompat_Body1 = 2131493121;
    public static final int TextAppearance_AppCompat_Body2 = 2131493122;
    public static final int TextAppearance_AppCompat_Button = 2131493123;
    public static final int TextAppearance_AppCompat_Caption = 2131493124;
    public static final int TextAppearance_AppCompat_Display1 = 2131493125;
    public static final int TextAppearance_AppCompat_Display2 = 2131493126;
    public static final int TextAppearance_AppCompat_Display3 = 2131493127;
    public static final int TextAppearance_AppCompat_Display4 = 2131493128;
    public static final int TextAppearance_AppCompat_Headline = 2131493129;
    public static final int TextAppearance_AppCompat_Inverse = 2131493130;
    public static final int TextAppearance_AppCompat_Large = 2131493131;
    public static final int TextAppearance_AppCompat_Large_Inverse = 2131493132;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 2131493133;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 2131493134;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131493135;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131493136;
    public static final int TextAppearance_AppCompat_Medium = 2131493137;
    public static final int TextAppearance_AppCompat_Medium_Inverse = 2131493138;
    public static final int TextAppearance_AppCompat_Menu = 2131493139;
    public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 2131493140;
    public static final int TextAppearance_AppCompat_SearchResult_Title = 2131493141;
    public static final int TextAppearance_AppCompat_Small = 2131493142;
    public static final int TextAppearance_AppCompat_Small_Inverse = 2131493143;
    public static final int TextAppearance_AppCompat_Subhead = 2131493144;
    public static final int TextAppearance_AppCompat_Subhead_Inverse = 2131493145;
    public static final int TextAppearance_AppCompat_Title = 2131493146;
    public static final int TextAppearance_AppCompat_Title_Inverse = 2131493147;
    public static final int TextAppearance_AppCompat_Tooltip = 2131493148;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131493149;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131493150;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131493151;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 2131493152;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131493153;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131493154;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 2131493155;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 2131493156;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 2131493157;
    public static final int TextAppearance_AppCompat_Widget_Button = 2131493158;
    public static final int TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 2131493159;
    public static final int TextAppearance_AppCompat_Widget_Button_Colored = 2131493160;
    public static final int TextAppearance_AppCompat_Widget_Button_Inverse = 2131493161;
    public static final int TextAppearance_AppCompat_Widget_DropDownItem = 2131493162;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Header = 2131493163;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131493164;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131493165;
    public static final int TextAppearance_AppCompat_Widget_Switch = 2131493166;
    public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131493167;
    /**
     * The ten Compat_Notification fields take 2131493168 to 2131493177. Each _Media field directly
     * follows its plain form, for example Info at 1169 and Info_Media at 1170.
     */
    public static final int TextAppearance_Compat_Notification = 2131493168;
    public static final int TextAppearance_Compat_Notification_Info = 2131493169;
    public static final int TextAppearance_Compat_Notification_Info_Media = 2131493170;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131493171;
    public static final int TextAppearance_Compat_Notification_Line2_Media = 2131493172;
    public static final int TextAppearance_Compat_Notification_Media = 2131493173;
    public static final int TextAppearance_Compat_Notification_Time = 2131493174;
    public static final int TextAppearance_Compat_Notification_Time_Media = 2131493175;
    public static final int TextAppearance_Compat_Notification_Title = 2131493176;
    public static final int TextAppearance_Compat_Notification_Title_Media = 2131493177;
    /**
     * These three TextAppearance_Widget fields, 2131493178 to 2131493180, close the text
     * appearance values. The next field by value is Theme_AppCompat at 2131493181, which is listed
     * further down.
     */
    public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131493178;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131493179;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 2131493180;
    /**
     * ThemeOverlay_AppCompat, at 2131493203, is listed before Theme_AppCompat, at 2131493181, for
     * the same 'O' before '_' reason as the Base themes. Sorting by value shows the one unassigned
     * number sitting between Theme_AppCompat_NoActionBar and this field.
     */
    public static final int ThemeOverlay_AppCompat = 2131493203;
    public static final int ThemeOverlay_AppCompat_ActionBar = 2131493204;
    public static final int ThemeOverlay_AppCompat_Dark = 2131493205;
    public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 2131493206;
    public static final int ThemeOverlay_AppCompat_Dialog = 2131493207;
    public static final int ThemeOverlay_AppCompat_Dialog_Alert = 2131493208;
    public static final int ThemeOverlay_AppCompat_Light = 2131493209;
    /**
     * The Theme_AppCompat fields fill 2131493181 through 2131493201. As in the Base block, each
     * DialogWhenLarge field takes the value after its Dialog_ siblings, for example
     * DayNight_DialogWhenLarge at 1188 after Dialog_Alert 1186 and Dialog_MinWidth 1187.
     */
    public static final int Theme_AppCompat = 2131493181;
    public static final int Theme_AppCompat_CompactMenu = 2131493182;
    public static final int Theme_AppCompat_DayNight = 2131493183;
    public static final int Theme_AppCompat_DayNight_DarkActionBar = 2131493184;
    public static final int Theme_AppCompat_DayNight_Dialog = 2131493185;
    public static final int Theme_AppCompat_DayNight_DialogWhenLarge = 2131493188;
    public static final int Theme_AppCompat_DayNight_Dialog_Alert = 2131493186;
    public static final int Theme_AppCompat_DayNight_Dialog_MinWidth = 2131493187;
    public static final int Theme_AppCompat_DayNight_NoActionBar = 2131493189;
    public static final int Theme_AppCompat_Dialog = 2131493190;
    public static final int Theme_AppCompat_DialogWhenLarge = 2131493193;
    public static final int Theme_AppCompat_Dialog_Alert = 2131493191;
    public static final int Theme_AppCompat_Dialog_MinWidth = 2131493192;
    public static final int Theme_AppCompat_Light = 2131493194;
    public static final int Theme_AppCompat_Light_DarkActionBar = 2131493195;
    public static final int Theme_AppCompat_Light_Dialog = 2131493196;
    public static final int Theme_AppCompat_Light_DialogWhenLarge = 2131493199;
    public static final int Theme_AppCompat_Light_Dialog_Alert = 2131493197;
    public static final int Theme_AppCompat_Light_Dialog_MinWidth = 2131493198;
    public static final int Theme_AppCompat_Light_NoActionBar = 2131493200;
    public static final int Theme_AppCompat_NoActionBar = 2131493201;
    /**
     * Widget_AppCompat starts at 2131493210, one past ThemeOverlay_AppCompat_Light. It mirrors the
     * Base_Widget layout, including listing ButtonBar and ButtonBar_AlertDialog (1227 and 1228)
     * above the Button_ variants at 1222 to 1226.
     */
    public static final int Widget_AppCompat_ActionBar = 2131493210;
    public static final int Widget_AppCompat_ActionBar_Solid = 2131493211;
    public static final int Widget_AppCompat_ActionBar_TabBar = 2131493212;
    public static final int Widget_AppCompat_ActionBar_TabText = 2131493213;
    public static final int Widget_AppCompat_ActionBar_TabView = 2131493214;
    public static final int Widget_AppCompat_ActionButton = 2131493215;
    public static final int Widget_AppCompat_ActionButton_CloseMode = 2131493216;
    public static final int Widget_AppCompat_ActionButton_Overflow = 2131493217;
    public static final int Widget_AppCompat_ActionMode = 2131493218;
    public static final int Widget_AppCompat_ActivityChooserView = 2131493219;
    public static final int Widget_AppCompat_AutoCompleteTextView = 2131493220;
    public static final int Widget_AppCompat_Button = 2131493221;
    public static final int Widget_AppCompat_ButtonBar = 2131493227;
    public static final int Widget_AppCompat_ButtonBar_AlertDialog = 2131493228;
    public static final int Widget_AppCompat_Button_Borderless = 2131493222;
    public static final int Widget_AppCompat_Button_Borderless_Colored = 2131493223;
    public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131493224;
    public static final int Widget_AppCompat_Button_Colored = 2131493225;
    public static final int Widget_AppCompat_Button_Small = 2131493226;
    /**
     * From the CheckBox field to the end of the class, 56 fields run without a break from
     * 2131493229 to 2131493284. Any field's value here is 2131493229 plus its distance below this
     * line.
     */
    public static final int Widget_AppCompat_CompoundButton_CheckBox = 2131493229;
    public static final int Widget_AppCompat_CompoundButton_RadioButton = 2131493230;
    public static final int Widget_AppCompat_CompoundButton_Switch = 2131493231;
    public static final int Widget_AppCompat_DrawerArrowToggle = 2131493232;
    public static final int Widget_AppCompat_DropDownItem_Spinner = 2131493233;
    public static final int Widget_AppCompat_EditText = 2131493234;
    public static final int Widget_AppCompat_ImageButton = 2131493235;
    /**
     * The Widget_AppCompat_Light fields occupy 2131493236 to 2131493257. Each _Inverse field takes
     * the value right after its plain form, as with Solid at 1237 and Solid_Inverse at 1238.
     */
    public static final int Widget_AppCompat_Light_ActionBar = 2131493236;
    public static final int Widget_AppCompat_Light_ActionBar_Solid = 2131493237;
    public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 2131493238;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar = 2131493239;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 2131493240;
    public static final int Widget_AppCompat_Light_ActionBar_TabText = 2131493241;
    public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131493242;
    public static final int Widget_AppCompat_Light_ActionBar_TabView = 2131493243;
    public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 2131493244;
    public static final int Widget_AppCompat_Light_ActionButton = 2131493245;
    public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 2131493246;
    public static final int Widget_AppCompat_Light_ActionButton_Overflow = 2131493247;
    public static final int Widget_AppCompat_Light_ActionMode_Inverse = 2131493248;
    public static final int Widget_AppCompat_Light_ActivityChooserView = 2131493249;
    public static final int Widget_AppCompat_Light_AutoCompleteTextView = 2131493250;
    public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 2131493251;
    public static final int Widget_AppCompat_Light_ListPopupWindow = 2131493252;
    public static final int Widget_AppCompat_Light_ListView_DropDown = 2131493253;
    public static final int Widget_AppCompat_Light_PopupMenu = 2131493254;
    public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 2131493255;
    public static final int Widget_AppCompat_Light_SearchView = 2131493256;
    public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 2131493257;
    /**
     * The non-Light widget fields resume at 2131493258 with ListMenuView and continue to
     * Toolbar_Button_Navigation at 2131493281.
     */
    public static final int Widget_AppCompat_ListMenuView = 2131493258;
    public static final int Widget_AppCompat_ListPopupWindow = 2131493259;
    public static final int Widget_AppCompat_ListView = 2131493260;
    public static final int Widget_AppCompat_ListView_DropDown = 2131493261;
    public static final int Widget_AppCompat_ListView_Menu = 2131493262;
    public static final int Widget_AppCompat_PopupMenu = 2131493263;
    public static final int Widget_AppCompat_PopupMenu_Overflow = 2131493264;
    public static final int Widget_AppCompat_PopupWindow = 2131493265;
    public static final int Widget_AppCompat_ProgressBar = 2131493266;
    public static final int Widget_AppCompat_ProgressBar_Horizontal = 2131493267;
    public static final int Widget_AppCompat_RatingBar = 2131493268;
    public static final int Widget_AppCompat_RatingBar_Indicator = 2131493269;
    public static final int Widget_AppCompat_RatingBar_Small = 2131493270;
    public static final int Widget_AppCompat_SearchView = 2131493271;
    public static final int Widget_AppCompat_SearchView_ActionBar = 2131493272;
    public static final int Widget_AppCompat_SeekBar = 2131493273;
    public static final int Widget_AppCompat_SeekBar_Discrete = 2131493274;
    public static final int Widget_AppCompat_Spinner = 2131493275;
    public static final int Widget_AppCompat_Spinner_DropDown = 2131493276;
    public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 2131493277;
    public static final int Widget_AppCompat_Spinner_Underlined = 2131493278;
    public static final int Widget_AppCompat_TextView_SpinnerItem = 2131493279;
    public static final int Widget_AppCompat_Toolbar = 2131493280;
    public static final int Widget_AppCompat_Toolbar_Button_Navigation = 2131493281;
    /**
     * The two Widget_Compat notification fields take 2131493282 and 2131493283.
     */
    public static final int Widget_Compat_NotificationActionContainer = 2131493282;
    public static final int Widget_Compat_NotificationActionText = 2131493283;
    /**
     * Widget_Support_CoordinatorLayout carries the largest value in the class, slot 420 above
     * AboutDialog. A field given a value above this one would lie outside the range that the class
     * comment describes.
     */
    public static final int Widget_Support_CoordinatorLayout = 2131493284;
}
