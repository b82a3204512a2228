package com.zalmevik.leanback;

public final class R {
	public static final class attr {
		public static final int addLoadingView=2130772379;
		public static final int baseCardViewStyle=2130772270;
		public static final int browsePaddingBottom=2130772257;
		public static final int browsePaddingEnd=2130772255;
		public static final int browsePaddingStart=2130772254;
		public static final int browsePaddingTop=2130772256;
		public static final int browseRowsFadingEdgeLength=2130772260;
		public static final int browseRowsMarginStart=2130772258;
		public static final int browseRowsMarginTop=2130772259;
		public static final int browseTitleIconStyle=2130772262;
		public static final int browseTitleTextStyle=2130772261;
		public static final int browseTitleViewStyle=2130772263;
		public static final int canLoadMore=2130772378;
		public static final int columnWidth=2130772380;
		public static final int defaultBrandColor=2130772286;
		public static final int defaultBrandColorDark=2130772287;
		public static final int defaultSearchBrightColor=2130772289;
		public static final int defaultSearchColor=2130772288;
		public static final int defaultSearchIcon=2130772291;
		public static final int detailsActionButtonStyle=2130772280;
		public static final int detailsDescriptionBodyStyle=2130772279;
		public static final int detailsDescriptionSubtitleStyle=2130772278;
		public static final int detailsDescriptionTitleStyle=2130772277;
		public static final int errorMessageStyle=2130772285;
		public static final int focusOutEnd=2130772371;
		public static final int focusOutFront=2130772370;
		public static final int focusOutSideEnd=2130772373;
		public static final int focusOutSideStart=2130772372;
		public static final int guidanceBreadcrumbStyle=2130772214;
		public static final int guidanceContainerStyle=2130772211;
		public static final int guidanceDescriptionStyle=2130772213;
		public static final int guidanceEntryAnimation=2130772246;
		public static final int guidanceIconStyle=2130772215;
		public static final int guidanceTitleStyle=2130772212;
		public static final int guidedActionCheckedAnimation=2130772250;
		public static final int guidedActionContentWidth=2130772252;
		public static final int guidedActionContentWidthNoIcon=2130772253;
		public static final int guidedActionContentWidthWeight=2130772234;
		public static final int guidedActionContentWidthWeightTwoPanels=2130772235;
		public static final int guidedActionDescriptionMinLines=2130772238;
		public static final int guidedActionDisabledChevronAlpha=2130772233;
		public static final int guidedActionEnabledChevronAlpha=2130772232;
		public static final int guidedActionItemCheckmarkStyle=2130772224;
		public static final int guidedActionItemChevronStyle=2130772229;
		public static final int guidedActionItemContainerStyle=2130772223;
		public static final int guidedActionItemContentStyle=2130772226;
		public static final int guidedActionItemDescriptionStyle=2130772228;
		public static final int guidedActionItemIconStyle=2130772225;
		public static final int guidedActionItemTitleStyle=2130772227;
		public static final int guidedActionPressedAnimation=2130772230;
		public static final int guidedActionTitleMaxLines=2130772237;
		public static final int guidedActionTitleMinLines=2130772236;
		public static final int guidedActionUncheckedAnimation=2130772251;
		public static final int guidedActionUnpressedAnimation=2130772231;
		public static final int guidedActionVerticalPadding=2130772239;
		public static final int guidedActionsBackground=2130772218;
		public static final int guidedActionsBackgroundDark=2130772219;
		public static final int guidedActionsContainerStyle=2130772240;
		public static final int guidedActionsElevation=2130772217;
		public static final int guidedActionsEntryAnimation=2130772247;
		public static final int guidedActionsListStyle=2130772220;
		public static final int guidedActionsSelectorDrawable=2130772216;
		public static final int guidedActionsSelectorHideAnimation=2130772249;
		public static final int guidedActionsSelectorShowAnimation=2130772248;
		public static final int guidedActionsSelectorStyle=2130772241;
		public static final int guidedButtonActionsListStyle=2130772222;
		public static final int guidedStepBackground=2130772208;
		public static final int guidedStepEntryAnimation=2130772242;
		public static final int guidedStepExitAnimation=2130772243;
		public static final int guidedStepHeightWeight=2130772206;
		public static final int guidedStepImeAppearingAnimation=2130772209;
		public static final int guidedStepImeDisappearingAnimation=2130772210;
		public static final int guidedStepReentryAnimation=2130772244;
		public static final int guidedStepReturnAnimation=2130772245;
		public static final int guidedStepTheme=2130772205;
		public static final int guidedStepThemeFlag=2130772207;
		public static final int guidedSubActionsListStyle=2130772221;
		public static final int headerStyle=2130772265;
		public static final int headersVerticalGridStyle=2130772264;
		public static final int horizontalMargin=2130772374;
		public static final int imageCardViewBadgeStyle=2130772275;
		public static final int imageCardViewContentStyle=2130772274;
		public static final int imageCardViewImageStyle=2130772272;
		public static final int imageCardViewInfoAreaStyle=2130772276;
		public static final int imageCardViewStyle=2130772271;
		public static final int imageCardViewTitleStyle=2130772273;
		public static final int itemsVerticalGridStyle=2130772284;
		public static final int layoutManager=2130772313;
		public static final int numberOfColumns=2130772381;
		public static final int numberOfRows=2130772377;
		public static final int overlayDimActiveLevel=2130772296;
		public static final int overlayDimDimmedLevel=2130772297;
		public static final int overlayDimMaskColor=2130772295;
		public static final int playbackControlButtonLabelStyle=2130772282;
		public static final int playbackControlsActionIcons=2130772294;
		public static final int playbackControlsButtonStyle=2130772281;
		public static final int playbackControlsIconHighlightColor=2130772293;
		public static final int playbackControlsTimeStyle=2130772283;
		public static final int playbackProgressPrimaryColor=2130772292;
		public static final int reverseLayout=2130772315;
		public static final int rowHeaderDockStyle=2130772267;
		public static final int rowHeight=2130772376;
		public static final int rowHoverCardDescriptionStyle=2130772269;
		public static final int rowHoverCardTitleStyle=2130772268;
		public static final int rowsVerticalGridStyle=2130772266;
		public static final int searchOrbViewStyle=2130772290;
		public static final int spanCount=2130772314;
		public static final int stackFromEnd=2130772316;
		public static final int verticalMargin=2130772375;
	}

