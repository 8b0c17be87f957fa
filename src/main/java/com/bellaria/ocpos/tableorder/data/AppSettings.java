/*
 * Holds the tablet's device identity, pairing token, table registration, server endpoints and
 * display preferences. The constructor loads every value once from the private "tableorder"
 * preferences file into state holders, and getters and setters go through those holders. Some
 * setters change only the in-memory state, while setToken, setRegisteredTable, updateFromServer
 * and updateLanguages also write to preferences, so only values written that way survive a
 * restart. The device id is fixed at construction and never changes afterwards.
 */
package com.bellaria.ocpos.tableorder.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import androidx.compose.runtime.AnchoredGroupPath;
import androidx.compose.runtime.NeverEqualPolicy;
import androidx.compose.runtime.ParcelableSnapshotMutableState;

import com.bellaria.ocpos.tableorder.net.TableContext;

import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/**
 * SharedPreferences backed persistence.
 */
public final class AppSettings {
    /**
     * Application context rather than the one passed in, so this object does not keep an activity
     * or other short-lived context alive.
     */
    public final Context app;
    /**
     * Every persisted key lives in this one file; writes use apply(), which returns before the
     * data reaches disk.
     */
    public final SharedPreferences prefs;
    /** Device identifier (Android_ID-derived), generated once and persisted. */
    public final String deviceId;
    public final ParcelableSnapshotMutableState deviceName$delegate;
    public final ParcelableSnapshotMutableState token$delegate;
    public final ParcelableSnapshotMutableState tabletId$delegate;
    public final ParcelableSnapshotMutableState storeId$delegate;
    public final ParcelableSnapshotMutableState storeName$delegate;
    public final ParcelableSnapshotMutableState tableName$delegate;
    public final ParcelableSnapshotMutableState baseUrl$delegate;
    public final ParcelableSnapshotMutableState wsUrl$delegate;
    /**
     * Starts from the stored "adminPin" or a built-in default; setAdminPin does not persist its
     * value.
     */
    public final ParcelableSnapshotMutableState adminPin$delegate;
    /** Server-configured POS languages; null until stored. */
    public final ParcelableSnapshotMutableState enabledLanguages$delegate;
    public final ParcelableSnapshotMutableState defaultLanguage$delegate;
    public final ParcelableSnapshotMutableState themeMode$delegate;
    public final ParcelableSnapshotMutableState idleSeconds$delegate;

    public AppSettings(Context ctx) {
        app = ctx.getApplicationContext();
        prefs = app.getSharedPreferences("tableorder", Context.MODE_PRIVATE);
        // The id is created only when none is stored and is persisted at once, so it stays the
        // same on every later launch even if the Android ID changes.
        String storedId = prefs.getString("deviceId", null);
        if (storedId == null) {
            String androidId = Settings.Secure.getString(app.getContentResolver(), "android_id");
            if (androidId == null) {
                // A null Android ID becomes empty, so the blank check below covers both cases.
                androidId = "";
            }
            // Falls back to model and build id when the Android ID is blank.
            storedId = "tableorder-".concat(StringsKt.isBlank(androidId) ? Build.MODEL + "-" + Build.ID : androidId);
            prefs.edit().putString("deviceId", storedId).apply();
        }
        deviceId = storedId;
        String storedDeviceName = prefs.getString("deviceName", null);
        String deviceName = storedDeviceName == null ? Build.MODEL : storedDeviceName;
        // One policy instance is shared by all thirteen state holders.
        NeverEqualPolicy policy = NeverEqualPolicy.INSTANCE$3;
        deviceName$delegate = AnchoredGroupPath.mutableStateOf(deviceName, policy);
        token$delegate = AnchoredGroupPath.mutableStateOf(prefs.getString("token", null), policy);
        // Registration ids and names load as empty strings when absent, so their getters start
        // non-null; a later setter call with null can still replace that.
        String tabletId = prefs.getString("tabletId", "");
        tabletId$delegate = AnchoredGroupPath.mutableStateOf(tabletId == null ? "" : tabletId, policy);
        String storeId = prefs.getString("storeId", "");
        storeId$delegate = AnchoredGroupPath.mutableStateOf(storeId == null ? "" : storeId, policy);
        String storeName = prefs.getString("storeName", "");
        storeName$delegate = AnchoredGroupPath.mutableStateOf(storeName == null ? "" : storeName, policy);
        String tableName = prefs.getString("tableName", "");
        tableName$delegate = AnchoredGroupPath.mutableStateOf(tableName != null ? tableName : "", policy);
        // Both endpoints fall back to built-in defaults; no method here writes "baseUrl" or
        // "wsUrl", so only a value already in the file overrides the default.
        String baseUrl = prefs.getString("baseUrl", null);
        baseUrl$delegate = AnchoredGroupPath.mutableStateOf(baseUrl == null
                ? "https://api.tableorder.example" : baseUrl, policy);
        String wsUrl = prefs.getString("wsUrl", null);
        wsUrl$delegate = AnchoredGroupPath.mutableStateOf(wsUrl == null
                ? "wss://ws.tableorder.example/prod" : wsUrl, policy);
        String adminPin = prefs.getString("adminPin", null);
        adminPin$delegate = AnchoredGroupPath.mutableStateOf(adminPin == null ? "0000" : adminPin, policy);
        // The stored set is copied with toSet, so the state never holds the instance preferences
        // returned; a missing key stays null, not an empty set.
        Set<String> enabledLanguages = prefs.getStringSet("languages.enabled", null);
        enabledLanguages$delegate = AnchoredGroupPath.mutableStateOf(enabledLanguages != null
                ? CollectionsKt.toSet(enabledLanguages) : null, policy);
        defaultLanguage$delegate = AnchoredGroupPath.mutableStateOf(prefs.getString("languages.default", null), policy);
        String themeMode = prefs.getString("themeMode", null);
        themeMode$delegate = AnchoredGroupPath.mutableStateOf(themeMode == null ? "light" : themeMode, policy);
        // Defaults to 90 when no int is stored.
        idleSeconds$delegate = AnchoredGroupPath.mutableStateOf(prefs.getInt("idleSeconds", 90), policy);
    }

