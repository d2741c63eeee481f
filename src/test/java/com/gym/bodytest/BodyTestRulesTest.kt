package com.gym.bodytest

import com.gym.ble.tzchengb.TzcMath
import com.yolanda.health.qnblesdk.out.QNScaleData
import com.yolanda.health.qnblesdk.out.QNScaleItemData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BodyTestRulesTest {

    /** Men: BMI bands 18.5 and 24, fat bands 10 and 20 (edges in the middle band); women: fat bands 20 and 30. */
    @Test
    fun bodyTypesBySexBmiAndFatRate() {
        val male = listOf(18.4f to 21f, 18.5f to 20.5f, 24f to 21f, 18f to 10f, 23.9f to 20f, 24f to 15f, 18f to 9.9f, 22f to 5f, 30f to 8f)
        assertEquals((1..9).toList(), male.map { (bmi, fat) -> BodyTestHelper.getTiXing(1, bmi, fat) })
        val female = listOf(18f to 31f, 22f to 30.5f, 25f to 35f, 18f to 20f, 22f to 30f, 26f to 25f, 17f to 19f, 20f to 15f, 24f to 19.9f)
        assertEquals((1..9).toList(), female.map { (bmi, fat) -> BodyTestHelper.getTiXing(2, bmi, fat) })
        assertEquals(5, BodyTestHelper.getTiXing(1, Float.NaN, 15f))
        assertEquals("正常体型", BodyTestHelper.getTiXingDescription(0))
    }

    /** The QN scale's rates, handed on in a Parcel as an intent does, become masses (rate × weight), BMI keeps its decimals. */
    @Test
    fun qnScaleDataIsConvertedPerItem() {
        val data = QNScaleData()
        for ((type, value) in listOf(1 to 80.0, 2 to 24.69, 3 to 25.0, 7 to 40.0, 9 to 1650.0, 11 to 18.0, 13 to 55.3)) {
            data.allItem.add(QNScaleItemData().apply { this.type = type; this.value = value })
        }
        val parcel = android.os.Parcel.obtain().apply { data.writeToParcel(this, 0); setDataPosition(0) }
        val items = BodyDataConvert.convertYKBao(QNScaleData.CREATOR.createFromParcel(parcel)).associate { it.pi_id to it.`val` }
        assertEquals(mapOf(2 to "80.0", 19 to "24.69", 13 to "25.0", 24 to "20.0", 56 to "32.0", 17 to "1650.0", 23 to "14.4", 22 to "55.3"), items)
    }

    /** A command frame's last byte is the low byte of the sum of the bytes before it. */
    @Test
    fun frameChecksumIsTheLowByteOfTheSum() {
        assertEquals("25", TzcMath.calChecksum("FF00090318010100"))
        assertEquals("00", TzcMath.calChecksum("FF01"))
        assertEquals("0A", TzcMath.calChecksum("FFFF0C"))
    }
}
