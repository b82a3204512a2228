/*
 * Carries a flat set of client settings: icon strings for the search and my tabs in default,
 * selected and focused states, prompt and description texts, dialog, poster, logo and QR image
 * strings, and a few int switches. Each field has a getter and setter that store and return the
 * value unchanged, except version_id, which has only a getter. Nothing is parsed, checked or
 * defaulted here, so interpreting every value falls to callers.
 */
package com.zalmevik.sdk.domain;

import java.io.Serializable;

/**
 * Serializable without an explicit serialVersionUID, so adding, removing or retyping any field
 * changes the computed id and makes previously serialized copies unreadable.
 */
public class SystemParams implements Serializable {
	/**
	 * Icons come in trios per tab, default, selected and focused, and the my_icon_* trio below
	 * mirrors this search_icon_* one; each is stored and returned unchanged.
	 */
	private String search_icon_default;
	private String search_icon_selected;
	private String search_icon_focused;
	private String my_icon_default;
	private String my_icon_selected;
	private String my_icon_focused;
	/**
	 * communicate_desc, phone_desc and register_prompt are free text passed through as given.
	 */
	private String communicate_desc;
	private String phone_desc;
	private String register_prompt;
	/**
	 * trailerEnable, practiceEnable, super_account_flag and all_free_satus are ints, so any of
	 * them missing from the input reads as 0; no method here interprets other values.
	 */
	private int trailerEnable;
	private int practiceEnable;
	private int super_account_flag;
	/**
	 * Spelled as it stands; its accessors getDetault_intentedFor and setDetault_intentedFor give
	 * the bean property detault_intentedFor, so renaming the field or the accessors alone changes
	 * what a name-matching mapper binds.
	 */
	private String detault_intentedFor;
	/**
	 * cardText and cardTitle are separate strings; setting one leaves the other untouched.
	 */
	private String cardText;
	private String cardTitle;
	private String adDialogText;
	/**
	 * qrImageWithText and qrImageWithUrl below are independent values; nothing here picks one over
	 * the other.
	 */
	private String qrImageWithText;
	private String search_tag_name;
	private String my_tag_name;
	/**
	 * The four careRemind strings (ImageDialog, ImageToast, TitleImageDialog, TitleDialog) have no
	 * dependency on each other and each may be null.
	 */
	private String careRemindImageDialog;
	private String combo_lucky_desc;
	/**
	 * topic_bought_image and topic_buy_image are set independently; choosing between them is left
	 * to callers.
	 */
	private String topic_bought_image;
	private String topic_buy_image;
	private String combo_gift_desc;
	private String selection_vip_poster;
	private String careRemindImageToast;
	private String applogo_image;
	private String careRemindTitleImageDialog;
	private String careRemindTitleDialog;
	/**
	 * definitionData and default_definition are unrelated strings here; neither is parsed or
	 * derived from the other.
	 */
	private String definitionData;
	/**
	 * Without a setter, only code that writes the field directly, such as a reflection-based
	 * deserializer, can fill it; otherwise it stays null.
	 */
	private String version_id;
	private int all_free_satus;
	private String qrImageWithUrl;
	private String silo_default_poster;
	private String selection_vip_voice_title;
	private String trailer_default_poster;
	/**
	 * Kept as a String though its name suggests a switch or size, so callers must parse it and
	 * handle null or non-numeric text.
	 */
	private String memory_size_trailer_enable;
	/**
	 * Also a String, so a refresh period arrives unparsed, with no unit fixed by this class.
	 */
	private String period_of_terminator_refresh_frontpage;
	/**
	 * imgWithQuitApp and textWithQuitApp, and front_company_logo and back_company_logo, are pairs
	 * of plain strings with no link enforced between them.
	 */
	private String imgWithQuitApp;
	private String front_company_logo;
	private String textWithQuitApp;
	private String back_company_logo;
	private String customer_service_information;
	private String default_definition;
    private String detailPayAdDefault;

	/**
	 * A string never set comes back as null from these getters, and an int field as 0.
	 */
	public String getSelection_vip_voice_title() {
		return selection_vip_voice_title;
	}

	public void setSelection_vip_voice_title(String selection_vip_voice_title) {
		this.selection_vip_voice_title = selection_vip_voice_title;
	}

	public String getSilo_default_poster() {
		return silo_default_poster;
	}

