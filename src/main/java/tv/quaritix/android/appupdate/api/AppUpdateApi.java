package tv.quaritix.android.appupdate.api;

/**
 * Each call takes a vendor UID and a domain without scheme; an empty domain means the default one.
 */
public interface AppUpdateApi {

	/**
	 * 后台检测升级sdk接口
	 * @param uid 厂商UID
	 * @param domainname 远程服务器域名地址（不包括http://）
	 * 			  为空时使用默认域名
	 */
	void update(String uid, String domainname);
	
	/**
	 * 后台检测升级sdk接口
	 * @param uid 厂商UID
	 * @param domainname 远程服务器域名地址（不包括http://）
	 *			  为空时使用默认域名
	 */
	void updateByButton(String uid, String domainname);
	/**
	 * 普通读秒升级
	 * @param uid 厂商UID
	 * @param domainname 远程服务器域名地址（不包括http://）
	 *			  为空时使用默认域名
	 */
	void updateForService(String uid, String domainname);

}
