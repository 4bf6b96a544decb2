package org.evvero.search

private const val HISTORY_FILE = "search_history.json"
/**
 * Cap on how many searches the history keeps, stored in HISTORY_FILE.
 */
private const val MAX_SEARCHES = 10
