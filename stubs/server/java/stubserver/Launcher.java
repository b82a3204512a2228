/*
 * Stand-in for the TV's launcher (package com.fenmevik.launcher, another app of the TV, a host that
 * is not rebuilt): its tile service, bound by the action com.fenmevik.tilelibrary.VidaaTileService,
 * as the app's tile library (com.fenmevik.tilelibrary.VidaaTileManager) calls it. It keeps the
 * tiles of each tab in memory by external id: an add puts a tile (or replaces it), an update
 * changes the values of a tile it has and answers false for one it has not, a remove takes a tile
 * away. It prints what it receives: tab, external id, and the tile's title and action. install(app)
 * puts it where the launcher would answer the app's binding, before the Application binds it.
 */
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;

import com.fenmevik.tilelibrary.IVidaaTileManager;
import com.fenmevik.tilelibrary.TileKeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Launcher {
    private static final String PACKAGE = "com.fenmevik.launcher";
    private static final String ACTION = "com.fenmevik.tilelibrary.VidaaTileService";

    private Launcher() {
    }

    /** The launcher's tile service, new for each Application, answering the app's binding. */
    public static void install(Application app) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(ACTION).setPackage(PACKAGE),
                new ComponentName(PACKAGE, TileService.class.getName()), new TileService());
    }

    /** The tile service's binder: the tiles of each tab, by external id, in the order added. */
    public static class TileService extends IVidaaTileManager.Stub {
        private final Map<String, Map<String, ContentValues>> mTabs = new HashMap<>();

        private static void print(String call, String tabId, String externalId, ContentValues values) {
            System.out.println("Launcher stand-in: " + call + " tab " + tabId + ", external id " + externalId
                    + (values == null ? "" : ": title " + values.getAsString(TileKeys.TITLE)
                    + ", action " + values.getAsString(TileKeys.ACTION)));
        }

        private Map<String, ContentValues> tab(String tabId) {
            return mTabs.computeIfAbsent(tabId, id -> new LinkedHashMap<>());
        }

        @Override
        public synchronized boolean addTile(String tabId, String externalId, int position, ContentValues newValues,
                boolean notifyWatchStart) {
            tab(tabId).put(externalId, new ContentValues(newValues));
            print("added", tabId, externalId, newValues);
            return true;
        }

        @Override
        public synchronized boolean updateTile(String tabId, String externalId, int position, ContentValues newValues,
                boolean notifyWatchStart, boolean notifyWatchEnd) {
            ContentValues tile = tab(tabId).get(externalId);
            if (tile == null) {
                print("no tile to update in", tabId, externalId, null);
                return false;
            }
            tile.putAll(newValues);
            print("updated", tabId, externalId, tile);
            return true;
        }

        @Override
        public synchronized boolean removeTile(String tabId, String externalId, boolean notifyWatchEnd) {
            boolean removed = tab(tabId).remove(externalId) != null;
            print(removed ? "removed" : "no tile to remove in", tabId, externalId, null);
            return removed;
        }

        @Override
        public synchronized List<ContentValues> getExistTiles(String tabId) {
            return new ArrayList<>(tab(tabId).values());
        }

        @Override
        public void notifyUsageStart(String tabId, String externalId, ContentValues newValues) {
            print("usage start of", tabId, externalId, newValues);
        }

        @Override
        public void notifyUsageEnd(String tabId, String externalId, ContentValues newValues) {
            print("usage end of", tabId, externalId, newValues);
        }

        /** The launcher knows no commands. */
        @Override
        public String commonCommand(String command) {
            return null;
        }
    }
}
