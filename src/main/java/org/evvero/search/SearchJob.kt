/*
 * Pairs a coroutine Job with the query it was started for.
 */
package org.evvero.search

import kotlinx.coroutines.Job

class SearchJob(val job: Job, val query: String)
