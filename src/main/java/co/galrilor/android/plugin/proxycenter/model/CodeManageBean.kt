/*
 * Holds one record of twenty-eight properties as a Kotlin data class, so equality, hashing, copy
 * and toString cover every property.
 */
package co.galrilor.android.plugin.proxycenter.model

/**
 * Every property is a non-null var: the eight fp_ values are Double and the other twenty are
 * String.
 */
data class CodeManageBean(
    var disable: String,
    var fp_11x5: Double,
    var fp_3d: Double,
    var fp_k3: Double,
    var fp_lhc: Double,
    var fp_pcdd: Double,
    var fp_pk10: Double,
    var fp_ssc: Double,
    var fp_other: Double,
    var gd_id: String,
    var id: String,
    var k3_val: String,
    var lhc_val: String,
    var link: String,
    var param: String,
    var param_mode: String,
    var pcdd_val: String,
    var pk10_val: String,
    var reg_count: String,
    var remark: String,
    var ssc_val: String,
    var test: String,
    var tg_mode: String,
    var time: String,
    var type: String,
    var uid: String,
    var username: String,
    var zd_id: String
)