	public void setSilo_default_poster(String silo_default_poster) {
		this.silo_default_poster = silo_default_poster;
	}

	public String getImgWithQuitApp() {
		return imgWithQuitApp;
	}

	public void setImgWithQuitApp(String imgWithQuitApp) {
		this.imgWithQuitApp = imgWithQuitApp;
	}

	public String getTextWithQuitApp() {
		return textWithQuitApp;
	}

	public void setTextWithQuitApp(String textWithQuitApp) {
		this.textWithQuitApp = textWithQuitApp;
	}

	public String getFront_company_logo() {
		return front_company_logo;
	}

	public void setFront_company_logo(String front_company_logo) {
		this.front_company_logo = front_company_logo;
	}

	public String getBack_company_logo() {
		return back_company_logo;
	}

	public void setBack_company_logo(String back_company_logo) {
		this.back_company_logo = back_company_logo;
	}

	public String getCustomer_service_information() {
		return customer_service_information;
	}

	public void setCustomer_service_information(String customer_service_information) {
		this.customer_service_information = customer_service_information;
	}

	/**
	 * Getter name drops the underscore, so bean introspection reports the property as versionId
	 * while the field is version_id; a mapper matching on property names sees them as different
	 * keys.
	 */
	public String getVersionId(){
		return this.version_id;
	}
	public String getDefinitionData(){
		return this.definitionData;
	}

	public void setDefinitionData(String definitionData) {
		this.definitionData = definitionData;
	}

	public String getTrailer_default_poster() {
		return trailer_default_poster;
	}

	public void setTrailer_default_poster(String trailer_default_poster) {
		this.trailer_default_poster = trailer_default_poster;
	}

	public String getMemory_size_trailer_enable() {
		return memory_size_trailer_enable;
	}

	public void setMemory_size_trailer_enable(String memory_size_trailer_enable) {
		this.memory_size_trailer_enable = memory_size_trailer_enable;
	}

	public String getSearch_icon_default() {
		return search_icon_default;
	}

	public void setSearch_icon_default(String search_icon_default) {
		this.search_icon_default = search_icon_default;
	}

	public String getSearch_icon_selected() {
		return search_icon_selected;
	}

	public void setSearch_icon_selected(String search_icon_selected) {
		this.search_icon_selected = search_icon_selected;
	}

	public String getSearch_icon_focused() {
		return search_icon_focused;
	}

	public void setSearch_icon_focused(String search_icon_focused) {
		this.search_icon_focused = search_icon_focused;
	}

	public String getMy_icon_default() {
		return my_icon_default;
	}

	public void setMy_icon_default(String my_icon_default) {
		this.my_icon_default = my_icon_default;
	}

	public String getMy_icon_selected() {
		return my_icon_selected;
	}

	public void setMy_icon_selected(String my_icon_selected) {
		this.my_icon_selected = my_icon_selected;
	}

	public String getMy_icon_focused() {
		return my_icon_focused;
	}

	public void setMy_icon_focused(String my_icon_focused) {
		this.my_icon_focused = my_icon_focused;
	}

	public String getSearch_tag_name() {
		return search_tag_name;
	}

	public void setSearch_tag_name(String search_tag_name) {
		this.search_tag_name = search_tag_name;
	}

	public String getMy_tag_name() {
		return my_tag_name;
	}

	public void setMy_tag_name(String my_tag_name) {
		this.my_tag_name = my_tag_name;
	}

	public String getCareRemindImageDialog() {
		return careRemindImageDialog;
	}

	public void setCareRemindImageDialog(String careRemindImageDialog) {
		this.careRemindImageDialog = careRemindImageDialog;
	}

	public String getCareRemindTitleDialog() {
		return careRemindTitleDialog;
	}

	public void setCareRemindTitleDialog(String careRemindTitleDialog) {
		this.careRemindTitleDialog = careRemindTitleDialog;
	}

	public String getCommunicate_desc() {
		return communicate_desc;
	}

	public void setCommunicate_desc(String communicate_desc) {
		this.communicate_desc = communicate_desc;
	}

	public String getQrImageWithText() {
		return qrImageWithText;
	}

	public void setQrImageWithText(String qrImageWithText) {
		this.qrImageWithText = qrImageWithText;
	}

	public String getDetault_intentedFor() {
		return detault_intentedFor;
	}

