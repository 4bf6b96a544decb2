package org.evvero.ui.categories

/** A repository category: its id as the index names it, and its display name. */
data class CategoryItem(val id: String, val name: String)
