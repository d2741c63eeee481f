/*
 * Demo screen with three buttons that ask for storage write, read, or both permissions through
 * SdkPermissionRequestHelper and log whether the request ended granted or denied. Each click
 * builds a fresh listener. The helper either answers at once when the permission is already held,
 * or launches SdkPermissionRequestActivity, which calls the listener back after the system dialog
 * closes.
 */
package com.gardazo

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.Button
import com.gardazo.util.OnPermissionRequestListener
import com.gardazo.util.SdkPermissionRequestHelper

class MainActivity : AppCompatActivity() {
    /**
     * Set to this activity in onCreate before any listener is attached, so the non-null assertions
     * in the click handlers hold.
     */
    private var mContext: Context? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        mContext = this
        initListeners()
    }

    private fun initListeners() {
        findViewById<Button>(R.id.requestWriteBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // If the permission is already held, onGranted runs synchronously inside this
                // click; otherwise it runs later, after the system dialog closes.
                SdkPermissionRequestHelper.requestPermission(mContext!!, Manifest.permission.WRITE_EXTERNAL_STORAGE, object : OnPermissionRequestListener {
                    override fun onDenied() {
                        Log.e("sdkPermission", "=======权限被拒绝=============");
                    }

                    override fun onGranted() {
                        Log.e("sdkPermission", "=======权限通过=============");
                    }

                })
            }
        })
        findViewById<Button>(R.id.requestReadBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                SdkPermissionRequestHelper.requestPermission(mContext!!, Manifest.permission.READ_EXTERNAL_STORAGE, object : OnPermissionRequestListener {
                    override fun onDenied() {
                        Log.e("sdkPermission", "=======权限被拒绝=============");

                    }

                    override fun onGranted() {
                        Log.e("sdkPermission", "=======权限通过=============");
                    }

                })
            }
        })
        findViewById<Button>(R.id.requestReadAndWriteBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Both permissions go into one request; onGranted fires only if every entry is
                // held afterwards, otherwise onDenied fires.
                var arrayList = ArrayList<String>();
                arrayList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                arrayList.add(Manifest.permission.READ_EXTERNAL_STORAGE);

                SdkPermissionRequestHelper.requestPermissions(mContext!!, arrayList, object : OnPermissionRequestListener {
                    override fun onDenied() {
                        Log.e("sdkPermission", "=======权限被拒绝=============");

                    }

                    override fun onGranted() {
                        Log.e("sdkPermission", "=======权限通过=============");
                    }

                })
            }
        })
    }
}