	public void setDetault_intentedFor(String detault_intentedFor) {
		this.detault_intentedFor = detault_intentedFor;
	}
	
	public int getAll_free_satus() {
		return all_free_satus;
	}

	public void setAll_free_satus(int all_free_satus) {
		this.all_free_satus = all_free_satus;
	}

	public String getQrImageWithUrl() {
		return qrImageWithUrl;
	}

	public void setQrImageWithUrl(String qrImageWithUrl) {
		this.qrImageWithUrl = qrImageWithUrl;
	}

	public String getSelection_vip_poster() {
		return selection_vip_poster;
	}

	public void setSelection_vip_poster(String selection_vip_poster) {
		this.selection_vip_poster = selection_vip_poster;
	}

	public String getPhone_desc() {
		return phone_desc;
	}

	public void setPhone_desc(String phone_desc) {
		this.phone_desc = phone_desc;
	}

	public int getPracticeEnable() {
		return practiceEnable;
	}

	public void setPracticeEnable(int practiceEnable) {
		this.practiceEnable = practiceEnable;
	}

	public String getDetailPayAdDefault() {
		return detailPayAdDefault;
	}

	public void setDetailPayAdDefault(String detailPayAdDefault) {
		this.detailPayAdDefault = detailPayAdDefault;
	}

	public String getCardTitle() {
		return cardTitle;
	}

	public void setCardTitle(String cardTitle) {
		this.cardTitle = cardTitle;
	}

	public String getCombo_lucky_desc() {
		return combo_lucky_desc;
	}

	public void setCombo_lucky_desc(String combo_lucky_desc) {
		this.combo_lucky_desc = combo_lucky_desc;
	}

	public String getTopic_bought_image() {
		return topic_bought_image;
	}

	public void setTopic_bought_image(String topic_bought_image) {
		this.topic_bought_image = topic_bought_image;
	}

	public String getPeriod_of_terminator_refresh_frontpage() {
		return period_of_terminator_refresh_frontpage;
	}

	public void setPeriod_of_terminator_refresh_frontpage(String period_of_terminator_refresh_frontpage) {
		this.period_of_terminator_refresh_frontpage = period_of_terminator_refresh_frontpage;
	}

	public String getDefault_definition() {
		return default_definition;
	}

	public void setDefault_definition(String default_definition) {
		this.default_definition = default_definition;
	}

	public int getSuper_account_flag() {
		return super_account_flag;
	}

	public void setSuper_account_flag(int super_account_flag) {
		this.super_account_flag = super_account_flag;
	}

	public String getTopic_buy_image() {
		return topic_buy_image;
	}

	public void setTopic_buy_image(String topic_buy_image) {
		this.topic_buy_image = topic_buy_image;
	}

	public String getCombo_gift_desc() {
		return combo_gift_desc;
	}

	public void setCombo_gift_desc(String combo_gift_desc) {
		this.combo_gift_desc = combo_gift_desc;
	}

	public String getCareRemindImageToast() {
		return careRemindImageToast;
	}

	public void setCareRemindImageToast(String careRemindImageToast) {
		this.careRemindImageToast = careRemindImageToast;
	}

	public String getApplogo_image() {
		return applogo_image;
	}

	public void setApplogo_image(String applogo_image) {
		this.applogo_image = applogo_image;
	}

	public String getCareRemindTitleImageDialog() {
		return careRemindTitleImageDialog;
	}

	public void setCareRemindTitleImageDialog(String careRemindTitleImageDialog) {
		this.careRemindTitleImageDialog = careRemindTitleImageDialog;
	}

	public String getAdDialogText() {
		return adDialogText;
	}

	public void setAdDialogText(String adDialogText) {
		this.adDialogText = adDialogText;
	}

	public String getCardText() {
		return cardText;
	}

	public void setCardText(String cardText) {
		this.cardText = cardText;
	}

	public String getRegister_prompt() {
		return register_prompt;
	}

	public void setRegister_prompt(String register_prompt) {
		this.register_prompt = register_prompt;
	}

	/**
	 * Returns the raw int; what counts as enabled is up to the caller.
	 */
	public int getTrailerEnable() {
		return trailerEnable;
	}

	public void setTrailerEnable(int trailerEnable) {
		this.trailerEnable = trailerEnable;
	}
}
