/*
 * Callback that reports the integer position of a clicked item.
 */
package com.gym.listener;

public interface OnGymItemClickListener {

    void onItemClick(int position);

}
