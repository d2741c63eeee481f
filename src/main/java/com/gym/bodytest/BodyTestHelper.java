/*
 * Static body-test rules: sex, BMI and body-fat rate pick one of nine body-type codes, and the
 * description, icon and advice methods each map a code back to text or a drawable. Standard weight
 * averages two height formulas, and the target fat, bone and muscle values scale it. The rating
 * methods compare a measurement with sex- or weight-based bands. Sex value 1 takes the male
 * branch, and every other value takes the female one.
 */
package com.gym.bodytest;

import com.gym.R;
import com.gym.util.ILog;
import com.utils.lib.ss.common.MathUtil;

/**
 * 身体测试帮助类
 */
public class BodyTestHelper {

    /*--------------------体型判断----------------------*/

    /**
     * @param sex        性别
     * @param bmi        bmi
     * @param body_scale 体脂率
     */
    public static int getTiXing(int sex, float bmi, float body_scale) {
        ILog.e("性别判断: " + (1 == sex ? "男" : "女") + " : " + sex + "   : " + bmi + "  : " + body_scale);
        // A 3x3 grid: BMI bands <18.5, 18.5–24 and ≥24 cross fat bands of >20, 10–20 and <10 for
        // men (30 and 20 for women). Example: a man with BMI 22 and fat 15 gets 5, and a woman
        // with BMI 17 and fat 32 gets 1.
        if (1 == sex) {
            //男性
            if (bmi < 18.5 && body_scale > 20) {
                return 1;//隐形肥胖型
            } else if (bmi >= 18.5 && bmi < 24 && body_scale > 20) {
                return 2;//肥胖型
            } else if (bmi >= 24 && body_scale > 20) {
                return 3;//过度肥胖型
            } else if (bmi < 18.5 && body_scale >= 10 && body_scale <= 20) {
                return 4;//体重轻瘦型
            } else if (bmi >= 18.5 && bmi < 24 && body_scale >= 10 && body_scale <= 20) {
                return 5;//正常体型
            } else if (bmi >= 24 && body_scale >= 10 && body_scale <= 20) {
                return 6;//过多脂肪型
            } else if (bmi < 18.5 && body_scale < 10) {
                return 7;//体重过瘦型
            } else if (bmi >= 18.5 && bmi < 24 && body_scale < 10) {
                return 8;//低脂肪肌肉型
            } else if (bmi >= 24 && body_scale < 10) {
                return 9;//肌肉过重型
            }
        } else {
            //女性
            if (bmi < 18.5 && body_scale > 30) {
                return 1;//隐形肥胖型
            } else if (bmi >= 18.5 && bmi < 24 && body_scale > 30) {
                return 2;//肥胖型
            } else if (bmi >= 24 && body_scale > 30) {
                return 3;//过度肥胖型
            } else if (bmi < 18.5 && body_scale >= 20 && body_scale <= 30) {
                return 4;//体重轻瘦型
            } else if (bmi >= 18.5 && bmi < 24 && body_scale >= 20 && body_scale <= 30) {
                return 5;//正常体型
            } else if (bmi >= 24 && body_scale >= 20 && body_scale <= 30) {
                return 6;//过多脂肪型
            } else if (bmi < 18.5 && body_scale < 20) {
                return 7;//体重过瘦型
            } else if (bmi >= 18.5 && bmi < 24 && body_scale < 20) {
                return 8;//低脂肪肌肉型
            } else if (bmi >= 24 && body_scale < 20) {
                return 9;//肌肉过重型
            }
        }
        // Reached only when bmi or body_scale is NaN, because the three bands on each axis cover
        // every other value.
        return 5;
    }

    /**
     * 获取体型的描述
     */
    public static String getTiXingDescription(int tixing) {
        // Uses the same codes as getTiXing, and any code outside 1–9 reads as the normal type.
        if (1 == tixing) {
            return "隐形肥胖型";
        } else if (2 == tixing) {
            return "肥胖型";
        } else if (3 == tixing) {
            return "过度肥胖型";
        } else if (4 == tixing) {
            return "体重轻瘦型";
        } else if (5 == tixing) {
            return "正常体型";
        } else if (6 == tixing) {
            return "过多脂肪型";
        } else if (7 == tixing) {
            return "体重过瘦型";
        } else if (8 == tixing) {
            return "低脂肪肌肉型";
        } else if (9 == tixing) {
            return "肌肉过重型";
        } else {
            return "正常体型";
        }
    }

    public static int getTixingIcon(int tixing) {
        // Any code outside 1–9 falls back to the normal-type icon, matching the description's
        // default.
        if (1 == tixing) {
            return R.drawable.tixing_yinxingfeipang_icon;
        } else if (2 == tixing) {
            return R.drawable.tixing_feipangxing_icon;
        } else if (3 == tixing) {
            return R.drawable.tixing_guodufeipangxing_icon;
        } else if (4 == tixing) {
            return R.drawable.tixing_jiroubuzu_icon;
        } else if (5 == tixing) {
            return R.drawable.tixing_zhengchang_icon;
        } else if (6 == tixing) {
            return R.drawable.tixing_chaozhongjirouxing_icon;
        } else if (7 == tixing) {
            return R.drawable.tixing_guoshouxing_icon;
        } else if (8 == tixing) {
            return R.drawable.tixing_qinshou_icon;
        } else if (9 == tixing) {
            return R.drawable.tixing_jirouguozhong_icon;
        } else {
            return R.drawable.tixing_zhengchang_icon;
        }
    }

