/*
 * Refreshes locally stored reference data from the server in one background task. In order, it
 * fetches branches, branch detail, branch areas, staff with groups, card types, physique test
 * items, private lessons, group classes, training camps, two label lists and offline messages.
 * Each request has its own try block, so a failed or unparsable response skips only that step and
 * the later steps still run. Most steps save on result 1 and clear the matching local table on
 * result 0, leaving data untouched on other codes; the staff step instead clears on anything but
 * 1. The branch-loaded broadcast goes out only when the caller asks for it.
 */
package com.gym.init;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gym.application.IApplication;
import com.gym.card.CardListType;
import com.gym.msg.MsgDbHelper;
import com.gym.push.PushMsgHelper;
import com.gym.util.BroadCastUtil;
import com.gym.util.ILog;
import com.gym.util.NetHelper2;
import com.gym.util.PrefHelper;
import com.gym.util.UrlPath;
import com.utils.lib.ss.common.ThreadPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 主界面的基本数据初始化
 */
public class BasicDataInitHelper
{

	/**
	 * Returns as soon as the work is queued, so callers cannot expect fresh data on return; they
	 * can wait for the broadcast or read the tables later.
	 */
	public static void getBasicData(boolean isNeedBroadCast)
	{
		getBranchList(isNeedBroadCast);
	}

