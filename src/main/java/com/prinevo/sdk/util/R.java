package com.prinevo.sdk.util;

public final class R {

	private R() {

	}

	public static final class anim {

		public static final int slide_in_from_bottom = 2130771992;

		public static final int slide_in_from_top = 2130771993;

		public static final int slide_out_to_bottom = 2130771994;

		public static final int slide_out_to_top = 2130771995;

		private anim() {

		}
	}

	public static final class attr {

		public static final int max = 2130903415;

		public static final int roundColor = 2130903502;

		public static final int roundProgressColor = 2130903503;

		public static final int roundWidth = 2130903504;

		public static final int style = 2130903608;

		public static final int textColor = 2130903669;

		public static final int textIsDisplayable = 2130903674;

		public static final int textSize = 2130903675;

		public static final int ptrAdapterViewBackground = 2130903471;

		public static final int ptrAnimationStyle = 2130903472;

		public static final int ptrDrawable = 2130903473;

		public static final int ptrDrawableBottom = 2130903474;

		public static final int ptrDrawableEnd = 2130903475;

		public static final int ptrDrawableStart = 2130903476;

		public static final int ptrDrawableTop = 2130903477;

		public static final int ptrHeaderBackground = 2130903478;

		public static final int ptrHeaderSubTextColor = 2130903479;

		public static final int ptrHeaderTextAppearance = 2130903480;

		public static final int ptrHeaderTextColor = 2130903481;

		public static final int ptrListViewExtrasEnabled = 2130903482;

		public static final int ptrMode = 2130903483;

		public static final int ptrOverScroll = 2130903484;

		public static final int ptrRefreshableViewBackground = 2130903485;

		public static final int ptrRotateDrawableWhilePulling = 2130903486;

		public static final int ptrScrollingWhileRefreshingEnabled = 2130903487;

		public static final int ptrShowIndicator = 2130903488;

		public static final int ptrSubHeaderTextAppearance = 2130903489;

		public static final int ptrloading_layout_bg_color = 2130903490;

		private attr() {

		}
	}

	public static final class string {

		public static final int pull_to_refresh_pull_label = 2131689537;

		public static final int pull_header_up_tip = 2131689533;

		public static final int fresh_update_day_tip_text = 2131689523;

		public static final int pull_to_refresh_release_label = 2131689539;

		public static final int pull_to_refresh_refreshing_label = 2131689538;

		public static final int pull_to_refresh_from_bottom_pull_label = 2131689534;

		public static final int pull_to_refresh_from_bottom_release_label = 2131689536;

		public static final int pull_to_refresh_from_bottom_refreshing_label = 2131689535;

		public static final int app_name = 2131689512;

		public static final int hello_world = 2131689524;

		public static final int action_settings = 2131689511;

		private string() {

		}
	}

	public static final class style {

		public static final int AppTheme = 2131755015;

		private style() {

		}
	}

	public static final class drawable {

		public static final int ic_launcher = 2131165609;

		public static final int rocket_anim = 2131165814;

		public static final int pull_header_01 = 2131165774;

		public static final int pull_header_02 = 2131165775;

		public static final int pull_header_03 = 2131165776;

		public static final int pull_header_04 = 2131165777;

		public static final int pull_header_05 = 2131165778;

		public static final int pull_header_06 = 2131165779;

		public static final int pull_header_07 = 2131165780;

		public static final int pull_header_08 = 2131165781;

		public static final int pull_header_09 = 2131165782;

		public static final int indicator_bg_bottom = 2131165619;

		public static final int pull_footer_anim = 2131165773;

		public static final int default_ptr_rotate = 2131165473;

		public static final int indicator_bg_top = 2131165620;

		public static final int indicator_arrow = 2131165618;

		private drawable() {

		}
	}

	public static final class id {

		public static final int STROKE = 2131230730;

		public static final int FILL = 2131230722;

		public static final int selected_view = 2131232062;

		public static final int pull_to_refresh_sub_text = 2131231875;

		public static final int pull_to_refresh_image = 2131231873;

