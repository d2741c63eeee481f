/*
 * Shows one member's body-test results. getIntentData copies the parcelled PhysiqueDetailItem list
 * and the image list out of the intent. It fills each item's alias, name and unit from the shared
 * PhysiqueItems mapping, and settles a BMI string, either taken from the data or computed from
 * weight and stature. initViews then renders that state, so getIntentData must have run first: the
 * BMI text, a body-status label derived from it, the item list, and an image grid whose clicks
 * open a full-screen preview.
 */
package com.gym.bodytest;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.gym.R;
import com.gym.base.BaseKotlinActivity;
import com.gym.base.CommonKotlinTitleView;
import com.gym.base.CustomFontTextView;
import com.gym.base.GridViewExtend;
import com.gym.base.ItemExpandListview;
import com.gym.base.OnCommonTitleClickListener;
import com.gym.util.CommonUtil;
import com.bramerel.album.ImgHelper;
import com.utils.lib.ss.common.DateHelper;
import com.utils.lib.ss.common.MathUtil;

import java.util.ArrayList;

/**
 * 查看体测数据
 *
 */
public class LookoutBodyTestActivity extends BaseKotlinActivity {

    private Context mContext = null; //上下文对象
    private CustomFontTextView bmiTextView = null; //Bmi
    private CustomFontTextView bodyStatusTextView = null; //身体状况
    private CustomFontTextView dateTextView = null; //日期
    private ItemExpandListview listView = null; //数据列表
    private PhysiqueDetailItemAdapter adapter = null; //适配器
    private ArrayList<PhysiqueDetailItem> list = new ArrayList<>(); //体测详细数据项集合
    private GridViewExtend gridView = null; //图片列表
    private ArrayList<ImgBean> imgList = new ArrayList<>(); //图片
    private ImgAdapter imgAdapter = null; //图片适配器
    private RelativeLayout bmiPopLayout = null; //Bmi规格提示布局
    /**
     * Stays null when the data has neither a BMI entry nor both weight and stature; getBodyStatus
     * then falls back to the normal label.
     */
    private String bmi = null; //Bmi

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lookout_body_test);
        this.mContext = this;
        initActivity(true);
    }

    @Override
    public void getIntentData() {
        // Either extra may be missing; each is null-checked, so the screen still opens with empty
        // lists.
        ArrayList<PhysiqueDetailItem> physiqueDetailItems = getIntent().getParcelableArrayListExtra("physiques");
        //体测数据
        if(physiqueDetailItems != null) {
            list.addAll(physiqueDetailItems);
            // Maps pi_id to its raw string value; if two items share a pi_id, the later one
            // overwrites the earlier.
            SparseArray<String> map = new SparseArray<>();
            //提取数据项别名与单位
            SparseArray<com.gym.init.PhysiqueItems> mapping = com.gym.init.PhysiqueItems.getPhysiqueItemsMapping();
            for(PhysiqueDetailItem item : list) {
                int pi_id = item.getPi_id();
                // Items whose pi_id has no entry in the mapping keep whatever alias, name and unit
                // they arrived with.
                com.gym.init.PhysiqueItems physiqueItems = mapping.get(pi_id);
                if(physiqueItems != null) {
                    //数据项别名
                    item.setAlias(physiqueItems.getAlias());
                    //数据项名称
                    item.setName(physiqueItems.getName());
                    //数据项单位
                    item.setUnit(physiqueItems.getUnit());
                }
                map.put(pi_id, item.getVal());
            }
            // The value keyed 19 is used as the BMI when it is present and non-empty.
            bmi = map.get(19, null);
            //当map中体质指数 bmi 不存在时, 通过 体重、身高自己计算.
            if(TextUtils.isEmpty(bmi)) {
                // The fallback needs both the value keyed 2 (weight) and the value keyed 1
                // (stature); if either is missing or empty, bmi stays null.
                String weight = map.get(2, null);
                String stature = map.get(1, null);
                if(!TextUtils.isEmpty(weight) && !TextUtils.isEmpty(stature)) {
                    // Double.valueOf throws NumberFormatException on a non-numeric value, and
                    // nothing here catches it.
                    double w = Double.valueOf(weight);
                    // Stature is divided by 100 before squaring. For example, 170 becomes 1.7, so
                    // a weight of 65 is divided by 2.89.
                    double s = MathUtil.divide(Double.valueOf(stature), 100d, 15);
                    double result = MathUtil.divide(w, s * s);
                    this.bmi = String.valueOf(result);
                }
            }
        }
        //图片集合
        ArrayList<ImgBean> imgs = (ArrayList<ImgBean>) getIntent().getSerializableExtra("imgBeanList");
        // Images go into imgList, the same list the grid adapter and the preview click handler
        // read.
        if(imgs != null) {
            imgList.addAll(imgs);
        }
    }

    @Override
    public void initTitle() {
        CommonKotlinTitleView titleBar = findViewById(com.smartfuns.gym.R.id.commonKotlinTitleView);
        titleBar.setCenterTitle("查看体测数据");
        titleBar.setLeftBtnIcon(R.drawable.nav_close_n_icon);
        titleBar.setOnCommonTitleClickListener(new OnCommonTitleClickListener() {
            @Override
            public void onLeftBtnClick() {
                //关闭界面
                finish();
            }
        });
    }

    @Override
    public void initViews() {
        //Bmi
        bmiTextView = findViewById(R.id.bmi_textView);
        //身材情况
        bodyStatusTextView = findViewById(R.id.body_status_textView);
        //日期
        dateTextView = findViewById(R.id.date_textView);
        //数据设置
        bmiTextView.setText(String.valueOf(bmi));
        //身材情况
        bodyStatusTextView.setText(getBodyStatus());
        // Shows the current device date, converted to seconds for DateHelper, rather than a date
        // carried in the intent.
        dateTextView.setText(DateHelper.timestampFormat(System.currentTimeMillis() / 1000, "yyyy-MM-dd"));
        listView = findViewById(com.smartfuns.gym.R.id.listView);
        adapter = new PhysiqueDetailItemAdapter(mContext, list);
        listView.setAdapter(adapter);
        //图片九宫格
        gridView = findViewById(com.smartfuns.gym.R.id.gridView);
        imgAdapter = new ImgAdapter(mContext, imgList);
        gridView.setAdapter(imgAdapter);
        //设置ListView的高度，防止scrollView嵌套
        CommonUtil.setListViewHeightBasedOnChildren(listView);
        // The grid is hidden entirely when no images were passed in.
        gridView.setVisibility(!imgList.isEmpty() ? View.VISIBLE : View.GONE);
        //Bmi规格布局
        bmiPopLayout = findViewById(R.id.bmi_pop_layout);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every click rebuilds the full URL list, so the preview can page through all
                // images starting at the clicked position.
                int length = imgList.size();
                if(length == 0) {
                    return;
                }
                ArrayList<String> list = new ArrayList<>();
                for(int i=0; i<length; i++) {
                    list.add(CommonUtil.comfirmHttpUrl(imgList.get(i).getImg()));
                }
                ImgHelper.Companion.imgPreview(mContext, list, position);
            }
        });
    }

    /**
     * BMI指数提示
     */
    public void onBmiPopShowClick(View view) {
        // bmiPopLayout is looked up in initViews, so both pop handlers only work after that call.
        bmiPopLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 关闭Bmi指数提示
     */
    public void onBmiPopCloseClick(View view) {
        bmiPopLayout.setVisibility(View.GONE);
    }

    /**
     * 身体状态
     */
    private String getBodyStatus() {
        // Bands are upper-inclusive: 18.4 or less gives 偏瘦, up to 23.9 gives 正常, up to 27.9 gives
        // 过重, and anything above gives 肥胖. For example, "25.3" gives 过重 and exactly "23.9" gives
        // 正常.
        if(TextUtils.isEmpty(bmi)) {
            return "正常";
        }
        // As with the BMI fallback, a non-numeric bmi string makes Double.valueOf throw here.
        double dbmi = Double.valueOf(bmi);
        if(dbmi <= 18.4) {
            return "偏瘦";
        }
        else if(dbmi > 18.4 && dbmi <= 23.9) {
            return "正常";
        }
        else if(dbmi > 23.9 && dbmi <= 27.9) {
            return "过重";
        }
        else {
            return "肥胖";
        }
    }
}