    public final String getDeviceName() {
        return (String) deviceName$delegate.getValue();
    }

    /**
     * Changes only the state holder; the next construction reads the stored name again, so this
     * value lasts only until restart.
     */
    public final void setDeviceName(String value) {
        deviceName$delegate.setValue(value);
    }

    public final String getToken() {
        return (String) token$delegate.getValue();
    }

    /** Kept in preferences too, so a paired tablet stays paired after a restart. */
    public final void setToken(String value) {
        // State is set before the write, so readers see the new token at once; a null token
        // removes the key, making isRegistered false after a restart as well.
        token$delegate.setValue(value);
        if (value == null) {
            prefs.edit().remove("token").apply();
        } else {
            prefs.edit().putString("token", value).apply();
        }
    }

    public final String getTabletId() {
        return (String) tabletId$delegate.getValue();
    }

    /**
     * Updates state only; setRegisteredTable is the method here that also persists the tablet id.
     */
    public final void setTabletId(String value) {
        tabletId$delegate.setValue(value);
    }

    public final String getStoreId() {
        return (String) storeId$delegate.getValue();
    }

    public final void setStoreId(String value) {
        storeId$delegate.setValue(value);
    }

    public final String getStoreName() {
        return (String) storeName$delegate.getValue();
    }

    public final void setStoreName(String value) {
        storeName$delegate.setValue(value);
    }

    public final void setTableName(String value) {
        tableName$delegate.setValue(value);
    }

    public final String getBaseUrl() {
        return (String) baseUrl$delegate.getValue();
    }

    public final String getWsUrl() {
        return (String) wsUrl$delegate.getValue();
    }

    public final String getAdminPin() {
        return (String) adminPin$delegate.getValue();
    }

    public final void setAdminPin(String value) {
        adminPin$delegate.setValue(value);
    }

    @SuppressWarnings("unchecked")
    public final Set<String> getEnabledLanguages() {
        return (Set<String>) enabledLanguages$delegate.getValue();
    }

    public final String getDefaultLanguage() {
        return (String) defaultLanguage$delegate.getValue();
    }

    public final String getThemeMode() {
        return (String) themeMode$delegate.getValue();
    }

    public final void setThemeMode(String value) {
        themeMode$delegate.setValue(value);
    }

    public final void setIdleSeconds(int value) {
        idleSeconds$delegate.setValue(value);
    }

    /** Stores the ids and names of the table this tablet was paired with. */
    public final void setRegisteredTable(TableContext.Table table) {
        // The four setters update state first, then one editor writes all four keys in a single
        // apply, so the stored registration is not split across separate commits.
        setTabletId(table.getTabletId());
        setStoreId(table.getStoreId());
        setStoreName(table.getStoreName());
        setTableName(table.getTableName());
        prefs.edit().putString("tabletId", table.getTabletId()).putString("storeId", table.getStoreId())
                .putString("storeName", table.getStoreName()).putString("tableName", table.getTableName()).apply();
    }

    public final int getIdleSeconds() {
        // Cast through Number because the holder returns the boxed int.
        return ((Number) idleSeconds$delegate.getValue()).intValue();
    }

    public final String getTableName() {
        return (String) tableName$delegate.getValue();
    }

    public final boolean isRegistered() {
        // Registered means a non-empty token: null and "" both give false, "abc" gives true.
        String token = (String) token$delegate.getValue();
        return !(token == null || token.length() == 0);
    }

    /** Stores the store and table names from a server response when they changed. */
    public final void updateFromServer(String storeName, String tableName) {
        // A store name is applied only if non-null, non-empty and different from the current one:
        // with current "Main", "Main" or "" writes nothing, while "Annex" updates both state and
        // preferences.
        if (storeName != null) {
            ParcelableSnapshotMutableState state = storeName$delegate;
            if (storeName.length() <= 0 || storeName.equals(state.getValue())) {
                storeName = null;
            }
            if (storeName != null) {
                state.setValue(storeName);
                prefs.edit().putString("storeName", storeName).apply();
            }
        }
        if (tableName != null) {
            // The table name skips only null and unchanged values, so unlike the store name an
            // empty string does replace the current table name.
            if (tableName.equals(getTableName())) {
                tableName = null;
            }
            if (tableName != null) {
                tableName$delegate.setValue(tableName);
                prefs.edit().putString("tableName", tableName).apply();
            }
        }
    }

    public final void updateLanguages(Set enabled, String defaultCode) {
        // Both state holders change first; one editor then stores or removes each key, so null
        // clears a value both in memory and on disk.
        enabledLanguages$delegate.setValue(enabled);
        defaultLanguage$delegate.setValue(defaultCode);
        SharedPreferences.Editor editor = prefs.edit();
        if (enabled == null) {
            editor.remove("languages.enabled");
        } else {
            editor.putStringSet("languages.enabled", enabled);
        }
        if (defaultCode == null) {
            editor.remove("languages.default");
        } else {
            editor.putString("languages.default", defaultCode);
        }
        editor.apply();
    }
}
