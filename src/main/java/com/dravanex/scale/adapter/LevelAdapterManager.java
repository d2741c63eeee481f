/*
 * Process-wide singleton, created eagerly, that stores the level adapter the app registered.
 */
package com.dravanex.scale.adapter;

/**
 * Holds the level adapter registered by the app; without one the service uses the default.
 */
public class LevelAdapterManager {

    private static final LevelAdapterManager instance = new LevelAdapterManager();

    /**
     * Null until setLevelAdapter is called, so callers must handle null; setting null clears it.
     */
    private FatAndBmiLevelAdapter levelAdapter;

    public static LevelAdapterManager getInstance() {
        return instance;
    }

    public FatAndBmiLevelAdapter getLevelAdapter() {
        return levelAdapter;
    }

    public void setLevelAdapter(FatAndBmiLevelAdapter levelAdapter) {
        this.levelAdapter = levelAdapter;
    }
}
