/*
 * Callback that hands back the single Workman chosen as salesman.
 */
package com.gym.listener;

import com.gym.followup.Workman;

public interface OnSalesmanSelectedListener {

    void onSelected(Workman salesman);

}