    /**
     * 获取体型对应的评价
     */
    public static String getTixingPinJia(int tixing) {
        // One advice text for each code, with unknown codes sharing the text for code 5.
        if (1 == tixing) {
            return "你的体重较轻，但脂肪含量较⾼，特别要留意内脏脂肪，建议你维持健康体重，加强运动，充分摄⼊蛋⽩质，少吃油脂含量⾼的⻝物";
        } else if (2 == tixing) {
            return "你的体型相对较丰满，建议通过有氧和⽆氧运动相结合来减肥瘦身，并且适量减少脂肪摄⼊，多吃低卡⻝物";
        } else if (3 == tixing) {
            return "你的体型明显肥胖，体重和脂肪均超标，必须要从饮⻝和运动着⼿，降低卡路⾥摄⼊，并且要多做有氧运动";
        } else if (4 == tixing) {
            return "你的体型较纤瘦，肌⾁不够发达，建议你增加淀粉类主⻝，多吃⾼蛋⽩质⻝物，增加肌⾁的⽆氧健身运动和适量有氧运动";
        } else if (5 == tixing) {
            return "你的体重和脂肪均正常，你可以参考\u2f83\u2f30的最佳体重，作为当前锻炼⽬标，保持健康饮⻝，坚持运动，让你的体型更标准";
        } else if (6 == tixing) {
            return "你的肌⾁⽐例较⾼，如果不是为了健美，建议适当降低体重，少吃⾼脂肪⻝物，多进⾏慢跑等强度适中的有氧运动，多做拉伸运动";
        } else if (7 == tixing) {
            return "你的体重和脂肪均在健康下限，脂肪和肌⾁含量很少，容易导致\u2ee3质疏松、营养不良，建议你保证碳⽔化合物和蛋⽩质等摄⼊量，适当进⾏⼒量训练";
        } else if (8 == tixing) {
            return "你的体重正常，但脂肪偏低，建议你在维持健康体重时，宜多进⻝含脂肪、碳⽔化合物较丰富的⻝物，并养成运动习惯";
        } else if (9 == tixing) {
            return "你可能经常运动，也许你是⼀个运动员，但过度或不当的运动会使肌⾁明显肥⼤，建议你多吃蔬菜和低卡⻝物，同时结合有氧运动，尤其是拉伸动作来软化肌⾁";
        } else {
            return "你的体重和脂肪均正常，你可以参考\u2f83\u2f30的最佳体重，作为当前锻炼⽬标，保持健康饮⻝，坚持运动，让你的体型更标准";
        }
    }

             /*------------------------------------------*/

    /*---------------------各体型对应的计算公式-----------------------*/

    /**
     * 标准体重算法一
     *
     * @param sex    性别
     * @param height 身高单位 cm
     */
    public static float getBiaoZhuiTiZhong1(int sex, int height) {
        float biaozhuntizhong = 0;
        // Height is in cm. Example: a 170 cm man gives (170-80)*0.7 = 63, and a 160 cm woman gives
        // (160-70)*0.6 = 54.
        if (1 == sex) {
            // (身高-80)x0.7
            biaozhuntizhong = (height - 80) * 0.7f;
        } else {
            // (身高-70)x0.6
            biaozhuntizhong = (height - 70) * 0.6f;
        }
        return biaozhuntizhong;
    }

    public static float getBiaoZhuiTiZhong2(int height) {
        float biaozhuntizhong2 = 0;
        // (身高-100)x0.9
        biaozhuntizhong2 = (height - 100) * 0.9f;
        return biaozhuntizhong2;
    }

    /**
     * 目标体重，取两种标准体重算法的平均值
     *
     * @param sex    性别
     * @param height 身高
     */
    public static float getBiaoZhuiTiZhong(int sex, int height) {
        float biaozhuntizhong = 0;
        // Averages the two formulas. A 170 cm man gets (63+63)/2 = 63, and a 160 cm woman gets
        // (54+54)/2 = 54.
        biaozhuntizhong = (getBiaoZhuiTiZhong1(sex, height) + getBiaoZhuiTiZhong2(height)) / 2;
        return biaozhuntizhong;
    }

    /**
     * 目标脂肪量 = 标准体重 × 体脂率（男性15%，⼥性25%）
     *
     * @param sex    性别
     * @param height 身高
     */
    public static float getMuBiaoZhiFang(int sex, int height) {
        float muBiaoZhiFang = 0;
        // Example: 63 * 0.15 = 9.45 for a 170 cm man, and 54 * 0.25 = 13.5 for a 160 cm woman.
        muBiaoZhiFang = getBiaoZhuiTiZhong(sex, height) * (1 == sex ? 0.15f : 0.25f);
        return muBiaoZhiFang;
    }

