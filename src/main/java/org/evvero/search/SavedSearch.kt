/*
 * One serializable history entry: a query and its save time in epoch milliseconds.
 */
package org.evvero.search

import kotlinx.serialization.Serializable

@Serializable
data class SavedSearch(val time: Long, val query: String)
