package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class, which the SDK 35 jar lacks,
 * so WallpaperManager can't load there without it. The shadow only names it; nothing is in it.
 */
public final class WallpaperDescription {
}
