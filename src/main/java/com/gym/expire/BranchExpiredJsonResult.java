/*
 * Response object for a branch-expiry check: it adds an expired-day count, an expired time and a
 * service time to HttpResponse, each zero until a setter or the JSON parser fills it in.
 */
package com.gym.expire;

import com.gym.util.HttpResponse;

/**
 * 分店过期的描述
 */
public class BranchExpiredJsonResult extends HttpResponse
{
	private int expiredDays = 0;
	private long expiredTime = 0;
    private long serviceTime = 0;

	public BranchExpiredJsonResult()
	{

	}

	public int getExpiredDays()
	{
		return expiredDays;
	}

	public void setExpiredDays(int expiredDays)
	{
		this.expiredDays = expiredDays;
	}

	public long getExpiredTime()
	{
		return expiredTime;
	}

	public void setExpiredTime(long expiredTime)
	{
		this.expiredTime = expiredTime;
	}

    public long getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(long serviceTime) {
        this.serviceTime = serviceTime;
    }
}
