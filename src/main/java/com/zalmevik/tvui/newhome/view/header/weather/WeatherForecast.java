/*
 * Implements a weather panel view that shows today plus three following days in a four-row grid of
 * date, icon, temperature, weather and wind views. Data comes from HeaderServiceManager. Cached
 * values are read on inflate and in show(), and show() also registers two listeners whose
 * callbacks store the new value and post refreshWeatherForecastViews to the main looper. hide()
 * unregisters them, so updates arrive only between show() and hide(). Back fades the panel out
 * before hiding it, while Menu hides it and opens the area settings page. A forecast with fewer
 * than four entries collapses the grid to today's current weather and an empty-data note.
 */
package com.zalmevik.tvui.newhome.view.header.weather;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hitv.hicloud.bean.basp.WeatherForecastInfo;
import com.zalmevik.tvui.newhome.view.header.bean.HiCloudWeatherForecastInfo;
import com.zalmevik.tvui.newhome.view.header.bean.HiCloudWeatherInfo;
import com.zalmevik.tvui.newhome.view.header.calendar.IPanel;
import com.zalmevik.tvui.newhome.view.header.manager.HeaderDataManager;
import com.zalmevik.tvui.newhome.view.header.manager.HeaderServiceManager;
import com.zalmevik.tvui.newhome.view.header.weather.HiCloudListener.WeatherForecastListener;
import com.zalmevik.tvui.newhome.view.header.weather.HiCloudListener.WeatherInfoListener;

import java.net.URLDecoder;
import java.util.Calendar;
import java.util.Locale;

/**
 * Must be inflated from a layout that holds every id in sWeatherForecastViewIds plus city_text,
 * note_text, data_empty_note and both divider ids, since onFinishInflate and the refresh path use
 * them without null checks.
 */
public class WeatherForecast extends RelativeLayout implements IPanel {

	private static final String TAG = WeatherForecast.class.getSimpleName();
	private static final boolean DEBUG = false;

	public static final String SETTING_PKG = "com.android.tv.settings";
	public static final String GENERAL_SETTING = "com.zalmevik.systemsettings.CommonSettingsActivity";
	public static final String AREA_SETTING_ACTION = "LaunchMode";
	public static final String AREA_SETTING_VALUE = "LaunchAreaSettings";

	/**
	 * Set by init from the constructor, because onFinishInflate runs inside LayoutInflater.inflate
	 * and reads it before inflate() assigns it again.
	 */
	private Context mContext;

	private HeaderServiceManager mHiCloudManager;

	/**
	 * Latest forecast and current weather, written by the listener callbacks before a refresh is
	 * posted. The forecast reaches refreshWeatherForecastViews as an argument, while the current
	 * weather is read from this field.
	 */
	private HiCloudWeatherForecastInfo mWeatherForecastInfo;
	private HiCloudWeatherInfo mWeatherInfo;

	private TextView mCityText = null;
	private CharSequence[] mWeekNumberCN;
	private CharSequence[] mWeekNumberEng;
	private Calendar mCalendar;
	private String mLocalLanguage;
	private TextView mNoteText = null;

	private static final String SETTINGS_CITY_NAME = "settings_personal_area_city_key";
	private static final String WEATHER_IMAGE_SIZE_SMALL = "144";
	private static final String WEATHER_IMAGE_SIZE_BIG = "216";
	/**
	 * Today's temperature gets the Celsius sign and other days only a degree sign, e.g. 21 becomes
	 * 21℃ for today and 18~25 becomes 18~25° for another day.
	 */
	private static final String TEMPERATURE_UNIT_TODAY = "℃";
	private static final String TEMPERATURE_UNIT_OTHER_DAY = "°";
	/**
	 * Number of grid rows, matching the four rows of sWeatherForecastViewIds; a shorter forecast
	 * list takes the today-only path.
	 */
	private static final int MAX_WEATHER_DATA = 4;
	private TextView mDataEmptyNote = null;
	private ImageView mDividerImage1 = null;
	private ImageView mDividerImage2 = null;
	/**
	 * mUiHandler runs refreshes on the main looper. mNonUiHandler belongs to a HandlerThread that
	 * init starts, detach quits and the next attach restarts.
	 */
	private Handler mUiHandler;
	private Handler mNonUiHandler;