    /**
     * 目标⾻⾻骼量
     * <p>
     * 男性⾻骼量 = 54%×标准体重
     * ⼥性⾻⾻骼量 = 45%×标准体重
     */
    public static float getMuBiaoGuGeJiLiang(int sex, int height) {
        float muBiaoGuGeJiLiang = 0;
        // Example: 63 * 0.54 = 34.02 for a 170 cm man.
        muBiaoGuGeJiLiang = getBiaoZhuiTiZhong(sex, height) * (1 == sex ? 0.54f : 0.45f);
        return muBiaoGuGeJiLiang;
    }

    /**
     * 目标肌⾁量，
     * (男性） = 70%*标准体重
     * (女性） = 70%*标准体重
     */
    public static float getMuBiaoJiRou(int sex, int height) {
        float muBiaoJiRou = 0;
        // Both branches use 0.7, so a 170 cm man gets 63 * 0.7 = 44.1.
        if (1 == sex) {
            muBiaoJiRou = getBiaoZhuiTiZhong(sex, height) * 0.7f;
        } else {
            muBiaoJiRou = getBiaoZhuiTiZhong(sex, height) * 0.7f;
        }
        return muBiaoJiRou;
    }

    /**
     * 脂肪量 = 体重 * 体脂率 *0.01
     */
    public static float getZhiFang(float tiZhong, float tiZhiLv) {
        // Turns a percentage into a mass: 70 kg at 20 gives 1400 / 100 = 14. The 2 is handed on to
        // MathUtil.divideF.
        final float result = MathUtil.divideF(tiZhong * tiZhiLv, 100.0f, 2);
        return result;
    }

    /*-------------------------各评价的计算---------------------*/

    /**
     * BMI 结果评价
     */
    public static String getBMIPinJia(float BMI) {
        // Below 18.5 is low and 18.5 to 23.9 inclusive is normal. Everything above 23.9, including
        // values short of 24, is high.
        if (BMI < 18.5f) {
            return "偏低";
        } else if (BMI >= 18.5f && BMI <= 23.9f) {
            return "正常";
        } else {
            return "偏高";
        }
    }

    /**
     * 蛋⽩质评价
     */
    public static String getDanBaiZhiPinJia(float tiZhong, float danBaiZhi) {
        // The normal band is 15% to 17% of body weight: 60 kg gives 9.0 to 10.2.
        float dan_bai_zhi_lower = tiZhong * 0.15f;
        float dan_bai_zhi_upper = tiZhong * 0.17f;
        if (danBaiZhi < dan_bai_zhi_lower) {
            return "偏低";
        } else if (danBaiZhi >= dan_bai_zhi_lower && danBaiZhi <= dan_bai_zhi_upper) {
            return "正常";
        } else {
            return "偏高";
        }
    }

    /**
     * 体脂率评级
     */
    public static String getTiZhiLvPinJia(int sex, float tiZhiLv) {
        // Uses the same fat cuts as getTiXing. Women above 30 get "偏高" here, while men above 20
        // get "较胖".
        if (1 == sex) {
            if (tiZhiLv < 10) {
                return "较瘦";
            } else if (tiZhiLv >= 10 && tiZhiLv <= 20) {
                return "正常";
            } else {
                return "较胖";
            }
        } else {
            if (tiZhiLv < 20) {
                return "较瘦";
            } else if (tiZhiLv >= 20 && tiZhiLv <= 30) {
                return "正常";
            } else {
                return "偏高";
            }
        }
    }

    /**
     * 脂肪评价
     */
    public static String getZhiFangPinJia(int sex, float tiZhong, float zhiFang) {
        // zhiFang is an absolute mass, judged against 10–20% of weight for men (70 kg gives 7 to
        // 14) and 20–30% for women.
        if (1 == sex) {
            float zhi_fang_lower = tiZhong * 0.1f;
            float zhi_fang_upper = tiZhong * 0.2f;
            if (zhiFang < zhi_fang_lower) {
                return "偏低";
            } else if (zhiFang >= zhi_fang_lower && zhiFang <= zhi_fang_upper) {
                return "正常";
            } else {
                return "偏高";
            }
        } else {
            float zhi_fang_lower = tiZhong * 0.2f;
            float zhi_fang_upper = tiZhong * 0.3f;
            if (zhiFang < zhi_fang_lower) {
                return "偏低";
            } else if (zhiFang >= zhi_fang_lower && zhiFang <= zhi_fang_upper) {
                return "正常";
            } else {
                return "偏高";
            }
        }
    }

    /**
     * 无机盐评价
     */
    public static String getWuJiYanPinJia(float tiZhong, float wuJiYan) {
        // The normal band is 4% to 6% of weight: 60 kg gives 2.4 to 3.6.
        float wu_ji_yan_lower = tiZhong * 0.04f;
        float wu_ji_yan_upper = tiZhong * 0.06f;
        if (wuJiYan < wu_ji_yan_lower) {
            return "偏低";
        } else if (wuJiYan >= wu_ji_yan_lower && wuJiYan <= wu_ji_yan_upper) {
            return "正常";
        } else {
            return "偏高";
        }
    }

}
