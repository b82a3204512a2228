package com.ju.lib.adhelper;

public final class R {
	public static final class drawable {
		public static final int spinner_inner_holo = 0x7f0203cb;
	}

	public static final class color {
		public static final int color_ff1888e8 = 0x7f0900ca;
	}

	public static final class layout {
		public static final int ad_video_fullscreen_activity = 0x7f030044;
	}

	public static final class id {
		public static final int ad_vfsa_hivideoview = 0x7f0e016b;
		public static final int ad_vfsa_progress_ll = 0x7f0e016c;
		public static final int ad_vfsa_progress_text = 0x7f0e016e;
		public static final int ad_vfsa_progressbar = 0x7f0e016d;
		public static final int tag_ad_view = 0x7f0e001a;
		public static final int tag_key_for_hvv = 0x7f0e001c;
	}

	public static final class string {
		public static final int download_speed = 0x7f0801ff;
		public static final int app_name = 0x7f08002a;
	}
}