	public static final class color {
		public static final int lb_action_text_color=2131296518;
		public static final int lb_background_protection=2131296519;
		public static final int lb_basic_card_bg_color=2131296520;
		public static final int lb_basic_card_content_text_color=2131296521;
		public static final int lb_basic_card_info_bg_color=2131296522;
		public static final int lb_basic_card_title_text_color=2131296523;
		/** 
         Text color for browse header and browse title. 
     */
    public static final int lb_browse_header_color=2131296524;
		public static final int lb_browse_title_color=2131296525;
		public static final int lb_control_button_color=2131296526;
		public static final int lb_control_button_text=2131296527;
		public static final int lb_default_brand_color=2131296528;
		public static final int lb_default_brand_color_dark=2131296529;
		public static final int lb_default_search_color=2131296530;
		public static final int lb_details_description_body_color=2131296531;
		public static final int lb_details_description_color=2131296532;
		public static final int lb_details_overview_bg_color=2131296533;
		public static final int lb_error_background_color_opaque=2131296534;
		public static final int lb_error_background_color_translucent=2131296535;
		public static final int lb_error_message=2131296536;
		public static final int lb_grey=2131296537;
		public static final int lb_guidedactions_background=2131296538;
		public static final int lb_guidedactions_background_dark=2131296539;
		public static final int lb_guidedactions_item_unselected_text_color=2131296540;
		public static final int lb_list_item_unselected_text_color=2131296541;
		public static final int lb_page_indicator_arrow_background=2131296542;
		public static final int lb_page_indicator_arrow_shadow=2131296543;
		public static final int lb_page_indicator_dot=2131296544;
		public static final int lb_playback_background_progress_color=2131296545;
		public static final int lb_playback_controls_background_dark=2131296546;
		public static final int lb_playback_controls_background_light=2131296547;
		public static final int lb_playback_controls_time_text_color=2131296548;
		public static final int lb_playback_icon_highlight_no_theme=2131296549;
		public static final int lb_playback_progress_color_no_theme=2131296550;
		public static final int lb_playback_secondary_progress_color=2131296551;
		public static final int lb_search_bar_hint=2131296552;
		public static final int lb_search_bar_hint_speech_mode=2131296553;
		public static final int lb_search_bar_text=2131296554;
		public static final int lb_search_bar_text_speech_mode=2131296555;
		public static final int lb_search_plate_hint_text_color=2131296556;
		public static final int lb_speech_orb_not_recording=2131296557;
		public static final int lb_speech_orb_not_recording_icon=2131296558;
		public static final int lb_speech_orb_not_recording_pulsed=2131296559;
		public static final int lb_speech_orb_recording=2131296560;
		public static final int lb_tv_white=2131296561;
		public static final int lb_view_dim_mask_color=2131296562;
	}

