/*
 * Values pushed by WADApplication's callbacks; BACKGROUND is also the initial state.
 */
package com.melveria.wabi.wad.application.base;

/**
 * Whether any of the app's activities is started (FOREGROUND) or none is (BACKGROUND).
 */
public enum AppVisibilityState {
    FOREGROUND,
    BACKGROUND
}
