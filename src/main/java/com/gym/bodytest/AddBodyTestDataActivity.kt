/*
 * Records one body test for member_id. initViews fills bodyTestParamsLayoutView from any physiques
 * passed in. save checks the form and turns the filled values into BodyTestParam entries, then a
 * background request stores them along with any picked photos. Only a reply with result 1 opens
 * the review screen and closes this one; any other outcome shows a failure toast and keeps the
 * form open.
 */
package com.gym.bodytest

import android.content.Intent
import android.os.Bundle
import com.alibaba.fastjson.JSON
import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.dialog.IProgress
import com.gym.util.FileUploadHelper
import com.gym.util.NetHelper2
import com.gym.util.ILog
import com.gym.util.IToast
import com.gym.util.UrlPath
import kotlinx.android.synthetic.main.activity_add_body_test_data.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * 录入体测数据：手动录入（from 0/2），或带着体脂秤测得的 physiques 打开（from 1）。
 * 保存后打开 ReViewBodyTestDataActivity 查看这次的数据。
 */
class AddBodyTestDataActivity : BaseKotlinActivity() {

    private var from = 0
    private var member_id = 0
    /**
     * sex, age and height are 1, 0 and 0 when missing. sex and age are passed on to the review
     * screen, and height seeds the form.
     */
    private var sex = 1
    private var age = 0
    private var height = 0
    /**
     * Null unless the intent carries a list; if it does, initViews copies its values into the
     * form.
     */
    private var physiques: ArrayList<PhysiqueDetailItem>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_body_test_data)
        initActivity(true)
    }

    override fun getIntentData() {
        from = intent.getIntExtra("from", 0)
        member_id = intent.getIntExtra("member_id", 0)
        sex = intent.getIntExtra("sex", 1)
        age = intent.getIntExtra("age", 0)
        height = intent.getIntExtra("height", 0)
        physiques = intent.getParcelableArrayListExtra("physiques")
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("录入体测数据")
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                finish()
            }
        }
    }

    override fun initViews() {
        bodyTestParamsLayoutView.uHeight = height
        // At most 9 photos can be added.
        addImagesLayoutView.setMaxSize(9)
        // 体脂秤测得的数据按体测项 id 填入
        physiques?.forEach {
            // Entries with a missing or non-numeric value are skipped, and ids not listed below
            // are ignored.
            val value = it.`val`?.toFloatOrNull() ?: return@forEach
            when (it.pi_id) {
                2 -> bodyTestParamsLayoutView.weight = value
                12 -> bodyTestParamsLayoutView.neiZhangZhiFang = value
                13 -> bodyTestParamsLayoutView.tiZhiLv = value
                14 -> bodyTestParamsLayoutView.shuiFenBiLv = value
                16 -> bodyTestParamsLayoutView.wuJiyan = value
                17 -> bodyTestParamsLayoutView.jiChuDaiXie = value
                19 -> bodyTestParamsLayoutView.bmi = value
                22 -> bodyTestParamsLayoutView.jiRouZhiLiang = value
                23 -> bodyTestParamsLayoutView.danBaiZhi = value
                24 -> bodyTestParamsLayoutView.zhiFang = value
                56 -> bodyTestParamsLayoutView.guGeJiLiang = value
            }
        }
    }

    override fun initListener() {
        saveTextView.setOnClickListener { save() }
    }

    /**
     * 只提交填了值的项；体重必填。
     */
    private fun save() {
        val p = bodyTestParamsLayoutView
        // Weight is the only required value. A zero or negative weight stops the save before any
        // request is made.
        if (p.weight <= 0f) {
            IToast.show(context, "请填写体重")
            return
        }
        val params = ArrayList<BodyTestParam>()
        // Keys are the same body test item ids that initViews reads, and the linked map keeps this
        // order in the upload.
        val values = linkedMapOf(1 to p.uHeight.toFloat(), 2 to p.weight, 12 to p.neiZhangZhiFang, 13 to p.tiZhiLv,
                14 to p.shuiFenBiLv, 16 to p.wuJiyan, 17 to p.jiChuDaiXie, 19 to p.bmi, 22 to p.jiRouZhiLiang,
                23 to p.danBaiZhi, 24 to p.zhiFang, 56 to p.guGeJiLiang)
        for ((piId, value) in values) {
            // Zero means empty, so only positive values are sent. Weight 70.5 and height 175 with
            // nothing else gives two entries: id 1 with "175.0" and id 2 with "70.5".
            if (value > 0f) params.add(BodyTestParam(piId, value.toString()))
        }
        // Read on the UI thread before the background work starts; the same list is also passed to
        // the review screen.
        val imgList = addImagesLayoutView.allImageList
        IProgress.getInstance().showProgress(context, "正在保存...")
        // The network work runs off the UI thread. ok stays false unless the reply parses with
        // result 1, so a thrown exception also ends as a failed save.
        doAsync {
            var ok = false
            try {
                // With photos, the pairs go through specialHandleParams into a multipart upload to
                // the same path; without photos, a plain request is sent.
                val pairs = HashMap<String, Any>()
                pairs["member_id"] = member_id
                pairs["physiques"] = JSON.toJSONString(params)
                // 照片随表单上传 (as the add-customer form uploads its photo)
                val result = if (imgList.isEmpty()) NetHelper2.getInstance().sendRequest(context, pairs, UrlPath.ADD_MEMBER_PHYSIQUES)
                else FileUploadHelper.getInstance().uploadFiles(context, NetHelper2.getInstance().specialHandleParams(pairs), imgList, UrlPath.ADD_MEMBER_PHYSIQUES)
                ILog.e("保存体测数据:: $result")
                val jsonObject = JSON.parseObject(result)
                ok = jsonObject != null && jsonObject.getIntValue("result") == 1
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Back on the UI thread, the progress dialog is dismissed first in every case.
            uiThread {
                IProgress.getInstance().dismissProgress()
                if (!ok) {
                    IToast.show(context, "保存失败")
                    return@uiThread
                }
                // The review screen gets the values from the form, not from the server's reply.
                startActivity(Intent(context, ReViewBodyTestDataActivity::class.java)
                        .putExtra("member_id", member_id).putExtra("sex", sex).putExtra("age", age)
                        .putExtra("height", p.uHeight).putExtra("weight", p.weight).putExtra("bmi", p.bmi)
                        .putExtra("tiZhiLv", p.tiZhiLv).putExtra("jiRouZhiLiang", p.jiRouZhiLiang)
                        .putExtra("wuJiYan", p.wuJiyan).putExtra("shuiFenBiLv", p.shuiFenBiLv)
                        .putExtra("neiZhangZhiFang", p.neiZhangZhiFang).putExtra("jiChuDaiXie", p.jiChuDaiXie)
                        .putExtra("zhiFang", p.zhiFang).putExtra("danBaiZhi", p.danBaiZhi)
                        .putExtra("guGeJiLiang", p.guGeJiLiang).putStringArrayListExtra("imgList", imgList))
                // The form closes only after the review screen has been started.
                finish()
            }
        }
    }
}
