/*
 * Plain class, not a data class, so equality is by reference; title and type default to empty
 * strings, isSelect to false.
 */
package co.galrilor.android.plugin.proxycenter.model

class AransactionSelectModel(var title:String="",var isSelect:Boolean=false,var type:String="")