	/**
	 * Non-null only while a fade-out started by hideWithAnimation is pending; cleared when it
	 * ends.
	 */
	private ObjectAnimator mHideAnim;
	private int mAnimDuration;

	/**
	 * Stores a non-null forecast and posts a refresh; a null forecast is only logged, so the panel
	 * keeps its previous data.
	 */
	private final WeatherForecastListener mWeatherForcastListener = new WeatherForecastListener() {

		@Override
		public void notifyWeatherForecastChanged(
				HiCloudWeatherForecastInfo weatherForecastInfo) {
			Log.d(TAG, "notifyWeatherForecastChanged: ");
			if (weatherForecastInfo == null) {
				Log.w(TAG,
						"null weather forecast info received from provider");
			} else {
				mWeatherForecastInfo = weatherForecastInfo;
				// The runnable reads the field, not the argument, so if several callbacks arrive
				// before their runnables run, each one draws the latest forecast.
				mUiHandler.post(new Runnable() {

					@Override
					public void run() {
						refreshWeatherForecastViews(mWeatherForecastInfo);
					}
				});
			}
		}
	};

	/**
	 * A current-weather change redraws the whole grid with the stored forecast, because today's
	 * column and the hide decision depend on mWeatherInfo.
	 */
	private final WeatherInfoListener mWeatherInfoListener = new WeatherInfoListener() {
		@Override
		public void notifyWeatherInfoChanged(HiCloudWeatherInfo weatherInfo) {
			if (weatherInfo == null) {
				Log.w(TAG, "null weather info received from provider");
			} else {
				mWeatherInfo = weatherInfo;
				mUiHandler.post(new Runnable() {
					@Override
					public void run() {
						refreshWeatherForecastViews(mWeatherForecastInfo);
					}
				});
			}
		}
	};

	public WeatherForecast(Context context) {
		super(context);
		// init does not use attrs or defStyle, so -1 here has no effect.
		init(context, null, -1);
	}

