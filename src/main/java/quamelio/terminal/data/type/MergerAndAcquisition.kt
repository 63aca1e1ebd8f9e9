/*
 * Builds a merger-and-acquisition record from a list of key/value pairs and lets a list filter it
 * by ticker. The init block first sets every string field to empty and every date to the
 * construction time. It then applies the pairs. The three date strings are parsed into Date fields
 * under a lock on the instance, and getUpdate and getAnnounce format those parsed dates under the
 * same lock.
 */
package quamelio.terminal.data.type

import java.util.Date

import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.news.findata.common.Filtered

/**
 * The constructor's id is kept as given, while a pair keyed "id" goes to idId, so the two values
 * can differ.
 */
class MergerAndAcquisition(@JvmField var id:String, @JvmField var props: ArrayList<Pair<String, String>>): Filtered {

  var eventId: String
  var actionType: String
  var actionStatus: String
  var acquirerCompanyId: String
  var acquirerSymbol: String
  var acquirerName: String
  var targetCompanyId: String
  var targetSymbol: String
  var targetName: String
  var announceDate: String
  var etFlag: String
  var srFlag: String
  var newsReferences: String
  var actionNotes: String
  var updated: String
  var source: String
  var key: String
  var subkey: String
  var date: String
  var pricePerShareCurrency: String
  var purchasePricePerShare: String

  var idId: String

  //calc fields
  var time: Date
  /**
   * Each date stays at construction time unless props has its key: time follows "date",
   * announceTime follows "announceDate", and updatedTime follows "updated".
   */
  var announceTime: Date
  var updatedTime: Date

  init {
    eventId = ""
    actionType = ""
    actionStatus = ""
    acquirerCompanyId = ""
    acquirerSymbol = ""
    acquirerName = ""
    targetCompanyId = ""
    targetSymbol = ""
    targetName = ""
    announceDate = ""
    etFlag = ""
    srFlag = ""
    newsReferences = ""
    actionNotes = ""
    updated = ""
    source = ""
    key = ""
    subkey = ""
    date = ""
    pricePerShareCurrency = ""
    purchasePricePerShare = ""
    idId =""

    //calc fields
    time = Date()
    announceTime = Date()
    updatedTime = Date()

    // This runs after the defaults are set, so a key absent from props leaves its field empty and
    // its date at construction time.
    init(props)
  }

  private fun init(props: ArrayList<Pair<String, String>>) {
    props.forEach {
      // Unlisted keys are ignored, and a repeated key keeps its last value; two "date" pairs leave
      // date and time from the second pair.
      when (it.first) {
        "eventId" -> this.eventId = it.second
        "actionType" -> this.actionType = it.second
        "actionStatus" -> this.actionStatus = it.second
        "acquirerCompanyId" -> this.acquirerCompanyId = it.second
        "acquirerSymbol" -> this.acquirerSymbol = it.second
        "acquirerName" -> this.acquirerName = it.second
        "targetCompanyId" -> this.targetCompanyId = it.second
        "targetSymbol" -> this.targetSymbol = it.second
        "targetName" -> this.targetName = it.second
        "etFlag" -> this.etFlag = it.second
        "srFlag" -> this.srFlag = it.second
        "newsReferences" -> this.newsReferences = it.second
        "actionNotes" -> this.actionNotes = it.second
        "updated" -> synchronized(this) {
          // The lock pairs this write with getUpdate, which reads updatedTime under the same
          // monitor.
          this.updated = it.second
          updatedTime = DateTimeManager.parseServerUTC(updated)
        }
        "source" -> this.source = it.second
        "key" -> this.key = it.second
        "subkey" -> this.subkey = it.second
        "date" -> synchronized(this) {
          this.date = it.second
          this.time = DateTimeManager.parseServerUTC(date)
        }
        "pricePerShareCurrency" -> this.pricePerShareCurrency = it.second
        "purchasePricePerShare" -> this.purchasePricePerShare = it.second
        "announceDate" -> synchronized(this) {
          this.announceDate = it.second
          announceTime = DateTimeManager.parseServerUTC(announceDate)
        }
        "id" -> idId = it.second
      }
    }
  }

  /**
   * This formats the parsed updatedTime, not the raw updated string.
   */
  fun getUpdate(): String = synchronized(this) {
    DateTimeManager.makeDateTimeString(updatedTime)
  }

  fun getAnnounce(): String = synchronized(this) {
    DateTimeManager.makeDateTimeString(announceTime)
  }

  /**
   * The match is a case-insensitive substring test on either symbol, so "aapl" matches "AAPL";
   * names are not searched.
   */
  override fun isFilter(string: String): Boolean {
    if (acquirerSymbol.contains(string, true)) return true
    if (targetSymbol.contains(string, true)) return true
    return false
  }

}
