/*
 * Declares no fields or methods of its own; all its behaviour comes from HttpResponse.
 */
package com.gym.xiaoKe.siJiao;

import com.gym.util.HttpResponse;

public class MemberClassTimeline extends HttpResponse {
}
