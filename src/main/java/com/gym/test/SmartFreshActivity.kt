/*
 * Demonstrates pull-to-refresh and load-more on a list whose rows carry no data. A
 * SmartRefreshLayout wraps a ListView fed by MAdapter. A refresh replaces the contents with a
 * fresh batch of null items, and load-more appends a batch until the count passes 30. The
 * autoRefresh call at the end of onCreate fills the list the first time.
 */
package com.gym.test

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.ListView
import android.widget.Toast
import com.gym.R
import com.gym.util.ILog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.util.Arrays

class SmartFreshActivity : AppCompatActivity() {
    var mAdapter : BaseRecyclerAdapter<Void>?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_smart_fresh)
         mAdapter = MAdapter()
        findViewById<ListView>(R.id.listView).adapter = mAdapter


        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableAutoLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            ILog.e("==============setOnRefreshListener====下拉刷新================")
            runOnUiThread {
                mAdapter?.refresh(initData())

                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                // Clears any no-more-data state left by load-more, so paging can resume after a
                // refresh.
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).resetNoMoreData()
            }
        }
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener{
            ILog.e("==============setOnLoadMoreListener====1==上拉加载==============")
            runOnUiThread {
                // If the count stands at 19, one more batch brings it to 38, and the next
                // load-more then ends with no more data.
                if(mAdapter!!.itemCount > 30){
                    Toast.makeText(application, "数据全部加载完毕",Toast.LENGTH_SHORT).show()
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMoreWithNoMoreData()
                }else{
                    mAdapter?.loadMore(initData())
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
                }

            }
        }
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()

    }

    fun  initData():Collection<Void>{
        // Nineteen null entries: only the number of rows matters, since onBindViewHolder ignores
        // the model.
        val list = Arrays.asList<Void>(null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,null)
        return list
    }


    inner  class MAdapter : BaseRecyclerAdapter<Void>(R.layout.adapter_daifenpei_sijiaohuiyuan){
        override fun onBindViewHolder(holder: SmartViewHolder?, model: Void?, position: Int) {
        }
    }




}
