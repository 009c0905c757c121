// Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class, which android-all 15 lacks.
package android.app.wallpaper

/**
 * Left empty, since only the class name has to resolve.
 */
class WallpaperDescription
