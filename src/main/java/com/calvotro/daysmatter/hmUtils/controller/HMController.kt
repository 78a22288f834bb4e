/*
 * Builds a JSON message from the stored home-category entries and leaves the sending to
 * subclasses, which push messages, report device availability and unregister connection listeners.
 * `generateMessageJsonString` works in three steps: it loads all entries through `ServiceLocator`,
 * filters and wraps them, then serializes them with Gson. It then makes two passes over the JSON.
 * The first collects a `MatchToken` for each longest match in the shared prefix trie. The second
 * rebuilds the string without those matched spans. `showDebugToast` posts toasts to the main
 * thread when the companion flag allows it.
 */
package com.calvotro.daysmatter.hmUtils.controller

import android.app.Activity
import android.app.Application
import android.widget.Toast
import com.calvotro.clover_common.CSThreadpoolExecutorHelper
import com.calvotro.daysmatter.DateCardItemRepository
import com.calvotro.daysmatter.EntryDao
import com.calvotro.daysmatter.MatchToken
import com.calvotro.daysmatter.PrefixTrie
import com.calvotro.daysmatter.ReplacementRule
import com.calvotro.daysmatter.ServiceLocator
import com.calvotro.daysmatter.TrieRegistry
import com.calvotro.daysmatter.hmUtils.HiWearHelper
import com.google.gson.Gson

/**
 * `peerPkgName` and `peerFingerPrint` are stored for subclasses, because this class's own methods
 * never read them.
 */
abstract class HMController(
    val mContext: Application,
    val peerPkgName: String,
    val peerFingerPrint: String
) {
    /**
     * A single Gson instance is reused for every message this controller builds.
     */
    val gson: Gson = Gson()

    /**
     * Serializes the home category entries to JSON and removes every
     * longest prefix-trie match from it, together with the two characters
     * that follow a match when the string has them.
     */
    fun generateMessageJsonString(): String {
        val entryDao: EntryDao = ServiceLocator.getService(mContext, EntryDao::class.java)
        val entries = entryDao.loadAll()
        val filterList = DateCardItemRepository.filterByCategory(entries, "CATEGORY_LOCAL_ID_HOME")
        val wearData = HiWearHelper.WearData(filterList)
        val jsonString: String? = gson.toJson(wearData)
        // A null serialization result produces an empty message instead of failing.
        if (jsonString == null) return ""
        val sb = StringBuilder(jsonString.length)
        val chars = jsonString.toCharArray()

        // Scan for matches and record them
        val matches = ArrayList<MatchToken>()
        // This is the index where the next scan starts; after each match it jumps past the matched
        // span.
        var searchStart = 0
        while (true) {
            var token: MatchToken? = null
            // Start positions are tried from left to right, and the first position with any exact
            // match ends the scan.
            scan@ while (searchStart < chars.size) {
                val next = searchStart + 1
                // `end` is exclusive, so the candidate begins one character long.
                var end = next
                var matchEnd = -1
                // Extend the candidate while the trie may still match it, remembering the longest exact match
                while (end <= chars.size) {
                    if (searchStart < 0 || searchStart > end || end > chars.size) {
                        throw ArrayIndexOutOfBoundsException("start $searchStart, end $end, length ${chars.size}")
                    }
                    // The trie is walked over `chars[searchStart, end)`: reaching a node with a
                    // value gives `EXACTLY`, a path without one gives `POSSIBLY`, and a missing
                    // child gives `IMPOSSIBLE`. For example, with "ab" and "abcd" stored and the
                    // text "abcx", the candidate "a" is possible, "ab" is exact, "abc" is possible
                    // and "abcx" is impossible, so the longest match is "ab".
                    var node = TrieRegistry.prefixTrie.root
                    var index = searchStart
                    var state: PrefixTrie.MatchResult? = null
                    while (state == null) {
                        if (index >= end) {
                            state = if (node.value != null) {
                                PrefixTrie.MatchResult.EXACTLY
                            } else {
                                PrefixTrie.MatchResult.POSSIBLY
                            }
                        } else if (!node.children.containsKey(chars[index])) {
                            state = PrefixTrie.MatchResult.IMPOSSIBLE
                        } else {
                            node = node.children[chars[index]] as PrefixTrie.Node
                            index++
                        }
                    }
                    // No longer candidate can match past this point, so extending further is
                    // pointless.
                    if (state == PrefixTrie.MatchResult.IMPOSSIBLE) break
                    // Each later exact hit overwrites the earlier one, so the longest match wins.
                    if (state == PrefixTrie.MatchResult.EXACTLY) matchEnd = end
                    end++
                }
                if (matchEnd != -1) {
                    // Look up the rule stored for the longest match
                    val pattern = String(chars, searchStart, matchEnd - searchStart)
                    val patternChars = pattern.toCharArray()
                    val length = pattern.length
                    if (length < 0 || length > patternChars.size) {
                        throw ArrayIndexOutOfBoundsException("start 0, end $length, length ${patternChars.size}")
                    }
                    var node = TrieRegistry.prefixTrie.root
                    var index = 0
                    var rule: ReplacementRule? = null
                    while (true) {
                        if (index >= length) {
                            rule = node.value
                            break
                        }
                        if (!node.children.containsKey(patternChars[index])) break
                        node = node.children[patternChars[index]] as PrefixTrie.Node
                        index++
                    }
                    // The two characters after the match become the flag, or null when fewer
                    // remain; for example, a length of 10 with `matchEnd` 9 gives null.
                    val flag = if (matchEnd + 2 <= chars.size) String(chars, matchEnd, 2) else null
                    token = MatchToken(rule, flag, searchStart)
                    break@scan
                }
                // There is no match at this position, so the scan moves one character right.
                searchStart = next
            }
            // A scan that reaches the end without a match finishes the collection.
            if (token == null) break
            matches.add(token)
            // advance past the match (and its two flag chars if any)
            searchStart = token.start + token.rule!!.pattern.length + (if (token.flag != null) 2 else 0)
        }

        // Reconstruct string: append text segments and replacements
        var lastAppended = 0
        // Tokens are in increasing, non-overlapping order, so each copy covers the text between
        // the previous skipped span and the next match.
        for (m in matches) {
            sb.append(jsonString, lastAppended, m.start)
            // An empty string is appended, so the matched span contributes nothing to the output.
            sb.append("")
            val end = m.start + m.rule!!.pattern.length
            lastAppended = (if (m.flag != null) 2 else 0) + end
        }
        // append remainder
        return sb.append(jsonString.substring(lastAppended)).toString()
    }

    abstract fun pushMessage(
        isCompactTextReplaceOptimizationEnable: Boolean = false,
        isUseNewReplacementRule: Boolean = false,
        activity: Activity? = null
    )

    /**
     * The answer comes through the `action` callback instead of a return value.
     */
    abstract fun hasAvailableDevices(action: (Boolean) -> Unit)

    abstract fun unRegisterConnectListener()

    fun showDebugToast(message: String) {
        if (SHOW_DEBUG_TOAST) {
            // Android toasts need the main thread, so posting through this executor lets callers
            // invoke this method from any thread.
            CSThreadpoolExecutorHelper.getMainThreadInstance().execute {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    companion object {
        const val PING_DELAY = 500
        const val MAX_PING_TIMES = 5
        /**
         * While this is false, `showDebugToast` does nothing.
         */
        val SHOW_DEBUG_TOAST = false
    }
}