	public WeatherForecast(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, -1);
	}

	public WeatherForecast(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	/**
	 * Inflates without attaching, then adds the view to root when one is given; the layout's root
	 * element must be this class or the cast throws ClassCastException.
	 */
	public static WeatherForecast inflate(final Context context,
			final int resource, final ViewGroup root) {
		final LayoutInflater factory = LayoutInflater.from(context);
		final WeatherForecast weatherForecast = (WeatherForecast) factory
				.inflate(resource, root, false);
		if (root != null) {
			root.addView(weatherForecast);
		}
		// onFinishInflate has already run by now, using the context stored by init.
		weatherForecast.mContext = context;
		return weatherForecast;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Base duration in ms; getAnimation divides it by three.
		mAnimDuration = 300;
		mCityText = (TextView) findViewById(R.id.city_text);

		mWeekNumberCN = mContext.getResources()
				.getStringArray(
						R.array.WeekNumberCN);

		mWeekNumberEng = mContext.getResources()
				.getStringArray(
						R.array.WeekNumberEng);
		mNoteText = (TextView) findViewById(R.id.note_text);

		mLocalLanguage = getSystemLanguage();
		mHiCloudManager = HeaderServiceManager.getInstance(mContext);

		mDividerImage1 = (ImageView) findViewById(R.id.titleDivider_2);
		mDividerImage2 = (ImageView) findViewById(R.id.titleDivider_3);
		mDataEmptyNote = (TextView) findViewById(R.id.data_empty_note);
		// Starting INVISIBLE makes setViewVisibility treat the grid as shown, so the first
		// INVISIBLE request swaps the note in.
		mDataEmptyNote.setVisibility(View.INVISIBLE);

		// The default background stays if the URL is empty or the Glide load fails; a successful
		// load replaces it asynchronously.
		setBackgroundResource(com.zalmevik.hicloud.edca.R.drawable.background_edca);
        String url = HeaderDataManager.getInstance(mContext).getPlaceDialogBackground();
        if (!TextUtils.isEmpty(url)) {
            Glide.with(mContext).load(url)
                    .error(com.zalmevik.hicloud.edca.R.drawable.background_edca)
                    .into(new SimpleTarget<GlideDrawable>(){
                        @Override
                        public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            setBackgroundDrawable(glideDrawable);
                        }
                    });
        }

		// Fills the grid from cached data without registering listeners; live updates begin only
		// with show().
		if (mHiCloudManager != null) {
			mWeatherInfo = mHiCloudManager.getHiCloudWeatherInfo();
			mWeatherForecastInfo = mHiCloudManager
					.getHiCloudWeatherForecastInfo();
			refreshWeatherForecastViews(mWeatherForecastInfo);
		}
	}

	// Used to control views of WeatherForecast Ui
	private static final int[][] sWeatherForecastViewIds = {
			{ R.id.date_today, R.id.weather_image_toady,
					R.id.temperature_today, R.id.weather_today,
					R.id.wind_today },
			{ R.id.date_1, R.id.weather_image_1, R.id.temperature_1,
					R.id.weather_1, R.id.wind_1 },
			{ R.id.date_2, R.id.weather_image_2, R.id.temperature_2,
					R.id.weather_2, R.id.wind_2 },
			{ R.id.date_3, R.id.weather_image_3, R.id.temperature_3,
					R.id.weather_3, R.id.wind_3 } };

	/**
	 * Has three exits. A null forecast is only logged and leaves the views as they are, and a null
	 * current weather calls hide(). Otherwise either the today-only path or the four-row loop
	 * runs. Each row i of sWeatherForecastViewIds holds date, icon, temperature, weather and wind
	 * ids in that order.
	 */
	private void refreshWeatherForecastViews(
			HiCloudWeatherForecastInfo weatherForecastInfo) {
		Log.i(TAG, "Enter refreshWeatherForecastViews");
		HiCloudWeatherInfo weatherInfo = mWeatherInfo;
		if (weatherForecastInfo != null) {
			Log.i(TAG, "mHiCloudWeatherForecastInfo:"
					+ weatherForecastInfo.toString());
			if (weatherInfo != null) {
				Log.i(TAG, "Current weatherInfo data: "
						+ weatherInfo.toString());
				// City of Setting.
				mCityText.setText(getCitySettingValue());

				// The loop below reads indices 0 to 3, so a null or shorter list fills only
				// today's column, from current weather.
				if (weatherForecastInfo.mWeatherForecastList == null
						|| weatherForecastInfo.mWeatherForecastList.size() < MAX_WEATHER_DATA) {

					ImageView weatherImage = (ImageView) findViewById(sWeatherForecastViewIds[0][1]);
					// Values start empty so that any failed check below still clears the view
					// instead of leaving stale text.
					String weatherCode = "";

					TextView temperatureText = (TextView) findViewById(sWeatherForecastViewIds[0][2]);
					String temperatureString = "";

					TextView weatherText = (TextView) findViewById(sWeatherForecastViewIds[0][3]);
					String weatherString = "";
					
					TextView windText = (TextView) findViewById(sWeatherForecastViewIds[0][4]);
					String windString = "";

					String cityInSetting = getCitySettingValue();

					if (!TextUtils.isEmpty(weatherInfo.mCityName)
							&& !TextUtils.isEmpty(weatherInfo.mWeatherName)) {

						// The stored city name is URL-decoded before being compared with the
						// settings city; weather for another city leaves today's column blank.
						if (URLDecoder.decode(weatherInfo.mCityName).equals(
								cityInSetting)) {
							if (weatherInfo.mWeatherCode != null
									&& !TextUtils
											.isEmpty(weatherInfo.mWeatherCode)) {
								weatherCode = weatherInfo.mWeatherCode;
							}
							// The temperature also requires a non-empty weather code, so current
							// weather without a code shows the default icon and no temperature.
							if (!TextUtils.isEmpty(String
									.valueOf(weatherInfo.mTemperature))
									&& !TextUtils
											.isEmpty(weatherInfo.mWeatherCode)) {
								temperatureString = weatherInfo.mTemperature
										+ TEMPERATURE_UNIT_TODAY;
							}
							weatherString = weatherInfo.mWeatherName;
							windString = weatherInfo.mWindDirectionName;
							// Wind force goes directly after the direction name, followed by the
							// la_weather_forecast_wind string; without a force only the direction
							// shows.
							if (weatherInfo.mWindForce != null
									&& !TextUtils.isEmpty(weatherInfo.mWindForce)) {
								windString = windString
										+ weatherInfo.mWindForce
										+ mContext.getResources()
												.getString(
														R.string.la_weather_forecast_wind);
							}
							
						} else {
							Log.i(TAG,
									"refreshWeatherForecastViews, the city for current weather is "
											+ URLDecoder
													.decode(weatherInfo.mCityName)
											+ " and the city in setting is "
											+ cityInSetting
											+ ", so don't show current weather as today weather data");
						}
					} else {
						Log.i(TAG,
								"refreshWeatherForecastViews, current weather data and weather forecast data are all empty");
					}
					// An empty code gives the default 99 icon.
					Drawable weatherImageDrawable = getWeatherIconById(weatherCode);
					weatherImage.setImageDrawable(weatherImageDrawable);
					temperatureText.setText(temperatureString);
					weatherText.setText(weatherString);
					windText.setText(windString);
					
					// Hides columns 1 to 3 and the dividers and shows the empty-data note; today's
					// column stays visible.
					setViewVisibility(View.INVISIBLE);
					return;
				}
				// Only the first four entries are drawn; further ones are ignored.
				for (int i = 0; i < MAX_WEATHER_DATA; i++) {
					WeatherForecastInfo weatherForecastInfo1 = weatherForecastInfo.mWeatherForecastList
							.get(i);
					// Date.
					if (i != 0) {
						// Today's date label is not set here; updateResources gives it the fixed
						// today text.
						TextView dateText = (TextView) findViewById(sWeatherForecastViewIds[i][0]);
						String weekString = getWeekIndex(i);
						dateText.setText(weekString);
					}
					// Image of Weather Code if vaild, otherwise image of
					// default.
					try {
						ImageView weatherImage = (ImageView) findViewById(sWeatherForecastViewIds[i][1]);

						String weatherCode = "";
						// Icon code priority is the day code, then, for today only, the current
						// weather code when the current weather has a name, then the night code,
						// which may be empty and then gives the default icon.
						if (!TextUtils
								.isEmpty(weatherForecastInfo1.getDayWeatherCode())) {
							weatherCode = weatherForecastInfo1
									.getDayWeatherCode();
						} else if (i == 0 && weatherInfo.mWeatherName != null
								&& !TextUtils.isEmpty(weatherInfo.mWeatherName)) {
							weatherCode = weatherInfo.mWeatherCode;
						} else {
							weatherCode = weatherForecastInfo1
									.getNightWeatherCode();
						}

						Drawable weatherImageDrawable = getWeatherIconById(weatherCode);
						weatherImage.setImageDrawable(weatherImageDrawable);
					} catch (Exception e) {
						// An exception from the icon lookup is logged and the image keeps its
						// previous drawable, while the rest of the row is still filled.
						Log.e(TAG, "refreshWeatherForecastViews: "
								+ e.toString());
					}

					// Temperature.
					TextView temperatureText = (TextView) findViewById(sWeatherForecastViewIds[i][2]);
					String temperatureString = "";
					// Today falls back to the current temperature when the forecast has no day
					// value; otherwise day and night are merged, e.g. day 25 and night 18 give
					// 18~25.
					if (i == 0
							&& TextUtils.isEmpty(weatherForecastInfo1
									.getDayTemperature())
							&& !TextUtils.isEmpty(String
									.valueOf(weatherInfo.mTemperature))) {
						temperatureString = String
								.valueOf(weatherInfo.mTemperature);
					} else {
						temperatureString = getIntDataString(
								weatherForecastInfo1.getDayTemperature(),
								weatherForecastInfo1.getNightTemperature());
					}
					// The unit is added only to a non-empty value, so a missing temperature stays
					// blank instead of showing a lone unit.
					if (!TextUtils.isEmpty(temperatureString)) {
						if (i == 0) {
							temperatureString = temperatureString
									+ TEMPERATURE_UNIT_TODAY;
						} else {
							temperatureString = temperatureString
									+ TEMPERATURE_UNIT_OTHER_DAY;
						}
					}
					temperatureText.setText(temperatureString);

					// Weather.
					TextView weatherText = (TextView) findViewById(sWeatherForecastViewIds[i][3]);
					String weatherString = "";
					// Today uses the current weather name when the forecast has no day name; other
					// cases merge day and night names with getDataString.
					if (i == 0
							&& TextUtils.isEmpty(weatherForecastInfo1
									.getDayWeatherName())
							&& weatherInfo.mWeatherName != null
							&& !TextUtils.isEmpty(weatherInfo.mWeatherName)) {
						weatherString = weatherInfo.mWeatherName;
					} else {
						weatherString = getDataString(
								weatherForecastInfo1.getDayWeatherName(),
								weatherForecastInfo1.getNightWeatherName());
					}

					weatherText.setText(weatherString);

					// Wind.
					TextView windText = (TextView) findViewById(sWeatherForecastViewIds[i][4]);
					// Direction and force are merged separately and then joined, e.g. forces 3 and
					// 5 give the merged direction followed by 3~5 and the wind suffix.
					String windDirectionString = getDataString(
							weatherForecastInfo1.getDayWindDirectionName(),
							weatherForecastInfo1.getNightWindDirectionName());
					String windForceString = getIntDataString(
							weatherForecastInfo1.getDayWindForce(),
							weatherForecastInfo1.getNightWindForce());
					if (!TextUtils.isEmpty(windForceString)) {
						windForceString = windForceString
								+ mContext.getResources()
										.getString(
												R.string.la_weather_forecast_wind);
					}
					windText.setText(windDirectionString + windForceString);
				}
				// Restores columns 1 to 3 if the short-data path had hidden them; otherwise
				// setViewVisibility returns at once.
				setViewVisibility(View.VISIBLE);
			} else {
				Log.w(TAG,
						"Cannot get current weather info, so hide weather forecast");
				// hide() unregisters the listeners and sets the panel to GONE.
				hide();
			}
		} else {
			// With no forecast nothing is hidden or cleared, so the panel keeps what it showed
			// before.
			Log.w(TAG,
					"refreshWeatherForecastViews failed due to invalidate WeatherForecastInfo");
		}
	}

	/**
	 * Returns the 99 icon for an empty id. A non-empty id maps to drawable ic_weather_216_<id>,
	 * and an unknown id keeps the 99 icon.
	 */
	private Drawable getWeatherIconById(String weatherId) {
		Drawable res = mContext.getResources().getDrawable(
				R.drawable.ic_weather_216_99);
		if (!TextUtils.isEmpty(weatherId)) {

			// getIdentifier accepts the type/name form with a null type and searches this app's
			// package; it returns 0 when no such drawable exists.
			String uri = "drawable/ic_weather_216_" + weatherId;
			int imageResource = mContext.getResources().getIdentifier(uri,
					null, mContext.getPackageName());
			if (imageResource != 0) {
				res = mContext.getResources().getDrawable(imageResource);
			}
		}
		return res;
	}

	// Date.
	private String getWeekIndex(int date) {
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Subtracting 1 and adding the
		// offset modulo 7 gives the array index, e.g. Friday (6, so 5) with offset 3 gives (5 + 3)
		// % 7 = 1, and index 0 is read for Sunday at offset 0. A new Calendar is fetched on each
		// call so the current date is used.
		int position = 0;
		String weekString;
		mCalendar = Calendar.getInstance();
		int currentDayofWeek = mCalendar.get(Calendar.DAY_OF_WEEK) - 1;
		// The index of week start from 1, so index forward 1.
		position = (currentDayofWeek + date) % 7;
		// Only the language code zh selects the Chinese names; any other language uses the English
		// array.
		if (mLocalLanguage.equals("zh")) {
			weekString = mWeekNumberCN[position].toString();
		} else {
			weekString = mWeekNumberEng[position].toString();
		}
		return weekString;
	}

	private String getIntDataString(String day, String night) {
		// Merges day and night numbers into low~high, e.g. day 30 and night 22 give 22~30, and
		// equal values give one value. A missing side returns the other side as it is, possibly
		// empty or null. Two present values must both parse as int, or Integer.parseInt throws
		// NumberFormatException to the caller.
		String data = "";
		if (TextUtils.isEmpty(day)) {
			data = night;
		} else if (TextUtils.isEmpty(night)) {
			data = day;
		} else {
			int dayData = Integer.parseInt(day);
			int nightData = Integer.parseInt(night);
			if (nightData < dayData) {
				data = night + "~" + day;
			} else if (nightData > dayData) {
				data = day + "~" + night;
			} else {
				data = night;
			}
		}

		return data;
	}

	private String getDataString(String day, String night) {
		// Text variant with no numeric ordering. Values equal after trimming give the day value,
		// and different values are joined day first with the la_weather_forecast_to string between
		// them.
		String data = "";
		if (TextUtils.isEmpty(day)) {
			data = night;
		} else if (TextUtils.isEmpty(night)) {
			data = day;
		} else if (night.trim().equals(day.trim())) {
			data = day;
		} else {
			data = day
					+ mContext.getResources().getString(
							R.string.la_weather_forecast_to) + night;
		}

		return data;

	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		// Stores the context needed by onFinishInflate and creates the main-looper handler before
		// any listener can post to it.
		if (mContext == null && context != null) {
			mContext = context;
		}
		mUiHandler = new Handler(Looper.getMainLooper());
		startNonUiThread();
	}

	private void startNonUiThread() {
		// Each call starts a new thread; onDetachedFromWindow quits the previous looper and clears
		// the handler before attach calls this again.
		HandlerThread nonUiThread = new HandlerThread(
				"WeatherForecast Non UI Thread");
		nonUiThread.start();
		mNonUiHandler = new Handler(nonUiThread.getLooper());
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The constructor already started a thread, so this only restarts one after a detach has
		// quit it.
		if (mNonUiHandler == null) {
			startNonUiThread();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mNonUiHandler != null) {
			// Quitting ends the thread's looper, and nulling the handler lets the next attach
			// start a fresh thread.
			mNonUiHandler.getLooper().quit();
			mNonUiHandler = null;
		}
	}

	public void show() {
		Log.i(TAG, "show weather");

		// Replaces the background chosen on inflate with the overlay drawable.
		setBackgroundResource(com.zalmevik.hicloud.edca.R.drawable.system_overlay_04);
		if (mHiCloudManager != null) {
			mWeatherInfo = mHiCloudManager.getHiCloudWeatherInfo();
			mWeatherForecastInfo = mHiCloudManager
					.getHiCloudWeatherForecastInfo();
			// Listeners are added after the cached values are read, so later changes arrive
			// through the callbacks.
			mHiCloudManager.addWeatherForecastListener(mWeatherForcastListener);
			mHiCloudManager.addWeatherListener(mWeatherInfoListener);

			refreshWeatherForecastViews(mWeatherForecastInfo);
		}

		mNoteText.setText(R.string.la_weather_forecast_note);
		setVisibility(View.VISIBLE);
		// Alpha is zeroed before the fade-in starts so the panel does not show at full opacity for
		// a frame.
		setAlpha(0);
		ObjectAnimator animator = getAnimation(true);
		animator.start();
	}

	/**
	 * Leaves alpha untouched and sets the panel to GONE. After the fade-out the view is
	 * transparent and GONE.
	 */
	public void hide() {
		Log.i(TAG, "hide weather");
		// Runnables posted before this call still run, but no new ones are posted once the
		// listeners are gone.
		if (mHiCloudManager != null) {
			mHiCloudManager
					.removeWeatherForecastListener(mWeatherForcastListener);
			mHiCloudManager.removeWeatherListener(mWeatherInfoListener);
		}
		setVisibility(View.GONE);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		// Only ACTION_DOWN of Back and Menu is consumed; their ACTION_UP events and all other keys
		// go to normal dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				Log.i(TAG, "back key");
				hideWithAnimation();
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_MENU) {
				Log.i(TAG, "menu key");
				// Hide myself first
				hide();
				// Start General Setting.
				startGeneralSettings();
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	// Opens the area page of the general settings.
	private void startGeneralSettings() {
		// Names the settings activity by package and class and passes AREA_SETTING_VALUE under
		// AREA_SETTING_ACTION. FLAG_ACTIVITY_NEW_TASK is required when mContext is not an
		// Activity, and SINGLE_TOP reuses an instance already at the top.
		ComponentName cn = new ComponentName(SETTING_PKG, GENERAL_SETTING);
		Intent intent = new Intent();
		intent.setComponent(cn);
		intent.putExtra(AREA_SETTING_ACTION, AREA_SETTING_VALUE);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
		return;
	}

	@Override
	public int getPanelVisibility() {
		int ret;
		// Maps INVISIBLE to GONE, so callers only see VISIBLE or GONE.
		if (getVisibility() == View.VISIBLE) {
			ret = View.VISIBLE;
		} else {
			ret = View.GONE;
		}
		return ret;
	}

	@Override
	public View getView() {
		return null;
	}

	@Override
	public void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);

		Log.d(TAG, "onVisibilityChanged called, visible=" + visibility);
	}

	/**
	 * When the fade-out ends, hide() sets GONE and unregisters the listeners while alpha stays 0;
	 * the next show() fades in from 0 again.
	 */
	private final Animator.AnimatorListener mAnimatorListener = new AnimatorListenerAdapter() {
		@Override
		public void onAnimationEnd(Animator animation) {
			super.onAnimationEnd(animation);
			hide();
			mHideAnim = null;
		}
	};

	private void hideWithAnimation() {
		Log.i(TAG, "hideWithAnimation");
		// Skips when the panel is not VISIBLE or a fade-out is still running, so repeated Back
		// presses neither stack animations nor call hide() twice.
		if (getPanelVisibility() != VISIBLE
				|| (mHideAnim != null && mHideAnim.isRunning())) {
			Log.i(TAG, "No need to hide, just return");
			return;
		}
		mHideAnim = getAnimation(false);
		mHideAnim.addListener(mAnimatorListener);
		mHideAnim.start();
	}

	private String getCitySettingValue() {
		// Read fresh on every call, so the title and today's city check follow the current
		// setting.
		String cityString = HeaderDataManager.getInstance(mContext).getCityName();
		return cityString;
	}

	private String getSystemLanguage() {
		// Such as zh or en.
		return Locale.getDefault().getLanguage();
	}

	public void updateResources() {

		// Re-reads the language so week names follow the current locale, relabels every date view
		// including today's, and reloads the note texts; weather values are not redrawn.
		mLocalLanguage = getSystemLanguage();
		mCityText.setText(getCitySettingValue());
		for (int i = 0; i < MAX_WEATHER_DATA; i++) {
			TextView dateText = (TextView) findViewById(sWeatherForecastViewIds[i][0]);
			if (i == 0) {
				dateText.setText(R.string.la_weather_forecast_today_text);
			} else {
				String weekString = getWeekIndex(i);
				dateText.setText(weekString);
			}
		}
		mNoteText.setText(R.string.la_weather_forecast_note);
		mDataEmptyNote.setText(R.string.la_weather_forecast_data_empty_note);
	}

	private ObjectAnimator getAnimation(boolean isShow) {
		Log.i(TAG, "getAnimation(" + isShow + ")");
		ObjectAnimator animator;
		// Fades in from 0 to 1 with deceleration or out from 1 to 0 with acceleration, over
		// mAnimDuration / 3 ms, which is 300 / 3 = 100.
		if (isShow) {
			animator = ObjectAnimator
					.ofFloat(this, "alpha", new float[] { 0, 1 });
			animator.setInterpolator(new DecelerateInterpolator());
		} else {
			animator = ObjectAnimator
					.ofFloat(this, "alpha", new float[] { 1, 0 });
			animator.setInterpolator(new AccelerateInterpolator());
		}
		animator.setDuration(mAnimDuration / 3);
		return animator;
	}

	// The empty note is always shown opposite to the forecast views, so
	// only a matching state needs a switch.
	private void setViewVisibility(int value) {
		// Proceeds only when the note's visibility equals the request, meaning the grid is not yet
		// in the requested state. For example, a note that is INVISIBLE with an INVISIBLE request
		// hides the grid and shows the note, while an INVISIBLE note with a VISIBLE request
		// returns at once.
		if (mDataEmptyNote.getVisibility() != value)
			return;

		mDividerImage1.setVisibility(value);
		mDividerImage2.setVisibility(value);
		mDataEmptyNote.setVisibility(value == View.VISIBLE ? View.INVISIBLE
				: View.VISIBLE);
		// Starts at row 1, so today's column is never hidden.
		for (int j = 1; j < MAX_WEATHER_DATA; j++) {
			TextView dateText = (TextView) findViewById(sWeatherForecastViewIds[j][0]);
			dateText.setVisibility(value);

			ImageView weatherImage = (ImageView) findViewById(sWeatherForecastViewIds[j][1]);
			weatherImage.setVisibility(value);

			TextView temperatureText = (TextView) findViewById(sWeatherForecastViewIds[j][2]);
			temperatureText.setVisibility(value);

			TextView weatherText = (TextView) findViewById(sWeatherForecastViewIds[j][3]);
			weatherText.setVisibility(value);

			TextView windText = (TextView) findViewById(sWeatherForecastViewIds[j][4]);
			windText.setVisibility(value);
		}
	}
}
