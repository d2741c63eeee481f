/*
 * Searches public plans by keyword and lists the matches, letting the user open a plan's detail or
 * remove it from the public plans after confirming. A search submitted in the search view calls
 * onCommonPlanSearch, whose results replace the contents of the list shown by CommonPlanAdapter.
 * Item clicks open CommonPlanDetailActivity with the plan as JSON. Delete clicks go through a
 * confirmation dialog and a server request before the row is dropped locally. An empty-state view
 * is attached to the list once a search finishes, whether it succeeded or failed.
 */
package com.gym.action.plan

import android.os.Bundle
import android.view.ViewGroup
import android.widget.ListView
import com.alibaba.fastjson.JSON
import com.gym.R
import com.gym.action.ActionNetHelper
import com.gym.base.BaseKotlinActivity
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.DialogHelper
import com.gym.dialog.IProgress
import com.gym.dialog.OnCommonDialogBtnClickListener
import com.gym.empty.BaseEmptyViewA
import com.gym.newMember.OnCommonAdapterClickListener
import com.gym.undistributeMember.OnCommonSearchListener
import com.gym.view.CommonSearchViewA
import org.jetbrains.anko.startActivity

class CommonPlanSearchActivity:BaseKotlinActivity() {

    /**
     * Handed to the adapter. Every change to it is followed by notifyDataSetChanged so the list
     * view redraws.
     */
    val list = ArrayList<MemberPlan>()
    var adapter:CommonPlanAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_plan_search)
        initActivity(true)
    }


    override fun initTitle() {

        // The keyboard opens right away so the user can type a keyword without first tapping the
        // search field.
        findViewById<CommonSearchViewA>(R.id.commonSearchViewA).openKeyBoard()
        findViewById<CommonSearchViewA>(R.id.commonSearchViewA).onCommonSearchListener = object: OnCommonSearchListener{
            override fun onCancel() {
                runOnUiThread {
                    finish()
                }
            }
            override fun onClear() {
                runOnUiThread {
                }
            }

            override fun onSearch(keyWord: String) {
                onCommonPlanSearch(keyWord)
            }

            override fun onTextChangedListener(s: CharSequence) {
            }
        }
    }

    override fun initViews() {
        adapter = CommonPlanAdapter(context!!, list)
        findViewById<ListView>(R.id.listView).adapter = adapter
        adapter?.onCommonAdapterClickListener = object : OnCommonAdapterClickListener<MemberPlan>(){
            override fun onItemClick(position: Int, memberPlan: MemberPlan) {
                // No from extra is passed, so the detail screen opens with from 0 and hides its
                // select and cancel buttons.
                startActivity<CommonPlanDetailActivity>("memberPlanJson" to JSON.toJSONString(memberPlan))
            }

            override fun onDel(position: Int, memberPlan: MemberPlan) {
                remove(position,memberPlan)
            }
        }
    }




    fun onCommonPlanSearch(keyWord:String){
            ActionNetHelper.getManagerPublicPLPlansList(keyWord,object:OnCommonNetListener<MemberPlan>(){
                override fun onStart() {
                    IProgress.getInstance().showProgress(this@CommonPlanSearchActivity.context)
                }

                override fun onFailed(resultCode: Int) {
                    IProgress.getInstance().dismissProgress()
                    addEmptyView()
                }

                override fun onResult(resultList: List<MemberPlan>) {
                    IProgress.getInstance().dismissProgress()
                    this@CommonPlanSearchActivity.list.clear()
                    this@CommonPlanSearchActivity.list.addAll(resultList)
                    adapter?.notifyDataSetChanged()
                    // Attaching the empty view only after a search means no empty state appears
                    // before anything has been searched. The list view then switches between its
                    // rows and this view based on the adapter's item count.
                    addEmptyView()
                }


            })
    }


    private fun remove(position:Int,plan:MemberPlan ){
        DialogHelper.showCommonKotlinDialog(context!!,"是否将此计划从公共计划中移除？","取消","移除" ,onCommonDialogBtnClickListener = object:OnCommonDialogBtnClickListener(){
            override fun onRightBtnClick() {
                // The first argument 2 is passed as given, together with the plan id as a string.
                // The local row is removed only after the request reports a result.
                ActionNetHelper.managerPublicPLPlans(2,plan.plan_id.toString(),object:OnCommonNetListener<Int>(){
                    override fun onStart() {
                        IProgress.getInstance().showProgress(this@CommonPlanSearchActivity.context)
                    }

                    override fun onFailed(resultCode: Int) {
                        IProgress.getInstance().dismissProgress()
                    }

                    override fun onResult(result: Int) {
                        IProgress.getInstance().dismissProgress()
                        // position is the index captured when delete was clicked, so this removes
                        // the row that was shown at that index.
                        this@CommonPlanSearchActivity.list.removeAt(position)
                        adapter?.notifyDataSetChanged()
                    }


                })
            }
        })
    }


    private fun addEmptyView(){

             val emptyView  =   findViewById<ListView>(R.id.listView).emptyView
             // Returns early once an empty view is attached, so repeated searches never stack
             // extra empty views in the list's parent.
             if(null != emptyView)
                 return
            val baseEmptyView =  BaseEmptyViewA(context)
            baseEmptyView.setEmptyIcon(R.drawable.empty_icon_no_search_plan)
            baseEmptyView.setEmptyText("无搜索结果")
            baseEmptyView.setEmpty2Text("换个计划名称试试")

        (findViewById<ListView>(R.id.listView).parent as ViewGroup).addView(baseEmptyView)
        findViewById<ListView>(R.id.listView).emptyView = baseEmptyView

    }


}
