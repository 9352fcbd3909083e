// Host shim, not app code: Robolectric 4.18.1's wallpaper shadow names this SDK 36 class, which SDK 35's
// android-all lacks, so WallpaperManager cannot load without an (empty) class of this name.
package android.app.wallpaper;

public final class WallpaperDescription {}