	public static final class dimen {
		public static final int item_touch_helper_max_drag_scroll_per_frame=2131103051;
		public static final int item_touch_helper_swipe_escape_max_velocity=2131103052;
		public static final int item_touch_helper_swipe_escape_velocity=2131103053;
		public static final int lb_action_1_line_height=2131103054;
		public static final int lb_action_2_lines_height=2131103055;
		/** 
         Details description actionButton attributes
     */
    public static final int lb_action_button_corner_radius=2131103056;
		public static final int lb_action_icon_margin=2131103057;
		public static final int lb_action_padding_horizontal=2131103058;
		public static final int lb_action_text_size=2131103059;
		public static final int lb_action_with_icon_padding_end=2131103060;
		public static final int lb_action_with_icon_padding_start=2131103061;
		public static final int lb_basic_card_content_text_size=2131103062;
		public static final int lb_basic_card_info_badge_margin=2131103063;
		public static final int lb_basic_card_info_badge_size=2131103064;
		public static final int lb_basic_card_info_height=2131103065;
		public static final int lb_basic_card_info_height_no_content=2131103066;
		public static final int lb_basic_card_info_padding_bottom=2131103067;
		public static final int lb_basic_card_info_padding_horizontal=2131103068;
		public static final int lb_basic_card_info_padding_top=2131103069;
		public static final int lb_basic_card_info_text_margin=2131103070;
		public static final int lb_basic_card_main_height=2131103071;
		public static final int lb_basic_card_main_width=2131103072;
		public static final int lb_basic_card_title_text_size=2131103073;
		public static final int lb_browse_expanded_row_no_hovercard_bottom_padding=2131103074;
		public static final int lb_browse_expanded_selected_row_top_padding=2131103075;
		public static final int lb_browse_header_fading_length=2131103076;
		public static final int lb_browse_header_height=2131103077;
		public static final int lb_browse_header_padding_end=2131103078;
		public static final int lb_browse_header_select_duration=2131103079;
		public static final int lb_browse_header_select_scale=2131103080;
		public static final int lb_browse_header_text_size=2131103081;
		public static final int lb_browse_headers_vertical_margin=2131103082;
		public static final int lb_browse_headers_width=2131103083;
		public static final int lb_browse_headers_z=2131103084;
		public static final int lb_browse_item_horizontal_margin=2131103085;
		public static final int lb_browse_item_vertical_margin=2131103086;
		public static final int lb_browse_padding_bottom=2131103087;
		public static final int lb_browse_padding_end=2131103088;
		public static final int lb_browse_padding_start=2131103089;
		public static final int lb_browse_padding_top=2131103090;
		public static final int lb_browse_row_hovercard_description_font_size=2131103091;
		public static final int lb_browse_row_hovercard_max_width=2131103092;
		public static final int lb_browse_row_hovercard_title_font_size=2131103093;
		public static final int lb_browse_rows_fading_edge=2131103094;
		public static final int lb_browse_rows_margin_start=2131103095;
		public static final int lb_browse_rows_margin_top=2131103096;
		public static final int lb_browse_selected_row_top_padding=2131103097;
		public static final int lb_browse_title_height=2131103098;
		public static final int lb_browse_title_icon_height=2131103099;
		public static final int lb_browse_title_icon_max_width=2131103100;
		public static final int lb_browse_title_text_size=2131103101;
		public static final int lb_browse_title_text_width=2131103102;
		public static final int lb_control_button_diameter=2131103103;
		public static final int lb_control_button_height=2131103104;
		public static final int lb_control_button_secondary_diameter=2131103105;
		public static final int lb_control_button_secondary_height=2131103106;
		public static final int lb_control_button_text_size=2131103107;
		public static final int lb_control_icon_height=2131103108;
		public static final int lb_control_icon_width=2131103109;
		public static final int lb_details_description_body_line_spacing=2131103110;
		public static final int lb_details_description_body_text_size=2131103111;
		public static final int lb_details_description_subtitle_text_size=2131103112;
		public static final int lb_details_description_title_baseline=2131103113;
		public static final int lb_details_description_title_line_spacing=2131103114;
		public static final int lb_details_description_title_padding_adjust_bottom=2131103115;
		public static final int lb_details_description_title_padding_adjust_top=2131103116;
		public static final int lb_details_description_title_resized_text_size=2131103117;
		public static final int lb_details_description_title_text_size=2131103118;
		/** 
         Vertical and horizontal spacing for baselines 
     */
    public static final int lb_details_description_under_subtitle_baseline_margin=2131103119;
		public static final int lb_details_description_under_title_baseline_margin=2131103120;
		public static final int lb_details_overview_action_items_margin=2131103121;
		public static final int lb_details_overview_action_select_duration=2131103122;
		public static final int lb_details_overview_actions_fade_size=2131103123;
		public static final int lb_details_overview_actions_height=2131103124;
		public static final int lb_details_overview_actions_padding_end=2131103125;
		public static final int lb_details_overview_actions_padding_start=2131103126;
		public static final int lb_details_overview_description_margin_bottom=2131103127;
		public static final int lb_details_overview_description_margin_end=2131103128;
		public static final int lb_details_overview_description_margin_start=2131103129;
		public static final int lb_details_overview_description_margin_top=2131103130;
		public static final int lb_details_overview_height_large=2131103131;
		public static final int lb_details_overview_height_small=2131103132;
		public static final int lb_details_overview_image_margin_horizontal=2131103133;
		public static final int lb_details_overview_image_margin_vertical=2131103134;
		public static final int lb_details_overview_margin_bottom=2131103135;
		public static final int lb_details_overview_margin_end=2131103136;
		public static final int lb_details_overview_margin_start=2131103137;
		public static final int lb_details_overview_z=2131103138;
		public static final int lb_details_rows_align_top=2131103139;
		public static final int lb_details_v2_actions_height=2131103140;
		public static final int lb_details_v2_align_pos_for_actions=2131103141;
		public static final int lb_details_v2_align_pos_for_description=2131103142;
		public static final int lb_details_v2_blank_height=2131103143;
		public static final int lb_details_v2_card_height=2131103144;
		public static final int lb_details_v2_description_margin_end=2131103145;
		public static final int lb_details_v2_description_margin_start=2131103146;
		public static final int lb_details_v2_description_margin_top=2131103147;
		public static final int lb_details_v2_left=2131103148;
		public static final int lb_details_v2_logo_margin_start=2131103149;
		public static final int lb_details_v2_logo_max_height=2131103150;
		public static final int lb_details_v2_logo_max_width=2131103151;
		public static final int lb_error_image_max_height=2131103152;
		public static final int lb_error_message_max_width=2131103153;
		public static final int lb_error_message_text_size=2131103154;
		public static final int lb_error_under_image_baseline_margin=2131103155;
		public static final int lb_error_under_message_baseline_margin=2131103156;
		public static final int lb_guidedactions_elevation=2131103157;
		public static final int lb_guidedactions_item_checkmark_diameter=2131103158;
		public static final int lb_guidedactions_item_delimiter_padding=2131103159;
		public static final int lb_guidedactions_item_description_font_size=2131103160;
		public static final int lb_guidedactions_item_end_padding=2131103161;
		public static final int lb_guidedactions_item_icon_height=2131103162;
		public static final int lb_guidedactions_item_icon_width=2131103163;
		public static final int lb_guidedactions_item_min_height=2131103164;
		public static final int lb_guidedactions_item_start_padding=2131103165;
		public static final int lb_guidedactions_item_text_width=2131103166;
		public static final int lb_guidedactions_item_text_width_no_icon=2131103167;
		public static final int lb_guidedactions_item_title_font_size=2131103168;
		public static final int lb_guidedactions_section_shadow_width=2131103169;
		public static final int lb_guidedactions_sublist_bottom_margin=2131103170;
		public static final int lb_guidedactions_vertical_padding=2131103171;
		public static final int lb_guidedstep_slide_ime_distance=2131103172;
		public static final int lb_list_row_height=2131103173;
		public static final int lb_material_shadow_details_z=2131103174;
		public static final int lb_material_shadow_focused_z=2131103175;
		public static final int lb_material_shadow_normal_z=2131103176;
		public static final int lb_onboarding_content_margin_bottom=2131103177;
		public static final int lb_onboarding_content_margin_top=2131103178;
		public static final int lb_onboarding_content_width=2131103179;
		public static final int lb_onboarding_header_height=2131103180;
		public static final int lb_onboarding_header_margin_top=2131103181;
		public static final int lb_onboarding_navigation_height=2131103182;
		public static final int lb_onboarding_start_button_height=2131103183;
		public static final int lb_onboarding_start_button_margin_bottom=2131103184;
		public static final int lb_onboarding_start_button_translation_offset=2131103185;
		public static final int lb_page_indicator_arrow_diameter=2131103186;
		public static final int lb_page_indicator_arrow_gap=2131103187;
		public static final int lb_page_indicator_arrow_shadow_offset=2131103188;
		public static final int lb_page_indicator_arrow_shadow_radius=2131103189;
		public static final int lb_page_indicator_dot_diameter=2131103190;
		public static final int lb_page_indicator_dot_gap=2131103191;
		public static final int lb_page_indicator_dot_radius=2131103192;
		public static final int lb_playback_controls_align_bottom=2131103193;
		public static final int lb_playback_controls_card_height=2131103194;
		public static final int lb_playback_controls_child_margin_bigger=2131103195;
		public static final int lb_playback_controls_child_margin_biggest=2131103196;
		public static final int lb_playback_controls_child_margin_default=2131103197;
		public static final int lb_playback_controls_margin_bottom=2131103198;
		public static final int lb_playback_controls_margin_end=2131103199;
		public static final int lb_playback_controls_margin_start=2131103200;
		public static final int lb_playback_controls_padding_bottom=2131103201;
		public static final int lb_playback_controls_time_text_size=2131103202;
		public static final int lb_playback_controls_z=2131103203;
		public static final int lb_playback_current_time_margin_start=2131103204;
		public static final int lb_playback_description_margin_end=2131103205;
		public static final int lb_playback_description_margin_start=2131103206;
		public static final int lb_playback_description_margin_top=2131103207;
		public static final int lb_playback_major_fade_translate_y=2131103208;
		public static final int lb_playback_minor_fade_translate_y=2131103209;
		public static final int lb_playback_time_padding_top=2131103210;
		public static final int lb_playback_total_time_margin_end=2131103211;
		public static final int lb_rounded_rect_corner_radius=2131103212;
		public static final int lb_search_bar_edit_text_margin_start=2131103213;
		public static final int lb_search_bar_height=2131103214;
		public static final int lb_search_bar_hint_margin_start=2131103215;
		public static final int lb_search_bar_icon_height=2131103216;
		public static final int lb_search_bar_icon_margin_start=2131103217;
		public static final int lb_search_bar_icon_width=2131103218;
		public static final int lb_search_bar_inner_margin_bottom=2131103219;
		public static final int lb_search_bar_inner_margin_top=2131103220;
		public static final int lb_search_bar_items_height=2131103221;
		public static final int lb_search_bar_items_layout_margin_top=2131103222;
		public static final int lb_search_bar_items_margin_start=2131103223;
		/**
     SearchBar attributes
     */
    public static final int lb_search_bar_items_width=2131103224;
		public static final int lb_search_bar_padding_start=2131103225;
		public static final int lb_search_bar_padding_top=2131103226;
		public static final int lb_search_bar_speech_orb_margin_start=2131103227;
		public static final int lb_search_bar_speech_orb_size=2131103228;
		public static final int lb_search_bar_text_size=2131103229;
		public static final int lb_search_bar_unfocused_text_size=2131103230;
		public static final int lb_search_browse_row_padding_start=2131103231;
		public static final int lb_search_browse_rows_align_top=2131103232;
		public static final int lb_search_orb_focused_z=2131103233;
		public static final int lb_search_orb_margin_bottom=2131103234;
		public static final int lb_search_orb_margin_end=2131103235;
		public static final int lb_search_orb_margin_start=2131103236;
		public static final int lb_search_orb_margin_top=2131103237;
		public static final int lb_search_orb_size=2131103238;
		public static final int lb_search_orb_unfocused_z=2131103239;
		public static final int lb_vertical_grid_padding_bottom=2131103240;
		public static final int picker_column_horizontal_padding=2131103267;
		public static final int picker_item_height=2131103268;
		public static final int picker_separator_horizontal_padding=2131103269;
	}

