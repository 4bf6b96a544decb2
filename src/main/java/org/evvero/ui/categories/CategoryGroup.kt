/*
 * Defines the fixed category groups that Discover shows as rows, and sorts index categories into
 * them. Each group holds a string id, name and summary resources, an icon, and the index category
 * ids it claims. groupOf searches the groups in the order of all, and group uses it to bucket a
 * list of categories into an ordered map. The misc group claims no ids and collects every category
 * that no other group names.
 */
package org.evvero.ui.categories

import androidx.annotation.StringRes
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.Category
import androidx.compose.material.icons.filled.Chat
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.Interests
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.PhoneAndroid
import androidx.compose.material.icons.filled.SportsEsports
import androidx.compose.material.icons.filled.Wallet
import androidx.compose.material.icons.filled.Wifi
import androidx.compose.material.icons.filled.Work
import androidx.compose.ui.graphics.vector.ImageVector
import org.evvero.R

/** A group of categories shown as one row on Discover; [categoryIds] are index category ids. */
data class CategoryGroup(
    val id: String,
    @StringRes val name: Int,
    @StringRes val summary: Int,
    val icon: ImageVector,
    val categoryIds: Set<String>,
)

object CategoryGroups {
    /**
     * Each group below passes its id, name resource, summary resource, icon and claimed category
     * ids positionally, in the constructor's order.
     */
    val productivity = CategoryGroup(
        "productivity", R.string.category_group_productivity, R.string.category_group_summary_productivity,
        Icons.Filled.Work,
        setOf("Calendar & Agenda", "Note", "Office", "Productivity", "Task", "Time", "Writing", "Reading",
            "Science & Education", "Education", "Calculator", "Dictionary"),
    )
    val communication = CategoryGroup(
        "communication", R.string.category_group_communication, R.string.category_group_summary_communication,
        Icons.Filled.Chat,
        setOf("Messaging", "Email", "Phone & SMS", "Social Network", "Forum", "Voice & Video Chat", "Contact",
            "Internet", "Browser", "Feed"),
    )
    val media = CategoryGroup(
        "media", R.string.category_group_media, R.string.category_group_summary_media,
        Icons.Filled.Movie,
        setOf("Multimedia", "Music", "Audio", "Video", "Podcast", "Camera", "Gallery", "Graphics",
            "Image", "Radio", "Recorder", "Drawing"),
    )
    val games = CategoryGroup(
        "games", R.string.category_group_games, R.string.category_group_summary_games,
        Icons.Filled.SportsEsports,
        setOf("Games", "Game", "Puzzle", "Strategy", "Arcade", "Emulator", "Board", "Card"),
    )
    val network = CategoryGroup(
        "network", R.string.category_group_network, R.string.category_group_summary_network,
        Icons.Filled.Wifi,
        setOf("Connectivity", "VPN & Proxy", "Network", "DNS & Hosts", "Security", "Password & 2FA",
            "Bookmark", "Cloud Storage & File Sync"),
    )
    val storage = CategoryGroup(
        "storage", R.string.category_group_storage, R.string.category_group_summary_storage,
        Icons.Filled.Folder,
        setOf("File Transfer", "File Encryption & Vault", "Backup", "Storage"),
    )
    val device = CategoryGroup(
        "device", R.string.category_group_device, R.string.category_group_summary_device,
        Icons.Filled.PhoneAndroid,
        setOf("System", "Theming", "Launcher", "Keyboard & IME", "Wallpaper", "Icon Pack", "Clock",
            "Weather", "Battery", "Phone"),
    )
    val tools = CategoryGroup(
        "tools", R.string.category_group_tools, R.string.category_group_summary_tools,
        Icons.Filled.Build,
        setOf("Development", "Tools", "Utility", "App Store & Updater", "Translation", "Developer"),
    )
    val interests = CategoryGroup(
        "interests", R.string.category_group_interests, R.string.category_group_summary_interests,
        Icons.Filled.Interests,
        setOf("Navigation", "Sports & Health", "Health", "Food", "Shopping", "Travel", "Religion",
            "Science", "News", "Money", "Navigation & Maps", "Public Transport", "Pets"),
    )
    val wallets = CategoryGroup(
        "wallets", R.string.category_group_wallets, R.string.category_group_summary_wallets,
        Icons.Filled.Wallet,
        setOf("Wallet", "Finance Manager", "Crypto", "Money & Finance", "Bitcoin"),
    )
    /**
     * Its empty set means groupOf never matches misc by id, so misc only ever appears as the
     * fallback.
     */
    val misc = CategoryGroup(
        "misc", R.string.category_group_misc, R.string.category_group_summary_misc,
        Icons.Filled.Category,
        emptySet(),
    )

    /**
     * This order sets the search order in groupOf, where the first group that lists an id claims
     * it. It also sets the order of the map built by group.
     */
    val all = listOf(productivity, communication, media, games, network, storage, device, tools, interests, wallets, misc)

    /** The group of a category id, [misc] when no group names it. */
    fun groupOf(categoryId: String): CategoryGroup =
        all.firstOrNull { g -> g.categoryIds.any { it.equals(categoryId, ignoreCase = true) } } ?: misc

    /** Groups [categories] in the order of [all], leaving out empty groups. */
    fun group(categories: List<CategoryItem>): Map<CategoryGroup, List<CategoryItem>> {
        // Each category goes to its group, and ids match regardless of case. For example, "music"
        // and "Music" both land in media, while an unlisted id such as "Banking" lands in misc.
        val byGroup = categories.groupBy { groupOf(it.id) }
        // Walking all rather than byGroup keeps the fixed group order and drops groups with no
        // categories, since byGroup has no key for them. Each group's categories are sorted by
        // lower-cased name, so "audio" comes before "Music". toMap keeps insertion order, so
        // callers iterate the rows in that order.
        return all.mapNotNull { g -> byGroup[g]?.let { g to it.sortedBy { c -> c.name.lowercase() } } }.toMap()
    }
}
