/*
 * Turns a list of dated ChartBean values into chart points for a run of consecutive days ending
 * today. Each point holds its day's value and a pixel position. Each convert variant puts the
 * beans in a map keyed by date string and tracks the largest value. It then builds one ChartPoint
 * per day, walking back from today, and places every point in a plot area sized from the screen
 * width and a 160dp height. The boolean picks whether count or amount is read and scaled.
 * getDefaultCharPoints builds the same dated grid with every point on the baseline. Results are
 * ordered oldest first, today last.
 */
package com.gym.charView;

import com.gym.application.IApplication;
import com.utils.lib.ss.common.DateHelper;
import com.utils.lib.ss.common.MathUtil;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 图表数据转换帮助类
 *
 */
public class ChartConvert {
	/**按日期排序，取最近7天，无数据补0*/
	public static ArrayList<ChartPoint> convert(
								List<ChartBean> list,boolean ifCount) {
		// An empty input returns an empty list, not seven zero-valued days; getDefaultCharPoints
		// is the way to get a blank dated grid.
		if(list.isEmpty()) {
			return new ArrayList<ChartPoint>();
		}
		ArrayList<ChartPoint> chartPoints=new ArrayList<ChartPoint>();
		if(ifCount) {
			HashMap<String, Integer> hashMap=new HashMap<String, Integer>();
			int aMaxCount=0;
			Integer value;
			for(ChartBean chartBean:list) {
				// A bean only shows if its date text equals the yyyy-MM-dd string built below,
				// otherwise that day gets 0. When two beans share a date, the later one wins in
				// the map, though the max still sees both.
				hashMap.put(chartBean.getDate(), chartBean.getCount());
				value=chartBean.getCount();
				if(value>aMaxCount) aMaxCount=value;
			}
			//step1:获取最近的是哪一个Date,按时间来排序
			long currentTimeL=System.currentTimeMillis()/1000;
			// cuYear and cuDay identify today; each pass formats that day and then steps cuDay
			// back by one.
			int cuYear=DateHelper.getYear();
			int cuDay=DateHelper.getDayOfYear(currentTimeL);
			ChartPoint aChartPoint;
			for(int i=0;i<7;i++) {
				String date=DateHelper.getSomeDayDateFormat(cuYear, cuDay, "yyyy-MM-dd");
				aChartPoint=new ChartPoint();
				aChartPoint.setDate(date);
				aChartPoint.setCount(hashMap.containsKey(date)?hashMap.get(date):0);
				cuDay--;
				// Inserting at index 0 reverses the backward walk, so index 0 is six days ago and
				// index 6 is today.
				chartPoints.add(0, aChartPoint);
			}
			//建立真实坐标系，一个坐标系左上角有起始点，最高点为maxAmount,可以超出，最右点为当前时间
			int scrWidth=DeviceInfo.getScreenWith(IApplication.getContext());
			int scrHeight=DeviceInfo.dip2px(IApplication.getContext(), 160.0F);
			//原点
			int oY0=40;
			// oY is the baseline y in pixels, 40px above the bottom of the 160dp area, and y grows
			// downward. Example: 160dp at density 2.5 is 400px, giving oY = 360.
			int oY=Math.abs(oY0-scrHeight);
			int oX=100;
			// Six gaps span the area between the 100px left and right margins. On a 1080px screen
			// the step is 880/6 ≈ 146.67, so the seven points run from x=100 to x=980.
			float deltaXStep= (float) MathUtil.divide(scrWidth-2* oX, 6.0);
			float virYMaxCount;//虚拟的最高点（用于计算Y坐标）
			// The top of the scale is 1.5 times the max so the peak sits below the top edge. A max
			// of 1 is set to 2 so it lands at mid-height. Integer division makes a max of 5 give
			// 7, not 7.5.
			if(aMaxCount==0) {
				virYMaxCount=0;
			}else if(1==aMaxCount){
				virYMaxCount=2;
			}else{
				virYMaxCount=aMaxCount*3/2;
			}
			// radio is pixels per unit. With oY 360 and a max of 4 (scale 6) it is 60, so a count
			// of 4 sits at y = 360 − 240 = 120. A scale of 0 gives radio 0, putting every point on
			// the baseline.
			double radio=0==virYMaxCount? 0: MathUtil.divide(oY, virYMaxCount,15);
			float aOX;
			float aOY;
			//转换给各个点坐标，以及真实值
			for(int i=0;i<7;i++) {
				aChartPoint=chartPoints.get(i);
			int aCount=aChartPoint.getCount();
			// Negative counts are drawn on the baseline; only the local copy is clamped, and the
			// point keeps its stored count.
			if(aCount<0) aCount=0;
			//获取point
			IPoint aPoint=new IPoint();
			aOX=i*deltaXStep+oX;
			aOY=(float) (oY-aCount*radio);
			aPoint.setXY(aOX, aOY);
			//赋值给ChartPoint
			aChartPoint.setPoint(aPoint);
			}
		}else {
			// Same steps as the count branch on float amounts. Here the 3/2 scale is float math,
			// so a max of 5 gives 7.5.
			HashMap<String, Float> hashMap=new HashMap<String, Float>();
			float aMaxAmount=0;
			Float value;
			for(ChartBean chartBean:list) {
				value=chartBean.getAmount();
				hashMap.put(chartBean.getDate(), value);
				if(value>aMaxAmount) aMaxAmount=value;
			}
			//step1:获取最近的是哪一个Date,按时间来排序
			long currentTimeL=System.currentTimeMillis()/1000;
			int cuYear=DateHelper.getYear();
			int cuDay=DateHelper.getDayOfYear(currentTimeL);
			ChartPoint aChartPoint;
			for(int i=0;i<7;i++) {
				String date=DateHelper.getSomeDayDateFormat(cuYear, cuDay, "yyyy-MM-dd");
				aChartPoint=new ChartPoint();
				aChartPoint.setDate(date);
				aChartPoint.setAmount(hashMap.containsKey(date)? hashMap.get(date):0);
				cuDay--;
				chartPoints.add(0, aChartPoint);
			}
			//建立真实坐标系，一个坐标系左上角有起始点，最高点为maxAmount,可以超出，最右点为当前时间
			int scrWidth=DeviceInfo.getScreenWith(IApplication.getContext());
			int scrHeight=DeviceInfo.dip2px(IApplication.getContext(), 160.0F);
			//原点
			int oY0=40;
			int oY=Math.abs(oY0-scrHeight);
			int oX=100;
			float deltaXStep=(float) MathUtil.divide(scrWidth-2*oX, 6.0);
			float virYMaxAmount;//虚拟的最高点（用于计算Y坐标）
			if(aMaxAmount==0) {
				virYMaxAmount=0;
			}else if(1==aMaxAmount){
				virYMaxAmount=2;
			}else{
				virYMaxAmount=aMaxAmount*3/2;
			}
			double radio=0==virYMaxAmount? 0: MathUtil.divide(oY, virYMaxAmount,15);
			float aOX;
			float aOY;
			//转换给各个点坐标，以及真实值
			for(int i=0;i<7;i++) {
				aChartPoint=chartPoints.get(i);
			float aAmount=aChartPoint.getAmount();
			if(aAmount<0) aAmount=0;
			//获取point
			IPoint aPoint=new IPoint();
			aOX=i*deltaXStep+oX;
			aOY=(float) (oY-aAmount*radio);
			aPoint.setXY(aOX, aOY);
			//赋值给ChartPoint
			aChartPoint.setPoint(aPoint);
			}
		}
		return chartPoints;
	}
	/**
	 * Same as the seven-day convert but builds cutNum days ending today. The x step is still
	 * (width − 200)/6, so cutNum 7 spans the two margins exactly.
	 */
	public static ArrayList<ChartPoint> convert(
			List<ChartBean> list,int cutNum,boolean ifCount) {
		if(list.isEmpty()) {
			return new ArrayList<ChartPoint>();
		}
		ArrayList<ChartPoint> chartPoints=new ArrayList<ChartPoint>();
		if(ifCount) {
			HashMap<String, Integer> hashMap=new HashMap<String, Integer>();
			int aMaxCount=0;
			for(ChartBean chartBean:list) {
				hashMap.put(chartBean.getDate(), chartBean.getCount());
				if(chartBean.getCount()>aMaxCount) aMaxCount=chartBean.getCount();
			}
			//step1:获取最近的是哪一个Date,按时间来排序
			long currentTimeL=System.currentTimeMillis()/1000;
			int cuYear=DateHelper.getYear();
			int cuDay=DateHelper.getDayOfYear(currentTimeL);
			ChartPoint aChartPoint;
			// A cutNum of zero or less leaves chartPoints empty, and the placing loop below then
			// does nothing.
			for(int i=0;i<cutNum;i++) {
				String date=DateHelper.getSomeDayDateFormat(cuYear, cuDay, "yyyy-MM-dd");
				aChartPoint=new ChartPoint();
				aChartPoint.setDate(date);
				aChartPoint.setCount(hashMap.containsKey(date)?hashMap.get(date):0);
				cuDay--;
				chartPoints.add(0, aChartPoint);
			}
			//建立真实坐标系，一个坐标系左上角有起始点，最高点为maxAmount,可以超出，最右点为当前时间
			int scrWidth=DeviceInfo.getScreenWith(IApplication.getContext());
			int scrHeight=DeviceInfo.dip2px(IApplication.getContext(), 160.0F);
			//原点
			int oY0=40;
			int oY=Math.abs(oY0-scrHeight);
			int oX=100;
			float deltaXStep= (float) MathUtil.divide(scrWidth-2* oX, 6.0);
			float virYMaxCount;//虚拟的最高点（用于计算Y坐标）
			if(aMaxCount==0) {
				virYMaxCount=0;
			}else if(1==aMaxCount){
				virYMaxCount=2;
			}else{
				virYMaxCount=aMaxCount*3/2;
			}
			double radio=0==virYMaxCount? 0: MathUtil.divide(oY, virYMaxCount,15);
			float aOX;
			float aOY;
			//转换给各个点坐标，以及真实值
			int numSize=chartPoints.size();
			for(int i=0;i<numSize;i++) {
				aChartPoint=chartPoints.get(i);
			int aCount=aChartPoint.getCount();
			if(aCount<0) aCount=0;
			//获取point
			IPoint aPoint=new IPoint();
			aOX=i*deltaXStep+oX;
			aOY=(float) (oY-aCount*radio);
			aPoint.setXY(aOX, aOY);
			//赋值给ChartPoint
			aChartPoint.setPoint(aPoint);
			}
		}else {
			HashMap<String, Float> hashMap=new HashMap<String, Float>();
			float aMaxAmount=0;
			Float value;
			for(ChartBean chartBean:list) {
				value=chartBean.getAmount();
				hashMap.put(chartBean.getDate(), value);
				if(value>aMaxAmount) aMaxAmount=value;
			}
			//step1:获取最近的是哪一个Date,按时间来排序
			long currentTimeL=System.currentTimeMillis()/1000;
			int cuYear=DateHelper.getYear();
			int cuDay=DateHelper.getDayOfYear(currentTimeL);
			ChartPoint aChartPoint;
			for(int i=0;i<cutNum;i++) {
				String date=DateHelper.getSomeDayDateFormat(cuYear, cuDay, "yyyy-MM-dd");
				aChartPoint=new ChartPoint();
				aChartPoint.setDate(date);
				aChartPoint.setAmount(hashMap.containsKey(date)? hashMap.get(date):0);
				cuDay--;
				chartPoints.add(0, aChartPoint);
			}
			//建立真实坐标系，一个坐标系左上角有起始点，最高点为maxAmount,可以超出，最右点为当前时间
			int scrWidth=DeviceInfo.getScreenWith(IApplication.getContext());
			int scrHeight=DeviceInfo.dip2px(IApplication.getContext(), 160.0F);
			//原点
			int oY0=40;
			int oY=Math.abs(oY0-scrHeight);
			int oX=100;
			float deltaXStep=(float) MathUtil.divide(scrWidth-2*oX, 6.0);
			float virYMaxAmount;//虚拟的最高点（用于计算Y坐标）
			if(aMaxAmount==0) {
				virYMaxAmount=0;
			}else if(1==aMaxAmount){
				virYMaxAmount=2;
			}else{
				virYMaxAmount=aMaxAmount*3/2;
			}
			double radio=0==virYMaxAmount? 0: MathUtil.divide(oY, virYMaxAmount,15);
			float aOX;
			float aOY;
			//转换给各个点坐标，以及真实值
			int numSize=chartPoints.size();
			for(int i=0;i<numSize;i++) {
				aChartPoint=chartPoints.get(i);
			float aAmount=aChartPoint.getAmount();
			if(aAmount<0) aAmount=0;
			//获取point
			IPoint aPoint=new IPoint();
			aOX=i*deltaXStep+oX;
			aOY=(float) (oY-aAmount*radio);
			aPoint.setXY(aOX, aOY);
			//赋值给ChartPoint
			aChartPoint.setPoint(aPoint);
			}
		}
		return chartPoints;
	}
	//获得空白图表数据
	public static ArrayList<ChartPoint> getDefaultCharPoints(int count){
		// Dates are built as in convert, newest inserted at the front. No count or amount is set
		// on these points.
		ArrayList<ChartPoint> chartPoints=new ArrayList<ChartPoint>();
		//step1:获取最近的是哪一个Date,按时间来排序
		long currentTimeL=System.currentTimeMillis()/1000;
		int cuYear=DateHelper.getYear();
		int cuDay=DateHelper.getDayOfYear(currentTimeL);
		ChartPoint aChartPoint;
		for(int i=0;i<count;i++) {
			String date=DateHelper.getSomeDayDateFormat(cuYear, cuDay, "yyyy-MM-dd");
			aChartPoint=new ChartPoint();
			aChartPoint.setDate(date);
			cuDay--;
			chartPoints.add(0, aChartPoint);
		}
		//建立真实坐标系，一个坐标系左上角有起始点，最高点为maxAmount,可以超出，最右点为当前时间
		int scrWidth=DeviceInfo.getScreenWith(IApplication.getContext());
		int scrHeight=DeviceInfo.dip2px(IApplication.getContext(), 160.0F);
		//原点
		int oY0=40;
		int oY=Math.abs(oY0-scrHeight);
		int oX=100;
		float deltaXStep=(float) MathUtil.divide(scrWidth-2*oX, 6.0);
		float aOX;
		int aOY;
		//转换给各个点坐标，以及真实值
		int numSize=chartPoints.size();
		for(int i=0;i<numSize;i++) {
		  aChartPoint=chartPoints.get(i);
		//获取point
		IPoint aPoint=new IPoint();
		aOX=i*deltaXStep+oX;
		// Every point is placed on the baseline oY, the same y a zero value gets in convert.
		aOY=oY;
		aPoint.setXY(aOX, aOY);
		//赋值给ChartPoint
		aChartPoint.setPoint(aPoint);
	}
	return chartPoints;
  }
}