	/**
	 * isFirst receives getBasicData's isNeedBroadCast unchanged.
	 */
	private static void getBranchList(final boolean isFirst)
	{
		// All requests run one after another on a single pooled thread, so the blocking
		// sendRequest calls stay off the caller's thread and each step starts only when the
		// previous one ends.
		ThreadPool.add(new Runnable()
		{

			@Override
			public void run()
			{
                try {
                    HashMap<String, Object> postParams = new HashMap<String, Object>();
                    String resultString = NetHelper2.getInstance().sendRequest(
                            postParams, UrlPath.GET_BRANCH_LIST);
                    ILog.e("--分店列表--: " + resultString);

                    BranchJsonResult jsonResult = JSON.parseObject(resultString,
                            BranchJsonResult.class);

                    // If parsing yields null, for example from an empty response, this line throws
                    // and the catch below leaves the stored branches as they were.
                    switch (jsonResult.getResult()) {
                        case 0: // 没有分店
                            Branch.delete();
                            break;
                        case 1: // 获取成功
                            List<Branch> list = jsonResult.getBranchList();
                            for (Branch branch : list) {
                                // The serviceTime from the response is copied onto every branch
                                // before saving, so each stored Branch carries the value from this
                                // fetch.
                                branch.setServiceTime(jsonResult.getServiceTime());
                            }
                            Branch.save(list);

                            if (isFirst) { // 只在最开始的时候才发广播
                                // Sent only after the save, so a receiver that reads branches
                                // finds the new list. No broadcast goes out on result 0 or on
                                // failure, even when isFirst is true.
                                BroadCastUtil.sendSingleBroadCast("LD_gym_branchDataLoaded");
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    // Branch detail is still fetched when the branch-list step failed, because
                    // each step is caught on its own.
                    String result = NetHelper2.getInstance().sendRequest(params, UrlPath.GET_BRANCH);
                    ILog.e("--分店分店详情--: " + result);
                    BranchDetailJsonResult branchDetailJsonResult = JSON.parseObject(result, BranchDetailJsonResult.class);
                    switch (branchDetailJsonResult.getResult()) {
                        case 0: // 分店不存在
                            BranchDetailDbHelper.delete();
                            break;
                        case 1: // 获取成功
                            BranchDetail branchDetail = branchDetailJsonResult.getBranch();
                            // The single detail is wrapped in a one-item list to match the
                            // list-taking save call.
                            List<BranchDetail> branchDetailList = new ArrayList<BranchDetail>();
                            branchDetailList.add(branchDetail);
                            BranchDetailDbHelper.save(branchDetailList);
                            String clubWeChatQr = branchDetail.getClub_wechat_qrcode();
                            // A null or empty QR path skips the preference write, so the
                            // previously stored QR stays.
                            if (clubWeChatQr != null && clubWeChatQr.length() > 0) {
                                // Relative paths get the file-server prefix, while values starting
                                // with http (including https) are kept as they are; e.g.
                                // "qr/a.png" becomes URL_FILES + "qr/a.png".
                                if (!clubWeChatQr.startsWith("http")) {
                                    clubWeChatQr = UrlPath.URL_FILES + clubWeChatQr;
                                }

                                PrefHelper.Companion.setClubWeChatQr(clubWeChatQr);
                            }
                            break;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // 获得分店区域列表
                    HashMap<String, Object> postParams = new HashMap<String, Object>();
                    String resultString = NetHelper2.getInstance().sendRequest(
                            postParams, UrlPath.GET_BRANCH_AREA_LIST);
                    ILog.e("--获得分店区域列表--: " + resultString);
                    BranchAreaJsonResult areaJsonResult = JSON.parseObject(resultString,
                            BranchAreaJsonResult.class);
                    switch (areaJsonResult.getResult()) {
                        case 0: // 没有区域
                            BranchAreaDbHelper.delete();
                            break;
                        case 1: // 获取成功
                            BranchAreaDbHelper.save(areaJsonResult.getAreaList());
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

				try
				{
					// 获得所有的职业人员名单，包含销售跟教练
					HashMap<String, Object> postParams = new HashMap<String, Object>();
					postParams.put("career", 0); // 0 所有

					String resultString = NetHelper2
							.getInstance()
							.sendRequest(postParams, UrlPath.GET_USER_LIST);
					ILog.e("--所有职业人员名单--: " + resultString);
					WorkmanJson workmanJson = JSON.parseObject(resultString,
							WorkmanJson.class);
					// Any result other than 1, not just 0, clears both the staff table and the
					// group table.
					if (workmanJson.getResult() == 1) // 获取成功
					{
						SellerAndCoachDbHelper.saveAll(workmanJson
								.getUserList());

						// 获取分组列表
						GroupsDbHelper.save(workmanJson.getGroups());
					} else
					{
						// 其他情况
						SellerAndCoachDbHelper.delete();
						GroupsDbHelper.delete();
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}

				// 获得会员卡的种类
				try
				{
					HashMap<String, Object> postParams = new HashMap<String, Object>();
					String resultString = NetHelper2
							.getInstance()
							.sendRequest(postParams, UrlPath.GET_CARD_TYPE_LIST);
					ILog.e("--获得会员卡种类--: " + resultString);

					JSONObject jsonObject = JSON.parseObject(resultString);
					// A missing result key counts as 0. Only result 1 is handled in this step, so
					// on any other result the card types stored earlier are kept.
					int result = jsonObject.containsKey("result") ? jsonObject
							.getInteger("result") : 0;
					if (result == 1) // 获取成功
					{
						// If cardTypeList is absent, toString on null throws, and the catch skips
						// the save.
						List<CardListType> cardListTypes = JSON.parseArray(
								jsonObject.getJSONArray("cardTypeList")
										.toString(), CardListType.class);
						for (CardListType cardListType : cardListTypes)
						{
							int type = cardListType.getCard_type();
							// The default equals the type-0 name, so a type code outside 0 to 2 is
							// labelled the same as type 0.
							String name = "储值类型";
							if (type == 0)
							{
								name = "储值类型";
							} else if (1 == type)
							{
								name = "次卡类型";
							} else if (2 == type)
							{
								name = "期限类型";
							}
							cardListType.setCard_type_name(name);
						}
						// Names are filled in before saving, so the stored rows carry a display
						// name alongside the numeric type.
						CardListTypeDbHelper.save(cardListTypes);
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}

				try
				{
					HashMap<String, Object> postParams = new HashMap<String, Object>();
					postParams.put("uptime", 0);
					String resultString = NetHelper2
							.getInstance()
							.sendRequest(postParams,
									UrlPath.GET_PHYSIQUE_ITEMS);
					ILog.e("--体测项目--: " + resultString);

					PhysiqueItemsJsonResult itemsJsonResult = JSON.parseObject(
							resultString, PhysiqueItemsJsonResult.class);
					// Result codes other than 0 and 1 match no case, leaving stored physique items
					// as they are; the lesson, class, camp and label steps below follow the same
					// pattern.
					switch (itemsJsonResult.getResult())
					{
					case 0: // 没有体测项目
						PhysiqueItemsDbHelper.delete();
						break;
					case 1: // 获取成功
						PhysiqueItemsDbHelper.save(itemsJsonResult
								.getPhysiqueItems());
						break;
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}

				try
				{
					HashMap<String, Object> postParams = new HashMap<String, Object>();
					postParams.put("coach_id", 0);

					String resultString = NetHelper2
							.getInstance()
							.sendRequest(postParams,
									UrlPath.GET_PRIVATE_LESSON_LIST);
					ILog.e("--课程列表--: " + resultString);

					CourseListJsonResult courseListJsonResult = JSON
							.parseObject(resultString,
									CourseListJsonResult.class);
					switch (courseListJsonResult.getResult())
					{
					case 0: // 没有课程
						CourseListDbHelper.delete();
						break;
					case 1: // 获取成功
						CourseListDbHelper.save(courseListJsonResult.getPll());
						break;
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}

				try
				{
					HashMap<String, Object> postParams = new HashMap<String, Object>();

					String resultString = NetHelper2
							.getInstance()
							.sendRequest(postParams,
									UrlPath.GET_TUANKE_CLASS_LIST);
					ILog.e("--团课列表--: " + resultString);

					TuanKeLessonJsonResult tuanKeLessonJsonResult = JSON
							.parseObject(resultString,
									TuanKeLessonJsonResult.class);
					switch (tuanKeLessonJsonResult.getResult())
					{
					case 0: // 没有团课
						TuanKeLesson.delete();
						break;
					case 1: // 获取成功
						TuanKeLesson.save(tuanKeLessonJsonResult.getGll());
						break;
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}

				try
				{
					HashMap<String, Object> postParams = new HashMap<String, Object>();

					String resultString = NetHelper2
							.getInstance()
							.sendRequest(postParams,
									UrlPath.GET_XUNLIANYING_LIST);
					ILog.e("--训练营列表--: " + resultString);

					XunLianYingLessonJsonResult courseListJsonResult = JSON
							.parseObject(resultString,
									XunLianYingLessonJsonResult.class);
					switch (courseListJsonResult.getResult())
					{
					case 0: // 没有训练营
						XunLianYingLessonDbHelper.delete();
						break;
					case 1: // 获取成功
						XunLianYingLesson.save(courseListJsonResult.getTcl());
						break;
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}

				try
				{
					HashMap<String, Object> postParams = new HashMap<String, Object>();

					String resultString = NetHelper2
							.getInstance()
							.sendRequest(postParams,
									UrlPath.GET_GK_KECHENG_LABELS);
					ILog.e("--获得公开课程标签--: " + resultString);

					LabelsJsonResult courseListJsonResult = JSON.parseObject(
							resultString, LabelsJsonResult.class);
					switch (courseListJsonResult.getResult())
					{
					case 0: // 没有标签
						GkKechengLabelDbHelper.delete();
						break;
					case 1: // 获取成功
						GkKechengLabelDbHelper.save(courseListJsonResult
								.getLabels());
						break;
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}

				try
				{
					HashMap<String, Object> postParams = new HashMap<String, Object>();

					String resultString = NetHelper2
							.getInstance()
							.sendRequest(postParams,
									UrlPath.GET_PRIVATE_KECHENG_LABELS);
					ILog.e("--获得私有课程标签--: " + resultString);

					JSONObject jsonObject = JSON.parseObject(resultString);
					int result = 0;
					// These null checks send an empty or non-object response to result 0. Unlike
					// the steps above, that clears the stored private labels instead of throwing.
					if (null != jsonObject)
					{
						if (jsonObject.containsKey("result"))
						{
							result = jsonObject.getInteger("result");
						}
					}

					switch (result)
					{
					case 0: // 没有私有课程标签
						SiyouKechengLabelDbHelper.delete();
						break;
					case 1: // 有私有课程标签
						// Private labels are parsed into the same GkKechengLabel type as the
						// public labels but saved to their own table.
						List<GkKechengLabel> labels = JSON.parseArray(
								jsonObject.getJSONArray("labels").toString(),
								GkKechengLabel.class);
						SiyouKechengLabelDbHelper.save(labels);
						break;
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}

				// 获得离线消息
				try
				{
					HashMap<String, Object> postParams = new HashMap<String, Object>();
					// 本地已有的最新消息 id
					int mc_id = MsgDbHelper.getLatestMcId();
					postParams.put("mc_id", mc_id);

					String resultString = NetHelper2
							.getInstance()
							.sendRequest(postParams, UrlPath.GET_OFFLINE_MSG);
					ILog.e("--离线消息--mc_id: " + mc_id + "--------内容-: "
							+ resultString);

					JSONObject jsonObject = JSON.parseObject(resultString);
					int result = 0;
					// An empty response or a missing key gives result 0, which has no case here,
					// so nothing is stored.
					if (null != jsonObject)
					{
						if (jsonObject.containsKey("result"))
						{
							result = jsonObject.getInteger("result");
						}
					}

					switch (result)
					{
					case 1: // 获取成功

						JSONArray jsonArray = jsonObject.getJSONArray("msg");
						if (null == jsonArray)
						{
							// This return ends the whole background task, not just this step.
							// Since this is the last step, no other fetch is skipped.
							return;
						}

						int jsonObjectSize = jsonArray.size();
						for (int i = 0; i < jsonObjectSize; i++)
						{
							JSONObject jsonObject2 = jsonArray.getJSONObject(i);
							// Each message is handed to PushMsgHelper as JSON text, one at a time
							// in array order, with the application context.
							PushMsgHelper.Companion.handleMsg(IApplication.getContext(), true,
                                    jsonObject2.toJSONString(), true);
						}
						break;
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}

}