	public static final class drawable {
		public static final int lb_card_shadow_focused=2130838250;
		public static final int lb_card_shadow_normal=2130838251;
	}

	public static final class fraction {
		public static final int lb_browse_header_unselect_alpha=2131558400;
		public static final int lb_browse_rows_scale=2131558401;
		public static final int lb_focus_zoom_factor_large=2131558402;
		public static final int lb_focus_zoom_factor_medium=2131558403;
		public static final int lb_focus_zoom_factor_small=2131558404;
		public static final int lb_focus_zoom_factor_xsmall=2131558405;
		public static final int lb_search_bar_speech_orb_max_level_zoom=2131558406;
		public static final int lb_search_orb_focused_zoom=2131558407;
		public static final int lb_view_active_level=2131558408;
		public static final int lb_view_dimmed_level=2131558409;
	}

	public static final class id {
		public static final int item_touch_helper_previous_elevation=2131623942;
		public static final int lb_control_closed_captioning=2131623943;
		public static final int lb_control_fast_forward=2131623944;
		public static final int lb_control_fast_rewind=2131623945;
		public static final int lb_control_high_quality=2131623946;
		public static final int lb_control_more_actions=2131623947;
		public static final int lb_control_play_pause=2131623948;
		public static final int lb_control_repeat=2131623949;
		public static final int lb_control_shuffle=2131623950;
		public static final int lb_control_skip_next=2131623951;
		public static final int lb_control_skip_previous=2131623952;
		public static final int lb_control_thumbs_down=2131623953;
		public static final int lb_control_thumbs_up=2131623954;
		public static final int lb_focus_animator=2131623955;
		public static final int lb_guidedstep_background=2131623956;
		public static final int lb_row_container_header_dock=2131624892;
		public static final int lb_shadow_focused=2131624895;
		public static final int lb_shadow_impl=2131623957;
		public static final int lb_shadow_normal=2131624894;
		public static final int lb_slide_transition_value=2131623958;
		public static final int loading_msg=2131625426;
		public static final int loading_progress=2131625425;
		public static final int row_content=2131624891;
		public static final int row_header=2131624893;
		public static final int transitionPosition=2131623967;
		public static final int wrap_content=2131623987;
	}

