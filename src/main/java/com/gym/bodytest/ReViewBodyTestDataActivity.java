/*
 * Shows one body-composition test as a read-only review screen. getIntentData copies the
 * measurements from the launching Intent into fields, and initViews binds the three parameter
 * panels, the 基础代谢 text and the image strip, then calls initValues. initValues is the only place
 * the fields reach the views. It derives 体型, 标准体重 and target values from the fields and pushes
 * each measurement, with its rating and range bounds, into the panels. The protected setters only
 * change fields, so a subclass must call initValues again after using them. The title's right
 * button opens the member's test timeline with a subset of the same values.
 */
package com.gym.bodytest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gym.R;
import com.gym.base.BaseKotlinActivity;
import com.gym.base.CommonKotlinTitleView;
import com.gym.base.CustomFontDigitTextView;
import com.gym.base.OnCommonTitleClickListener;
import com.gym.member.BodyTestTimelineActivity;
import com.gym.util.CommonUtil;

import java.util.ArrayList;

/**
 * 体测数据回顾
 */
public class ReViewBodyTestDataActivity extends BaseKotlinActivity {
    /**
     * Assigned in onCreate and used as the Context for the timeline Intent; a subclass also passes
     * it to its network request.
     */
    protected Context mContext = null;
    protected CommonKotlinTitleView commonKotlinTitleView = null;
    private ReViewParam1LayoutView param1LayoutView = null;
    private ReViewParam2LayoutView param2LayoutView = null;
    private ReViewParam3LayoutView param3LayoutView = null;
    private CustomFontDigitTextView jiChuDaiXieTextView = null;
    private AddImagesLayoutView addImagesLayoutView = null;
    /**
     * Set from the "member_id" extra and forwarded to the timeline screen; 0 when the extra is
     * missing.
     */
    protected int memberId = 0;
    private int sex = 1; // 1:男
    private int age = 0;
    /**
     * These field defaults hold only until getIntentData runs, whose fallback for every missing
     * extra is 0 (sex falls back to 1 instead).
     */
    private int height = 180;   // 身高
    private float weight = 55;  // 体重
    private float bmi = 23.2f;  // bmi
    private float tiZhiLv = 0.3f;   // 体脂率
    private float jiRouZhiLiang = 25;  // 肌肉质量
    private float wuJiYan = 2;  // 无机盐
    private float shuiFenBiLv = 0.30f; // 水分比率
    private float neiZhangZhiFang = 6;  // 内脏脂肪
    private float jiChuDaiXie = 1280;   // 基础代谢
    private float zhiFang = 10;     // 脂肪
    private float danBaiZhi = 0; // 蛋白质
    private float guGeJiLiang = 0;// 骨骼肌量
    /**
     * Starts empty and is filled by addAll in getIntentData; setImgList replaces the list object
     * instead.
     */
    private ArrayList<String> imgList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_view_body_test_data);
        mContext = this;
        // Runs after setContentView, so the views initTitle and initViews look up can already be
        // found in the inflated layout.
        initActivity(true);
    }

    @Override
    public void getIntentData() {
        Intent intent = getIntent();
        memberId = intent.getIntExtra("member_id", 0);
        sex = intent.getIntExtra("sex", 1);
        age = intent.getIntExtra("age", 0);
        height = intent.getIntExtra("height", 0);
        weight = intent.getFloatExtra("weight", 0);
        bmi = intent.getFloatExtra("bmi", 0);
        tiZhiLv = intent.getFloatExtra("tiZhiLv", 0);
        jiRouZhiLiang = intent.getFloatExtra("jiRouZhiLiang", 0);
        wuJiYan = intent.getFloatExtra("wuJiYan", 0);
        shuiFenBiLv = intent.getFloatExtra("shuiFenBiLv", 0);
        neiZhangZhiFang = intent.getFloatExtra("neiZhangZhiFang", 0);
        jiChuDaiXie = intent.getFloatExtra("jiChuDaiXie", 0);
        zhiFang = intent.getFloatExtra("zhiFang", 0);
        danBaiZhi = intent.getFloatExtra("danBaiZhi", 0);
        guGeJiLiang = intent.getFloatExtra("guGeJiLiang", 0);
        // A missing "imgList" extra returns null, which leaves imgList empty rather than failing.
        ArrayList<String> arrayList = intent.getStringArrayListExtra("imgList");
        if (arrayList != null) {
            imgList.addAll(arrayList);
        }
    }

    @Override
    public void initTitle() {
        commonKotlinTitleView = (CommonKotlinTitleView) findViewById(com.smartfuns.gym.R.id.commonKotlinTitleView);
        commonKotlinTitleView.setCenterTitle("体测数据");
        commonKotlinTitleView.setRightBtnText("历史记录");
        commonKotlinTitleView.setOnCommonTitleClickListener(new OnCommonTitleClickListener() {
            @Override
            public void onLeftBtnClick() {
                finish();
            }

            @Override
            public void onRightBtnClick() {
                // Only member_id, sex, age, height, bmi, tiZhiLv and weight are forwarded; the
                // other measurements stay on this screen.
                startActivity(new Intent(mContext, BodyTestTimelineActivity.class)
                        .putExtra("member_id", memberId)
                        .putExtra("sex", sex)
                        .putExtra("age", age)
                        .putExtra("height", height)
                        .putExtra("bmi", bmi)
                        .putExtra("tiZhiLv", tiZhiLv)
                        .putExtra("weight", weight));
            }
        });
    }

    @Override
    public void initViews() {
        param1LayoutView = (ReViewParam1LayoutView) findViewById(R.id.param1Layout);
        param2LayoutView = (ReViewParam2LayoutView) findViewById(R.id.param2Layout);
        param3LayoutView = (ReViewParam3LayoutView) findViewById(R.id.param3Layout);
        jiChuDaiXieTextView = (CustomFontDigitTextView) findViewById(R.id.jiChuDaiXie_textView);
        addImagesLayoutView = (AddImagesLayoutView) findViewById(R.id.addImagesLayoutView);
        // The image strip is put in its non-deletable mode, because this screen only reviews
        // existing photos.
        addImagesLayoutView.setDelectable(false);
        initValues();
    }

    /**
     * Must run after initViews, because every panel field is dereferenced here; the subclass calls
     * it a second time after new values arrive.
     */
    protected void initValues() {
        int tiXing = BodyTestHelper.getTiXing(sex, bmi, tiZhiLv); // 体型

        // A 脂肪 of 0 is treated as missing and derived from weight and the percentage: weight 70
        // with tiZhiLv 20 gives 70 × 20 × 0.01 = 14.
        zhiFang = (0 == zhiFang ? weight * tiZhiLv * 0.01f : zhiFang); // 脂肪

        float biaoZhunTiZhong = BodyTestHelper.getBiaoZhuiTiZhong(sex, height); // 标准体重

        // region 参数1
        param1LayoutView.setTiXing(BodyTestHelper.getTiXingDescription(tiXing));
        param1LayoutView.setTiXingPinJia(BodyTestHelper.getTixingPinJia(tiXing));
        param1LayoutView.setTiXingIcon(BodyTestHelper.getTixingIcon(tiXing));
        param1LayoutView.setZhiFang(zhiFang);
        param1LayoutView.setZhiFangPinJia(BodyTestHelper.getZhiFangPinJia(sex, biaoZhunTiZhong, zhiFang));
        param1LayoutView.setWuJiYan(wuJiYan);
        param1LayoutView.setWuJiYanPinJia(BodyTestHelper.getWuJiYanPinJia(biaoZhunTiZhong, wuJiYan));
        // Rows for optional measurements are hidden when the value is 0 or below, so an absent 无机盐
        // or 蛋白质 leaves no empty row.
        param1LayoutView.setWuJiYanLayoutVisibility(wuJiYan > 0 ? View.VISIBLE : View.GONE);
        param1LayoutView.setDanBaiZhi(danBaiZhi);
        param1LayoutView.setDanBaiZhiPinJia(BodyTestHelper.getDanBaiZhiPinJia(biaoZhunTiZhong, danBaiZhi));
        param1LayoutView.setDanBaiZhiLayoutVisibility(danBaiZhi > 0 ? View.VISIBLE : View.GONE);

        param1LayoutView.setBmi(bmi);
        param1LayoutView.setBmiPinJia(BodyTestHelper.getBMIPinJia(bmi));
        param1LayoutView.setTiZhiLv(tiZhiLv);
        param1LayoutView.setTiZhiLvPinJia(BodyTestHelper.getTiZhiLvPinJia(sex, tiZhiLv));

        // Stamps the current time. A subclass that shows a past test must call setDate after this
        // method, or the stamp overwrites its date.
        param1LayoutView.setDate(System.currentTimeMillis());
        // endregion

        // region  参数2

        param2LayoutView.setMuBiaoTiZhongAndCurrentTiZhong(biaoZhunTiZhong, weight);

        float muBiaoZhiFang = BodyTestHelper.getMuBiaoZhiFang(sex, height); // 目标脂肪
        // The control amount is target minus current. With a target of 12 and a current 脂肪 of 14,
        // the result is -2.
        float zhiFangKongZhiLiang = muBiaoZhiFang - (0 == zhiFang ? BodyTestHelper.getZhiFang(weight, tiZhiLv) : zhiFang); //脂肪控制量
        param2LayoutView.setMuBiaoZhiFangKzl(zhiFangKongZhiLiang);

        // Scales that report no 肌肉质量 fall back to 骨骼肌量, and the centre label changes to match the
        // value shown.
        if (jiRouZhiLiang <= 0) {// 没有肌肉质量,显示目标骨骼肌量
            param2LayoutView.setCenterText("目标骨骼肌控制");
            param2LayoutView.setMuBiaoJiRouKzl(BodyTestHelper.getMuBiaoGuGeJiLiang(sex, height) - guGeJiLiang);
        } else {
            param2LayoutView.setCenterText("目标肌肉控制");
            param2LayoutView.setMuBiaoJiRouKzl(BodyTestHelper.getMuBiaoJiRou(sex, height) - jiRouZhiLiang);
        }

        param2LayoutView.setTiZhongKz(BodyTestHelper.getBiaoZhuiTiZhong(sex, height) - weight);
        // endregion

        // region  参数3

        if (danBaiZhi>0||wuJiYan>0){
            param3LayoutView.setDanBiZhiAndWuJiYanLayoutVisibility(View.VISIBLE);
        }else{
            param3LayoutView.setDanBiZhiAndWuJiYanLayoutVisibility(View.GONE);
        }

        param3LayoutView.setDanBaiZhiLayoutVisibility(danBaiZhi > 0 ? View.VISIBLE : View.GONE);
        param3LayoutView.setShuiFenBiLvLayoutVisibility(shuiFenBiLv > 0 ? View.VISIBLE : View.GONE);

        param3LayoutView.setJiRouZhiLiangVisibility(jiRouZhiLiang > 0 ? View.VISIBLE : View.GONE);
        param3LayoutView.setGuGeJiLiangVisibility(guGeJiLiang > 0 ? View.VISIBLE : View.GONE);

        // The numeric arguments scale with 标准体重. With biaoZhunTiZhong 60, the 蛋白质 call gets 18, 9
        // and 10.2, and the 无机盐 call gets 6, 2.4 and 3.6, around the measured value and its kg
        // label.
        param3LayoutView.setDanBaiZhiValues(biaoZhunTiZhong * 0.3f, danBaiZhi, CommonUtil.formatValue(danBaiZhi) + "kg", biaoZhunTiZhong * 0.15f, biaoZhunTiZhong * 0.17f);
        param3LayoutView.setWuJiYanValues(biaoZhunTiZhong * 0.1f, wuJiYan, CommonUtil.formatValue(wuJiYan) + "kg", biaoZhunTiZhong * 0.04f, biaoZhunTiZhong * 0.06f);

        float muBiaoTiZhong = BodyTestHelper.getBiaoZhuiTiZhong2(height);
        // Two bases are mixed here. The 1.5 and 1.1 multiples use getBiaoZhuiTiZhong2(height),
        // while the 0.9 multiple uses the sex-dependent biaoZhunTiZhong.
        param3LayoutView.setTiZhongValues(muBiaoTiZhong * 1.5f, weight, CommonUtil.formatValue(weight) + "kg", biaoZhunTiZhong * 0.9f, muBiaoTiZhong * 1.1f);
        // Sex 1 uses 0.49–0.59 of 标准体重 and any other value uses 0.4–0.5. With biaoZhunTiZhong 60
        // that is 29.4–35.4 versus 24–30.
        if (1 == sex) {
            param3LayoutView.setGuGeJiLiangValues(biaoZhunTiZhong * 0.9f, guGeJiLiang, CommonUtil.formatValue(guGeJiLiang) + "kg", biaoZhunTiZhong * 0.49f, biaoZhunTiZhong * 0.59f);
        } else {
            param3LayoutView.setGuGeJiLiangValues(biaoZhunTiZhong * 0.9f, guGeJiLiang, CommonUtil.formatValue(guGeJiLiang) + "kg", biaoZhunTiZhong * 0.4f, biaoZhunTiZhong * 0.5f);
        }

        // Both branches scale by weight rather than 标准体重. Weight 70 gives 63, 44.1 and 53.9.
        if (1 == sex) {
            param3LayoutView.setJiRouZhiLiangValues(weight * 0.9f, jiRouZhiLiang, CommonUtil.formatValue(jiRouZhiLiang) + "kg", weight * 0.63f, weight * 0.77f);
        } else {
            param3LayoutView.setJiRouZhiLiangValues(weight * 0.9f, jiRouZhiLiang, CommonUtil.formatValue(jiRouZhiLiang) + "kg", weight * 0.63f, weight * 0.77f);
        }
        // 脂肪
        if (1 == sex) {
            param3LayoutView.setZhiFangValues(biaoZhunTiZhong * 0.5f, zhiFang, CommonUtil.formatValue(zhiFang) + "kg", biaoZhunTiZhong * 0.1f, biaoZhunTiZhong * 0.2f);
        } else {
            param3LayoutView.setZhiFangValues(biaoZhunTiZhong * 0.5f, zhiFang, CommonUtil.formatValue(zhiFang) + "kg", biaoZhunTiZhong * 0.2f, biaoZhunTiZhong * 0.3f);
        }
        // BMI uses fixed bounds, unlike the weight-based rows above. The three cut points 18.5,
        // 23.9 and 29.9 sit on a scale of 50.
        param3LayoutView.setBMIValues(50, bmi, CommonUtil.formatValue(bmi) + "kg/m^2", 18.5f, 23.9f, 29.9f);
        // 体脂率
        if (1 == sex) {
            param3LayoutView.setTiZhiLvValues(50, tiZhiLv, CommonUtil.formatValue(tiZhiLv) + "%", 10, 20, 25);
        } else {
            param3LayoutView.setTiZhiLvValues(50, tiZhiLv, CommonUtil.formatValue(tiZhiLv) + "%", 20, 30, 35);
        }
        param3LayoutView.setShuiFenBiLvValues(80, shuiFenBiLv, CommonUtil.formatValue(shuiFenBiLv) + "%", 50, 65);
        param3LayoutView.setNeiZhangZhiFangValues(30, neiZhangZhiFang, CommonUtil.formatValue(neiZhangZhiFang) + "(指数)", 9, 14);
        // endregion

        jiChuDaiXieTextView.setText(CommonUtil.formatValue(jiChuDaiXie));

        // Shows whichever list imgList holds when this runs, so a list installed through
        // setImgList appears only after the next initValues call.
        addImagesLayoutView.setImageList(imgList);
    }

    /**
     * This setter and the ones below only store the value; nothing is shown until initValues runs
     * again.
     */
    protected void setHeight(int height) {
        this.height = height;
    }

    protected void setWeight(float weight) {
        this.weight = weight;
    }

    protected void setBmi(float bmi) {
        this.bmi = bmi;
    }

    protected void setTiZhiLv(float tiZhiLv) {
        this.tiZhiLv = tiZhiLv;
    }

    protected void setJiRouZhiLiang(float jiRouZhiLiang) {
        this.jiRouZhiLiang = jiRouZhiLiang;
    }

    protected void setWuJiYan(float wuJiYan) {
        this.wuJiYan = wuJiYan;
    }

    protected void setShuiFenBiLv(float shuiFenBiLv) {
        this.shuiFenBiLv = shuiFenBiLv;
    }

    protected void setNeiZhangZhiFang(float neiZhangZhiFang) {
        this.neiZhangZhiFang = neiZhangZhiFang;
    }

    protected void setJiChuDaiXie(float jiChuDaiXie) {
        this.jiChuDaiXie = jiChuDaiXie;
    }

    protected void setZhiFang(float zhiFang) {
        this.zhiFang = zhiFang;
    }

    protected void setDanBaiZhi(float danBaiZhi) {
        this.danBaiZhi = danBaiZhi;
    }

    public void setGuGeJiLiang(float guGeJiLiang) {
        this.guGeJiLiang = guGeJiLiang;
    }

    protected void setImgList(ArrayList<String> imgList) {
        this.imgList = imgList;
    }

    /**
     * Writes straight to the panel instead of a field, so it needs initViews to have run and must
     * follow initValues to override its current-time stamp.
     */
    protected void setDate(long date) {
        param1LayoutView.setDate(date);
    }
}