		public static final int pull_to_refresh_text = 2131231876;

		public static final int pull_to_refresh_progress = 2131231874;

		public static final int scrollview = 2131232030;

		public static final int gridview = 2131231359;

		public static final int webview = 2131232354;

		public static final int fl_inner = 2131231330;

		private id() {

		}
	}

	public static final class dimen {

		public static final int indicator_internal_padding = 2131099798;

		public static final int indicator_right_padding = 2131099799;

		public static final int s2 = 2131099874;

		public static final int header_footer_top_bottom_padding = 2131099789;

		public static final int s1 = 2131099867;

		public static final int indicator_corner_radius = 2131099797;

		public static final int header_footer_left_right_padding = 2131099788;

		public static final int activity_vertical_margin = 2131099724;

		public static final int activity_horizontal_margin = 2131099723;

		private dimen() {

		}
	}

	public static final class layout {

		public static final int pull_to_refresh_header_horizontal = 2131427937;

		public static final int pull_to_refresh_header_vertical = 2131427938;

		private layout() {

		}
	}

	public static final class mipmap {

		public static final int ic_launcher = 2131558400;

		private mipmap() {

		}
	}

	public static final class color {

		public static final int colorPrimaryDark = 2131034229;

		public static final int transparent = 2131034337;

		public static final int refresh_tip_color = 2131034321;

		public static final int colorAccent = 2131034227;

		public static final int white = 2131034339;

		public static final int refresh_time_color = 2131034320;

		public static final int colorPrimary = 2131034228;

		public static final int common_color1 = 2131034230;

		private color() {

		}
	}

	public static final class styleable {

		public static final int[] RoundProgressBar = { 2130903415, 2130903502, 2130903503, 2130903504, 2130903608,
				2130903669, 2130903674, 2130903675 };

		public static final int RoundProgressBar_max = 0x0;

		public static final int RoundProgressBar_roundColor = 0x1;

		public static final int RoundProgressBar_roundProgressColor = 0x2;

		public static final int RoundProgressBar_roundWidth = 0x3;

		public static final int RoundProgressBar_style = 0x4;

		public static final int RoundProgressBar_textColor = 0x5;

		public static final int RoundProgressBar_textIsDisplayable = 0x6;

		public static final int RoundProgressBar_textSize = 0x7;

		public static final int[] PullToRefresh = { 2130903471, 2130903472, 2130903473, 2130903474, 2130903475,
				2130903476, 2130903477, 2130903478, 2130903479, 2130903480, 2130903481, 2130903482, 2130903483,
				2130903484, 2130903485, 2130903486, 2130903487, 2130903488, 2130903489, 2130903490 };

		public static final int PullToRefresh_ptrAdapterViewBackground = 0x0;

		public static final int PullToRefresh_ptrAnimationStyle = 0x1;

		public static final int PullToRefresh_ptrDrawable = 0x2;

		public static final int PullToRefresh_ptrDrawableBottom = 0x3;

		public static final int PullToRefresh_ptrDrawableEnd = 0x4;

		public static final int PullToRefresh_ptrDrawableStart = 0x5;

		public static final int PullToRefresh_ptrDrawableTop = 0x6;

		public static final int PullToRefresh_ptrHeaderBackground = 0x7;

		public static final int PullToRefresh_ptrHeaderSubTextColor = 0x8;

		public static final int PullToRefresh_ptrHeaderTextAppearance = 0x9;

		public static final int PullToRefresh_ptrHeaderTextColor = 0xa;

		public static final int PullToRefresh_ptrListViewExtrasEnabled = 0xb;

		public static final int PullToRefresh_ptrMode = 0xc;

		public static final int PullToRefresh_ptrOverScroll = 0xd;

		public static final int PullToRefresh_ptrRefreshableViewBackground = 0xe;

		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 0xf;

		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 0x10;

		public static final int PullToRefresh_ptrShowIndicator = 0x11;

		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 0x12;

		public static final int PullToRefresh_ptrloading_layout_bg_color = 0x13;

		private styleable() {

		}
	}
}
