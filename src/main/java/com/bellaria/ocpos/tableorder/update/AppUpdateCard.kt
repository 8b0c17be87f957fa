/*
 * Renders a software-update card driven by AppUpdater.state and parses update manifests from JSON.
 * Each composition maps the current state to a subtitle, a button label and an enabled flag, and
 * builds a click handler from that state, the coroutine scope and the context. The handler and the
 * dialog's confirm button share the installPrompt flag: the handler sets it when installation
 * cannot start, which shows the permission dialog, and the dialog clears it. The parse function
 * turns a manifest document into AppUpdater.Manifest, requiring versionCode and apkUrl and filling
 * the other fields with defaults.
 */
package com.bellaria.ocpos.tableorder.update

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.bellaria.ocpos.tableorder.ui.AdminScreenButtonLabel
import com.bellaria.ocpos.tableorder.ui.StaffCallOptionOrInstallAction
import com.bellaria.ocpos.tableorder.ui.SheetsContent
import androidx.compose.ui.graphics.copy
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.json.JSONException
import org.json.JSONObject

/**
 * Card showing the installed version, the update state and a single
 * context-aware button (Check / Download / Install / Retry).
 */
@Composable
fun AppUpdateCard(modifier: Modifier = Modifier) {
    // The context and scope are keys of the remembered handler below, so a change in either also
    // rebuilds it.
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val state = AppUpdater.state

    // Kept as the MutableState object itself, not only as a delegated var, because that same
    // object is handed to the click handler and to the dialog's confirm button, which both change
    // it; remember keeps it across recompositions so the dialog stays open.
    val installPrompt = remember { mutableStateOf(false) }
    var showInstallDialog by installPrompt

    // Downloading scales progress by 100 and truncates with toInt, so 0.437 shows as 43%.
    // Available adds the notes on a second line only when they are not blank.
    val subtitle = when (state) {
        AppUpdater.State.Idle -> "Tap Check to look for a newer version."
        AppUpdater.State.Checking -> "Checking for updates…"
        is AppUpdater.State.UpToDate -> "You're on the latest version."
        is AppUpdater.State.Available -> "Version ${state.manifest.versionName} is available." +
            if (state.manifest.notes.isNotBlank()) "\n${state.manifest.notes}" else ""
        is AppUpdater.State.Downloading -> "Downloading ${state.manifest.versionName}… ${(state.progress * 100).toInt()}%"
        is AppUpdater.State.ReadyToInstall -> "Version ${state.manifest.versionName} is ready to install."
        is AppUpdater.State.Error -> state.message
    }

    // UpToDate shares Idle's label, so after a successful check the button offers another check.
    val actionLabel: String = when (state) {
        AppUpdater.State.Idle, is AppUpdater.State.UpToDate -> "Check"
        AppUpdater.State.Checking -> "Checking…"
        is AppUpdater.State.Available -> "Download"
        is AppUpdater.State.Downloading -> "Downloading…"
        is AppUpdater.State.ReadyToInstall -> "Install"
        is AppUpdater.State.Error -> "Retry"
    }

    // Disabled only while a check or download is in progress, so a tap cannot start a second one;
    // Error, UpToDate and the other states stay clickable.
    val actionEnabled = state !is AppUpdater.State.Checking &&
        state !is AppUpdater.State.Downloading

    // The handler is rebuilt whenever the state changes, so a Download tap always uses the
    // manifest of the Available state currently shown. Install starts the installer, or opens the
    // permission prompt below when it cannot; Retry downloads again after a failed download and
    // checks again after a failed check. Checking and Downloading fall to a check, but the button
    // is disabled in those states.
    val onClick = remember(state, scope, ctx) { StaffCallOptionOrInstallAction(state, scope, ctx, installPrompt, 2) }

    // The content color is derived from the same surfaceVariant container, so text that sets no
    // color keeps contrast with the card.
    Card(
        modifier = modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceVariant,
            contentColor = contentColorFor(MaterialTheme.colorScheme.surfaceVariant),
        ),
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(
                "SOFTWARE UPDATE",
                fontSize = 11.sp,
                fontWeight = FontWeight.Black,
                color = MaterialTheme.colorScheme.primary,
            )
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
                modifier = Modifier.fillMaxWidth(),
            ) {
                // weight(1f) gives the text column all width the button does not take, so a long
                // subtitle wraps instead of pushing the button out.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(2.dp),
                ) {
                    // Read from AppUpdater on each composition, independent of the update state.
                    Text(
                        "Version ${AppUpdater.getInstalledVersionName()}",
                        fontWeight = FontWeight.Bold,
                        fontSize = 18.sp,
                    )
                    Text(
                        subtitle,
                        fontSize = 12.sp,
                        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.65f),
                    )
                }
                // Wrapped in a lambda so the button calls the handler built for the state of the
                // latest composition.
                Button(
                    onClick = { onClick() },
                    enabled = actionEnabled,
                ) { Text(actionLabel) }
            }
            // The progress lambda is remembered per state, so each new Downloading value yields a
            // lambda reading its own fraction.
            if (state is AppUpdater.State.Downloading) {
                LinearProgressIndicator(
                    progress = remember(state) { { state.progress } },
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }

    // Shown when the installer could not be started. Open Settings closes it and opens the
    // install-permission settings; dismissing it or choosing Later just closes it, and Install tries
    // again.
    if (showInstallDialog) {
        // The confirm button comes from SheetsContent, which receives the context and the shared
        // flag.
        AlertDialog(
            onDismissRequest = { showInstallDialog = false },
            confirmButton = { SheetsContent(ctx, installPrompt, 4)(currentComposer, 0) },
            dismissButton = {
                TextButton(onClick = { showInstallDialog = false }) { Text("Later") }
            },
            title = { Text("Allow installs?") },
            text = { Text("Allow this app to install updates in Settings, then tap Install again.") },
        )
    }
}

// Parses an update manifest JSON document.
@Throws(JSONException::class)
fun parse(json: String): AppUpdater.Manifest {
    // getInt and getString throw JSONException when versionCode or apkUrl is missing or
    // unconvertible, so a manifest without them never parses; the opt calls fall back to defaults
    // instead.
    val o = JSONObject(json)
    // A document with only versionCode 12 and apkUrl gives versionName "", sha256 "", sizeBytes
    // -1, minVersionCode 0 and empty notes; sha256 is lowercased so mixed-case hex yields a single
    // form.
    return AppUpdater.Manifest(
        versionCode = o.getInt("versionCode"),
        versionName = o.optString("versionName", ""),
        apkUrl = o.getString("apkUrl"),
        sha256 = o.optString("sha256", "").lowercase(),
        sizeBytes = o.optLong("sizeBytes", -1L),
        minVersionCode = o.optInt("minVersionCode", 0),
        notes = o.optString("notes", ""),
    )
}

/** The label of the install prompt's Open Settings button. */
val openSettingsLabel = ComposableLambdaImpl(1113432296, false, AdminScreenButtonLabel(3))

