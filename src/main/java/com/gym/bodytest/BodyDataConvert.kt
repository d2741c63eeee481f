/*
 * Turns a body-composition reading from one of three scale sources (an InBodyData record, a
 * TzchengData record or a QNScaleData measurement) into a list of PhysiqueDetailItem rows. Each
 * converter creates one item per metric and tags it with a numeric pi_id. It stores a display
 * string through setVal and the number through setValue. It then looks every item up by pi_id in
 * the catalogue from PhysiqueItems.getPhysiqueItemsMapping() and copies alias, name and unit onto
 * it. The three converters share no state; only the pi_id codes tie their output to the same
 * catalogue entries.
 */
package com.gym.bodytest

import android.util.SparseArray
import com.gym.ble.tzchenga.TzchengData
import com.gym.bodytest.inbody.InBodyData
import com.gym.init.PhysiqueItems
import com.gym.util.CommonUtil
import com.gym.util.ILog
import com.utils.lib.ss.common.MathUtil
import com.yolanda.health.qnblesdk.out.QNScaleData
import com.yolanda.health.qnblesdk.out.QNScaleItemData

/**
 * All the work is in the companion object, so the converters are called on the class itself with
 * no instance.
 */
class BodyDataConvert {

    companion object{
        /**
         * Builds seven rows from an InBody record in a fixed order: weight, body fat mass, SMM,
         * BMI, body fat percentage, BMR and visceral fat level. Only weight and body fat
         * percentage get their display text from CommonUtil.formatValue1; the other five show the
         * value's plain toString.
         */
        fun convertInBodyData(inBodyData:InBodyData):ArrayList<PhysiqueDetailItem>{
            val weight = PhysiqueDetailItem()
            weight.pi_id = 2
            val weightValue = inBodyData.WT
            weight.setVal( CommonUtil.formatValue1(weightValue) )
            weight.setValue(weightValue)

            val bfp = PhysiqueDetailItem()
            bfp.pi_id = 13
            val bfpValue = inBodyData.PBF
            bfp.setVal( CommonUtil.formatValue1(bfpValue) )
            bfp.setValue(bfpValue)

            val bmi = PhysiqueDetailItem()
            bmi.pi_id = 19
            val bmiValue = inBodyData.BMI
            bmi.setVal( bmiValue.toString() )
            bmi.setValue(bmiValue)

            val vwf = PhysiqueDetailItem()
            vwf.pi_id = 12
            val vwfValue = inBodyData.VFL
            vwf.setVal( vwfValue.toString() )
            vwf.setValue(vwfValue)

            val hwn = PhysiqueDetailItem()
            // SMM is filed under pi_id 56, while convertWsData files its muscle reading under 22,
            // so the two sources land on different catalogue entries.
            hwn.pi_id = 56
            val hwnValue = inBodyData.SMM
            hwn.setVal( hwnValue.toString() )
            hwn.setValue(hwnValue)

            val water = PhysiqueDetailItem()
            water.pi_id = 14

            val ptr = PhysiqueDetailItem()
            ptr.pi_id = 16

            val bsp = PhysiqueDetailItem()
            bsp.pi_id = 17
            val bspValue = inBodyData.BMR
            bsp.setVal( bspValue.toString() )
            bsp.setValue(bspValue)

            val protein = PhysiqueDetailItem()
            protein.pi_id = 23

            val bfm = PhysiqueDetailItem()
            bfm.pi_id = 24
            val bfmValue = inBodyData.BFM
            bfm.setVal( bfmValue.toString() )
            bfm.setValue(bfmValue)

            // The add order below is the order callers receive, and the enrichment loop neither
            // reorders nor filters the list.
            val items = ArrayList<PhysiqueDetailItem>()
            items.add(weight);  //体重
            items.add(bfm)
            items.add(hwn)      //骨骼肌
            items.add(bmi)     //bmi
            items.add(bfp)   //体脂率
            items.add(bsp)              //基础代谢
            items.add(vwf)      //内脏脂肪
            // Items whose pi_id has no catalogue entry are still returned, just without alias,
            // name or unit being set here.
            val physiqueItemsMapping = PhysiqueItems.getPhysiqueItemsMapping()
            for (item in items) {
                val physiqueItems = physiqueItemsMapping.get(item.pi_id)
                if (physiqueItems != null) {
                    item.alias = physiqueItems.alias
                    item.name = physiqueItems.name
                    item.unit = physiqueItems.unit
                }

            }

            return items
        }


        /**
         * Builds nine rows from a Tzcheng record, converting every field with toFloat before
         * storing it. Every display string goes through CommonUtil.formatValue1 except BMI, which
         * uses Float.toString, so 22.5f shows as "22.5".
         */
        fun convertWsData(tzchengData: TzchengData): ArrayList<PhysiqueDetailItem>{
            val weight = PhysiqueDetailItem()
            weight.pi_id = 2
            val weightValue = tzchengData.weight.toFloat()
            weight.setVal( CommonUtil.formatValue1(weightValue) )
            weight.setValue(weightValue)

            val bfp = PhysiqueDetailItem()
            bfp.pi_id = 13
            val bfpValue = tzchengData.tiZhiLv.toFloat()
            bfp.setVal( CommonUtil.formatValue1(bfpValue) )
            bfp.setValue(bfpValue)

            val bmi = PhysiqueDetailItem()
            bmi.pi_id = 19
            val bmiValue = tzchengData.bmi.toFloat()
            bmi.setVal( bmiValue.toString() )
            bmi.setValue(bmiValue)

            val vwf = PhysiqueDetailItem()
            vwf.pi_id = 12
            val vwfValue = tzchengData.neiZangZhiFang.toFloat()
            vwf.setVal( CommonUtil.formatValue1(vwfValue) )
            vwf.setValue(vwfValue)

            val hwn = PhysiqueDetailItem()
            // The muscle reading goes under pi_id 22, unlike the InBody SMM reading at 56.
            hwn.pi_id = 22
            val hwnValue = tzchengData.jirou.toFloat()
            hwn.setVal( CommonUtil.formatValue1(hwnValue) )
            hwn.setValue(hwnValue)

            val water = PhysiqueDetailItem()
            water.pi_id = 14
            val waterValue = tzchengData.shuifen.toFloat()
            water.setVal( CommonUtil.formatValue1(waterValue) )
            water.setValue(waterValue)

            val ptr = PhysiqueDetailItem()
            ptr.pi_id = 16
            val ptrValue = tzchengData.wuJiYan.toFloat()
            ptr.setVal( CommonUtil.formatValue1(ptrValue) )
            ptr.setValue(ptrValue)

            val bsp = PhysiqueDetailItem()
            bsp.pi_id = 17
            val bspValue = tzchengData.bmr.toFloat()
            bsp.setVal( CommonUtil.formatValue1(bspValue) )
            bsp.setValue(bspValue)

            val bfm = PhysiqueDetailItem()
            bfm.pi_id = 24
            val bfmValue = tzchengData.zhifang.toFloat()
            bfm.setVal( CommonUtil.formatValue1(bfmValue) )
            bfm.setValue(bfmValue)

            // Fixed return order: weight, inorganic salt, body fat mass, muscle, BMI, body fat
            // percentage, water, BMR, visceral fat.
            val items = ArrayList<PhysiqueDetailItem>()
            items.add(weight);  //体重
            items.add(ptr)        //无机盐
            items.add(bfm)
            items.add(hwn)      //肌肉
            items.add(bmi)     //bmi
            items.add(bfp)   //体脂率
            items.add(water)      //水分
            items.add(bsp)              //基础代谢
            items.add(vwf)      //内脏脂肪
            // Same enrichment as in convertInBodyData: unmatched pi_ids keep their values but get
            // no alias, name or unit.
            val physiqueItemsMapping = PhysiqueItems.getPhysiqueItemsMapping()
            for (item in items) {
                val physiqueItems = physiqueItemsMapping.get(item.pi_id)
                if (physiqueItems != null) {
                    item.alias = physiqueItems.alias
                    item.name = physiqueItems.name
                    item.unit = physiqueItems.unit
                }

            }
            return items
        }


        /**
         * Unlike the other two converters, the set and order of rows here follow qnData.allItem.
         * Only reading types 1, 2, 3, 5, 6, 7, 8, 9, 11 and 13 produce rows, and type 3 yields
         * two. A type that appears twice in allItem yields its rows twice, because the second loop
         * walks allItem and not the index.
         */
        fun convertYKBao(qnData:QNScaleData):ArrayList<PhysiqueDetailItem>{
            val arrayList = ArrayList<PhysiqueDetailItem>()
            var weight:PhysiqueDetailItem

            //先讲秤提供的数据封装到集合里，方便后面取值
            val allDataSparseArray: SparseArray<QNScaleItemData> = SparseArray()

            val allItem = qnData.allItem
            // This first pass indexes readings by type, so the derived values below can fetch the
            // weight (type 1) wherever it sits in allItem. SparseArray.append with a key not above
            // the last one falls back to an ordinary put, so a repeated type keeps only its last
            // reading in the index.
            for (itemData in allItem) {
                allDataSparseArray.append(itemData.type, itemData)
            }

            //遍历封装到本地
            for (itemData in allItem) {
                val type = itemData.type
                val name = itemData.name
                val value = itemData.value
                // Every reading is logged, including types that produce no row.
                ILog.e("云康宝数据: $type  name: $name  value: $value")
                // Types not listed fall into the empty else branch and are dropped.
                when (type) {
                    1 -> {          //体重
                        weight = PhysiqueDetailItem()
                        weight.pi_id = 2
                        val weightValue = MathUtil.divideF(value.toDouble(), 1.0)
                        weight.setVal( CommonUtil.formatValue1(weightValue) )
                        weight.setValue(weightValue)
                        arrayList.add(weight)
                    }
                    2 -> { //bmi
                        val bmi = PhysiqueDetailItem()
                        bmi.pi_id = 19
                        val bmiValue = MathUtil.divideF(value.toDouble(), 1.0)
                        bmi.setVal( bmiValue.toString() )
                        bmi.setValue(bmiValue.toFloat())
                        arrayList.add(bmi)
                    }
                    3 -> {
                        val bfp = PhysiqueDetailItem()     //身体脂肪率
                        bfp.pi_id = 13
                        var bfpValue = MathUtil.divideF(value.toDouble(), 1.0)
                        bfp.setVal(CommonUtil.formatValue1(bfpValue))
                        bfp.setValue(bfpValue)

                        // 计算方法: 体脂  x  体重
                        val bfm = PhysiqueDetailItem()
                        bfm.pi_id = 24
                        // Body fat mass is derived as weight × percentage × 0.01. For example, a
                        // weight of 60.0 and a fat rate of 25.0 give 60.0 × 25.0 × 0.01 = 15.0.
                        // This branch and the type 7 and 11 branches rely on a type-1 reading
                        // being present in allItem.
                        val weightItemData: QNScaleItemData = allDataSparseArray.get(1)
                        bfpValue = MathUtil.divideF(weightItemData.value * value * 0.01,1.0)
                        bfm.setVal( CommonUtil.formatValue1(bfpValue) )
                        bfm.setValue(bfpValue)

                        // The percentage row is added before the derived mass row, so the two
                        // always sit next to each other in the result.
                        arrayList.add(bfp)
                        arrayList.add(bfm)
                    }
                    5 -> {
                        val vwf = PhysiqueDetailItem()
                        vwf.pi_id = 12
                        val vwfValue = MathUtil.divideF(value.toDouble(), 1.0)
                        vwf.setVal( CommonUtil.formatValue1(vwfValue) )
                        vwf.setValue(vwfValue)
                        arrayList.add(vwf)
                    }
                    6 -> {
                        val water = PhysiqueDetailItem()
                        water.pi_id = 14
                        val waterValue = MathUtil.divideF(value.toDouble(), 1.0)
                        water.setVal( CommonUtil.formatValue1(waterValue) )
                        water.setValue(waterValue)
                        arrayList.add(water)
                    }
                    7 -> {//骨骼肌
                        val hwn = PhysiqueDetailItem()
                        // Type 7 arrives as a rate, so the stored mass is weight × rate × 0.01; at
                        // 60.0 and 40.0 this gives 24.0. It is filed under pi_id 56, while the raw
                        // type 13 reading uses 22.
                        hwn.pi_id = 56
                        //骨骼肌的值需要手动计算 : 骨骼肌率 x 体重
                        val weightItemData: QNScaleItemData = allDataSparseArray.get(1)
                        val hwnValue = MathUtil.divideF(weightItemData.value * value * 0.01,1.0)
                        hwn.setVal( CommonUtil.formatValue1(hwnValue) )
                        hwn.setValue(hwnValue)
                        arrayList.add(hwn)
                    }
                    8 -> {
                        val mineral = PhysiqueDetailItem()
                        mineral.pi_id = 16
                        val mineralValue = MathUtil.divideF(value.toDouble(), 1.0)
                        mineral.setVal( CommonUtil.formatValue1(mineralValue) )
                        mineral.setValue(mineralValue)
                        arrayList.add(mineral)
                    }
                    9 -> {
                        val bsp = PhysiqueDetailItem()
                        bsp.pi_id = 17
                        val bspValue = MathUtil.divideF(value.toDouble(), 1.0)
                        bsp.setVal( CommonUtil.formatValue1(bspValue) )
                        bsp.setValue(bspValue)
                        arrayList.add(bsp)

                    }
                    11 -> {
                        val protein = PhysiqueDetailItem()
                        protein.pi_id = 23
                        // 按比例乘以体重得到重量
                        val weightItemData: QNScaleItemData = allDataSparseArray.get(1)
                        // Protein is converted from a percentage the same way; a weight of 60.0 at
                        // 18.0 gives 10.8.
                        val proteinValue = MathUtil.divideF(weightItemData.value * value * 0.01,1.0)
                        protein.setVal( CommonUtil.formatValue1(proteinValue) )
                        protein.setValue(proteinValue)
                        arrayList.add(protein)
                    }
                    13 -> {
                        val muscle = PhysiqueDetailItem()
                        muscle.pi_id = 22
                        val muscleValue = MathUtil.divideF(value.toDouble(), 1.0)
                        muscle.setVal( CommonUtil.formatValue1(muscleValue) )
                        muscle.setValue(muscleValue)
                        arrayList.add(muscle)
                    }
                    else -> {}
                }
            }

            // Same enrichment as in the other converters: rows whose pi_id has no catalogue entry
            // keep their values but get no alias, name or unit from here.
            val physiqueItemsMapping = PhysiqueItems.getPhysiqueItemsMapping()
            for (item in arrayList) {
                val physiqueItems = physiqueItemsMapping.get(item.pi_id)
                if (physiqueItems != null) {
                    item.alias = physiqueItems.alias
                    item.name = physiqueItems.name
                    item.unit = physiqueItems.unit
                }

            }

            return arrayList;
        }



    }


}
