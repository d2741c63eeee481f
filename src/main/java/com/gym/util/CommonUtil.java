/*
 * Static helpers for number and money text, phone masking, image URLs, the current user's data
 * scope, phone intents and ListView sizing. The number formatters pass their output to
 * trimLastZero, which strips trailing decimal zeros from DecimalFormat output. getUserCareerInfo
 * reads uid and career from PrefUtil.
 */
package com.gym.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.gym.followup.Workman;
import com.gym.user.Career;
import com.gym.user.UserCareerInfo;

import java.text.DecimalFormat;
import java.util.UUID;

public class CommonUtil {

	/** 去掉小数点后多余的0，如 "12.50" -> "12.5"，"3.0" -> "3" */
	public static String trimLastZero(String value) {
		// Strings without '.' keep their integer zeros ("100"). Scientific forms are left alone,
		// since trimming "1.0E10" would give "1.0E1".
		if (value == null || !value.contains(".") || value.contains("E")) {
			return value;
		}
		value = value.replaceAll("0+$", "");
		// For example, "100.00" -> "100." -> "100".
		return value.endsWith(".") ? value.substring(0, value.length() - 1) : value;
	}

	public static String trimLastZero(float value) {
		return trimLastZero(String.valueOf(value));
	}

	public static String trimLastZero(double value) {
		return trimLastZero(String.valueOf(value));
	}

	/** 保留两位小数 */
	public static String formatValue(float value) {
		return new DecimalFormat("0.00").format(value);
	}

	public static String formatValue(double value) {
		return new DecimalFormat("0.00").format(value);
	}

	/** 保留一位小数 */
	public static String formatValue1(float value) {
		return new DecimalFormat("0.0").format(value);
	}

	public static String formatValue1(double value) {
		return new DecimalFormat("0.0").format(value);
	}

	/** 金额：千分位，两位小数 */
	public static String formatMoney(float amount) {
		return new DecimalFormat("#,##0.00").format(amount);
	}

	public static String formatMoney(double amount) {
		return new DecimalFormat("#,##0.00").format(amount);
	}

	public static String formatMoneyAndTrimLastZero(float amount) {
		// For example, 1200 formats as "1,200.00" and trims to "1,200"; 1234.5 gives "1,234.5".
		return trimLastZero(formatMoney(amount));
	}

	public static String formatMoneyAndTrimLastZero(double amount) {
		return trimLastZero(formatMoney(amount));
	}

	/** 超过一万显示为 x.x万 */
	public static String formatWanDigitText(float value) {
		if (Math.abs(value) >= 10000) {
			// For example, 12345 -> 1.2345 -> "1.2" -> "1.2万", and 20000 -> "2.0" -> "2万".
			return trimLastZero(new DecimalFormat("0.0").format(value / 10000f)) + "万";
		}
		// Below 10000, up to two decimals are kept: 123.456 -> "123.46".
		return trimLastZero(new DecimalFormat("0.##").format(value));
	}

	/** 显示用的手机号，中间四位隐藏 */
	public static String getDisPhone(String phone) {
		if (phone == null || phone.length() < 11) {
			return phone;
		}
		// Keeps the first three characters and everything from index 7: "12345678901" ->
		// "123****8901". Shorter input is returned unchanged.
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	/** 去掉名字中的换行、制表符和首尾空白 */
	public static String trimSpecialChar(String str) {
		if (str == null) {
			return null;
		}
		// Removes CR, LF and tab anywhere in the string, not just at the ends, then trims.
		return str.replaceAll("[\\r\\n\\t]", "").trim();
	}

	/** 图片地址：相对路径补全为文件服务器地址 */
	public static String comfirmHttpUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		if (url.startsWith("http://") || url.startsWith("https://")) {
			return url;
		}
		// One leading slash is dropped before joining: "/a/b.jpg" -> URL_FILES + "a/b.jpg".
		return UrlPath.URL_FILES + (url.startsWith("/") ? url.substring(1) : url);
	}

	/** 缩略图地址(th_) -> 原图地址 */
	public static String getBigImgUrl(String url) {
		// Every "th_" in the full URL is removed, not only the one in the file name.
		return comfirmHttpUrl(url).replace("th_", "");
	}

	/** 唯一标识 */
	public static String getSpecialId() {
		return UUID.randomUUID().toString();
	}

	/**
	 * 当前登录人员的职业范围：
	 * 销售/教练只看自己，销售经理/教练主管看其管理的人员，组长看本组，店长/总经理看全部(均为0)
	 */
	public static UserCareerInfo getUserCareerInfo() {
		UserCareerInfo info = new UserCareerInfo();
		int uid = PrefUtil.getUid();
		int career = PrefUtil.getCareer();
		if (career == Career.SALES.getCareer()) {
			info.setSell_id(uid);
		} else if (career == Career.COACH.getCareer()) {
			info.setCoach_id(uid);
		} else if (career == Career.SALES_MGR.getCareer() || career == Career.COACH_MGR.getCareer()) {
			info.setManager_id(uid);
		} else if (career == Career.SALES_LEADER.getCareer()) {
			// A leader with no Workman entry keeps the default group.
			Workman workman = Workman.getAllManMapping().get(uid);
			if (workman != null) {
				info.setGroup_id(workman.getGroup_id());
			}
		}
		return info;
	}

	/** 直接拨打 */
	public static void call(Context context, String phone) {
		// ACTION_CALL needs the CALL_PHONE permission; dial below only opens the dialer.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 打开拨号盘 */
	public static void dial(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 发短信 */
	public static void sendEms(Context context, String phone, String content) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
		intent.putExtra("sms_body", content);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** ScrollView 中的 ListView 按全部子项设置高度 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built fresh, with no convertView, once per item.
			View item = adapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED for both sides, so each row reports its natural
			// height.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of rows, count - 1 in all; list padding is not
		// counted.
		params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