	public static final class integer {
		public static final int lb_browse_headers_transition_delay=2131361800;
		public static final int lb_browse_headers_transition_duration=2131361801;
		public static final int lb_browse_rows_anim_duration=2131361802;
		public static final int lb_details_description_body_max_lines=2131361803;
		public static final int lb_details_description_body_min_lines=2131361804;
		public static final int lb_details_description_subtitle_max_lines=2131361805;
		public static final int lb_details_description_title_max_lines=2131361806;
		public static final int lb_error_message_max_lines=2131361807;
		/** 
         GuidedActions
     */
    public static final int lb_guidedactions_item_animation_duration=2131361808;
		public static final int lb_guidedactions_item_description_min_lines=2131361809;
		public static final int lb_guidedactions_item_title_max_lines=2131361810;
		public static final int lb_guidedactions_item_title_min_lines=2131361811;
		public static final int lb_search_orb_pulse_duration_ms=2131361812;
		public static final int lb_search_orb_scale_duration_ms=2131361813;
	}

	public static final class layout {
		public static final int lb_list_row=2130903266;
		public static final int lb_row_container=2130903267;
		public static final int lb_row_header=2130903268;
		public static final int lb_shadow=2130903269;
		public static final int view_loading=2130903437;
	}

	public static final class string {
    public static final int app_name = 2131230762;
		public static final int lb_guidedactions_item_disabled_chevron_alpha=2131231395;
		/** 
         Disabled item text alpha
     */
    public static final int lb_guidedactions_item_disabled_description_text_alpha=2131231396;
		public static final int lb_guidedactions_item_disabled_text_alpha=2131231397;
		/** 
         Enabled item chevron alpha
     */
    public static final int lb_guidedactions_item_enabled_chevron_alpha=2131231398;
		/** 
         Unselected item text alpha
     */
    public static final int lb_guidedactions_item_unselected_description_text_alpha=2131231399;
		public static final int lb_guidedactions_item_unselected_text_alpha=2131231400;
		public static final int lb_guidedactions_width_weight=2131231401;
		public static final int lb_guidedactions_width_weight_two_panels=2131231402;
		public static final int lb_guidedstep_height_weight=2131231403;
		public static final int lb_guidedstep_height_weight_translucent=2131231404;
		public static final int loading=2131231413;
	}

