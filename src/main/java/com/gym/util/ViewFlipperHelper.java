/*
 * Switches a ViewFlipper to a given view, matching children by view id. One setDisplayView adds
 * the view when the id is absent, and the other only switches among existing children. A single
 * shared instance is created on the first getInstance call.
 */
package com.gym.util;

import android.view.View;
import android.widget.ViewFlipper;

/**
 * 
 * 用于viewhelper每一个tag在viewFlipper中是唯一的
 * 
 * */
public class ViewFlipperHelper {
	private static ViewFlipperHelper viewFlipperHelper;
	
	public static ViewFlipperHelper getInstance(){
		if(viewFlipperHelper==null){
			viewFlipperHelper=new ViewFlipperHelper();
		}
		return viewFlipperHelper;
	}

	/**
	 * 设置viewFlipper显示view即所要显示的window
	 * 如果viewFlipper中已经存在需要显示的window的tag那么就调用flipper.setDisplayedChild(i)；
	 * 如果没有的话把需要显示的window的tag加在viewFlipper里面并调用flipper.setDisplayedChild(count);
	 * viewFlipper.addView(otherView,index);
	 * 
	 * 此方法的确定一点就是每一个view的tag是唯一的
	 * @param flipper
	 * @param view
	 */
	public void setDisplayView(ViewFlipper flipper,View view){
		View otherView=view;
		// The id serves as the tag, so two children sharing an id are indistinguishable; the first
		// match wins.
		int otherTag=otherView.getId();
		if(flipper.findViewById(otherView.getId())==null){
			// Appending at the child count, e.g. three children give index 3, makes the new view
			// last and then shows it.
			int index=flipper.getChildCount();
			flipper.addView(otherView,index);
			flipper.setDisplayedChild(index);
		}else{
			// findViewById also searches nested descendants; if only a nested view matches, this
			// loop finds no direct child and the display is unchanged.
			int count=flipper.getChildCount();
			for(int i=0;i<count;i++){
				int tag=flipper.getChildAt(i).getId();
				if(otherTag==tag){
					flipper.setDisplayedChild(i);
					break;
				}
			}
		}
	}
	
	/**
	 * 跳转到 其为tag的Window里面
	 * @param flipper
	 * @param tag
	 */
	public void setDisplayView(ViewFlipper flipper,int tag){
		// An id not present in the flipper returns without changing the displayed child.
		if(flipper.findViewById(tag)==null){
			return;
		}else{
			int count=flipper.getChildCount();
			for(int i=0;i<count;i++){
				int otherTag=flipper.getChildAt(i).getId();
				if(tag==otherTag){
					flipper.setDisplayedChild(i);
					break;
				}
			}
		}
	}
}
