package android.app.wallpaper

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this API 36 class in its methods, so that on
 * SDK 35 WallpaperManager cannot even load. This empty class lets it load; the app never uses it.
 */
class WallpaperDescription
