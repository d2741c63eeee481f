/*
 * Runs a burst load test of MemberDetailNetHelper.getMemberInfo and logs how many calls finish in
 * each wall-clock second. get() hands 101 tasks to a pool of 10 threads. Each task waits on a
 * shared latch until all tasks are queued, sleeps briefly, then calls combine. combine starts five
 * background loops of 101 calls each, and each of those calls starts its own async request. The
 * companion-level array map is the one piece of state that all these threads write to.
 */
package com.gym.member.detail

import com.gym.util.ILog
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import org.jetbrains.anko.doAsync

class TempNetHelper {

    companion object {
        fun get(){
            concurrentRequest()
        }
        /**
         * Keyed by epoch second; the value is the number of requests that completed in that
         * second.
         */
        internal val array = HashMap<Long, Int>()


        internal fun combine(num: Int) {

            doAsync {
                for (i in 0..100) {
                    testHttp(num, 1, i)
                }
            }
            doAsync {
                for (i in 0..100) {
                    testHttp(num, 2, i)
                }
            }

            doAsync {
                for (i in 0..100) {
                    testHttp(num, 3, i)
                }
            }
            doAsync {
                for (i in 0..100) {
                    testHttp(num, 4, i)
                }
            }
            doAsync {
                for (i in 0..100) {
                    testHttp(num, 5, i)
                }
            }

        }

        internal fun testHttp(num: Int, group: Int, index: Int) {
            getMember()
        }


        private fun getMember() {
            doAsync {
                try {
                    MemberDetailNetHelper.getMemberInfo(351244, null)
                    val time = System.currentTimeMillis() / 1000
                    if (array.containsKey(time)) {
                        // Example: if two requests already finished during second T, the third
                        // raises array[T] from 2 to 3.
                        array[time] = array[time]!! + 1
                    } else {
                        array[time] = 1
                    }
                    ILog.e("------同一时间的访问次数----------: " + array[time])

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        private fun concurrentRequest() {
            val countDownLatch = CountDownLatch(1)
            val threadPoolService = Executors.newFixedThreadPool(10)

            var a = 0
            for (index in 0..100) {
                // r is captured once per iteration, so each task logs its own number, 1 through
                // 101.
                val r = ++a
                threadPoolService.submit(Runnable {
                    try {
                        //使线程等待
                        countDownLatch.await()
                        //模拟1~100的随机数sleep时间
                        Thread.sleep((Math.random() * 100).toLong())
                        //输出编号
                        ILog.e("==========执行No=========: $r")
                        //开始访问目标接口
                        combine(1)

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                })

            }
            // The latch is released only after all 101 submits, so the queued tasks are let
            // through together. shutdown afterwards stops new submissions but still lets the
            // queued tasks run.
            ILog.e("==========开始执行=========")
            //控制所有线程一起开始访问接口
            countDownLatch.countDown()
            //关闭线程

            threadPoolService.shutdown()

        }
    }
}