	public static final class styleable {
    public static final int[] LeanbackGuidedStepTheme={
    	0x7f0100ed, 0x7f0100ee, 0x7f0100ef, 0x7f0100f0,
    	0x7f0100f1, 0x7f0100f2, 0x7f0100f3, 0x7f0100f4,
    	0x7f0100f5, 0x7f0100f6, 0x7f0100f7, 0x7f0100f8,
    	0x7f0100f9, 0x7f0100fa, 0x7f0100fb, 0x7f0100fc,
    	0x7f0100fd, 0x7f0100fe, 0x7f0100ff, 0x7f010100,
    	0x7f010101, 0x7f010102, 0x7f010103, 0x7f010104,
    	0x7f010105, 0x7f010106, 0x7f010107, 0x7f010108,
    	0x7f010109, 0x7f01010a, 0x7f01010b, 0x7f01010c,
    	0x7f01010d, 0x7f01010e, 0x7f01010f, 0x7f010110,
    	0x7f010111, 0x7f010112, 0x7f010113, 0x7f010114,
    	0x7f010115, 0x7f010116, 0x7f010117, 0x7f010118,
    	0x7f010119, 0x7f01011a, 0x7f01011b, 0x7f01011c,
    	0x7f01011d };
    public static final int LeanbackGuidedStepTheme_guidanceBreadcrumbStyle=9;
    public static final int LeanbackGuidedStepTheme_guidanceContainerStyle=6;
    public static final int LeanbackGuidedStepTheme_guidanceDescriptionStyle=8;
    public static final int LeanbackGuidedStepTheme_guidanceEntryAnimation=41;
    public static final int LeanbackGuidedStepTheme_guidanceIconStyle=10;
    public static final int LeanbackGuidedStepTheme_guidanceTitleStyle=7;
    public static final int LeanbackGuidedStepTheme_guidedActionCheckedAnimation=45;
    public static final int LeanbackGuidedStepTheme_guidedActionContentWidth=47;
    public static final int LeanbackGuidedStepTheme_guidedActionContentWidthNoIcon=48;
    public static final int LeanbackGuidedStepTheme_guidedActionContentWidthWeight=29;
    public static final int LeanbackGuidedStepTheme_guidedActionContentWidthWeightTwoPanels=30;
    public static final int LeanbackGuidedStepTheme_guidedActionDescriptionMinLines=33;
    public static final int LeanbackGuidedStepTheme_guidedActionDisabledChevronAlpha=28;
    public static final int LeanbackGuidedStepTheme_guidedActionEnabledChevronAlpha=27;
    public static final int LeanbackGuidedStepTheme_guidedActionItemCheckmarkStyle=19;
    public static final int LeanbackGuidedStepTheme_guidedActionItemChevronStyle=24;
    public static final int LeanbackGuidedStepTheme_guidedActionItemContainerStyle=18;
    public static final int LeanbackGuidedStepTheme_guidedActionItemContentStyle=21;
    public static final int LeanbackGuidedStepTheme_guidedActionItemDescriptionStyle=23;
    public static final int LeanbackGuidedStepTheme_guidedActionItemIconStyle=20;
    public static final int LeanbackGuidedStepTheme_guidedActionItemTitleStyle=22;
    public static final int LeanbackGuidedStepTheme_guidedActionPressedAnimation=25;
    public static final int LeanbackGuidedStepTheme_guidedActionTitleMaxLines=32;
    public static final int LeanbackGuidedStepTheme_guidedActionTitleMinLines=31;
    public static final int LeanbackGuidedStepTheme_guidedActionUncheckedAnimation=46;
    public static final int LeanbackGuidedStepTheme_guidedActionUnpressedAnimation=26;
    public static final int LeanbackGuidedStepTheme_guidedActionVerticalPadding=34;
    public static final int LeanbackGuidedStepTheme_guidedActionsBackground=13;
    public static final int LeanbackGuidedStepTheme_guidedActionsBackgroundDark=14;
    public static final int LeanbackGuidedStepTheme_guidedActionsContainerStyle=35;
    public static final int LeanbackGuidedStepTheme_guidedActionsElevation=12;
    public static final int LeanbackGuidedStepTheme_guidedActionsEntryAnimation=42;
    public static final int LeanbackGuidedStepTheme_guidedActionsListStyle=15;
    public static final int LeanbackGuidedStepTheme_guidedActionsSelectorDrawable=11;
    public static final int LeanbackGuidedStepTheme_guidedActionsSelectorHideAnimation=44;
    public static final int LeanbackGuidedStepTheme_guidedActionsSelectorShowAnimation=43;
    public static final int LeanbackGuidedStepTheme_guidedActionsSelectorStyle=36;
    public static final int LeanbackGuidedStepTheme_guidedButtonActionsListStyle=17;
    public static final int LeanbackGuidedStepTheme_guidedStepBackground=3;
    public static final int LeanbackGuidedStepTheme_guidedStepEntryAnimation=37;
    public static final int LeanbackGuidedStepTheme_guidedStepExitAnimation=38;
    public static final int LeanbackGuidedStepTheme_guidedStepHeightWeight=1;
    public static final int LeanbackGuidedStepTheme_guidedStepImeAppearingAnimation=4;
    public static final int LeanbackGuidedStepTheme_guidedStepImeDisappearingAnimation=5;
    public static final int LeanbackGuidedStepTheme_guidedStepReentryAnimation=39;
    public static final int LeanbackGuidedStepTheme_guidedStepReturnAnimation=40;
    public static final int LeanbackGuidedStepTheme_guidedStepTheme=0;
    public static final int LeanbackGuidedStepTheme_guidedStepThemeFlag=2;
    public static final int LeanbackGuidedStepTheme_guidedSubActionsListStyle=16;
    public static final int[] LeanbackTheme={
    	0x7f01011e, 0x7f01011f, 0x7f010120, 0x7f010121,
    	0x7f010122, 0x7f010123, 0x7f010124, 0x7f010125,
    	0x7f010126, 0x7f010127, 0x7f010128, 0x7f010129,
    	0x7f01012a, 0x7f01012b, 0x7f01012c, 0x7f01012d,
    	0x7f01012e, 0x7f01012f, 0x7f010130, 0x7f010131,
    	0x7f010132, 0x7f010133, 0x7f010134, 0x7f010135,
    	0x7f010136, 0x7f010137, 0x7f010138, 0x7f010139,
    	0x7f01013a, 0x7f01013b, 0x7f01013c, 0x7f01013d,
    	0x7f01013e, 0x7f01013f, 0x7f010140, 0x7f010141,
    	0x7f010142, 0x7f010143, 0x7f010144, 0x7f010145,
    	0x7f010146, 0x7f010147, 0x7f010148, 0x7f010149 };
    public static final int LeanbackTheme_baseCardViewStyle=16;
    public static final int LeanbackTheme_browsePaddingBottom=3;
    public static final int LeanbackTheme_browsePaddingEnd=1;
    public static final int LeanbackTheme_browsePaddingStart=0;
    public static final int LeanbackTheme_browsePaddingTop=2;
    public static final int LeanbackTheme_browseRowsFadingEdgeLength=6;
    public static final int LeanbackTheme_browseRowsMarginStart=4;
    public static final int LeanbackTheme_browseRowsMarginTop=5;
    public static final int LeanbackTheme_browseTitleIconStyle=8;
    public static final int LeanbackTheme_browseTitleTextStyle=7;
    public static final int LeanbackTheme_browseTitleViewStyle=9;
    public static final int LeanbackTheme_defaultBrandColor=32;
    public static final int LeanbackTheme_defaultBrandColorDark=33;
    public static final int LeanbackTheme_defaultSearchBrightColor=35;
    public static final int LeanbackTheme_defaultSearchColor=34;
    public static final int LeanbackTheme_defaultSearchIcon=37;
    public static final int LeanbackTheme_detailsActionButtonStyle=26;
    public static final int LeanbackTheme_detailsDescriptionBodyStyle=25;
    public static final int LeanbackTheme_detailsDescriptionSubtitleStyle=24;
    public static final int LeanbackTheme_detailsDescriptionTitleStyle=23;
    public static final int LeanbackTheme_errorMessageStyle=31;
    public static final int LeanbackTheme_headerStyle=11;
    public static final int LeanbackTheme_headersVerticalGridStyle=10;
    public static final int LeanbackTheme_imageCardViewBadgeStyle=21;
    public static final int LeanbackTheme_imageCardViewContentStyle=20;
    public static final int LeanbackTheme_imageCardViewImageStyle=18;
    public static final int LeanbackTheme_imageCardViewInfoAreaStyle=22;
    public static final int LeanbackTheme_imageCardViewStyle=17;
    public static final int LeanbackTheme_imageCardViewTitleStyle=19;
    public static final int LeanbackTheme_itemsVerticalGridStyle=30;
    public static final int LeanbackTheme_overlayDimActiveLevel=42;
    public static final int LeanbackTheme_overlayDimDimmedLevel=43;
    public static final int LeanbackTheme_overlayDimMaskColor=41;
    public static final int LeanbackTheme_playbackControlButtonLabelStyle=28;
    public static final int LeanbackTheme_playbackControlsActionIcons=40;
    public static final int LeanbackTheme_playbackControlsButtonStyle=27;
    public static final int LeanbackTheme_playbackControlsIconHighlightColor=39;
    public static final int LeanbackTheme_playbackControlsTimeStyle=29;
    public static final int LeanbackTheme_playbackProgressPrimaryColor=38;
    public static final int LeanbackTheme_rowHeaderDockStyle=13;
    public static final int LeanbackTheme_rowHoverCardDescriptionStyle=15;
    public static final int LeanbackTheme_rowHoverCardTitleStyle=14;
    public static final int LeanbackTheme_rowsVerticalGridStyle=12;
    public static final int LeanbackTheme_searchOrbViewStyle=36;
    public static final int[] RecyclerView={
    	0x010100c4, 0x010100f1, 0x7f010159, 0x7f01015a,
    	0x7f01015b, 0x7f01015c };
    public static final int RecyclerView_android_descendantFocusability=1;
    public static final int RecyclerView_android_orientation=0;
    public static final int RecyclerView_layoutManager=2;
    public static final int RecyclerView_reverseLayout=4;
    public static final int RecyclerView_spanCount=3;
    public static final int RecyclerView_stackFromEnd=5;
    public static final int[] lbBaseGridView={
    	0x010100af, 0x7f010192, 0x7f010193, 0x7f010194,
    	0x7f010195, 0x7f010196, 0x7f010197 };
    public static final int lbBaseGridView_android_gravity=0;
    public static final int lbBaseGridView_focusOutEnd=2;
    public static final int lbBaseGridView_focusOutFront=1;
    public static final int lbBaseGridView_focusOutSideEnd=4;
    public static final int lbBaseGridView_focusOutSideStart=3;
    public static final int lbBaseGridView_horizontalMargin=5;
    public static final int lbBaseGridView_verticalMargin=6;
    public static final int[] lbHorizontalGridView={
    	0x7f010198, 0x7f010199 };
    public static final int lbHorizontalGridView_numberOfRows=1;
    public static final int lbHorizontalGridView_rowHeight=0;
    public static final int[] lbLoadMoreGridView={
    	0x7f01019a, 0x7f01019b };
    public static final int lbLoadMoreGridView_addLoadingView=1;
    public static final int lbLoadMoreGridView_canLoadMore=0;
    public static final int[] lbVerticalGridView={
    	0x7f01019c, 0x7f01019d };
    public static final int lbVerticalGridView_columnWidth=0;
    public static final int lbVerticalGridView_numberOfColumns=1;
    }
}
