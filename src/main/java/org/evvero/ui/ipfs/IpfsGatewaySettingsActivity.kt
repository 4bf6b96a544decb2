/*
 * Settings screen for IPFS downloads: a master switch, one switch per built-in gateway, a delete
 * button per user gateway and a dialog to add a gateway. The composable copies the manager's
 * values into local state once. After each change it makes through the manager, it reads the
 * manager's value back, so the screen shows what was stored. While the master switch is off, the
 * gateway controls are disabled and the add button is hidden, but both lists stay visible.
 */
package org.evvero.ui.ipfs

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import javax.inject.Inject
import org.evvero.R
import org.evvero.ui.settings.SettingsThemed

/** Turns IPFS downloads on or off and edits the gateways [IpfsManager] hands to downloads. */
class IpfsGatewaySettingsActivity : Hilt_IpfsGatewaySettingsActivity() {
    /**
     * Set during super.onCreate by the base class's injection, so it is ready when setContent
     * builds the UI.
     */
    @Inject lateinit var manager: IpfsManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // The theme reads the same SettingsManager the IPFS manager writes to. finish is the
            // back action.
            SettingsThemed(manager.settingsManager) { IpfsGatewaySettings(manager, ::finish) }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun IpfsGatewaySettings(manager: IpfsManager, onBack: () -> Unit) {
    // Local copies of the manager's state. remember keeps them across recomposition but not across
    // activity recreation; after recreation, setContent runs again and they are re-read from the
    // manager.
    var enabled by remember { mutableStateOf(manager.isIpfsEnabled) }
    var disabledDefaults by remember { mutableStateOf(manager.disabledDefaultGateways) }
    var userGateways by remember { mutableStateOf(manager.userGateways) }
    // rememberSaveable, unlike the state above, keeps the add dialog open across configuration
    // changes.
    var showAdd by rememberSaveable { mutableStateOf(false) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.ipfsgw_title)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Default.ArrowBack, stringResource(R.string.back))
                    }
                },
            )
        },
        floatingActionButton = {
            if (enabled) FloatingActionButton(onClick = { showAdd = true }) {
                Icon(Icons.Default.Add, stringResource(R.string.ipfsgw_add_title))
            }
        },
    ) { padding ->
        LazyColumn(Modifier.fillMaxSize(), contentPadding = padding) {
            item {
                Text(stringResource(R.string.ipfsgw_explainer), Modifier.padding(16.dp))
                // Flipping the switch stores the setting first and then updates the local flag,
                // which enables or disables the gateway controls below.
                ListItem(
                    headlineContent = { Text(stringResource(R.string.ipfsgw_title)) },
                    trailingContent = {
                        Switch(enabled, onCheckedChange = { manager.isIpfsEnabled = it; enabled = it })
                    },
                )
                Caption(R.string.ipfsgw_caption_official_gateways)
            }
            // Built-in gateways are only switched off, never removed. A switch is on when its URL
            // is not in the disabled list. After a change, that list is read back from the
            // manager, which never stores a URL twice.
            items(IpfsManager.DEFAULT_GATEWAYS) { url ->
                ListItem(
                    headlineContent = { Text(url) },
                    trailingContent = {
                        Switch(url !in disabledDefaults, enabled = enabled, onCheckedChange = {
                            manager.setDefaultGatewayEnabled(url, it)
                            disabledDefaults = manager.disabledDefaultGateways
                        })
                    },
                )
            }
            item { Caption(R.string.ipfsgw_caption_custom_gateways) }
            // Deleting removes the exact stored URL and re-reads the list. The button is inactive
            // while IPFS is off.
            items(userGateways) { url ->
                ListItem(
                    headlineContent = { Text(url) },
                    trailingContent = {
                        IconButton(onClick = {
                            manager.removeUserGateway(url)
                            userGateways = manager.userGateways
                        }, enabled = enabled) {
                            Icon(Icons.Default.Delete, stringResource(R.string.delete))
                        }
                    },
                )
            }
        }
    }
    if (showAdd) {
        var url by rememberSaveable { mutableStateOf("https://") }
        var error by remember { mutableStateOf(false) }
        AlertDialog(
            onDismissRequest = { showAdd = false },
            title = { Text(stringResource(R.string.ipfsgw_add_title)) },
            text = {
                OutlinedTextField(url, onValueChange = { url = it; error = false }, isError = error, singleLine = true)
            },
            confirmButton = {
                TextButton(onClick = {
                    if (manager.addUserGateway(url)) {
                        // addUserGateway trims the text, accepts only http or https URLs, appends
                        // a missing trailing slash and rejects URLs already listed. For example,
                        // text ending in "/ipfs" is stored ending in "/ipfs/". On false, the
                        // dialog stays open and the field is marked as an error.
                        showAdd = false
                        userGateways = manager.userGateways
                    } else error = true
                }) { Text(stringResource(R.string.ipfsgw_add_add)) }
            },
            dismissButton = { TextButton(onClick = { showAdd = false }) { Text(stringResource(R.string.cancel)) } },
        )
    }
}

@Composable
private fun Caption(res: Int) {
    // Section heading in the primary colour; it has no bottom padding, so it sits directly above
    // its items.
    Text(
        stringResource(res),
        Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
        color = MaterialTheme.colorScheme.primary,
        style = MaterialTheme.typography.titleSmall,
    )
}
